/*
 * Builds the account-and-password login screen. Saved logins read from storage feed an
 * auto-complete list. Picking an entry, or opening the screen with at least one login saved, fills
 * both fields from the matching entry. The login button checks the inputs and posts a "login"
 * request. On success the shared onLoginSuccess stores the result globally, passes the credentials
 * to TwLoginControl's float view start, runs the real-name check and reports the login. The phone
 * login view reuses that same success path.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号密码登录，可选登录过的账号
 */
public class TwLoginByAccountView extends FrameLayout {

    private Activity mActivity;
    private AutoCompleteTextView mEtAccount;
    private EditText mEtPassword;
    /**
     * Each entry is read as [0] account and [1] password; the loader's order is kept, and index 0
     * is the entry prefilled on open.
     */
    private List<String[]> mLoginInfos;

    public TwLoginByAccountView(Context context) {
        super(context);
        // The constructor assumes the context is an Activity; any other context fails this cast
        // with ClassCastException.
        mActivity = (Activity) context;
        View view = inflate(context, TwUtils.addRInfo(context, "layout", "eltator_login_account"), this);
        mEtAccount = (AutoCompleteTextView) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_account_login_account"));
        mEtPassword = (EditText) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_account_login_password"));

        // 登录过的账号，最新的一个直接填入
        mLoginInfos = LoginInfoUtils.getLoginInfoFormSDCard();
        List<String> accounts = new ArrayList<>();
        for (String[] info : mLoginInfos) {
            accounts.add(info[0]);
        }
        mEtAccount.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, accounts));
        // A threshold of 1 makes suggestions appear after a single typed character.
        mEtAccount.setThreshold(1);
        mEtAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter holds only account strings, so the clicked item is the account name
                // that fillLoginInfo looks up.
                fillLoginInfo((String) parent.getItemAtPosition(position));
            }
        });
        // Only the first stored entry is prefilled; with no saved logins both fields stay empty.
        if (!mLoginInfos.isEmpty()) {
            fillLoginInfo(mLoginInfos.get(0)[0]);
        }
        view.findViewById(TwUtils.addRInfo(context, "id", "eltator_account_login_more")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtAccount.showDropDown();
            }
        });
        view.findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_login_account")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Scans the stored entries in order and fills from the first whose account equals the given
     * one, so a duplicated account takes its first password; an unknown account leaves both fields
     * untouched.
     */
    private void fillLoginInfo(String account) {
        for (String[] info : mLoginInfos) {
            if (info[0].equals(account)) {
                // Passing false sets the text without running the suggestion filter, so filling
                // the field does not reopen the dropdown.
                mEtAccount.setText(info[0], false);
                mEtPassword.setText(info[1]);
                return;
            }
        }
    }

    private void login() {
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(mActivity, "账号或密码不能为空");
            return;
        }
        int loginType = 1;
        // A password exactly 32 characters long is sent with type 2, any other length with type 1;
        // 32 is also the length of the hex digest MD5.getMD5String produces.
        if (password.length() == 32) {
            loginType = 2;
        }
        // A progress dialog with the given text is requested for the call; account and password
        // are final so the callback passes on exactly what was sent.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mActivity, "登录中...")
                .addDo("login")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", loginType + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // The typed credentials, not values from the response, go into the shared
                        // success path.
                        onLoginSuccess(mActivity, results, account, password);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // Server or network failures reach the user only as a toast with the
                        // returned message.
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters, String json) {
                        // onErrorData also receives the request URL and the parameter string,
                        // which are forwarded to the login error report.
                        LogReportUtils.getDefault().onLoginErrorReport(msg, url, mParameters);
                    }
                });
    }

    /**
     * 登录成功：保存登录信息、显示悬浮窗并回调登录结果，实名提示，登录上报
     */
    static void onLoginSuccess(Activity activity, LoginReturn results, String account, String password) {
        // Replaces any earlier login result held in the shared static field before the float view,
        // real-name check and report calls run. TwLoginByPhoneNunView also calls this method,
        // passing the username and password from the response.
        TwBaseInfo.gTwLoginReturn = results;
        TwLoginControl.getInstance().startFloatViewService(activity, account, password, true);
        TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
        LogReportUtils.getDefault().onLoginReport(results);
    }
}
