package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.Screens;
import com.jaltedex.algofox.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

/** Test helpers for the order screens: what the list shows, the drop-downs, the range picker. */
final class OrderScreens {
    private OrderScreens() { }

    static String records(Activity a) {
        return text(a, R.id.filterText);
    }

    /** Waits for "Records: n" and the list laid out with n rows. */
    static void waitForRecords(Activity a, int n) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StandInServer.waitFor(() -> records(a).equals("Records: " + n) && a.findViewById(R.id.progress).getVisibility() == View.GONE
                && (n == 0 || list.getAdapter().getItemCount() == n));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** A text view of the list's row at position. */
    static <T extends View> T row(Activity a, int position, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String items(Activity a, int dropDown) {
        ListAdapter adapter = ((MaterialAutoCompleteTextView) a.findViewById(dropDown)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(i == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return out.toString();
    }

    /**
     * Narrows a drop-down's entries by typed, as typing into it does, once it has entries, then picks the entry shown as
     * text.
     */
    static void pickNarrowed(Activity a, int dropDown, String typed, String text) {
        AutoCompleteTextView field = a.findViewById(dropDown);
        StandInServer.waitFor(() -> field.getAdapter() != null);
        boolean[] narrowed = {false};
        ((Filterable) field.getAdapter()).getFilter().filter(typed, count -> narrowed[0] = true);
        StandInServer.waitFor(() -> narrowed[0]);
        Screens.pick(a, dropDown, text);
    }

    /**
     * Makes the stand-in refuse mode and trading changes, then confirms the other mode on the header's two-mode toggle, which
     * shows the account's mode at kept, and flips its trading switch: each goes back to what the server keeps, and the
     * switch sends one update only.
     */
    static void refusedHeaderChangesGoBack(StandInServer stand, Activity a, int kept) {
        AtomicInteger statusCalls = new AtomicInteger();
        stand.server.route("PUT", "User/UpdateAppMode", request -> new StubServer.Reply(500, StubServer.message("refused")));
        stand.server.route("PUT", "User/UpdateTradeStatus", request -> {
            statusCalls.incrementAndGet();
            return new StubServer.Reply(500, StubServer.message("refused"));
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the toggle listens once the server's mode is applied
        ToggleSwitch mode = a.findViewById(R.id.tradingType);
        mode.getChildAt(1 - kept).performClick();
        Screens.tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> mode.getCheckedTogglePosition() == kept);
        CompoundButton trading = a.findViewById(R.id.tradingIsStarted);
        boolean before = trading.isChecked();
        trading.performClick();
        StandInServer.waitFor(() -> statusCalls.get() > 0 && trading.isChecked() == before);
        assertEquals(1, statusCalls.get());
    }

    /** Taps the calander card of the screen and opens the picker it starts. */
    static ActivityController<CalanderRangePicker> openPicker(Activity screen) {
        screen.findViewById(R.id.calander).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(CalanderRangePicker.class, next).setup();
    }

    /** The page (0 From, 1 To) of the picker: its date picker and wheels. */
    static View page(CalanderRangePicker picker, int position) {
        return picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == (position == 0 ? com.jaltedex.algofox.fragment.CalanderToORDER.class
                        : com.jaltedex.algofox.fragment.CalanderFromORDER.class))
                .findFirst().get().getView();
    }

    static void setDate(View page, int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((DatePicker) page.findViewById(R.id.cal)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Taps the wheel item (of R.id.h, R.id.m or R.id.ap) that reads text. */
    static void wheel(View page, int wheel, String text) {
        ViewGroup items = (ViewGroup) ((ViewGroup) page.findViewById(wheel)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i)).equals(text)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    /** Picks From daysFrom and To daysTo (relative to today, whole days) and taps Next, then Done. */
    static CalanderRangePicker pickRange(Activity screen, int daysFrom, int daysTo) {
        CalanderRangePicker picker = openPicker(screen).get();
        setDate(page(picker, 0), daysFrom);
        page(picker, 0).findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        setDate(page(picker, 1), daysTo);
        page(picker, 1).findViewById(R.id.button).performClick();
        return picker;
    }
}
