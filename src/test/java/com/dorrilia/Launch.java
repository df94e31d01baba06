/*
 * Doubles as a command-line entry and helper class: main serves the video service on the
 * http.proxyPort port, runs the start test under JUnit and exits 0 or 1 by its result; start
 * follows splash to whichever screen it picks and prints list rows or its message. AppTest reuses
 * the static helpers.
 */
package com.dorrilia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import videoservice.VideoService;

/**
 * The start, not a test: the host's part of opening the app on Robolectric, beside the
 * video-service stand-in on the http.proxyPort setting's port. Also the tests' helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) throws Exception {
        // An unset http.proxyPort gives null here, and unboxing it throws NullPointerException.
        VideoService.start(Integer.getInteger("http.proxyPort"), new File("stubs/videoservice"));
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent next = nextStarted(Robolectric.buildActivity(splash.class).setup().get());
        // The screen class is loaded by name from the intent, so either MainActivity or
        // internetCheck works.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView list = screen.findViewById(R.id.MessageList);
        if (list == null) {
            System.out.println(message(screen));
        }
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // getView with a null convertView inflates each row afresh, so rows print even before
            // the ListView lays any out.
            System.out.println(row(list.getAdapter().getView(i, null, list)));
        }
    }

    static String row(View row) {
        return text(row, R.id.From) + " | " + text(row, R.id.tv_time) + " | " + text(row, R.id.publish);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a screen that is one TextView, as internetCheck is. */
    static String message(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** Starts the video-service stand-in (port 0: any free one) and points the proxy setting at it. */
    static HttpServer serve(int port, File folder) throws IOException {
        HttpServer server = VideoService.start(port, folder);
        // Host and port together route every http URL, the api.example one included, through this
        // local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** For tests: Glide and Picasso are process-wide, and a load left unfinished by one test would hold up the next. */
    static void freshImageLoaders() throws ReflectiveOperationException {
        // Nulling the private static instances makes the next use of each library build a new one.
        for (Field field : new Field[] {Glide.class.getDeclaredField("glide"), Picasso.class.getDeclaredField("singleton")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, up to ten seconds, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing looper time 50 ms and sleeping 50 ms of real time so
        // background loads progress: about ten seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked again so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it and the
        // short-circuit stops further polling.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
