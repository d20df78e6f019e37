/*
 * Binds the comman_activity_webview_all layout. inflate builds the tree and passes its root to
 * bind, which finds the toolbar, its title and side text views, and the web view, in that order,
 * and wraps all four with the root. A screen sets the binding's root as its content and drives the
 * page through wvAll. The first absent view stops the lookups and is named in a thrown
 * NullPointerException.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the toolbar and the web view of the comman_activity_webview_all layout.
 */
public final class CommanActivityWebviewAllBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar tbMain;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * A text view; PrivacyPolicyActivity makes it visible and uses it to close the screen.
     */
    @NonNull
    public final AppCompatTextView ivSettings;

    /**
     * PrivacyPolicyActivity sets its client and uses its back history.
     */
    @NonNull
    public final WebView wvAll;

    /**
     * The parameters are positional; tvToolbarTitle and ivSettings share one type, so swapping
     * them compiles.
     */
    private CommanActivityWebviewAllBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbMain,
                                            @NonNull AppCompatTextView tvToolbarTitle,
                                            @NonNull AppCompatTextView ivSettings, @NonNull WebView wvAll) {
        this.rootView = rootView;
        this.tbMain = tbMain;
        this.tvToolbarTitle = tvToolbarTitle;
        this.ivSettings = ivSettings;
        this.wvAll = wvAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommanActivityWebviewAllBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes are not applied as layout params at
        // inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static CommanActivityWebviewAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.comman_activity_webview_all, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommanActivityWebviewAllBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.tbMain;
            Toolbar tbMain = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            id = R.id.tvToolbarTitle;
            AppCompatTextView tvToolbarTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            id = R.id.ivSettings;
            AppCompatTextView ivSettings = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }

            id = R.id.wvAll;
            // Cast to the platform WebView; a subclass passes, an unrelated view throws
            // ClassCastException.
            WebView wvAll = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (wvAll == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the given view must be a LinearLayout.
            return new CommanActivityWebviewAllBinding((LinearLayout) rootView, tbMain, tvToolbarTitle,
                    ivSettings, wvAll);
        }
        // Example: with wvAll absent, three lookups pass, id keeps R.id.wvAll, and the message
        // ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
