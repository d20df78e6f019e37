package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privitra.mobilehotspot.R;

/**
 * A RecyclerView that swaps itself for an empty view while its adapter has no items.
 */
public class CustomRecyclerView extends RecyclerView {
    @Nullable
    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter previous = getAdapter();
        if (previous != null) previous.unregisterAdapterDataObserver(emptyObserver);
        // A list without a layout manager draws nothing, so a vertical list is the default.
        if (getLayoutManager() == null) setLayoutManager(new LinearLayoutManager(getContext()));
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        updateEmptyView();
    }

    /** The view shown in place of the list while the adapter is empty or missing. */
    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Fills the empty view's message and image. The empty layout has no action button, so
     * showButton has nothing to show or hide.
     */
    public void setEmptyData(String message, int imageRes, boolean showButton) {
        if (emptyView == null) return;
        TextView messageView = emptyView.findViewById(R.id.tvEmptyMessage);
        if (messageView != null) messageView.setText(message);
        ImageView imageView = emptyView.findViewById(R.id.ivEmptyImage);
        if (imageView != null) imageView.setImageResource(imageRes);
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
