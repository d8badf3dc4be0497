/*
 * Lays out items as a grid of rowCount by columnCount cells per page, with pages side by side and
 * scrolled horizontally. onLayoutChildren sizes the cells, counts pages, measures each item and
 * stores its rectangle in childRects without the scroll offset, recycling views page by page.
 * fillVisiblePages then attaches only the items whose rectangle meets the visible window, shifted
 * left by scrollX. scrollHorizontallyBy clamps scrolling to [0, maxScrollX] before refilling.
 */
package com.cyrafen.lib.core.pagerlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageLayoutMarker {

    private int pageCount;
    private int scrollX;
    /**
     * Set only by onLayoutChildren; it is 0 before the first layout, so no scrolling happens until
     * then.
     */
    private int maxScrollX;
    // how many items fill one page
    private int itemsPerPage;
    // the number of rows on a page
    private int rowCount;
    // the number of columns on a page
    private int columnCount;
    private int cellWidth;
    private int cellHeight;
    /**
     * Rectangle per adapter position; x includes the page offset but not scrollX. Entries beyond
     * the current item count stay but are never read.
     */
    private SparseArray<Rect> childRects;
    private int childOffsetX;
    private int childOffsetY;

    public HorizontalPageLayoutManager(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // rowCount and columnCount must both be positive, because itemsPerPage and columnCount are
        // later used as divisors.
        this.itemsPerPage = rowCount * columnCount;
        this.childRects = new SparseArray<>();
    }

    private int getAvailableHeight() {
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return availableHeight;
    }

    /**
     * get available width
     *
     * @return the width without the horizontal paddings
     */
    private int getAvailableWidth() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return availableWidth;
    }

    private void fillVisiblePages(final RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // Example: width 1080, no padding and scrollX 540 give a window from 540 to 1620, covering
        // half of page 0 and half of page 1.
        Rect displayRect = new Rect(getPaddingLeft() + scrollX, getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight() + scrollX,
                getHeight() - getPaddingTop() - getPaddingBottom());
        Rect childRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);
            if (!Rect.intersects(displayRect, childRect)) {
                // if the item is outside of window, remove and recycle the item
                removeAndRecycleView(child, recycler);
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(displayRect, childRects.get(i))) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                // measure the child, counting the other cells of the row and column as used space
                measureChildWithMargins(view, childOffsetX, childOffsetY);
                Rect rect = childRects.get(i);
                // Subtracting scrollX turns stored content coordinates into screen coordinates;
                // there is no vertical shift.
                int l = rect.left - scrollX;
                int t = rect.top;
                int r = rect.right - scrollX;
                int b = rect.bottom;
                layoutDecorated(view, l, t, r, b);
            }
        }
    }


    private void updatePageCount(RecyclerView.State state) {
        int rs = state.getItemCount();
        // Ceiling division: 10 items at 6 per page give 2 pages, 12 give 2, and 0 give 0.
        pageCount = rs / itemsPerPage + (rs % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    // scroll horizontally, keeping the offset within [0, maxScrollX]
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped first, so fillVisiblePages rebuilds the attached set from
        // childRects after scrollX changes.
        detachAndScrapAttachedViews(recycler);
        // Example: maxScrollX 2160, scrollX 2000 and dx 300 give dx 160; the clamped dx is
        // returned as the distance consumed.
        if (scrollX + dx > maxScrollX) {
            dx = maxScrollX - scrollX;
        } else if (scrollX + dx < 0) {
            dx = 0 - scrollX;
        }
        scrollX += dx;
        offsetChildrenHorizontal(-dx);
        fillVisiblePages(recycler, state);
        return dx;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State s) {
        return getWidth();
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView rv, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(rv, recycler);
        scrollX = 0;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        updatePageCount(state);
        // Extent is one width and offset is scrollX, so with three pages the scrollbar thumb takes
        // a third of the track.
        return pageCount * getWidth();
    }

    /**
     * Generate Layout Params for the RecyclerView
     *
     * @return null, no default layout params are provided
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {


        // Returning early also keeps maxScrollX from becoming negative, since zero pages would
        // give (0 - 1) * width.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        if (state.isPreLayout()) {
            return;
        }

        cellWidth = getAvailableWidth() / columnCount;
        cellHeight = getAvailableHeight() / rowCount;

        childOffsetX = (columnCount - 1) * cellWidth;
        childOffsetY = (rowCount - 1) * cellHeight;


        // update the page count
        updatePageCount(state);
        // update the maximum scroll range
        maxScrollX = (pageCount - 1) * getWidth();
        // Scrapping lets the loop below fetch the same views back by position from the recycler.
        detachAndScrapAttachedViews(recycler);

        // total item count, used to stop after the last item
        int count = getItemCount();

        // compute the rect of every item, page by page
        for (int pagerIndex = 0; pagerIndex < pageCount; pagerIndex++) {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    int index = pagerIndex * itemsPerPage + i * columnCount + j;
                    // Reaching the item count ends all three loops; with 10 items on 2x3 pages
                    // this happens at page 1, row 1, column 1.
                    if (index == count) {
                        i = rowCount;
                        pagerIndex = pageCount;
                        break;
                    }
                    View view = recycler.getViewForPosition(index);

                    addView(view);
                    measureChildWithMargins(view, childOffsetX, childOffsetY);
                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);

                    Rect rect = childRects.get(index);
                    if (rect == null) {
                        rect = new Rect();
                    }
                    int l = pagerIndex * getAvailableWidth() + cellWidth * j;
                    int t = cellHeight * i;
                    int r = l + width;
                    int b = t + height;
                    rect.set(l, t, r, b);
                    childRects.put(index, rect);

                }
            }

            // Views are attached here only for measuring; recycling after each page keeps at most
            // one page attached, and fillVisiblePages attaches the visible ones.
            removeAndRecycleAllViews(recycler);
        }
        fillVisiblePages(recycler,state);

    }
}
