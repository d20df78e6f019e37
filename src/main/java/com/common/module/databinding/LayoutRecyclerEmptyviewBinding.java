/*
 * Binds the empty-list layout to typed fields: inflate loads the layout and passes its root to
 * bind. bind takes the root as the main LinearLayout, then looks up the image and the message by
 * id, in that order. The first lookup that fails ends the block, and the id it tried goes into the
 * thrown message. When both lookups succeed, a new instance wraps the root and the three views.
 * CustomRecyclerView's setEmptyData finds the same two ids on its empty view.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privitra.mobilehotspot.R;

/**
 * Holds the empty-list view of the layout_recycler_emptyview layout: its root, image and message.
 */
public final class LayoutRecyclerEmptyviewBinding implements ViewBinding {

    /**
     * rootView and llEmptyViewMain are the same view object, because bind passes the root cast
     * twice.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llEmptyViewMain;

    @NonNull
    public final AppCompatImageView ivEmptyImage;

    @NonNull
    public final AppCompatTextView tvEmptyMessage;

    private LayoutRecyclerEmptyviewBinding(@NonNull LinearLayout rootView,
                                           @NonNull LinearLayout llEmptyViewMain,
                                           @NonNull AppCompatImageView ivEmptyImage,
                                           @NonNull AppCompatTextView tvEmptyMessage) {
        this.rootView = rootView;
        this.llEmptyViewMain = llEmptyViewMain;
        this.ivEmptyImage = ivEmptyImage;
        this.tvEmptyMessage = tvEmptyMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRecyclerEmptyviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LayoutRecyclerEmptyviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; parent only lends layout params.
        final View root = inflater.inflate(R.layout.layout_recycler_emptyview, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRecyclerEmptyviewBinding bind(@NonNull View rootView) {
        int id;
        // The image is looked up before the message, so when both are absent the exception names
        // ivEmptyImage.
        missingId:
        {
            // No lookup: the root itself, which the including layout may give another id.
            LinearLayout llEmptyViewMain = (LinearLayout) rootView;

            id = R.id.ivEmptyImage;
            AppCompatImageView ivEmptyImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyImage == null) {
                break missingId;
            }

            id = R.id.tvEmptyMessage;
            AppCompatTextView tvEmptyMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMessage == null) {
                break missingId;
            }

            // The cast to LinearLayout means a root of another type throws ClassCastException
            // instead of the missing-view error.
            return new LayoutRecyclerEmptyviewBinding((LinearLayout) rootView, llEmptyViewMain, ivEmptyImage,
                    tvEmptyMessage);
        }
        // id holds the last id tried, the one whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
