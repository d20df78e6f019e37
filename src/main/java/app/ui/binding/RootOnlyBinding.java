/*
 * Binds a layout whose root is the only view exposed: inflate builds R.layout.root_only, and bind
 * wraps the root, cast to RelativeLayout, with no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import com.privitra.mobilehotspot.R;

/***
 * 只有根布局、没有子控件的布局绑定
 */
public final class RootOnlyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    private RootOnlyBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RootOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static RootOnlyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.root_only, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RootOnlyBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored
        // silently.
        if (rootView == null) throw new NullPointerException("rootView");
        return new RootOnlyBinding((RelativeLayout) rootView);
    }
}
