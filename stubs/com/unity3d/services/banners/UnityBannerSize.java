/*
 * Stand-in for the Unity Ads banner size (see BannerView): the width and height asked for, in dp.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
