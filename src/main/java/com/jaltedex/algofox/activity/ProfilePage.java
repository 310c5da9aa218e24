/*
 * Shows the signed-in user's profile screen. It loads profile, license, referral code and support
 * contacts through asynchronous user-service calls, and lets the user edit profile fields, change
 * the password, flip the trading switch and open bottom sheets for license, referral and support
 * details. onCreate binds the views before it starts the fetches. The fetch callbacks write into
 * static fields and views, and the bottom sheets read those static fields when opened, so a sheet
 * opened before its fetch returns shows the initial empty strings. Two transformation layouts swap
 * between the profile card and the password form; one shared flag guards them, and the back button
 * closes them.
 */
package com.jaltedex.algofox.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.skydoves.transformationlayout.TransformationLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.GetProfileData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.GetReferCode;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.GetSupportData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.LicenseData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.UpdatePassword;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import java.util.StringTokenizer;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the profile layout; the public methods taking a View are click targets, and each
 * one either opens a bottom sheet or switches the profile and password panels.
 */
public class ProfilePage extends AppCompatActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private View bottomSheetView;
    private BottomSheetDialog bottomSheetDialog;
    private SwitchMaterial tradeStatus;
    /**
     * This and sharedPref below both open the same "AlgoFoxSharedPref" file, one through the
     * application context and one through the activity.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedPref;
    /**
     * Static, yet rebuilt on every onCreate, so callbacks from an earlier instance use the same
     * kind of client as new calls.
     */
    private static UserService userService;
    private AvatarView image,profileImage;
    private MaterialTextView emailid, profilename, userName;
    TextInputEditText number, email, name;
    /**
     * Set by fetchLicesne and read only when the license sheet opens; they stay empty strings
     * until a license response succeeds.
     */
    public static String licenseModuleName = "", licenseCount = "", licenseExpiry = "";
    /**
     * Filled by fetchReferCode; the refer sheet joins it to url to build the referral link.
     */
    public static String referCode = "";
    MaterialTextView type, numberof, expir, referLink, key;
    /**
     * Prefix of the referral link, with the code appended as the query value.
     */
    public static final String url = "https://marketplace-stage.example/home/register?referralCode=";
    /**
     * Support contact values copied from the support response and shown by the support sheet; each
     * stays empty until that response succeeds.
     */
    public static String supportPhone = "";
    public static String supportEmail = "";
    public static String supportFacebook = "";
    public static String supportTwitter = "";
    public static String supportInsta = "";
    public static String supportYoutube = "";
    public static String supportLinkedin="";
    public static String supportWhatsapp="";
    MaterialTextView phone, emailID, facebook, twitter, insta, youtube, linkedin, whatsapp;
    TransformationLayout profileInfoLayout;
    TransformationLayout changePasswordLayout;
    TextInputLayout nameField,curpassField,newpassField,confirmpassField, numberField, emailField;
    TextInputEditText curpass,newpass,confirmpass;
    /**
     * Built only once the referral code arrives; the copy button returns early while this is null.
     */
    private static ClipData clip;
    private ClipboardManager clipboard;
    /**
     * Shared message for every empty-field check in saveProfileInfo.
     */
    private static final String error = "Field can not be empty";
    /**
     * Last profile returned by the server; saveProfileInfo edits and sends this same object, and
     * it stays null until the first profile fetch succeeds.
     */
    private static GetProfileData.GetProfile profileDataTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);
        // Passes this activity to DashBoard.checkInternetSpeed before anything else runs.
        DashBoard.checkInternetSpeed(this);
        sharedPref = getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", MODE_PRIVATE);
        Vibration.setContext(getApplicationContext());
        // The client is built from the application context so the service does not hold this
        // activity.
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        sharedPreferences = getSharedPreferences("AlgoFoxSharedPref", MODE_PRIVATE);
        // init must run before getTradeMainFunctions, because the switch listener is attached to
        // the view that init looks up.
        init();
        getTradeMainFunctions();
        // Views that the fetch callbacks write to are bound here, before any fetch is started.
        initSecondary();
        fetchUserData();
        fetchLicesne();
        fetchReferCode();
        fetchSupportData();
    }

    private void fetchSupportData() {
        // Copies the eight support fields into the statics; on failure or a non-success response
        // the earlier values are kept.
        userService.GetSupport().enqueue(new Callback<GetSupportData>() {
            @Override
            public void onResponse(Call<GetSupportData> call, Response<GetSupportData> response) {
                if (response.isSuccessful()) {
                    GetSupportData.GetSupport data = response.body().getData();
                    supportPhone = data.getPhone();
                    supportEmail = data.getEmail();
                    supportFacebook = data.getFacebook();
                    supportTwitter = data.getTwitter();
                    supportInsta = data.getInsta();
                    supportYoutube = data.getYoutube();
                    supportLinkedin = data.getLinkedin();
                    supportWhatsapp = data.getWhatsapp();

                }
            }

            @Override
            public void onFailure(Call<GetSupportData> call, Throwable t) {

            }
        });
    }

    private void fetchReferCode() {
        userService.GetReferCode().enqueue(new Callback<GetReferCode>() {
            @Override
            public void onResponse(Call<GetReferCode> call, Response<GetReferCode> response) {
                if (response.isSuccessful()) {

                    referCode = response.body().getData().getReferralCode();
                    // The clip is prepared now, so a later tap on the copy button only has to hand
                    // it to the clipboard.
                    clip = ClipData.newPlainText("Refer Code", referCode);


                }
            }

            @Override
            public void onFailure(Call<GetReferCode> call, Throwable t) {

            }
        });
    }

    private void fetchLicesne() {
        userService.GetLicense().enqueue(new Callback<LicenseData>() {
            @Override
            public void onResponse(Call<LicenseData> call, Response<LicenseData> response) {
                if (response.isSuccessful()) {
                    // Module name, license count and expiry are stored as returned, with no
                    // formatting.
                    licenseModuleName = response.body().getData().getModuleName();
                    licenseCount = response.body().getData().getNumberOfLicense();
                    licenseExpiry = response.body().getData().getExpiry();

                }
            }

            @Override
            public void onFailure(Call<LicenseData> call, Throwable t) {

            }
        });
    }

    private void fetchUserData() {
        userService.GetProfileInfo().enqueue(new Callback<GetProfileData>() {
            @Override
            public void onResponse(Call<GetProfileData> call, Response<GetProfileData> response) {
                if (response.isSuccessful()) {


                    GetProfileData.GetProfile profile = response.body().getData();
                    // Kept so saveProfileInfo can send back the full object with only name, email
                    // and mobile changed.
                    profileDataTemp = profile;
                    // The header, the editable fields and the avatar are all refreshed from this
                    // one response.
                    profilename.setText(profile.getName());
                    userName.setText(profile.getUsername());
                    emailid.setText(profile.getEmail());
                    name.setText(profile.getName());
                    number.setText(profile.getMobile());
                    email.setText(profile.getEmail());
                    String displayName = profile.getName();
                    // StringTokenizer splits on whitespace, so "Ann  Marie Lee" gives the tokens
                    // Ann, Marie and Lee, and the loop builds "Ann Marie " with a trailing space;
                    // a one-word name such as "Ann" gives "Ann ".
                    StringTokenizer tokens = new StringTokenizer(displayName);
                    // Avatar name: at most the first two words, each followed by a space
                    int remaining = 2;
                    String avatarName = "";
                    while (tokens.hasMoreTokens()) {
                        avatarName = avatarName + tokens.nextToken() + " ";
                        // The pre-decrement reaches zero right after the second token is added,
                        // which ends the loop before a third word is read.
                        if (--remaining == 0) {
                            break;
                        }
                    }
                    // Cached on Ids so a later instance can bind the avatar and name in
                    // initSecondary before its own fetch returns.
                    Ids.imageDisplayName=avatarName;
                    Ids.profileName=profile.getName();
                    image.bind(avatarName,Ids.imageURL);
                    profileImage.bind(avatarName,Ids.imageURL);
                    // The name is also stored under "Name" in the shared preferences file.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Name", profile.getName());
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Call<GetProfileData> call, Throwable t) {
                call.cancel();
            }
        });
    }


    private void initSecondary() {
        curpass = findViewById(R.id.curpass);
        curpassField = findViewById(R.id.curpassField);
        confirmpass = findViewById(R.id.confirmpass);
        confirmpassField = findViewById(R.id.confirmpassField);
        profileInfoLayout = findViewById(R.id.card);
        newpassField = findViewById(R.id.newpassField);
        newpass = findViewById(R.id.newpass);
        changePasswordLayout = findViewById(R.id.changePasswordLayout);
        nameField = findViewById(R.id.nameField);
        numberField = findViewById(R.id.numberField);
        emailField = findViewById(R.id.emailField);
        image = findViewById(R.id.image);
        profileImage=findViewById(R.id.profileImage);

        name = findViewById(R.id.name);
        profilename = findViewById(R.id.profileName);
        userName = findViewById(R.id.userName);
        emailid = findViewById(R.id.emailid);
        number = findViewById(R.id.number);
        email = findViewById(R.id.email);
        // Shows the cached name and avatar from Ids, so the screen is filled at once and then
        // overwritten when fetchUserData succeeds.
        image.bind(Ids.imageDisplayName,Ids.imageURL);
        profileImage.bind(Ids.imageDisplayName,Ids.imageURL);
        name.setText(Ids.profileName);
        profilename.setText(Ids.profileName);
        // A TextView runs marquee scrolling only while it is selected.
        profilename.setSelected(true);
        // The username comes from preferences under "USERNAME" and is blank when that key is
        // missing.
        userName.setText(sharedPref.getString("USERNAME", ""));
        // The save button sends the profile edits through saveProfileInfo.
        findViewById(R.id.BtnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfileInfo(v);
            }
        });
        passwordManager();
    }

    private void passwordManager() {

        // Confirm stays disabled until something is typed in the new-password field.
        confirmpass.setEnabled(false);
        newpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the new password also empties and disables confirm, so an earlier
                // confirm value cannot be left over.
                if (s.toString().length() == 0) {
                    confirmpass.setText("");
                    confirmpass.setEnabled(false);

                } else
                    confirmpass.setEnabled(true);

                // Typing in the field resets its error text.
                newpassField.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in confirm resets the mismatch error set by changePassword.
                confirmpassField.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btnSavePass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        // The mismatch check runs first and returns early, so for new "abc" and confirm "abd" only
        // the mismatch error is shown and no other field is checked.
        if(!confirmpass.getText().toString().equals(newpass.getText().toString())) {
            confirmpassField.setError("Passwords do not match");
            return;
        }
        // The remaining checks all run, so each field can be marked. On newpassField a later
        // failing check overwrites an earlier message: with new and current both empty, the field
        // ends with the "can not be same" text.
        int errorStatus = 0;
        if(newpass.getText().toString().isEmpty()) {
            newpassField.setError("Field can not be empty");
            errorStatus = 1;
        } if(curpass.getText().toString().isEmpty()) {
            curpassField.setError("Field can not be empty");
            errorStatus = 1;
        }
        // Length counts characters, so "abc1234" (7) fails and "abc12345" (8) passes.
        if(newpass.getText().toString().length() < 8) {
            newpassField.setError("Password must be at least 8 characters long");
            errorStatus = 1;
        }
        if(newpass.getText().toString().equals(curpass.getText().toString())){
            newpassField.setError("Current password and new password can not be same");
            errorStatus = 1;
        }

        if(errorStatus == 1) {
            return;
        }
        // All errors are reset only after every check has passed.
        curpassField.setError("");
        newpassField.setError("");
        confirmpassField.setError("");

        // The request carries current, new and confirm passwords in that order; confirm equals new
        // at this point.
        UpdatePassword.UpdatePasswordMain updatePasswordMain = new UpdatePassword.UpdatePasswordMain(curpass.getText().toString(),newpass.getText().toString(),confirmpass.getText().toString());
        userService.UpdatePassword(updatePasswordMain).enqueue(new Callback<UpdatePassword>() {
            @Override
            public void onResponse(Call<UpdatePassword> call, Response<UpdatePassword> response) {
                if(response.isSuccessful()){
                    // A successful response with null data is taken to mean the current password
                    // was wrong.
                    if(response.body().getData() != null){
                        // On success the server's message is shown in green and all three fields
                        // are emptied.
                        Snackbar.make(findViewById(R.id.drawer_layout), response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(ProfilePage.this, R.color.green_600)).show();
                        curpass.setText("");
                        newpass.setText("");
                        confirmpass.setText("");
                    }else{
                        curpassField.setError("Incorrect Password");
                        call.cancel();
                    }
                }else{
                    // The error body is often empty, so the generic text is shown when no message
                    // can be read.
                    String message = response.body() != null ? response.body().getMessage() : "Something went wrong";
                    Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(ProfilePage.this, R.color.red_600)).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<UpdatePassword> call, Throwable t) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(ProfilePage.this, R.color.red_600)).show();
                call.cancel();
            }
        });
    }

    ProgressBar progressBar;
    /**
     * Set false 600 ms after the trade status response arrives.
     */
    static boolean flag = true;

    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                // The progress bar is hidden on every outcome, success or failure.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // The switch and Ids.tradeStaus are both set from the server's tradeStarted
                    // value.
                    if (response.body().getData().getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);




                } else {
                    call.cancel();

                }
            }

            @Override
            public void onFailure(Call<TradeStatus> call, Throwable t) {
                call.cancel();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    private void getTradeMainFunctions() {
        // The status request is started first; its response arrives only after this method has
        // returned.
        getMode();

        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Sends the new switch state. On a refused or failed update a toast is shown and the
                // switch is set back without this listener, so nothing more is sent.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // The request body carries the switch's new state.
                UpdateTradeStatus updateTradeStatus = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(updateTradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);

                            call.cancel();
                        } else {
                            // Ids.tradeStaus is updated only after the server accepts the change,
                            // so a failed update leaves the cached state as it was.
                            Ids.tradeStaus = isChecked;
                        }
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

    private void init() {
        tradeStatus = findViewById(R.id.tradingIsStarted);
        // The cached state is set before the listener exists, so restoring it sends no update
        // request.
        tradeStatus.setChecked(Ids.tradeStaus);
        // The progress bar stays visible until getMode's call returns.
        progressBar = findViewById(R.id.progress);
        initToolbar();

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        actionBar = getSupportActionBar();
        // Shows the up arrow in the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Colours the system status bar for this screen.
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);

    }

    /**
     * One guard shared by changePassword(View) and profile(View), so a tap that comes during the
     * 200 ms transform window is ignored.
     */
    boolean transforming = false;

    public void changePassword(View view) {
        if (transforming)
            return;
        else
            transforming = true;
        // If the profile card is open, this tap closes it instead of opening the password form.
        if (profileInfoLayout.isTransformed()) {
            profileInfoLayout.finishTransform();
            transforming = false;
        } else {
            // Every password field and error is reset, so the form always opens empty.
            confirmpass.setText("");
            confirmpassField.setError("");
            newpass.setText("");
            newpassField.setError("");
            curpass.setText("");
            curpassField.setError("");
            changePasswordLayout.startTransform();
            // The guard is released 200 ms after the transform starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transforming = false;
                }
            }, 200);

        }
    }

    public void License(View view) {
        // Only the latest dialog is held in the field, so any open sheet is cancelled before a new
        // one is made.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.cancel();
        }
        // The sheet container is passed only for layout parameters; attachToRoot is false because
        // the dialog takes the view.
        bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.license_data, findViewById(R.id.sheetContainer), false);
        bottomSheetDialog = new BottomSheetDialog(ProfilePage.this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();

        type = bottomSheetView.findViewById(R.id.typeOf);
        numberof = bottomSheetView.findViewById(R.id.numberOf);
        expir = bottomSheetView.findViewById(R.id.dateOf);
        // Shows whatever the license fetch has stored so far, which is empty text if it has not
        // yet succeeded.
        type.setText(licenseModuleName);
        numberof.setText(licenseCount);
        expir.setText(licenseExpiry);

               // The card inside the sheet only shows an "Under Development" toast.
               bottomSheetView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleToast.show(getApplicationContext(),"Under Development");
            }
        });
    }

    public void refer(View view) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.cancel();
        }
        bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.refer, findViewById(R.id.sheetContainer), false);
        bottomSheetDialog = new BottomSheetDialog(ProfilePage.this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
        referLink = bottomSheetView.findViewById(R.id.referLink);
        // With an empty code the link shows just the url prefix.
        referLink.setText(url+referCode);
        key = bottomSheetView.findViewById(R.id.key);
        key.setText(referCode);
        bottomSheetView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is copied until fetchReferCode has built the clip.
                if (clip == null) {
                    return;
                }
                // A 100 ms vibration and a toast confirm the copy.
                Vibration.vibrate(100);
                SingleToast.show(getApplicationContext(), "Referral Code Copied");
                clipboard.setPrimaryClip(clip);
            }
        });
        referLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is set on both the view intent and the chooser.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url+referCode));
                // The chooser lets the user pick the app that opens the link.
                Intent chooser = Intent.createChooser(intent, "Open With");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            }
        });
    }

    public void support(View view) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.cancel();
        }
        bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.supporty, findViewById(R.id.sheetContainer), false);
        bottomSheetDialog = new BottomSheetDialog(ProfilePage.this, R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
        phone = bottomSheetView.findViewById(R.id.phone);
        phone.setText(supportPhone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_INSERT with the raw-contact type opens a new-contact form, with the
                // support phone number filled in.
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, supportPhone);
                startActivity(intent);
            }
        });
        emailID = bottomSheetView.findViewById(R.id.emailID);
        emailID.setText(supportEmail);
        emailID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The mailto URI opens a mail app addressed to the support email; if none is
                    // installed the exception is caught and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + supportEmail));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        facebook = bottomSheetView.findViewById(R.id.facebook);
        facebook.setText(supportFacebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The Facebook value is parsed as a URI and opened through a chooser.
                intent.setData(Uri.parse(supportFacebook));
                Intent chooser = Intent.createChooser(intent, "Open With");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            }
        });
        // Twitter, Instagram, YouTube, LinkedIn and WhatsApp values are shown only as text, with
        // no click action.
        twitter = bottomSheetView.findViewById(R.id.twitter);
        twitter.setText(supportTwitter);
        insta = bottomSheetView.findViewById(R.id.insta);
        insta.setText(supportInsta);
        youtube = bottomSheetView.findViewById(R.id.youtube);
        youtube.setText(supportYoutube);
        linkedin = bottomSheetView.findViewById(R.id.linkedin);
        linkedin.setText(supportLinkedin);
        whatsapp = bottomSheetView.findViewById(R.id.whatsapp);
        whatsapp.setText(supportWhatsapp);
    }

    public void profile(View view) {
        if (transforming)
            return;
        else
            transforming = true;
        // Mirror of changePassword(View): an open password form is closed first, otherwise the
        // profile card opens.
        if (changePasswordLayout.isTransformed()) {
            changePasswordLayout.finishTransform();
            transforming = false;
        } else {
            profileInfoLayout.startTransform();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transforming = false;
                }
            }, 200);
        }
    }

    public void saveProfileInfo(View view) {
        // Saving is ignored until a profile has been fetched, since the request sends that cached
        // object.
        if (profileDataTemp == null) {
            return;
        }
        int errorStatus = 0;
        // All three fields are checked before returning, so every empty field is marked at once.
        if (number.getText().toString().isEmpty()) {
            errorStatus = 1;
            numberField.setError(error);
        }
        if (name.getText().toString().isEmpty()) {
            errorStatus = 1;
            nameField.setError(error);
        }
        if (email.getText().toString().isEmpty()) {
            errorStatus = 1;
            emailField.setError(error);
        }
        if (errorStatus == 1)
            return;

        // Errors are reset only after all three fields pass.
        numberField.setError("");
        nameField.setError("");
        emailField.setError("");
        // The edits are written into the cached object before the request, and it keeps them
        // whether or not the request succeeds.
        profileDataTemp.setEmail(email.getText().toString());
        profileDataTemp.setName(name.getText().toString());
        profileDataTemp.setMobile(number.getText().toString());
        // Focus is cleared from the three fields.
        name.clearFocus();
        number.clearFocus();
        email.clearFocus();


        userService.UpdateData(profileDataTemp).enqueue(new Callback<GetProfileData>() {
            @Override
            public void onResponse(Call<GetProfileData> call, Response<GetProfileData> response) {
                if (response.isSuccessful()) {
                    Snackbar.make(findViewById(R.id.drawer_layout), response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(ProfilePage.this, R.color.green_600)).show();
                    // A successful save fetches the profile again, so the header, avatar and
                    // cached name match the server.
                    fetchUserData();
                } else {
                    String message = response.body() != null ? response.body().getMessage() : "Something went wrong";
                    Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(ProfilePage.this, R.color.red_600)).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<GetProfileData> call, Throwable t) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(ProfilePage.this, R.color.red_600)).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open profile card first, then an open password form, and leaves the
        // screen only when neither is open.
        if (profileInfoLayout.isTransformed())
            profileInfoLayout.finishTransform();
        else
            if (changePasswordLayout.isTransformed())
            changePasswordLayout.finishTransform();
        else {
            super.onBackPressed();

        }
    }
}
