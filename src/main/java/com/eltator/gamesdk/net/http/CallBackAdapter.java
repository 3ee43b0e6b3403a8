/*
 * Base for response callbacks typed to a BaseData subclass; the class is handed to Callback, and
 * by default onError only logs ret and msg.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.model.BaseData;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int ret, String msg) {
        Log.i("CallBackAdapter onError, ret : " + ret + " , msg : " + msg);
    }
}
