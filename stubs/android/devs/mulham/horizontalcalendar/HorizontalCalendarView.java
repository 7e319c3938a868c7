/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves: written from the app's callers. The view a layout places for HorizontalCalendar: a
 * horizontal strip of day cells that HorizontalCalendar fills; each cell is one Nth of its width.
 */
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalCalendarView extends HorizontalScrollView {

    final LinearLayout days;
    int datesOnScreen = 5;
    private int pendingCentre = -1;

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        days = new LinearLayout(context);
        days.setOrientation(LinearLayout.HORIZONTAL);
        addView(days, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellWidth = MeasureSpec.getSize(widthMeasureSpec) / datesOnScreen;
        for (int i = 0; i < days.getChildCount(); i++) {
            View day = days.getChildAt(i);
            if (day.getLayoutParams().width != cellWidth) {
                day.getLayoutParams().width = cellWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingCentre >= 0) {
            scrollTo(scrollXFor(pendingCentre), 0);
            pendingCentre = -1;
        }
    }

    /** Scrolls so that the day at index is in the middle of the strip (at the next layout if none yet). */
    void centreOn(int index) {
        if (isLaidOut()) {
            smoothScrollTo(scrollXFor(index), 0);
        } else {
            pendingCentre = index;
        }
    }

    private int scrollXFor(int index) {
        View day = days.getChildAt(index);
        return day.getLeft() - (getWidth() - day.getWidth()) / 2;
    }
}
