/*
 * Shows and cancels a loading dialog built from a named layout, text view and style. The static
 * methods share one dialog for the whole process and cancel the previous one before each show.
 * Each TwLoadingDialog instance keeps its own dialog for the showCustom and cancelCustom methods.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

public class TwLoadingDialog {

    /**
     * Only the latest static dialog is referenced here, so cancelDialogForLoading can close just
     * that one.
     */
    private static Dialog mLoadingDialog;// 加载时的dialog

    /**
     * 显示加载dialog
     *
     * @param context
     * @return
     */
    public static Dialog showDialogForLoading(Activity context, String message, boolean cancelable) {

        if (context != null) {
            // Cancelling first keeps at most one static loading dialog on screen; without it the
            // earlier one would stay open with no reference left to close it.
            cancelDialogForLoading();
            View view = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_dialog_loading"), null);
            TextView tvMsg = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "tv_loadview_msg"));
            tvMsg.setText(message);

            mLoadingDialog = new Dialog(context, TwUtils.addRInfo(context, "style", "tw_CustomDialog"));
            mLoadingDialog.setCancelable(cancelable);
            // Touching outside never closes the dialog; the back key does only when cancelable is
            // true.
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLoadingDialog.show();
            return mLoadingDialog;
        }

        // With a null context nothing is shown and any open dialog is left as is.
        return null;
    }

    /**
     * 显示加载dialog
     *
     * @param context
     * @return
     */
    public static Dialog showDialogForLoading(Activity context) {

        if (context != null) {
            cancelDialogForLoading();
            View view = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_dialog_loading"), null);
            TextView tvMsg = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "tv_loadview_msg"));
            tvMsg.setText("加载中...");

            mLoadingDialog = new Dialog(context, TwUtils.addRInfo(context, "style", "tw_CustomDialog"));
            // This overload always lets the back key cancel and shows 加载中...
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLoadingDialog.show();
            return mLoadingDialog;
        }

        return null;
    }

    /**
     * 关闭加载dialog
     */
    public static void cancelDialogForLoading() {

        if (mLoadingDialog != null) {
            // The field is not cleared after cancel, so a later call cancels the same dialog
            // again.
            mLoadingDialog.cancel();
        }
    }

    private Dialog mCustomLoadingDialog;// 加载时的dialog

    /**
     * No null check here: with a null context initCustomDiaLoading returns early, and this returns
     * whatever dialog the instance held before, or null if none.
     */
    public Dialog showCustomDialogForLoading(Activity context) {
        initCustomDiaLoading(context, "加载中...", false);
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity context, String message) {
        if (context == null) {
            return null;
        }
        initCustomDiaLoading(context, message, false);
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity context, String message, boolean cancelable) {
        initCustomDiaLoading(context, message, cancelable);
        return mCustomLoadingDialog;
    }

    private void initCustomDiaLoading(Activity context, String message, boolean cancelable) {
        // Unlike the static methods, this does not cancel the instance's previous dialog; the
        // field is overwritten, so cancelCustomDialogForLoading reaches only the newest one.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_dialog_loading"), null);
        TextView tvMsg = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "tv_loadview_msg"));
        tvMsg.setText(message);

        mCustomLoadingDialog = new Dialog(context, TwUtils.addRInfo(context, "style", "tw_CustomDialog"));
        mCustomLoadingDialog.setCancelable(cancelable);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();
    }

    public void cancelCustomDialogForLoading() {

        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        } else {
            // Reached when no custom dialog was ever shown on this instance.
            Log.i("eltator", "mCustomLoadingDialog = null");
        }
    }

}
