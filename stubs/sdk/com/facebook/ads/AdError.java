// Stand-in for the Facebook Audience Network SDK, which no registry here serves: written from the app's calls.
package com.facebook.ads;

/**
 * Holds only a message, with no error code as in the SDK.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
