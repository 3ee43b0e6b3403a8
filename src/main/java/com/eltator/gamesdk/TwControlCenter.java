/*
 * Shows the recharge page as a full-screen dialog whose WebView loads a pay URL built from the
 * current order and user. Web links stay inside the WebView, while other schemes launch an
 * external app for a result, with a toast when no app handles them. While the dialog is up, the
 * class stays registered on EventBus so that a PayResultEvent closes it. The dismiss listener then
 * clears the showing flag and unregisters. The close button reports a cancel result to TWSDK
 * before dismissing.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

/**
 * 充值界面：收银台网页，非http(s)链接交给支付客户端
 */
public class TwControlCenter {

    /**
     * Request code for the external pay app. Its result comes back through the host Activity's
     * onActivityResult.
     */
    private static final int PAY_REQUEST_CODE = 10033;
    private static TwControlCenter mInstance;
    private Dialog mPayDialog;

    public static TwControlCenter getInstance() {
        if (mInstance == null) {
            mInstance = new TwControlCenter();
        }
        return mInstance;
    }

    /**
     * 打开充值界面
     */
    public void pay(final Activity activity) {
        Constants.ISPAYCALLBACK = false;
        // A new pay call replaces a dialog that is already showing instead of stacking a second
        // one.
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        View view = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_pay"), null);
        WebView webView = (WebView) view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_web_recharge"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PAY_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.toastShow(activity, activity.getString(TwUtils.addRInfo(activity, "string", "eltator_pay_noclient")));
                }
                // True in both branches, so the WebView never tries to load a non-web scheme, even
                // when no app could open it.
                return true;
            }
        });
        final Dialog dialog = new Dialog(activity, TwUtils.addRInfo(activity, "style", "tw_CustomDialog"));
        view.findViewById(TwUtils.addRInfo(activity, "id", "tw_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel is reported here because the dismiss listener only cleans up and
                // reports no result.
                TWSDK.getInstance().onResult(33, "pay cancel");
                dialog.dismiss();
            }
        });
        // Back presses and outside touches cannot close it. Only the close button, a
        // PayResultEvent or a new pay call do.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only the dialog still held in mPayDialog clears the flag and unregisters. A
                // dialog replaced by a later pay call therefore cannot undo the newer dialog's
                // state.
                if (mPayDialog == dialog) {
                    Constants.TWPAYDIALOGSHOWING = false;
                    EventBus.getDefault().unregister(TwControlCenter.this);
                }
            }
        });
        mPayDialog = dialog;
        // Checked first because the registration may remain from an earlier dialog, and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Constants.TWPAYDIALOGSHOWING = true;
        TWPayParams params = TwConnectSDK.getInstance().getPayParams();
        // Order ID and user name are URL-encoded, while price is appended as a plain int. For
        // example, orderID "a b" with price 600 gives ?do=pay&orderID=a+b&price=600&uname=....
        String url = BaseService.BASE_PAY_URL + "?do=pay&orderID=" + encode(params.getOrderID())
                + "&price=" + params.getPrice() + "&uname=" + encode(TWSDK.getInstance().getUser().getUsername());
        Log.i("pay url: " + url);
        webView.loadUrl(url);
    }

    /**
     * EventBus calls this on the main thread for each PayResultEvent while the class is
     * registered. The dismiss it triggers runs the listener that unregisters.
     */
    public void onEventMainThread(PayResultEvent event) {
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes "", and an encoding error also yields "", so the URL is always
            // built.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
