/*
 * Lets the user switch four signal options, each a row with a checkbox, and save them.
 * onCreateView binds the views, starts fetchData and sets the handlers; fetchData's success stores
 * the record in the static data field and sets each checkbox from it. Each row click flips its
 * checkbox and writes the new state into data, and the save button sends data as it stands with
 * PutTradeSignals. Because data is static, a record fetched by one instance is seen and edited by
 * every other.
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
import com.jaltedex.algofox.retrofit.Services.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signals extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * Captured in onCreate and used later for snackbar colours inside callbacks.
     */
    Context context;
    private UserService userService;
    MaterialRippleLayout button;
    CheckBox adminCheckBox;
    CheckBox watchlistSelfCheckBox;
    CheckBox watchlistAdminCheckBox;
    CheckBox localPcCheckBox;
    LinearLayout adminLayout;
    LinearLayout watchlistSelfLayout;
    LinearLayout watchlistAdminLayout;
    LinearLayout localPcLayout;
    // The response class shares this fragment's simple name, so it is written out with its package
    private static com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals.SignalsData data;



    public Signals() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments Bundle so onCreate can read them after recreation.
     */
    public static Signals newInstance(String param1, String param2) {
        Signals fragment = new Signals();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        context = getContext();
        userService = new RetrofitClient().getClient(context).create(UserService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signals, container, false);

        // Binds every view before fetchData and the handlers below use them.
        init(view);
        // data is assigned only when this response succeeds. Every row handler and the save button
        // write to or send it, so the row handlers do nothing until that response.
        fetchData();

        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // Sets both the flag and the box to the opposite of the box's current state, so
                // they stay equal. Example: a checked box gives flag false and an unchecked box.
                if(adminCheckBox.isChecked())
                {
                    data.setAdmin(false);
                    adminCheckBox.setChecked(false);
                }else
                {
                    data.setAdmin(true);
                    adminCheckBox.setChecked(true);
                }
            }
        });

        localPcLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // Same toggle as the admin row, for the local PC flag.
                if(localPcCheckBox.isChecked())
                {
                    data.setLocalPC(false);
                    localPcCheckBox.setChecked(false);
                }
                else
                {
                    data.setLocalPC(true);
                    localPcCheckBox.setChecked(true);
                }
            }
        });

        watchlistSelfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // Flips the box first and then copies its new state, which ends the same as the
                // if-else form above: unchecked becomes checked with the flag true.
                watchlistSelfCheckBox.setChecked(!watchlistSelfCheckBox.isChecked());
                data.setWatchlistSelf(watchlistSelfCheckBox.isChecked());

            }
        });

        watchlistAdminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // Same flip-then-copy order; swapping the two lines would store the old state.
                watchlistAdminCheckBox.setChecked(!watchlistAdminCheckBox.isChecked());
                data.setWatchlistAdmin(watchlistAdminCheckBox.isChecked());
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the record as the row handlers left it; they already wrote each toggle
                // into it, so no view is read here.
                userService.PutTradeSignals(data).enqueue(new Callback<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals>() {
                    @Override
                    public void onResponse(Call<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals> call, Response<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals> response) {
                        // The anchor is looked up in the host activity, so nothing is shown once
                        // the user has left.
                        if (getActivity() == null) {
                            return;
                        }
                        if(response.isSuccessful()){
                            Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Record Updated", Snackbar.LENGTH_SHORT)
                                    .setBackgroundTint(ContextCompat.getColor(context, R.color.green_600))
                                    .show();
                        }else {
                            // A non-success reply shows no snackbar; only a failed call does.
                            call.cancel();
                        }
                    }

                    // Cancel runs before the activity check, so it happens even when no snackbar
                    // can be shown.
                    @Override
                    public void onFailure(Call<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals> call, Throwable t) {
                        call.cancel();
                        if (getActivity() == null) {
                            return;
                        }
                        Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Something went wrong", Snackbar.LENGTH_SHORT)
                                .setBackgroundTint(ContextCompat.getColor(context, R.color.red_600))
                                .show();
                    }
                });

            }
        });
        return view;
    }

    private void fetchData() {
        userService.GetSignalTrade().enqueue(new Callback<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals>() {
            @Override
            public void onResponse(Call<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals> call, Response<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals> response) {
                if(response.isSuccessful())
                {
                    // Replaces the shared record, dropping any toggles made on the earlier one.
                    data = response.body().getData();
                    // Boxes are set from the record only here; the row handlers keep them in step
                    // after this.
                    adminCheckBox.setChecked(data.isAdmin());
                    localPcCheckBox.setChecked(data.isLocalPC());
                    watchlistSelfCheckBox.setChecked(data.isWatchlistSelf());
                    watchlistAdminCheckBox.setChecked(data.isWatchlistAdmin());
                }else {
                    // Leaves data as it was, null if no fetch has succeeded, so the row clicks
                    // keep returning early.
                    call.cancel();
                }

            }

            @Override
            public void onFailure(Call<com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.Signals> call, Throwable t) {
                call.cancel();
            }
        });
    }

    private void init(View view) {
        // Each row pairs a box with a layout: c1 with admin, c6 with localpc, c3 with mywatchlist,
        // c4 with admin_watchlist.
        adminCheckBox =  view.findViewById(R.id.c1);
        localPcCheckBox =  view.findViewById(R.id.c6);
        button = view.findViewById(R.id.BtnLogin);
        adminLayout =view.findViewById(R.id.admin);
        localPcLayout =view.findViewById(R.id.localpc);
        watchlistSelfCheckBox =view.findViewById(R.id.c3);
        watchlistSelfLayout =view.findViewById(R.id.mywatchlist);
        watchlistAdminCheckBox =view.findViewById(R.id.c4);
        watchlistAdminLayout =view.findViewById(R.id.admin_watchlist);
    }
}
