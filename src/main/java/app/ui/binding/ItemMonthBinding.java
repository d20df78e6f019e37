/*
 * Binds one item_month cell. inflate builds the cell from the layout, and bind finds its single
 * text view, tvMonth, then returns a holder of the root and that text view. An adapter can keep
 * the holder per cell and set the month text through tvMonth. If tvMonth is absent, bind throws a
 * NullPointerException naming its id instead of returning a holder with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds one cell of the month list (item_month layout).
 */
public final class ItemMonthBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView tvMonth;

    private ItemMonthBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView tvMonth) {
        this.rootView = rootView;
        this.tvMonth = tvMonth;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Narrows the interface's View return type, so callers get the FrameLayout without a cast.
        return rootView;
    }

    @NonNull
    public static ItemMonthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        final View root = inflater.inflate(R.layout.item_month, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMonthBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tvMonth;
            AppCompatTextView tvMonth = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }

            // Throws ClassCastException if the given view is not a FrameLayout, such as the root
            // of a different layout.
            return new ItemMonthBinding((FrameLayout) rootView, tvMonth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
