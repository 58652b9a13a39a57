/*
 * A ViewGroup that scrolls itself instead of moving its children. The content fills the view, the
 * header is laid out just above it and the footer just below, so a negative scrollY reveals the
 * header and a positive one the footer. onInterceptTouchEvent and onTouchEvent feed moves to
 * startDragIfPulled until it accepts a pull. From then on moveBy scrolls by half the finger's
 * travel and switches the text between pull and release. On lift, release either springs back to 0
 * or parks the header or footer in view and calls the listener, with scrollSmoothlyTo animating
 * both cases.
 */
package com.mc.developmentkit.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载容器，包着一个内容 View（通常是列表）。
 * 内容已在顶部时下拉超过头部高度松手，回调 onRefresh；内容已到底部时上拉超过尾部高度松手，回调
 * onLoadmore。之后头部或尾部停在“正在…”状态，直到调用 onFinishFreshAndLoad()。
 */
public class SpringView extends ViewGroup {

    /**
     * FOLLOW: the header and footer sit above and below the content and move with it.
     */
    public enum Type {
        FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * These values also index the text arrays of SimpleHeader and SimpleFooter, so they must stay
     * 0, 1 and 2.
     */
    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_LOADING = 2;

    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private View contentView;
    private SimpleHeader header;
    private SimpleFooter footer;

    /**
     * This is the minimum finger travel, in pixels for this screen, before a move counts as a
     * pull.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * This records the side the current or last drag opened. release and setState still read it
     * after the finger lifts.
     */
    private boolean pullingDown;
    /** Distance pulled, already halved: above 0 shows the header, below 0 the footer. */
    private float pull;
    private int state = STATE_PULL;
    /** True from a refresh or load-more until onFinishFreshAndLoad(); no new pull starts then. */
    private boolean loading;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(SimpleHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        // The header is appended after the child declared in XML, so index 0 stays the content
        // view.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(SimpleFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 结束刷新和加载：头部、尾部收回。
     */
    public void onFinishFreshAndLoad() {
        // loading is cleared first so a new pull can start. STATE_PULL resets the text of both
        // header and footer.
        loading = false;
        setState(STATE_PULL);
        scrollSmoothlyTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child declared in XML, because onMeasure and onLayout
        // depend on it being set.
        contentView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content is forced to exactly the container's size. Header and footer get the
        // parent's specs, so their WRAP_CONTENT height sets how far a pull must go.
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        // The header waits just above the top edge and the footer just below the bottom edge;
        // scrolling this view brings them in.
        if (header != null) {
            header.layout(0, -header.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
        }
        // Once dragging becomes true, returning it takes the rest of the gesture away from the
        // content, which then receives a cancel. Until then the list scrolls normally.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when the content did not take the touch; keep the gesture.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveBy(ev.getY() - lastY);
                    lastY = ev.getY();
                } else {
                    startDragIfPulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        // Returning true keeps the later events of any gesture that reached this view.
        return true;
    }

    /**
     * A drag starts once the finger has moved past the touch slop toward a side that has a
     * header or footer and where the content cannot scroll any further.
     */
    private void startDragIfPulled(float y) {
        float dy = y - downY;
        // No pull can start while a refresh or load is running, and jitter smaller than the slop
        // is ignored.
        if (loading || Math.abs(dy) < touchSlop) {
            return;
        }
        // canScrollVertically(-1) is false only when the content is at its top, and (1) only at
        // its bottom, so a pull always starts from an edge.
        if (dy > 0 && header != null && !contentView.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < 0 && footer != null && !contentView.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return;
        }
        dragging = true;
        // lastY starts where the drag was accepted, so the slop distance is not added as a jump.
        // pull starts from the current scroll, so a drag caught mid-animation carries on from
        // where the view is.
        lastY = y;
        pull = -getScrollY();
        // Without this, a running spring-back would fight the finger.
        if (animator != null) {
            animator.cancel();
        }
    }

    private void moveBy(float dy) {
        // Only half the finger travel is applied. For example, moving 160 px down gives pull 80
        // and scrollY -80, which reaches STATE_RELEASE with an 80 px header.
        pull += dy / 2;
        // pull is clamped to the side the drag began on, so reversing the finger only closes that
        // side and never opens the other one.
        pull = pullingDown ? Math.max(pull, 0) : Math.min(pull, 0);
        scrollTo(0, (int) -pull);
        boolean far = pullingDown ? pull >= header.getHeight() : -pull >= footer.getHeight();
        setState(far ? STATE_RELEASE : STATE_PULL);
    }

    private void release() {
        // If the finger lifts before the threshold, the view springs back and no callback fires.
        if (state != STATE_RELEASE) {
            scrollSmoothlyTo(0);
            return;
        }
        loading = true;
        setState(STATE_LOADING);
        if (pullingDown) {
            // The view scrolls to exactly the header height, so the whole header stays visible
            // while loading. The listener is called at once, before the animation finishes.
            scrollSmoothlyTo(-header.getHeight());
            listener.onRefresh();
        } else {
            scrollSmoothlyTo(footer.getHeight());
            listener.onLoadmore();
        }
    }

    /**
     * Shows the state on the side being pulled (both sides when going back to STATE_PULL).
     */
    private void setState(int state) {
        // Skipping an unchanged state stops moveBy from resetting the same text on every move.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (header != null && (pullingDown || state == STATE_PULL)) {
            header.setState(state);
        }
        if (footer != null && (!pullingDown || state == STATE_PULL)) {
            footer.setState(state);
        }
    }

    private void scrollSmoothlyTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        // The old animator has already been cancelled, so the view stays exactly where it is.
        if (getScrollY() == y) {
            return;
        }
        // Each frame scrolls the whole view, stepping in whole pixels from the current offset to y
        // over 250 ms.
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
