/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * serves: the members the app calls, written from its callers. Told which day was tapped.
 */
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public interface HorizontalCalendarListener {

    void onDateSelected(Calendar date, int position);
}
