/*
 * Shows a real-name verification notice when the stored login result marks the account as
 * unverified. The message is chosen by string resource name and passed to the dialog through
 * fragment arguments.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 实名认证提示：登录的账号未实名（isauth不为1）时弹出
 */
public class TwAuthenticationNoticeDialog extends BaseDialogFragment {
    private static final String MSGTAG = "msg";

    /**
     * 登录后检查实名
     */
    public static void checkAuthenticationAfterLogin(Activity activity) {
        showNotice(activity, "eltator_authentication_afterlogin");
    }

    /**
     * 支付前检查实名，弹出提示时返回true（不继续支付）
     */
    public static boolean checkAuthenticationBeforePay(Activity activity) {
        return showNotice(activity, "eltator_authentication_beforepay");
    }

    private static boolean showNotice(Activity activity, String msgName) {
        // No login result, or isauth equal to 1, means no notice and a false return. For example,
        // isauth 0 shows the dialog and returns true.
        if (TwBaseInfo.gTwLoginReturn == null || TwBaseInfo.gTwLoginReturn.getIsauth() == 1) {
            return false;
        }
        TwAuthenticationNoticeDialog dialog = new TwAuthenticationNoticeDialog();
        Bundle bundle = new Bundle();
        // The text is resolved now and stored in the arguments, which survive re-creation of the
        // fragment.
        bundle.putString(MSGTAG, activity.getString(TwUtils.addRInfo(activity, "string", msgName)));
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "authenticationnotice");
        return true;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_authenticationnotice";
    }

    @Override
    public void initView(View view) {
        TextView msg = (TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_txt_authentication_content"));
        // Reads the message that showNotice saved, so the dialog relies on being created through
        // showNotice.
        msg.setText(getArguments().getString(MSGTAG));
        view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_btn_authenticate_dismiss")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
