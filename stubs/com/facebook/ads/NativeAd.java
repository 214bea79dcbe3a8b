// Stand-in for the Audience Network ad SDK, not rebuilt here: only members this app calls.
// Each ad made by the stand-in NativeAdsManager carries its number in its texts.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final int number;

    NativeAd(int number) {
        this.number = number;
    }

    public String getAdvertiserName() {
        return "Advertiser " + number;
    }

    public String getAdBodyText() {
        return "Ad body " + number;
    }

    public String getAdSocialContext() {
        return "Social context " + number;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    /**
     * Always true here; the SDK reports whether the ad has one.
     */
    public boolean hasCallToAction() {
        return true;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        // There is no advertiser to open here: a registered view only becomes clickable.
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> { });
        }
    }
}
