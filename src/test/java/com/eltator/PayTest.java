/*
 * Checks payment through TwConnectSDK.sdkPay after a login. A phone account gets a full-screen
 * recharge dialog whose WebView loads the cashier URL with the order ID and price. The cashier's
 * non-http pay link is handed by the WebViewClient to an activity started for result. Cancel and
 * success results then close the dialog with the matching toast. Other tests check that a second
 * order during a pending one, an oversized price and a zero price are refused, and that a quick
 * account gets the real-name notice instead of the cashier. The phone number used here differs
 * from LoginTest's, and each pay call records its dialog in payDialog.
 */
package com.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.h5.ddmy.R;
import com.eltator.mobile.activity.EltatorH5GameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends GameTestBase {
    /**
     * Set by pay to the recharge dialog of the latest pay call, so asserts after a result refer to
     * that call's dialog.
     */
    private Dialog payDialog;

    @Test
    public void phoneAccountPaysThroughTheCashier() throws Exception {
        EltatorH5GameActivity game = startGame();
        loginPhone(game);
        WebView web = pay(game, 30);
        // the recharge dialog fills the screen, so the cashier has room
        View screen = game.getWindow().getDecorView(), window = payDialog.getWindow().getDecorView();
        // Compared as one "WxH" string so a mismatch shows both sizes at once.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), window.getWidth() + "x" + window.getHeight());
        assertTrue(web.getMeasuredWidth() > 0 && web.getMeasuredHeight() > 0);
        String url = shadowOf(web).getLastLoadedUrl();
        String order = TwConnectSDK.getInstance().getPayParams().getOrderID();
        // The URL must carry this order's ID and price=30 before the rest of its query.
        assertTrue(url, url.startsWith("http://127.0.0.1:8731/api/h5/sdk.php?do=pay&orderID=" + order + "&price=30&"));
        // the cashier's pay link goes to the pay client, started for result
        String link = match(get(url), "href=\"([^\"]+)\"").replace("&amp;", "&");
        assertFalse(link.startsWith("http"));
        // Returning true means the WebView does not load the link itself; the activity started for
        // result is checked next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        ShadowActivity.IntentForResult client = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(link, client.intent.getDataString());

        // This result carries its outcome in the "pay_result" extra.
        shadowOf(game).receiveResult(client.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(payDialog.isShowing());
        // The flag is cleared on close, which lets the next pay call open a dialog again.
        assertFalse(Constants.TWPAYDIALOGSHOWING);

        pay(game, 6);
        // The second result reuses the first request code and reports success in a "resultCode"
        // extra.
        shadowOf(game).callOnActivityResult(client.requestCode, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(payDialog.isShowing());
    }

    @Test
    public void refusedPays() {
        EltatorH5GameActivity game = startGame();
        loginPhone(game);
        // The second call comes while the first order is still pending, so its refusal toast is
        // already there without waiting; the first call's reply then refuses 10001 as too large.
        TwConnectSDK.getInstance().sdkPay(game, params(10001));
        TwConnectSDK.getInstance().sdkPay(game, params(6));
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // A price of 0 reaches the server and fails at order creation.
        TwConnectSDK.getInstance().sdkPay(game, params(0));
        waitFor(() -> "下单失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused orders opened the recharge dialog.
        assertFalse(Constants.TWPAYDIALOGSHOWING);
    }

    @Test
    public void quickAccountGetsTheNoticeInsteadOfTheCashier() {
        EltatorH5GameActivity game = startGame();
        loginQuick(game);
        TwConnectSDK.getInstance().sdkPay(game, params(6));
        waitFor(() -> fragmentView(game, "authenticationnotice") != null);
        // The notice text is compared with the app's own string resource, so a change of wording
        // does not break the test.
        assertEquals(game.getString(R.string.eltator_authentication_beforepay), ((TextView) find(fragmentView(game, "authenticationnotice"), "eltator_txt_authentication_content")).getText().toString());
        assertFalse(Constants.TWPAYDIALOGSHOWING);
    }

    /** The phone view of the login dialog, with the code the stand-in texted. */
    private void loginPhone(Activity game) {
        waitFor(() -> fragmentView(game, "logindialog") != null);
        find(fragmentView(game, "logindialog"), "eltator_tv_phonelogin").performClick();
        ((EditText) find(fragmentView(game, "logindialog"), "eltator_phonenum_input")).setText("13800000001");
        find(fragmentView(game, "logindialog"), "eltator_btn_getverificationcode").performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's /sms reply by matching a run of digits after "code".
        String code = match(get("http://127.0.0.1:8731/sms?phone=13800000001"), "\"code\":\"(\\d+)\"");
        ((EditText) find(fragmentView(game, "logindialog"), "eltator_verificationcode_input")).setText(code);
        find(fragmentView(game, "logindialog"), "eltator_btn_login_phonenum").performClick();
        waitFor(() -> TWSDK.getInstance().getUser() != null);
    }

    /** sdkPay until the recharge dialog shows; its WebView. */
    private WebView pay(Activity game, int price) {
        TwConnectSDK.getInstance().sdkPay(game, params(price));
        // The flag turns true once the recharge dialog is open.
        waitFor(() -> Constants.TWPAYDIALOGSHOWING);
        // Every shown dialog is scanned and the last one holding the recharge WebView wins, which
        // is the one this call opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id("eltator_web_recharge")) != null) payDialog = d;
        }
        return payDialog.findViewById(id("eltator_web_recharge"));
    }

    private static TWPayParams params(int price) {
        // Only the price varies between calls; product, role and server are fixed.
        TWPayParams p = new TWPayParams();
        p.setPrice(price);
        p.setProductName("60元宝");
        p.setRoleId("r1");
        p.setServerId("s1");
        return p;
    }

    private static String get(String url) {
        try {
            // Checked exceptions are wrapped so callers need not declare them.
            return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The whole text is the failure message, so a miss shows what the server sent; group 1 is
        // the first capture.
        assertTrue(text, m.find());
        return m.group(1);
    }
}
