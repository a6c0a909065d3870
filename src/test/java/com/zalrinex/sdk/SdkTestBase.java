package com.zalrinex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.game.sdk.SDKAppService;
import com.yaoyue.release.YYReleaseSDK;
import com.zalrinex.sdk.m.MyMsdkCallback;
import com.zalrinex.sdk.m.controller.MsdkManager;
import com.zalrinex.sdk.stub.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A game Activity and the SDK as a game starts them, with the server stand-in, and a callback
 * that records every result as "name" or "name:message".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ServerStandIn server;
    protected Activity activity;
    protected MsdkManager manager;
    /**
     * Results can arrive from the SDK's threads while waitFor polls, so the list allows adds and
     * reads at the same time.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected Bundle lastBundle;

    /**
     * These statics outlive a test. Each test starts with automatic login on, no game user id, and
     * the channel reporting unpaid.
     */
    @Before
    public void resetSharedState() throws Exception {
        SDKAppService.isAutomatic = true;
        SDKAppService.gameUserid = null;
        YYReleaseSDK.getInstance().setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Some tests never start a server.
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() throws Exception {
        server = new ServerStandIn();
        server.start();
    }

    /**
     * Starts the server stand-in and initialises the SDK on the game Activity.
     */
    protected void initSdk() throws Exception {
        startServer();
        manager = new MsdkManager();
        manager.doInit(activity, "test-key", callback);
        // Clearing here leaves each test only the results of its own calls.
        waitFor(() -> results.contains("onInitSuccess"));
        results.clear();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (fails after 20 s).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each of 20 ms looper time plus 20 ms of real sleep, about 20 s. The
        // sleep lets the HTTP threads run.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            advance(20);
            Thread.sleep(20);
        }
        // A last assert gives a readable failure and catches a condition that came true on the
        // final round.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Moves the main looper's clock on. System.currentTimeMillis stays real time here, so calls
     * that MsdkManager drops within 500 ms need a real Thread.sleep between them.
     */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Touches the centre of a view as a finger does: a down and an up event dispatched to its
     * window's decor view, which hands them to whatever takes touches there. A frame runs first,
     * so that a window just shown is laid out.
     */
    protected static void tap(View view) {
        advance(20);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, since the events go to the root view of that window.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events carry the same time, so the pair reads as a tap, not a long press.
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP, and running the looper delivers it before tap
        // returns.
        advance(0);
    }

    protected final MyMsdkCallback callback = new MyMsdkCallback() {
        public void onInitSuccess() {
            results.add("onInitSuccess");
        }

        public void onInitFail(String msg) {
            results.add("onInitFail:" + msg);
        }

        public void onLoginSuccess(Bundle bundle) {
            lastBundle = bundle;
            results.add("onLoginSuccess");
        }

        public void onLoginFail(String msg) {
            results.add("onLoginFail:" + msg);
        }

        public void onUserSwitchSuccess(Bundle bundle) {
            lastBundle = bundle;
            results.add("onUserSwitchSuccess");
        }

        public void onUserSwitchFail(String msg) {
            results.add("onUserSwitchFail:" + msg);
        }

        public void onPaySuccess(Bundle bundle) {
            results.add("onPaySuccess");
        }

        public void onPayFail(String msg) {
            results.add("onPayFail:" + msg);
        }

        public void onLogoutSuccess() {
            results.add("onLogoutSuccess");
        }

        public void onLogoutFail(String msg) {
            results.add("onLogoutFail:" + msg);
        }

        public void onExitGameSuccess() {
            results.add("onExitGameSuccess");
        }

        public void onExitGameFail() {
            results.add("onExitGameFail");
        }
    };
}
