/*
 * Binds one item_usage_history row. inflate builds the row, and bind looks up four text views and
 * two image views, then hands all six with the root to the private constructor. The holder's
 * fields are final and set once, so an adapter can keep it per row and fill the texts and the two
 * network icons on each bind. Lookups run in a fixed order, tvUsage first and ivWifi last, and
 * stop at the first absent view; only then is the resource name built for the error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds one row of the usage history (item_usage_history layout): data used, date, start and end
 * times, and the icons of the networks the session shared.
 */
public final class ItemUsageHistoryBinding implements ViewBinding {

    /**
     * The row's top view, returned by getRoot typed as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvUsage;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvStartTime;

    @NonNull
    public final AppCompatTextView tvEndTime;

    /**
     * The two icons are image views; this class only finds them and sets no content.
     */
    @NonNull
    public final AppCompatImageView ivMobileData;

    @NonNull
    public final AppCompatImageView ivWifi;

    /**
     * Four AppCompatTextView parameters sit side by side; swapped arguments still compile and
     * silently mix up the fields.
     */
    private ItemUsageHistoryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvUsage,
                                    @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvStartTime,
                                    @NonNull AppCompatTextView tvEndTime, @NonNull AppCompatImageView ivMobileData,
                                    @NonNull AppCompatImageView ivWifi) {
        this.rootView = rootView;
        this.tvUsage = tvUsage;
        this.tvDate = tvDate;
        this.tvStartTime = tvStartTime;
        this.tvEndTime = tvEndTime;
        this.ivMobileData = ivMobileData;
        this.ivWifi = ivWifi;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUsageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the row's layout_ attributes are not applied as layout params at
        // inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemUsageHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        final View root = inflater.inflate(R.layout.item_usage_history, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set throws NullPointerException here, after
            // inflation has already run.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUsageHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.tvUsage;
            AppCompatTextView tvUsage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUsage == null) {
                break missingId;
            }

            id = R.id.tvDate;
            AppCompatTextView tvDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvStartTime;
            AppCompatTextView tvStartTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            id = R.id.tvEndTime;
            AppCompatTextView tvEndTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.ivMobileData;
            AppCompatImageView ivMobileData = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMobileData == null) {
                break missingId;
            }

            id = R.id.ivWifi;
            AppCompatImageView ivWifi = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivWifi == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast needs the given view to be a
            // LinearLayout.
            return new ItemUsageHistoryBinding((LinearLayout) rootView, tvUsage, tvDate, tvStartTime, tvEndTime,
                    ivMobileData, ivWifi);
        }
        // Example: a row layout without ivMobileData passes the four text lookups, breaks with id
        // at R.id.ivMobileData, and the message ends with that id's full resource name. The local
        // String named missingId does not clash with the label, because Java keeps labels in their
        // own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
