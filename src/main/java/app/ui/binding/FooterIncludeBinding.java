/*
 * Wraps the footer_include view tree and holds its Toolbar and four AppCompatTextViews: title,
 * date, back and delete. inflate inflates the layout and passes the root to bind. bind looks up
 * the five children by id in a fixed order and builds the object only when every one exists.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the toolbar of the footer_include layout: back, title, date and delete.
 */
public final class FooterIncludeBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Toolbar found under R.id.tbCustomeMain, looked up first.
     */
    @NonNull
    public final Toolbar tbCustomeMain;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Found under R.id.tvDate, after tvTitle.
     */
    @NonNull
    public final AppCompatTextView tvDate;

    /**
     * ivBack and ivDelete are AppCompatTextViews, so the casts in bind need text views, not image
     * views, under those ids.
     */
    @NonNull
    public final AppCompatTextView ivBack;

    @NonNull
    public final AppCompatTextView ivDelete;

    /**
     * Called only from bind once all five views are found. The four text view parameters share a
     * type, so their order must match the fields.
     */
    private FooterIncludeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbCustomeMain,
                                 @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvDate,
                                 @NonNull AppCompatTextView ivBack, @NonNull AppCompatTextView ivDelete) {
        this.rootView = rootView;
        this.tbCustomeMain = tbCustomeMain;
        this.tvTitle = tvTitle;
        this.tvDate = tvDate;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
    }

    /**
     * Returns the root given to bind, attached to parent only if inflate was asked to attach it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FooterIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.footer_include, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: a tree with tbCustomeMain, tvTitle and tvDate but no ivBack breaks at R.id.ivBack,
     * the message ends in id/ivBack, and ivDelete is never searched. A view of the wrong type
     * under any id fails its cast with ClassCastException.
     */
    @NonNull
    public static FooterIncludeBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.tbCustomeMain;
            Toolbar tbCustomeMain = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (tbCustomeMain == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvDate;
            AppCompatTextView tvDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatTextView ivBack = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            AppCompatTextView ivDelete = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            // The LinearLayout cast of rootView runs only after all five lookups succeed.
            return new FooterIncludeBinding((LinearLayout) rootView, tbCustomeMain, tvTitle, tvDate, ivBack,
                    ivDelete);
        }
        // getResourceName gives the package:id/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
