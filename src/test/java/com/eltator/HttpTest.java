/*
 * Sends requests through TwHttpUtils's builders straight to the stub server and records which
 * callback method each reply reaches. The cases are a quick registration parsed into LoginReturn,
 * a refused login reported through onError with the server's code and message, an unparseable body
 * reported as -10086, and a request to a stopped server. That last one shows its loading dialog,
 * reports -1 and dismisses the dialog. The server is restarted in a finally block so the class's
 * teardown and any later test still find one on port 8731.
 */
package com.eltator;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.eltator.game.sdk.TWConfig;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpRequestBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.stubs.SdkServerStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HttpTest extends GameTestBase {

    /** Notes which way a reply went. */
    static class Rec<T extends BaseData> extends CallBackAdapter<T> {
        String got;
        T model;

        Rec(Class<T> type) {
            super(type);
        }

        @Override
        protected void onNext(T t) {
            model = t;
            got = "next";
        }

        @Override
        protected void onError(int ret, String msg) {
            // The base class's own onError runs first, and only then is the reply noted.
            super.onError(ret, msg);
            got = ret + " " + msg;
        }
    }

    /**
     * With wait false the request is still in flight on return, which lets the caller inspect
     * state such as a loading dialog before the reply lands.
     */
    private static <T extends BaseData> Rec<T> send(TwHttpRequestBuilder request, Class<T> type, boolean wait) {
        Rec<T> rec = new Rec<>(type);
        request.build().execute(rec);
        if (wait) waitFor(() -> rec.got != null);
        return rec;
    }

    @Test
    public void eachReplyReachesItsCallback() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The app info and host addresses are read from the activity before any request is built.
        TWConfig.setAppInfo(a);
        TWConfig.setHostAddress(a);
        TwHttpUtils http = TwHttpUtils.getInstance();
        Rec<LoginReturn> ok = send(http.postBASE_URL().addDo("quickreg"), LoginReturn.class, true);
        assertEquals("next", ok.got);
        assertTrue(ok.model.getUname().startsWith("tw") && !ok.model.getPwd().isEmpty() && !ok.model.getSessionid().isEmpty());
        assertEquals("0 账号不存在", send(http.postBASE_URL().addDo("login").addParams("uname", "nobody")
                .addParams("pwd", "x"), LoginReturn.class, true).got);
        // A GET of INGAME answered with a body BaseData cannot parse reaches onError as code
        // -10086.
        assertEquals("-10086 数据解析异常", send(http.get().url(BaseService.INGAME), BaseData.class, true).got);
        // Stopping the server makes the next request fail at the connection.
        server.stop();
        try {
            // Not waited on here, so the loading dialog can be checked while it is still showing.
            Rec<BaseData> down = send(http.post().url(BaseService.BASE_URL).isShowprogressDia(true, a, "wait"), BaseData.class, false);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> down.got != null);
            assertTrue(down.got, down.got.startsWith("-1 网络请求失败"));
            assertFalse(loading.isShowing());
        } finally {
            // A fresh instance is needed on the same port because the class's other tests and
            // stopServer expect a running server in this field.
            server = new SdkServerStub(8731, 118, "2");
            server.start();
        }
    }
}
