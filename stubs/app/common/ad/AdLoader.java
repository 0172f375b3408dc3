package app.common.ad;

import android.content.Context;

import app.common.callback.AdCallback;

/**
 * Stand-in for the ad service's interstitial loader, which is not part of this build. It never
 * has an ad, so show() shows nothing and each flow goes on as it does when no ad is filled.
 */
public class AdLoader {
    /**
     * Would be completed when a shown ad is closed. With no ad it is never called from here.
     */
    public AdCallback listener;

    // The service would show the ad as soon as it loads when showOnLoad is true.
    public AdLoader(Context context, boolean showOnLoad) {
    }

    public void load() {
    }

    // True only when an ad was shown. There is never one.
    public boolean show() {
        return false;
    }

    public void release() {
        listener = null;
    }
}
