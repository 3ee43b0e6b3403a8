/*
 * Adds a small text label showing the logged-in account name to the top-start corner of an
 * Activity's content view, and removes it again. Only one label is tracked at a time, in a
 * singleton field.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * 登录后在游戏界面上显示的悬浮小窗，显示当前登录的账号
 */
public class TwFloatViewManager {
    private static TwFloatViewManager mInstance;
    private TextView mFloatView;

    public static TwFloatViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new TwFloatViewManager();
        }
        return mInstance;
    }

    public void startFloatView(Activity activity) {
        // Any earlier label is removed first, so repeated starts never leave two labels on screen.
        onDestroyFloatView();
        mFloatView = new TextView(activity);
        // Needs a stored login result, because the label text is its uname.
        mFloatView.setText(TwBaseInfo.gTwLoginReturn.getUname());
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setBackgroundColor(0xAA1E88E5);
        mFloatView.setPadding(16, 8, 16, 8);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // FrameLayout params match android.R.id.content, which is a FrameLayout, and the gravity
        // pins the label to the top-start corner.
        content.addView(mFloatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void onDestroyFloatView() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        // Cleared even when the label had no parent, so the next start always begins fresh.
        mFloatView = null;
    }
}
