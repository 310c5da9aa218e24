/*
 * Loads, shows and saves a user's email and SMS notification switches for four trade events, using
 * one list fetched from the server. onCreate builds the UserService, and onCreateView inflates the
 * layout, binds views in init, starts fetch, and attaches listeners to eight rows and the save
 * button. fetch stores the returned list in the static data field and copies its flags into the
 * checkboxes. Each row then flips its checkbox and the matching flag in that list together. The
 * save button sends the whole list back with PutTradeNotificationSetting and reports the result in
 * a snackbar.
 */
package com.jaltedex.algofox.fragment.TradeSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradeNotificationData;
import com.jaltedex.algofox.retrofit.Services.UserService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TradeNotifications extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Clickable rows, one per event and channel; a tap anywhere on a row toggles the checkbox of
     * the same event and channel.
     */
    LinearLayout signalEmailRow , signalSmsRow , orderPlacedEmailRow , orderPlacedSmsRow
            , orderSkippedEmailRow , orderSkippedSmsRow , squareOffEmailRow ,squareOffSmsRow ;
    /**
     * Checkboxes that mirror the email and SMS flags of the list entries. They are changed only in
     * code, from fetch and the row listeners.
     */
    CheckBox signalEmailBox , signalSmsBox , orderPlacedEmailBox , orderPlacedSmsBox
            , orderSkippedEmailBox , orderSkippedSmsBox , squareOffEmailBox ,squareOffSmsBox ;
    private String mParam1;
    private String mParam2;
