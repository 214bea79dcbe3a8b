// Stand-in for the Audience Network ad SDK, not rebuilt here: only members this app calls.
// loadAd() leaves an ad loaded at once; show() closes it at once and tells the listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Closes at once, unlike the SDK's, which awaits the user.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
