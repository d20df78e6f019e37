/*
 * Binds the permission_dialog layout. inflate builds the tree and passes its root to bind, which
 * finds an animation view and four text views in a fixed order and wraps them with the root.
 * Callers show getRoot as the dialog content, set the title and texts, and attach click handling
 * to the two buttons. The first absent view stops the lookups and is named in a thrown
 * NullPointerException, so a partial holder is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds the children of the permission_dialog layout. The two buttons are looked up under the ids
 * that the screens' onClick compares with: laterPermission under btnHotspotOff, allowPermission
 * under btnAllowPermission.
 */
public final class PermissionDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * A Lottie animation view; it is the first lookup, so a layout without it fails before any
     * text view is checked.
     */
    @NonNull
    public final LottieAnimationView clearanimation;

    @NonNull
    public final AppCompatTextView tvPermissionTitle;

    @NonNull
    public final AppCompatTextView textViewYesPermission;

    /**
     * Because the id differs from the field name, searching the layout for laterPermission finds
     * nothing.
     */
    @NonNull
    public final AppCompatTextView laterPermission;

    @NonNull
    public final AppCompatTextView allowPermission;

    /**
     * Parameter order must match the lookups in bind: four text views of one type sit together, so
     * swapped arguments compile and mix up the fields.
     */
    private PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView clearanimation,
                                    @NonNull AppCompatTextView tvPermissionTitle,
                                    @NonNull AppCompatTextView textViewYesPermission,
                                    @NonNull AppCompatTextView laterPermission,
                                    @NonNull AppCompatTextView allowPermission) {
        this.rootView = rootView;
        this.clearanimation = clearanimation;
        this.tvPermissionTitle = tvPermissionTitle;
        this.textViewYesPermission = textViewYesPermission;
        this.laterPermission = laterPermission;
        this.allowPermission = allowPermission;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the dialog root's layout_ attributes are not applied as
        // layout params.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout
        // params.
        final View root = inflater.inflate(R.layout.permission_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionDialogBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.clearanimation;
            LottieAnimationView clearanimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (clearanimation == null) {
                break missingId;
            }

            id = R.id.tvPermissionTitle;
            AppCompatTextView tvPermissionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionTitle == null) {
                break missingId;
            }

            id = R.id.textViewYesPermission;
            AppCompatTextView textViewYesPermission = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewYesPermission == null) {
                break missingId;
            }

            // Stored as laterPermission.
            id = R.id.btnHotspotOff;
            AppCompatTextView laterPermission = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (laterPermission == null) {
                break missingId;
            }

            // Stored as allowPermission.
            id = R.id.btnAllowPermission;
            AppCompatTextView allowPermission = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (allowPermission == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast requires the given view to be
            // a LinearLayout.
            return new PermissionDialogBinding((LinearLayout) rootView, clearanimation, tvPermissionTitle,
                    textViewYesPermission, laterPermission, allowPermission);
        }
        // Example: if btnAllowPermission is absent, the four earlier lookups pass, id keeps
        // R.id.btnAllowPermission, and the message names btnAllowPermission, not the field name
        // allowPermission.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
