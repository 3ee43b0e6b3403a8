/*
 * Notice dialog that loads a web page into a WebView and closes when its button is pressed.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 公告弹窗，公告页地址作为show时的tag传入
 */
public class TwNoticeBeforeLoginDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {
        WebView webView = (WebView) view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_wv_notice"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The page address is read back from the tag given to show.
        webView.loadUrl(getTag());
        view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_btn_noticeclose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
