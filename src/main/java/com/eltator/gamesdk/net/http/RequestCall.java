/*
 * Runs one TwHttpRequest through OkHttpManager and forwards the outcome to a CommonCallback.
 * execute stores the callback and calls doGetData. That method checks the network, may show a
 * loading dialog, logs the request, and on completion closes the dialog before notifying the
 * callback. The timeout fields are only stored and returned by their accessors.
 */
package com.eltator.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener{

    private TwHttpRequest twHttpRequest;
    private HttpUtility.HttpMethod method;
    private String TAG = "eltator";
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;
    private CommonCallback callback;

    public RequestCall(TwHttpRequest twHttpRequest, HttpUtility.HttpMethod method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }

    /**
     * With no network only a toast is shown and the method returns, so the callback gets neither
     * onAfter nor onFail.
     */
    public void doGetData(){
        //无网络提示,不会再回调
        if (!CommonFunctionUtils.isNetWorkAvailable(TwBaseInfo.gContext)) {
            ToastUtils.toastShow(TwBaseInfo.gContext, "网络不可用");
            return;
        }
        // The dialog shows only when the request's ParamsBean asks for it and carries an Activity.
        // The request therefore needs a non-null paramsBean, which only the ParamsBean constructor
        // sets.
        if (twHttpRequest.paramsBean.isShowprogressDia() && twHttpRequest.paramsBean.getActivity() != null) {
            TwLoadingDialog.showDialogForLoading(twHttpRequest.paramsBean.getActivity(), twHttpRequest.paramsBean.getDiaMsg(), true);
        }
        //输出网络请求日志
        Log.i(twHttpRequest.toString());

        OkHttpManager.getInstance().netWork(twHttpRequest, new EltatorOkhttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The dialog is closed before the callback runs; errors from closing are
                    // printed and ignored so the callback still fires.
                    TwLoadingDialog.cancelDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null callback, as with execute(), means the response is dropped after the
                // dialog closes.
                if (callback != null) {
                    callback.onAfter(json, twHttpRequest);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                try {
                    TwLoadingDialog.cancelDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    // Transport failures carry an empty string as the JSON argument.
                    callback.onFail(errorCode,errorMsg,twHttpRequest.url,twHttpRequest.mParameters,"");
                }

            }
        });
    }

    /**
     * Each call replaces the stored callback and starts a new network call.
     */
    public void execute(CommonCallback callback){
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        doGetData();
    }


    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
