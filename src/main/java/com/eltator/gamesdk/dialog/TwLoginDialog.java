/*
 * A login dialog fragment that shows one child view at a time in a container: account login, phone
 * login (one-key or number), or quick registration. It registers with EventBus in initView and
 * unregisters in dismiss and onDestroy. A LoginEvent with code 1 closes the dialog, and code 2
 * falls back to the number login view with a toast. Neither the back key nor an outside touch can
 * close it.
 */
package com.eltator.gamesdk.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.login.TwLoginByAccountView;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView;
import com.eltator.gamesdk.login.TwLoginByPhoneOneKeyEnterView;
import com.eltator.gamesdk.login.TwRegisterQuickView;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

public class TwLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These two labels on mPhoneLogin also act as state: setPhoneLoginType compares the current
     * text to pick the next view.
     */
    private final String MSGLOGIN = "短信登录";
    private final String CDEOLOGIN = "手机登录";

    private LinearLayout mBaseChildView;
    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;
    private ImageView eltator_iv_title;// logo
    private TextView eltator_sdkversion;

    @Override
    public void onStart() {
        super.onStart();
        disallowcancelbyBackKey();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Clearing first keeps exactly one child view in the container.
        mBaseChildView.removeAllViews();
        if (view == mPhoneLogin) {
            setPhoneLoginType();
        } else if (view == mAccountLogin) {
            showAccountLoginView();
        } else if (view == mQuickRegister) {
            showRegisterQuickView();
        }
    }

    private void showAccountLoginView() {
        // Resetting the label means the next phone tap opens the number login view.
        mPhoneLogin.setText(CDEOLOGIN);
        TwLoginByAccountView twLoginByAccountView = new TwLoginByAccountView(mContext);
        mBaseChildView.addView(twLoginByAccountView, getChildViewParams());
    }

    /**
     * description:呈现登录界面
     */
    private void showLoginView() {
        Log.i("eltator", "login showview oncreat");
        //如果是应用宝渠道，就直接显示账号登录界面
        Boolean isYybGuide = false;
        // Looking the resource up by name leaves the flag false when it is absent; any value other
        // than "true" (case-insensitive) also gives false.
        try {
            int resId = mContext.getResources().getIdentifier("is_yyb_guide", "string", mContext.getPackageName());// 得到 R.string.is_yyb_guide
            if (resId > 0) {
                isYybGuide = Boolean.valueOf(mContext.getString(TwUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            isYybGuide = false;
        }

        if (isYybGuide) {
            showAccountLoginView();
        } else {
            // Without the flag, account login is shown when saved login records exist, and quick
            // registration when there are none.
            if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
                showAccountLoginView();
            } else {
                showRegisterQuickView();
            }
        }
    }

    /**
     * description:手机登录类型切换（手机或短信验证码登录）
     */
    private void setPhoneLoginType() {
        View view = null;
        // Example: label MSGLOGIN shows the one-key view and sets CDEOLOGIN; the next tap shows
        // the number view and sets MSGLOGIN again.
        if (mPhoneLogin.getText().toString().equals(MSGLOGIN)) {
            mPhoneLogin.setText(CDEOLOGIN);
            view = new TwLoginByPhoneOneKeyEnterView(mContext);

        } else if (mPhoneLogin.getText().toString().equals(CDEOLOGIN)) {
            mPhoneLogin.setText(MSGLOGIN);
            view = new TwLoginByPhoneNunView(mContext);
        }
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showPhoneLoginView() {
        // Sets CDEOLOGIN so the next toggle from here shows the number view.
        mPhoneLogin.setText(CDEOLOGIN);
        TwLoginByPhoneNunView twLoginByPhoneNunView = new TwLoginByPhoneNunView(mContext);
        mBaseChildView.addView(twLoginByPhoneNunView, getChildViewParams());
    }

    /**
     * description:显式快速账号登录
     */
    private void showRegisterQuickView() {
        TwRegisterQuickView quickView = new TwRegisterQuickView(mContext);
        // Starts fetching an account from the network before the view is added.
        quickView.getAccountFromNet();
        mBaseChildView.addView(quickView, getChildViewParams());
    }

    /**
     * description:父布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        // Child views fill the width and wrap their height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here and in onDestroy stops login events from reaching a closed dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; codes other than 1 and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new TwLoginByPhoneNunView(mContext), getChildViewParams());
        }
    }


    //布局
    @Override
    public String getLayoutId() {
        return "eltator_login_child";
    }

    //初始化控件
    @Override
    public void initView(View view) {
        // Registered here, so events are handled only once the views exist.
        EventBus.getDefault().register(this);
        eltator_sdkversion = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_sdkversion"));
        eltator_sdkversion.setText(TwBaseInfo.gVersion);
        eltator_iv_title = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_title"));
        // The logo is hidden when the manifest meta-data flag is true.
        boolean H5GAME_ISHIDETANWAN = TWHttpUtils.getBooleanFromMateData(mContext, "H5GAME_ISHIDETANWAN");
        if (H5GAME_ISHIDETANWAN) {
            eltator_iv_title.setVisibility(View.GONE);// logo
        }
        mBaseChildView = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_phonelogin"));
        mAccountLogin = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_alreadyaccount"));
        mQuickRegister = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_registeraccount"));
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);
        // The listeners are set before the first child view is chosen.
        showLoginView();
    }


    /**
     * description:四舍五入获取像素单位
     */
    public int dip2px(float dpValue) {
        // Example: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to 15.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //屏蔽返回键关闭弹窗
    private void disallowcancelbyBackKey() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open; all other keys get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
}
