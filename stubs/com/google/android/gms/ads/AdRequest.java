// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad is ever requested or
// shown, so the app goes straight on wherever it would have shown one (see README).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
