/*
 * Covers the SDK's core paths. These are init setting every service URL and re-reporting
 * activation while the tracker is unreachable, logout blanking the game and reopening login, the
 * back key's exit dialog, a third-party channel routed through the plugin, and the application
 * proxy named in meta-data. Also covered are lifecycle callbacks and their logs, the login
 * listener, info upload, and repointing the www host. spy builds dynamic proxies that record each
 * interface call into calls. The stub server prints each request it serves, so teeOut copies
 * stdout into seen, serverSaw waits for a matching line, and restoreOut puts the original stream
 * back after each test. meta edits the app's meta-data in place so the SDK reads the changed
 * values.
 */
package com.eltator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.eltator.game.sdk.*;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.activity.EltatorH5GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;

public class SdkCoreTest extends GameTestBase {
    /**
     * Names of BaseService's static URL fields, blanked and then checked by reflection in the init
     * test.
     */
    private static final String[] URLS = {"BASE_URL", "INGAME", "DATAS_URL", "BASE_PLATFORMSTATE", "LOG_URL",
            "SDKERRORLOG_URL", "BASE_PAY_URL", "ORDER_URL"};
    /**
     * An instance field, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    private final PrintStream out = System.out;

    /** A proxy application named in meta-data. */
    public static class ProxyApp implements TWApplicationListener {
        /**
         * The SDK is given only this class's name, so the calls are read back through a static
         * list.
         */
        static final List<String> CALLS = new ArrayList<>();
        public void onTwProxyCreate() { CALLS.add("create"); }
        public void onTwProxyAttachBaseContext(Context base) { CALLS.add("attach"); }
        public void onTwProxyConfigurationChanged(Configuration c) { CALLS.add("config"); }
    }

