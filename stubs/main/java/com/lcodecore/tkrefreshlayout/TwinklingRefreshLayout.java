// Stand-in for TwinklingRefreshLayout (com.lcodecore, not served by any registry): a pull down at
// the top shows the header and, on release, calls onRefresh; a pull up at the bottom shows the
// bottom view and calls onLoadMore. finishRefreshing and finishLoadmore hide them again.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    /**
     * A fixed 60-pixel pull and an edge view that simply turns visible, whereas the library grows
     * the header with the drag and takes its heights in dp from setters such as setHeaderHeight.
     */
    private static final int PULL_DISTANCE = 60;
    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter listener;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        headerView = addEdgeView(headerView, view, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setBottomView(View view) {
        bottomView = addEdgeView(bottomView, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private View addEdgeView(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        show(headerView, false);
    }

    public void finishLoadmore() {
        show(bottomView, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(event.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View pulled = pulled(event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                show(pulled, true);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled != null && listener != null) {
                    if (pulled == headerView) {
                        listener.onRefresh(this);
                    } else {
                        listener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The header or bottom view that a pull of dy pixels shows, or null. */
    private View pulled(float dy) {
        View content = getChildAt(0);
        if (dy > PULL_DISTANCE && (content == null || !content.canScrollVertically(-1))) {
            return headerView;
        }
        if (dy < -PULL_DISTANCE && (content == null || !content.canScrollVertically(1))) {
            return bottomView;
        }
        return null;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
