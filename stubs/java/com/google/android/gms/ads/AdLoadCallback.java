// Stand-in for the Google Mobile Ads SDK: the SDK serves its ads through Google Play services,
// which this host lacks, so no ad ever loads here.
package com.google.android.gms.ads;

/** The SDK's base class for full-screen ad load callbacks; both methods do nothing unless overridden. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
