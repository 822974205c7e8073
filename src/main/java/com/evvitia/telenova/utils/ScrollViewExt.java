/*
 * ScrollView that reports scroll changes to one optional ScrollViewListener and can turn off touch
 * scrolling. Disabling scrolling only stops touch handling; scrollTo and other scroll calls made
 * from code are not overridden and still work.
 */
package com.evvitia.telenova.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evvitia.telenova.interfaces.ScrollViewListener;

public class ScrollViewExt extends ScrollView {


    /**
     * At most one listener; setting a new one replaces the old, and null stops reporting.
     */
    private ScrollViewListener scrollViewListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged (this, x, y, oldx, oldy);
        }
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    /**
     * Scrolling is on by default.
     */
    private boolean enableScrolling = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the touch stream for the children instead of starting a drag.
        if(isEnableScrolling())
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, the view consumes no touches, so drags do not scroll it.
        if(isEnableScrolling())
            return super.onTouchEvent(ev);
        else
            return false;
    }
}
