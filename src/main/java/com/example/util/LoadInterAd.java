/*
 * Puts a click behind an interstitial ad. The constructor starts loading one ad. If that ad is
 * loaded, showInterAd shows it and delays the callback until the ad is dismissed; otherwise it
 * calls the listener at once.
 */
package com.example.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.leeleekdrama.leelee.R;

/**
 * Shows an interstitial ad, when one is loaded, before the listener's onClick runs.
 */
public class LoadInterAd implements InterstitialAdListener {
    private final InterstitialAd interstitialAd;
    private final InterAdListener interAdListener;
    private int index;
    private String type;

    public LoadInterAd(Context context, InterAdListener interAdListener) {
        this.interAdListener = interAdListener;
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial_placement_id));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    public void showInterAd(int index, String type) {
        if (interstitialAd.isAdLoaded()) {
            // These are stored here because onInterstitialDismissed receives only the ad, not the
            // position or type.
            this.index = index;
            this.type = type;
            interstitialAd.show();
        } else {
            interAdListener.onClick(index, type);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        interAdListener.onClick(index, type);
    }
}
