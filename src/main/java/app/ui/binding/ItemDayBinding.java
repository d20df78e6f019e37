/*
 * Binds one item_day cell. inflate builds the cell and bind looks up its two text views. The
 * container field is simply the root cast to FrameLayout, so both fields refer to one view. The
 * holder is created once per cell and its fields never change, so an adapter can keep it and set
 * text and visibility on tvDay and tvFirstDay for each position. Lookups run in field order, tvDay
 * then tvFirstDay, and the first absent view decides which id the thrown error names.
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
 * Holds one cell of the day list (item_day layout): tvDay shows a day number, tvFirstDay the
 * "whole month" cell at position 0.
 */
public final class ItemDayBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as the root view, which carries the id dayContainer.
     */
    @NonNull
    public final FrameLayout dayContainer;

    @NonNull
    public final AppCompatTextView tvDay;

    @NonNull
    public final AppCompatTextView tvFirstDay;

    /**
     * Callers pass the same FrameLayout for rootView and dayContainer; the constructor does not
     * check this.
     */
    private ItemDayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dayContainer,
                           @NonNull AppCompatTextView tvDay, @NonNull AppCompatTextView tvFirstDay) {
        this.rootView = rootView;
        this.dayContainer = dayContainer;
        this.tvDay = tvDay;
        this.tvFirstDay = tvFirstDay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ItemDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflated without attaching: a RecyclerView adds the row itself.
        final View root = inflater.inflate(R.layout.item_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDayBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // No lookup: the root itself is the container.
            FrameLayout dayContainer = (FrameLayout) rootView;

            id = R.id.tvDay;
            // findChildViewById searches only below the root, so it would not match the root's own
            // id dayContainer.
            AppCompatTextView tvDay = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tvFirstDay;
            AppCompatTextView tvFirstDay = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFirstDay == null) {
                break missingId;
            }

            return new ItemDayBinding((FrameLayout) rootView, dayContainer, tvDay, tvFirstDay);
        }
        // Example: if tvFirstDay is absent, id still holds R.id.tvFirstDay and the message ends in
        // its full resource name, like <package>:id/tvFirstDay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
