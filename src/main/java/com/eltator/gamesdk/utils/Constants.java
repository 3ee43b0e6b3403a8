/*
 * Gathers shared constants: yes/no strings, Handler message codes, preference and account key
 * names, and account file paths on external storage. It also holds two mutable flags tracking
 * payment dialog and callback state.
 */
package com.eltator.gamesdk.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

	/**
	 * These two flags are plain static fields, not final, so their value is shared by all code in
	 * the process until something resets it.
	 */
	public static boolean TWPAYDIALOGSHOWING = false;// 支付dialog显示状态
	public static boolean ISPAYCALLBACK = false;// payResult回调状态
	public static final String YES = "yes";
	public static final String NO = "no";
	/**
	 * The Handler codes are distinct ints, so a handler can switch on them; a new code must not
	 * reuse any value here, including 10017 and the negative error code.
	 */
	public static final int HANDLER_RUNONBACKGROUND = 10002;
	public static final int HANDLER_ERROR = -10000;
	public static final int HANDLER_POP_SHOW = 10020;
	public static final int HANDLER_FLOAT_SMALL = 10021;
	public static final int HANDLER_POSITION_RIGHT = 10022;
	public static final int HANDLER_FLOAT_MOVE = 10023;
	public static final int HANDLER_POPDISMISS = 10024;
	public static final int HANDLER_POP_HINT = 10025;
	public static final int HANDLER_POSITION_LEFT = 10026;
	public static final int HANDLER_RUNONFOREGROUND = 10017;
	public static final int HANDLER_PHONE_ENTER = 10028;
	public static final int HANDLER_GETPHONE_VERIFICATIONCODE = 10029;
	public static final int HANDLER_PHONELOGIN = 10030;
	public static final int HANDLER_GET_RANDOMACCOUNT = 10031;
	public static final int PAYRESULTEND = 10032;

	public static final String FLAG = "tanwanflag";
	public static final String ACTIVATE_FLAG = "eltator_isactivated";
	public static final String ACTIVATE_XML = "activate_xml";
	public static final String ELTATOR_INFO = "eltator_info";
	public static final String ELTATOR_ACCOUNT = "eltator_account";
	public static final String ELTATOR_PASSWORD = "eltator_password";
	public static final String ELTATOR_ISSAVE = "eltator_issave";
	public static final String ELTATOR_IMAGE_LENGTH = "eltator_image_length";
	public static final String ELTATOR_CHANNELID = "ELTATOR_CHANNELID";
	/**
	 * Both paths are resolved once when the class loads, from the external storage root; the file
	 * path is the directory path with /logininfo.ini appended.
	 */
	public static final String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eltator/logininfo";// 账号文件的文件夹路径
	public static final String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/eltator/logininfo/logininfo.ini";// 账号文件的路径
}
