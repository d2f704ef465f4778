// Stand-in for the Google Mobile Ads SDK, which no registry here serves: written from the app's calls.
package com.google.android.gms.ads;

/** The obfuscated name of AdSize, under which some screens read the sizes. */
public class d_2 extends AdSize {
}
