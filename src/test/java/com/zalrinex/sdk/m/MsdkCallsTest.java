/*
 * Covers the manager's calls apart from login: pay, role reports, logout, exit, the 500 ms repeat
 * guard, login before init and the forwarding of lifecycle calls. Outcomes are checked three ways:
 * the callback strings in results, log lines under the tags YYReleaseSDK and PlatformCore, and the
 * event and error names kept by the server. debugOn writes "1" into the debug setting from
 * CommonUtil.getSettings, which makes pay and role calls ask through an alert dialog first.
 * restoreDebug then writes back the value debugOn saved, if there was one. later() sleeps for real
 * between calls that the guard would otherwise drop.
 */
package com.zalrinex.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.yaoyue.release.YYReleaseSDK;
import com.zalrinex.sdk.SdkTestBase;
import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.m.controller.MsdkManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class MsdkCallsTest extends SdkTestBase {
    /**
     * This stays null unless debugOn ran and found a value, and a null value skips the restore.
     */
    private String debugBefore;

    @After
    public void restoreDebug() {
        if (debugBefore != null) {
            CommonUtil.getSettings(activity).setProperty("debug", debugBefore);
        }
    }

    private void debugOn() {
        debugBefore = CommonUtil.getSettings(activity).getProperty("debug");
        CommonUtil.getSettings(activity).setProperty("debug", "1");
    }

    /**
     * Arguments come as key, value pairs. For example, map("a", "1", "b", "2") gives {a=1, b=2},
     * and an odd count throws when i + 1 runs past the end.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static HashMap<String, String> order() {
        // money is padded as " 6 ", and the payment is still logged with 600. So the value is
        // trimmed and given to the channel in fen: 6 × 100 = 600.
        return map("money", " 6 ", "order_no", "G-1", "order_name", "60 gems", "role_id", "r1",
                "role_name", "Hero", "role_level", "10", "server_id", "s1", "server_name", "S One");
    }

    private static HashMap<String, String> role() {
        // Every role value is padded with spaces. The checks expect them trimmed, for example
        // "createRole Hero".
        return map("role_id", " r1 ", "role_name", " Hero ", "role_level", " 10 ",
                "server_id", " s1 ", "server_name", " S One ");
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Runs the looper and the HTTP threads for half a second. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 20 ms move both the looper clock and the wall clock on by about half a
        // second, so HTTP replies can arrive and their callbacks can run.
        for (int i = 0; i < 25; i++) {
            advance(20);
            Thread.sleep(20);
        }
    }

    /** Past MsdkManager's 500 ms guard, which reads the wall clock (the looper does not move it). */
    private static void later() throws InterruptedException {
        Thread.sleep(600);
    }

    private static AlertDialog shownDialog(String text) throws InterruptedException {
        // The wait only ends on a dialog that is showing, and the message check then tells which
        // prompt it is.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().contains(text));
        return d;
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // The click's follow-up work is posted to the main looper, so the clock is moved on for it
        // to run.
        advance(20);
    }

    private void failInit() throws Exception {
        // No server is started here, so doInit ends with a failure result, which is cleared so
        // that each test starts with an empty list.
        manager = new MsdkManager();
        manager.doInit(activity, "test-key", callback);
        waitFor(() -> !results.isEmpty());
        results.clear();
    }

    @Test
    public void payGetsAnOrderAndHandsTheChannelFen() throws Exception {
        initSdk();
        manager.userPay(activity, order());
        waitFor(() -> !results.isEmpty());
        // The unpaid release SDK makes the pay fail, after the server has already taken the order.
        assertEquals("[onPayFail:未支付]", results.toString());
        assertTrue(logs("YYReleaseSDK").contains("doPay M1 600"));
        assertTrue(server.events.contains("pay"));

        results.clear();
        later();
        // Once setPaid(true) is set, the same order ends in success, and the log shows the next
        // order, M2.
        YYReleaseSDK.getInstance().setPaid(true);
        manager.userPay(activity, order());
        waitFor(() -> !results.isEmpty());
        assertEquals("[onPaySuccess]", results.toString());
        assertTrue(logs("YYReleaseSDK").contains("doPay M2 600"));
    }

    @Test
    public void payWithAMissingFieldFailsBeforeTheServer() throws Exception {
        initSdk();
        HashMap<String, String> order = order();
        // Without server_name the pay fails on the device. settle then gives any request half a
        // second to show that none reached the server.
        order.remove("server_name");
        manager.userPay(activity, order);
        waitFor(() -> !results.isEmpty());
        assertEquals("[onPayFail:支付参数为空]", results.toString());
        settle();
        assertFalse(server.events.contains("pay"));
    }

    @Test
    public void debugPayShowsTheOrderAndCancelIsNoError() throws Exception {
        debugOn();
        initSdk();
        YYReleaseSDK.getInstance().setPaid(true);
        manager.userPay(activity, order());
        // In debug mode the negative button carries on with the payment and the positive one
        // cancels it, as these two halves show.
        click(shownDialog("充值金额:6元"), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> !results.isEmpty());
        assertEquals("[onPaySuccess]", results.toString());

        results.clear();
        later();
        manager.userPay(activity, order());
        click(shownDialog("订单单号:G-1"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !results.isEmpty());
        // A cancelled payment reports pay_cancel, sends no error_pay to the server and never
        // reaches the release SDK, so only the first doPay is logged.
        assertEquals("[onPayFail:pay_cancel]", results.toString());
        settle();
        assertFalse(server.errors.contains("error_pay"));
        assertEquals(1, logs("YYReleaseSDK").stream().filter(l -> l.startsWith("doPay")).count());
    }

    @Test
    public void roleReportsReachThePlatformTrimmed() throws Exception {
        initSdk();
        manager.serverSelect(role());
        manager.roleCreate(role());
        manager.roleEnterGame(role());
        manager.roleLevelUp(role());
        manager.roleChangeName(role());
        // Only some reports reach the release SDK: create, enter game (setGameInfo) and level up.
        // The platform hooks checked here are mServerSelect and mRoleUpdate, which roleChangeName
        // gives.
        assertTrue(logs("YYReleaseSDK").containsAll(
                Arrays.asList("createRole Hero", "setGameInfo Hero", "levelUpdate 10")));
        assertTrue(logs("PlatformCore").containsAll(Arrays.asList("mServerSelect", "mRoleUpdate")));
    }

    @Test
    public void debugRoleReportsAskFirstAndCancelStopsThem() throws Exception {
        debugOn();
        initSdk();
        // The three lists run in parallel by index: the manager call, the action name shown in its
        // prompt, and the platform hook it reaches.
        List<Consumer<HashMap<String, String>>> calls = Arrays.asList(manager::serverSelect,
                manager::roleCreate, manager::roleEnterGame, manager::roleLevelUp, manager::roleChangeName);
        String[] actions = {"serverSelect", "roleCreate", "roleEnterGame", "roleUpgrade", "roleUpdate"};
        String[] hooks = {"mServerSelect", "mRoleCreate", "mRoleEnterGame", "mRoleUpgrade", "mRoleUpdate"};
        for (int i = 0; i < actions.length; i++) {
            calls.get(i).accept(role());
            // The prompt lists the action and the trimmed role values. Positive stops the report,
            // so its hook must not be logged yet.
            click(shownDialog("提交接口:" + actions[i] + "\n角色 ID:r1\n角色 名:Hero\n角色等级:10"),
                    DialogInterface.BUTTON_POSITIVE);
            assertFalse(actions[i], logs("PlatformCore").contains(hooks[i]));
            calls.get(i).accept(role());
            // Confirming with the negative button sends the report, so its hook must then be in
            // the log.
            click(shownDialog("提交接口:" + actions[i]), DialogInterface.BUTTON_NEGATIVE);
            assertTrue(actions[i], logs("PlatformCore").contains(hooks[i]));
        }
    }

    @Test
    public void logoutSucceeds() throws Exception {
        initSdk();
        manager.userLogout(activity);
        // No wait is needed, because the logout callback arrives during the call itself.
        assertEquals("[onLogoutSuccess]", results.toString());
    }

    @Test
    public void exitAfterInitSendsLogoutFirst() throws Exception {
        initSdk();
        manager.doExitGame(activity);
        waitFor(() -> !results.isEmpty());
        // Exit after a good init tells the server about a logout before it reports success.
        assertTrue(server.events.contains("logout"));
        assertEquals("[onExitGameSuccess]", results.toString());
    }

    @Test
    public void exitBeforeInitUsesTheAndroidDialog() throws Exception {
        // Before any good init, exit falls back to an Android alert. Positive reports success, and
        // negative reports failure without any wait.
        failInit();
        manager.doExitGame(activity);
        click(shownDialog("确定要退出游戏吗"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !results.isEmpty());
        assertEquals("[onExitGameSuccess]", results.toString());

        results.clear();
        manager.doExitGame(activity);
        click(shownDialog("确定要退出游戏吗"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[onExitGameFail]", results.toString());
    }

    @Test
    public void aSecondCallWithin500msIsDropped() throws Exception {
        initSdk();
        manager.userPay(activity, order());
        // The second pay comes within 500 ms of the first and is dropped. settle makes sure that
        // no late second result turns up.
        manager.userPay(activity, order());
        waitFor(() -> !results.isEmpty());
        settle();
        assertEquals(1, results.size());

        later();
        // After the 600 ms sleep the guard lets the same call through, and it gives a second
        // result.
        manager.userPay(activity, order());
        waitFor(() -> results.size() == 2);
    }

    @Test
    public void loginBeforeInitShowsTheTipAndStartsInitAgain() throws Exception {
        failInit();
        // The server is started only now, so userLogin finds init failed. It shows the network
        // tip, runs init again with success, and starts no login screen.
        startServer();
        manager.userLogin(activity);
        assertEquals(CommonUtil.getStringByName("maya_tips_error_network", activity),
                ShadowToast.getTextOfLatestToast());
        waitFor(() -> results.contains("onInitSuccess"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lifecycleAndAuthCallsReachThePlatformAndReleaseSdk() throws Exception {
        initSdk();
        manager.onStart();
        manager.onRestart();
        manager.onResume();
        manager.onPause();
        manager.onStop();
        manager.onDestroy();
        // The request code 7 shows up in the release SDK's log line, which proves the argument is
        // passed on.
        manager.onActivityResult(7, 0, null);
        manager.onNewIntent(new Intent());
        manager.onConfigurationChanged(new Configuration());
        manager.openUserNameAuth(activity, true);
        assertTrue(logs("PlatformCore").containsAll(Arrays.asList("mOnStart", "mOnRestart", "mOnResume",
                "mOnPause", "mOnStop", "mOnDestroy", "mOnActivityResult", "mOnNewIntent",
                "mOnConfigurationChanged", "mOpenUserNameAuth")));
        assertTrue(logs("YYReleaseSDK").containsAll(Arrays.asList("onSdkStart", "onRestart", "onSdkResume",
                "onSdkPause", "onSdkStop", "onSdkDestory", "onActivityResult 7", "onNewIntent")));
    }
}
