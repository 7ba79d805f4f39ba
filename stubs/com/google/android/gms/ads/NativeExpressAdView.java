// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad is ever requested or
// shown, so the app goes straight on wherever it would have shown one (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view where the native ad would be; layouts inflate it. */
public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
