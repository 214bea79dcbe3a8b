// Stand-in for the Audience Network ad SDK, not rebuilt here: only members this app calls.
// loadAds() makes the number of ads asked for and tells the listener; nextNativeAd() hands them
// out in turn, and null before any are loaded.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final int numAdsRequested;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();
    }

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        ads.clear();
        for (int i = 1; i <= numAdsRequested; i++) {
            ads.add(new NativeAd(i));
        }
        // Reports at once; the SDK calls onAdsLoaded after a network fetch.
        if (listener != null) {
            listener.onAdsLoaded();
        }
    }

    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }
}
