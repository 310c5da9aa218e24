/*
 * Shows and saves the SMS settings, an auth key and a sender id. onCreateView binds the two fields
 * and the button, then fetch loads the record into the shared dSms and the fields. Saving copies
 * both fields into that same record and sends it with PutSMSConfig, whose reply is read only for
 * success.
 */
package com.jaltedex.algofox.fragment.TradeSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.SMSData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistResponse;
import com.jaltedex.algofox.retrofit.Services.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsNotification extends Fragment {
    TextInputEditText key,id;
    MaterialRippleLayout button;
    /**
     * Taken in onCreate; the snackbar colours read it inside callbacks.
     */
    Context context;
    private UserService userService;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so one record is shared by every instance. It is set only in fetch's success path,
     * and the save button does nothing until it is set.
     */
    private static SMSData.SMS dSms;

    private String mParam1;
    private String mParam2;

    public SmsNotification() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments Bundle, which onCreate reads back.
     */
    public static SmsNotification newInstance(String param1, String param2) {
        SmsNotification fragment = new SmsNotification();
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
        View view =  inflater.inflate(R.layout.fragment_sms_notification, container, false);

        init(view);

        // Runs after init, as its callback writes into key and id.
        fetch();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dSms == null) {
                    return;
                }
                // Edits the fetched record in place, so its fields that the form does not show are
                // sent back as they were received.
                dSms.setAuthKey(key.getText().toString());
                dSms.setSenderID(id.getText().toString());

                // The reply is typed as CreateWatchlistResponse and only its success status is
                // used.
                userService.PutSMSConfig(dSms).enqueue(new Callback<CreateWatchlistResponse>() {
                    @Override
                    public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if(response.isSuccessful()){
                            Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "SMS Configuration updated", Snackbar.LENGTH_SHORT)
                                    .setBackgroundTint(ContextCompat.getColor(context, R.color.green_600))
                                    .show();
                        }else {
                            // A non-success reply shows nothing; only a failed call gives the red
                            // snackbar.
                            call.cancel();

                        }
                    }

                    @Override
                    public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                        // Cancels first, then skips the snackbar if the fragment has left its
                        // activity.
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

    private void fetch() {
        userService.GetSMS().enqueue(new Callback<SMSData>() {
            @Override
            public void onResponse(Call<SMSData> call, Response<SMSData> response) {
                if(response.isSuccessful())
                {
                    // Replaces the shared record; a save pressed before this reply has already
                    // returned early.
                    dSms = response.body().getData();
                    key.setText(dSms.getAuthKey());
                    id.setText(dSms.getSenderID());
                }else {
                    // dSms keeps its earlier value here, null if no fetch has succeeded.
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<SMSData> call, Throwable t) {
                // Failure only cancels; the fields stay as the layout set them.
                call.cancel();
            }
        });
    }

    private void init(View view) {
        button = view.findViewById(R.id.BtnLogin);
        key = view.findViewById(R.id.authKey);
        // The sender id field is the view with id apisecret in this layout.
        id = view.findViewById(R.id.apisecret);
    }
}
