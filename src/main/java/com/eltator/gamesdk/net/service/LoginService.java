/*
 * Blocking call that reports a player's server choice with an "uploadGameInfo" form request to
 * DATAS_URL. The raw result first goes to the inherited transformsException, then Gson parses the
 * body and only ret is returned.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginService extends BaseService {

	/**
	 * 同步上传角色所在区服，返回服务器的 ret
	 */
	public int uploadGameInfo(String uname, String appId, String serverId) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("do", "uploadGameInfo");
		params.put("uname", uname);
		params.put("appid", appId);
		params.put("serverid", serverId);
		// Runs on the calling thread, so it must not be called on Android's main thread.
		HttpCallResult result = executeNormalTask(HttpMethod.POST, DATAS_URL, params);
		transformsException(result);
		return new Gson().fromJson(result.result, BaseData.class).getRet();
	}
}
