package com.cyrafen.lib.core.pagerlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPageLayoutManager extends RecyclerView.o implements PageLayoutMarker {

    private int pageCount;
    private int scrollX;
    private int maxScrollX;
    // how many items fill one page
    private int itemsPerPage;
    // the number of rows on a page
    private int rowCount;
    // the number of columns on a page
    private int columnCount;
    private int cellWidth;
    private int cellHeight;
    private SparseArray<Rect> childRects;
    private int childOffsetX;
    private int childOffsetY;


    private int getAvailableHeight() {
        int availableHeight = h() - q() - n();
        return availableHeight;
    }

    /**
     * get available width
     *
     * @return the width without the horizontal paddings
     */
    private int getAvailableWidth() {
        int availableWidth = r() - o() - p();
        return availableWidth;
    }

    /**
     * Recycles children that no longer overlap the visible window, then places every item whose
     * stored rect overlaps it. Stored rects are in content coordinates, so the window is shifted
     * by scrollX.
     */
    private void fillVisiblePages(final RecyclerView.v recycler, RecyclerView.a0 state) {
        if (state.f()) {
            return;
        }
        Rect displayRect = new Rect(o() + scrollX, q(),
                r() - o() - p() + scrollX,
                h() - q() - n());
        Rect childRect = new Rect();
        for (int i = 0; i < e(); i++) {
            View child = c(i);
            childRect.left = f(child);
            childRect.top = j(child);
            childRect.right = i(child);
            childRect.bottom = e(child);
            if (!Rect.intersects(displayRect, childRect)) {
                // if the item is outside of window, remove and recycle the item
                a(child, recycler);
            }
        }

        for (int i = 0; i < j(); i++) {
            if (Rect.intersects(displayRect, childRects.get(i))) {
                View view = recycler.d(i);
                b(view);
                // measure the child, counting the other cells of the row and column as used space
                a(view, childOffsetX, childOffsetY);
                Rect rect = childRects.get(i);
                // Converts content coordinates to on-screen ones. A rect starting at 1200 with
                // scrollX 1080 is drawn at 120.
                int l = rect.left - scrollX;
                int t = rect.top;
                int r = rect.right - scrollX;
                int b = rect.bottom;
                a(view, l, t, r, b);
            }
        }
    }


    private void updatePageCount(RecyclerView.a0 state) {
        int rs = state.b();
        // Ceiling division: 10 items with 4 per page gives 2 + 1 = 3 pages. itemsPerPage must be
        // positive.
        pageCount = rs / itemsPerPage + (rs % itemsPerPage == 0 ? 0 : 1);
    }

    @Override
    // scroll horizontally, keeping the offset within [0, maxScrollX]
    public int a(int dx, RecyclerView.v recycler, RecyclerView.a0 state) {
        a(recycler);
        // Clamps the scroll to [0, maxScrollX]. With scrollX 900, maxScrollX 1000 and dx 300, dx
        // becomes 100, and the clamped value is returned.
        if (scrollX + dx > maxScrollX) {
            dx = maxScrollX - scrollX;
        } else if (scrollX + dx < 0) {
            dx = 0 - scrollX;
        }
        scrollX += dx;
        d(-dx);
        fillVisiblePages(recycler, state);
        return dx;
    }

    @Override
    public int a(RecyclerView.a0 s) {
        return r();
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public int b(RecyclerView.a0 state) {
        return scrollX;
    }

    @Override
    public void b(RecyclerView rv, RecyclerView.v recycler) {
        super.b(rv, recycler);
        // Resets the offset so the next layout starts from the first page.
        scrollX = 0;
    }

    @Override
    public int c(RecyclerView.a0 state) {
        updatePageCount(state);
        // Recomputes the page count on every call, so the range follows the current item count.
        return pageCount * r();
    }

    /**
     * Generate Layout Params for the RecyclerView
     *
     * @return null, no default layout params are provided
     */
    @Override
    public RecyclerView.p c() {
        return null;
    }

    @Override
    public void e(RecyclerView.v recycler, RecyclerView.a0 state) {


        // With no items the method returns early, so pageCount and maxScrollX keep their previous
        // values.
        if (j() == 0) {
            b(recycler);
            return;
        }

        if (state.f()) {
            return;
        }

        // Integer division, so leftover pixels stay unused. For example, 1000 / 3 gives 333 with 1
        // pixel left. columnCount and rowCount must be positive.
        cellWidth = getAvailableWidth() / columnCount;
        cellHeight = getAvailableHeight() / rowCount;

        // Counts the other cells of a row or column as used space, so each child measures into one
        // cell. With 4 columns of 270, 810 is counted.
        childOffsetX = (columnCount - 1) * cellWidth;
        childOffsetY = (rowCount - 1) * cellHeight;


        // update the page count
        updatePageCount(state);
        // update the maximum scroll range
        maxScrollX = (pageCount - 1) * r();
        a(recycler);

        // total item count, used to stop after the last item
        int count = j();

        // compute the rect of every item, page by page
        for (int pagerIndex = 0; pagerIndex < pageCount; pagerIndex++) {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    // Assumes itemsPerPage equals rowCount * columnCount. With 3 rows of 4
                    // columns, page 1, row 2, column 3 gives 12 + 8 + 3 = 23.
                    int index = pagerIndex * itemsPerPage + i * columnCount + j;
                    // Setting i and pagerIndex past their limits ends all three loops after the
                    // break, so a partial last page stops at the last item.
                    if (index == count) {
                        i = rowCount;
                        pagerIndex = pageCount;
                        break;
                    }
                    View view = recycler.d(index);

                    b(view);
                    a(view, childOffsetX, childOffsetY);
                    int width = h(view);
                    int height = g(view);

                    // Reuses the existing rect for this index instead of allocating a new one on
                    // each layout.
                    Rect rect = childRects.get(index);
                    if (rect == null) {
                        rect = new Rect();
                    }
                    // Each page starts one available width further right. On page 1 with width
                    // 1080 and cellWidth 270, column 2 starts at 1080 + 540 = 1620.
                    int l = pagerIndex * getAvailableWidth() + cellWidth * j;
                    int t = cellHeight * i;
                    int r = l + width;
                    int b = t + height;
                    rect.set(l, t, r, b);
                    childRects.put(index, rect);

                }
            }

            // Runs after every page, including a partial last page, because the break leaves only
            // the column loop.
            b(recycler);
        }
        // Placement runs only after every rect is computed, since visibility is tested against
        // childRects.
        fillVisiblePages(recycler,state);

    }
}
