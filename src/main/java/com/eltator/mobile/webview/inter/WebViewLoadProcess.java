/*
 * Callback fired when a game WebView finishes loading a page other than about:blank.
 */
package com.eltator.mobile.webview.inter;

public interface WebViewLoadProcess {

    void onLoadFinish();
}
