package com.pelrerel.official.adapter_class;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import app.video.core.adapter.PageChangeListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public PagerSnapHelper snapHelper;
    public RecyclerView recyclerView;
    /**
     * Holds the delta last passed to either scroll-by. The detach callback reads its sign, and zero
     * counts as forward (true).
     */
    public int scrollDelta;
    public PageChangeListener pageListener;

    public final RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Drag start is reported only when a listener is set and getChildCount() returns 1.
            if (ViewPagerLayoutManager.this.pageListener != null && getChildCount() == 1)
                ViewPagerLayoutManager.this.pageListener.onPageDragStart();
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Report the detached page together with the sign of the last scroll delta
            if (ViewPagerLayoutManager.this.scrollDelta >= 0) {
                if (pageListener != null)
                    ViewPagerLayoutManager.this.pageListener.onPageReleased(true, getPosition(view));
            }
            else {
                if (pageListener != null)
                    pageListener.onPageReleased(false, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context ctx, int orientation) {
        super(ctx, orientation, false);
        this.snapHelper = new PagerSnapHelper();
    }

    @Override
    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler,
                  RecyclerView.State state) {
        // Store the delta before delegating so that a later detach reports the direction of the
        // most recent scroll.
        this.scrollDelta = delta;
        return super.scrollHorizontallyBy(delta, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = delta;
        // When the orientation is HORIZONTAL this consumes nothing and returns 0 without scrolling.
        return getOrientation() == RecyclerView.HORIZONTAL ? 0 : super.scrollVerticallyBy(delta, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // When findSnapView returns null, no page is reported for this idle state.
            View view = snapHelper.findSnapView(this);

            if (view != null) {
                int position = getPosition(view);

                if (pageListener != null) {
                    if (getChildCount() == 1) {
                        // The second argument is true only when the position equals getItemCount() - 1.
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        /// Attach listeners to the RecyclerView
        this.snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removed first, so a view attached again keeps the listener once.
        this.recyclerView.removeOnChildAttachStateChangeListener(this.scrollListener);
        this.recyclerView.addOnChildAttachStateChangeListener(this.scrollListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                   RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
