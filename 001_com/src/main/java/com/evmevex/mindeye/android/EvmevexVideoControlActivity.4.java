package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.utils.EvmevexBitmapUtil;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.videoplayer.EvmevexVideoCtrlManager;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexSoundMeter;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYView;
import com.evmevex.mindeye.android.utils.EvmevexAndroidEnv;
import com.evmevex.util.RecordThread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览与控制
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity implements View.OnTouchListener, View.OnClickListener ,SurfaceFlipper.IOnSurfaceFlipperListener{
	/**
	 * Ends with the separator so a file name can be appended directly, as saveScreenshot does.
	 */
	public static final String Second_PATH2 = ALBUM_PATH + SecondFolder2 + File.separator;
	
	private List<EvmevexNodeInfo> nodeList = new ArrayList<EvmevexNodeInfo>();
	
	private SurfaceView surfaceView1, surfaceView2;

	private int surface_position, index;

	private static EvmevexToastMessage toastMessage;
	
	private static boolean audioSwitch  = false;
	
	private static Handler orgnizationHandler,
			videoHandler;
	
	private TextView textView_video_titlebar_titles;
	private AlertDialog customAlertDialogFlip;
	private ImageView imageView_video_titlebar_lefts;
	private Bitmap videoBmpBackGround;
	private LinearLayout bright_video_linear_layouts;
	private RelativeLayout relative_bottom_talk;
	private ImageView mEvmevexBtnMore;
	private RelativeLayout rlBuFang ;
	private ImageView      imageview_watch_imageviews;
	private TextView text_watch_texts;
	private ImageView evmevexTalkBack;
	private CheckBox checkBox_flip_horizontal;
	private CheckBox checkBox_flip_vertical;
	private Context mContext;
	private EvmevexVideoCtrlManager mVideoCtrlManager;
	private QYView qyViewTalk;
	private boolean isShowTalk,isDefense;
	private String alarmId;

	private EvmevexSoundMeter soundMeter;
	private Handler mainUpdateUiHandler;
	private Handler videoCtrlHandler = new VideoCtrlHandler(this);
	private SurfaceFlipper  video_ctrl_surfaceFlipper;
	private VideoPlayer videoPlayer ;
	private String deviceID;
	private String parentId;

	/**
	 * 截屏线程
	 */
	public class ClickShotScreenThread extends Thread {
		private VideoPlayer videoPlayer;
		
		public ClickShotScreenThread(VideoPlayer videoPlayer) {
			this.videoPlayer = videoPlayer ;
		}

		@Override
		public void run() {
			synchronized (this) {
				if (videoPlayer != null && videoPlayer.getQYView() != null) {
					// Capture returns 0 on success; that posts 33 to the UI handler, and any other
					// value posts 34.
					int ret = videoPlayer.getQYView().Capture(mContext,
							Second_PATH ,deviceName);
					if (ret == 0) {
						sendMainUpdateUiHandler(33);
					} else {
						sendMainUpdateUiHandler(34);
					}
				}
			}
		}
		
	}
	
	private String saveDeviceID;
	private boolean isSetPreSet = false;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_video_yun_left:
			sendMainUpdateUiHandler(35);
			break;
		case R.id.imageView_video_talk_left: // 对讲上的返回按钮
			if (isDefense) {
				textView_video_titlebar_titles.setVisibility(View.GONE);
				rlBuFang.setVisibility(View.VISIBLE);
			} else {
				textView_video_titlebar_titles.setVisibility(View.VISIBLE);
			}
			evmevexTalkBack.setVisibility(View.GONE);
			if (EvmevexConfigUtil.getBooleanFromProperties(mContext,"setting.properties", "isYouXiWatchVideo")) {
				imageView_video_titlebar_lefts.setVisibility(View.GONE);
			} else {
				imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
			}
			
			bright_video_linear_layouts.setVisibility(View.VISIBLE);
			mEvmevexBtnMore.setVisibility(View.GONE);
			relative_bottom_talk.setVisibility(View.GONE);
			isShowTalk = false;
			
			// Talk is stopped before the view is released, and the field is cleared so
			// talkFunction later creates a new handle.
			if (qyViewTalk != null) {
				qyViewTalk.CtrlTalk(true);
				qyViewTalk.Relase();
				qyViewTalk = null;
			}
			
			RecordThread.isRun = false;
			
			stopRecordAudio();

			// Entry from an alarm uses slide state 3. More than one node uses 0. A null list or a
			// single node uses 4.
			if ("yes".equals(alarmId)) { // 从报警进入
				video_ctrl_surfaceFlipper.setSlideState(3);
			} else if(nodeList != null && nodeList.size() > 1){
				video_ctrl_surfaceFlipper.setSlideState(0);
			}else {
				video_ctrl_surfaceFlipper.setSlideState(4);
			}
			
			// Playback audio is turned back on only if it was on before talk started.
			if (audioSwitch) {
				if (videoPlayer.getQYView() != null) {
					videoPlayer.getQYView().CtrlAudio(true);
				}
			}
			break;
		case R.id.imageView_video_yun_more:
			Message msgYuntaiMore = videoCtrlHandler.obtainMessage();
			msgYuntaiMore.what = 4117;
			videoCtrlHandler.sendMessage(msgYuntaiMore);
			break;
		case R.id.evmevex_imageView_save_image:
			if (videoPlayer != null) {
				if (videoPlayer.getQYView() != null) {
					videoPlayer.getQYView().CtrlPTZ(0, 17,
							new QYView.OnCtrlPTZ() {

								@Override
								public void on(int ret) {
									// A return of 0 means success; any other value shows the
									// failure toast.
									if (ret == 0) {
										toastInfo("设置成功");
									} else {
										toastInfo("设置失败");
									}
								}
							});
				}
			}
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon:
			// All four quality buttons send the same 4101 message, so the handler cannot tell from
			// what alone which one was pressed.
			Message msg = videoCtrlHandler.obtainMessage();
			msg.what = 4101;
			videoCtrlHandler.sendMessage(msg);
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon_puqing:
			Message msgPuqing = videoCtrlHandler.obtainMessage();
			msgPuqing.what = 4101;
			videoCtrlHandler.sendMessage(msgPuqing);
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon_gaoqing:
			Message msgGaoQing = videoCtrlHandler.obtainMessage();
			msgGaoQing.what = 4101;
			videoCtrlHandler.sendMessage(msgGaoQing);
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon_chaoqing:
			Message msgChaoQing = videoCtrlHandler.obtainMessage();
			msgChaoQing.what = 4101;
			videoCtrlHandler.sendMessage(msgChaoQing);
			break;
		case R.id.imageView_VideoControlActivity_yuntai_horizon:
			// The preset flag is cleared before the pan/tilt panel is requested.
			isSetPreSet = false;
			Message msgYun = videoCtrlHandler.obtainMessage();
			msgYun.what = 4103;
			videoCtrlHandler.sendMessage(msgYun);
			break;
		case R.id.imageView_VideoControlActivity_talk_horizon:
			Message msgTalk = videoCtrlHandler.obtainMessage();
			msgTalk.what = 4102;
			videoCtrlHandler.sendMessage(msgTalk);
			break;
		case R.id.imageView_VideoControlActivity_protection_horizon:
			Message msgProtect = videoCtrlHandler.obtainMessage();
			msgProtect.what = 4100;
			videoCtrlHandler.sendMessage(msgProtect);
			break;
		case R.id.imageView_VideoControlActivity_playback_horizon:
			Message msgPlayBack = videoCtrlHandler.obtainMessage();
			msgPlayBack.what = 4113;
			videoCtrlHandler.sendMessage(msgPlayBack);
			break;
		case R.id.imageView_VideoControlActivity_screenshot_horizon:
			Message msgShot = videoCtrlHandler.obtainMessage();
			msgShot.what = 4114;
			videoCtrlHandler.sendMessage(msgShot);
			break;
		case R.id.imageView_VideoControlActivity_flip_horizon:
			Message msgFlip = videoCtrlHandler.obtainMessage();
			msgFlip.what = 4115;
			videoCtrlHandler.sendMessage(msgFlip);
			break;
		case R.id.imageView_VideoControlActivity_voice_horizon:
			Message msgVoice = videoCtrlHandler.obtainMessage();
			msgVoice.what = 4116;
			videoCtrlHandler.sendMessage(msgVoice);
			break;
		case R.id.imageView_VideoControlActivity_voice_horizon_open:
			Message msgVoiceOpen = videoCtrlHandler.obtainMessage();
			msgVoiceOpen.what = 4116;
			videoCtrlHandler.sendMessage(msgVoiceOpen);
			break;
		case R.id.progress_loading_image1_fail:
			sendMainUpdateUiHandler(27);
			break;
		case R.id.imageview_watch_imageview: //查看视频
			imageview_watch_imageviews.setVisibility(View.GONE);
			text_watch_texts.setVisibility(View.GONE);
			sendMainUpdateUiHandler(27);
			break;
		case R.id.imageView_VideoControlActivity_preset:
			//点击预置按钮
			Message msgPreSet = videoCtrlHandler.obtainMessage();
			msgPreSet.what = 1052946;
			videoCtrlHandler.sendMessage(msgPreSet);
			break;
		case R.id.button_custom_alert_dialog_flip_cancel:
			if (customAlertDialogFlip != null) {
				customAlertDialogFlip.dismiss();
			}
			break;
		case R.id.button_custom_alert_dialog_flip_confirm:
			// Both boxes may be checked, giving two setFlip calls, 0 and then 1. With neither
			// checked, the dialog only closes.
			if (checkBox_flip_horizontal.isChecked()) {
				mVideoCtrlManager.setFlip(deviceID, 0);
			}
			if (checkBox_flip_vertical.isChecked()) {
				mVideoCtrlManager.setFlip(deviceID, 1);
			}
			if (customAlertDialogFlip != null) {
				customAlertDialogFlip.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Capture runs off the calling thread, and its result comes back only through
	 * mainUpdateUiHandler.
	 */
	private void clickScreenShot(VideoPlayer videoPlayer) {
		if (videoPlayer != null) {
			ClickShotScreenThread clickShotScreenThread = new ClickShotScreenThread(videoPlayer);
			clickShotScreenThread.start();
		}
	}
	
	/**
	 * 截图保存到本地
	 */
	private void saveScreenshot(VideoPlayer videoPlayer){
		if (videoPlayer != null) {
			// Nothing is saved and no handler is notified when capture returns null.
			Bitmap videoPlayerBitmap = screenHot(videoPlayer);
			if (videoPlayerBitmap != null) {
				//进行本地保存
				String localSavePath = Second_PATH2 + saveDeviceID + ".png";
				EvmevexLogManager.LogShow("===EvmevexVideoControlActivity截图操作===:", localSavePath + ";;" + Second_PATH2, 113);
				EvmevexBitmapUtil.saveBitmap(mContext, EvmevexBitmapUtil.comp3(videoPlayerBitmap), localSavePath);
				
				// Both listeners are static and may be absent; each is told only after the file
				// has been written.
				if (orgnizationHandler != null) {
					Message message = orgnizationHandler.obtainMessage();
					message.what = 1;
					orgnizationHandler.sendMessage(message);
				}
				
				if (videoHandler != null) {
					Message message = videoHandler.obtainMessage();
					message.what = 2;
					videoHandler.sendMessage(message);
				}
				// The bitmap is recycled only after it has been compressed and saved.
				if (!videoPlayerBitmap.isRecycled()) {
					videoPlayerBitmap.recycle();
					videoPlayerBitmap = null;
					System.gc();
				}
			}
		}
		
	}

	/**
	 * 回放
	 */
	private void playBack(){
		Intent intent = new Intent(mContext,EvmevexApplyReplayActivity.class);
		intent.putExtra("deviceId", deviceID);
		startActivity(intent);
	}


	/**
	 * 对讲功能实现
	 */
	private void talkFunction() {
		// Nothing happens without a session. Any earlier talk view is released first, so at most
		// one is held.
		if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
			if (qyViewTalk != null) {
				qyViewTalk.Relase();
				qyViewTalk = null;
			}

			// deviceID must parse as a long.
			EvmevexMindeyeApplication.getApplication().getSession().CreateTalkHandle(Long.valueOf(deviceID),
					new QYSession.OnCreateView() {

						@Override
						public void on(int ret, QYView qyView) {
							qyViewTalk = qyView;

							EvmevexLogManager.LogShow(
									"===EvmevexVideoControlActivity创建对讲是否成功状态===:",
									String.valueOf(ret), 113);

							if (ret >= 0) {
								if (qyViewTalk != null) {
									qyViewTalk.StartConnect(new QYView.OnStartConnect() {

										@Override
										public void on(int ret) {
											EvmevexLogManager.LogShow("===EvmevexVideoControlActivity连接对讲是否成功状态===:", String.valueOf(ret), 113);
											// ret >= 0 is success. -12 means another account holds
											// the talk function, so the slide state is reset by
											// node count.
											if (ret >= 0) {
												toastMessage.ToastSingleShow(mContext, null, "对讲开启成功");
												qyViewTalk.CtrlAudio(true);
												sendMainUpdateUiHandler(30);
											} else if(-12 == ret){
												if(nodeList != null && nodeList.size() > 1){
													video_ctrl_surfaceFlipper.setSlideState(0);
												}else {
													video_ctrl_surfaceFlipper.setSlideState(4);
												}
												toastMessage.ToastSingleShow(mContext, null, "该功能正在被其他账号操作");
											}else {
												toastMessage.ToastSingleShow(mContext, null, "对讲开启失败");
											}
										}

									});
								} else {
									toastMessage.ToastSingleShow(mContext, null, "对讲开启失败");
								}
							} else {
								toastMessage.ToastSingleShow(mContext, null, "对讲开启失败");
							}
						}

					});
		}
	}


	/**
	 * 把录音的文件存在手机本地
	 */
	public void saveTempVoiceFile() {
		// Every recording uses the same temp.amr in this folder.
		File path = new File(EvmevexAndroidEnv.SDCARD_PATH + "/" + "mindeye_new" + "/" + "RecordAudio" + "/");
		if (!path.isDirectory()) {
			path.mkdirs();
		}

		{
			File file = new File(path.getAbsolutePath() + "/" + "temp.amr");
			if (!path.isFile()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Recording starts only if temp.amr exists as a regular file.
			if (file.isFile()) {
				startRecordAudio(file.getAbsolutePath());
			}
		}
	}
	
	private void startRecordAudio(String path) {
		if (soundMeter != null) {
			soundMeter.start(path);
		}
		// The first poll runs 300 ms after recording starts.
		mainUpdateUiHandler.postDelayed(mPollTask, 300);
	}
	
	private void stopRecordAudio(){
		// Both callbacks are removed so the self-rescheduling poll stops with the recording.
		mainUpdateUiHandler.removeCallbacks(mSleepTask);
		mainUpdateUiHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
	}

	// 录音期间每300毫秒重新调度自身
	private Runnable mPollTask = new Runnable() {
		public void run() {
			mainUpdateUiHandler.postDelayed(mPollTask, 300);
		}
	};
	
	
	private Runnable mSleepTask = new Runnable() {   
	    public void run() {   
	    	stopRecordAudio();
	   }   
	};   
	

	/**
	 * 通过获取的视图进行视屏播放操作
	 */
	public void qyViewWatchVideo() {
		// saveDeviceID is taken from deviceID only when a previous player was closed. Otherwise
		// the new player uses whatever saveDeviceID already holds.
		if (videoPlayer != null) {
			videoPlayer.Close();
			saveDeviceID = deviceID;
		}

		// Position 0 plays on surfaceView1; any other value plays on surfaceView2.
		if (surface_position == 0) {
			sendMainUpdateUiHandler(10);
			if (surfaceView1 != null) {
				videoPlayer = new VideoPlayer(saveDeviceID, surfaceView1);
			}
		} else {
			sendMainUpdateUiHandler(8);
			if (surfaceView2 != null) {
				videoPlayer = new VideoPlayer(saveDeviceID, surfaceView2);
			}
		}

	}

	/**
	 * Synchronized so that draws from different threads do not overlap on the same holder. The
	 * stored background is preferred, and the loading drawable is decoded only when there is none.
	 */
	public synchronized void drawCallBack(SurfaceHolder sfh) {
		if (sfh != null) {
			Bitmap bitmap = null;
			try {
				if (videoBmpBackGround != null) {
					com.evmevex.video.VideoPlayer.DrawBitmap(sfh, videoBmpBackGround);
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.evmevex_loading_surface);
					com.evmevex.video.VideoPlayer.DrawBitmap(sfh, bitmap);
				}
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
	}

	/**
	 * 读取该通道下的摄像头列表及当前设备的位置
	 */
	private void initChannelList() {
		// nodeList becomes null when parentId has no entry.
		nodeList = EvmevexMindeyeApplication.nodeMap.get(parentId); 
		
		List<String> indexList = EvmevexMindeyeApplication.indexMap.get(parentId);
		if (indexList != null) {
			// index becomes -1 if deviceID is not in the list. It keeps its old value when there
			// is no list for parentId.
			index = indexList.indexOf(deviceID);
		}
	}

	/**
	 * Returns null when there is no player or view. Synchronized on the activity, so captures do
	 * not run at the same time.
	 */
	public Bitmap screenHot(VideoPlayer videoPlayer) {
		synchronized (this) {
			Bitmap bitmap = null;
			if (videoPlayer != null && videoPlayer.getQYView() != null) {
				bitmap = videoPlayer.getQYView().Capture();
			}
			return bitmap;

		}
	}

	/**
	 * Same as screenHot.
	 */
	public Bitmap screen(VideoPlayer videoPlayer) {
		synchronized (this) {
			Bitmap bitmap = null;
			if (videoPlayer != null && videoPlayer.getQYView() != null) {
				bitmap = videoPlayer.getQYView().Capture();
			}
			return bitmap;

		}
	}

	/**
	 * The text is carried as message 9 and shown on the handler's thread.
	 */
	public void toastInfo(String info) {
		Message message = mainUpdateUiHandler.obtainMessage();
		message.what = 9;
		message.obj = info;
		mainUpdateUiHandler.sendMessage(message);
	}

	/**
	 * Static, so the handler stays set after this activity ends until it is replaced.
	 */
	public static void setFragmentHandler(Handler handler) {
		orgnizationHandler = handler;
	}

	public static void setVideoHandler(Handler handler) {
		videoHandler = handler;
	}

	private void sendMainUpdateUiHandler(int i) {
		Message message = mainUpdateUiHandler.obtainMessage();
		message.what = i;
		mainUpdateUiHandler.sendMessage(message);
	}

}
