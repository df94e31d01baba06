/*
 * Splash screen that shows an animated image while it loads the video list, then opens
 * MainActivity. If a network is present, it subscribes to a messaging topic and runs GetCatogery1,
 * which POSTs to the service on a background thread and parses the JSON array into the static
 * details list. onPostExecute opens MainActivity when the response was non-null, and MainActivity
 * reads that same list through getList. A missing network or a null response sends the user to
 * internetCheck instead. The jsonStr field carries the response from the background step to the
 * UI-thread step that decides where to go.
 */
package com.dorrilia;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class splash extends AppCompatActivity {

    /**
     * Written in doInBackground and read in onPostExecute; a null value means the call returned
     * nothing.
     */
    String jsonStr;

    private static final String TAG_ID = "id";
    private static final String TAG_Title = "title";
    private static final String TAG_Image = "link";
    private static final String TAG_videoURL = "video_urls";
    private static final String TAG_time = "time";
    /**
     * The JSON key "Des" feeds setDes, which the list row shows as its publish date.
     */
    private static final String TAG_date = "Des";
    /**
     * Static, so it outlives this activity; getList hands out this same instance rather than a
     * copy.
     */
    static ArrayList<MessageDetails> details = new ArrayList<>();
    private static String url = "http://api.example/videosapp/status_videos/category1.php";
    /**
     * intent2 is assigned only on the network branch, and only onPostExecute starts it.
     */
    Intent intent, intent2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requesting a window feature has to happen before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        ImageView imageView = findViewById(R.id.imageView);

        // The target wrapper lets Glide play an animated drawable in the ImageView.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);

        Glide.with(this).load(R.drawable.balls).into(imageViewTarget);

        if (isNetworkAvailable()) {
            FirebaseMessaging.getInstance().subscribeToTopic("com.dorrilia");
            intent2 = new Intent(splash.this, MainActivity.class);
            new GetCatogery1().execute();
        } else {
            Intent intent = new Intent(splash.this, internetCheck.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            // Finishing keeps back navigation from returning to the splash.
            finish();
        }
    }

    public static ArrayList<MessageDetails> getList() {
        return details;
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Fetches and parses the list off the UI thread, then navigates on the UI thread in
     * onPostExecute.
     */
    private class GetCatogery1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<>();
            // The request body carries the single pair method=GetCategory.
            params.add(new BasicNameValuePair("method", "GetCategory"));
            jsonStr = sh.makeServiceCall(url, ServiceHandler.POST, params);

            if (jsonStr != null) {
                try {
                    JSONArray data = new JSONArray(jsonStr);

                    // Clearing drops entries from an earlier fetch, since the static list survives
                    // between launches.
                    if (splash.details != null) {
                        splash.details.clear();
                    }

                    // Each element needs every key read below; for example, {"id":"3", "title":…,
                    // "link":…, "video_urls":…, "time":…, "Des":…} becomes one MessageDetails with
                    // id 3, and any missing key throws a JSONException that ends the loop.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        String id = obj.getString(TAG_ID);
                        String title = obj.getString(TAG_Title);
                        String image = obj.getString(TAG_Image);
                        String Video_urls = obj.getString(TAG_videoURL);
                        String time = obj.getString(TAG_time);
                        String Date = obj.getString(TAG_date);

                        MessageDetails messageDetails = new MessageDetails();
                        // id must parse as an int. The catch below ends the loop on one that does not.
                        messageDetails.setId(Integer.parseInt(id));
                        messageDetails.setTitle(title);
                        messageDetails.setImage_url(image);
                        messageDetails.setVideo_url(Video_urls);
                        messageDetails.setTime(time);
                        messageDetails.setDes(Date);
                        details.add(messageDetails);


                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            } else {
                // Runs on the background thread; since jsonStr is null here, onPostExecute will
                // not open MainActivity.
                Intent intent = new Intent(splash.this, internetCheck.class);
                startActivity(intent);
                finish();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Navigation depends only on having a response, not on whether parsing succeeded.
            if (jsonStr != null) {
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // Finishing the splash means back from MainActivity does not return here.
                finish();
            }
        }

    }
}
