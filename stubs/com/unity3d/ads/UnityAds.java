/*
 * Stand-in for the Unity Ads SDK, which is not served for the version the app calls. It is no ad
 * service: no ad is ever ready, so a show only reports an error to the listeners.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    public enum UnityAdsError { SHOW_ERROR }

    public enum FinishState { }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready for " + placementId);
        }
    }
}
