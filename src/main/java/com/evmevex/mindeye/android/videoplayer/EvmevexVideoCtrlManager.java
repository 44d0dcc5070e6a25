/*
 * Sends control requests for one device through a QYSession and returns each asynchronous result
 * to the caller's handler, mostly as strings. The constructor reuses the application's session or
 * initialises the SDK and creates one. Ability and quality results are packed into separator
 * strings that receivers must split by position. setDefenseState reuses the QYAlarmConfig last
 * stored by getProtectState, so that configuration goes back with only its enable value changed.
 * Flip works differently: it reads the orientation, sets the new one only when that read returns
 * 0, and reports by toast instead of through the handler.
 */
package com.evmevex.mindeye.android.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.qysdk.QYAlarmConfig;
import com.evmevex.qysdk.QYChannelAbility;
import com.evmevex.qysdk.QYSDK;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionEx;
import com.evmevex.qysdk.QYVideoOrientation;

import java.util.ArrayList;

/**
 * Wraps QYSession calls for one device and posts each result to mHandler. The codes are
 * CODE_GET_CHANNEL_ABILITY, CODE_GET_QUALITY (quality list), CODE_SET_QUALITY, CODE_GET_DEFENSE_STATE
 * and 4104 (defence set).
 */
public class EvmevexVideoCtrlManager {

	private Context mContext;
	private Handler mHandler;
	private QYSession qySession;
	private EvmevexToastMessage toastMessage;
	// 获取和设置布防
	private QYAlarmConfig mQyAlarm;
	/**
	 * Shared by all callbacks; each one overwrites it and posts it straight away.
	 */
	private String result;

	public EvmevexVideoCtrlManager(Context context, Handler handler, EvmevexToastMessage toastMessage) {
		this.mContext = context;
		this.mHandler = handler;
		this.toastMessage = toastMessage;
		
		EvmevexMindeyeApplication myApp = EvmevexMindeyeApplication.getApplication();
		qySession = myApp.getSession();
		if (qySession == null) {
			// Without an application session, the SDK is initialised and a session is created for
			// this manager alone; it is not stored back in the application.
			QYSDK.InitSDK(3);
			qySession = QYSDK.CreateSession(context);	
		}
	}

