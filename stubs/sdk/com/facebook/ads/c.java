// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

/** The obfuscated name of AdError, under which the native ad's listener hears it. */
public class c extends AdError {

    public c(String message) {
        super(message);
    }
}
