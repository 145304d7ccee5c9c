/*
 * Scroll listener that asks its subclass for more items when the list nears its end. After each
 * onLoadMore it waits until the adapter's item count grows past the count it last saw before it
 * fires again.
 */
package org.bralaza.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int mPreviousTotal = 0;
    /**
     * Starts true, so the first scroll only records the current total; it clears once the total
     * exceeds mPreviousTotal.
     */
    private boolean mLoading = true;
    private LinearLayoutManager mLayoutManager;


    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        if (mLoading) {
            if (totalItemCount > mPreviousTotal) {
                mLoading = false;
                mPreviousTotal = totalItemCount;
            }
        }

        // Fires when five or fewer items lie beyond the visible ones: 20 items with 8 visible from
        // position 7 gives 12 <= 12.
        if (!mLoading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + 5)) {
            onLoadMore();
            mLoading = true;
        }
    }

    public abstract void onLoadMore();
}
