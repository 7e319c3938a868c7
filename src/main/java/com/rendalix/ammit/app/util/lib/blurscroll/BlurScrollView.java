/*
 * Relays scroll offsets to one registered listener. A caller registers it through the setter, and
 * each later scroll change passes the view itself with the new and old offsets. The listener field
 * is the only state kept beyond ScrollView's own.
 */
package com.rendalix.ammit.app.util.lib.blurscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BlurScrollView extends ScrollView {

    /**
     * Receives the new horizontal and vertical offsets (l, t) and the previous ones (oldl, oldt),
     * in pixels.
     */
    public interface OnScrollViewListener {
        void onScrollChanged(BlurScrollView v, int l, int t, int oldl, int oldt);
    }

    private OnScrollViewListener mOnScrollViewListener;

    public BlurScrollView(Context context) {
        super(context);
    }

    public BlurScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null stops notifications.
     */
    public void setOnScrollViewListener(OnScrollViewListener l) {
        this.mOnScrollViewListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A scroll before any listener is set notifies no one. The listener is notified before the
        // superclass handles the change.
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
