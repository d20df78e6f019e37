/*
 * Wraps an inflated activity_widget_info view tree. The inflate overloads inflate the layout and
 * pass its root to bind, which looks up the included toolbar and then the message text. If a view
 * is not found, bind fails with an exception naming the first missing id. The resulting fields are
 * final and non-null, so code that uses them needs no null checks.
 */
package com.privitra.mobilehotspot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ToolbarIncludeBinding;
import com.privitra.mobilehotspot.R;

/**
 * Holds the toolbar and the instruction text of the activity_widget_info layout.
 */
public final class ActivityWidgetInfoBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the included view found under toolbarInclude, wrapped in its own binding type rather
     * than kept as a bare View.
     */
    @NonNull
    public final ToolbarIncludeBinding toolbarInclude;

    @NonNull
    public final AppCompatTextView messageText;

    /**
     * Reached only from bind, once both lookups have succeeded.
     */
    private ActivityWidgetInfoBinding(@NonNull LinearLayout rootView,
                                      @NonNull ToolbarIncludeBinding toolbarInclude,
                                      @NonNull AppCompatTextView messageText) {
        this.rootView = rootView;
        this.toolbarInclude = toolbarInclude;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWidgetInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the caller must add getRoot() to a view hierarchy itself.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityWidgetInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.activity_widget_info, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWidgetInfoBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            // Looked up before messageText, so if both views are missing the error names
            // toolbarInclude.
            id = R.id.toolbarInclude;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            ToolbarIncludeBinding binding_toolbarInclude = ToolbarIncludeBinding.bind(toolbarInclude);

            id = R.id.messageText;
            // If the view with this id is not an AppCompatTextView, this throws ClassCastException
            // rather than the missing-id error.
            AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root itself is cast to LinearLayout, so the layout's outer view must be one.
            return new ActivityWidgetInfoBinding((LinearLayout) rootView, binding_toolbarInclude,
                    messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
