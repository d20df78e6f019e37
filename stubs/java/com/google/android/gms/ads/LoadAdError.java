// Stand-in for the Google Mobile Ads SDK: the SDK serves its ads through Google Play services,
// which this host lacks, so no ad ever loads here.
package com.google.android.gms.ads;

/** Why an ad did not load: an SDK error code and a message. */
public final class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The failure every load reports here. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: Google Play services absent");
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }
}
