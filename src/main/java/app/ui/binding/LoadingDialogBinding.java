/*
 * Binds the loading_dialog layout. inflate builds the view tree and passes its root to bind, which
 * finds the single required child ivReset, a text view, and wraps it with the root. Callers show
 * getRoot as the dialog content and attach the close action through ivReset. If ivReset is
 * missing, bind throws a NullPointerException that names the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

/**
 * Holds the close button of the loading_dialog layout, the one view that dismisses it.
 */
public final class LoadingDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView ivReset;

    private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView ivReset) {
        this.rootView = rootView;
        this.ivReset = ivReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the dialog root's layout_ attributes are not turned into layout params
        // at inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        final View root = inflater.inflate(R.layout.loading_dialog, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivReset;
            AppCompatTextView ivReset = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (ivReset == null) {
                break missingId;
            }

            return new LoadingDialogBinding((LinearLayout) rootView, ivReset);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message holds the full resource name from getResourceName, for example
        // <package>:id/ivReset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
