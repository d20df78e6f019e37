/*
 * Gives typed, non-null handles to each view of the activity_my_hotspot layout that the screen
 * uses, so it reaches them as fields instead of looking each one up. inflate builds the view tree
 * from the layout and hands its root to bind. bind finds each required view by id in a fixed
 * order. It then either builds the object with all of them or throws, naming the first one absent.
 * The two includes are wrapped in their own binding objects, so their children are reached through
 * includeToolbar and includeFrame. Every field is final and set once.
 */
package com.privitra.mobilehotspot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.FooterIncludeBinding;
import app.ui.binding.IncludeBinding;
import com.privitra.mobilehotspot.R;

/**
 * Holds the limit switches, their status and limit texts, the alert switch, toolbar and banner of the activity_my_hotspot layout.
 */
public final class ActivityMyHotspotBinding implements ViewBinding {

    /**
     * Private, and reached through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Wraps the view with id includeToolbar rather than holding it, so the toolbar's own children
     * are reached through FooterIncludeBinding.
     */
    @NonNull
    public final FooterIncludeBinding includeToolbar;

    /**
     * Timer row: the switch, its status text, the layout around the limit and the limit text,
     * which bind looks up in that order.
     */
    @NonNull
    public final SwitchCompat switchTimer;

    @NonNull
    public final AppCompatTextView tvTimerStatus;

    @NonNull
    public final LinearLayout timerLimitLayout;

    @NonNull
    public final AppCompatTextView tvTimerLimit;

    /**
     * Data-usage row, laid out like the timer row: switch, status text, limit layout, limit text.
     */
    @NonNull
    public final SwitchCompat switchDataUsage;

    @NonNull
    public final AppCompatTextView tvDataUsageStatus;

    @NonNull
    public final LinearLayout dataUsageLimitLayout;

    @NonNull
    public final AppCompatTextView tvDataUsageLimit;

    /**
     * Battery row, with the same four fields as the timer and data-usage rows.
     */
    @NonNull
    public final SwitchCompat switchBattery;

    @NonNull
    public final AppCompatTextView tvBatteryStatus;

    @NonNull
    public final LinearLayout batteryLimitLayout;

    @NonNull
    public final AppCompatTextView tvBatteryLimit;

    /**
     * Unlike the three limit rows, the alert has only a switch and its layout, with no status or
     * limit text.
     */
    @NonNull
    public final SwitchCompat switchNotificationAlert;

    @NonNull
    public final LinearLayout notificationAlertLayout;

    /**
     * Wraps the view with id includeFrame through IncludeBinding.bind, the same way includeToolbar
     * is wrapped.
     */
    @NonNull
    public final IncludeBinding includeFrame;

    /**
     * Private: instances come only from bind, which has already checked every argument for null.
     */
    private ActivityMyHotspotBinding(@NonNull LinearLayout rootView,
                                     @NonNull FooterIncludeBinding includeToolbar,
                                     @NonNull SwitchCompat switchTimer,
                                     @NonNull AppCompatTextView tvTimerStatus,
                                     @NonNull LinearLayout timerLimitLayout,
                                     @NonNull AppCompatTextView tvTimerLimit,
                                     @NonNull SwitchCompat switchDataUsage,
                                     @NonNull AppCompatTextView tvDataUsageStatus,
                                     @NonNull LinearLayout dataUsageLimitLayout,
                                     @NonNull AppCompatTextView tvDataUsageLimit,
                                     @NonNull SwitchCompat switchBattery,
                                     @NonNull AppCompatTextView tvBatteryStatus,
                                     @NonNull LinearLayout batteryLimitLayout,
                                     @NonNull AppCompatTextView tvBatteryLimit,
                                     @NonNull SwitchCompat switchNotificationAlert,
                                     @NonNull LinearLayout notificationAlertLayout,
                                     @NonNull IncludeBinding includeFrame) {
        this.rootView = rootView;
        this.includeToolbar = includeToolbar;
        this.switchTimer = switchTimer;
        this.tvTimerStatus = tvTimerStatus;
        this.timerLimitLayout = timerLimitLayout;
        this.tvTimerLimit = tvTimerLimit;
        this.switchDataUsage = switchDataUsage;
        this.tvDataUsageStatus = tvDataUsageStatus;
        this.dataUsageLimitLayout = dataUsageLimitLayout;
        this.tvDataUsageLimit = tvDataUsageLimit;
        this.switchBattery = switchBattery;
        this.tvBatteryStatus = tvBatteryStatus;
        this.batteryLimitLayout = batteryLimitLayout;
        this.tvBatteryLimit = tvBatteryLimit;
        this.switchNotificationAlert = switchNotificationAlert;
        this.notificationAlertLayout = notificationAlertLayout;
        this.includeFrame = includeFrame;
    }

