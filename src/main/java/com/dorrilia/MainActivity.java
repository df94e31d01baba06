/*
 * Shows the list of videos that splash fetched, inside a navigation drawer with a bottom banner
 * ad, and opens youtube_player for a tapped row. onCreate builds the drawer first, then reads
 * splash's static list and sets up the ad, then checks the network. With a network it wires the
 * list to CustomAdapter; without one it opens internetCheck. The activity's details field and the
 * adapter's data refer to the list object that splash.getList returns, so the rows reflect
 * whatever splash last loaded into it. The ad view is paused, resumed and destroyed along with the
 * activity's lifecycle.
 */
package com.dorrilia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.joooonho.SelectableRoundedImageView;
import com.dorrilia.NavigationDrawerManager.Navigation_drawer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class MainActivity extends Navigation_drawer {

    ListView simpleList;
    /**
     * Set on each onCreate, but only on the network branch, so it stays null until a start with a
     * network.
     */
    public static String PACKAGE_NAME;
    Transformation transformation;
    /**
     * Same list instance as splash's static field, also held by the adapter, so row positions
     * index it directly.
     */
    ArrayList<MessageDetails> details;
    AdRequest adRequest;
    /**
     * Stays null if BannerAd_Bottom fails or does not run, which is why every lifecycle method
     * checks it.
     */
    private AdView adViewBottom;
    CustomAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the MessageList lookup below, because that ListView lives in
        // activity_main, which only this call adds to the drawer.
        Call_drawer();
        // Any exception here is swallowed; if the ad setup fails before assigning adViewBottom,
        // the null checks in onPause, onResume and onDestroy skip it.
        try {
            details = splash.getList();
            BannerAd_Bottom();
        } catch (Exception ex) {
        }
        // Without a network the list is never given an adapter, and internetCheck opens on top
        // while this activity is not finished.
        if (isNetworkAvailable()) {

            PACKAGE_NAME = getApplicationContext().getPackageName();
            // Only a warning: the list is still set up, and tapping a row still starts
            // youtube_player.
            if (!appInstalledOrNot("com.google.android.youtube")) {
                Toast.makeText(getApplicationContext(), "Plz First Install Youtube. For Runing this Application", Toast.LENGTH_LONG).show();
            }

            simpleList = findViewById(R.id.MessageList);
            adapter = new CustomAdapter(details, MainActivity.this);
            simpleList.setAdapter(adapter);
            simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The position maps straight into details because the adapter draws rows from
                    // the same list in the same order.
                    MessageDetails msg = details.get(position);

                    Intent intent = new Intent(MainActivity.this, youtube_player.class);
                    intent.putExtra("url", msg.getVideo_url());
                    intent.putExtra("title", msg.getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });

            // adding context menu to the ListView
            registerForContextMenu(simpleList);
        } else {
            Intent intent = new Intent(MainActivity.this, internetCheck.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Returns true when the package lookup succeeds; a NameNotFoundException means no package with
     * that name is installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Makes the toolbar the action bar, inflates activity_main with no parent and inserts it at
     * index 0, so it is the drawer's first child and acts as the main content beneath the sliding
     * panel.
     */
    public void Call_drawer()
    {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        // attaching the xml layout to the drawer view
        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.activity_main, null, false);
        mDrawer.addView(contentView, 0);

        // drawer toggle icon
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mActionBarToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mDrawerToggle);
        // Matches the toggle icon to the drawer's current open or closed state.
        mDrawerToggle.syncState();
        // end drawer setup


    }

    /**
     * Serves one row per MessageDetails entry, with each row's id equal to its position.
     */
    public class CustomAdapter extends BaseAdapter {
        private ArrayList<MessageDetails> _data;
        Context _c;

        CustomAdapter(ArrayList<MessageDetails> data, Context c) {
            _data = data;
            _c = c;
        }

        @Override
        public int getCount() {
            return _data.size();

        }

        @Override
        public Object getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, but every text and image field is set again below,
            // so no stale values remain.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_message2, null);
            }

            ImageView img;
            final TextView From, publish, time;
            final SelectableRoundedImageView leftLayout;

            img = v.findViewById(R.id.icon);
            From = v.findViewById(R.id.From);
            publish = v.findViewById(R.id.publish);
            time = v.findViewById(R.id.tv_time);
            leftLayout = v.findViewById(R.id.leftLayout);


            // The image URL is read from the activity's details, which here is the same list as
            // _data; Picasso loads it asynchronously into the rounded view.
            Picasso.with(getApplicationContext()).load(details.get(position).getImage_url()).into(leftLayout);


            MessageDetails msg = _data.get(position);
            From.setText(msg.title);
            time.setText(msg.time);
            // The stored date string is appended after the fixed prefix.
            publish.setText("Published on " + msg.Date);
            return v;

        }
    }

    /**
     * True only when an active network exists and is connected; getActiveNetworkInfo returns null
     * when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Initializes the ads SDK with the app id, loads a plain request into the bottom banner, and
     * shows the banner once an ad arrives.
     */
    private void BannerAd_Bottom() {
        MobileAds.initialize(this, Utils.banner_app_id);
        adRequest = new AdRequest.Builder().build();
        adViewBottom = findViewById(R.id.banner_addView_bottom);
        adViewBottom.loadAd(adRequest);
        adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only switches GONE to VISIBLE; an INVISIBLE banner is left as it is.
                if (adViewBottom.getVisibility() == View.GONE) {
                    adViewBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause, and resumed after the superclass resume,
        // so it runs only while the activity is active.
        if (adViewBottom != null) {
            adViewBottom.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adViewBottom != null) {
            adViewBottom.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is torn down.
        if (adViewBottom != null) {
            adViewBottom.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