	/** 获取能力级 */
	public void getChannelAbility(String deviceId) {

		if (qySession != null) {
			try {
				// Long.valueOf throws NumberFormatException for a non-numeric id; it is caught, so
				// nothing is posted.
				qySession.GetSesionEx().GetChanelAbility(
						Long.valueOf(deviceId),
						new QYSessionEx.OnGetChanelAbility() {

							@Override
							public void on(int ret, QYChannelAbility ability) {
								EvmevexLogManager.LogShow(
										"===EvmevexVideoControlActivity获取通道能力状态===:",
										String.valueOf(ret),
										EvmevexLogManager.INFO);
								if (ret >= 0) {
									// Thirteen values in fixed order: venc, flip, talk, ptz,
									// focus, zoom, aperture, replay, errorNo, warnPlan, recPlan,
									// video, audio.
									result = ability.getVenc() + ";"
											+ ability.getFlip() + ";"
											+ ability.getTalk() + ";"
											+ ability.getPtz() + ";"
											+ ability.getFocus() + ";"
											+ ability.getZoom() + ";"
											+ ability.getAperture() + ";"
											+ ability.getReplay() + ";"
											+ ability.getErrorNo() + ";"
											+ ability.getWarnPlan() + ";"
											+ ability.getRecPlan() + ";"
											+ ability.getVideo() + ";"
											+ ability.getAudio();
									System.out.println("===通道能力(设备返回)--画质:"
											+ ability.getVenc() + ";=翻转=:" + ability.getFlip() + ";=对讲=:" + ability.getTalk() + 
											";=云台=:" + ability.getPtz() + ";=变焦=:" + ability.getFocus() + "" +
											";=变倍=:" + ability.getZoom() + ";=光圈=:" + ability.getAperture() + ";=回放=:" + ability.getReplay() + ";=布防=:" + ability.getWarnPlan() + 
											";=录像=:" + ability.getRecPlan() + ";=视频=:" + ability.getVideo() + ";=音频=:" + ability.getAudio());
								} else {
									// On failure all thirteen positions are 1, the same shape as a
									// success string.
									result = "1;1;1;1;1;1;1;1;1;1;1;1;1";
								}
								
								if (mHandler != null) {
									Message message = mHandler.obtainMessage();
									message.what = VideoConstant.CODE_GET_CHANNEL_ABILITY;
									message.obj = result;
									mHandler.sendMessage(message);
								}

							}
						});
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/** 获取布防状态 */
	public void getProtectState(String deviceId) {
		if (qySession != null) {

			try {
				qySession.GetAlarmConfig(Long.valueOf(deviceId), 0, new QYSession.OnGetAlarmConfig() {

							@Override
							public void on(int ret, QYAlarmConfig qyAlarm) {
								EvmevexLogManager.LogShow("===EvmevexVideoControlActivity获取布防能力状态===:",String.valueOf(ret),EvmevexLogManager.INFO);
								// Stored whatever ret is, so the next setDefenseState edits this
								// object.
								mQyAlarm = qyAlarm;

								if (ret >= 0) {
									int qyAlarmState = qyAlarm.getEnable();
									// Any nonzero enable value becomes "1"; when ret is negative
									// nothing is posted.
									if (qyAlarmState == 0) {
										result = "0";
									} else {
										result = "1";
									}

									if (mHandler != null) {
										Message message = mHandler.obtainMessage();
										message.what = VideoConstant.CODE_GET_DEFENSE_STATE;
										message.obj = result;
										mHandler.sendMessage(message);
									}

								}
							}
						});
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/** 设置布防状态 */
	public void setDefenseState(String deviceID, final int state) {
		// With no config read yet, a fresh QYAlarmConfig carries only the new enable value.
		if (mQyAlarm == null) {
			mQyAlarm = new QYAlarmConfig();
		}
		mQyAlarm.setEnable(state);
		try {
			qySession.SetAlarmConfig(Long.valueOf(deviceID), 0, mQyAlarm, new QYSession.OnSetAlarmConfig() {
						@Override
						public void on(int ret) {
							EvmevexLogManager.LogShow("===EvmevexVideoControlActivity设置布防是否成功状态===:",String.valueOf(ret),EvmevexLogManager.INFO);

							Message message = mHandler.obtainMessage();
							message.what = 4104;
							// On success the requested state comes back as "0" or "1", and "-1" on
							// failure.
							if (ret >= 0) {
								if (state == 0) {
									result = "0";
								} else {
									result = "1";
								}
							} else {
								result = "-1";
							}
							message.obj = result;
							mHandler.sendMessage(message);
						}
					});
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
	
	
	/** 获取画质状态 */
	public void GetVideoQuality(String deviceID) {
		if (qySession != null) {
			/** 获取相应摄像头对应的画质信息 */
			try {
				qySession.GetVideoQuality(Long.valueOf(deviceID), new QYSession.OnGetVideoQuality() {
							@Override
							public void on(int ret, int cur,ArrayList<Integer> list) {
								EvmevexLogManager.LogShow("===EvmevexVideoControlActivity获取画质状态===:",String.valueOf(ret),EvmevexLogManager.INFO);

								if (ret >= 0) {
									if (mHandler != null) {
										StringBuffer sb = new StringBuffer();
										// Example: cur 2 with list [1, 2, 3] posts "2:1;2;3"; an
										// empty list posts "2:".
										for (int i = 0; i < list.size(); i++) {
											if (i < list.size() - 1) {
												sb.append(list.get(i) + ";");
											} else {
												sb.append(list.get(i));
											}
										}
										Message message = mHandler.obtainMessage();
										message.what = VideoConstant.CODE_GET_QUALITY;
										message.obj = cur + ":" + sb.toString();
										mHandler.sendMessage(message);
									}
								}
							}
						});
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	

	/** 设置某一种画质 */
	public void setQuality(String deviceID, final int module) {
		System.out.println("=xyz=进入画质" + deviceID + module);
		try { 
			qySession.SetVideoQuality(Long.valueOf(deviceID),module, new QYSession.OnSetVideoQuality() {

						@Override
						public void on(int ret) {
							System.out.println("=xyz=ret=" + ret);
							EvmevexLogManager.LogShow("===EvmevexVideoControlActivity设置画质状态===:",String.valueOf(ret),EvmevexLogManager.INFO);
						
							Message message = mHandler.obtainMessage();
							message.what = VideoConstant.CODE_SET_QUALITY;
							if (ret >= 0) {
								// obj is an Integer: the requested module on success, -1
								// otherwise.
								message.obj = module;
							} else {
								message.obj = -1;
							}
							mHandler.sendMessage(message);
						}
					});
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/** 设置翻转 */
	public void setFlip(final String deviceID, final int module) {
		try {
			qySession.GetVideoOrientation(Long.valueOf(deviceID), new QYSession.OnGetVideoOrientation() {
			
							@Override
							public void on(int ret, QYVideoOrientation orient) {
								// Only exactly 0 counts as success here, while the other callbacks
								// accept any ret >= 0.
								if (ret == 0){//获取方向成功判断
		
										qySession.SetVideoOrientation(Long.valueOf(deviceID),module, new QYSession.OnSetVideoOrientation() {
																@Override
																public void on(int ret) {
																	EvmevexLogManager.LogShow("===EvmevexVideoControlActivity设置水平翻转状态===:",String.valueOf(ret),EvmevexLogManager.INFO);
																	if (ret >= 0) {									
																		toastMessage.ToastSingleShow(mContext,null,"翻转成功");
																	} else {
																		toastMessage.ToastSingleShow(mContext,null,"翻转失败");
																	}
				
																}
										
										});
								}else{
									toastMessage.ToastSingleShow(mContext,null,"翻转失败");
								}
							}
			});
		} catch (Exception e) {
			// Catches every exception, not only a bad id, and shows nothing to the user in that
			// case.
			e.printStackTrace();
		}
	}
}
