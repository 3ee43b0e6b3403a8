/*
 * Runs blocking HTTP calls with HttpURLConnection on the caller's thread and reports the outcome
 * as an HttpCallResult instead of throwing I/O errors. Params are URL-encoded in UTF-8 and written
 * as a form body. The result holds the HTTP status and the text of either the body or, for 400 and
 * above, the error stream.
 */
package com.eltator.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * 同步的表单请求(POST)；超时 state 为 408，连不上为 -1
     */
    public HttpCallResult executeNormalTask(HttpMethod method, String url, Map<String, String> params) {
        HttpCallResult callResult = new HttpCallResult();
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            // Each key and value is percent-encoded and null values become empty; for example,
            // {a="x y"} gives a=x+y.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 15 seconds; exceeding either raises SocketTimeoutException, which is
            // reported as 408.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Enabling output is what lets the body be written; HttpURLConnection then sends the
            // request as POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode completes the request and waits for the status line.
            callResult.state = conn.getResponseCode();
            // For 400 and above the text comes from getErrorStream, which may be null; the loop
            // then reads nothing and result becomes an empty string.
            InputStream in = callResult.state < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int len; in != null && (len = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, len);
            }
            callResult.result = bytes.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            callResult.state = 408;
            callResult.result = e.toString();
        } catch (IOException e) {
            // -1 marks failures with no usable HTTP status, such as a refused connection; result
            // holds the exception text.
            callResult.state = -1;
            callResult.result = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return callResult;
    }
}
