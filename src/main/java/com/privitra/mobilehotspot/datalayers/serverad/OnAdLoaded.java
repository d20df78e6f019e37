/*
 * Callback with one method that reports the outcome of an ad load as a boolean status.
 */
package com.privitra.mobilehotspot.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean status);
}
