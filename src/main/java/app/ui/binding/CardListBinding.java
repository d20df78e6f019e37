/*
 * Wraps the views of the card_list layout in typed, non-null fields. inflate creates the layout
 * from R.layout.card_list and passes its root to bind. bind finds each required child by ID under
 * that root in a fixed order, and wraps the three included layouts in their own binding classes.
 * If any lookup returns null, bind stops at that view and throws a NullPointerException naming its
 * resource. The root must be a RelativeLayout, and it doubles as contentLayout.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

public final class CardListBinding implements ViewBinding {

    /**
     * The root passed to bind and returned by getRoot; contentLayout refers to the same object.
     */
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * Each CardView comes from the ID of the same name and is cast directly, so a view of another
     * type under that ID throws ClassCastException in bind.
     */
    @NonNull
    public final CardView cardOne;

    @NonNull
    public final CardView cardTwo;

    @NonNull
    public final CardView cardThree;
    @NonNull
    public final CardView cardFour;
    /**
     * Built by StatsIncludeBinding.bind on the view found under R.id.statsInclude, not on the
     * root.
     */
    @NonNull
    public final StatsIncludeBinding statsInclude;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    /**
     * Filled from the view under R.id.contentInclude; no lookup uses this field's own name.
     */
    @NonNull
    public final IncludeBinding detailInclude;

    /**
     * Never looked up by ID: bind assigns the root view itself here, so this field and getRoot()
     * return one object.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Built by BottomIncludeBinding.bind on the view found under R.id.bottomInclude.
     */
    @NonNull
    public final BottomIncludeBinding bottomInclude;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final AppCompatTextView labelFive;

    /**
     * Only bind calls this, once every lookup has succeeded, so each stored reference is non-null.
     */
    private CardListBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout headerLayout,
                              @NonNull CardView cardOne, @NonNull CardView cardTwo, @NonNull CardView cardThree,
                              @NonNull CardView cardFour, @NonNull StatsIncludeBinding statsInclude,
                              @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
                              @NonNull LottieAnimationView loadingAnimation, @NonNull IncludeBinding detailInclude,
                              @NonNull RelativeLayout contentLayout, @NonNull BottomIncludeBinding bottomInclude,
                              @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
                              @NonNull AppCompatTextView labelThree, @NonNull AppCompatTextView labelFour,
                              @NonNull AppCompatTextView labelFive) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.statsInclude = statsInclude;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.loadingAnimation = loadingAnimation;
        this.detailInclude = detailInclude;
        this.contentLayout = contentLayout;
        this.bottomInclude = bottomInclude;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @Override
    public @NonNull
    RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving the root unattached and without parent-generated layout
     * params.
     */
    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent, when given, only supplies layout params; the
     * root is then attached by hand if asked. parent must be non-null whenever attachToParent is
     * true, because addView is called on it.
     */
    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.card_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labelled block lets any failed lookup jump straight past the constructor call to the
     * error path, carrying the failed ID in id.
     */
    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.headerLayout;
            // Lookups run in the order written, so when several views are missing only the first,
            // here headerLayout, is reported.
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.cardOne;
            CardView cardOne = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardOne == null) {
                break missingId;
            }
            id = R.id.cardTwo;
            CardView cardTwo = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardTwo == null) {
                break missingId;
            }
            id = R.id.cardThree;
            CardView cardThree = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardThree == null) {
                break missingId;
            }
            id = R.id.cardFour;
            CardView cardFour = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardFour == null) {
                break missingId;
            }
            id = R.id.statsInclude;
            // Included layouts are found as plain Views and then wrapped by their own binding's
            // bind, so only the include's root ID is checked here.
            View statsInclude = ViewBindings.findChildViewById(rootView, id);
            if (statsInclude == null) {
                break missingId;
            }
            StatsIncludeBinding binding_statsInclude = StatsIncludeBinding.bind(statsInclude);

            id = R.id.leftIcon;
            AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }
            id = R.id.rightIcon;
            AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }
            id = R.id.loadingAnimation;
            LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.contentInclude;
            View contentInclude = ViewBindings.findChildViewById(rootView, id);
            if (contentInclude == null) {
                break missingId;
            }
            IncludeBinding binding_contentInclude = IncludeBinding.bind(contentInclude);

            // There is no lookup or null check here: the root itself serves as contentLayout. A
            // root that is not a RelativeLayout fails with ClassCastException at this line rather
            // than with the missing-view message.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.bottomInclude;
            View bottomInclude = ViewBindings.findChildViewById(rootView, id);
            if (bottomInclude == null) {
                break missingId;
            }
            BottomIncludeBinding binding_bottomInclude = BottomIncludeBinding.bind(bottomInclude);

            id = R.id.labelOne;
            AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }
            id = R.id.labelTwo;
            AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }
            id = R.id.labelThree;
            AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }
            id = R.id.labelFour;
            AppCompatTextView labelFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }
            id = R.id.labelFive;
            AppCompatTextView labelFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The argument order must match the
            // constructor, since many parameters share a type and a swap would still compile.
            return new CardListBinding((RelativeLayout) rootView, headerLayout, cardOne, cardTwo, cardThree, cardFour,
                    binding_statsInclude, leftIcon, rightIcon, loadingAnimation,
                    binding_contentInclude, contentLayout, binding_bottomInclude,
                    labelOne, labelTwo, labelThree, labelFour, labelFive);
        }
        // Example: with R.id.cardTwo absent, headerLayout and cardOne resolve and the block breaks
        // with id still R.id.cardTwo. The message carries that ID's full resource name, and later
        // views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }
}
