/*
 * Binds the toolbar_include layout. inflate builds the tree and passes its root to bind, which
 * finds the Toolbar and then, in that order, the title and back text views, and wraps all three
 * with the root. Callers set the title through titleText and attach the back action to backButton.
 * The first absent view stops the lookups and is named in a thrown NullPointerException, so no
 * holder with a null field is returned.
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
 * Holds the plain toolbar of the toolbar_include layout: back button and title.
 */
public final class ToolbarIncludeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The appcompat Toolbar, not the platform android.widget.Toolbar; the lookup cast in bind uses
     * the same type.
     */
    @NonNull
    public final Toolbar tbCustomeMain;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView backButton;

    /**
     * titleText comes before backButton; both have one type, so swapped arguments would compile.
     */
    private ToolbarIncludeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbCustomeMain,
                                  @NonNull AppCompatTextView titleText,
                                  @NonNull AppCompatTextView backButton) {
        this.rootView = rootView;
        this.tbCustomeMain = tbCustomeMain;
        this.titleText = titleText;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into layout params at
        // inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ToolbarIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.toolbar_include, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarIncludeBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.tbCustomeMain;
            Toolbar tbCustomeMain = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (tbCustomeMain == null) {
                break missingId;
            }

            id = R.id.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.backButton;
            AppCompatTextView backButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; the given view must be a LinearLayout
            // or the cast throws.
            return new ToolbarIncludeBinding((LinearLayout) rootView, tbCustomeMain, titleText, backButton);
        }
        // Example: with backButton absent, the first two lookups pass, id keeps R.id.backButton,
        // and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
