/*
 * Lets the user pick an end date and time that may not come before the start kept in the shared
 * TimeLists object. Each time wheel stores its choice in TimeLists.endHour, endMin or endampm and
 * passes the result of check to doChange, which sets timeValid and the button text. Date picks go
 * through onDateChanged, which sets dateValid and turns the wheels on or off. A click that passes
 * both flags writes tempEndDate and TimeLists.flag, notifies the host through ApplyCalanderTime
 * and finishes the activity; the host activity must implement that interface, or onAttach throws.
 */
package com.jaltedex.algofox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.ApplyCalanderTime;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.webianks.library.scroll_choice.ScrollChoice;

import java.text.SimpleDateFormat;

/**
 * End date/time picker. Done acts only while both dateValid (picked date not before the date
 * held in TimeLists) and timeValid (start time not after end time) are true.
 */
public class CalanderFromORDER extends Fragment implements DatePicker.OnDateChangedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    public DatePicker datePicker;
    private ScrollChoice hour;
    private ScrollChoice min;
    private ScrollChoice merid;
    private MaterialTextView button;
    private String mParam1;

    public static CalanderFromORDER newInstance(String param1, String param2) {
        CalanderFromORDER fragment = new CalanderFromORDER();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam2;

    /**
     * Starts true, so until a wheel moves only the date decides whether Done acts.
     */
    private boolean timeValid = true;
    /**
     * Host activity, cast in onAttach; Done calls its application() once TimeLists holds the new
     * end.
     */
    ApplyCalanderTime applyCalander;
    /**
     * 12-hour pattern with an AM/PM marker. check() compares start and end through it when both
     * are on the same day.
     */
    SimpleDateFormat parser = new SimpleDateFormat("hh:mm aa");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Set on each view creation and on each date change; while it is false, onDateChanged also
     * keeps the time wheels disabled.
     */
    private boolean dateValid;

    @SuppressLint("SimpleDateFormat")
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_calander_from, container, false);
        dateValid = true;
        datePicker = view.findViewById(R.id.cal);
        hour = view.findViewById(R.id.h);
        min = view.findViewById(R.id.m);
        merid = view.findViewById(R.id.ap);
        button = view.findViewById(R.id.button);

        // The end wheels take their items from lists in TimeLists, and the item strings are what
        // get stored in endHour, endMin and endampm.
        hour.addItems(TimeLists.ho, 10);
        min.addItems(TimeLists.mi, 59);
        merid.addItems(TimeLists.me, 1);


        hour.setOnItemSelectedListener(new ScrollChoice.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ScrollChoice scrollChoice, int i, String s) {
                // Positions outside 0 to 11 are ignored. The selected string, not the index, is
                // stored, and both times are rebuilt as "hour:min marker" strings for check.
                if (i >= 0 && i <= 11) {
                    TimeLists.endHour = scrollChoice.getCurrentSelection();
                    doChange(check(TimeLists.hour + ":" + TimeLists.min + " " + TimeLists.ampm, TimeLists.endHour + ":" + TimeLists.endMin + " " + TimeLists.endampm));
                }

            }
        });


        min.setOnItemSelectedListener(new ScrollChoice.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ScrollChoice scrollChoice, int i, String s) {
                // Same pattern as the hour wheel, with positions 0 to 59 accepted.
                if (i >= 0 && i <= 59) {
                    TimeLists.endMin = scrollChoice.getCurrentSelection();
                    doChange(check(TimeLists.hour + ":" + TimeLists.min + " " + TimeLists.ampm, TimeLists.endHour + ":" + TimeLists.endMin + " " + TimeLists.endampm));
                }

            }
        });

        merid.setOnItemSelectedListener(new ScrollChoice.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ScrollChoice scrollChoice, int i, String s) {
                // Only the first two positions are accepted.
                if (i >= 0 && i <= 1) {

                    TimeLists.endampm = scrollChoice.getCurrentSelection();

                    doChange(check(TimeLists.hour + ":" + TimeLists.min + " " + TimeLists.ampm, TimeLists.endHour + ":" + TimeLists.endMin + " " + TimeLists.endampm));



                }

            }
        });
        // Opens on the start date held in TimeLists, with this fragment as the listener for later
        // picks.
        datePicker.init(TimeLists.year, TimeLists.month, TimeLists.day, this);

        // Compares the picked date with the start field by field: an earlier year, an earlier
        // month in the same year, or an earlier day in the same month and year is refused, and
        // anything else, including the same day, is valid. Unlike onDateChanged, this pass leaves
        // the wheels enabled and does not recheck the time.
        if (datePicker.getYear() < TimeLists.year) {
            dateValid = false;

            button.setTextColor(Color.GRAY);
            button.setText("Select a proper date");

        } else if (datePicker.getMonth() < TimeLists.month && datePicker.getYear() == TimeLists.year) {
            dateValid = false;
            button.setTextColor(Color.GRAY);
            button.setText("Select a proper date");


        } else if (datePicker.getDayOfMonth() < TimeLists.day && datePicker.getMonth() == TimeLists.month && datePicker.getYear() == TimeLists.year) {
            dateValid = false;

            button.setTextColor(Color.GRAY);
            button.setText("Select a proper date");
        } else {
            dateValid = true;
            button.setText("Done");
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.green_400));

        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While either flag is false a click does nothing, and the button text already
                // names the part that is wrong.
                if (dateValid && timeValid) {

                    // Marks the range as confirmed; once this is set, CalanderToORDER stops
                    // copying its picker's date into TimeLists.
                    TimeLists.flag = true;
                    // DatePicker months are zero-based, so one is added before the lookup in
                    // TimeLists.map; the text reads "<day> <map entry>, <year> <hour>:<min>
                    // <marker>".
                    TimeLists.tempEndDate = datePicker.getDayOfMonth() + " " + TimeLists.map.get(datePicker.getMonth() + 1) + ", " + datePicker.getYear() + " " + TimeLists.endHour + ":" + TimeLists.endMin + " " + TimeLists.endampm;
                    // Runs only after tempEndDate holds the new end; the host's application() and
                    // finish then close the flow.
                    TimeLists.assignNew();
                    TimeLists.getPrintableString();
                    applyCalander.application();
                    getActivity().finish();

                }

            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // If the cast fails, a new ClassCastException carrying the context's text is thrown.
            applyCalander = (ApplyCalanderTime) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement DialogListener");

        }
    }

    void doChange(boolean check) {

        // Wheel listeners can fire while the fragment has no context; returning early avoids
        // ContextCompat.getColor without one and leaves timeValid unchanged.
        if (getContext() == null) {
            return;
        }
        // A valid time shows Done only when the date is also valid, so a date message stays in
        // place; an invalid time replaces the text in every case.
        if (check) {
            timeValid = true;
            if (dateValid) {
                button.setText("Done");
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.green_400));
            }

        } else {
            timeValid = false;
            button.setTextColor(Color.GRAY);
            button.setText("Select a proper time");
        }
    }

    /**
     * Returns true when fromTime is not after toTime, equal times included: "09:30 AM" to "11:15
     * AM" is true, "02:00 PM" to "11:00 AM" is false. An end on another day than the start is
     * true, as any time is then after the start (an earlier day is refused by dateValid). Any parse
     * failure returns false, which blocks Done.
     */
    boolean check(String fromTime, String toTime) {
        if (datePicker.getDayOfMonth() != TimeLists.day || datePicker.getMonth() != TimeLists.month || datePicker.getYear() != TimeLists.year) {
            return true;
        }
        try {
            // The pattern has no date part, so both strings parse onto the same default day and
            // after() compares only the clock times.
            if (parser.parse(fromTime).after(parser.parse(toTime))) {

                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Resets the picker to the date now held in TimeLists and keeps this fragment as its listener.
     * init does not call the listener, so the date and time are checked again here against the
     * start, which may have changed.
     */
    public void check() {
        datePicker.init(TimeLists.year, TimeLists.month, TimeLists.day, this);
        onDateChanged(datePicker, TimeLists.year, TimeLists.month, TimeLists.day);


    }


    @Override
    public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {

        // Same field-by-field test as in onCreateView. On a refused date the three wheels are also
        // disabled so no end time can be picked, while timeValid keeps its last value.
        if (datePicker.getYear() < TimeLists.year) {
            dateValid = false;
            button.setTextColor(Color.GRAY);
            button.setText("Select a proper date");
            hour.setEnabled(false);
            min.setEnabled(false);
            merid.setEnabled(false);

        } else if (datePicker.getMonth() < TimeLists.month && datePicker.getYear() == TimeLists.year) {
            dateValid = false;

            button.setTextColor(Color.GRAY);
            button.setText("Select a proper date");
            hour.setEnabled(false);
            min.setEnabled(false);
            merid.setEnabled(false);


        } else if (datePicker.getDayOfMonth() < TimeLists.day && datePicker.getMonth() == TimeLists.month && datePicker.getYear() == TimeLists.year) {
            dateValid = false;

            button.setTextColor(Color.GRAY);
            button.setText("Select a proper date");
            hour.setEnabled(false);
            min.setEnabled(false);
            merid.setEnabled(false);

        } else {
            dateValid = true;
            hour.setEnabled(true);
            min.setEnabled(true);
            merid.setEnabled(true);

            // The time is checked again, since on a later day any end time is after the start.
            doChange(check(TimeLists.hour + ":" + TimeLists.min + " " + TimeLists.ampm, TimeLists.endHour + ":" + TimeLists.endMin + " " + TimeLists.endampm));

        }

    }

}
