/*
 * Posts an order request to the server with the current user name and the pay parameters, showing
 * a progress dialog on the given Activity. It hands the parsed TWOrder, or the error code and
 * message, to the caller's OrderCallback.
 */
package com.eltator.game.sdk.order;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * 向服务器获取订单号
 */
public class TWOrderUtils {

    private static TWOrderUtils instance;

    /**
     * Lazily created singleton. It holds no state of its own, so the instance only groups the
     * request method.
     */
    public static TWOrderUtils getdefault() {
        if (instance == null) {
            instance = new TWOrderUtils();
        }
        return instance;
    }

    public void getOrder(Activity activity, TWPayParams params, final OrderCallback callback) {
        TwHttpUtils.getInstance()
                .post()
                .url(BaseService.ORDER_URL)
                .isShowprogressDia(true, activity)
                .addParams("uname", TWSDK.getInstance().getUser() == null ? "" : TWSDK.getInstance().getUser().getUsername())
                .addParams("price", String.valueOf(params.getPrice()))
                .addParams("productName", params.getProductName())
                .addParams("roleId", params.getRoleId())
                .addParams("serverId", params.getServerId())
                .build()
                .execute(new CallBackAdapter<TWOrder>(TWOrder.class) {
                    @Override
                    protected void onNext(TWOrder order) {
                        // The extension comes from the nested data object and is passed alongside
                        // the whole order.
                        callback.getOrderSuccess(order, order.getData().getExtension());
                    }

                    // ret不为1、解析失败与网络失败都会走到这里
                    @Override
                    public void onErrorData(int errorCode, String errorMsg, String url, String mParameters, String json) {
                        callback.getOrderFail(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Caller-supplied receiver for the order outcome. The failure method gets the adapter's error
     * code and message.
     */
    public interface OrderCallback {
        void getOrderSuccess(TWOrder twOrder, String extension);

        void getOrderFail(int ret, String msg);
    }
}
