// Stand-in for Google Mobile Ads' NativeAd (an ad service, not available here): see README.
// No native ad is ever delivered, so no instance of it exists at run time.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();
}
