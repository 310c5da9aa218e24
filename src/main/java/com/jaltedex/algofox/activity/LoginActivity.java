/*
 * Authenticates the user and opens DashBoard. On launch, a stored token with "keepMe" set either
 * goes straight to DashBoard when the saved day stamp equals today, or logs in again silently with
 * the stored credentials when the stamp is from another day. The login button checks that both
 * fields are filled before authenticating. A successful authentication saves the token, ids, the
 * credentials allowed by the checkbox and today's stamp to shared preferences, and also copies
 * some values into Ids.
 */
package com.jaltedex.algofox.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.entity.common.Auth;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.UserLoginResponse;
import com.jaltedex.algofox.retrofit.Services.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Day-only format, so a session stamp stays valid for the rest of the calendar day it was
     * written on.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private EditText username;
    private EditText password;
    private static SharedPreferences sharedPref;
    private static String dateTime;

    UserService userService;
    AppCompatCheckBox checkBox;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.EditTextUsername);
        password = findViewById(R.id.EditTextPassword);
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        DashBoard.checkInternetSpeed(this);
        checkBox = findViewById(R.id.checkBox);

        String today = dateFormat.format(new Date());

        sharedPref = getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", MODE_PRIVATE);
        if (sharedPref != null) {
            // When no stamp has been saved, this falls back to today, so a kept token counts as
            // fresh.
            dateTime = sharedPref.getString("stamp", today);
            String token = sharedPref.getString("AuthToken", null);

            // A kept session of an earlier day logs in again with the account kept by a form login
            // with "Keep me logged in" ticked.
            if (token != null && sharedPref.getBoolean("keepMe", false)) {
                // isExpired only tests equality, so a stamp of any other day, earlier or later,
                // triggers a silent re-login.
                if (isExpired(dateTime, today)) {
                    authenticate(false, today);
                } else {
                    startActivity(new Intent(getApplicationContext(), DashBoard.class));
                    finish();
                }
            }
        }


        findViewById(R.id.BtnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean missing = false;

                // Both fields are checked before returning, so both error markers can show at
                // once.
                if (username.getText().toString().equals("")) {
                    missing = true;
                    username.setError("Username missing");
                }
                if (password.getText().toString().equals("")) {
                    missing = true;
                    password.setError("Password missing");
                }
                if (missing) return;

                authenticate(true, dateFormat.format(new Date()));
            }
        });
    }


    /**
     * Sends credentials to the server. fromForm chooses between the typed fields and the
     * credentials kept in preferences, and current is the day stamp saved on success.
     */
    private void authenticate(boolean fromForm, String current) {
        Auth auth = new Auth();

        if (fromForm) {
            dialog = ProgressDialog.show(this, "Authentication", "Verifying credentials. Please wait...", true);
            auth.setUsername(username.getText().toString());
            auth.setPassword(password.getText().toString());
        } else {
            dialog = ProgressDialog.show(this, "Re-creating session", "Please wait...", true);
            // A missing stored value becomes an empty string, which the server rejects; the user
            // then sees "Please login again".
            auth.setUsername(sharedPref.getString("USERNAME", ""));
            auth.setPassword(sharedPref.getString("PASSWORD", ""));
        }

        dialog.setCancelable(false);

        userService.Authenticate(auth).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {

                UserLoginResponse body = response.body();

                // A successful HTTP status is not enough; the body and its token must also be
                // present before the session is saved.
                if (response.isSuccessful() && body != null && body.getToken() != null) {

                    SharedPreferences preferences = getSharedPreferences("AlgoFoxSharedPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Cleared first and then set from the checkbox, so each form login overwrites
                    // the previous keep-me choice.
                    editor.putBoolean("keepMe", false);

                    if (checkBox.isChecked()) {
                        editor.putBoolean("keepMe", true);
                    }

                    if (fromForm) {
                        editor.putString("USERNAME", username.getText().toString());
                        // The password is kept only when "Keep me logged in" is ticked; otherwise
                        // any stored one is removed, so a later silent re-login cannot use it.
                        if (checkBox.isChecked()) {
                            editor.putString("PASSWORD", password.getText().toString());
                        } else {
                            editor.remove("PASSWORD");
                        }
                    } else {
                        // A silent re-login keeps the session kept, whatever state the unused
                        // checkbox is in.
                        editor.putBoolean("keepMe", true);
                    }

                    editor.putString("Name", body.getName());
                    editor.putString("AuthToken", body.getToken());

                    Ids.tradingKey = body.getMyKey();
                    Ids.subid = body.getId();
                    Ids.imageURL = body.getLogoImage();

                    editor.putString("ImageURL", body.getLogoImage());
                    Ids.id = body.getParentID();
                    editor.putString("key", body.getMyKey());
                    editor.putInt("sid", body.getId());
                    editor.putInt("id", body.getParentID());
                    // Stamping today means the next launch on the same day goes straight to
                    // DashBoard without authenticating.
                    editor.putString("stamp", current);
                    editor.apply();

                    startActivity(new Intent(getApplicationContext(), DashBoard.class));
                    finish();
                    dialog.dismiss();

                } else {
                    // A failed form login stays on the form; a failed silent re-login also stays
                    // here, so the user can sign in by hand.
                    call.cancel();
                    if (fromForm) {
                        dialog.dismiss();
                        SingleToast.show(getApplicationContext(), "Invalid Credentials");
                    } else {
                        dialog.dismiss();
                        SingleToast.show(getApplicationContext(), "Please login again");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                dialog.dismiss();
                // A network or conversion failure shows the exception message, and preferences are
                // left unchanged.
                SingleToast.show(getApplicationContext(), t.getMessage() + "\n" + "Please re-login.");
                call.cancel();
            }
        });
    }

    /**
     * Compares two "dd-MM-yyyy" strings; any difference counts as expired, and equal strings mean
     * the same day.
     */
    private boolean isExpired(String dateTime, String current) {
        return !dateTime.equals(current);
    }

}
