package com.cyrafen.lib.core.pagerlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This is the key part of the paging layout
 *
 */
public class PageSnapper {
    private int scrollY = 0;
    private int scrollX = 0;
    private Orientation orientation = Orientation.HORIZONTAL;
    ValueAnimator settleAnimator = null;
    RecyclerView recyclerView = null;
    private FlingListener flingListener = new FlingListener();
    private ScrollListener scrollListener = new ScrollListener();
    private TouchListener touchListener = new TouchListener();
    private boolean touchReleased = true;
    PageSelectedListener pageListener;

    int anchorY = 0;
    int anchorX = 0;

    /**
     * Integer division truncates mid-scroll: 1500 / 1080 is page 1. The zero-size guard avoids
     * dividing by zero.
     */
    private int getCurrentPage() {
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        if (orientation == Orientation.VERTICAL) {
            return scrollY / recyclerView.getHeight();
        } else {

            return scrollX / recyclerView.getWidth();
        }
    }

    private int getAnchorPage() {
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        if (orientation == Orientation.VERTICAL) {
            return anchorY / recyclerView.getHeight();
        } else {
            return anchorX / recyclerView.getWidth();
        }
    }

    /**
     * HorizontalPageLayoutManager returns true from canScrollHorizontally(), so it maps to HORIZONTAL unless
     * canScrollVertically() is also true.
     */
    public void updateOrientation() {
        RecyclerView.LayoutManager layoutMgr = recyclerView.getLayoutManager();
        if (layoutMgr != null) {
            orientation = layoutMgr.canScrollVertically() ? Orientation.VERTICAL :
                    (layoutMgr.canScrollHorizontally() ? Orientation.HORIZONTAL : Orientation.NULL);
            // Cancel before the resets below, so the cancelled animation's end callback cannot
            // leave nonzero anchors. Position tracking restarts at 0, so call this only while the
            // list is at its start.
            if (settleAnimator != null) {
                settleAnimator.cancel();
            }
            anchorX = 0;
            anchorY = 0;
            scrollX = 0;
            scrollY = 0;
        }

    }

    /**
     * 平滑滚动
     */
    public void scrollToPage(int page) {

        // The first call creates the animator through a zero-velocity fling toward the anchor
        // page. The block below then retargets it.
        if (settleAnimator == null) {
            flingListener.onFling(0, 0);
        }

        if (settleAnimator != null) {
            int from = 0;
            if (orientation == Orientation.VERTICAL) {
                from = scrollY;
            } else {
                from = scrollX;
            }

            // Page 3 with width 1080 gives 3240. No upper clamp is applied here.
            int to = (orientation == Orientation.VERTICAL ? recyclerView.getHeight() : recyclerView.getWidth()) * page;
            if (from != to) {
                settleAnimator.setIntValues(from, to);
                settleAnimator.start();
            }
        }
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        // The set* listener methods replace any listeners already installed rather than adding to
        // them. Orientation is read only after recyclerView is stored.
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(flingListener);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(touchListener);
        updateOrientation();
    }


    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        // Callback method to be invoked when RecyclerView's scroll state changes.
        // state: The updated scroll state. One of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING.
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 0 is the idle state: snap to a page once scrolling stops
            if (newState != 0 || orientation == Orientation.NULL) {
                return;
            }
            int velocityX = 0;
            int velocityY = 0;
            if (orientation == Orientation.VERTICAL) {
                // snap to the next page only when more than half a page was scrolled
                boolean doSnap = Math.abs(scrollY - anchorY) > recyclerView.getHeight() / 2;
                velocityY = doSnap ? ((scrollY - anchorY) < 0 ? -1000 : 1000) : 0;
            } else {
                boolean doSnap = Math.abs(scrollX - anchorX) > recyclerView.getWidth() / 2;
                velocityX = doSnap ? ((scrollX - anchorX) < 0 ? -1000 : 1000) : 0;
            }

            // Only the sign of these synthetic velocities matters to the fling handling.
            flingListener.onFling(velocityX, velocityY);
        }

        @Override
        // accumulate the scrolled distance
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Position is tracked only by summing deltas, so every scroll, including the
            // animator's, must pass through here.
            scrollY += dy;
            scrollX += dx;
        }
    }

    public class FlingListener extends RecyclerView.OnFlingListener {

        @Override
        // Called when a fling happens, or by the scroll listener when scrolling stops
        // velocityX: the X-axis velocity, 0 when called by the scroll listener without a horizontal snap
        // velocityY: the Y-axis velocity, 0 when called by the scroll listener without a vertical snap
        public boolean onFling(int velocityX, int velocityY) {
            if (orientation == Orientation.NULL) {
                return false;
            }
            // the page the gesture started on
            int anchor = getAnchorPage();

            int from = 0;
            int to = 0;
            if (orientation == Orientation.VERTICAL) {
                from = scrollY;

                // move one page in the fling direction
                if (velocityY < 0) {
                    anchor--;
                } else if (velocityY > 0) {
                    anchor++;
                }
                to = recyclerView.getHeight() * anchor;


            } else {
                from = scrollX;
                // move one page in the fling direction
                if (velocityX < 0) {
                    anchor--;
                } else if (velocityX > 0) {
                    anchor++;
                }
                to = recyclerView.getWidth() * anchor;

            }

            // Only the lower end is clamped here. For HorizontalPageLayoutManager, its scroll
            // clamp limits the far end.
            if (to < 0) {
                to = 0;
            }


            if (settleAnimator == null) {
                settleAnimator = new ValueAnimator();
                settleAnimator = ValueAnimator.ofInt(from, to);
                settleAnimator.setDuration(300);
                settleAnimator.addUpdateListener(animation -> {
                    int v = (int) animation.getAnimatedValue();
                    if (orientation == Orientation.VERTICAL) {
                        // Scrolls by the gap between the animated value and the tracked position,
                        // so it works from wherever the list is. With v 700 and scrollY 650, it
                        // scrolls by 50.
                        int diff = v - scrollY;
                        recyclerView.scrollBy(0, diff);
                    } else {
                        int diff = v - scrollX;
                        recyclerView.scrollBy(diff, 0);
                    }
                });
                settleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // pageListener may be null. The page comes from the settled scroll
                        // position.
                        if (pageListener != null) {
                            pageListener.onPageSelected(getCurrentPage());
                        }
                        recyclerView.stopScroll();
                        // Moving the anchors to the settled position makes the next gesture
                        // measure from the new page.
                        anchorY = scrollY;
                        anchorX = scrollX;
                    }
                });
            } else {
                // cancel() also delivers onAnimationEnd, which moves the anchors to the
                // interrupted position before the animator is retargeted.
                settleAnimator.cancel();
                settleAnimator.setIntValues(from, to);
            }

            settleAnimator.start();
            return true;
        }
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Records the anchor only on the first event after a release, which is the start of
            // the gesture.
            if (touchReleased) {
                touchReleased = false;
                anchorY = scrollY;
                anchorX = scrollX;
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchReleased = true;
            }
            // Returns false so the RecyclerView still handles the touch itself.
            return false;
        }

    }

    /**
     * when the page change will call this interface
     */
    public interface PageSelectedListener {
        /**
         * fires when scrolling has settled on a page
         *
         * @param position the currently selected position
         */
        void onPageSelected(int position);
    }

    /**
     * when the page change will call this method
     *
     * @param listener
     */

    public void setPageListener(PageSelectedListener listener) {
        pageListener = listener;
    }


    /**
     * Scroll orientation of the attached layout manager
     */
    enum Orientation {HORIZONTAL, VERTICAL, NULL}


}
