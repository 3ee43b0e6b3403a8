/*
 * Gives a one-tap login: on click it checks for a SIM card, texts a random number to a fixed
 * service number, shows a loading dialog and then polls the server with that same number until an
 * account comes back. Polling runs on a Timer thread every 2 seconds through TwHttpUtils and a
 * CallBackAdapter. On success the returned account is stored globally, the floating view service
 * starts and a real-name notice and a login report follow. Repeated failures post a LoginEvent
 * with code 2 on the EventBus. The poll counter mCheckMsgStute and the message text mMsg are
 * shared between sendMSG and every poll.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class TwLoginByPhoneOneKeyEnterView extends FrameLayout {

	private LinearLayout mIV_OneKeyEnter;

	private String mNet_num;
	private String mMsg;
	/**
	 * Number of polls already retried for the current message; it is reset to 0 only when polling
	 * gives up, not after a success.
	 */
	private int mCheckMsgStute = 0;
	public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
	private Activity mActivity;
	private View mView;
	private SmsManager mManager;
	private PendingIntent mIntent;
	private TwLoadingDialog twLoadingDialog;

	public TwLoginByPhoneOneKeyEnterView(Context context) {
		super(context);
		// The context must be an Activity or this cast throws ClassCastException; mActivity is
		// used for the toast, the SMS PendingIntent and the dialogs.
		mActivity = (Activity) context;
		mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_onekeyenter"),this);
		initView();
	}

	public TwLoginByPhoneOneKeyEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = inflate(context, TwUtils.addRInfo("layout", "eltator_login_onekeyenter"),null);

	}

	private void initView() {
		mIV_OneKeyEnter = (LinearLayout) mView.findViewById(TwUtils.addRInfo("id", "eltator_img_entermoment"));

		// 一键进入游戏的响应
		mIV_OneKeyEnter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a usable SIM no SMS is sent and no polling starts; the user only sees a
				// toast.
				boolean isHasSim = CommonFunctionUtils.readSIMCard(mActivity);
				if(isHasSim){
					sendMSG();
				}else{
					ToastUtils.toastShow(mActivity,"您的手机没有可用的SIM卡");
				}
			}
		});
	}


	private void sendMSG() {
		mNet_num = "1069000000000";
		// 随机数作为短信内容发送
		try {
			// Masking with Long.MAX_VALUE clears the sign bit, so the text is always a
			// non-negative decimal between 0 and 2^63-1. The same string is later posted as "msg"
			// so the server can match the incoming text.
			mMsg = (new SecureRandom().nextLong() & Long.MAX_VALUE) + "";
			// An empty broadcast Intent is passed as the sent-status intent, so nothing here
			// listens for the delivery result.
			mIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(), 0);
			mManager = SmsManager.getDefault();
			mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		twLoadingDialog = new TwLoadingDialog();
		twLoadingDialog.showCustomDialogForLoading(mActivity,"验证码发送中");

		// The first query runs 2 seconds later, giving the text time to reach the server.
		checkMsgStute();
	}

	/*
	 * 2s后查询短信是否已经到了后台
	 */
	private void checkMsgStute() {
		// A new Timer per poll; its thread is stopped by timer.cancel() once the request has been
		// handed off.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				TwHttpUtils.getInstance().postBASE_URL().addDo("reg_msg").addParams("msg",mMsg).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
					@Override
					protected void onNext(LoginReturn results) {
						//服务器下发成功就可以消失loading
						twLoadingDialog.cancelCustomDialogForLoading();
						TwBaseInfo.gTwLoginReturn = results;
						// Uses the global TwBaseInfo.gContext rather than mActivity, so that
						// context must also be an Activity.
						TwLoginControl.getInstance().startFloatViewService(((Activity)(TwBaseInfo.gContext)),results.getUname(),results.getPwd(),true);
						// 普通登录成功后弹实名认证提示
						TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(mActivity);
						//登录数据上报
						LogReportUtils.getDefault().onLoginReport(results);
					}

					@Override
					protected void onError(int ret, String msg) {
						if(ret == -1 ){
							// With ret -1 the counter goes 0→1…4→5 across retries, so at most six
							// queries are made, about 12 seconds of delays. At 5 the dialog closes
							// and a failure event is posted.
							if(mCheckMsgStute <=4 ){
								//如果没下发成功就每隔两秒重新查询一次
								Log.i("eltator", "mCheckMsgStute : " + mCheckMsgStute);
								mCheckMsgStute ++;
								checkMsgStute();
							}else{
								twLoadingDialog.cancelCustomDialogForLoading();
								//多次查询仍未成功，认为出错，清零开始下一轮的尝试
								mCheckMsgStute = 0;//发送登录失败事件
								LoginEvent loginEvent = new LoginEvent("",2);
								EventBus.getDefault().post(loginEvent);
							}
						}else{
							twLoadingDialog.cancelCustomDialogForLoading();
							mCheckMsgStute = 0;
							EventBus.getDefault().post(new LoginEvent("",2));
						}
					}
					@Override
					public void onErrorData(int ret, final String msg, final String url,final String mParameters,final String json){
						LogReportUtils.getDefault().onLoginErrorReport(msg,url,mParameters);
					}
				});
				timer.cancel();
			}
		}, 2000); 
	}
}
