/*
 * Runs the game's side of an SDK login under Robolectric. It starts ServerStandIn, builds a game
 * Activity and calls MsdkManager.doInit with a callback that prints every result. It then waits
 * until init reports, calls userLogin, and prints the class of the Activity the SDK started. The
 * finally block stops the server whatever happens in between.
 */
package com.zalrinex.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zalrinex.sdk.m.MyMsdkCallback;
import com.zalrinex.sdk.m.controller.MsdkManager;
import com.zalrinex.sdk.stub.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The game's part, run under Robolectric: starts the server stand-in, creates a plain game
 * Activity, initialises the SDK, then asks for a login and prints the screen the SDK opened.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Both onInitSuccess and onInitFail set this, so the wait loop below ends on either outcome;
     * if neither fires it stays false and the loop simply runs out.
     */
    private boolean initDone;

    @Test
    public void run() throws Exception {
        ServerStandIn server = new ServerStandIn();
        server.start();
        try {
            // setup() takes the Activity through create, start and resume, so the SDK gets a
            // resumed Activity to work with.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MsdkManager manager = new MsdkManager();
            manager.doInit(activity, "example-app-key", new MyMsdkCallback() {
                public void onInitSuccess() {
                    initDone = true;
                    System.out.println("onInitSuccess");
                }

                public void onInitFail(String msg) {
                    initDone = true;
                    System.out.println("onInitFail: " + msg);
                }

                public void onLoginSuccess(Bundle bundle) {
                    System.out.println("onLoginSuccess: " + bundle);
                }

                public void onLoginFail(String msg) {
                    System.out.println("onLoginFail: " + msg);
                }

                public void onUserSwitchSuccess(Bundle bundle) {
                    System.out.println("onUserSwitchSuccess: " + bundle);
                }

                public void onUserSwitchFail(String msg) {
                    System.out.println("onUserSwitchFail: " + msg);
                }

                public void onPaySuccess(Bundle bundle) {
                    System.out.println("onPaySuccess: " + bundle);
                }

                public void onPayFail(String msg) {
                    System.out.println("onPayFail: " + msg);
                }

                public void onLogoutSuccess() {
                    System.out.println("onLogoutSuccess");
                }

                public void onLogoutFail(String msg) {
                    System.out.println("onLogoutFail: " + msg);
                }

                public void onExitGameSuccess() {
                    System.out.println("onExitGameSuccess");
                }

                public void onExitGameFail() {
                    System.out.println("onExitGameFail");
                }
            });
            // Polls at most 100 times. Each pass advances the main looper's clock by 100 ms,
            // running work posted there such as the init reply, then sleeps 20 ms of real time so
            // background threads get a chance to post. The wait therefore tops out near 2 s real
            // and 10 s of looper time, and login is tried even if init never reported.
            for (int i = 0; i < 100 && !initDone; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            manager.userLogin(activity);
            // Runs whatever userLogin posted to the main looper, so any startActivity is recorded
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the next Intent started from this Activity, or null when none was started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("The SDK opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
        } finally {
            // Runs even when a step above throws, so the server is always stopped.
            server.stop();
        }
    }
}
