/*
 * Drives the app on Robolectric from splash through MainActivity to youtube_player, with HTTP
 * proxied to one VideoService started for the class. Tests share process-wide state, the proxy
 * port, splash's static list and the image-loader singletons, so reset restores the port and
 * clears the loaders first; asynchronous work is awaited with Launch's polling helpers.
 */
package com.dorrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static HttpServer service;
    Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 takes any free port; serve also points the proxy host and port at it.
        service = Launch.serve(0, new File("stubs/videoservice"));
    }

    @Before
    public void reset() throws Exception {
        Launch.freshImageLoaders();
        // Re-aimed each test because noAnswerOpensInternetCheck and the broken-feed test point the
        // process-wide setting elsewhere.
        System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
    }

    void offline() {
        // A null active network makes the connectivity check report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Launches the app and opens the list screen that splash starts after its fetch. */
    MainActivity openList() throws Exception {
        // Polls until splash starts its next screen, then builds MainActivity from that same
        // intent.
        Intent next = Launch.nextStarted(Robolectric.buildActivity(splash.class).setup().get());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launchShowsPictureSubscribesFetchesAndOpensTheList() throws Exception {
        splash launch = Robolectric.buildActivity(splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), Launch.nextStarted(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("com.dorrilia"));
        assertEquals(3, splash.getList().size());
        MessageDetails second = splash.getList().get(1);
        // Joins title, time, Date (the Des value) and video URL of the second entry with spaces.
        assertEquals("City lights 0:45 05 Dec 2026 http://api.example/videosapp/videos/clip2.mp4",
                second.getTitle() + " " + second.time + " " + second.Date + " " + second.getVideo_url());
        ImageView picture = launch.findViewById(R.id.imageView);
        Launch.waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void noAnswerOpensInternetCheck() throws Exception {
        // Binding and then closing a socket leaves a port with no listener, so the proxied request
        // fails with a refused connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Intent next = Launch.nextStarted(Robolectric.buildActivity(splash.class).setup().get());
        assertEquals(internetCheck.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void elementWithoutAKeyOrNumericIdEndsTheParseKeepingTheEntriesBefore() throws Exception {
        Path folder = Files.createTempDirectory("videos");
        String entry = "{'id':'7','title':'Kept','link':'l','video_urls':'v','time':'t','Des':'d'}";
        HttpServer broken = Launch.serve(0, folder.toFile());
        // Two bad elements, one holding only an id and one with 'id':'' after removing the 7, each
        // between good copies; a single remaining entry shows parsing stopped there.
        for (String bad : new String[] {"{'id':'8'}", entry.replace("7", "")}) {
            // The service reads the file on every request, so rewriting it changes the next
            // answer.
            Files.writeString(folder.resolve("category1.json"), "[" + entry + "," + bad + "," + entry + "]");
            // serve re-aimed the proxy, so this launch fetches from the temporary folder.
            openList();
            assertEquals(1, splash.getList().size());
            assertEquals("Kept", splash.getList().get(0).getTitle());
        }
        broken.stop(0);
    }

    @Test
    public void offlineLaunchOpensTheNoConnectionScreenAndFinishes() {
        offline();
        splash launch = Robolectric.buildActivity(splash.class).setup().get();
        // Read without waiting: the offline path is expected to start its screen during setup.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertTrue(launch.isFinishing());
        // internetCheck, built from splash's intent, must show only the no_internet text.
        assertEquals(context.getString(R.string.no_internet),
                Launch.message(Robolectric.buildActivity(internetCheck.class, next).setup().get()));
    }

    @Test
    public void listShowsARowPerEntryWithThumbnailBannerAndYoutubeToast() throws Exception {
        MainActivity main = openList();
        ListView list = main.findViewById(R.id.MessageList);
        View banner = main.findViewById(R.id.banner_addView_bottom);
        // Rows and the banner both appear after looper work, so this polls for both at once.
        Launch.waitFor(() -> list.getChildCount() == 3 && banner.getVisibility() == View.VISIBLE);
        // Row index 2 is the third entry; row joins title, time and publish text, where publish is
        // 'Published on ' followed by the Des value.
        assertEquals("Rain on the window | 1:10 | Published on 12 Dec 2026", Launch.row(list.getChildAt(2)));
        ImageView thumbnail = list.getChildAt(2).findViewById(R.id.leftLayout);
        Launch.waitFor(() -> thumbnail.getDrawable() != null);
        // Robolectric's package manager has no YouTube package by default, so the warning toast
        // appears.
        assertEquals("Plz First Install Youtube. For Runing this Application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noToastWhenYoutubeIsInstalled() throws Exception {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registering the YouTube package with the shadow package manager is what suppresses the
        // toast.
        shadowOf(context.getPackageManager()).installPackage(youtube);
        openList();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void toolbarToggleOpensAndClosesTheDrawer() throws Exception {
        MainActivity main = openList();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ArrayList<View> toggle = new ArrayList<>();
        // The toggle is found by its content description, the navigation_drawer_open string.
        main.findViewById(R.id.toolbar).findViewsWithText(toggle, main.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // First click must leave the drawer fully open and the second fully closed; both the open
        // flag and visibility are checked.
        for (boolean open : new boolean[] {true, false}) {
            toggle.get(0).performClick();
            // computeScroll stands for the frames that a screen draws while the drawer slides.
            Launch.waitFor(() -> {
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open;
            });
        }
    }

    @Test
    public void backFinishesEvenWithTheDrawerOpen() throws Exception {
        MainActivity main = openList();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Down and up are both sent because Activity handles back on key-up after tracking the
        // key-down.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineListOpensInternetCheck() {
        offline();
        // Built with no intent from splash, so MainActivity itself must send the user to
        // internetCheck.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(internetCheck.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingARowPlaysThatRowsVideo() throws Exception {
        MainActivity main = openList();
        for (int position : new int[] {0, 2}) {
            ((ListView) main.findViewById(R.id.MessageList)).performItemClick(null, position, position);
            youtube_player player = Robolectric.buildActivity(youtube_player.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Expected values come from splash's static list, just filled by openList.
            MessageDetails entry = splash.getList().get(position);
            assertEquals(entry.getTitle(), Launch.text(player.getWindow().getDecorView(), R.id.title));
            VideoView video = player.findViewById(R.id.video);
            assertEquals(entry.getVideo_url(), shadowOf(video).getVideoURIString());
            assertTrue(video.isPlaying());
        }
    }
}
