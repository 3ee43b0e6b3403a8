/*
 * Collects the SDK's server endpoints as static strings built from a few host roots. It also gives
 * HttpUtility subclasses a check that turns any HTTP status other than 200 in an HttpCallResult
 * into an exception.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.exception.NetworkException;
import com.eltator.gamesdk.net.exception.TimeoutException;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;

public class BaseService extends HttpUtility {

	public static String www = "https://www.vendor.example";
	public static String api = "https://apisdk.vendor.example";
	public static String pay = "https://pay.vendor.example";
	public static String toutiao = "https://ads.vendor.example";

	/**
	 * The pattern holds one %s specifier between two #-separated parts, so a formatter must fill
	 * it before use.
	 */
	public static String KEY = "YOUR_KEY_PREFIX#%s#YOUR_KEY_SUFFIX";// 合作密钥
	/**
	 * Each derived URL is concatenated once at class initialization, so later assigning www, api,
	 * pay or toutiao does not change the URLs already built from them.
	 */
	public static String DATAS_URL = www + "/api/mobile/sdk_passport.php";// 上传数据地址
	public static String BASE_URL = www + "/api/h5/sdk.php";// 正式服
	public static String INGAME = www + "/api/h5/inGame.php?";// inGame
	public static String BASE_PAY_URL = pay + "/api/h5/sdk.php";// 支付
	public static String ORDER_URL = pay + "/api/h5/sdk_getOrderId.php";// 生成订单号
	public static String BASE_DATAUP_URL = api + "/user/getUserInfo/";// 正式API URL
	public static String BASE_PLATFORMSTATE = api + "/state.php";// 平台状态

	public static String PAY_WFT_WAY = api + "/p_change.php";// 通道获取
	public static String LOG_URL = api + "/log/sdklog.php";// log日志
	public static String SDKERRORLOG_URL = api + "/log/sdkErrorLog.php";// sdklog 日志
	public static String SY_TOUTIAO_GET_ORDER = toutiao + "/api/sy_toutiao_get_order.php"; // 头条接口
	public static String SUBMIT_DATA = "https://api.sdk.vendor.example" + "/user/getUserInfo/index.php";// 上传数据
	public static String TOUTIAO_UP_DATE = toutiao + "/api/sdk_up_data.php";// 特殊渠道数据上传
	public static String ORDER_RESULT_CHECK = "https://payapi.vendor.example" + "/api/pay_query.php";

	/**
	 * 异常转换
	 *
	 * @param objResult
	 */
	protected void transformsException(final HttpCallResult objResult) throws Exception {
		// Only exactly 200 passes. 408 becomes TimeoutException, and any other code, such as 204
		// or 500, becomes NetworkException carrying status and body; for example, state 500 with
		// result err gives 服务器异常::500|result:err.
		if (objResult.state != 200) {
			if (objResult.state == 408) {
				throw new TimeoutException();
			}
			throw new NetworkException("服务器异常::" + objResult.state + "|result:" + objResult.result);
		}
	}

	/**
	 * 始终返回空字符串
	 *
	 * @return ""
	 * @throws Exception
	 */
	public static String encryptUDID() throws Exception {
		return "";
	}
}
