/*
 * Binds the rate_dialog layout. inflate builds the tree and passes its root to bind, which finds
 * the two text buttons rateNow and rateLater, in that order, and wraps them with the root. Callers
 * show getRoot as the dialog content and attach the two actions to the buttons. The first missing
 * button stops the lookups and is named in a thrown NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds the two buttons of the rate_dialog layout.
 */
public final class RateDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView rateNow;

    @NonNull
    public final AppCompatTextView rateLater;

    /**
     * Both buttons share one type, so swapped arguments compile; the order matches the lookups in
     * bind.
     */
    private RateDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView rateNow,
                              @NonNull AppCompatTextView rateLater) {
        this.rootView = rootView;
        this.rateNow = rateNow;
        this.rateLater = rateLater;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes are not applied as layout params at
        // inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static RateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rate_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.rateNow;
            AppCompatTextView rateNow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rateNow == null) {
                break missingId;
            }

            id = R.id.rateLater;
            AppCompatTextView rateLater = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rateLater == null) {
                break missingId;
            }

            return new RateDialogBinding((LinearLayout) rootView, rateNow, rateLater);
        }
        // If both buttons are absent, only rateNow is named, because the first failed lookup
        // breaks out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
