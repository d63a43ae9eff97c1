/*
 * Shows a one-column list of apps fetched from a store web service. onCreate reads the launch
 * extras and fixes the account id. It then POSTs that id when a connection is detected, or shows a
 * no-connection dialog otherwise; a banner ad is attached either way and released in onDestroy.
 * The response handler parses the JSON with Gson into webservice_data1, binds its moreApp list
 * through Adp_data and hides the loader. The "check" extra also decides whether Back closes the
 * whole task or opens MainActivity.
 */
package com.telretia.sticker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

public class Our_store_act extends AppCompatActivity {
    RecyclerView recycle_data;
    RecyclerView.LayoutManager layout_manager;
    AsyncHttpClient asyncHttpClient;
    webservice_data1 wd;
    LinearLayout loader;
    int id;
    Intent data;
    String check,msg = "default";
    AdOptimaizationClass ads;
    RelativeLayout banner_ads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_store_act);
        check = "default";
        // This must run before callApi, because it sets id, which the request sends as accountid.
        findContorls();
        ads = new AdOptimaizationClass();
        if (new Connection_Detect(getApplicationContext()).isConnectingToInternet()) {
            callApi();
        } else {
            showConnectionDialog();
        }

         ads.Admob_Banner_simple(this,(RelativeLayout) findViewById(R.id.bannerAd));
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from releasing the banner are ignored so that super.onDestroy still runs.
            ads.Am_bannerDestory();
        }
        catch (Exception e){}
        super.onDestroy();
    }

    private void callApi() {
        if (asyncHttpClient != null) {
            // Drops any request still in flight for this activity before building a new client, so
            // two response handlers cannot both bind the list.
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        String url = "http://store.example/admin/api_new_moreapp.php";
        RequestParams rq = new RequestParams();
        rq.put("accountid",id);
        asyncHttpClient.post(url, rq, new response_handle());
    }


    private void findContorls() {
        recycle_data = (RecyclerView)findViewById(R.id.recycle_data);
        loader = (LinearLayout) findViewById(R.id.loader);
        banner_ads = (RelativeLayout) findViewById(R.id.bannerAd);

        data = getIntent();
        // The launching intent must carry a "check" extra, because check.equals is called on it
        // here and again in onBackPressed; a value of "last_screen" also toasts the "msg" extra.
        check = data.getStringExtra("check");
        msg  = data.getStringExtra("msg");
        if (check.equals("last_screen"))
        {
            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
        }
        id = 16;
    }

    @Override
    public void onBackPressed() {
        // With "last_screen", finishAffinity closes every activity in the task; otherwise
        // MainActivity is started first. In both cases super.onBackPressed then finishes this
        // screen.
        if (check.equals("last_screen"))
        {
            finish();
            finishAffinity();
        } else {
            Intent intent = new Intent(Our_store_act.this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();

    }

    /**
     * If parsing or binding throws, or the request fails, the loader is hidden and a message is
     * shown.
     */
    class response_handle extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset before Gson parses it.
            String response = new String(responseBody);
            try {
                wd = new Gson().fromJson(response, webservice_data1.class);
                Log.e("RESPONSE", response);
                // An answer without the app list is a failure too.
                Adp_data adp_data = new Adp_data(Our_store_act.this, Objects.requireNonNull(wd.moreApp));
                // A span count of 1 lays the grid out as a single column.
                layout_manager = new GridLayoutManager(Our_store_act.this, 1);
                recycle_data.setLayoutManager(layout_manager);
                recycle_data.setItemAnimator(new DefaultItemAnimator());
                recycle_data.setAdapter(adp_data);
                loader.setVisibility(View.GONE);
            } catch (Exception e) {
                // Passes the caught exception on as the error, together with the original status
                // code and body.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            loader.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Could not load the apps, please try again",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both buttons only cancel this non-cancelable dialog. callApi is not retried, so the list
     * stays empty until the screen is opened again.
     */
    private void showConnectionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.interner_error_dialog);
        LinearLayout btn_okay = (LinearLayout) dialog.findViewById(R.id.btn_okay);
        LinearLayout btn_okay1 = (LinearLayout) dialog.findViewById(R.id.btn_okay1);
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_okay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
