/*
 * Lazily created singleton that reports log lines to the server without blocking the caller. Each
 * call starts a new thread that posts tag and msg as a form to either the error-log URL or the
 * general log URL. It then only logs the resulting HTTP state locally; nothing, including a -1 or
 * 408 state, is returned to the caller.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.net.HttpCallResult;

import java.util.HashMap;
import java.util.Map;

public class SystemService extends BaseService {

	private static SystemService mInstance;

	public static synchronized SystemService getInstance() {
		if (mInstance == null) {
			mInstance = new SystemService();
		}
		return mInstance;
	}

	/**
	 * 错误日志上报
	 */
	public void upErrorToServerThread(String tag, String msg) {
		upToServerThread(SDKERRORLOG_URL, tag, msg);
	}

	/**
	 * 普通日志上报
	 */
	public void upInfoToServerThread(String tag, String msg) {
		upToServerThread(LOG_URL, tag, msg);
	}

	private void upToServerThread(final String url, String tag, String msg) {
		final Map<String, String> params = new HashMap<>();
		params.put("tag", tag);
		params.put("msg", msg);
		// One thread per report; params is fully built before start and not touched afterwards, so
		// only that thread reads it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpCallResult result = executeNormalTask(HttpMethod.POST, url, params);
				Log.i("upToServer " + url + " state : " + result.state);
			}
		}).start();
	}
}