    /** An interface whose calls are noted in calls (name, and the first argument when it is a number). */
    @SuppressWarnings("unchecked")
    private <T> T spy(Class<T> type) {
        // Object's methods are answered locally, with equals by identity, hashCode 0 and toString
        // "spy", so they do not land in calls. Other calls record the method name plus a first
        // Integer argument; for example onResult(33, ...) gives "onResult 33" and
        // onPause(activity) gives "onPause".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "spy";
            calls.add(m.getName() + (a != null && a[0] instanceof Integer ? " " + a[0] : ""));
            return null;
        });
    }

    private static Bundle meta() {
        // The package manager's own mutable package info is edited, so the SDK sees the change
        // when it reads meta-data afterwards.
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    /** The stand-in server prints each request: keep a copy. */
    @Before
    public void teeOut() {
        // Each byte goes to the original stream and into seen, and autoflush keeps the console
        // output current.
        System.setOut(new PrintStream(new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                super.write(b);
                seen.write(b);
            }
        }, true));
    }

    private void serverSaw(String path, String text) {
        // A request counts only when one printed line holds both the path and the text.
        waitFor(() -> seen.toString().lines().anyMatch(l -> l.contains(path) && l.contains(text)));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    @Test
    public void initSetsHostsReportsActivationUntilItLandsAndStartsLogin() throws Exception {
        // All URLs are blanked first, so the assertion after startGame shows that init set each
        // one.
        for (String f : URLS) BaseService.class.getField(f).set(null, "");
        assertFalse(TwUtils.getStringKeyForBoolValue(app(), "eltator_isactivated"));
        EltatorH5GameActivity game = startGame();
        for (String f : URLS) assertTrue(f, ((String) BaseService.class.getField(f).get(null)).startsWith("http://127.0.0.1:8731/"));
        waitFor(() -> fragmentView(game, "logindialog") != null);
        // the tracker can't be reached here: not marked, so the next init reports again
        waitFor(GameTestBase::repliesHandled);
        assertFalse(TwUtils.getStringKeyForBoolValue(app(), "eltator_isactivated"));
        // A second initSDK reports its result to the callback as onInitResult 1.
        TwAPI.getInstance().initSDK(game, null, spy(TwSDKCallBack.class));
        assertEquals(List.of("onInitResult 1"), calls);
        // Two log lines naming the tracker host, one per init.
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("syad.tracker.example")).count());
    }

    @Test
    public void logoutBlanksTheGameAndLogsInAgain() throws Exception {
        EltatorH5GameActivity game = startGame();
        loginQuick(game);
        waitFor(() -> fragmentView(game, "logindialog") == null);
        // Keeps the logout call clear of the SDK's fast-click check after the login just made.
        Thread.sleep(310);
        TwConnectSDK.getInstance().sdkLogout(game);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> TWSDK.getInstance().getUser() == null);
        assertFalse(loading.isShowing());
        // On logout the game WebView is sent to about:blank and the ready page shows again.
        assertEquals("about:blank", shadowOf((WebView) game.findViewById(id("tw_game_webview"))).getLastLoadedUrl());
        assertEquals(View.VISIBLE, game.findViewById(id("tw_homepage_readypage")).getVisibility());
        waitFor(() -> fragmentView(game, "logindialog") != null);
    }

    @Test
    public void backKeyShowsTheExitDialog() {
        EltatorH5GameActivity game = startGame();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("退出游戏?", shadowOf(exit).getTitle().toString());
        // "退出游戏" also calls System.exit(0), which would end the test JVM: it is not pressed here
        assertEquals("退出游戏", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The positive button only dismisses the dialog; the activity keeps running.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void thirdPartyChannelGoesThroughThePlugin() {
        // Channel 5 is set in meta-data before start, so login goes through the plugin, whose
        // usernames start with ch5_ch.
        meta().putInt("ELTATOR_CHANNELID", 5);
        TWSDK.getInstance().setSDKListener(spy(TWSDKListener.class));
        EltatorH5GameActivity game = startGame();
        waitFor(() -> TWSDK.getInstance().getUser() != null);
        String uname = TWSDK.getInstance().getUser().getUsername();
        assertTrue(uname, uname.startsWith("ch5_ch"));
        assertTrue(shadowOf((WebView) game.findViewById(id("tw_game_webview"))).getLastLoadedUrl().contains("uname=" + uname));
        TWPayParams pay = new TWPayParams();
        pay.setPrice(6);
        pay.setProductName("gems");
        pay.setRoleId("r1");
        pay.setServerId("s1");
        TwConnectSDK.getInstance().sdkPay(game, pay);
        // Numbers in calls are the first argument the listener's onResult received; pay gives 33,
        // logout 8 and exit 34.
        waitFor(() -> calls.contains("onResult 33"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        TwConnectSDK.getInstance().sdkLogout(game);
        waitFor(() -> calls.contains("onResult 8"));
        TwAPI.getInstance().exit(game);
        waitFor(() -> calls.contains("onResult 34"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first callback, at login, is onResult 1.
        assertEquals("onResult 1", calls.get(0));
    }

    @Test
    public void applicationStartReadsConfigAndCallsProxies() {
        TWSDK sdk = TWSDK.getInstance();
        // Values read from the test app's configuration when the SDK starts.
        assertEquals(1001, sdk.getAppID());
        assertEquals("ddmy_app_key", sdk.getAppKey());
        assertEquals(1, sdk.getCurrChannel());
        assertEquals("1.3.14", sdk.getSDKVersionCode());
        // The proxy name must be in meta-data before attach, and the calls must reach the proxy in
        // the same order they reached the SDK.
        meta().putString("ELTATOR_APPLICATION_PROXY_NAME", ProxyApp.class.getName());
        sdk.onAppAttachBaseContext(app(), app());
        sdk.onAppCreate(app());
        sdk.onAppConfigurationChanged(app(), new Configuration());
        assertEquals(List.of("attach", "create", "config"), ProxyApp.CALLS);
    }

    @Test
    public void lifecycleReachesCallbacksAndTheLogServer() {
        startGame();
        TWSDK.getInstance().setActivityCallback(spy(TWActivityCallback.class));
        // Restarting a stopped activity runs onRestart, then onStart and onResume, which gives the
        // five calls in this order.
        controller.pause().stop().restart().resume();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume"), calls);
        // The restart is also reported to the log server under the LogReport tag.
        serverSaw("/log/sdklog.php", "msg=onRestart, tag=LogReport");
    }

    @Test
    public void loginListenerAndUploadInfoAnswerFromTheServer() {
        TWSDK.getInstance().setLoginForResultListern(spy(LoginForResultListern.class));
        loginQuick(startGame());
        assertEquals(List.of("onSucceed"), calls);
        // The server answers 1 for the logged-in user and 0 for an unknown name.
        assertEquals(1, TwLoginControl.getInstance().startUploadInfo(TWSDK.getInstance().getUser().getUsername(), "s1"));
        assertEquals(0, TwLoginControl.getInstance().startUploadInfo("nobody", "s1"));
    }

    @Test
    public void logsReachTheServerAndWwwAddressRepoints() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TWConfig.setHostAddress(a);
        // Both uploads run on their own threads, so serverSaw waits for each request to show up in
        // the server's output.
        SystemService.getInstance().upErrorToServerThread("T19", "boom");
        SystemService.getInstance().upInfoToServerThread("T19", "note");
        serverSaw("/log/sdkErrorLog.php", "msg=boom, tag=T19");
        serverSaw("/log/sdklog.php", "msg=note, tag=T19");
        String www = BaseService.www;
        meta().putString("ELTATOR_WWW", "http://localhost:8731");
        TWConfig.setWWWAddress(a);
        assertEquals("http://localhost:8731/api/h5/sdk.php", BaseService.BASE_URL);
        assertEquals("http://localhost:8731/api/h5/inGame.php?", BaseService.INGAME);
        assertEquals("http://localhost:8731/api/mobile/sdk_passport.php", BaseService.DATAS_URL);
        meta().putString("ELTATOR_WWW", www);
        TWConfig.setWWWAddress(a);
    }
}
