/*
 * Drives whole login flows under Robolectric, from the manager call to the callback result. Each
 * test first calls initSdk. It then calls userLogin or userSwitch and follows the
 * LoginPhoneActivity that this starts. The helpers chain in a fixed order: opened builds the next
 * started activity from its intent, type fills the account and password and clicks login,
 * animation waits for the login animation dialog, and advance(5100) lets that dialog's delayed
 * step run. Outcomes are read from the base class's results list and lastBundle, from toasts and
 * logs, and from the static fields SDKAppService.isAutomatic and gameUserid. Calls to the manager
 * that come back to back are separated by a real 600 ms sleep, because its 500 ms guard reads the
 * wall clock.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.ui.dialog.ShowBodyIdentityDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.mainUI.LoginGameSeleAccActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.mainUI.LoginYxfSeleAccActivity;
import com.game.sdk.util.MResource;
import com.zalrinex.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and account switch through MsdkManager, the release SDK stand-in and the YXF screens.
 */
public class LoginTest extends SdkTestBase {

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        initSdk();
        manager.userLogin(activity);
        Activity login = opened(activity, LoginPhoneActivity.class);
        type(login, "alice", "alice123");
        Dialog anim = animation();
        assertEquals("小爱", text(anim, "tv_name1"));
        assertEquals("小爱", text(anim, "tv_name2"));
        ImageView avatar = (ImageView) anim.findViewById(id(anim, "iv_img"));
        // The avatar counts as loaded once its drawable is a bitmap 16 px wide; until then
        // getDrawable may not be a BitmapDrawable, and the cast would throw inside waitFor.
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
        // The login result is only expected after the looper has run 5.1 s past the animation's
        // start.
        advance(5100);
        waitFor(() -> !results.isEmpty());

