/*
 * Stand-in for the ad network's interstitial ad, which can't be had here. There is no ad
 * network: loadAd marks the ad loaded at once, and showAd draws nothing. Each step calls the
 * matching listener callback, so the app's own ad code runs as it would.
 */
package com.baidu.appx;

import android.app.Activity;

public class BDInterstitialAd {

    public interface InterstitialAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }

    private InterstitialAdListener listener;
    private boolean loaded;

    public BDInterstitialAd(Activity activity, String appKey, String adId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdvertisementDataDidLoadSuccess();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd() {
        if (listener != null) {
            listener.onAdvertisementViewDidShow();
        }
    }
}
