// Stand-in for Firebase Instance ID, which no registry here serves: written from the app's calls.
package com.google.firebase.iid;

import java.util.UUID;

/** Gives one random token for the life of the installed app's process. */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    /**
     * Random per process; the real token persists across app restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
