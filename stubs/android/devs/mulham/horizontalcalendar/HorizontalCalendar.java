/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves: the members the app calls, written from its callers. Fills the HorizontalCalendarView
 * found under the id given with one cell per day of the range (top / middle / bottom texts in the
 * formats asked), selects the default date, and on a tap selects that day and calls the listener.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Expands the range into one midnight-truncated Calendar per day, both ends included, and adds one
 * DayCell per day to the strip inside the view found by id. A range from Monday 15:00 to Wednesday
 * 09:00 therefore gives three cells. The default date is then selected only if it falls inside the
 * range; otherwise nothing starts selected. select clears the previous cell's highlight before
 * highlighting the new one and asks the view to centre it. build reads both range ends, so range
 * must be called first.
 */
public class HorizontalCalendar {

    private final Builder builder;
    private final HorizontalCalendarView calendarView;
    private final List<Calendar> dates = new ArrayList<>();
    private final List<DayCell> cells = new ArrayList<>();
    private int selected = -1;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        this.builder = builder;
        calendarView = (HorizontalCalendarView) builder.activity.findViewById(builder.viewId);
        calendarView.datesOnScreen = builder.datesOnScreen;

        Calendar day = startOfDay(builder.startDate);
        Calendar last = startOfDay(builder.endDate);
        while (!day.after(last)) {
            dates.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < dates.size(); i++) {
            DayCell cell = new DayCell(i);
            cells.add(cell);
            calendarView.days.addView(cell.layout,
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        int index = indexOf(builder.defaultSelectedDate);
        if (index >= 0) {
            select(index);
        }
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Both sides are cut to midnight before comparing milliseconds, so any time on a day in the
     * range matches that day; null gives -1.
     */
    private int indexOf(Calendar date) {
        if (date == null) {
            return -1;
        }
        Calendar day = startOfDay(date);
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).getTimeInMillis() == day.getTimeInMillis()) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        if (selected >= 0) {
            cells.get(selected).setSelected(false);
        }
        selected = index;
        cells.get(index).setSelected(true);
        calendarView.centreOn(index);
    }

    private static Calendar startOfDay(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** One day: the three texts above a bar drawn in the selector colour when selected. */
    private class DayCell {

        final LinearLayout layout;
        final TextView[] texts = new TextView[3];
        final View selector;

        DayCell(final int position) {
            ConfigBuilder config = builder.config;
            layout = new LinearLayout(builder.activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            String[] formats = {config.formatTopText, config.formatMiddleText, config.formatBottomText};
            boolean[] shown = {config.showTopText, true, config.showBottomText};
            for (int i = 0; i < 3; i++) {
                texts[i] = new TextView(builder.activity);
                texts[i].setGravity(Gravity.CENTER);
                texts[i].setText(new SimpleDateFormat(formats[i], Locale.getDefault())
                        .format(dates.get(position).getTime()));
                texts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSizes[i]);
                texts[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
                layout.addView(texts[i], new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            selector = new View(builder.activity);
            int barHeight = (int) (3 * builder.activity.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
            barParams.topMargin = barHeight;
            layout.addView(selector, barParams);
            setSelected(false);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (calendarListener != null) {
                        // A copy is passed, so a listener that changes the Calendar it receives
                        // leaves the stored dates untouched.
                        calendarListener.onDateSelected((Calendar) dates.get(position).clone(), position);
                    }
                }
            });
        }

        void setSelected(boolean isSelected) {
            ConfigBuilder config = builder.config;
            for (TextView text : texts) {
                text.setTextColor(isSelected ? config.selectedTextColor : config.textColor);
            }
            selector.setBackgroundColor(isSelected ? config.selectorColor : Color.TRANSPARENT);
        }
    }

    public static class Builder {

        final Activity activity;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        int datesOnScreen = 5;
        Calendar defaultSelectedDate = Calendar.getInstance();
        final ConfigBuilder config = new ConfigBuilder(this);

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar date) {
            defaultSelectedDate = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    /** Look of the day cells; end() goes back to the Builder. */
    public static class ConfigBuilder {

        private final Builder builder;
        String formatTopText = "MMM";
        String formatMiddleText = "dd";
        String formatBottomText = "EEE";
        boolean showTopText = true;
        boolean showBottomText = true;
        int textColor = Color.LTGRAY;
        int selectedTextColor = Color.WHITE;
        float[] textSizes = {14f, 24f, 14f};
        int selectorColor = Color.WHITE;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder formatTopText(String format) {
            formatTopText = format;
            return this;
        }

        public ConfigBuilder formatMiddleText(String format) {
            formatMiddleText = format;
            return this;
        }

        public ConfigBuilder formatBottomText(String format) {
            formatBottomText = format;
            return this;
        }

        public ConfigBuilder showTopText(boolean show) {
            showTopText = show;
            return this;
        }

        public ConfigBuilder showBottomText(boolean show) {
            showBottomText = show;
            return this;
        }

        public ConfigBuilder textColor(int textColor, int selectedTextColor) {
            this.textColor = textColor;
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        /** Sizes in sp of the top, middle and bottom texts. */
        public ConfigBuilder textSize(float top, float middle, float bottom) {
            textSizes = new float[] {top, middle, bottom};
            return this;
        }

        public ConfigBuilder selectorColor(int selectorColor) {
            this.selectorColor = selectorColor;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
