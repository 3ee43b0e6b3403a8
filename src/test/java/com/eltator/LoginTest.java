/*
 * Exercises the login dialog's four ways in, each against the stub server. Account login refuses
 * empty and wrong passwords, then succeeds and updates the saved accounts. Phone login uses the
 * code the server recorded. One-key login refuses without a SIM, gives up when no text arrives or
 * a poll errors, and logs in once the sent text is forwarded. A saved account logs in
 * automatically after its popup unless switch is tapped. The post helper talks to the server over
 * plain HttpURLConnection, standing in for requests that come from outside the app, and resetSdk
 * is called mid-test to model the next start.
 */
package com.eltator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.activity.EltatorH5GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

public class LoginTest extends GameTestBase {

    /** A form post to the stand-in server, as another device or the SMS gateway would make it. */
    private static String post(String path, String form) throws Exception {
        // The port matches the one GameTestBase starts the server on; the whole reply is read and
        // decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8731" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static View loginDialog(Activity game) {
        waitFor(() -> fragmentView(game, "logindialog") != null);
        return fragmentView(game, "logindialog");
    }

    private static String user() {
        // Null-safe, so a wait can poll it before any user exists.
        return TWSDK.getInstance().getUser() == null ? null : TWSDK.getInstance().getUser().getUsername();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountLoginRefusesEmptyAndWrongPasswordsThenLogsInAndSavesTheAccount() throws Exception {
        // Registered on the server directly, so the account exists there but the device knows only
        // what the test saves below.
        JSONObject acc = new JSONObject(post("/api/h5/sdk.php", "do=quickreg"));
        String uname = acc.getString("uname"), pwd = acc.getString("pwd");
        // The account's entry is saved second, and the dialog is expected to prefill it with its
        // wrong password.
        LoginInfoUtils.addLoginInfoToSDCard(app(), "older", "x", false);
        LoginInfoUtils.addLoginInfoToSDCard(app(), uname, "bad", false);
        // Set to 0 first so the later wait for 1 shows that this login changed it.
        TwBaseInfo.isHaveAccountUpgrade = 0;
        EltatorH5GameActivity game = startGame();
        View d = loginDialog(game);
        EditText password = find(d, "eltator_account_login_password");
        assertEquals(uname, ((EditText) find(d, "eltator_account_login_account")).getText().toString());
        assertEquals("bad", password.getText().toString());

        // An empty password is refused on the device before any request, which is why the toast
        // can be asserted without waiting.
        password.setText("");
        find(d, "eltator_btn_login_account").performClick();
        assertEquals("账号或密码不能为空", toast());
        password.setText("bad");
        find(d, "eltator_btn_login_account").performClick();
        // A wrong password goes to the server, so its reply and toast arrive asynchronously.
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(user());

        password.setText(pwd);
        find(d, "eltator_btn_login_account").performClick();
        waitFor(() -> uname.equals(user()));
        List<String[]> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        // Still two entries: the account's entry now holds the correct password and comes first,
        // and no third entry was added for it.
        assertEquals(2, saved.size());
        assertArrayEquals(new String[]{uname, pwd}, saved.get(0));
        assertEquals(uname, TwUtils.getStringKeyForValue(app(), "eltator_account"));

        // real-name notice (quick account), announcement on the user's first call, upgrade state
        String notice = "http://127.0.0.1:8731/notice?uname=" + uname;
        // The notice fragment is tagged with its own URL, so its presence also checks the URL
        // carries the username.
        waitFor(() -> fragmentView(game, "authenticationnotice") != null && fragmentView(game, notice) != null
                && TwBaseInfo.isHaveAccountUpgrade == 1);
        WebView web = find(fragmentView(game, notice), "eltator_wv_notice");
        assertEquals(notice, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void phoneLoginWithTheTextedCode() throws Exception {
        EltatorH5GameActivity game = startGame();
        View d = loginDialog(game);
        find(d, "eltator_tv_phonelogin").performClick();
        ((EditText) find(d, "eltator_phonenum_input")).setText("13800000006");
        // The code is issued by the server; the toast confirms the request succeeded before the
        // test asks the server for the code.
        find(d, "eltator_btn_getverificationcode").performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        // The /sms endpoint returns the code issued for the number as JSON.
        String code = new JSONObject(post("/sms", "phone=13800000006")).getString("code");
        ((EditText) find(d, "eltator_verificationcode_input")).setText(code);
        find(d, "eltator_btn_login_phonenum").performClick();
        waitFor(() -> user() != null);
        // One more idle so anything the login reply posts has run before the notice is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000006", user());
        // The phone account comes back with isauth 1, and no real-name notice is expected.
        assertEquals(1, TwBaseInfo.gTwLoginReturn.getIsauth());
        assertNull(fragmentView(game, "authenticationnotice"));
    }

    @Test
    public void oneKeyLoginNeedsASimFallsBackToPhoneViewAndLogsInOnceTheTextArrives() throws Exception {
        EltatorH5GameActivity game = startGame();
        View d = loginDialog(game);
        View tab = find(d, "eltator_tv_phonelogin");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        // With no SIM the one-key button is refused on the device, shown by a toast asserted
        // without waiting.
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tab.performClick();
        tab.performClick();
        find(d, "eltator_img_entermoment").performClick();
        assertEquals("您的手机没有可用的SIM卡", toast());

        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        find(d, "eltator_img_entermoment").performClick();
        // no text reaches the server: after six polls 2 s apart the dialog switches to the phone view
        long polls = System.currentTimeMillis() + 8000;
        waitFor(() -> System.currentTimeMillis() > polls);
        waitFor(() -> find(d, "eltator_phonenum_input") != null);
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", toast());
        assertNull(user());

        // a poll answered with any other error ends the wait at once
        String sdk = BaseService.BASE_URL;
        // Polls now go to a different path on the same server, whose reply is a different error;
        // the SDK URL is put back right after.
        BaseService.BASE_URL = "http://127.0.0.1:8731/state.php";
        tab.performClick();
        tab.performClick();
        find(d, "eltator_img_entermoment").performClick();
        // The latest dialog at this point is the loading dialog the click just opened, and it must
        // close when the wait ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> find(d, "eltator_phonenum_input") != null && !loading.isShowing());
        BaseService.BASE_URL = sdk;

        tab.performClick();
        tab.performClick();
        find(d, "eltator_img_entermoment").performClick();
        // The SDK sends its text through SmsManager, whose shadow records the message instead of
        // sending it.
        String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        assertTrue(Math.abs(Long.parseLong(text) - System.currentTimeMillis()) > 100000); // not the clock's
        // Forwarding the same text to /sms for a number, as the gateway would, is what completes
        // the one-key login as that number.
        post("/sms", "phone=13800000007&msg=" + text);
        waitFor(() -> user() != null);
        assertEquals("13800000007", user());
    }

    @Test
    public void savedAccountAutoLogsInAfterThePopUnlessSwitchIsTapped() throws Exception {
        EltatorH5GameActivity game = startGame();
        loginQuick(game);
        // Idling after login lets the sign dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String uname = user();
        View sign = fragmentView(game, "SignDialog");
        assertEquals("账号：" + uname, ((TextView) find(sign, "eltator_tv_regaccount")).getText().toString());
        assertEquals("密码：" + TwUtils.getStringKeyForValue(app(), "eltator_password"),
                ((TextView) find(sign, "eltator_tv_regpassword")).getText().toString());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The newest child of the content view is expected to be a TextView showing the username.
        assertEquals(uname, ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());

        // resetSdk clears the singletons and account file but not the values TwUtils stores, so
        // the next start still finds the saved account.
        resetSdk(); // the next start
        startGame();
        // Any popup that is showing counts, since none was tracked before.
        PopupWindow pop = pop(null);
        assertTrue(((TextView) find(pop.getContentView(), "eltator_tv_loading_text")).getText().toString().contains(uname));
        assertNull(user());
        // Two seconds of looper time let the delayed auto-login run; before that no user is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> uname.equals(user()));

        resetSdk();
        EltatorH5GameActivity again = startGame();
        // Passing the previous popup makes the wait pick up a new one; tapping its switch button
        // should cancel the pending auto-login.
        find(pop(pop).getContentView(), "eltator_btn_swi_account").performClick();
        loginDialog(again);
        // Three seconds of looper time plus a second of real time cover the auto-login delay seen
        // above, so a user still null proves it was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(user());
    }

    private static PopupWindow pop(PopupWindow before) {
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != before && shadowOf(app()).getLatestPopupWindow().isShowing());
        return shadowOf(app()).getLatestPopupWindow();
    }
}
