// Stand-in for Facebook's Audience Network SDK, which is not served here: no ad is ever
// requested or shown, so the app goes straight on wherever it would have shown one (see README).
package com.facebook.ads;

public interface Ad {
}
