/*
 * Stand-in for the BGASwipeItemLayout library, which no registry reached here serves: a small
 * working replacement written for this project's layouts and adapter, with only what they call.
 */
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose first child (the delete button) lies under its last child (the row's content). Once
 * swipeable, a swipe to the left slides the content aside by the button's width, opening the row;
 * a swipe back, or one shorter than half the button, closes it. A tap stays the row's click.
 */
public class BGASwipeItemLayout extends FrameLayout {
    private final int touchSlop;
    private boolean swipeAble;
    private boolean dragging;
    private float downX;
    private float startOffset;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        slideTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeAble && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble || !track(ev)) {
            return super.onTouchEvent(ev);
        }
        // A swipe is no click: the row's own handling is cancelled.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /** Follows the gesture; true while it is a swipe. */
    private boolean track(MotionEvent ev) {
        float menuWidth = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = content().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    slideTo(Math.max(-menuWidth, Math.min(0, startOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(content().getTranslationX() < -menuWidth / 2 ? -menuWidth : 0);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    /** The button hides while the row is closed, so that a tap never reaches it. */
    private void slideTo(float offset) {
        content().setTranslationX(offset);
        getChildAt(0).setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }
}
