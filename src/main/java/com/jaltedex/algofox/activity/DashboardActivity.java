/*
 * Runs the main screen: a toolbar with a navigation drawer, a frame holding the dashboard, watch
 * list, orders or risk fragment, and drawer handlers that start other activities. onCreate copies
 * the stored name and ids into Ids, builds the Retrofit UserService and calls getMode, whose reply
 * sets the trade switch and the mode toggle. Two listeners send user changes back. The switch
 * posts its new state and is set back on error, and the toggle asks for confirmation before
 * posting the mode. firstModePosition holds the last accepted mode, and the static flag silences
 * the toggle while the server's mode is applied. Navigation handlers other than logOut check
 * connectivity first.
 */
package com.jaltedex.algofox.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.OrderFragmentHolder;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;
import com.jaltedex.algofox.fragment.CustomDialogWatchList;
import com.jaltedex.algofox.fragment.WatchList_Mark2;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements CustomDialogWatchList.DialogListner {

    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    com.jaltedex.algofox.fragment.Orders orders;
    /**
     * Set only by watchlist, so apply refreshes the list only when it was opened from this
     * activity.
     */
    com.jaltedex.algofox.fragment.WatchList watchList;
    private DrawerLayout drawer;
    private ActionBar actionBar;
    WatchList_Mark2 mark2;
    TextView profileName;
    ToggleSwitch tradingType;
    SwitchMaterial tradeStatus;
    private CompoundButton.OnCheckedChangeListener tradeStatusListener;
    UserService userService;
    private SharedPreferences sharedPref;
    private com.jaltedex.algofox.fragment.RiskManagement risk;
    /**
     * Stays true until 600 ms after getMode applies the server's mode, or until its fetch fails.
     * This keeps the toggle listener from treating that update as a user change. Because it is
     * static, it outlives this activity instance.
     */
    static boolean flag = true;
    /**
     * Toggle position of the accepted mode: 0 is Semi, 1 is Auto, and 2 is Paper or any other
     * server value. It is static, so it is shared across instances.
     */
    static int firstModePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        profileName = findViewById(R.id.nameOfUser);

        sharedPref = getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE);

        // Vibration is given the application context rather than this activity.
        Vibration.setContext(getApplicationContext());

        // One UserService instance serves every request this activity makes.
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);

        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);

        fragmentManager = getSupportFragmentManager();

        // When a key is absent, the defaults apply: an empty name and key, and 0 for both ids.
        if (sharedPref != null) {
            profileName.setText(sharedPref.getString("Name", ""));
            Ids.id = sharedPref.getInt("id", 0);
            Ids.subid = sharedPref.getInt("sid", 0);
            Ids.tradingKey = sharedPref.getString("key", "");
        }

        // initToolbar must run first because the drawer toggle is built on the toolbar. getMode
        // only enqueues its request. The reply comes back on the main thread after onCreate ends,
        // by which time both listeners below are attached.
        initToolbar();
        initNavigationMenu();
        getMode();

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // frame's content itself, and replacing it again would reset it.
        if (savedInstanceState == null)
            fragmentManager.beginTransaction().replace(R.id.frame, new com.jaltedex.algofox.fragment.DashBoard()).disallowAddToBackStack().commit();

        tradingType.setOnToggleSwitchChangeListener (new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START);

                // A position equal to firstModePosition is not a change. getMode assigns
                // firstModePosition before moving the toggle, and the NO and error paths move the
                // toggle back to that value. If those moves reach this listener, no dialog opens.
                if (tradingType.getCheckedTogglePosition() == firstModePosition)
                    return;

                if (flag)
                    return;

                switch (position) {
                    case 0:
                        uploadMode("Semi", position);
                        break;

                    case 1:
                        uploadMode("Auto", position);
                        break;

                    default:
                        uploadMode("Paper", position);
                }
            }
        });

        // Runs on any change to the checked state, including setChecked from getMode. That change
        // also sends an update and shows a toast. A refused or failed update sets the switch back
        // without sending it again.
        tradeStatusListener = (buttonView, isChecked) -> {
            UpdateTradeStatus updateTradeStatus = new UpdateTradeStatus(isChecked);

            // The request carries only the new checked state. isChecked is captured so the error
            // paths can set the opposite value back.
            userService.UpdateTradeStatus(updateTradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
                @Override
                public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                    if (!response.isSuccessful()) {
                        SingleToast.show(getApplicationContext(), "Something went wrong");
                        Tools.setCheckedQuietly(tradeStatus, !isChecked, tradeStatusListener);
                        call.cancel();
                        return;
                    }
                    if (isChecked)
                        SingleToast.show(getApplicationContext(), "Trading On");

                    else {
                        SingleToast.show(getApplicationContext(), "Trading Off");
                    }
                }

                @Override
                public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                    SingleToast.show(getApplicationContext(), "Something went wrong");
                    Tools.setCheckedQuietly(tradeStatus, !isChecked, tradeStatusListener);
                    call.cancel();
                }
            });
        };
        tradeStatus.setOnCheckedChangeListener(tradeStatusListener);
    }

    /**
     * The confirmation dialog cannot be dismissed by tapping outside; only Yes or NO closes it.
     * Yes posts the mode and accepts the position at once. NO moves the toggle back to
     * firstModePosition.
     */
    void uploadMode(String mode, int position) {


        new CFAlertDialog.Builder(DashboardActivity.this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Captured before firstModePosition is overwritten below, so the callbacks can
                    // restore it. Example: at Semi (0) the user picks Auto (1). previous is 0 and
                    // firstModePosition becomes 1 at once; a failed request then puts both back to
                    // 0.
                    final int previous = firstModePosition;
                    UpdateAppMode appMode = new UpdateAppMode(mode);
                    appMode.setAppMode(mode);
                    userService.UpdateMode(appMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            SingleToast.show(getApplicationContext(), "Something went wrong");
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                            call.cancel();
                        }
                    });


                    // Updated as soon as Yes is tapped, not when the request succeeds. A refused or
                    // failed request shows a toast and puts back the previous position.
                    firstModePosition = position;

                    // The dialog closes right after the request is queued. The reply arrives later
                    // and acts only on errors.
                    dialog.dismiss();
                })
                .addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                })
                .show();


    }

    /**
     * Loads the trade switch state and the app mode from the server. On failure or on a non-2xx
     * reply the switches stay as they are and flag is cleared, so mode picks are taken from then on.
     */
    private void getMode() {

        // Both values come from one request: the switch state from getTradeStarted and the mode
        // from getAppMode.
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats stats = response.body().getData();

                    if (stats.getTradeStarted())
                        tradeStatus.setChecked(true);
                    else {
                        tradeStatus.setChecked(false);
                    }

                    // Any mode string other than Auto or Semi lands on position 2, which
                    // uploadMode sends back as Paper. firstModePosition is assigned before the
                    // toggle moves, so the listener's equality check sees no change.
                    switch (stats.getAppMode()) {
                        case "Auto":
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                            break;
                        case "Semi":
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 2;
                            tradingType.setCheckedTogglePosition(2);
                    }

                    // Clears flag 600 ms later on the main thread. Toggle events caused by the
                    // position change therefore still arrive while flag is set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);

                } else {
                    flag = false;
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeStatus> call, Throwable t) {
                flag = false;
                call.cancel();
            }
        });
    }


    /**
     * Makes the toolbar the action bar and enables its home button so the drawer toggle can show
     * its icon there, then tints the system bar.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }

    private void initNavigationMenu() {

        drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's home button. The opened callback only calls the base
        // class.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        // Sets the toolbar icon to match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Closes the drawer if it is open, then shows an alert that only the Okay button dismisses.
     */
    public void showNetworkError() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        new CFAlertDialog.Builder(DashboardActivity.this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Network Error")
                .setCancelable(false)
                .setMessage("No active internet connection detected")
                .addButton("Okay", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.DEFAULT, CFAlertDialog.CFAlertActionAlignment.CENTER, ((dialog, which) -> {
                    dialog.dismiss();

                }))
                .show();
    }


    /**
     * A new fragment is made each time and kept in watchList for apply(). The back stack is
     * cleared first, so only this entry is on it.
     */
    public void watchlist(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        watchList = new com.jaltedex.algofox.fragment.WatchList();
        clearBackStack();
        fragmentManager.beginTransaction().replace(R.id.frame, watchList).addToBackStack(null).commit();
    }

    public void orders(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        orders = new com.jaltedex.algofox.fragment.Orders();
        // Stored so that CalanderRangePicker, with id 4, can call updateCaladerFilter on this
        // instance.
        OrderFragmentHolder.order = orders;
        clearBackStack();
        // The same animation pair serves enter and exit, both for this replace and when it is
        // popped.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.frame, orders).addToBackStack(null).commit();
    }

    public void trades(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        clearBackStack();
        startActivity(new Intent(this, Trades.class));
    }

    public void netPosition(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        clearBackStack();
        startActivity(new Intent(this, NetPosition.class));
    }

    public void riskManagement(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        risk = new com.jaltedex.algofox.fragment.RiskManagement();
        clearBackStack();
        // risk is a new instance each time, tied to this activity's fragment manager. It is
        // committed 100 ms after clearBackStack runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentManager.beginTransaction().replace(R.id.frame, risk).addToBackStack(null).commit();

            }
        }, 100);


    }

    public void timeManagement(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        clearBackStack();
        startActivity(new Intent(this, TimeManagement.class));
    }

    public void moneyManagement(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        clearBackStack();
        startActivity(new Intent(this, MoneyManagement.class));
    }

    public void orderLogs(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        clearBackStack();
        startActivity(new Intent(this, OrderLogs.class));
    }

    public void tradeSettings(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }
        // Unlike the other handlers, this keeps the back stack. The drawer closes 100 ms after the
        // activity is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.closeDrawer(GravityCompat.START);
            }
        }, 100);


        startActivity(new Intent(this, TradeSettings.class));
    }

    public void broadcastMessage(View view) {
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }

        clearBackStack();
        startActivity(new Intent(this, BroadCastMessages.class));
    }

    @Override
    public void onBackPressed() {

        // Back is handled in this order: close the drawer, else hide a visible watch-list filter
        // panel, else hide a visible order filter panel, else fall back to the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);

        else if (WatchListFilterButton.filter != null && WatchListFilterButton.filterLayout.getVisibility() == View.VISIBLE) {
            WatchListFilterButton.filterLayout.setVisibility(View.GONE);
            WatchListFilterButton.filterTextView.setText("");
            WatchListFilterButton.filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
        } else if (OrderListFilter.filter != null && OrderListFilter.filterLayout.getVisibility() == View.VISIBLE) {
            OrderListFilter.filterLayout.setVisibility(View.GONE);
            // Puts back the record count label, using the count kept in OrderListFilter.records.
            OrderListFilter.filterTextView.setText("Records: " + OrderListFilter.records);
            OrderListFilter.filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
        } else
            super.onBackPressed();

    }

    /**
     * Closes the drawer after 100 ms, then pops every back-stack entry. Popping the first entry
     * inclusively undoes it and all later ones, so the frame returns to the DashBoard fragment,
     * which was added without a back-stack entry.
     */
    private void clearBackStack() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.closeDrawer(GravityCompat.START);
            }
        }, 100);

        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and that counts as
        // offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Closes the drawer and asks for confirmation first. Unlike the other handlers, it does not
     * check the network.
     */
    public void logOut(View view) {

        drawer.closeDrawer(GravityCompat.START);
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Do you want to log out?")
                .addButton("Yes", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    dialog.dismiss();

                    // A null value for AuthToken removes the stored token. The login screen then
                    // starts and this activity finishes, so back does not return here.
                    sharedPref.edit().putString("AuthToken", null).apply();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                })
                .addButton("No", -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }

    @Override
    public void apply() {
        // Does nothing until watchlist has created the fragment.
        if (watchList != null)
            watchList.refresh();
    }

    /**
     * Delegates to watchlist, so the network check and back-stack clearing apply here too.
     */
    public void scrips(View view) {
        watchlist(view);
    }

    public void tradsToday(View view) {
        trades(view);
    }

    public void ordersToday(View view) {
        orders(view);
    }

    public void openpositions(View view) {
        netPosition(view);
    }

    public void leads(View view) {
        // Follows the same pattern as the other activity launchers: network check, cleared back
        // stack, then the Leads activity.
        if (!isNetworkConnected()) {
            showNetworkError();
            return;
        }
        clearBackStack();
        startActivity(new Intent(this, Leads.class));

    }
}
