/*
 * Binds the include layout's views to typed fields: inflate loads the layout and hands its root to
 * bind, which looks up the banner FrameLayout by id. If the lookup succeeds, bind wraps the root
 * and the banner in a new instance; if not, it throws with the missing id's name. An instance
 * holds only these two views, fixed when it is constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the banner container of the include layout; every screen's banner area is this one layout.
 */
public final class IncludeBinding implements ViewBinding {

    /**
     * bind casts the given view to LinearLayout, so a root of any other type throws
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    private IncludeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bannerContainer) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to build layout params
        // from, so whoever adds the root must supply them.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static IncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.include, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException, so
            // attaching needs a real parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup jump to the single throw below, with id still
        // holding the id that failed.
        missingId:
        {
            id = R.id.bannerContainer;
            FrameLayout bannerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            return new IncludeBinding((LinearLayout) rootView, bannerContainer);
        }
        // getResourceName gives the full package:type/name form, so the message names the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
