// Stand-in for the Google Mobile Ads SDK: the SDK serves its ads through Google Play services,
// which this host lacks, so no ad ever loads here.
package com.google.android.gms.ads;

/** The SDK's banner listener; both methods do nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
