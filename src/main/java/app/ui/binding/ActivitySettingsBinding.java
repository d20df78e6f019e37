/*
 * Wraps an inflated activity_settings view tree and exposes its toolbar include, seven row
 * LinearLayouts and banner include as final fields. Callers either call inflate, which inflates
 * the layout and hands the root to bind, or call bind on a tree they already have. bind looks up
 * each child by id in a fixed order and binds the two includes through their own bind methods. It
 * builds the object only after every lookup succeeds, so a constructed instance holds all ten
 * views. A missing view ends bind with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the toolbar, the seven rows and the banner of the activity_settings layout.
 */
public final class ActivitySettingsBinding implements ViewBinding {

    /**
     * The very view passed to bind, cast to LinearLayout, and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Built by ToolbarIncludeBinding.bind on the child found under R.id.toolbarInclude, not the
     * raw view.
     */
    @NonNull
    public final ToolbarIncludeBinding toolbarInclude;

    /**
     * Holds the view found under R.id.rate.
     */
    @NonNull
    public final LinearLayout rateAppLayout;

    @NonNull
    public final LinearLayout privacyPolicyLayout;

    @NonNull
    public final LinearLayout licenseLayout;

    /**
     * The ads consent row.
     */
    @NonNull
    public final LinearLayout removeAdsLayout;

    /**
     * The share row.
     */
    @NonNull
    public final LinearLayout adLayout;

    /**
     * The feedback row.
     */
    @NonNull
    public final LinearLayout buyAdFreeLayout;

    /**
     * The buy ad-free row.
     */
    @NonNull
    public final LinearLayout purchaseLayout;

    /**
     * Built by IncludeBinding.bind, which needs this child to be a LinearLayout holding a
     * FrameLayout with id bannerContainer.
     */
    @NonNull
    public final IncludeBinding adBannerInclude;

    /**
     * Only bind calls this, and only once every lookup has succeeded. The seven row parameters
     * share one type, so swapping two of them compiles and silently mixes the rows.
     */
    private ActivitySettingsBinding(@NonNull LinearLayout rootView,
                                    @NonNull ToolbarIncludeBinding toolbarInclude,
                                    @NonNull LinearLayout rateAppLayout,
                                    @NonNull LinearLayout privacyPolicyLayout,
                                    @NonNull LinearLayout licenseLayout,
                                    @NonNull LinearLayout removeAdsLayout, @NonNull LinearLayout adLayout,
                                    @NonNull LinearLayout buyAdFreeLayout,
                                    @NonNull LinearLayout purchaseLayout,
                                    @NonNull IncludeBinding adBannerInclude) {
        this.rootView = rootView;
        this.toolbarInclude = toolbarInclude;
        this.rateAppLayout = rateAppLayout;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.licenseLayout = licenseLayout;
        this.removeAdsLayout = removeAdsLayout;
        this.adLayout = adLayout;
        this.buyAdFreeLayout = buyAdFreeLayout;
        this.purchaseLayout = purchaseLayout;
        this.adBannerInclude = adBannerInclude;
    }

    /**
     * Returns the root given to bind. After inflate, this root is attached to parent only if
     * attachToParent was true.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from one and is attached nowhere, so the
     * caller must add it, for example with setContentView(getRoot()).
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookups and the throw on a missing view happen in bind, so inflate fails in the same
        // way bind does.
        return bind(root);
    }

    /**
     * Walks the ids in a fixed order; when several views are missing, only the first one in that
     * order is reported. For example, a tree with rate and privacy but no license breaks at
     * R.id.license, the message ends in id/license, and the later rows are never searched. Each
     * cast throws ClassCastException if the view under that id has another type.
     */
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.toolbarInclude;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // The toolbar is bound before any row is looked up, so whatever
            // ToolbarIncludeBinding.bind does with its subtree happens first.
            ToolbarIncludeBinding binding_toolbarInclude = ToolbarIncludeBinding.bind(toolbarInclude);

            // The rows are looked up under the ids that SettingActivity.onClick compares with.
            id = R.id.rate;
            LinearLayout rateAppLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rateAppLayout == null) {
                break missingId;
            }

            id = R.id.privacy;
            LinearLayout privacyPolicyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLayout == null) {
                break missingId;
            }

            id = R.id.license;
            LinearLayout licenseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (licenseLayout == null) {
                break missingId;
            }

            id = R.id.adVisibility;
            LinearLayout removeAdsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (removeAdsLayout == null) {
                break missingId;
            }

            id = R.id.share;
            LinearLayout adLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.info;
            LinearLayout buyAdFreeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buyAdFreeLayout == null) {
                break missingId;
            }

            id = R.id.buyAdFree;
            LinearLayout purchaseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (purchaseLayout == null) {
                break missingId;
            }

            id = R.id.adBannerInclude;
            View adBannerInclude = ViewBindings.findChildViewById(rootView, id);
            if (adBannerInclude == null) {
                break missingId;
            }
            // IncludeBinding.bind throws its own NullPointerException naming bannerContainer if
            // that child is absent inside the banner include.
            IncludeBinding binding_adBannerInclude = IncludeBinding.bind(adBannerInclude);

            // rootView is cast only here, after every child was found. A root that is not a
            // LinearLayout therefore fails with ClassCastException only when the tree is otherwise
            // complete.
            return new ActivitySettingsBinding((LinearLayout) rootView, binding_toolbarInclude,
                    rateAppLayout, privacyPolicyLayout, licenseLayout, removeAdsLayout, adLayout,
                    buyAdFreeLayout, purchaseLayout, binding_adBannerInclude);
        }
        // Reached only by a break. getResourceName turns the int id into its package:id/name form
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
