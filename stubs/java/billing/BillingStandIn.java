// Stand-in for the Google Play Billing service: the service runs through the Play Store app,
// which this host lacks, so every product answers unpaid here. Only a test's own call to
// setStateForTest changes that answer, and only in memory.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

/** Buys a product and asks whether it is owned. Answers arrive on the main thread, as from the service. */
public final class BillingStandIn {

    public enum PurchaseState { UNPAID, PENDING, PAID }

    public interface PurchaseListener {
        void onPurchaseState(PurchaseState state);
    }

    private static final Map<String, PurchaseState> statesForTest = new HashMap<>();

    private BillingStandIn() {
    }

    /** Starts buying productId; the listener gets the outcome of the purchase flow. */
    public static void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        answer(productId, listener);
    }

    /** Asks for productId's state: owned (PAID), awaiting payment (PENDING) or neither (UNPAID). */
    public static void queryPurchase(Context context, String productId, PurchaseListener listener) {
        answer(productId, listener);
    }

    /** For tests only: the state later calls answer for productId; null drops it back to unpaid. */
    @VisibleForTesting
    public static void setStateForTest(String productId, PurchaseState state) {
        if (state == null) {
            statesForTest.remove(productId);
        } else {
            statesForTest.put(productId, state);
        }
    }

    private static void answer(String productId, PurchaseListener listener) {
        PurchaseState stored = statesForTest.get(productId);
        final PurchaseState state = stored == null ? PurchaseState.UNPAID : stored;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseState(state));
    }
}
