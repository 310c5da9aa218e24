/*
 * Shows the trade settings screen: a navigation drawer, a six-page tab pager of settings
 * fragments, a switch that turns trading on or off, and a two-position toggle for the app mode.
 * onCreate builds the views in init, then getTradeMainFunctions fetches the current status and
 * mode and attaches the listeners. Every change the user makes is sent through the static
 * userService. A failed or refused request puts the control back and leaves the value in Ids
 * untouched. The static fields flag and firstModePosition are shared by getMode, the toggle
 * listener and uploadMode, so that positions set by the code are not treated as user choices.
 */
package com.jaltedex.algofox.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.fragment.TradeSettings.Broker;
import com.jaltedex.algofox.fragment.TradeSettings.Signals;
import com.jaltedex.algofox.fragment.TradeSettings.SmsNotification;
import com.jaltedex.algofox.fragment.TradeSettings.TradeNotifications;
import com.jaltedex.algofox.fragment.TradeSettings.TradeRules;
import com.jaltedex.algofox.fragment.TradeSettings.TradingKey;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TradeSettings extends AppCompatActivity {


    private Toolbar toolbar;
    private ActionBar actionBar;
    private Adapter adapter;
    /**
     * Static, so each onCreate replaces it with a client built from the application context;
     * uploadMode and the callbacks read it from here.
     */
    private static UserService userService;

    DrawerLayout drawerLayout;
    TextView profileName;
    ToggleSwitch tradingType;

    ProgressBar progressBar;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SwitchMaterial tradeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_settings);
        // The client is created before init and getTradeMainFunctions because getMode enqueues a
        // request through it straight away.
        DashBoard.checkInternetSpeed(this);
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        init();
        getTradeMainFunctions();
        AvatarView  avatarView=findViewById(R.id.image);
        avatarView.bind(Ids.imageDisplayName,Ids.imageURL);
        profileName.setSelected(true);


    }

    /**
     * Drawer item handlers take a single View, the signature a layout onClick attribute needs;
     * each one hands navigation to DashBoard.redirectActivity.
     */
    public void watchlist(View view){
        DashBoard.redirectActivity(this,WatchList.class,true);
    }
    public void leads(View view){DashBoard.redirectActivity(this,Leads.class,true);
    }
    public void orders(View view){
        DashBoard.redirectActivity(this,Orders.class,true);
    }
    public void trades(View view){
        DashBoard.redirectActivity(this,Trades.class,true);
    }
    public void netPosition(View view){
        DashBoard.redirectActivity(this,NetPosition.class,true);
    }
    public void riskManagement(View view){
        DashBoard.redirectActivity(this,RiskManagement.class,true);
    }
    public void timeManagement(View view){
        DashBoard.redirectActivity(this,TimeManagement.class,true);
    }
    public void moneyManagement(View view){
        DashBoard.redirectActivity(this,MoneyManagement.class,true);
    }
    public void orderLogs(View view){
        DashBoard.redirectActivity(this,OrderLogs.class,true);
    }
    /**
     * The user is already on this screen, so the handler only closes the drawer.
     */
    public void tradeSettings(View view){
        DashBoard.closeDrawer(drawerLayout);
    }
    public void profile(View view){
        DashBoard.redirectActivity(this,ProfilePage.class,true);
    }

    private void init(){
        progressBar = findViewById(R.id.progress);
        profileName=findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout=findViewById(R.id.askldmkdnklnkdlanldnkaskdl);
        tradingType=findViewById(R.id.tradetype).findViewById(R.id.tradingType);
        tradeStatus=findViewById(R.id.toolbarLayout).findViewById(R.id.tradingIsStarted);
        // The switch is set from the cached Ids value before getTradeMainFunctions attaches its
        // listener, so this first setChecked sends no update request.
        tradeStatus.setChecked(Ids.tradeStaus);
        tabLayout = findViewById(R.id.mainTab);
        viewPager = findViewById(R.id.main_tabs_pager);
        // The adapter is an inner class because getItem hides this activity's progressBar.
        adapter = new Adapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed before getSupportActionBar, which otherwise returns no
        // action bar here, and before initNavigationMenu, which ties the drawer toggle to it.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
        initNavigationMenu();
    }

    private void initNavigationMenu()
    {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Brings the toolbar's drawer indicator into line with the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
    }
    public void logOut(View view){
        DashBoard.logOut(this,drawerLayout);
    }
    public void broadcastMessage(View view){
        DashBoard.redirectActivity(this,BroadCastMessages.class,true);
    }
    /**
     * Finishing returns to whichever activity started this one.
     */
    public void home(View view){
        finish();
    }

    /**
     * Asks the user to confirm switching to mode at toggle position pos. The dialog cannot be
     * cancelled, so either Yes records pos or NO puts the toggle back, and the toggle never stays
     * on an unconfirmed position.
     */
    void uploadMode(String mode, int pos){
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", -1, Color.GREEN,
                        CFAlertDialog.CFAlertActionStyle.POSITIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) ->
                        {
                            // Captured before firstModePosition is overwritten below, so a later
                            // failure can restore it. Example: mode was Auto (0) and the user
                            // picks Paper (1), so previous is 0 and firstModePosition becomes 1.
                            final int previous = firstModePosition;
                            UpdateAppMode updateAppMode = new UpdateAppMode(mode);
                            updateAppMode.setAppMode(mode);
                            userService.UpdateMode(updateAppMode)
                                    .enqueue(new Callback<UpdateHeaderRessponse>() {
                                        @Override
                                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                                            if(!response.isSuccessful()){
                                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                                // firstModePosition is reset before the toggle is
                                                // moved. If moving it notifies the listener, the
                                                // position now equals firstModePosition and the
                                                // listener returns early, so no second dialog opens.
                                                firstModePosition = previous;
                                                tradingType.setCheckedTogglePosition(previous);
                                                call.cancel();
                                                return;
                                            }

                                            // The mapping of Auto to 0 and anything else to 1
                                            // matches the toggle positions the listener sends.
                                            if ("Auto".equals(mode)) {
                                                Ids.tradeType = 0;
                                            } else {
                                                Ids.tradeType = 1;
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
                            DashBoard.closeDrawer(drawerLayout);
                            // This is set once the user confirms; a refused or failed request puts
                            // back the previous position.
                            firstModePosition=pos;
                            dialog.dismiss();
                        })

                .addButton("NO", -1, Color.RED,
                        CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        (dialog, which) ->{
                            // firstModePosition still holds the last confirmed position, so the
                            // toggle goes back to it, and the listener's equality check ignores
                            // that move.
                            tradingType.setCheckedTogglePosition(firstModePosition);
                            dialog.dismiss();
                        })
                .show();
    }
    /**
     * While true, the mode toggle listener ignores changes, so the position applied from the
     * server in getMode is not treated as a user choice; a failed or refused fetch clears it at
     * once. It is static and nothing here sets it back to true, so once cleared it stays cleared
     * for the rest of the process.
     */
    static boolean flag=true;
    /**
     * The toggle position last loaded from the server or confirmed by the user. The listener
     * ignores any change that lands on it. As a static int it starts at 0 and keeps its value
     * across instances of this activity.
     */
    static int firstModePosition;

    private void getMode(){
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if(response.isSuccessful()){
                    // The switch and the cached Ids.tradeStaus are kept equal to the server's
                    // trade-started value.
                    TradeStatus.TradeStats tradeStats=response.body().getData();
                    if(tradeStats.getTradeStarted()){
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    }
                    else{
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;

                    }
                // Only "Auto" maps to position 0; every other mode string maps to 1.
                // firstModePosition is assigned before the toggle moves so the listener's first
                // check returns.
                switch (tradeStats.getAppMode()){
                    case "Auto":
                        firstModePosition=0;
                        tradingType.setCheckedTogglePosition(0);
                        break;
                    default:
                        firstModePosition=1;
                        tradingType.setCheckedTogglePosition(1);
                }
                    // Let the toggle listener react only after the initial mode has been applied
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag=false;
                        }
                    }, 600);

                }
                else{
                    // A refused response clears the flag at once, so user changes are handled even
                    // though no mode was loaded.
                    flag=false;
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeStatus> call, Throwable t) {
                flag=false;
                call.cancel();
            }
        });
    }

    private void getTradeMainFunctions(){
        // The request is only enqueued here; its response arrives after both listeners below are
        // attached.
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // The first guard skips positions set by the code itself: the server-loaded mode,
                // or a restore after NO or a failed update.
                if(tradingType.getCheckedTogglePosition()==firstModePosition){
                    return;
                }
                if (flag){
                    return;
                }
                // Position 0 means Auto and any other position means Paper. Example: Auto is
                // loaded (0), the flag has cleared, and the user taps position 1, so
                // uploadMode("Paper", 1) asks for confirmation.
                if (position != 0) {
                    uploadMode("Paper",position);
                }
                else {
                    uploadMode("Auto",position);
                }
            }
        });
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inside the Callback below, this would refer to the Callback, so the switch
                // listener is kept here to pass to Tools.setCheckedQuietly along with the opposite
                // state.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // The request is sent at once, with no confirmation; Ids.tradeStaus changes only
                // when the server accepts it.
                UpdateTradeStatus updateTradeStatus= new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(updateTradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if(!response.isSuccessful()){
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                            call.cancel();
                            return;
                        }
                        Ids.tradeStaus = isChecked;
                    }

                    @Override
                    public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                        call.cancel();
                    }
                });
            }
        });


    }
    public class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }
        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle, positions 0 to 5.
            return 6;
        }

        @Override
        public Fragment getItem(int position) {
            // Runs each time the pager creates a page fragment, so the spinner is hidden once the
            // first page is built.
            progressBar.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    return new Broker();
                case 1:
                    return new TradeRules();
                case 2:
                    return new Signals();
                case 3:
                    return new TradingKey();
                case 4:
                    return new TradeNotifications();
                case 5:
                    return new SmsNotification();
                default:
                    return new SmsNotification();
            }
        }



        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Broker";
                case 1:
                    return "Trade Rules";
                case 2:
                    return "Signals";
                case 3:
                    return "Trading Key";
                case 4:
                    return "Trade Notifications";

                // Position 5 lands here, so the last tab is titled SMS Configuration.
                default:
                    return "SMS Configuration";
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so Back only leaves the screen when the drawer is
        // already shut.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
