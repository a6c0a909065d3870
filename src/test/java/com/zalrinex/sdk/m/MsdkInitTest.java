/*
 * Checks the outcomes of MsdkManager.doInit. With a server, it succeeds after the release SDK logs
 * onCreate, and the server records init_success. With no server, it reports a single failure after
 * logging a second request. With the release SDK's static instance field replaced through
 * reflection by one whose sdkInit reports an error, that error's message becomes the failure text.
 */
package com.zalrinex.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.zalrinex.sdk.SdkTestBase;
import com.zalrinex.sdk.m.controller.MsdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class MsdkInitTest extends SdkTestBase {

    @Test
    public void initSucceedsAfterThePlatformsInit() throws Exception {
        startServer();
        manager = new MsdkManager();
        manager.doInit(activity, "test-key", callback);
        waitFor(() -> !results.isEmpty());

        assertEquals("[onInitSuccess]", results.toString());
        assertTrue(ShadowLog.getLogsForTag("YYReleaseSDK").stream().anyMatch(l -> l.msg.equals("onCreate")));
        assertTrue(server.events.contains("init_success"));
    }

    @Test
    public void initFailsAfterOneRetryWithNoServer() throws Exception {
        manager = new MsdkManager();
        manager.doInit(activity, "test-key", callback);
        waitFor(() -> !results.isEmpty());
        // A further second on the clock still leaves exactly one result, so no later retry adds
        // another callback.
        advance(1000);

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("onInitFail:"));
        assertTrue(ShadowLog.getLogsForTag("MsdkManager").stream().anyMatch(l -> l.msg.equals("initReqeust:2")));
    }

    @Test
    public void initFailsWhenTheReleaseSdkReportsItsInitFailed() throws Exception {
        startServer();
        // The private static field is set to an override whose sdkInit fails at once through the
        // callback.
        Field instance = YYReleaseSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new YYReleaseSDK() {
            @Override
            public void sdkInit(Activity activity, ICallback callback) {
                callback.onError(1, "渠道初始化失败");
            }
        });
        try {
            manager = new MsdkManager();
            manager.doInit(activity, "test-key", callback);
            waitFor(() -> !results.isEmpty());
        } finally {
            // The finally block clears the field even when the wait fails, so the failing override
            // does not remain for other tests.
            instance.set(null, null);
        }

        assertEquals("[onInitFail:渠道初始化失败]", results.toString());
    }
}
