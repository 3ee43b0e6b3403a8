/*
 * A Tencent X5 WebView for the game page, with JavaScript and DOM storage enabled. Its client
 * passes every resource request to WebViewCacheUtils and reports page completion to a
 * WebViewLoadProcess callback. Through IWebview, the host sets the callback, loads the game URL,
 * blanks the page and destroys the view.
 */
package com.eltator.mobile.webview.X5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.eltator.mobile.webview.WebViewCacheUtils;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.InputStream;

/**
 * 腾讯X5 WebView, 游戏静态文件走WebViewCacheUtils磁盘缓存
 */
public class H5X5CacheWebview extends WebView implements IWebview {

    private WebViewLoadProcess mCallback;

    public H5X5CacheWebview(Context context, AttributeSet attrs) {
        // A two-argument constructor, as used when the view is inflated from a layout.
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // about:blank, which loadBlank loads, must not count as the game page finishing.
                if (mCallback != null && !"about:blank".equals(url)) {
                    mCallback.onLoadFinish();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                InputStream in = WebViewCacheUtils.getCacheStream(request.getMethod(), url);
                // A null response lets X5 fetch the resource itself; otherwise the cached stream
                // is returned with the extension's MIME type and no encoding.
                return in == null ? null : new WebResourceResponse(WebViewCacheUtils.getMimeType(url), null, in);
            }
        });
    }

    @Override
    public void setCallback(WebViewLoadProcess callback) {
        // Can be set after construction; page finishes that happen before a callback is set are
        // not reported.
        mCallback = callback;
    }

    @Override
    public void loadwebUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void loadBlank() {
        loadUrl("about:blank");
    }

    @Override
    public void onDestroy() {
        destroy();
    }
}
