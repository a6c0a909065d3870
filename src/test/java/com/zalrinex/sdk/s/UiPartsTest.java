/*
 * Tests the SDK's floating button and its menu, the two exit dialogs, the auto-login banners and
 * the bind panel. The class is itself the listener for ExitDialog, ExitDialogForSecond and
 * AutoLoginDialog, so every listener call is added to results under its name, and assertClosesWith
 * compares the exact order. setUp clears the FloatManager singleton and copies the settings
 * Properties. restore writes those values back and clears SdkGlobals.userSwitchCallback and
 * gameContext, static state that tests change. Window places are read from the shadow window
 * manager, filtered by window type, and the floating button's view is taken from there for later
 * touches.
 */
package com.zalrinex.sdk.s;

import static android.view.MotionEvent.*;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinex.sdk.SdkTestBase;
import com.zalrinex.sdk.app.login.AutoLoginDialog;
import com.zalrinex.sdk.app.login.AutoLoginSuccessDialog;
import com.zalrinex.sdk.app.login.BindDialog;
import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.m.interfaces.MLoginCallback;
import com.zalrinex.sdk.s.app.exit.ExitDialog;
import com.zalrinex.sdk.s.app.exit.ExitDialogForSecond;
import com.zalrinex.sdk.s.app.floatwindow.FloatManager;
import com.zalrinex.sdk.s.app.floatwindow.FloatMenuView;
import com.zalrinex.sdk.s.core.SdkGlobals;
import com.zalrinex.sdk.s.core.config.SdkUrlConfig;
import com.zalrinex.sdk.s.core.data.bean.GameInfo2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/** The SDK's UI parts on a game Activity. Robolectric's clock runs on while a view animation plays. */
public class UiPartsTest extends SdkTestBase implements ExitDialog.ExitCallBack,
        ExitDialogForSecond.ExitDialogCallBack, AutoLoginDialog.AutoLoginListener {
    private Properties settings;
    private Properties saved;
    private SharedPreferences prefs;
    /**
     * This is set only as a side effect of places(TYPE_APPLICATION), so a test must call that
     * before touch or icons.
     */
    private View floatButton;

    public void exit() { results.add("exit"); }
    public void close() { results.add("close"); }
    public void autoEnd() { results.add("autoEnd"); }
    public void clickSwitch() { results.add("clickSwitch"); }

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes getInstance build a new manager on this test's
        // activity.
        forget(FloatManager.class);
        prefs = activity.getSharedPreferences("maya_float", 0);
        settings = CommonUtil.getSettings(activity);
        // The clone is a separate Properties object, so changes made during the test do not reach
        // the copy.
        saved = (Properties) settings.clone();
    }

    @After
    public void restore() throws Exception {
        settings.putAll(saved);
        SdkGlobals.userSwitchCallback = null;
        SdkGlobals.gameContext = null;
    }

    private static void forget(Class<?> singleton) throws Exception {
        // Reflection throws NoSuchFieldException if the class has no static field named instance.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** "x,y" of the windows of a type (float button: application window, its menu: panel). */
    private String places(int type) {
        // For example, one button at x 320 and y 235 gives "320,235". No window of that type gives
        // "".
        String places = "";
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (lp.type == type) {
                places += lp.x + "," + lp.y + " ";
                // A window of another type leaves floatButton as it was.
                floatButton = type == TYPE_APPLICATION ? v : floatButton;
            }
        }
        return places.trim();
    }

    /** A finger at raw (x, y), 20 px inside the float button. */
    private void touch(int x, int y, int... actions) {
        for (int action : actions) {
            // The event is made at (x, y), and then only its local location is moved to (20, 20),
            // so the raw point stays (x, y). For example, touch(310, 250) gives raw 310,250 and
            // local 20,20. The clock then runs 200 ms once after all actions.
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            e.offsetLocation(20 - x, 20 - y);
            floatButton.dispatchTouchEvent(e);
        }
        advance(200);
    }

    private String icons() {
        String shown = "";
        // The four images are checked in a fixed order, and only the shown ones are listed, for
        // example "out logo".
        for (String id : new String[] {"out", "logo", "logoleft", "logoright"}) {
            shown += floatButton.findViewById(id("maya_floatbutton_" + id)).isShown() ? " " + id : "";
        }
        return shown.trim();
    }

    private int id(String name) {
        return CommonUtil.getResourcesID(name, "id", activity);
    }

    private View row(String name) {
        // A new menu view is built on each call, so its row visibility follows the preferences and
        // settings as they are at that moment.
        return new FloatMenuView(activity).findViewById(id("maya_float_" + name));
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private static boolean loaded(View image) {
        // An image counts as loaded once its drawable is a bitmap. Until then the test treats it
        // as empty.
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable;
    }

    private void assertOpens(View clicked, Object page) {
        clicked.performClick();
        assertOpened(page);
    }

    private void assertOpened(Object page) {
        // The action and data are compared in one string, so a failure shows both. If nothing was
        // started, intent is null and the line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + page, intent.getAction() + " " + intent.getDataString());
    }

    private void assertClosesWith(Dialog dialog, String... calls) {
        // The clock runs 10 ms so a posted dismiss can run. The listener calls must then match
        // exactly, in order, with no extras.
        advance(10);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(calls), results);
    }

    @Test
    public void floatButtonShowsOnceMovesSnapsTogglesTheMenuAndHalfHides() throws Exception {
        initSdk();
        FloatManager floatManager = FloatManager.getInstance(activity);
        // The second show adds no second window, so places still has a single entry.
        floatManager.show();
        floatManager.show();
        assertEquals("320,235", places(TYPE_APPLICATION)); // code 4 on 320x470: right, middle
        // 2500 ms after show, both out and logo are shown. By 3200 ms only logoleft is shown, on
        // the right edge, as the test name says the button half hides.
        advance(2500);
        assertEquals("out logo", icons());
        advance(700);
        assertEquals("logoleft", icons());

        touch(310, 250, ACTION_DOWN);
        // The window follows the finger so that the touch stays 20 px inside it: raw 100,300 minus
        // 20 gives 80,280.
        touch(100, 300, ACTION_MOVE);
        assertEquals("80,280", places(TYPE_APPLICATION));
        // On release, x 80 lies in the left half of the 320 px width, so it snaps to 0. y stays
        // 280, and both values are saved in the maya_float preferences.
        touch(100, 300, ACTION_UP);
        assertEquals("0,280", places(TYPE_APPLICATION));
        assertEquals("0,280", prefs.getInt("x", -1) + "," + prefs.getInt("y", -1));
        // After 3 s on the left edge, the image shown changes to logoright.
        advance(3000);
        assertEquals("logoright", icons());
        // A press and release with no move toggles the menu panel. On the left edge the panel
        // starts at x 48, beside the button.
        touch(10, 290, ACTION_DOWN, ACTION_UP);
        assertTrue(places(TYPE_APPLICATION_PANEL).startsWith("48,")); // right of the 48 px button
        touch(10, 290, ACTION_DOWN, ACTION_UP);
        assertEquals("", places(TYPE_APPLICATION_PANEL));

        touch(10, 290, ACTION_DOWN);
        // Dropped at raw 250,100, the window would sit at 230,80. 230 lies past the middle, so x
        // snaps to the right edge at 320.
        touch(250, 100, ACTION_MOVE, ACTION_UP);
        assertEquals("320,80", places(TYPE_APPLICATION));
        // On the right edge the menu opens at a negative x, to the left of the button.
        touch(310, 90, ACTION_DOWN, ACTION_UP);
        assertTrue(places(TYPE_APPLICATION_PANEL).startsWith("-")); // left of the button
        // hide removes both the button window and its panel.
        floatManager.hide();
        assertEquals("", places(TYPE_APPLICATION) + places(TYPE_APPLICATION_PANEL));
    }

    @Test
    public void floatButtonStaysOffWhenClosedAndOtherwiseFollowsThePositionCode() {
        // With float_open false, show adds no window whatever the position code says.
        prefs.edit().putBoolean("float_open", false).commit();
        // Position code 2 puts the button at the left and bottom, 0,470 on this 320x470 screen.
        settings.setProperty("float_position", "2");
        FloatManager.getInstance(activity).show();
        assertEquals("", places(TYPE_APPLICATION));
        prefs.edit().putBoolean("float_open", true).commit();
        FloatManager.getInstance(activity).show();
        assertEquals("0,470", places(TYPE_APPLICATION)); // left, bottom
    }

    @Test
    public void floatButtonShowsOnTheNextActivityOnceTheFirstHasFinished() {
        FloatManager.getInstance(activity).show();
        // The first activity is finished, and getInstance with the next activity must move the
        // button onto the new window.
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        FloatManager.getInstance(next).show();
        assertEquals("320,235", places(TYPE_APPLICATION));
        // Equal window tokens show the button is attached to the new activity's window and not to
        // the finished one.
        assertEquals(next.getWindow().getAttributes().token, ((LayoutParams) floatButton.getLayoutParams()).token);
    }

    @Test
    public void menuRowsShowWithTheirPreferenceAndAddressAndOpenTheirPage() throws Exception {
        initSdk();
        // A false gift preference and an empty bbsUrl hide those two rows. The other rows stay
        // visible and open their own address.
        prefs.edit().putBoolean("gift", false).commit();
        SdkUrlConfig.bbsUrl = "";
        assertEquals(View.GONE, row("gift").getVisibility());
        assertEquals(View.GONE, row("bbs").getVisibility());
        String[][] rows = {{"user", SdkUrlConfig.userCenterUrl}, {"msg", SdkUrlConfig.messageUrl},
                {"cs", SdkUrlConfig.customerServiceUrl}, {"game", SdkUrlConfig.moreGamesUrl}};
        for (String[] r : rows) {
            View row = row(r[0]);
            assertEquals(r[0], View.VISIBLE, row.getVisibility());
            assertOpens(row, r[1]);
        }
    }

    @Test
    public void menuSwitchRowNeedsTheFlagThenACallbackAndAGameContext() {
        // The switch row is shown only when user_switch is "1". A click then needs the callback
        // and the game context, and it toasts for whichever is missing first.
        settings.setProperty("user_switch", "0");
        assertEquals(View.GONE, row("changeuser").getVisibility());
        settings.setProperty("user_switch", "1");
        View row = row("changeuser");
        row.performClick();
        assertEquals("未设置切换账号回调", ShadowToast.getTextOfLatestToast());
        SdkGlobals.userSwitchCallback = new MLoginCallback() {
            public void onSwitch() { results.add("onSwitch"); }
            public void onSuccess(Bundle bundle) {}
            public void onFail(String msg) {}
        };
        row.performClick();
        assertEquals("未设置游戏上下文", ShadowToast.getTextOfLatestToast());
        SdkGlobals.gameContext = activity;
        row.performClick();
        // With both set, the click calls only onSwitch on the callback.
        assertEquals("[onSwitch]", results.toString());
    }

    @Test
    public void exitDialogShowsTheAdOpensPagesAndExitGivesExitOnly() throws Exception {
        initSdk();
        ExitDialog dialog = new ExitDialog(activity, this);
        dialog.show();
        // The ad view shows once its image has loaded, and the bitmap is then in exitdialog_bg,
        // whose click opens the ad link.
        waitFor(() -> view(dialog, "exitdialog_ad_view").isShown());
        assertTrue(loaded(view(dialog, "exitdialog_bg")));
        assertOpens(view(dialog, "exitdialog_bg"), SdkUrlConfig.exitAdLinkUrl);
        // tap sends a real touch, so the event reaches whichever view handles touches at that
        // point, which may be a parent of the text view.
        tap(view(dialog, "exitdialog_gifttext"));
        assertOpened(SdkUrlConfig.giftUrl);
        tap(view(dialog, "exitdialog_bbstext"));
        assertOpened(SdkUrlConfig.bbsUrl);
        view(dialog, "exitdialog_exitbtn").performClick();
        assertClosesWith(dialog, "exit");
    }

    @Test
    public void exitDialogToastsForUnsetPagesAndBackGivesCloseOnly() {
        // With unset addresses the gift and bbs buttons still show, and tapping them gives a toast
        // instead of opening a page.
        SdkUrlConfig.exitAdImageUrl = null;
        SdkUrlConfig.giftUrl = null;
        SdkUrlConfig.bbsUrl = "";
        ExitDialog dialog = new ExitDialog(activity, this);
        dialog.show();
        assertTrue(view(dialog, "exitdialog_giftbtn").isShown() && view(dialog, "exitdialog_bbsbtn").isShown());
        tap(view(dialog, "exitdialog_gifttext"));
        assertEquals("建设中，尽情期待", ShadowToast.getTextOfLatestToast());
        tap(view(dialog, "exitdialog_bbstext"));
        assertEquals("论坛建设中，尽情期待", ShadowToast.getTextOfLatestToast());
        // Back closes the dialog with only close, where the exit button gives only exit.
        dialog.onBackPressed();
        assertClosesWith(dialog, "close");
    }

    @Test
    public void threeGamesExitDialogShowsLoadsAndOpensTheGamesThenClosesOrExits() throws Exception {
        initSdk();
        // Dropping "ad.png" from the ad image address gives a base on the same server for the game
        // icons.
        String img = SdkUrlConfig.exitAdImageUrl.replace("ad.png", "");
        List<GameInfo2> games = Arrays.asList(new GameInfo2("Alpha", "RPG", img + "a.png", "http://g.test/a"),
                new GameInfo2("Beta", "SLG", img + "b.png", "http://g.test/b"),
                new GameInfo2("Gamma", "MOBA", img + "c.jpg", "http://g.test/c")); // the stand-in: 404
        ExitDialogForSecond dialog = new ExitDialogForSecond(activity, games, this);
        dialog.show();
        String[] ids = {"maya_exitdialog_firstgame_", "maya_exitdialog_secondgame_", "maya_exitdialog_thirdgame_"};
        // The wait needs both served icons loaded and the third icon hidden after its load fails.
        waitFor(() -> loaded(view(dialog, ids[0] + "icon")) && loaded(view(dialog, ids[1] + "icon"))
                && !view(dialog, ids[2] + "icon").isShown());
        for (int i = 0; i < 3; i++) {
            assertEquals(games.get(i).getName(), text(dialog, ids[i] + "gamename"));
            assertEquals(games.get(i).getType(), text(dialog, ids[i] + "gametype"));
            // Each game's icon opens that game's own address, whether or not its image loaded.
            assertOpens(view(dialog, ids[i] + "icon"), games.get(i).getUrl());
        }
        dialog.onBackPressed();
        assertClosesWith(dialog, "close");
        // Three games with empty fields still give a working exit button, which calls close and
        // then exit.
        Dialog noIcons = new ExitDialogForSecond(activity, Collections.nCopies(3, new GameInfo2("", "", "", "")), this);
        noIcons.show();
        view(noIcons, "exitdialog_exitbtn").performClick();
        assertClosesWith(noIcons, "close", "exit");
    }

    private AutoLoginDialog showAutoLogin() throws Exception {
        initSdk();
        AutoLoginDialog dialog = new AutoLoginDialog(activity);
        dialog.setListener(this);
        dialog.show();
        // The name is set after show, and the clock runs 10 ms before its text is checked.
        dialog.setName("player1");
        advance(10);
        assertEquals("player1", text(dialog, "login_auto_name"));
        return dialog;
    }

    @Test
    public void autoLoginBannerShowsTheNameSlidesInThenEndsAndCloses() throws Exception {
        AutoLoginDialog dialog = showAutoLogin();
        // The content slides in with a TranslateAnimation. The banner still shows at 1 s, and by 2
        // s it has closed with autoEnd.
        assertTrue(view(dialog, "mContent").getAnimation() instanceof TranslateAnimation);
        advance(1000);
        assertTrue(dialog.isShowing());
        advance(1000);
        assertClosesWith(dialog, "autoEnd");
    }

    @Test
    public void autoLoginSwitchClosesTheBannerAndAutoEndNeverFollows() throws Exception {
        AutoLoginDialog dialog = showAutoLogin();
        // Switching closes the banner with clickSwitch. Five more seconds on the clock bring no
        // autoEnd.
        view(dialog, "login_auto_switch").performClick();
        advance(5000);
        assertClosesWith(dialog, "clickSwitch");
    }

    @Test
    public void loginSuccessBannerShowsTheNameAndClosesItself() throws Exception {
        initSdk();
        AutoLoginSuccessDialog dialog = new AutoLoginSuccessDialog(activity);
        dialog.show();
        dialog.setName("player1");
        assertEquals("player1", text(dialog, "login_auto_success_name"));
        // The success banner is still shown at 800 ms and gone by 1800 ms, with no listener
        // involved.
        advance(800);
        assertTrue(dialog.isShowing());
        advance(1000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindPanelHasTheRoundedBackgroundAndBackClosesItAfterHalfASecond() throws Exception {
        initSdk();
        BindDialog dialog = new BindDialog(activity);
        dialog.show();
        BitmapDrawable background = (BitmapDrawable) view(dialog, "content").getBackground();
        // A bitmap background 48 px wide on content shows the rounded background image was
        // applied.
        assertEquals(48, background.getBitmap().getWidth()); // maya_login_bg_dialog
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back does not close the panel at once. It is still shown at 450 ms and gone by 550 ms.
        advance(450);
        assertTrue(dialog.isShowing());
        advance(100);
        assertFalse(dialog.isShowing());
    }

    /**
     * Each view, at the height it measures to (its fixed height, or all it asks for), lies inside
     * the box that the dialog's code gives mContent, and overlaps none of the others.
     */
    private void assertInsideTheBox(Dialog dialog, String... names) {
        // The clock runs 400 ms first, so the dialog is laid out and any entry animation has moved
        // on.
        advance(400);
        ViewGroup box = (ViewGroup) view(dialog, "mContent");
        List<Rect> placed = new ArrayList<>();
        for (String name : names) {
            View v = view(dialog, name);
            // A fixed height is measured exactly. A negative height means wrap or match, and it is
            // measured unbounded so the view reports all it asks for.
            int height = v.getLayoutParams().height;
            v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY), height >= 0
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            Rect r = new Rect(0, 0, v.getWidth(), v.getMeasuredHeight());
            // The rectangle is moved from the view's own coordinates into the box's, so it can be
            // compared with the box's size.
            box.offsetDescendantRectToMyCoords(v, r);
            String where = name + " " + r.toShortString() + " in " + box.getWidth() + "x" + box.getHeight();
            // The laid-out height must equal the measured height, so the view is not cut short.
            assertTrue(where, v.isShown() && r.height() == v.getHeight()
                    && new Rect(0, 0, box.getWidth(), box.getHeight()).contains(r));
            // Each view is checked against every view placed before it, so any pair that overlaps
            // fails.
            for (Rect other : placed) {
                assertFalse(where + " overlaps " + other.toShortString(), Rect.intersects(r, other));
            }
            placed.add(r);
        }
        dialog.dismiss();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialogsShowTheirPartsWholeInsideTheirBoxInBothOrientations() throws Exception {
        initSdk();
        // Three copies of one game with empty addresses, so no icon loads and only the layout is
        // tested.
        List<GameInfo2> games = Collections.nCopies(3, new GameInfo2("Gamma", "MOBA", "", ""));
        for (String orientation : new String[] {"port", "land"}) {
            // "+port" or "+land" adds the orientation to the qualifiers, and the activity is built
            // again so its dialogs get that configuration.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            ExitDialog exit = new ExitDialog(activity, this);
            exit.show();
            waitFor(() -> view(exit, "exitdialog_ad_view").isShown());
            assertInsideTheBox(exit, "exitdialog_exitbtn", "exitdialog_bbsbtn", "exitdialog_giftbtn");
            Dialog threeGames = new ExitDialogForSecond(activity, games, this);
            threeGames.show();
            String g = "maya_exitdialog_";
            assertInsideTheBox(threeGames, "exitdialog_exitbtn", g + "firstgame_icon", g + "firstgame_gamename",
                    g + "secondgame_icon", g + "secondgame_gamename", g + "thirdgame_icon", g + "thirdgame_gamename");
            AutoLoginDialog auto = new AutoLoginDialog(activity);
            auto.setListener(this);
            auto.show();
            auto.setName("player1");
            assertInsideTheBox(auto, "login_auto_name", "login_auto_switch");
            AutoLoginSuccessDialog success = new AutoLoginSuccessDialog(activity);
            success.show();
            success.setName("player1");
            assertInsideTheBox(success, "login_auto_success_name");
        }
    }
}
