/*
 * Lists risk limits per strategy as cards in a RecyclerView, fetched through
 * UserService.GetRiskDetails. onCreate builds the service, the two touch animations and the
 * adapter. onCreateView attaches the adapter and starts the fetch, and a successful reply replaces
 * the adapter's whole list. A failed or unsuccessful call is cancelled, and the list keeps its
 * previous items.
 */
package com.jaltedex.algofox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskDataMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskSendData;
import com.jaltedex.algofox.retrofit.Services.UserService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiskManagement extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;

    public static RiskManagement newInstance(String param1, String param2) {
        RiskManagement fragment = new RiskManagement();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam2;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Runs after attach, so the context is available for the Retrofit client and the animation
        // resources.
        context = getContext();
        userService = new RetrofitClient().getClient(context).create(UserService.class);
        scaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down);
        scaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        // Each fragment has its own adapter. Being an inner-class instance, it uses the
        // recyclerView of the fragment that created it.
        adapter = new Adapter();

    }

    /**
     * Static, so all instances share the pair last loaded; each onCreate loads them again.
     */
    private static Animation scaleUp, scaleDown;
    private Adapter adapter;
    private UserService userService;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.risk_management, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter outlives view rebuilds, so a new RecyclerView shows the old rows until fetch
        // replaces them.
        recyclerView.setAdapter(adapter);
        fetch();
        return view;
    }

    private void fetch() {
        // Each request sends a RiskSendData built with 0, and the reply's data list feeds
        // updateAdapter.
        userService.GetRiskDetails(new RiskSendData(0)).enqueue(new Callback<RiskDataMain>() {
            @Override
            public void onResponse(Call<RiskDataMain> call, Response<RiskDataMain> response) {
                if (response.isSuccessful()) {
                    adapter.updateAdapter(response.body().getData());
                } else
                    call.cancel();
            }

            @Override
            public void onFailure(Call<RiskDataMain> call, Throwable t) {
                call.cancel();

            }
        });
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Owned by the adapter; updateAdapter copies into it rather than keeping the caller's
         * list.
         */
        List<RiskDataMain.RiskData> dataList = new ArrayList<>();

        Adapter() {
        }

        void updateAdapter(List<RiskDataMain.RiskData> dataList) {
            // Clearing and then adding replaces every row, so an empty reply empties the list.
            // notifyDataSetChanged redraws all rows, and scheduleLayoutAnimation replays the
            // RecyclerView's layout animation, if one is set, on the next layout.
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the fragment's inflater, reached through the adapter's outer instance.
            View view = getLayoutInflater().inflate(R.layout.risk_management_holder, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RiskDataMain.RiskData item = dataList.get(position);
            // Joining each value with an empty string hands setText text, whatever type the getter
            // returns.
            holder.OpenPos.setText(item.getMaxPositionOpen() + "");
            holder.LongPos.setText(item.getMaxPositionLong() + "");
            holder.ShortPos.setText(item.getMaxPositionShort() + "");
            holder.TradesPerDay.setText(item.getMaxTradePerDay() + "");
            holder.OrdersPerDay.setText(item.getMaxOrderPerDay() + "");
            holder.TradesPerScrip.setText(item.getMaxTradePerScrip() + "");
            holder.stratName.setText(item.getStrategyName());

            // Each bind sets a new listener, replacing the one left from the holder's previous
            // item.
            holder.cardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN scales the card up. Every other action but move, such as up or
                    // cancel, scales it down.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.cardView.startAnimation(scaleUp);
                    } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                        holder.cardView.startAnimation(scaleDown);
                    }

                    // Returning true consumes the whole gesture, so the card's own click handling
                    // never runs.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * Inner class holding the card and its seven text views, looked up once for each holder
     * created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView button;
        MaterialCardView cardView;
        MaterialTextView OpenPos, LongPos, ShortPos, TradesPerDay, OrdersPerDay, TradesPerScrip, stratName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card1);
            button = itemView.findViewById(R.id.b1);
            stratName = itemView.findViewById(R.id.stratName);
            OpenPos = itemView.findViewById(R.id.pro1maxopen);
            LongPos = itemView.findViewById(R.id.pro1maxlong);
            ShortPos = itemView.findViewById(R.id.pro1maxshort);
            TradesPerDay = itemView.findViewById(R.id.pro1maxtrade);
            OrdersPerDay = itemView.findViewById(R.id.pro1maxorder);
            TradesPerScrip = itemView.findViewById(R.id.pro1maxtradeperscript);
        }
    }
}
