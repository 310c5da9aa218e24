/*
 * Lets the user pick a start date and time, writing each change straight into the shared TimeLists
 * object, where CalanderFromORDER reads it as the lower bound for the end. The wheels and the date
 * picker update TimeLists as they move. The button only asks the host to move on through
 * ChangeTab.apply, and cancel finishes the activity. The host activity must implement ChangeTab,
 * or onAttach throws.
 */
package com.jaltedex.algofox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.webianks.library.scroll_choice.ScrollChoice;

import java.util.Calendar;

public class CalanderToORDER extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MaterialTextView cancel;
    private MaterialTextView button;
    private String mParam1;

    public static CalanderToORDER newInstance(String param1, String param2) {
        CalanderToORDER fragment = new CalanderToORDER();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam2;
    private DatePicker datePicker;
    private ScrollChoice hour;
    private ScrollChoice min;
    private ScrollChoice merid;
    /**
     * Host activity, cast in onAttach; the button calls its apply().
     */
    private ChangeTab changeTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calander_to, container, false);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        datePicker = view.findViewById(R.id.cal);
        hour = view.findViewById(R.id.h);
        min = view.findViewById(R.id.m);
        merid = view.findViewById(R.id.ap);
        button = view.findViewById(R.id.button);

        hour.addItems(TimeLists.ho, 11);
        min.addItems(TimeLists.mi, 0);
        merid.addItems(TimeLists.me, 0);

        // Copies the wheels' starting selections into TimeLists at once, so the start time has
        // values even if the user never scrolls; CalanderFromORDER builds its comparison strings
        // from these fields.
        TimeLists.ampm = merid.getCurrentSelection();
        TimeLists.min = min.getCurrentSelection();
        TimeLists.hour = hour.getCurrentSelection();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is the first month; this day becomes the
        // earliest the picker allows.
        calendar.set(2000, 0, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
        // Until CalanderFromORDER's Done sets TimeLists.flag, the picker's current date is stored
        // as the start. After that the stored date is kept, so the picker reopens on it.
        if (!TimeLists.flag) {
            TimeLists.assignToDate(datePicker.getDayOfMonth(), datePicker.getMonth(), datePicker.getYear());

        }


        // Opens on the date in TimeLists, and each later pick stores the new day, zero-based month
        // and year through assignToDate.
        datePicker.init(TimeLists.year, TimeLists.month, TimeLists.day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                TimeLists.assignToDate(datePicker.getDayOfMonth(), datePicker.getMonth(), datePicker.getYear());
            }
        });

        hour.setOnItemSelectedListener(new ScrollChoice.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ScrollChoice scrollChoice, int i, String s) {
                // Each of the three wheels ignores positions outside its range and stores the
                // selected string, not the index.
                if (i >= 0 && i <= 11) {
                    TimeLists.hour = scrollChoice.getCurrentSelection();
                }

            }
        });

        min.setOnItemSelectedListener(new ScrollChoice.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ScrollChoice scrollChoice, int i, String s) {
                if (i >= 0 && i <= 59) {
                    TimeLists.min = scrollChoice.getCurrentSelection();
                }

            }
        });

        merid.setOnItemSelectedListener(new ScrollChoice.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ScrollChoice scrollChoice, int i, String s) {
                if (i >= 0 && i <= 1) {
                    TimeLists.ampm = scrollChoice.getCurrentSelection();

                }

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves nothing itself: TimeLists already holds the latest picks, and the host's
                // apply() decides what follows.
                changeTab.apply();

            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // If the cast fails, a new ClassCastException naming the context is thrown.
            changeTab = (ChangeTab) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement DialogListener");

        }
    }

    /**
     * Callback to the host activity, called when the start is confirmed with the button.
     */
    public interface ChangeTab {

        void apply();

    }

}
