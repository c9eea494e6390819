/*
 * A picker that draws adapter views in a column, with the current item centred between two lines.
 * Drags, Scroller animations for flings and snapping, and taps all feed pixel deltas into
 * doScroll. doScroll adds them to scrollOffset, moves currentItem one step per full item height
 * crossed, and changeItem notifies listeners. When the finger lifts or an animation ends, justify
 * snaps the remaining offset to the nearest item. Adapter views are recycled through two
 * slot-indexed caches: one for real items, and one for the blank rows shown past the ends of a
 * non-cyclic list.
 */
package com.priveno.wecash.andriod.view.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.priveno.wecash.andriod.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 adapter 中的若干条目，中间一条为当前选中项，可拖动、快速滑动、点击条目选择
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * The number of rows that the measured height fits. onDraw renders visibleItems/2+1 rows on
     * each side of the centre, so rows that are partly scrolled in are filled.
     */
    private int visibleItems = 5;
    private boolean isCyclic;
    /**
     * Cached height of item 0, measured unconstrained. 0 means not yet measured; it is reset when
     * the adapter changes.
     */
    private int itemHeight;
    /** 当前项相对中间位置的偏移(像素)，向下为正 */
    private int scrollOffset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Recycled views indexed by row offset plus half. onDraw resizes both arrays when visibleItems
     * changes.
     */
    private View[] itemCache = new View[0];
    private View[] emptyCache = new View[0];
    private final Paint linePaint = new Paint();

    private final Scroller scroller;
    /**
     * True while the Scroller drives computeScroll. Cleared on touch down, on adapter or item
     * changes, and when justify finds nothing left to snap.
     */
    private boolean scrolling;
    /**
     * Scroller positions start from 0 each time. This holds the previous position, so
     * computeScroll passes only the difference to doScroll.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    /**
     * Set once movement passes touchSlop. On ACTION_UP it tells a drag apart from a tap.
     */
    private boolean dragged;
    private final int touchSlop;
    private final int minFling;

    /**
     * Any data change only redraws; the cached itemHeight and currentItem are not recomputed.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(dp(1));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Stops any running animation and clears the offset, the item height and the caches, so
        // views from the previous adapter are not reused. currentItem is clamped to the new last
        // index, or to 0 when empty, without notifying listeners.
        scroller.forceFinished(true);
        scrolling = false;
        scrollOffset = 0;
        itemHeight = 0;
        itemCache = new View[itemCache.length];
        emptyCache = new View[emptyCache.length];
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.min(currentItem, count - 1);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Values below 1 are raised to 1.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        scrolling = false;
        scrollOffset = 0;
        // Out-of-range indices are ignored unless the wheel is cyclic, in which case they wrap.
        changeItem(index);
        invalidate();
    }

    private void changeItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps negative indices too. With count 5, index -1 gives (-1 % 5 + 5) % 5 = 4, and
            // index 7 gives 2.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during notification.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Only the first item is measured, so every row is assumed to be as tall as item 0. Falls
        // back to 40dp when the height is unmeasured or zero.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View item = viewAdapter.getItem(0, null, null);
            if (item != null) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                item.measure(spec, spec);
                itemHeight = item.getMeasuredHeight();
            }
        }
        return itemHeight > 0 ? itemHeight : dp(40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 100dp wide and exactly visibleItems rows tall plus padding, subject to the
        // parent's spec.
        int width = resolveSize(dp(100), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        int w = getWidth();
        // Top of the centre row. With height 200 and h 40 it is 80, and row i is drawn at 80 +
        // i*40 + scrollOffset.
        int centerTop = (getHeight() - h) / 2;
        // One row beyond half the visible count on each side covers rows sliding in while
        // scrolled. visibleItems 5 gives half 3 and 7 slots.
        int half = visibleItems / 2 + 1;
        if (itemCache.length != half * 2 + 1) {
            itemCache = new View[half * 2 + 1];
            emptyCache = new View[half * 2 + 1];
        }
        // count > 0 in the loop condition skips all rows for an empty adapter, while the selection
        // lines are still drawn.
        for (int i = -half; count > 0 && i <= half; i++) {
            int slot = i + half;
            int index = currentItem + i;
            View item;
            if (isCyclic) {
                // Cyclic wheels wrap every index, so they never use empty views.
                item = itemCache[slot] = viewAdapter.getItem((index % count + count) % count, itemCache[slot], null);
            } else if (index >= 0 && index < count) {
                item = itemCache[slot] = viewAdapter.getItem(index, itemCache[slot], null);
            } else {
                item = emptyCache[slot] = viewAdapter.getEmptyItem(emptyCache[slot], null);
            }
            if (item == null) {
                continue;
            }
            // Each row is forced to the wheel's width and the common item height before drawing,
            // whatever its own layout params say.
            item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, w, h);
            canvas.save();
            canvas.translate(0, centerTop + i * h + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // 中间选中区域的上下两条线
        canvas.drawLine(0, centerTop, w, centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, w, centerTop + h, linePaint);
    }

    /**
     * 内容移动 delta 像素，经过的条目变为当前项
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        // Positive offset means the content moved down, so the current index decreases. Example: h
        // 40, currentItem 5, offset 0, delta +90 gives offset 90, steps 2, pos 3, and an offset of
        // 10 left over.
        scrollOffset += delta;
        // Integer division truncates toward zero, so steps counts whole items crossed in either
        // direction and the remainder keeps its sign.
        int steps = scrollOffset / h;
        int pos = currentItem - steps;
        if (!isCyclic) {
            // Non-cyclic wheels clamp at the ends; steps becomes the distance actually available.
            if (pos < 0) {
                steps = currentItem;
                pos = 0;
            } else if (pos >= count) {
                steps = currentItem - count + 1;
                pos = count - 1;
            }
        }
        scrollOffset -= steps * h;
        // At the first item the content cannot move further down, and at the last item it cannot
        // move further up. Overshoot there is discarded instead of showing blank rows.
        if (!isCyclic && (pos == 0 && scrollOffset > 0 || pos == count - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        // In cyclic mode pos may be out of range, and changeItem wraps it.
        changeItem(pos);
        invalidate();
    }

    private void startScroll(int delta) {
        if (delta == 0) {
            scrolling = false;
            return;
        }
        lastScrollY = 0;
        // A 300 ms animation from 0 to delta, which computeScroll replays through doScroll.
        scroller.startScroll(0, 0, 0, delta, 300);
        scrolling = true;
        invalidate();
    }

    /**
     * 停止后对齐到最近的条目
     */
    private void justify() {
        int h = getItemHeight();
        if (scrollOffset == 0) {
            scrolling = false;
        } else if (Math.abs(scrollOffset) > h / 2) {
            startScroll(scrollOffset > 0 ? h - scrollOffset : -h - scrollOffset);
        } else {
            startScroll(-scrollOffset);
        }
    }

    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
        }
        // When an animation ends, justify runs again. A zero offset clears scrolling, which ends
        // the computeScroll loop.
        if (scroller.isFinished()) {
            justify();
        } else {
            // Schedules another draw, which calls computeScroll again for the next frame.
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the events go elsewhere when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrolling = false;
                lastTouchY = downY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // Stops parent scroll containers from taking over the gesture once the wheel
                    // is touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Deltas are measured from the previous move, not from the down point, so each
                    // pixel is applied once. The first drag step includes the slop distance.
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. The tracker is recycled on every up or cancel
                // and obtained again on the next event.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Fast drags fling, taps scroll to the tapped row, and slow drags or a cancel snap
                // with justify.
                if (dragged && Math.abs(velocity) > minFling) {
                    fling(velocity);
                } else if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击上下的条目，滚动到该条目
                    int h = getItemHeight();
                    // dy is the tap's distance from the centre, and adding half an item before
                    // dividing rounds it to the nearest row. Example: h 40 and dy 70 give items 2,
                    // so the content scrolls up 80 and the item two below becomes current.
                    int dy = (int) event.getY() - getHeight() / 2;
                    int items = (dy + (dy > 0 ? h / 2 : -h / 2)) / h;
                    startScroll(-items * h - scrollOffset);
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void fling(int velocity) {
        // Cyclic wheels use a range so wide that it does not stop a fling.
        int min = Integer.MIN_VALUE / 2;
        int max = Integer.MAX_VALUE / 2;
        if (!isCyclic) {
            int h = getItemHeight();
            // Bounds are the pixel distances to the first and last items: max scrolls down to item
            // 0, and min scrolls up to the last item. Example: currentItem 3, count 10, h 40 and
            // offset 0 give max 120 and min -240.
            max = currentItem * h - scrollOffset;
            min = -(getItemsCount() - 1 - currentItem) * h - scrollOffset;
        }
        lastScrollY = 0;
        scroller.fling(0, 0, 0, velocity, 0, 0, min, max);
        scrolling = true;
        invalidate();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
