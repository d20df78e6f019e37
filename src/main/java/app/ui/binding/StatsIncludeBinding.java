/*
 * Binds the stats_include layout, whose root is a CardView. inflate builds the card and passes it
 * to bind, which finds the hotspot switch and the two layouts for the on and off states, then
 * wraps them with the root. Callers read and set the switch and can show one layout and hide the
 * other; this class never changes visibility itself. The first absent view ends the lookups and is
 * named in a thrown NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the hotspot switch and the on and off texts of the stats_include layout.
 */
public final class StatsIncludeBinding implements ViewBinding {

    /**
     * Held as a CardView, and getRoot returns it with that type instead of plain View.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final SwitchCompat switchHotspot;

    @NonNull
    public final LinearLayout layoutHotspotOn;

    @NonNull
    public final LinearLayout layoutHotspotOff;

    private StatsIncludeBinding(@NonNull CardView rootView, @NonNull SwitchCompat switchHotspot,
                                @NonNull LinearLayout layoutHotspotOn,
                                @NonNull LinearLayout layoutHotspotOff) {
        this.rootView = rootView;
        this.switchHotspot = switchHotspot;
        this.layoutHotspotOn = layoutHotspotOn;
        this.layoutHotspotOff = layoutHotspotOff;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the card's layout_ attributes are not applied as layout params at
        // inflation.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static StatsIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.stats_include, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatsIncludeBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out leaves id at the first view not found, which the error below names.
        missingId:
        {
            id = R.id.switchHotspot;
            // A view of a type unrelated to SwitchCompat at this id throws ClassCastException
            // here.
            SwitchCompat switchHotspot = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchHotspot == null) {
                break missingId;
            }

            id = R.id.layoutHotspotOn;
            LinearLayout layoutHotspotOn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHotspotOn == null) {
                break missingId;
            }

            id = R.id.layoutHotspotOff;
            LinearLayout layoutHotspotOff = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHotspotOff == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast requires the given view to be
            // a CardView.
            return new StatsIncludeBinding((CardView) rootView, switchHotspot, layoutHotspotOn,
                    layoutHotspotOff);
        }
        // Example: with layoutHotspotOff absent, id keeps R.id.layoutHotspotOff and the message
        // ends in its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
