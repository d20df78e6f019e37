/*
 * Binds the info_dialog layout. inflate builds the view tree from the layout and hands its root to
 * bind. bind finds the one required child, the text view with id button, and wraps root and child
 * in a holder whose fields are final. Callers keep the holder and reach the content through
 * getRoot and the public field. A missing child ends in a NullPointerException that names the
 * absent id, so no holder is ever returned with a null field.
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
 * Holds the close button of the info_dialog layout.
 */
public final class InfoDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView button;

    private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params at
        // inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        final View root = inflater.inflate(R.layout.info_dialog, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.button;
            AppCompatTextView button = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            return new InfoDialogBinding((LinearLayout) rootView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
