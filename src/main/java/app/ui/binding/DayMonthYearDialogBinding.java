/*
 * Wraps the day_month_year_dialog view tree. It holds two buttons, header labels with their image
 * views, three selector labels, two RecyclerViews with their FrameLayouts, and a NumberPicker with
 * its FrameLayout. inflate produces the root and hands it to bind. bind looks up all seventeen
 * children by id in field order, casts each to its declared type, and constructs the object only
 * if none is missing. The first missing id ends bind with a NullPointerException naming it, and a
 * view of the wrong type ends it with a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds the children of the day_month_year_dialog layout. The names follow the dialog code, not
 * what the views show: tvAddedYear shows the chosen day, monthRecyclerView lists the days and
 * yearRecyclerView the months.
 */
public final class DayMonthYearDialogBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout only after every child lookup succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.buttonConfirm; it is the first lookup, so a tree missing several views
     * usually reports this one.
     */
    @NonNull
    public final AppCompatTextView buttonConfirm;

    @NonNull
    public final AppCompatTextView buttonCancel;

    /**
     * A LinearLayout found under R.id.yearMonth; its cast fails if that id holds another layout
     * type.
     */
    @NonNull
    public final LinearLayout yearMonth;

    /**
     * Paired with tvAddedYearImage, the image view found under R.id.tvAddedYearImage just after
     * it.
     */
    @NonNull
    public final AppCompatTextView tvAddedYear;

    @NonNull
    public final AppCompatImageView tvAddedYearImage;

    /**
     * Paired with tvAddedMonthImage, which is looked up right after it.
     */
    @NonNull
    public final AppCompatTextView tvAddedMonth;

    @NonNull
    public final AppCompatImageView tvAddedMonthImage;

    @NonNull
    public final AppCompatTextView yearText;

    /**
     * daysSelector, monthSelector and yearSelector are three AppCompatTextViews looked up in that
     * order under their own ids.
     */
    @NonNull
    public final AppCompatTextView daysSelector;

    @NonNull
    public final AppCompatTextView monthSelector;

    @NonNull
    public final AppCompatTextView yearSelector;

    /**
     * A FrameLayout looked up just before monthRecyclerView.
     */
    @NonNull
    public final FrameLayout monthRecyclerLayout;

    /**
     * The cast in bind needs the view under R.id.monthRecyclerView to be a RecyclerView or a
     * subclass of it.
     */
    @NonNull
    public final RecyclerView monthRecyclerView;

    @NonNull
    public final FrameLayout yearRecyclerLayout;

    /**
     * Cast the same way as monthRecyclerView, after yearRecyclerLayout is found.
     */
    @NonNull
    public final RecyclerView yearRecyclerView;

    @NonNull
    public final FrameLayout yearPickerLayout;

    /**
     * A platform android.widget.NumberPicker rather than an AppCompat class, and the last view
     * bind looks up.
     */
    @NonNull
    public final NumberPicker yearPicker;

    /**
     * Arguments follow field order: many views share a type, so a swap compiles and silently mixes
     * fields.
     */
    private DayMonthYearDialogBinding(@NonNull LinearLayout rootView,
                                      @NonNull AppCompatTextView buttonConfirm,
                                      @NonNull AppCompatTextView buttonCancel,
                                      @NonNull LinearLayout yearMonth,
                                      @NonNull AppCompatTextView tvAddedYear,
                                      @NonNull AppCompatImageView tvAddedYearImage,
                                      @NonNull AppCompatTextView tvAddedMonth,
                                      @NonNull AppCompatImageView tvAddedMonthImage,
                                      @NonNull AppCompatTextView yearText,
                                      @NonNull AppCompatTextView daysSelector,
                                      @NonNull AppCompatTextView monthSelector,
                                      @NonNull AppCompatTextView yearSelector,
                                      @NonNull FrameLayout monthRecyclerLayout,
                                      @NonNull RecyclerView monthRecyclerView,
                                      @NonNull FrameLayout yearRecyclerLayout,
                                      @NonNull RecyclerView yearRecyclerView,
                                      @NonNull FrameLayout yearPickerLayout,
                                      @NonNull NumberPicker yearPicker) {
        // Each field is final and set once here, so a binding never changes which views it points
        // at.
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.buttonCancel = buttonCancel;
        this.yearMonth = yearMonth;
        this.tvAddedYear = tvAddedYear;
        this.tvAddedYearImage = tvAddedYearImage;
        this.tvAddedMonth = tvAddedMonth;
        this.tvAddedMonthImage = tvAddedMonthImage;
        this.yearText = yearText;
        this.daysSelector = daysSelector;
        this.monthSelector = monthSelector;
        this.yearSelector = yearSelector;
        this.monthRecyclerLayout = monthRecyclerLayout;
        this.monthRecyclerView = monthRecyclerView;
        this.yearRecyclerLayout = yearRecyclerLayout;
        this.yearRecyclerView = yearRecyclerView;
        this.yearPickerLayout = yearPickerLayout;
        this.yearPicker = yearPicker;
    }

    /**
     * Returns the root given to bind; after inflate with attachToParent true, that root is already
     * a child of parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DayMonthYearDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static DayMonthYearDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated unattached, so inflate returns the layout's own root; a given parent only
        // supplies layout params.
        final View root = inflater.inflate(R.layout.day_month_year_dialog, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every lookup and the throw on a missing view happen in bind, so inflate fails exactly as
        // bind does.
        return bind(root);
    }

    /**
     * Looks up the views in field order, so when several are missing only the earliest one is
     * named. For example, a tree that has everything up to yearSelector but lacks
     * monthRecyclerLayout breaks there, and the message ends in id/monthRecyclerLayout. The
     * RecyclerViews and the picker are then never searched.
     */
    @NonNull
    public static DayMonthYearDialogBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            // The two buttons are checked first; a tree lacking both reports buttonConfirm.
            id = R.id.buttonConfirm;
            AppCompatTextView buttonConfirm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.buttonCancel;
            AppCompatTextView buttonCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.yearMonth;
            LinearLayout yearMonth = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (yearMonth == null) {
                break missingId;
            }

            // The header runs in order: tvAddedYear, its image, tvAddedMonth, its image, then
            // yearText.
            id = R.id.tvAddedYear;
            AppCompatTextView tvAddedYear = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddedYear == null) {
                break missingId;
            }

            id = R.id.tvAddedYearImage;
            AppCompatImageView tvAddedYearImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddedYearImage == null) {
                break missingId;
            }

            id = R.id.tvAddedMonth;
            AppCompatTextView tvAddedMonth = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddedMonth == null) {
                break missingId;
            }

            id = R.id.tvAddedMonthImage;
            AppCompatImageView tvAddedMonthImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddedMonthImage == null) {
                break missingId;
            }

            id = R.id.yearText;
            AppCompatTextView yearText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) {
                break missingId;
            }

            // The three selector labels are checked in day, month, year order.
            id = R.id.daysSelector;
            AppCompatTextView daysSelector = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (daysSelector == null) {
                break missingId;
            }

            id = R.id.monthSelector;
            AppCompatTextView monthSelector = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (monthSelector == null) {
                break missingId;
            }

            id = R.id.yearSelector;
            AppCompatTextView yearSelector = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (yearSelector == null) {
                break missingId;
            }

            // Each FrameLayout is searched just before the RecyclerView or picker with the same
            // prefix, so a missing FrameLayout is reported before that view is tried.
            id = R.id.monthRecyclerLayout;
            FrameLayout monthRecyclerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (monthRecyclerLayout == null) {
                break missingId;
            }

            id = R.id.monthRecyclerView;
            RecyclerView monthRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (monthRecyclerView == null) {
                break missingId;
            }

            id = R.id.yearRecyclerLayout;
            FrameLayout yearRecyclerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (yearRecyclerLayout == null) {
                break missingId;
            }

            id = R.id.yearRecyclerView;
            RecyclerView yearRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (yearRecyclerView == null) {
                break missingId;
            }

            id = R.id.yearPickerLayout;
            FrameLayout yearPickerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (yearPickerLayout == null) {
                break missingId;
            }

            // Last lookup; passing it means all seventeen children were found.
            id = R.id.yearPicker;
            NumberPicker yearPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
            if (yearPicker == null) {
                break missingId;
            }

            // rootView is cast only here, so a root that is not a LinearLayout fails with
            // ClassCastException after the children were already found.
            return new DayMonthYearDialogBinding((LinearLayout) rootView, buttonConfirm, buttonCancel, yearMonth,
                    tvAddedYear, tvAddedYearImage, tvAddedMonth, tvAddedMonthImage, yearText, daysSelector,
                    monthSelector, yearSelector, monthRecyclerLayout, monthRecyclerView, yearRecyclerLayout,
                    yearRecyclerView, yearPickerLayout, yearPicker);
        }
        // getResourceName gives the package:id/name form; for example, a missing yearPicker gives
        // a message ending in id/yearPicker.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
