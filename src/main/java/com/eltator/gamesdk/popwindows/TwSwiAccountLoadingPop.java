/*
 * Shows a popup near the top of the screen with the saved account and a switch-account button,
 * then starts a 2-second timer on the main looper. If the timer fires first, the popup closes and
 * timeOutLogin is called. Tapping the button first cancels the timer, closes the popup and calls
 * swiAccount, so only one of the two callbacks runs for a shown popup. The callback must be set
 * before either event to be notified.
 */
package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 自动登录提示：显示保存的账号，短时间内未点"切换账号"则自动登录
 */
public class TwSwiAccountLoadingPop {
    /**
     * Delay in milliseconds before the automatic login path runs.
     */
    private static final long TIMEOUT = 2000;

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private TwSwiAccountCallBack mCallBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // mPopupWindow is assigned in showPop before this runnable is posted, so it is set
            // when the timer fires.
            mPopupWindow.dismiss();
            if (mCallBack != null) {
                mCallBack.timeOutLogin();
            }
        }
    };

    public TwSwiAccountLoadingPop(Activity activity) {
        mActivity = activity;
    }

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack callBack) {
        mCallBack = callBack;
    }

    public void showPop() {
        View view = LayoutInflater.from(mActivity).inflate(TwUtils.addRInfo(mActivity, "layout", "eltator_dialog_swiaccountloading"), null);
        TextView textView = (TextView) view.findViewById(TwUtils.addRInfo(mActivity, "id", "eltator_tv_loading_text"));
        // The label is the stored account followed by a "logging in" suffix.
        textView.setText(TwUtils.getStringKeyForValue(mActivity, Constants.ELTATOR_ACCOUNT) + " 正在登录...");
        view.findViewById(TwUtils.addRInfo(mActivity, "id", "eltator_btn_swi_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the pending runnable first stops the timeout from also starting a
                // login after the user chose to switch.
                mHandler.removeCallbacks(mTimeOutRunnable);
                mPopupWindow.dismiss();
                if (mCallBack != null) {
                    mCallBack.swiAccount();
                }
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the decor view, centred horizontally and offset 100 pixels down from the
        // top.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        mHandler.postDelayed(mTimeOutRunnable, TIMEOUT);
    }
}
