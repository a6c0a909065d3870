package com.zalrinex.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrinex.sdk.SdkTestBase;
import com.zalrinex.sdk.m.controller.MsdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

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
        advance(1000);

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("onInitFail:"));
        assertTrue(ShadowLog.getLogsForTag("MsdkManager").stream().anyMatch(l -> l.msg.equals("initReqeust:2")));
    }
}
