/*
 * Wraps the bottom_include view tree and holds its Toolbar and three AppCompatTextView icons as
 * final fields. inflate inflates the layout and passes the root to bind. bind finds each child by
 * id in a fixed order and builds the object only if all four exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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
 * Holds the main screen's toolbar of the bottom_include layout: rate, settings and remove-ads icons.
 */
public final class BottomIncludeBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Toolbar found under R.id.tbMain; it is looked up first.
     */
    @NonNull
    public final Toolbar tbMain;

    /**
     * Bound from R.id.ivRateApp, so code using this binding reaches the rate icon through
     * toolbarIconOne.
     */
    @NonNull
    public final AppCompatTextView toolbarIconOne;

    /**
     * Bound from R.id.ivSetting.
     */
    @NonNull
    public final AppCompatTextView toolbarIconTwo;

    /**
     * Bound from R.id.ivRemoveAds and looked up last.
     */
    @NonNull
    public final AppCompatTextView ivRemoveAds;

    /**
     * Called only from bind, with all four views found. The three icon parameters share a type, so
     * their order must match the fields.
     */
    private BottomIncludeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbMain,
                                 @NonNull AppCompatTextView toolbarIconOne,
                                 @NonNull AppCompatTextView toolbarIconTwo,
                                 @NonNull AppCompatTextView ivRemoveAds) {
        this.rootView = rootView;
        this.tbMain = tbMain;
        this.toolbarIconOne = toolbarIconOne;
        this.toolbarIconTwo = toolbarIconTwo;
        this.ivRemoveAds = ivRemoveAds;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static BottomIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.bottom_include, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: a tree with tbMain and ivRateApp but no ivSetting leaves id at R.id.ivSetting, and
     * the message ends in id/ivSetting. ivRemoveAds is then never searched. A view of the wrong
     * type under any id fails its cast with ClassCastException.
     */
    @NonNull
    public static BottomIncludeBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.tbMain;
            Toolbar tbMain = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            // The icons are looked up under the ids that MainActivity.onClick compares with.
            id = R.id.ivRateApp;
            AppCompatTextView toolbarIconOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarIconOne == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            AppCompatTextView toolbarIconTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarIconTwo == null) {
                break missingId;
            }

            id = R.id.ivRemoveAds;
            AppCompatTextView ivRemoveAds = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (ivRemoveAds == null) {
                break missingId;
            }

            // The LinearLayout cast of rootView runs only after all four lookups succeed.
            return new BottomIncludeBinding((LinearLayout) rootView, tbMain, toolbarIconOne, toolbarIconTwo,
                    ivRemoveAds);
        }
        // getResourceName gives the package:id/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
