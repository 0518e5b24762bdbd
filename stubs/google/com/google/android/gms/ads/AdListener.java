// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, each doing nothing unless
// overridden. Here only onAdFailedToLoad is ever called, since no ad server can fill a request.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
