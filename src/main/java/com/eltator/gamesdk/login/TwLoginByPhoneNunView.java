/*
 * Builds the phone-number login screen with two actions. One button posts a "sendcode" request for
 * the typed number and toasts the outcome. The other posts "phonelogin" with the number and the
 * code. A successful login goes through TwLoginByAccountView.onLoginSuccess with the username and
 * password the server returns, so it shares the same storing, float view start, real-name check
 * and reporting as account login.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;

/**
 * 手机号+短信验证码登录
 */
public class TwLoginByPhoneNunView extends FrameLayout {

    private Activity mActivity;
    private EditText mEtPhone;
    private EditText mEtCode;

    public TwLoginByPhoneNunView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        View view = inflate(context, TwUtils.addRInfo(context, "layout", "eltator_login_phonenum"), this);
        mEtPhone = (EditText) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_phonenum_input"));
        mEtCode = (EditText) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_verificationcode_input"));
        view.findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_getverificationcode")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        view.findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_login_phonenum")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin();
            }
        });
    }

    /**
     * Only checks that the trimmed number is non-empty; no format check is made here. No progress
     * dialog is requested for this call.
     */
    private void sendCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mActivity, "请输入手机号");
            return;
        }
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("sendcode")
                .addParams("phone", phone)
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData results) {
                        // BaseData carries only ret and msg, so a success is simply acknowledged
                        // to the user.
                        ToastUtils.toastShow(mActivity, "验证码已发送");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    /**
     * Both trimmed fields must be non-empty; otherwise a toast is shown and nothing is sent.
     */
    private void phoneLogin() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(mActivity, "手机号或验证码不能为空");
            return;
        }
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mActivity, "登录中...")
                .addDo("phonelogin")
                .addParams("phone", phone)
                .addParams("code", code)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // The user typed no account, so the response's uname and pwd serve as the
                        // credentials for the shared success path.
                        TwLoginByAccountView.onLoginSuccess(mActivity, results, results.getUname(), results.getPwd());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters, String json) {
                        // Same error report as account login, with the request's URL and parameter
                        // string.
                        LogReportUtils.getDefault().onLoginErrorReport(msg, url, mParameters);
                    }
                });
    }
}
