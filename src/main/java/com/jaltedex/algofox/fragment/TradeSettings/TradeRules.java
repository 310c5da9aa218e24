/*
 * Loads, shows and saves one set of trade rules held in a single TradeRaw.TradeData object from
 * the server. onCreateView binds views through init, starts fetchData, and wires listeners to
 * seven rows and the save button. Four rules have checkboxes, and an "all rules" radio turns all
 * four on or off at once. syncAllRulesRadio keeps that radio in step whenever one of the four
 * changes. The two square-off rules toggle on their own, and the save button stamps the subscriber
 * id and sends tradeData with PutTradeRules.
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
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.snackbar.Snackbar;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradeRaw;
import com.jaltedex.algofox.retrofit.Services.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TradeRules extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Clickable rows: one for the "all rules" switch, four for the individual rules and two for
     * the square-off rules.
     */
    LinearLayout enableAllRow , entryCancelsRow , exitCancelsRow , exitModifyQtyRow , entryPlacesOrderRow
            , squareOffManualRow  , squareOffAutoRow ;
    MaterialRippleLayout button ;
    /**
     * These radio buttons are flipped on and off by the row listeners through setChecked, not by a
     * radio group, so a second tap unchecks one.
     */
    MaterialRadioButton allRulesRadio , squareOffManualRadio
            , squareOffAutoRadio ;
    CheckBox  entryCancelsBox  , exitCancelsBox  , exitModifyQtyBox
            ,   entryPlacesOrderBox ;

    Context context ;
    /**
     * This is null until fetchData succeeds. Every row listener and the save button write into it,
     * so they do nothing while it is null.
     */
    TradeRaw.TradeData tradeData;
    private String mParam1;
    private String mParam2;
    private UserService userService;
    /**
     * The framework recreates fragments through this no-argument constructor, so it has to stay
     * public and empty.
     */
    public TradeRules() { }


    public static TradeRules newInstance(String param1, String param2) {
        TradeRules fragment = new TradeRules();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created directly through the constructor, so
        // the read is guarded.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The context is kept for resolving snackbar colours inside later network callbacks.
        context = getContext();
        userService = new RetrofitClient().getClient(context).create(UserService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_trade_rules, container, false);
       // init has to run first, because fetchData's callback and every listener use the fields it
       // assigns.
       init(view);
        fetchData();
       enableAllRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                // The radio's state decides the direction for all four rules together. For
                // example, with three boxes on and the radio off, a tap sets all four flags and
                // boxes to true and checks the radio. With the radio on, a tap clears all five.
                if(allRulesRadio.isChecked()){
                    tradeData.setEntryCancelsOpenOrder(false);
                    tradeData.setExitCancelsOpenOrder(false);
                    tradeData.setExitModifyQtyUptoNP(false);
                    tradeData.setEntryPlacesOrderAsPerNP(false);
                    allRulesRadio.setChecked(false);
                    entryCancelsBox.setChecked(false);
                    exitCancelsBox.setChecked(false);
                    exitModifyQtyBox.setChecked(false);
                    entryPlacesOrderBox.setChecked(false);
                }else {
                    tradeData.setEntryCancelsOpenOrder(true);
                    tradeData.setExitCancelsOpenOrder(true);
                    tradeData.setExitModifyQtyUptoNP(true);
                    tradeData.setEntryPlacesOrderAsPerNP(true);
                    allRulesRadio.setChecked(true);
                    entryCancelsBox.setChecked(true);
                    exitCancelsBox.setChecked(true);
                    exitModifyQtyBox.setChecked(true);
                    entryPlacesOrderBox.setChecked(true);
                }
            }
        });

       // The square-off rules are not part of the "all rules" group, so these two listeners do not
       // call syncAllRulesRadio.
       squareOffManualRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                if(squareOffManualRadio.isChecked()){
                    tradeData.setSquareOffManualCancelsAllOpenOrder(false);
                    squareOffManualRadio.setChecked(false);
                }else {
                    tradeData.setSquareOffManualCancelsAllOpenOrder(true);
                    squareOffManualRadio.setChecked(true);
                }
            }
        });
        squareOffAutoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                if(squareOffAutoRadio.isChecked()){
                    tradeData.setSquareOffAutoCancelsAllOpenOrder(false);
                    squareOffAutoRadio.setChecked(false);
                }else {
                    tradeData.setSquareOffAutoCancelsAllOpenOrder(true);
                    squareOffAutoRadio.setChecked(true);
                }
            }
        });
        // Each of the four rule rows flips one flag and its checkbox, then calls
        // syncAllRulesRadio, because a single change can complete the set or break it.
        entryPlacesOrderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                if(entryPlacesOrderBox.isChecked()){
                    tradeData.setEntryPlacesOrderAsPerNP(false);
                    entryPlacesOrderBox.setChecked(false);
                }else {
                    tradeData.setEntryPlacesOrderAsPerNP(true);
                    entryPlacesOrderBox.setChecked(true);
                }
                syncAllRulesRadio();
            }
        });
        exitModifyQtyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                if(exitModifyQtyBox.isChecked()){
                    tradeData.setExitModifyQtyUptoNP(false);
                    exitModifyQtyBox.setChecked(false);
                }else {
                    tradeData.setExitModifyQtyUptoNP(true);
                    exitModifyQtyBox.setChecked(true);
                }
                syncAllRulesRadio();
            }
        });
        exitCancelsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                if(exitCancelsBox.isChecked()){
                    tradeData.setExitCancelsOpenOrder(false);
                    exitCancelsBox.setChecked(false);
                }else {
                    tradeData.setExitCancelsOpenOrder(true);
                    exitCancelsBox.setChecked(true);
                }
                syncAllRulesRadio();
            }
        });
        entryCancelsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                if(entryCancelsBox.isChecked()){
                    tradeData.setEntryCancelsOpenOrder(false);
                    entryCancelsBox.setChecked(false);
                }else {
                    tradeData.setEntryCancelsOpenOrder(true);
                    entryCancelsBox.setChecked(true);
                }
                syncAllRulesRadio();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tradeData == null) {
                    return;
                }
                // The subscriber id is copied from Ids at the moment of the tap, so the request
                // carries whatever id Ids holds then.
                tradeData.setSubsUserID(Ids.subid);
                // The whole tradeData object is sent, with every flag changed since the fetch.
                userService.PutTradeRules(tradeData).enqueue(new Callback<TradeRaw>() {
                    @Override
                    public void onResponse(Call<TradeRaw> call, Response<TradeRaw> response) {
                        // The anchor view is in the host activity, so nothing is shown once the
                        // user has left.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // Only a 2xx reply shows the green snackbar. Any other status shows
                            // nothing.
                            Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Trade Rules Updated", Snackbar.LENGTH_SHORT);
                            snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.green_600)).show();
                        } else {
                            // For a non-2xx status, the local toggles are kept and no message is
                            // shown.
                            call.cancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<TradeRaw> call, Throwable t) {
                        // The cancel happens whether or not the activity still exists. The red
                        // snackbar needs the activity to find its anchor view.
                        call.cancel();
                        if (getActivity() == null) {
                            return;
                        }
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Something went wrong", Snackbar.LENGTH_SHORT);
                        snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.red_600)).show();
                    }
                });
            }
        });
        return view;
    }
    // Checks the "all rules" toggle only when every individual rule is on
    void syncAllRulesRadio(){
        // Example: with entry cancels, exit cancels and exit modify on but entry places off, the
        // radio is cleared. Turning entry places on makes all four true, which checks the radio.
        if(entryCancelsBox.isChecked() && exitCancelsBox.isChecked() && exitModifyQtyBox.isChecked() && entryPlacesOrderBox.isChecked()) allRulesRadio.setChecked(true);
        else allRulesRadio.setChecked(false);
    }

    private void fetchData() {
        // The reply arrives after onCreateView returns, so the controls keep their layout defaults
        // until then.
        userService.GetTradeDataSetting().enqueue(new Callback<TradeRaw>() {
            @Override
            public void onResponse(Call<TradeRaw> call, Response<TradeRaw> response) {
                if (response.isSuccessful()) {
                    // Assigning tradeData here is what turns on every listener and the save
                    // button. A non-2xx reply leaves it null.
                    tradeData = response.body().getData();
                    entryCancelsBox.setChecked(tradeData.isEntryCancelsOpenOrder());
                    exitCancelsBox.setChecked(tradeData.isExitCancelsOpenOrder());
                    exitModifyQtyBox.setChecked(tradeData.isExitModifyQtyUptoNP());
                    entryPlacesOrderBox.setChecked(tradeData.isEntryPlacesOrderAsPerNP());
                    squareOffManualRadio.setChecked(tradeData.isSquareOffManualCancelsAllOpenOrder());
                    squareOffAutoRadio.setChecked(tradeData.isSquareOffAutoCancelsAllOpenOrder());
                    // This check only checks the radio. When any of the four rules is off, the
                    // radio keeps its layout default instead of being cleared as syncAllRulesRadio
                    // would do.
                    if(entryCancelsBox.isChecked() && exitCancelsBox.isChecked() && exitModifyQtyBox.isChecked() && entryPlacesOrderBox.isChecked())
                        allRulesRadio.setChecked(true);
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeRaw> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Binds each row and control by id. The radio and checkbox fields must pair with the rows
     * whose listeners toggle them.
     */
    private void init(View view) {
        enableAllRow = view.findViewById(R.id.enableALlRules);
        entryCancelsRow = view.findViewById(R.id.entryCancelsOpenOrder);
        exitCancelsRow = view.findViewById(R.id.exitCancelsOpenOrder);
        exitModifyQtyRow = view.findViewById(R.id.exitModifyQtyUptoNP);
        entryPlacesOrderRow = view.findViewById(R.id.entryPlacesOrderAsPerNP);
        squareOffManualRow = view.findViewById(R.id.squareOffManualCancelsAllOpenOrder);
        squareOffAutoRow = view.findViewById(R.id.squareOffAutoCancelsAllOpenOrder);
        allRulesRadio = view.findViewById(R.id.c1);
        entryCancelsBox = view.findViewById(R.id.c2);
        exitCancelsBox = view.findViewById(R.id.c3);
        exitModifyQtyBox = view.findViewById(R.id.c4);
        entryPlacesOrderBox = view.findViewById(R.id.c5);
        squareOffManualRadio = view.findViewById(R.id.c6);
        squareOffAutoRadio = view.findViewById(R.id.c7);
        button = view.findViewById(R.id.BtnLogin);
    }
}
