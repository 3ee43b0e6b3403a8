/*
 * Builds the quick-registration screen. It asks the server for a new account through "quickreg"
 * and shows that account's username and password. A tap on the enter-game button fetches an
 * account while none is held. Once a response has filled mUname, mPwd and mSessionid, the next tap
 * passes them to TwLoginControl's auto login.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 快速注册：从服务器取一个新账号，点"进入游戏"登录
 */
public class TwRegisterQuickView extends FrameLayout {

    private Activity mActivity;
    private TextView mTvAccount;
    private TextView mTvPassword;
    /**
     * Set only by a successful quickreg response; while mUname is empty, the button fetches
     * instead of logging in.
     */
    private String mUname;
    private String mPwd;
    private String mSessionid;

    public TwRegisterQuickView(Context context) {
        super(context);
        mActivity = (Activity) context;
        View view = inflate(context, TwUtils.addRInfo(context, "layout", "eltator_register_quick"), this);
        mTvAccount = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_quickaccount"));
        mTvPassword = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_quickpassword"));
        view.findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_entergame")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed fetch leaves mUname empty, so the next tap sends the request again.
                if (TextUtils.isEmpty(mUname)) {
                    getAccountFromNet();
                } else {
                    TwLoginControl.getInstance().startAutoLogin(mActivity, mUname, mPwd, mSessionid, true);
                }
            }
        });
    }

    /**
     * 从服务器获取快速注册的账号
     */
    public void getAccountFromNet() {
        // Public, so a caller can fetch before any tap; no progress dialog is requested, so the
        // screen stays interactive while the request runs.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("quickreg")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        mUname = results.getUname();
                        mPwd = results.getPwd();
                        mSessionid = results.getSessionid();
                        // Both credentials are shown as plain text in the two text views.
                        mTvAccount.setText(mUname);
                        mTvPassword.setText(mPwd);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }
}
