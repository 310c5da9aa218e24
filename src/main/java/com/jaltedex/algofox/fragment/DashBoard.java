/*
 * Shows four dashboard counts fetched through UserService.GetDashBoardCardData. Each view creation
 * first fills the cards from static fields left by an earlier successful fetch, then starts a new
 * asynchronous fetch. A successful reply overwrites both the static fields and the cards. An
 * unsuccessful response or a failed call is cancelled and leaves the cards as they were.
 */
package com.jaltedex.algofox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.HeaderData;
import com.jaltedex.algofox.retrofit.Services.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoard extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;

    public static DashBoard newInstance(String param1, String param2) {
        DashBoard fragment = new DashBoard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam2;
    private MaterialTextView ordersToday;
    private MaterialTextView scrips;
    private MaterialTextView tradesToday;
    private MaterialTextView openPositions;
    /**
     * Shared by all instances. countsLoaded becomes true after the first successful fetch.
     */
    private static int scripsCount, tradesCount, openPositionCount, ordersCount;
    private static boolean countsLoaded = false;
    private Context context;

    private UserService userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Runs after the fragment is attached, so a context is available; the Retrofit service is
        // built once per fragment here and reused by each fetch.
        context = getContext();
        userService = new RetrofitClient().getClient(context).create(UserService.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dash_board, container, false);
        // init must run first, because the fetch callback writes into the views it looks up.
        init(view);
        getDataFromDatabaseForCards();
        return view;
    }

    private void getDataFromDatabaseForCards() {

        userService.GetDashBoardCardData().enqueue(new Callback<HeaderData>() {
            @Override
            public void onResponse(Call<HeaderData> call, Response<HeaderData> response) {
                if (response.isSuccessful()) {
                    // The counts are stored before the views are set, so a later view of any
                    // DashBoard instance can show them through init.
                    HeaderData.HeaderTabs headerTabs = response.body().getData();

                    scripsCount = headerTabs.getScripsCount();
                    tradesCount = headerTabs.getTradeCount();
                    openPositionCount = headerTabs.getOpenPositions();
                    ordersCount = headerTabs.getOrdersCount();
                    countsLoaded = true;
                    // Each int is joined with an empty string because setText with an int argument
                    // would read it as a string resource ID.
                    scrips.setText(scripsCount + "");
                    tradesToday.setText(tradesCount + "");
                    openPositions.setText(openPositionCount + "");
                    ordersToday.setText(ordersCount + "");

                } else
                    call.cancel();
            }

            @Override
            public void onFailure(Call<HeaderData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    void init(View view) {
        scrips = view.findViewById(R.id.scrips);
        tradesToday = view.findViewById(R.id.tradesToday);
        openPositions = view.findViewById(R.id.openPositions);
        ordersToday = view.findViewById(R.id.ordersToday);
        // Before the first successful fetch, the cards keep whatever the layout shows.
        if (countsLoaded) {

            scrips.setText(scripsCount + "");
            tradesToday.setText(tradesCount + "");
            openPositions.setText(openPositionCount + "");
            ordersToday.setText(ordersCount + "");

        }

    }


}
