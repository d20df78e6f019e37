// Stand-in for the Google Mobile Ads SDK: the SDK serves its ads through Google Play services,
// which this host lacks, so no ad ever loads here.
package com.google.android.gms.ads;

/** The targeting of one ad request; this stand-in carries none. */
public final class AdRequest {

    /** The error code the SDK reports when no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
