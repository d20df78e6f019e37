/*
 * Wraps the hotspot_limit_dialog view tree. It holds two label text views, three NumberPickers for
 * hours, minutes and seconds with their unit labels, and the two button text views. inflate
 * produces the root and hands it to bind. bind looks up all nine children by id in field order,
 * casts each one, and constructs the object only if none is missing. The first missing id ends
 * bind with a NullPointerException that names the id, not the field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds the children of the hotspot_limit_dialog layout. The Set and Cancel buttons are looked up
 * under btnApply and btnCancel, the ids that MyHotspotActivity's onClick compares with.
 */
public final class HotspotLimitDialogBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout only after all nine lookups succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.textView84 and looked up first.
     */
    @NonNull
    public final AppCompatTextView textView84;

    @NonNull
    public final AppCompatTextView textViewTimeSub;

    /**
     * A platform NumberPicker found under R.id.numberPickerHours; the cast fails if that id holds
     * another view type.
     */
    @NonNull
    public final NumberPicker numberPickerHours;

    /**
     * In lookup order, textViewH sits between the hours and minutes pickers and textViewS between
     * the minutes and seconds pickers.
     */
    @NonNull
    public final AppCompatTextView textViewH;

    @NonNull
    public final NumberPicker numberPickerMinutes;

    @NonNull
    public final AppCompatTextView textViewS;

    /**
     * The last picker looked up, just before the two buttons.
     */
    @NonNull
    public final NumberPicker numberPickerSeconds;

    /**
     * Holds the view under R.id.btnApply, so a click handler comparing ids sees btnApply.
     */
    @NonNull
    public final AppCompatTextView textViewHotspotLimitSet;

    /**
     * Holds the view under R.id.btnCancel.
     */
    @NonNull
    public final AppCompatTextView textViewHotspotLimitCancel;

    /**
     * Arguments follow field order: the pickers and the text views share types, so a swap compiles
     * and silently mixes fields.
     */
    private HotspotLimitDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView textView84,
                                      @NonNull AppCompatTextView textViewTimeSub,
                                      @NonNull NumberPicker numberPickerHours, @NonNull AppCompatTextView textViewH,
                                      @NonNull NumberPicker numberPickerMinutes, @NonNull AppCompatTextView textViewS,
                                      @NonNull NumberPicker numberPickerSeconds,
                                      @NonNull AppCompatTextView textViewHotspotLimitSet,
                                      @NonNull AppCompatTextView textViewHotspotLimitCancel) {
        // Each field is final and set once here, so a binding never changes which views it points
        // at.
        this.rootView = rootView;
        this.textView84 = textView84;
        this.textViewTimeSub = textViewTimeSub;
        this.numberPickerHours = numberPickerHours;
        this.textViewH = textViewH;
        this.numberPickerMinutes = numberPickerMinutes;
        this.textViewS = textViewS;
        this.numberPickerSeconds = numberPickerSeconds;
        this.textViewHotspotLimitSet = textViewHotspotLimitSet;
        this.textViewHotspotLimitCancel = textViewHotspotLimitCancel;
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
    public static HotspotLimitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static HotspotLimitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated unattached, so inflate returns the layout's own root; a given parent only
        // supplies layout params.
        final View root = inflater.inflate(R.layout.hotspot_limit_dialog, parent, false);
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
     * Looks up the views in field order, so only the earliest missing one is named. For example,
     * if all three pickers exist but btnApply is missing, id is left at R.id.btnApply and the
     * message ends in id/btnApply. That names the id rather than textViewHotspotLimitSet, and
     * btnCancel is never searched.
     */
    @NonNull
    public static HotspotLimitDialogBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            // The two labels come first, so a tree missing a label and a picker reports the label.
            id = R.id.textView84;
            AppCompatTextView textView84 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textView84 == null) {
                break missingId;
            }

            id = R.id.textViewTimeSub;
            AppCompatTextView textViewTimeSub = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeSub == null) {
                break missingId;
            }

            id = R.id.numberPickerHours;
            NumberPicker numberPickerHours = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
            if (numberPickerHours == null) {
                break missingId;
            }

            id = R.id.textViewH;
            AppCompatTextView textViewH = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewH == null) {
                break missingId;
            }

            id = R.id.numberPickerMinutes;
            NumberPicker numberPickerMinutes = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
            if (numberPickerMinutes == null) {
                break missingId;
            }

            id = R.id.textViewS;
            AppCompatTextView textViewS = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewS == null) {
                break missingId;
            }

            id = R.id.numberPickerSeconds;
            NumberPicker numberPickerSeconds = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
            if (numberPickerSeconds == null) {
                break missingId;
            }

            // Stored as textViewHotspotLimitSet.
            id = R.id.btnApply;
            AppCompatTextView textViewHotspotLimitSet = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewHotspotLimitSet == null) {
                break missingId;
            }

            // Stored as textViewHotspotLimitCancel.
            id = R.id.btnCancel;
            AppCompatTextView textViewHotspotLimitCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewHotspotLimitCancel == null) {
                break missingId;
            }

            // rootView is cast only here, so a root that is not a LinearLayout fails with
            // ClassCastException after the children were already found.
            return new HotspotLimitDialogBinding((LinearLayout) rootView, textView84, textViewTimeSub,
                    numberPickerHours, textViewH, numberPickerMinutes, textViewS, numberPickerSeconds,
                    textViewHotspotLimitSet, textViewHotspotLimitCancel);
        }
        // getResourceName gives the package:id/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
