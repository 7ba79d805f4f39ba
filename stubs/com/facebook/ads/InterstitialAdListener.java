// Stand-in for Facebook's Audience Network SDK, which is not served here: no ad is ever
// requested or shown, so the app goes straight on wherever it would have shown one (see README).
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
