/*
 * Runs a broker's login page full screen in a WebView and hands the authorization it yields back
 * to the calling activity. The login URL and broker name come from the url and broker intent
 * extras, and onPageFinished checks each finished page under the case for that broker. In the
 * first case, the code found in the redirect is exchanged through UserService for an access token;
 * in the second, the code is read straight out of the redirect. In both cases the value goes into
 * the result intent's AuthCode extra and the activity finishes.
 */
package com.jaltedex.algofox.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltedex.algofox.R;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.FyersLoginRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.FyersLoginResponse;
import com.jaltedex.algofox.retrofit.Services.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrokerAuth extends AppCompatActivity {
    private static UserService userService;
    String _url,_broker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_broker_auth);
        Intent mIntent = getIntent();
        _url = mIntent.getStringExtra("url");
        _broker = mIntent.getStringExtra("broker");
        WebView  myWebView = findViewById(R.id.myWebView);
        // Lets the loaded pages run scripts and use DOM storage.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.loadUrl(_url);
        myWebView.setWebViewClient(new WebViewClient() {

            boolean authComplete = false;
            // A single result intent for this client, filled by whichever case finds the code and
            // returned with setResult.
            Intent resultIntent = new Intent();
            // Shown as soon as the client is created and dismissed after the first finished page.
            ProgressDialog dialog = ProgressDialog.show(BrokerAuth.this, "", "Please wait...", true);
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                dialog.dismiss();
                // Upper-casing makes the match ignore case, so a broker extra in lower or mixed
                // case still selects its case; an unknown name matches nothing, and the page is
                // only shown.
                switch(_broker.toUpperCase())
                {
                    case "FYERS":
                    // Only pages whose URL contains auth_code are handled. The whole URL is
                    // decoded first, so percent-encoded characters in the query are plain text
                    // before parsing; decoding as UTF-8 does not throw in practice, since every
                    // Java platform supports that charset.
                    if(url.contains("auth_code"))
                    {
                        Uri uri = null;
                        try {
                            uri = Uri.parse(URLDecoder.decode(url,"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String authCode = uri.getQueryParameter("auth_code");
                        // The code is sent to the server with an authorization_code grant, and the
                        // returned access_token becomes the AuthCode extra.
                        FyersLoginRequest fyersLoginRequest = new FyersLoginRequest();
                        fyersLoginRequest.appIdHash = "YOUR_APP_ID_HASH";
                        fyersLoginRequest.code = authCode;
                        fyersLoginRequest.grant_type = "authorization_code";
                        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
                        userService.GetFyersLoginWindow(fyersLoginRequest).enqueue(new Callback<FyersLoginResponse>() {
                            @Override
                            public void onResponse(Call<FyersLoginResponse> call, Response<FyersLoginResponse> response) {
                                // With no body, the activity still finishes and returns the intent
                                // without an AuthCode extra; onFailure does the same.
                                if(response.body()!=null)
                                    resultIntent.putExtra("AuthCode", response.body().access_token);

                                setResult(Activity.RESULT_CANCELED, resultIntent);
                                finish();
                            }


                            @Override
                            public void onFailure(Call<FyersLoginResponse> call, Throwable t) {
                                setResult(Activity.RESULT_CANCELED, resultIntent);
                                finish();
                            }

                        });



                    }
                        break;
                    case "ALICEBLUE":
                        // Here the code sits inside the ReturnUrl parameter, so the URL is parsed
                        // twice. For example, "?ReturnUrl=%2Fcb%3Fcode%3Dabc" gives ReturnUrl
                        // "/cb?code=abc" and then code "abc". Pages without a ReturnUrl pass through.
                        if (url.contains("code") && !authComplete && Uri.parse(url).getQueryParameter("ReturnUrl") != null) {
                            Uri uri = Uri.parse(url);

                            uri = Uri.parse(uri.getQueryParameter("ReturnUrl"));
                            String authCode = uri.getQueryParameter("code");
                            resultIntent.putExtra("AuthCode", authCode);
                            setResult(Activity.RESULT_CANCELED, resultIntent);
                            finish();
                        }
                        break;
                }


            }
        });

    }

}
