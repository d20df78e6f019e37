/*
 * Wraps an inflated activity_short_cuts view tree so callers reach its views through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind, which finds each required view
 * under the root in a fixed order and then builds the object through the private constructor. The
 * two included layouts are wrapped in their own binding types before any plain view is looked up.
 * A missing view stops binding with an exception that names its id, so a layout change that drops
 * or renames one of these ids fails at inflation rather than later, when a field is used.
 */
package com.privitra.mobilehotspot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.FooterIncludeBinding;
import app.ui.binding.IncludeBinding;
import com.privitra.mobilehotspot.R;

/**
 * Holds the toolbar, banner and the four shortcut rows with their state texts of the activity_short_cuts layout.
 */
public final class ActivityShortCutsBinding implements ViewBinding {

    /**
     * bind casts the view it is given to LinearLayout, so the layout's outermost view must be one;
     * getRoot is the only way out for it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the included view found under toolbarLayout, wrapped in its own binding type rather
     * than kept as a bare View.
     */
    @NonNull
    public final FooterIncludeBinding toolbarLayout;

    @NonNull
    public final IncludeBinding layoutTopBar;

    /**
     * Row containers come in pairs, each with the text view declared after it: clHotspot with
     * tvHotspot, clWifi with tvWifi, clMobileData with tvMobileData, and clFlightMode with
     * tvFlightMode.
     */
    @NonNull
    public final ConstraintLayout clHotspot;

    @NonNull
    public final AppCompatTextView tvHotspot;

    @NonNull
    public final ConstraintLayout clWifi;

    @NonNull
    public final AppCompatTextView tvWifi;

    @NonNull
    public final ConstraintLayout clMobileData;

    @NonNull
    public final AppCompatTextView tvMobileData;

    @NonNull
    public final ConstraintLayout clFlightMode;

    @NonNull
    public final AppCompatTextView tvFlightMode;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each field is set to a
     * non-null view.
     */
    private ActivityShortCutsBinding(@NonNull LinearLayout rootView,
                                     @NonNull FooterIncludeBinding toolbarLayout,
                                     @NonNull IncludeBinding layoutTopBar,
                                     @NonNull ConstraintLayout clHotspot,
                                     @NonNull AppCompatTextView tvHotspot, @NonNull ConstraintLayout clWifi,
                                     @NonNull AppCompatTextView tvWifi,
                                     @NonNull ConstraintLayout clMobileData,
                                     @NonNull AppCompatTextView tvMobileData,
                                     @NonNull ConstraintLayout clFlightMode,
                                     @NonNull AppCompatTextView tvFlightMode) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.layoutTopBar = layoutTopBar;
        this.clHotspot = clHotspot;
        this.tvHotspot = tvHotspot;
        this.clWifi = clWifi;
        this.tvWifi = tvWifi;
        this.clMobileData = clMobileData;
        this.tvMobileData = tvMobileData;
        this.clFlightMode = clFlightMode;
        this.tvFlightMode = tvFlightMode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Typed as LinearLayout rather than View, which narrows the return type that ViewBinding
        // declares.
        return rootView;
    }

    @NonNull
    public static ActivityShortCutsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the caller must add getRoot() to a view hierarchy itself.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityShortCutsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.activity_short_cuts, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and lookup share one path, so views inflated here are checked exactly as a
        // view passed to bind directly would be.
        return bind(root);
    }

    @NonNull
    public static ActivityShortCutsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            // Lookups run in field order, and only the first missing view is reported. For
            // example, if clWifi and tvFlightMode are both gone, the error names clWifi.
            id = R.id.toolbarLayout;
            // ViewBindings.findChildViewById searches the views below rootView, not rootView
            // itself.
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            FooterIncludeBinding binding_toolbarLayout = FooterIncludeBinding.bind(toolbarLayout);

            id = R.id.layoutTopBar;
            View layoutTopBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopBar == null) {
                break missingId;
            }
            IncludeBinding binding_layoutTopBar = IncludeBinding.bind(layoutTopBar);

            id = R.id.clHotspot;
            // The cast throws ClassCastException if the view with this id is not a
            // ConstraintLayout; only a view that is absent takes the break path.
            ConstraintLayout clHotspot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clHotspot == null) {
                break missingId;
            }

            id = R.id.tvHotspot;
            AppCompatTextView tvHotspot = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHotspot == null) {
                break missingId;
            }

            id = R.id.clWifi;
            ConstraintLayout clWifi = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clWifi == null) {
                break missingId;
            }

            id = R.id.tvWifi;
            AppCompatTextView tvWifi = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWifi == null) {
                break missingId;
            }

            id = R.id.clMobileData;
            ConstraintLayout clMobileData = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clMobileData == null) {
                break missingId;
            }

            id = R.id.tvMobileData;
            AppCompatTextView tvMobileData = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMobileData == null) {
                break missingId;
            }

            id = R.id.clFlightMode;
            ConstraintLayout clFlightMode = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clFlightMode == null) {
                break missingId;
            }

            id = R.id.tvFlightMode;
            AppCompatTextView tvFlightMode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFlightMode == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout here, so a root of another type fails with
            // ClassCastException even when every id is present.
            return new ActivityShortCutsBinding((LinearLayout) rootView, binding_toolbarLayout,
                    binding_layoutTopBar, clHotspot, tvHotspot, clWifi, tvWifi, clMobileData, tvMobileData,
                    clFlightMode, tvFlightMode);
        }
        // getResourceName gives the full name in the form package:id/entry, so the message shows
        // exactly which id is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
