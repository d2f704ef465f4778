/*
 * Key strings for the default SharedPreferences read through PrefsHelper. The ad keys equal the
 * JSON names in AdsConfig, including the privatePpriority spelling, so changing either side alone
 * breaks the match. The fields are public static and not final, so any code can reassign a key at
 * run time.
 */
package com.belvivo.publicgroup.prefs;

public class PrefKeys {
    public static String MOBILE = "mobile";
    public static String DOB = "dob";
    public static String GENDER = "gender";
    public static String PASSWORD = "password";
    public static String LOCK_ENABLE = "lockenable";
    public static String USER_ID = "userid";
    public static String SHOW_GOOGLE_FULLSCREEN_ADS = "showGoogleFullscreenAds";
    public static String SHOW_FACEBOOK_FULLSCREEN_ADS = "showFacebookFullscreenAds";
    public static String SHOW_GOOGLE_NATIVE_ADS = "showGoogleNativeAds";
    public static String SHOW_FACEBOOK_NATIVE_ADS = "showFacebookNativeAds";
    public static String PRIORITY = "priority";
    public static String PRIVATE_PRIORITY = "privatePpriority";
    public static String SHOW_PRIVATE_ADS = "showPrivateAds";
    public static String URL = "url";
    public static String NAME = "name";
    public static String LOGO = "logo";
    public static String DESCRIPTION = "description";
    public static String PUBLIC_GROUP_URL = "http://config-host.example/musically/public_group.json";
}
