/*
 * Wraps the views of the text_image_item layout. inflate builds R.layout.text_image_item, and bind
 * finds an image view and four text views by ID under the root in a fixed order. The first lookup
 * that returns null stops the rest, and its ID's resource name goes into a NullPointerException.
 * Otherwise the views and the RelativeLayout root are passed to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

public final class TextImageItemBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView actionText;

    /**
     * Only bind calls this, after all five lookups succeeded, so every stored view is non-null.
     */
    private TextImageItemBinding(@NonNull RelativeLayout rootView,
                                 @NonNull AppCompatImageView icon, @NonNull AppCompatTextView titleText,
                                 @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText,
                                 @NonNull AppCompatTextView actionText) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root by hand only if asked; parent must then
     * be non-null.
     */
    @NonNull
    public static TextImageItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.text_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step sets id before its lookup, so a break out of the labelled block leaves id naming
     * the view that was not found.
     */
    @NonNull
    public static TextImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.icon;
            // Each found view is cast to the declared widget type, so a view of another type under
            // that ID throws ClassCastException.
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.valueText;
            AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.actionText;
            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Four parameters share the AppCompatTextView type, so the argument order must match
            // the constructor; a swap would compile and put views in the wrong fields.
            return new TextImageItemBinding((RelativeLayout) rootView, icon, titleText,
                    subtitleText, valueText, actionText);
        }
        // Example: if R.id.valueText is absent, icon, titleText and subtitleText resolve and the
        // block breaks with id at R.id.valueText. actionText is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }
}
