/*
 * Gson model for the remote ad settings, filled only by deserialization because it has no setters
 * or constructor logic. The fields are boxed, so any key missing from the JSON stays null, and
 * unboxing it to a primitive throws NullPointerException. @Expose only matters when the Gson
 * instance excludes fields without it. The JSON names are the same strings as the ad keys in
 * PrefKeys.
 */
package com.belvivo.publicgroup.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsConfig {

    @SerializedName("showGoogleFullscreenAds")
    @Expose
    private Boolean  showGoogleFullscreenAds;
    @SerializedName("showFacebookFullscreenAds")
    @Expose
    private Boolean  showFacebookFullscreenAds;
    @SerializedName("showGoogleNativeAds")
    @Expose
    private Boolean  showGoogleNativeAds;
    @SerializedName("showFacebookNativeAds")
    @Expose
    private Boolean  showFacebookNativeAds;
    @SerializedName("showPrivateAds")
    @Expose
    private Boolean  showPrivateAds;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String  name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("description")
    @Expose
    private String  description;
    @SerializedName("priority")
    @Expose
    private Integer  priority;
    /**
     * The JSON key is spelled privatePpriority, as in PrefKeys.PRIVATE_PRIORITY; renaming it here
     * alone would leave this field null.
     */
    @SerializedName("privatePpriority")
    @Expose
    private Integer  privatePriority;

    public Boolean getShowGoogleFullscreenAds() {
        return showGoogleFullscreenAds;
    }

    public Boolean getShowFacebookFullscreenAds() {
        return showFacebookFullscreenAds;
    }

    public Boolean getShowGoogleNativeAds() {
        return showGoogleNativeAds;
    }

    public Boolean getShowFacebookNativeAds() {
        return showFacebookNativeAds;
    }

    public Boolean getShowPrivateAds() {
        return showPrivateAds;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getPrivatePriority() {
        return privatePriority;
    }


}
