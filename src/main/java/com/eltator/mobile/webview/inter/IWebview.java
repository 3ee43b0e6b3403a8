/*
 * Common interface for both game WebViews; setVisibility and setBackgroundResource are met by View
 * itself.
 */
package com.eltator.mobile.webview.inter;

public interface IWebview {

    void setCallback(WebViewLoadProcess callback);

    void setVisibility(int visibility);

    void loadwebUrl(String url);

    void loadBlank();

    void onDestroy();

    void setBackgroundResource(int resid);
}
