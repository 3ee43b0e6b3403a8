/*
 * Dialog showing a newly registered account name and password, read from its arguments under the
 * two public keys, with a close button.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 快速注册进入游戏后，显示账号和密码提示用户牢记
 */
public class TwRegisterQuickDialog extends BaseDialogFragment {
    public static final String ACCOUNTTAG = "account";
    public static final String PSDTAG = "password";

    /**
     * Lets a caller set the context before the fragment is attached. onAttach later replaces it
     * with the attached Activity.
     */
    public void setActivity(Activity activity) {
        mContext = activity;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        TextView account = (TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_tv_regaccount"));
        TextView password = (TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_tv_regpassword"));
        // Both texts are prefixed with fixed Chinese captions for account and password.
        account.setText("账号：" + getArguments().getString(ACCOUNTTAG));
        password.setText("密码：" + getArguments().getString(PSDTAG));
        view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_btn_regclose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