    /**
     * BaseActivity passes this root to setContentView, so it is the screen's whole content.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the layout_ attributes on the layout's root are not turned into layout
     * params.
     */
    @NonNull
    public static ActivityMyHotspotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityMyHotspotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.activity_my_hotspot, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the root stays in parent.
            parent.addView(root);
        }
        // The returned binding covers the same root, whether or not it was attached.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds these ids. The root itself must be a LinearLayout, or the
     * cast at construction throws ClassCastException.
     */
    @NonNull
    public static ActivityMyHotspotBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the code after it can still read it.
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            // Lookups search only below rootView, not the root itself, and run in this order. A
            // missing view stops the search, so views after it are never looked up.
            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Called only after the null check, so FooterIncludeBinding.bind always gets a found
            // view. The include is bound before any later lookup.
            FooterIncludeBinding binding_includeToolbar = FooterIncludeBinding.bind(includeToolbar);

            id = R.id.switchTimer;
            // A view with this id but of another class fails the cast with ClassCastException, not
            // with the missing-view error.
            SwitchCompat switchTimer = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchTimer == null) {
                break missingId;
            }

            // Example: if only tvTimerStatus is absent, includeToolbar and switchTimer are found,
            // id stays at R.id.tvTimerStatus, and the thrown message ends in id/tvTimerStatus.
            id = R.id.tvTimerStatus;
            AppCompatTextView tvTimerStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimerStatus == null) {
                break missingId;
            }

            id = R.id.timerLimitLayout;
            LinearLayout timerLimitLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (timerLimitLayout == null) {
                break missingId;
            }

            id = R.id.tvTimerLimit;
            AppCompatTextView tvTimerLimit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimerLimit == null) {
                break missingId;
            }

            id = R.id.switchDataUsage;
            SwitchCompat switchDataUsage = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchDataUsage == null) {
                break missingId;
            }

            id = R.id.tvDataUsageStatus;
            AppCompatTextView tvDataUsageStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDataUsageStatus == null) {
                break missingId;
            }

            id = R.id.dataUsageLimitLayout;
            LinearLayout dataUsageLimitLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dataUsageLimitLayout == null) {
                break missingId;
            }

            id = R.id.tvDataUsageLimit;
            AppCompatTextView tvDataUsageLimit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDataUsageLimit == null) {
                break missingId;
            }

            id = R.id.switchBattery;
            SwitchCompat switchBattery = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchBattery == null) {
                break missingId;
            }

            id = R.id.tvBatteryStatus;
            AppCompatTextView tvBatteryStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryStatus == null) {
                break missingId;
            }

            id = R.id.batteryLimitLayout;
            LinearLayout batteryLimitLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (batteryLimitLayout == null) {
                break missingId;
            }

            id = R.id.tvBatteryLimit;
            AppCompatTextView tvBatteryLimit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryLimit == null) {
                break missingId;
            }

            id = R.id.switchNotificationAlert;
            SwitchCompat switchNotificationAlert = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchNotificationAlert == null) {
                break missingId;
            }

            id = R.id.notificationAlertLayout;
            LinearLayout notificationAlertLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (notificationAlertLayout == null) {
                break missingId;
            }

            id = R.id.includeFrame;
            // Looked up as a plain View, like includeToolbar, because IncludeBinding takes the
            // include's root as a View.
            View includeFrame = ViewBindings.findChildViewById(rootView, id);
            if (includeFrame == null) {
                break missingId;
            }
            IncludeBinding binding_includeFrame = IncludeBinding.bind(includeFrame);

            // Reached only when all 16 lookups found their view. rootView is cast here, so a root
            // that is not a LinearLayout fails only after every child was found.
            return new ActivityMyHotspotBinding((LinearLayout) rootView, binding_includeToolbar, switchTimer,
                    tvTimerStatus, timerLimitLayout, tvTimerLimit, switchDataUsage, tvDataUsageStatus,
                    dataUsageLimitLayout, tvDataUsageLimit, switchBattery, tvBatteryStatus,
                    batteryLimitLayout, tvBatteryLimit, switchNotificationAlert, notificationAlertLayout,
                    binding_includeFrame);
        }
        // getResourceName gives the full name, in the form package:id/name, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // inflate does not catch this, so a layout missing any of these views makes the inflate
        // call itself throw.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
