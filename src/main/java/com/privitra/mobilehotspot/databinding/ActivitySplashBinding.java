/*
 * Binds the splash layout's version text to a typed field: inflate loads the layout and passes its
 * root to bind. bind looks up the text view by id and wraps it with the root, or throws with the
 * resource name when the view is absent.
 */
package com.privitra.mobilehotspot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the version text of the activity_splash layout.
 */
public final class ActivitySplashBinding implements ViewBinding {

    /**
     * bind casts the root to RelativeLayout, so the layout's root must be one, or a
     * ClassCastException follows.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView versionText;

    private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView versionText) {
        this.rootView = rootView;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes cannot become layout params, so whoever
        // adds the root supplies them.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.activity_splash, parent, false);
        // If attachToParent is true and parent is null, the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.versionText;
            AppCompatTextView versionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            return new ActivitySplashBinding((RelativeLayout) rootView, versionText);
        }
        // Reached only through the break, with id still set to the versionText id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
