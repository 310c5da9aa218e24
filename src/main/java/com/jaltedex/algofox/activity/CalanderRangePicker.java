/*
 * Shows a two-page tab picker for a start and end date and time in a window smaller than the
 * screen, then passes the range to the screen that opened it. onCreate resets the shared TimeLists
 * times to a full day and links a ViewPager of the two fragments to a TabLayout. Leaving the first
 * tab stores the start as TimeLists.tempStartDate and relabels that tab. apply() turns to the
 * second page, and application() calls the opener chosen by the static id.
 */
package com.jaltedex.algofox.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.ApplyCalanderTime;
import com.jaltedex.algofox.classes.singleton.OrderFragmentHolder;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.jaltedex.algofox.fragment.CalanderFromORDER;
import com.jaltedex.algofox.fragment.CalanderToORDER;

public class CalanderRangePicker extends AppCompatActivity implements CalanderToORDER.ChangeTab, ApplyCalanderTime {
    /**
     * Each fragment is created once per activity and returned by the adapter, so the check() calls
     * in the tab listener reach the same instances the pager shows.
     */
    CalanderFromORDER calanderFromORDER = new CalanderFromORDER();
    CalanderToORDER calanderToORDER = new CalanderToORDER();
    /**
     * Set by the screen that opens the picker. 1 is Orders, 2 is Trades, 3 is OrderLogs and 4 is the
     * Orders fragment held in OrderFragmentHolder. Any other value makes application() do nothing.
     */
    public static int id;

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private Adapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander_range_picker);

        // These are written on every creation, so a start or end time left in the static TimeLists
        // by an earlier pick is replaced by the full day, 12:00 AM to 11:59 PM.
        TimeLists.endHour = "11";
        TimeLists.endMin = "59";
        TimeLists.endampm = "PM";

        TimeLists.hour = "12";
        TimeLists.min = "00";
        TimeLists.ampm = "AM";

        mViewPager = findViewById(R.id.main_tabs_pager);
        tabLayout = findViewById(R.id.mainTab);

        adapter = new Adapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

        mViewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(mViewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 is titled To. Selecting it calls check() on calanderFromORDER, which is
                // the fragment the adapter places on page 1.
                if (tab.getPosition() == 1) { //To
                    calanderFromORDER.check();
                } else {
                    // Returning to page 0 puts back its plain title, replacing the date label set
                    // when that tab was left.
                    tab.setText("From");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    // For day 5, hour 12, min 00 and AM, the string is 5, the map's entry for key
                    // month + 1, a comma, the year and then 12:00 AM.
                    TimeLists.tempStartDate = TimeLists.day + " " + TimeLists.map.get(TimeLists.month + 1) + ", " + TimeLists.year + " " + TimeLists.hour + ":" + TimeLists.min + " " + TimeLists.ampm;

                    calanderFromORDER.check();
                    // It uses the same parts as tempStartDate but puts a line break before the
                    // time, so the tab shows the date and the time on two lines.
                    tab.setText(TimeLists.day + " " + TimeLists.map.get(TimeLists.month + 1) + ", " + TimeLists.year + "\n" + TimeLists.hour + ":" + TimeLists.min + " " + TimeLists.ampm);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the window to 90% of the screen width and 80% of its height. A 1080 by 2340
        // display gives 972 by 1872 pixels.
        getWindow().setLayout((int) (width * .9), (int) (height * .8));

    }


    @Override
    public void apply() {
        // The TabLayout follows the pager, so this fires onTabUnselected for tab 0, which stores
        // the start date, before the To page shows.
        mViewPager.setCurrentItem(1);
    }



    public class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }


        @Override
        public Fragment getItem(int position) {
            // Page 0, titled From, holds calanderToORDER, and page 1, titled To, holds
            // calanderFromORDER. The null case is not reached while getCount returns 2.
            switch (position) {
                case 0:
                    return calanderToORDER;
                case 1:
                    return calanderFromORDER;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "From";
                case 1:
                    return "To";
                default:
                    return null;

            }
        }
    }


    @Override
    public void application() {
        switch (id) {
            case 1:
                Orders.calanderFilter();
                break;
            case 2:
                Trades.calanderFilter();
                break;
            case 3:
                OrderLogs.calanderFilter();
                break;
            case 4:
                // Uses the instance that DashboardActivity.orders stores in
                // OrderFragmentHolder.order.
                OrderFragmentHolder.order.updateCaladerFilter();
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this closing animation replaces the default one.
        overridePendingTransition(R.anim.anim_out, R.anim.slide_down);
    }
}
