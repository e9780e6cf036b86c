/*
 * Stand-in for the Unity Ads banner error (see BannerView): the message of a failed load.
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
