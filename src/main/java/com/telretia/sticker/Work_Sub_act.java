/*
 * Full-screen pager over saved images, opened from the gallery grid with the list of file URI
 * strings and the tapped index. It shows a banner ad and sets the pager to that index. The share
 * button reads the current pager index, turns that URI string back into a file, and sends it
 * through a FileProvider content URI.
 */
package com.telretia.sticker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

public class Work_Sub_act extends AppCompatActivity {
    ArrayList<String> images = new ArrayList<>();
    LinearLayout Img_Share;
    ArrayList<String> array_data;
    ViewPager viewpager11;
    work_View_Page_Adp workViewPageAdp;
    AdOptimaizationClass ads;
    RelativeLayout bannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_sub_screen);
         // Finds the share button; it must run before the click listener is attached below, or
         // Img_Share is null.
         FIndControls();
        bannerAd=findViewById(R.id.bannerAd);
        ads=new AdOptimaizationClass();
        ads.Admob_Banner_simple(Work_Sub_act.this,findViewById(R.id.bannerAd));
        viewpager11 = (ViewPager) findViewById(R.id.pager);
        Intent intent = getIntent();
        // Defaults to the first page when no "position" extra is sent.
        int pos = intent.getIntExtra("position",0);
        // Kept as a field so the share handler can map the current page index back to its URI
        // string.
        array_data = intent.getStringArrayListExtra("Array");
        workViewPageAdp = new work_View_Page_Adp(Work_Sub_act.this, intent.getStringArrayListExtra("Array"));
        viewpager11.setAdapter(workViewPageAdp);
        viewpager11.setCurrentItem(pos);
        Img_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewpager11.getCurrentItem();
                String path = array_data.get(current).replace("%20", " ").replace("%3A", ":");
                shareImage(path);
                Log.e("TEST_IMAGE",path);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ad teardown sits in a try so a failure there cannot stop super.onDestroy from running.
        try {
            ads.Am_bannerDestory();
        }catch (Exception e)
        {

        }
        super.onDestroy();
    }

    private void FIndControls() {
        viewpager11 = (ViewPager) findViewById(R.id.pager);
        Img_Share = (LinearLayout) findViewById(R.id.Img_Share);
    }

    /**
     * Builds an ACTION_SEND chooser with a store link built from the package name as text and the
     * image as a stream; any failure, e.g. a file outside the FileProvider's configured paths, is
     * logged.
     */
    private void shareImage(String url) {
        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName()
            );

            // The stored string is a file URI; its path is the saved file wherever external storage is mounted
            File imagefile = new File(Uri.parse(url).getPath());

            Log.e("TEST",imagefile.getPath());


            // The authority passed is the package name, so a provider with that exact authority
            // must be declared.
            Uri photoURI = FileProvider.getUriForFile(Work_Sub_act.this,getPackageName(),imagefile);

            // Lets the app that receives the share read the content URI for this send only.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM, photoURI);

            startActivity(Intent.createChooser(i, "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Send Error", "" + e);
        }
    }

    ViewPager.OnPageChangeListener vListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
