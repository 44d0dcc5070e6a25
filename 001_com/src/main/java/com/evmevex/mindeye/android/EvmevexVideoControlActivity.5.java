package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper.IOnSurfaceFlipperListener;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.videoplayer.EvmevexVideoCtrlManager;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.qysdk.QYView.OnCtrlPTZ;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CutPasteId") 
public class EvmevexVideoControlActivity extends EvmevexBaseActivity implements OnTouchListener,
		OnClickListener,IOnSurfaceFlipperListener {

	public static int module;
	public static final Object object2 = new Object();
	private TextView evmevexDeviceName;
	private TextView evmevex_tv_flow_bufangs;
	private TextView textView_video_titlebar_titles;
	
	private SharedPreferences sharePreferencesGlobel;
	
	private LinearLayout bright_video_linear_layouts;
	private RelativeLayout relative_bg_video;


	private RelativeLayout linear_videoctrl_tops;
	private PopupWindow popupWindowMore;
	private EvmevexVideoCtrlManager mVideoCtrlManager;
	private ImageView imageView_video_control_yuntai_zoom_reduces;
	private ImageView imageView_video_control_yuntai_zoom_adds;
	private ImageView imageView_video_control_yuntai_focus_reduces;
	private ImageView imageView_video_control_yuntai_focus_adds;
	private ImageView imageView_video_control_yuntai_aperture_reduces;
	private ImageView imageView_video_control_yuntai_aperture_adds;

	private List<EvmevexNodeInfo> nodeList = new ArrayList<EvmevexNodeInfo>();
	private int[] remoteAbility;
	private int allAbility = 100;
	private int allPtz = 100;
	private int ptzZoom = 100;
	private int ptzFoucs = 100;
	private int ptzTalk = 100;
	private int index;
	private String deviceID;
	/**
	 * 获得屏幕的尺寸
	 * */
	private int screenHeight;
	private PopupWindow popupWindow;
	private int surface_position;
	private Handler videoCtrlHandler = new VideoCtrlHandler(this);
	private Context mContext;
	private String deviceName;
	private long watchTimeSecond;
	private VideoPlayer videoPlayer;
	private static Timer mTimer = null;
	private static TimerTask mTimerTask = null;
	private boolean isNetConnet = true;
	private static Timer netTimer = null;
	private static TimerTask netTimerTask = null;
	private boolean isSetPreSet = false;

	/**
	 * Abilities are read as codes: 0 sets allAbility, 1 allPtz, 3 ptzZoom, 4 ptzFoucs, 5 ptzTalk.
	 * Each flag starts at 100 and is only raised here, so a code missing from the array leaves the
	 * flag's earlier value.
	 */
	public void flingAbility(int[] remoteAbilitys) {
		if (remoteAbilitys != null) {
			for (int i = 0; i < remoteAbilitys.length; i++) {
				if (0 == remoteAbilitys[i]) {
					allAbility = 0;
				}
				if (1 == remoteAbilitys[i]) {
					allPtz = 1;
				}
				if (3 == remoteAbilitys[i]) {
					ptzZoom = 3;
				}
				if (4 == remoteAbilitys[i]) {
					ptzFoucs = 4;
				}
				if (5 == remoteAbilitys[i]) {
					ptzTalk = 5;
				}
			}
		} else {
			// A null ability array turns every flag on, the same as an array holding 0, 1, 3, 4
			// and 5. An empty array changes nothing.
			allAbility = 0;
			allPtz = 1;
			ptzZoom = 3;
			ptzFoucs = 4;
			ptzTalk = 5;
			return;
		}
	}

	@Override
	public void OnShowNext() {
		stopWatchTimer();
		textView_video_titlebar_titles.setText("0.0KB/S");
		evmevex_tv_flow_bufangs.setText("0.0KB/S");
		linear_videoctrl_tops.setVisibility(View.VISIBLE);
		if (sharePreferencesGlobel.getBoolean("isGlobel", false)) {
			bright_video_linear_layouts.setVisibility(View.GONE);
		} else {
			bright_video_linear_layouts.setVisibility(View.VISIBLE);
		}
		// This properties check runs after the preference check, so it decides the final
		// visibility of the bottom bar.
		if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isShowVideoControlBottom")) {
			bright_video_linear_layouts.setVisibility(View.VISIBLE);
		} else {
			bright_video_linear_layouts.setVisibility(View.GONE);
		}
		
		// surface_position only ever holds 0 or 1; moving forward from 1 returns to 0.
		surface_position++;
		if (surface_position > 1) {
			surface_position = 0;
		}
		index++;
		// The index wraps around, e.g. with 3 nodes it goes 2 -> 0. nodeList must not be empty, or
		// get(0) throws IndexOutOfBoundsException.
		if (index > (nodeList.size() - 1)) {
			index = 0;

		}
		deviceID = nodeList.get(index).getDeviceID();

		remoteAbility = nodeList.get(index).getAbilities();
		flingAbility(remoteAbility);
		
		// Device queries are only sent with a network and an open session. The name and the video
		// below are updated either way.
		if (EvmevexNetUtils.isAvailableNet(this)
				&& EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {


			mVideoCtrlManager.getChannelAbility(deviceID);
			mVideoCtrlManager.getProtectState(deviceID);
			mVideoCtrlManager.GetVideoQuality(deviceID);

		}
		
		deviceName = nodeList.get(index).getName();
		evmevexDeviceName.setText(deviceName);
		
		// Holding object2 keeps this call from overlapping other code that locks the same object.
		synchronized (object2) {
			qyViewWatchVideo();

		}

	}

	@Override
	public void OnShowPre() {

		stopWatchTimer();
		
		// The watch time restarts from zero for the newly shown device.
		watchTimeSecond = 0;
		
		textView_video_titlebar_titles.setText("0.0KB/S");
		evmevex_tv_flow_bufangs.setText("0.0KB/S");

		linear_videoctrl_tops.setVisibility(View.VISIBLE);
		if (sharePreferencesGlobel.getBoolean("isGlobel", false)) {
			bright_video_linear_layouts.setVisibility(View.GONE);
		} else {
			bright_video_linear_layouts.setVisibility(View.VISIBLE);
		}
		if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isShowVideoControlBottom")) {
			bright_video_linear_layouts.setVisibility(View.VISIBLE);
		} else {
			bright_video_linear_layouts.setVisibility(View.GONE);
		}

		// Moving back from 0 returns to 1.
		surface_position--;
		if (surface_position < 0) {
			surface_position = 1;
		}


		index--;
		// Moving back from the first node wraps to the last, e.g. with 3 nodes 0 -> 2.
		if (index < 0) {
			index = nodeList.size() - 1;

		}
		deviceID = nodeList.get(index).getDeviceID();

		remoteAbility = nodeList.get(index).getAbilities();
		flingAbility(remoteAbility);
		if (EvmevexNetUtils.isAvailableNet(this)
				&& EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {

			

			
			mVideoCtrlManager.getChannelAbility(deviceID);
			mVideoCtrlManager.getProtectState(deviceID);
			mVideoCtrlManager.GetVideoQuality(deviceID);

		}
		deviceName = nodeList.get(index).getName();
		evmevexDeviceName.setText(deviceName);
		
		synchronized (object2) {
			qyViewWatchVideo();

		}

	}

	@Override
	public void OnSingleClick() {
		// This posts to the handler instead of acting here, so the work runs on the handler's
		// thread.
		Message msg = videoCtrlHandler.obtainMessage();
		msg.what = 0x1019;
		videoCtrlHandler.sendMessage(msg);

	}

	@Override
	public void OnAnimationEnd() {
		

	}
	/**
	 * netTimer is static, so all instances share one check. Any earlier task is cancelled first,
	 * and a TimerTask cannot be scheduled twice, so a new one is built each time.
	 */
	public void startListenNetLink() {
		if (netTimer == null) {
			netTimer = new Timer();
		}
		if (netTimerTask != null) {
			netTimerTask.cancel();
			netTimerTask = null;
		}

		netTimerTask = new TimerTask() {

			// This runs on the Timer thread, so the screen is updated through a message. The check
			// stops itself first, so a lost link is reported once.
			public void run() {
				if (!EvmevexNetUtils.isAvailableNet(EvmevexVideoControlActivity.this)) {
					isNetConnet = false;
					stopListenNetLink();
					sendMainUpdateUiHandler(0X1A);
					stopWatchTimer();
				}
				
			}

		};

		if (netTimer != null) {
			// The first check comes after 100 ms, then one every 1000 ms.
			netTimer.schedule(netTimerTask, 100, 1000);
		}
	}

	/**
	 * A cancelled Timer cannot take new tasks, so the field is cleared and the next start creates
	 * a fresh Timer.
	 */
	public static void stopListenNetLink() {
		if (netTimer != null) {
			netTimer.cancel();
			netTimer = null;
		}
		if (netTimerTask != null) {
			netTimerTask.cancel();
			netTimerTask = null;
		}
	}


	public void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		// qyViewWatchVideo is called again every 5 s after a 100 ms delay, on the Timer thread.
		mTimerTask = new TimerTask() {

			public void run() {
				qyViewWatchVideo();
			}

		};

		if (mTimer != null) {
			mTimer.schedule(mTimerTask, 100, 5 * 1000);
		}
	}

	public static void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void showPopupWindow(final View parent,
			ArrayList<Integer> qualiteList) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.evmevex_popupwindow_layout, null);
		final TextView evmevex_quality_puqings = (TextView) view
				.findViewById(R.id.evmevex_quality_puqing);
		final TextView evmevex_quality_biaoqings = (TextView) view
				.findViewById(R.id.evmevex_quality_biaoqing);
		final TextView evmevex_quality_gaoqings = (TextView) view
				.findViewById(R.id.evmevex_quality_gaoqing);
		final TextView evmevex_quality_chaoqings = (TextView) view
				.findViewById(R.id.evmevex_quality_chaoqing);
		// Codes 1 to 4 show the matching entry and are the same values later passed to setQuality.
		// Unknown codes are ignored.
		for (int i = 0; i < qualiteList.size(); i++) {
			if (0x1 == qualiteList.get(i)) {
				evmevex_quality_puqings.setVisibility(View.VISIBLE);
			} else if (0x2 == qualiteList.get(i)) {
				evmevex_quality_biaoqings.setVisibility(View.VISIBLE);
			} else if (0x3 == qualiteList.get(i)) {
				evmevex_quality_gaoqings.setVisibility(View.VISIBLE);
			} else if (0x4 == qualiteList.get(i)) {
				evmevex_quality_chaoqings.setVisibility(View.VISIBLE);
			}
		}
		int popupWidow_Width = 0;
		if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")) {
			// The wider layout is 1.5 times the anchor, e.g. anchor 200 px -> popup 300 px.
			popupWidow_Width = (parent.getWidth()) * 3 / 2;
		} else{
			popupWidow_Width = (parent.getWidth());
		}
		// Height is screenHeight * (n + 1) / 8 for n entries, e.g. 1920 px with 2 entries -> 720
		// px. Only 1 to 4 entries build a new window. Any other size leaves the field as it was.
		if (1 == qualiteList.size()) {
			popupWindow = new PopupWindow(view, popupWidow_Width,
					(screenHeight) * 2 / 8);

		} else if (2 == qualiteList.size()) {
			popupWindow = new PopupWindow(view, popupWidow_Width,
					(screenHeight) * 3 / 8);
		} else if (3 == qualiteList.size()) {
			popupWindow = new PopupWindow(view, popupWidow_Width,
					(screenHeight) * 4 / 8);
		} else if (4 == qualiteList.size()) {
			popupWindow = new PopupWindow(view, popupWidow_Width,
					(screenHeight) * 5 / 8);

		}

		if (null != popupWindow) {
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.evmevex_icon_popupwindwo_bg));
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")) {
				// The window is centred over the anchor and sits just above it. E.g. anchor 200 px
				// wide, popup 300 px: x = left - 200 + 150 = left - 50, so both centres are at
				// left + 100.
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
						- parent.getWidth() + popupWindow.getWidth() / 2, location[1]
						- popupWindow.getHeight());
			} else{
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
						, location[1]
						- popupWindow.getHeight());
			}

		}
		evmevex_quality_puqings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// module is static, so the last quality picked is shared by every instance.
				module = 0x1;
				mVideoCtrlManager.setQuality(deviceID, 1);
				popupWindow.dismiss();
			}
		});
		evmevex_quality_biaoqings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				module = 0x2;
				mVideoCtrlManager.setQuality(deviceID, 2);
				popupWindow.dismiss();
			}
		});
		evmevex_quality_gaoqings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				module = 0x3;
				mVideoCtrlManager.setQuality(deviceID, 3);
				popupWindow.dismiss();
			}
		});
		evmevex_quality_chaoqings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				module = 0x4;
				mVideoCtrlManager.setQuality(deviceID, 4);
				popupWindow.dismiss();
			}
		});

	}

	private void showPopuWindowMore() {
		View popuMoreView = LayoutInflater.from(this).inflate(
				R.layout.evmevex_popuwindow_yuntai_more, null);
		ImageView moreBtnBack = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_btn_more_back);
		imageView_video_control_yuntai_zoom_reduces = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_bianbei_decrease_iv);
		imageView_video_control_yuntai_zoom_adds = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_bianbei_increase_iv);
		imageView_video_control_yuntai_focus_reduces = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_tiaojiao_decrease_iv);
		imageView_video_control_yuntai_focus_adds = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_tiaojiao_increase_iv);
		imageView_video_control_yuntai_aperture_reduces = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_guangquan_decrease_iv);
		imageView_video_control_yuntai_aperture_adds = (ImageView) popuMoreView
				.findViewById(R.id.evmevex_guangquan_increase_iv);
		imageView_video_control_yuntai_zoom_reduces.setOnTouchListener(this);
		imageView_video_control_yuntai_zoom_adds.setOnTouchListener(this);
		imageView_video_control_yuntai_focus_reduces.setOnTouchListener(this);
		imageView_video_control_yuntai_focus_adds.setOnTouchListener(this);
		imageView_video_control_yuntai_aperture_reduces.setOnTouchListener(this);
		imageView_video_control_yuntai_aperture_adds.setOnTouchListener(this);

		popupWindowMore = new PopupWindow(popuMoreView,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		if (null != popupWindowMore) {

			// The window does not take focus, and touches outside it are not used to close it, so
			// it stays open while the video area is used. It closes only through the back button.
			popupWindowMore.setFocusable(false);
			popupWindowMore.setOutsideTouchable(false);
			popupWindowMore.setTouchable(true);
			popupWindowMore.setBackgroundDrawable(new BitmapDrawable());
			popupWindowMore.setAnimationStyle(R.style.AnimationTranlationMore);
			popupWindowMore.showAtLocation(relative_bg_video,
					Gravity.RIGHT, 0, 0);
			

		}
		moreBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The window is closed first, then the handler is told with 0x1016.
				popupWindowMore.dismiss();
				Message msgYuntaiMoreDissmiss = videoCtrlHandler
						.obtainMessage();
				msgYuntaiMoreDissmiss.what = 0x1016;
				videoCtrlHandler.sendMessage(msgYuntaiMoreDissmiss);
			}
		});

	}

	private void showPopupWindowFlip(final View parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.evmevex_flip_layout, null);
		final TextView evmevex_horizon_flips = (TextView) view
				.findViewById(R.id.evmevex_horizon_flip);
		final TextView evmevex_vertical_flips = (TextView) view
				.findViewById(R.id.evmevex_vertical_flip);

		// This popup is a local variable, so it does not replace the quality popup in the field.
		final PopupWindow popupWindow = new PopupWindow(view,
				(parent.getWidth()) * 3 / 2 + 100, (screenHeight) * 7 / 24);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.evmevex_icon_popupwindwo_bg));
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// This is the same centring, widened by 100 px and shifted left by 100 px. E.g. anchor 200
		// px: popup 400 px, x = left - 100, centre at left + 100.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				- parent.getWidth() + popupWindow.getWidth() / 2 - 100, location[1]
				- popupWindow.getHeight());
		evmevex_horizon_flips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mVideoCtrlManager.setFlip(deviceID, 0);
				popupWindow.dismiss();
			}
		});

		evmevex_vertical_flips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mVideoCtrlManager.setFlip(deviceID, 1);
				popupWindow.dismiss();
			}
		});

	}
	
	private void showPopupWindowPreSet(final View parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.evmevex_preset_layout, null);
		final TextView set_preset_text = (TextView) view
				.findViewById(R.id.evmevex_set_preset);
		final TextView return_preset_text = (TextView) view
				.findViewById(R.id.evmevex_return_preset);

		final PopupWindow popupWindow = new PopupWindow(view,
				(parent.getWidth()) * 3 / 2, (screenHeight) * 7 / 24);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.evmevex_icon_popupwindwo_bg));
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				- parent.getWidth() + popupWindow.getWidth() / 2, location[1]
				- popupWindow.getHeight());
		set_preset_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is set before posting 0x1007, so it is already true when the handler
				// reads the message.
				isSetPreSet = true;
				Message msgYun = videoCtrlHandler.obtainMessage();
				msgYun.what = 0x1007;
				videoCtrlHandler.sendMessage(msgYun);
				popupWindow.dismiss();
			}
		});
		return_preset_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a player or view no command is sent, but the popup still closes.
				if (null != videoPlayer
						&& null != videoPlayer.getQYView()) {
					// PTZ command 18 returns the camera to its preset position
					videoPlayer.getQYView().CtrlPTZ(0, 18,
							new OnCtrlPTZ() {

								@Override
								public void on(int arg0) {
									// A result of 0 means the command was accepted. Any other
									// value is reported as a failure.
									if (0 == arg0) {
										toastInfo("正在复位");
									} else {
										toastInfo("复位失败");
									}
								}
							});

				}
				popupWindow.dismiss();
			}
		});

	}
	
}
