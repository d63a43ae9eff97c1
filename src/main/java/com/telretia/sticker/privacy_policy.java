/*
 * Shows a policy web page in a WebView, with a blocking loading dialog that closes when a page
 * finishes loading. Load errors are reported with a toast and an alert dialog. Links tapped inside
 * the page open in the same WebView instead of leaving the app. Pressing back closes this screen
 * and starts MainActivity.
 */
package com.telretia.sticker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class privacy_policy extends AppCompatActivity {
    private static final String TAG = "Main";
    /**
     * Shown before loadUrl starts and dismissed by the client's onPageFinished, so it must exist
     * before the first page load begins.
     */
    private ProgressDialog progressBar;
    @Override
    protected void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView web = (WebView) findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        // Built once and reused by every error callback; each error overwrites its title, message
        // and button before showing it again.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        progressBar = ProgressDialog.show(privacy_policy.this, "Privacy Policy", "Loading...");
        web.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView rather
            // than passing the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                // onPageFinished can fire more than once, for example after each followed link, so
                // the dialog is dismissed only while it is still showing.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(privacy_policy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The OK listener does nothing beyond the default closing of the dialog.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        web.loadUrl("https://apps-policy.example/home");


    }



    @Override
    public void onBackPressed() {
        // Finishing before starting MainActivity removes this screen from the back stack, so it is
        // not returned to.
        finish();
        startActivity(new Intent(privacy_policy.this,MainActivity.class));

    }
}
