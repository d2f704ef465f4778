// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

/** The obfuscated name of AdSettings. */
public class e extends AdSettings {
}
