package com.pelrerel.official.adapter_class;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.t.b.u;

import app.video.core.adapter.PageChangeListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public u snapHelper;
    public RecyclerView recyclerView;
    /**
     * Holds the delta last passed to L0 or N0. The listener's b reads its sign, and zero counts as
     * forward (true).
     */
    public int scrollDelta;
    public PageChangeListener pageListener;

    public final RecyclerView.o scrollListener = new RecyclerView.o() {
        @Override
        public void a(View view) {
            // Drag start is reported only when a listener is set and y() returns 1.
            if (ViewPagerLayoutManager.this.pageListener != null && y() == 1)
                ViewPagerLayoutManager.this.pageListener.onPageDragStart();
        }

        @Override
        public void b(View view) {
            // Report the detached page together with the sign of the last scroll delta
            if (ViewPagerLayoutManager.this.scrollDelta >= 0) {
                if (pageListener != null)
                    ViewPagerLayoutManager.this.pageListener.onPageReleased(true, R(view));
            }
            else {
                if (pageListener != null)
                    pageListener.onPageReleased(false, R(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context ctx, int orientation) {
        super(orientation, false);
        this.snapHelper = new u();
    }

    @Override
    public int L0(int delta, RecyclerView.t recycler,
                  RecyclerView.y state) {
        // Store the delta before delegating so that a later b call reports the direction of the
        // most recent scroll.
        this.scrollDelta = delta;
        return super.L0(delta, recycler, state);
    }

    @Override
    public int N0(int delta, RecyclerView.t recycler, RecyclerView.y state) {
        this.scrollDelta = delta;
        // When r equals HORIZONTAL this consumes nothing and returns 0 without calling B1.
        return this.r == RecyclerView.HORIZONTAL ? 0 : B1(delta, recycler, state);
    }

    @Override
    public void B0(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // When snapHelper.d returns null, no page is reported for this idle state.
            View view = snapHelper.d(this);

            if (view != null) {
                int position = R(view);

                if (pageListener != null) {
                    if (y() == 1) {
                        // The second argument is true only when the position equals J() - 1.
                        pageListener.onPageSelected(position, position == J() - 1);
                    }
                }
            }
        }
    }

    @Override
    public void f0(RecyclerView view) {
        /// Attach listeners to the RecyclerView
        this.snapHelper.a(view);
        this.recyclerView = view;
        // The scroll listener is added on each f0 call with no matching removal here.
        this.recyclerView.h(this.scrollListener);
    }

    @Override
    public void u0(RecyclerView.t recycler,
                   RecyclerView.y state) {
        super.u0(recycler, state);
    }
}
