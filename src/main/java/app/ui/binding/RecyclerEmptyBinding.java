/*
 * Wraps the views of the recycler_empty layout in typed fields. inflate builds
 * R.layout.recycler_empty and hands the root to bind, which looks up six children by ID in a fixed
 * order. The empty view, content and footer includes are wrapped in their own binding classes,
 * while the recycler is cast to CustomRecyclerView. The first missing ID ends the lookups and is
 * reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privitra.mobilehotspot.R;

public final class RecyclerEmptyBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout; bind stores it in no other field.
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final LottieAnimationView animationView;
    /**
     * Built by LayoutRecyclerEmptyviewBinding.bind on the view under R.id.emptyView.
     */
    @NonNull
    public final LayoutRecyclerEmptyviewBinding emptyView;
    @NonNull
    public final IncludeBinding contentInclude;
    @NonNull
    public final CustomRecyclerView recyclerView;
    @NonNull
    public final FooterIncludeBinding footerInclude;

    private RecyclerEmptyBinding(@NonNull RelativeLayout root, @NonNull ConstraintLayout constraintLayout,
                                 @NonNull LottieAnimationView animationView, @NonNull LayoutRecyclerEmptyviewBinding emptyView,
                                 @NonNull IncludeBinding contentInclude, @NonNull CustomRecyclerView recyclerView,
                                 @NonNull FooterIncludeBinding footerInclude) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.animationView = animationView;
        this.emptyView = emptyView;
        this.contentInclude = contentInclude;
        this.recyclerView = recyclerView;
        this.footerInclude = footerInclude;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static RecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_empty, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each lookup breaks out of the labelled block on null, with id left at the failed ID. The
     * checks therefore run in order, and only the first missing view is reported.
     */
    @NonNull
    public static RecyclerEmptyBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) break missingId;

            id = R.id.animationView;
            LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) break missingId;

            id = R.id.emptyView;
            // The include is found as a plain View, then wrapped; only its root ID is checked
            // here.
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) break missingId;
            LayoutRecyclerEmptyviewBinding binding_emptyView = LayoutRecyclerEmptyviewBinding.bind(emptyView);

            id = R.id.contentInclude;
            View contentInclude = ViewBindings.findChildViewById(rootView, id);
            if (contentInclude == null) break missingId;
            IncludeBinding binding_contentInclude = IncludeBinding.bind(contentInclude);

            id = R.id.recyclerView;
            CustomRecyclerView recyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;

            id = R.id.footerInclude;
            View footerInclude = ViewBindings.findChildViewById(rootView, id);
            if (footerInclude == null) break missingId;
            FooterIncludeBinding binding_footerInclude = FooterIncludeBinding.bind(footerInclude);

            // Reached only when all six views resolved; a root that is not a RelativeLayout fails
            // this cast with ClassCastException.
            return new RecyclerEmptyBinding((RelativeLayout) rootView, constraintLayout, animationView,
                    binding_emptyView, binding_contentInclude, recyclerView, binding_footerInclude);
        }
        // Example: if R.id.recyclerView is absent, the first four views bind and id stays
        // R.id.recyclerView, so the message names it. footerInclude is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
