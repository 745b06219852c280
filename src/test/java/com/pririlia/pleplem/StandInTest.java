package com.pririlia.pleplem;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandIns;

/** Runs each test with the stand-ins of stubs/ listening where the app's settings point. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected StandIns standIns;
    /**
     * It is static because the static helpers set it. It holds the controller of the last started
     * activity.
     */
    protected static ActivityController<MainActivity> controller;

    @Before
    public void startStandIns() throws IOException {
        // Each test gets new servers, so scans, products and prices added by one test don't reach
        // the next.
        standIns = new StandIns().start();
    }

    @After
    public void stopStandIns() throws IOException {
        standIns.shutdown();
    }

    /** The requests the stand-in has had since the last call, oldest first. */
    protected static List<RecordedRequest> requests(MockWebServer server) throws InterruptedException {
        List<RecordedRequest> requests = new ArrayList<>();
        // Each take waits up to 100 ms and removes the request it returns. The loop ends at the
        // first empty wait, so a request later than that is left for the next call.
        for (RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS); request != null;
             request = server.takeRequest(100, TimeUnit.MILLISECONDS)) {
            requests.add(request);
        }
        return requests;
    }

    /** Holds the stand-in's answers, or the given reply instead, until the returned latch opens. */
    protected static CountDownLatch hold(MockWebServer server, MockResponse reply) {
        CountDownLatch latch = new CountDownLatch(1);
        Dispatcher own = server.getDispatcher();
        // The replacement stays in place for the rest of the test. Once the latch opens, every
        // request goes through, including later ones.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The wait blocks the server's thread, not the main looper, so the app keeps
                // running while replies are held.
                latch.await();
                return reply != null ? reply : own.dispatch(request);
            }
        });
        return latch;
    }

    /** Pulls the list on screen down to refresh it. */
    protected static void pullToRefresh(MainActivity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.timeline_swipe_refresh_layout);
        // setRefreshing only shows the spinner and does not call the listener. The listener is
        // taken from the private field "mListener", so a renamed field breaks this.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Runs the main looper until the condition holds, as the stand-ins' replies come in. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 5 s. Each round sleeps 10 ms of real time for the network threads, then
        // advances the main looper 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Starts the app with the permissions granted and the device at lat/lng, or with no location. */
    protected static MainActivity startApp(Double lat, Double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is built, so it never has to ask.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        if (lat != null) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lng);
            // The location is simulated before setup, so it is already there when the activity
            // starts.
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Plays the scanner's and the speaker's part: the toggle starts it, it reads the code and beeps. */
    protected static void scan(MainActivity activity, String ean) {
        // Robolectric's media player fails on a data source without registered media info. This
        // lets the beep play.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());
        activity.findViewById(R.id.fabToggleScan).performClick();
        DecoratedBarcodeView barcodeView = activity.findViewById(R.id.barcode_scanner);
        // The callback is the private field set when the toggle starts decoding, so the toggle
        // click must come first.
        BarcodeCallback callback = ReflectionHelpers.getField(barcodeView.getBarcodeView(), "callback");
        // The code is handed straight to the callback, as a decoded EAN-13 would be.
        callback.barcodeResult(new BarcodeResult(new Result(ean, null, null, BarcodeFormat.EAN_13), null));
    }
}
