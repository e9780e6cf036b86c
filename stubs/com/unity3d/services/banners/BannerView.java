/*
 * Stand-in for the Unity Ads banner view, which is not served for the version the app calls. It is
 * no ad service: an empty view whose load() never fills and tells its listener so.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView view);

        void onBannerClick(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo error);

        void onBannerLeftApplication(BannerView view);
    }

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("No ad to fill " + placementId));
        }
    }
}