MaterialRippleLayout button;
    private UserService userService;
    Context context;
    /**
     * Static, so every instance of this fragment shares one list, which holds whatever the latest
     * successful fetch returned. It stays null until that first fetch, which is why the row
     * listeners return early on null. Going by the rows each index is wired to, entry 0 is signal
     * received, 1 is order placed, 2 is order skipped and 3 is square off.
     */
    private static List<TradeNotificationData.TradeNotification> data;
    public TradeNotifications() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle rather than fields, because the framework
     * restores that bundle when it recreates the fragment.
     */
    public static TradeNotifications newInstance(String param1, String param2) {
        TradeNotifications fragment = new TradeNotifications();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created through the empty constructor, so the
        // read is guarded.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The context is kept so that later network callbacks can resolve snackbar colours without
        // asking the fragment again.
        context = getContext();
        userService = new RetrofitClient().getClient(context).create(UserService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_trade_notifications, container, false);
        // init must run before fetch and the listeners, since both of them use the view fields it
        // assigns.
        init(view);
        // The request is asynchronous, so data and the checkboxes are filled only when the reply
        // arrives, after this view has been returned. Until then the rows do nothing.
        fetch();
        signalEmailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                // The checkbox's current state decides the toggle, and the list flag is written to
                // match it. For example, if orderSkippedSms is checked, a tap unchecks it and sets
                // entry 2's SMS flag to false. The list is what gets saved, so the two must change
                // together.
                if(signalEmailBox.isChecked()){
                    signalEmailBox.setChecked(false);
                    data.get(0).setEmail(false);
                }else {
                    signalEmailBox.setChecked(true);
                    data.get(0).setEmail(true);
                }
            }
        });
        orderPlacedEmailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(orderPlacedEmailBox.isChecked()){
                    orderPlacedEmailBox.setChecked(false);
                    data.get(1).setEmail(false);
                }else {
                    orderPlacedEmailBox.setChecked(true);
                    data.get(1).setEmail(true);
                }
            }
        });
        orderSkippedEmailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(orderSkippedEmailBox.isChecked()){
                    orderSkippedEmailBox.setChecked(false);
                    data.get(2).setEmail(false);
                }else {
                    orderSkippedEmailBox.setChecked(true);
                    data.get(2).setEmail(true);
                }
            }
        });
        squareOffEmailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(squareOffEmailBox.isChecked()){
                    squareOffEmailBox.setChecked(false);
                    data.get(3).setEmail(false);
                }else {
                    squareOffEmailBox.setChecked(true);
                    data.get(3).setEmail(true);
                }
            }
        });
        // The SMS rows follow the same pattern as the email rows and use the same indexes 0 to 3,
        // but write the SMS flag instead.
        signalSmsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(signalSmsBox.isChecked()){
                    signalSmsBox.setChecked(false);
                    data.get(0).setSms(false);
                }else {
                    signalSmsBox.setChecked(true);
                    data.get(0).setSms(true);
                }
            }
        });
        orderPlacedSmsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(orderPlacedSmsBox.isChecked()){
                    orderPlacedSmsBox.setChecked(false);
                    data.get(1).setSms(false);
                }else {
                    orderPlacedSmsBox.setChecked(true);
                    data.get(1).setSms(true);
                }
            }
        });
        orderSkippedSmsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(orderSkippedSmsBox.isChecked()){
                    orderSkippedSmsBox.setChecked(false);
                    data.get(2).setSms(false);
                }else {
                    orderSkippedSmsBox.setChecked(true);
                    data.get(2).setSms(true);
                }
            }
        });
        squareOffSmsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                if(squareOffSmsBox.isChecked()){
                    squareOffSmsBox.setChecked(false);
                    data.get(3).setSms(false);
                }else {
                    squareOffSmsBox.setChecked(true);
                    data.get(3).setSms(true);
                }
            }
        });
        // Nothing is sent as rows change. Only this button sends, and it sends every flag toggled
        // since the fetch in one request.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userService.PutTradeNotificationSetting(data).enqueue(new Callback<TradeNotificationData>() {
                    @Override
                    public void onResponse(Call<TradeNotificationData> call, Response<TradeNotificationData> response) {
                        // The snackbar is anchored to a view in the host activity, so nothing is
                        // shown once the user has left.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only a 2xx reply shows the green snackbar. Any other status shows
                        // nothing, and the local toggles stay as they are.
                        if(response.isSuccessful()) {
                            Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl),
                                    "Record Updated", Snackbar.LENGTH_SHORT);
                            snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.green_600)).show();
                        }else {
                            call.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<TradeNotificationData> call, Throwable t) {
                        // The cancel runs before the activity check, so it happens even when the
                        // user has already left. The red snackbar appears only while the activity
                        // still exists.
                        call.cancel();
                        if (getActivity() == null) {
                            return;
                        }
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl),
                                "Something went wrong", Snackbar.LENGTH_SHORT);
                        snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.red_600)).show();
                    }
                });
            }
        });
        return view;
    }
    private void fetch() {
        // The reply arrives after onCreateView has returned. Until it does, the checkboxes keep
        // their layout defaults.
        userService.GetTradeNotification().enqueue(new Callback<TradeNotificationData>() {
            @Override
            public void onResponse(Call<TradeNotificationData> call, Response<TradeNotificationData> response) {
                if (response.isSuccessful()) {
                    // Assumes a successful body holds a list of at least four entries in the event
                    // order above. If the reply is not 2xx, data and the checkboxes stay as they
                    // were.
                    data = response.body().getData();
                  // Each entry sets the email box and then the SMS box for its event. Indexes must
                  // match those used by the row listeners, or saving would write one event's
                  // choice into another.
                  signalEmailBox.setChecked(data.get(0).isEmail());
                    signalSmsBox.setChecked(data.get(0).isSms());
                  orderPlacedEmailBox.setChecked(data.get(1).isEmail());
                    orderPlacedSmsBox.setChecked(data.get(1).isSms());
                  orderSkippedEmailBox.setChecked(data.get(2).isEmail());
                    orderSkippedSmsBox.setChecked(data.get(2).isSms());
                  squareOffEmailBox.setChecked(data.get(3).isEmail());
                    squareOffSmsBox.setChecked(data.get(3).isSms());
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeNotificationData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Binds every row and checkbox by id. Each checkbox field must pair with the row of the same
     * event and channel, because the listeners rely on that pairing.
     */
    private void init(View view) {
        button = view.findViewById(R.id.BtnLogin);
        signalEmailRow = view.findViewById(R.id.signalReceivedemail);
        signalSmsRow = view.findViewById(R.id.signalReceivedsms);
        orderPlacedEmailRow = view.findViewById(R.id.orderPlacedemail);
        orderPlacedSmsRow = view.findViewById(R.id.orderPlacedsms);
        orderSkippedEmailRow = view.findViewById(R.id.orderSkippedemail);
        orderSkippedSmsRow = view.findViewById(R.id.orderSkippedsms);
        squareOffEmailRow = view.findViewById(R.id.squareOffAllemail);
        squareOffSmsRow = view.findViewById(R.id.squareOffAllsms);
        signalEmailBox = view.findViewById(R.id.c1);
        signalSmsBox = view.findViewById(R.id.c2);
        orderPlacedEmailBox = view.findViewById(R.id.c3);
        orderPlacedSmsBox = view.findViewById(R.id.c4);
        orderSkippedEmailBox = view.findViewById(R.id.c5);
        orderSkippedSmsBox = view.findViewById(R.id.c6);
        squareOffEmailBox = view.findViewById(R.id.c7);
        squareOffSmsBox = view.findViewById(R.id.c8);
    }

}
