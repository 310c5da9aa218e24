package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.pick;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.openPicker;
import static com.jaltedex.algofox.activity.OrderScreens.page;
import static com.jaltedex.algofox.activity.OrderScreens.pickRange;
import static com.jaltedex.algofox.activity.OrderScreens.row;
import static com.jaltedex.algofox.activity.OrderScreens.setDate;
import static com.jaltedex.algofox.activity.OrderScreens.waitForRecords;
import static com.jaltedex.algofox.activity.OrderScreens.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.TimeLists;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalanderRangePickerTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @Before
    public void setUp() {
        stand.logIn();
        // The range and picker id are statics shared across tests, so each test starts from the
        // default range with id 0. A Done reached from the orders screen leaves id at 1.
        TimeLists.assignDefault();
        TimeLists.flag = false;
        CalanderRangePicker.id = 0;
        // the framework's DatePicker opens on Robolectric's clock, which starts in 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** today plus days, as the server gets it */
    private static String day(int days, String time) {
        // day applies the offset to the current calendar and joins the yyyy-MM-dd date, a T and
        // the given time. For example, day(1, "21:59:59") is tomorrow's date followed by
        // T21:59:59.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime()) + "T" + time;
    }

    private static String printed(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // printed renders the day, short English month and year, then a comma and the time. A
        // fifth of March prints as 5 Mar, the year, then ", 12:00 AM".
        return new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(c.getTime()) + ", " + time;
    }

    @Test
    public void doneReloadsTheOrdersWithThePickedRange() {
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        waitForRecords(orders, 3);
        TextView range = orders.findViewById(R.id.calanderText);
        // The default label runs from today's 12:00 AM to today's 11:59 PM.
        assertEquals(printed(0, "12:00 AM") + " - " + printed(0, "11:59 PM"), range.getText().toString());

        // The start day moves one day back and the end stays on today.
        CalanderRangePicker picker = pickRange(orders, -1, 0);
        assertEquals(1, CalanderRangePicker.id);
        assertTrue(picker.isFinishing());
        // Widening the range to yesterday brings in one more order, four rows in all. That order
        // is the fourth row, shown relative to today.
        waitForRecords(orders, 4);
        assertEquals(printed(-1, "12:00 AM") + " - " + printed(0, "11:59 PM"), range.getText().toString());
        assertEquals("Yesterday at 02:10 PM", text(row(orders, 3, R.id.expiryDate)));
    }

    @Test
    public void doneWaitsForAnEndAfterTheStart() {
        CalanderRangePicker picker = Robolectric.buildActivity(CalanderRangePicker.class).setup().get();
        View from = page(picker, 0);
        // The start page is set to 10 PM. Its button moves on to the second tab and labels the
        // first tab with the start: full month name, then the time on a second line.
        wheel(from, R.id.h, "10");
        wheel(from, R.id.ap, "PM");
        from.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = picker.findViewById(R.id.mainTab);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(new SimpleDateFormat("d MMMM, yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + "\n10:00 PM",
                tabs.getTabAt(0).getText().toString());

        View to = page(picker, 1);
        assertEquals("Done", text(to, R.id.button));
        // The end stays on today but its hour of 09 falls before the 10 PM start. The button text
        // turns into a prompt, and tapping it leaves the picker open.
        wheel(to, R.id.h, "09");
        assertEquals("Select a proper time", text(to, R.id.button));
        to.findViewById(R.id.button).performClick();
        assertFalse(picker.isFinishing());

        // An end date one day back lies before the start day, so the prompt asks for a date
        // instead.
        setDate(to, -1);
        assertEquals("Select a proper date", text(to, R.id.button));
        to.findViewById(R.id.button).performClick();
        assertFalse(picker.isFinishing());

        // a later day allows an earlier time of day
        setDate(to, 1);
        assertEquals("Done", text(to, R.id.button));
        to.findViewById(R.id.button).performClick();
        assertTrue(picker.isFinishing());
        // The start keeps its whole minute, 10 PM giving 22:00:00. The end page began at 11:59 PM,
        // so changing only its hour to 09 gives 21:59:59 on the next day.
        assertEquals(day(0, "22:00:00"), TimeLists.startDate);
        assertEquals(day(1, "21:59:59"), TimeLists.endDate);
    }

    @Test
    public void cancelKeepsTheRangeAndLeavesTheDefaultSort() {
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        waitForRecords(orders, 3);
        ((View) orders.findViewById(R.id.strikeImg).getParent()).performClick(); // price, ascending
        waitForRecords(orders, 3);
        // The range is snapshotted so the check after Cancel can compare against it.
        String range = TimeLists.startDate + TimeLists.endDate;

        CalanderRangePicker picker = openPicker(orders).get();
        // Cancel finishes the picker without touching TimeLists and leaves no progress view
        // showing.
        page(picker, 0).findViewById(R.id.cancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(range, TimeLists.startDate + TimeLists.endDate);
        assertEquals(View.GONE, orders.findViewById(R.id.progress).getVisibility());

        // The scrip filter's choices come from a server reply, so picking must wait for its
        // adapter.
        StandInServer.waitFor(() -> ((AutoCompleteTextView) orders.findViewById(R.id.scripsFilter)).getAdapter() != null);
        // Picking a scrip reloads with that scrip's two orders. The newest comes first here, not
        // the cheapest, so the reload uses the default sort instead of the price sort chosen
        // earlier.
        pick(orders, R.id.scripsFilter, "Momentum");
        waitForRecords(orders, 2);
        assertEquals("22210.0", text(row(orders, 0, R.id.price))); // newest first
    }
}
