package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.activity.OrderScreens.items;
import static com.jaltedex.algofox.activity.OrderScreens.pick;
import static com.jaltedex.algofox.activity.OrderScreens.records;
import static com.jaltedex.algofox.activity.OrderScreens.row;
import static com.jaltedex.algofox.activity.OrderScreens.waitForRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @Before
    public void setUp() {
        stand.logIn();
        Ids.tradeStaus = false;
    }

    private Orders open() {
        Orders a = Robolectric.buildActivity(Orders.class).setup().get();
        waitForRecords(a, 3);
        return a;
    }

    @Test
    public void opensOnTodaysOrdersAsCards() {
        Orders a = open();
        assertEquals("Records: 3", records(a));
        assertEquals(View.GONE, a.findViewById(R.id.nothingFound).getVisibility());
        // newest first: 01:30 PM NIFTY (open), 10:05 AM BANKNIFTY (rejected), 09:20 AM NIFTY
        assertEquals("NIFTY", row(a, 0, R.id.symbol).getText().toString());
        assertEquals("COVER", row(a, 0, R.id.type).getText().toString());
        assertEquals("Today at 01:30 PM", row(a, 0, R.id.expiryDate).getText().toString());
        assertEquals("Open", row(a, 0, R.id.status).getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.green_800), row(a, 0, R.id.status).getCurrentTextColor());
        assertEquals("Rejected", row(a, 1, R.id.status).getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.red_800), row(a, 1, R.id.status).getCurrentTextColor());
    }
}
