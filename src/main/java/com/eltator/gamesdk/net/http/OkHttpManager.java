/*
 * Sends a TwHttpRequest asynchronously through one shared OkHttpClient and posts the outcome to
 * the main thread. POST requests carry every param in a form body; any other method appends them
 * as query parameters. Null values become empty strings, and headers are added as given. Transport
 * or body-read failures report code -1. Responses outside 2xx report their HTTP status, and only
 * 2xx bodies reach onSuccess.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.net.HttpUtility;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 发请求：GET 带查询参数，POST 为表单；结果交给主线程回调
 */
public class OkHttpManager {

    private static OkHttpManager mInstance;
    /**
     * One client for every call, so all requests share its connection pool and dispatcher threads.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper so callbacks run where they may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpManager();
        }
        return mInstance;
    }

    public void netWork(TwHttpRequest request, final EltatorOkhttpCallback callback) {
        // A null params map is treated as empty, giving an empty form or an unchanged URL.
        Map<String, String> params = request.params == null ? Collections.<String, String>emptyMap() : request.params;
        Request.Builder builder = new Request.Builder();
        // PostRequest sets POST; any other value, including null, takes the query-string branch.
        if (request.method == HttpUtility.HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            builder.url(request.url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, before any
            // call is enqueued.
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            builder.url(url.build());
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        mClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail("网络请求失败:" + e.getMessage(), -1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    // The body is read on OkHttp's worker thread, and the finally block closes the
                    // response on every path.
                    body = response.body().string();
                } catch (IOException e) {
                    // A read failure goes through the same failure path, so the caller sees -1
                    // instead of the HTTP status.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 204 counts as success and passes its body on, while 404 or
                        // 500 report the server error text with that code.
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFail("服务器异常:" + code, code);
                        }
                    }
                });
            }
        });
    }
}