        assertEquals("[onLoginSuccess]", results.toString());
        assertNotNull(lastBundle.getString("token"));
        assertTrue(login.isFinishing());
        // The log line under tag maya_m must both begin with the success text and record
        // loginType=normal, which marks a login typed by hand.
        assertTrue(ShadowLog.getLogsForTag("maya_m").stream().anyMatch(l -> l.msg.startsWith("登录成功") && l.msg.contains("loginType=normal")));
    }

    @Test
    public void switchEndsInUserSwitchSuccess() throws Exception {
        initSdk();
        manager.userSwitch(activity);
        // An account switch uses the same login screen as a login, but it must end in the switch
        // callback instead.
        type(opened(activity, LoginPhoneActivity.class), "dave", "dave123");
        finishAnimation();
        waitFor(() -> !results.isEmpty());
        assertEquals("[onUserSwitchSuccess]", results.toString());
        assertNotNull(lastBundle.getString("token"));
    }

    @Test
    public void loginScreenRoutesByTheServersReply() throws Exception {
        initSdk();
        manager.userLogin(activity);
        Activity login = opened(activity, LoginPhoneActivity.class);
        type(login, "", "alice123");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "alice", "wrong");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // This account goes straight to the animation. Cancelling it leaves the login screen open,
        // so the same screen can try the next account.
        type(login, "13800000001", "111111");
        assertEquals("小爱", text(cancel(animation()), "tv_name1"));

        // This account makes the login screen open an account choice. Row 1, the second row, leads
        // to the animation with that account's name.
        type(login, "13800000002", "222222");
        Activity yxfChoice = opened(login, LoginYxfSeleAccActivity.class);
        choose(yxfChoice, 1);
        assertEquals("大卫", text(cancel(animation()), "tv_name1"));

        // This account opens a game-account choice instead. Choosing row 1 finishes the login and
        // stores g2002 as SDKAppService.gameUserid.
        type(login, "bob", "bob123");
        Activity gameChoice = opened(login, LoginGameSeleAccActivity.class);
        choose(gameChoice, 1);
        finishAnimation();
        waitFor(() -> !results.isEmpty());
        assertEquals("[onLoginSuccess]", results.toString());
        assertEquals("g2002", SDKAppService.gameUserid);
    }

    @Test
    public void automaticLoginRunsCancelsAndFallsBack() throws Exception {
        initSdk();
        manager.userLogin(activity);
        // The first login is typed by hand and ends in success, which gives the next userLogin a
        // saved login to start from automatically.
        type(opened(activity, LoginPhoneActivity.class), "alice", "alice123");
        finishAnimation();
        waitFor(() -> results.contains("onLoginSuccess"));

        Thread.sleep(600);
        manager.userLogin(activity);
        // This time the login screen shows the animation without any typing. Cancelling it and
        // running the clock on gives no new result and switches isAutomatic off.
        Activity auto = opened(activity, LoginPhoneActivity.class);
        cancel(animation());
        advance(5100);
        assertFalse(SDKAppService.isAutomatic);
        assertEquals("[onLoginSuccess]", results.toString());
        // The cancelled automatic screen starts a further login screen. A typed login there adds a
        // second success and sets isAutomatic back to true.
        type(opened(auto, LoginPhoneActivity.class), "alice", "alice123");
        finishAnimation();
        waitFor(() -> results.size() == 2);
        assertTrue(SDKAppService.isAutomatic);

        // With gameUserid g4001 written into the yxf_login preferences, the next automatic attempt
        // at once starts another login screen and leaves isAutomatic false.
        activity.getSharedPreferences("yxf_login", 0).edit().putString("gameUserid", "g4001").commit();
        Thread.sleep(600);
        manager.userLogin(activity);
        Activity stale = opened(activity, LoginPhoneActivity.class);
        opened(stale, LoginPhoneActivity.class);
        assertFalse(SDKAppService.isAutomatic);
    }

    @Test
    public void realNameCheckBeforeTheLoginEnds() throws Exception {
        initSdk();
        manager.userLogin(activity);
        // After carol's animation the identity dialog appears instead of a result, so the login
        // waits on the real-name check.
        type(opened(activity, LoginPhoneActivity.class), "carol", "carol123");
        Dialog identity = identityDialog();
        // An empty name and a 14-digit number are both refused on the dialog with their own
        // toasts, and no callback has fired yet.
        submit(identity, "", "110101199001011234");
        assertEquals("姓名和身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        submit(identity, "张三", "11010119900101");
        assertEquals("身份证长度不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // The full 18-digit number passes. The login then ends in success, a success toast is
        // shown and the dialog is dismissed.
        submit(identity, "张三", "110101199001011234");
        waitFor(() -> !results.isEmpty());
        assertEquals("[onLoginSuccess]", results.toString());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(identity.isShowing());

        server.stop();
        startServer(); // a new stand-in has no real-name record of carol
        // Each pass closes the identity dialog a different way. The tv_finish view is reached by a
        // real touch, and cancel uses Dialog.cancel. Either way the login still ends in
        // onLoginSuccess.
        for (String close : new String[]{"tv_finish", "cancel"}) {
            Thread.sleep(600);
            manager.userLogin(activity);
            opened(activity, LoginPhoneActivity.class);
            Dialog again = identityDialog();
            if (close.equals("cancel")) {
                again.cancel();
            } else {
                tap(again.findViewById(id(again, close)));
            }
            // Every pass adds one result to the success from the first half, so there are 2
            // results after the tv_finish pass and 3 after the cancel pass.
            waitFor(() -> results.size() == (close.equals("cancel") ? 3 : 2));
            assertEquals("onLoginSuccess", results.get(results.size() - 1));
        }
    }

    @Test
    public void unknownSessionFailsTheLogin() throws Exception {
        initSdk();
        manager.userLogin(activity);
        type(opened(activity, LoginPhoneActivity.class), "alice", "alice123");
        animation();
        // The server is replaced while the animation runs, so the session made at login is unknown
        // to the new one when the animation ends and the check runs.
        server.stop();
        startServer();
        advance(5100);
        waitFor(() -> !results.isEmpty());
        assertEquals("[onLoginFail:登录校验失败：会话无效]", results.toString());
    }

    private Dialog identityDialog() throws Exception {
        finishAnimation();
        // The identity dialog only appears after the animation's delayed step, so the helper runs
        // the animation out before it waits.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowBodyIdentityDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog identity, String name, String number) {
        ((EditText) identity.findViewById(id(identity, "username_edt"))).setText(name);
        ((EditText) identity.findViewById(id(identity, "identity_edt"))).setText(number);
        identity.findViewById(id(identity, "btn_login")).performClick();
    }

    private Dialog animation() throws Exception {
        // The latest dialog may be an older, already dismissed animation, so the helper also
        // requires that the dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowLoginAnimDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the animation's first panel, which cancels the login.
     */
    private static Dialog cancel(Dialog anim) {
        anim.findViewById(id(anim, "ll_login_anim1")).performClick();
        return anim;
    }

    private void finishAnimation() throws Exception {
        animation();
        advance(5100);
    }

    /**
     * The peek in the wait leaves the intent queued, and getNextStartedActivity then pops it, so a
     * later call sees the next start. setup runs the activity through create, start and resume
     * with that intent.
     */
    private <T extends Activity> T opened(Activity from, Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(cls.getName()));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Fills both fields and clicks the login button in one step, so every login attempt in these
     * tests goes through the button's click handler.
     */
    private static void type(Activity login, String account, String password) {
        ((EditText) login.findViewById(id(login, "yxf_account_edt"))).setText(account);
        ((EditText) login.findViewById(id(login, "yxf_password_edt"))).setText(password);
        login.findViewById(id(login, "yxf_login_btn")).performClick();
    }

    private static void choose(Activity choice, int index) {
        ((LinearLayout) choice.findViewById(id(choice, "yxf_account_list"))).getChildAt(index).performClick();
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(dialog, name))).getText().toString();
    }

    /**
     * Ids are looked up by resource name at run time, in the context of the activity or dialog
     * that holds the view.
     */
    private static int id(Activity activity, String name) {
        return MResource.getIdentifier(activity, "id", name);
    }

    private static int id(Dialog dialog, String name) {
        return MResource.getIdentifier(dialog.getContext(), "id", name);
    }
}
