// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

/** The obfuscated name of Ad, under which the native ad's listener hears it. */
public interface a_2 extends Ad {
}
