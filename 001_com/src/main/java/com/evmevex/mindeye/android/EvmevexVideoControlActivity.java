package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.audio.AudioPlay;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.videoplayer.EvmevexYunTaiCtrl;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexToastDialog;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.qysdk.QYView;
import com.evmevex.util.RecordThread;
import java.util.ArrayList;
import java.util.List;

/**
 *    功能描述:     Evmevex 视频监控
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity implements View.OnTouchListener,
		View.OnClickListener, SurfaceFlipper.IOnSurfaceFlipperListener {

	private Animation animation1;
	private String deviceName;
	private String deviceID;
	private RelativeLayout linear_videoctrl_tops;/** 窗体顶部导航布局1 */
	private SurfaceView surfaceView1 ;
	private SurfaceView surfaceView2 ;
	private SurfaceFlipper video_ctrl_surfaceFlipper;
	private ImageView mEvmevexBtnMore;
	private ImageView evmevexLoadImage1;
	private ImageView mImageLoadingFail1;
	private TextView evmevexLoadText1;
	private VideoPlayer videoPlayer;// 播放器
	private static EvmevexToastMessage toastMessage;
	/**
	 * Public static lock shared with other code that reopens video.
	 */
	public static final Object object2 = new Object();
	private static boolean audioSwitch = false;
	private int surface_position;
	private ImageView evmevexTalkBack;
	private LinearLayout bright_video_linear_layouts;
	// 主页面ui更新的handler类
	private Handler mainUpdateUiHandler;
	private Context mContext;
	private SharedPreferences sharePreferencesGlobel;
	private TextView evmevexTalkingTime;
	
	private RelativeLayout relative_bottom_talk;
	private RelativeLayout rlTalking;
	private RelativeLayout rlBuFang;
	
	private TextView textView_video_titlebar_titles;
	
	private TextView evmevexDeviceName;
	
	
	private LinearLayout evmevexTopLayoutDeviceName;
	private TextView evmevex_tv_flow_bufangs;
	
	private ImageView imageView_video_titlebar_lefts;
	
	/**对讲时间文本*/
	private String s1,m1,h1;
	/**
	 * Talk time counters, advanced by message 28.
	 */
	private int s = 0;  
	private int m = 0;  
	private int h = 0; 
	//构建Dialog
	private EvmevexToastDialog.Builder builder;
	private EvmevexToastDialog deviceDialog;
	
	private String alarmId;
	
	private ImageView imageView_video_yun_lefts;
	
	private LinearLayout yuntai_layout_visibilitys;
	private ImageView controlIvLeft;
	private ImageView controlIvRight;
	private ImageView controlIvTop;
	private ImageView controlIvBottom;
	private boolean isShowYunTai;/**是否显示云台全屏显示*/
	private boolean isConnectDevice = false;
	
	private DeviceDialogTimer deviceDialogTimer;
	
	private EvmevexCToast mCToast;
	
	/**是否正在对讲*/
	private boolean isShowTalk = false;
	
	private TextView watch_time_arera_texts;
	private boolean isDefense;
	
	private List<EvmevexNodeInfo> nodeList =  new ArrayList<EvmevexNodeInfo>();
	private static ControlTitleTimer controlTimer = null;
	private PopupWindow popupWindowMore;
	private LinearLayout evmevex_linear_save_linears,linear_watch_linears;
	private ImageView imageview_watch_imageviews;
	private TextView text_watch_texts;
	private RelativeLayout relative_watch_relatives;
	private long bitRateB,bitRateC;
	private QYView qyViewTalk;
	
	private boolean isTimeTag = false;
	/**
	 * Remaining seconds of limited viewing, decremented by message 1052945.
	 */
	private long watchTimeSecond;
	/**
	 * Kept current by messages 27 and 31 and read by the loading and failure states.
	 */
	private boolean isNetConnet = true;
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread calling initHandler. It
		// updates views, so initHandler must run on the UI thread.
		mainUpdateUiHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 5:// 刷新码率
					if (null != videoPlayer && null != videoPlayer.getQYView()) {
						// Integer division gives whole KB and the remainder's hundreds give one
						// decimal digit: a reading of 2560 yields 2 and 512/100 = 5, shown as
						// "2.5KB/S".
						bitRateC = videoPlayer.getQYView().GetVideoRate() / 1024;//KB
						bitRateB = Math.round(videoPlayer.getQYView().GetVideoRate() % 1024) / 100;
						if(bitRateB == 10){
							bitRateB = 1l;
						}
						String flowString = bitRateC+"."+bitRateB+"KB/S";
						textView_video_titlebar_titles.setText(flowString);
						evmevex_tv_flow_bufangs.setText(flowString);
						// Reset only after both figures are taken, so the next refresh starts from
						// a new count.
						videoPlayer.getQYView().ResetVideoRate();
					}
					break;
				case 8:
					if(!isNetConnet){//网络 异常 
						evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
						mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadText1.setText("网络状态异常");
					}else{// 有打开网络
						mImageLoadingFail1.setVisibility(ImageView.GONE);
						evmevexLoadImage1.setVisibility(ImageView.VISIBLE);
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadText1.setText("加载中...");
						evmevexLoadImage1.startAnimation(animation1); // 开始动画
					}
					break;
				case 9:{// 显示提示信息
					String msgInfo = (String) msg.obj;
					// Hide the previous toast first so quick messages replace each other instead
					// of stacking.
					if(mCToast!=null){
						mCToast.hide();
					}
					mCToast = EvmevexCToast.makeText(mContext, msgInfo, 1500);
					mCToast.show();
					break;
				}
				case 10:
					if(!isNetConnet){//网络 异常 
						evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
						mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadText1.setText("网络状态异常");
					}else{// 有打开网络
						mImageLoadingFail1.setVisibility(ImageView.GONE);
						evmevexLoadImage1.setVisibility(ImageView.VISIBLE);
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadText1.setText("加载中...");
						evmevexLoadImage1.startAnimation(animation1); // 开始动画
					}
					break;
				case 11:
					initData();
					startListenNetLink();
					// Dismiss any earlier dialog before building a new one, so repeated connects
					// leave only one channel dialog open.
					if(deviceDialog!=null){
						deviceDialog.dismiss();
					}
					builder.setTopMessage("当前通道为");
					builder.setBottomMessage(deviceName);
					deviceDialog = builder.create();
					deviceDialog.show();
					deviceDialogTimer.start();
					
					evmevexTopLayoutDeviceName.setVisibility(LinearLayout.GONE);
					linear_videoctrl_tops.setVisibility(RelativeLayout.VISIBLE);
					/**全球通 没有底部布局*/
					if(sharePreferencesGlobel.getBoolean("isGlobel", false)){//全球通
						bright_video_linear_layouts.setVisibility(View.GONE);
					}else{
						if(isShowYunTai){
							bright_video_linear_layouts.setVisibility(View.GONE);
						}else{
							bright_video_linear_layouts.setVisibility(View.VISIBLE);
						}
					}
					if(evmevexLoadImage1.getVisibility()==ImageView.VISIBLE){
						evmevexLoadImage1.setVisibility(ImageView.GONE);
						evmevexLoadText1.setVisibility(TextView.GONE);
						evmevexLoadImage1.clearAnimation();
					}
					// 云台获取到焦点 
					if(isShowYunTai){
						if(isDefense){
							textView_video_titlebar_titles.setVisibility(View.GONE);
							rlBuFang.setVisibility(View.VISIBLE);
						}else{
							textView_video_titlebar_titles.setVisibility(View.VISIBLE);
						}
						// Leaving PTZ mode also clears the shared static flags, so other screens
						// see PTZ as off.
						isShowYunTai=false;
						EvmevexConstants.FLAGVIDEO = false;
						VideoConstant.FLAG_YUN_CHANNEL=false;
						video_ctrl_surfaceFlipper.setSlideState(0);
						imageView_video_yun_lefts.setVisibility(View.GONE);
						if(EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")){
							imageView_video_titlebar_lefts.setVisibility(View.GONE);
						}else{
							imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
						}
						bright_video_linear_layouts.setVisibility(View.VISIBLE);
						mEvmevexBtnMore.setVisibility(View.GONE);
					}else if(isShowTalk){//对讲
						if(isDefense){
							rlBuFang.setVisibility(View.VISIBLE);
							textView_video_titlebar_titles.setVisibility(View.GONE);
						}else{
							rlBuFang.setVisibility(View.GONE);
							textView_video_titlebar_titles.setVisibility(View.VISIBLE);
						}
						rlTalking.setVisibility(View.GONE);// 设置正在通话 底部布局
						bright_video_linear_layouts.setVisibility(View.VISIBLE);
						relative_bottom_talk.setVisibility(View.GONE);
						if(EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")){
							imageView_video_titlebar_lefts.setVisibility(View.GONE);
						}else{
							imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
						}
						evmevexTalkBack.setVisibility(View.GONE);
						isShowTalk = false;
						// Talk teardown order: end talking, stop the recorder, then release the
						// talk view and null it. Only after that can stream audio come back.
						if(qyViewTalk!=null){
							qyViewTalk.CtrlTalk(true);
						}
						RecordThread.isRun = false;
						stopRecordAudio();
						video_ctrl_surfaceFlipper.setSlideState(0);
						if(qyViewTalk!=null){
							qyViewTalk.CtrlAudio(false);
							qyViewTalk.Relase();
							qyViewTalk=null;
						}
						if(audioSwitch){//播放语音
							if (null != videoPlayer && null != videoPlayer.getQYView()) {
								videoPlayer.getQYView().CtrlAudio(true);
							}
						}
					}else{
						if(isDefense){
							rlBuFang.setVisibility(View.VISIBLE);
							textView_video_titlebar_titles.setVisibility(View.GONE);
						}else{
							rlBuFang.setVisibility(View.GONE);
							textView_video_titlebar_titles.setVisibility(View.VISIBLE);
						}
					}
					// Global mode always turns stream audio on. Otherwise audioSwitch decides,
					// which also overrides the audio state left by the talk teardown above.
					if(sharePreferencesGlobel.getBoolean("isGlobel", false)){//全球通 只播放声音
						if(null != videoPlayer && null != videoPlayer.getQYView()){
							videoPlayer.getQYView().CtrlAudio(true);
						}
					}else{
						if(null != videoPlayer && null != videoPlayer.getQYView()){
							if(audioSwitch){//播放语音
								videoPlayer.getQYView().CtrlAudio(true);
							}else{
								videoPlayer.getQYView().CtrlAudio(false);
							}
						}
					}
					// This check runs last in case 11, so the setting overrides every earlier
					// visibility choice for the bottom bar.
					if(EvmevexConfigUtil.getBooleanFromProperties(mContext,
							"setting.properties",
							"isShowVideoControlBottom")){//显示底部刷新布局
						bright_video_linear_layouts.setVisibility(View.VISIBLE);
					}else{
						bright_video_linear_layouts.setVisibility(View.GONE);
					}
					break;
				case 18:
					if(!isNetConnet){//网络 异常 
						evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
						mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadImage1.clearAnimation();
						evmevexLoadText1.setText("网络状态异常");
					}else{
						// With the network up, this state means loading failed, so the spinner
						// stops and the fail icon shows.
						mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
						evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
						evmevexLoadImage1.clearAnimation();
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadText1.setText("视频播放加载失败");
					}
					break;
				case 19:// 云台向左
					// Without a connected device, the PTZ overlay is hidden and no command is
					// sent.
					if(!isConnectDevice){
						yuntai_layout_visibilitys.setVisibility(View.GONE);
					}else{
						yuntai_layout_visibilitys.setVisibility(View.VISIBLE);
						// Only the arrow for the current direction stays visible; the three other
						// arrows are hidden.
						controlIvLeft.setVisibility(View.VISIBLE);
						controlIvRight.setVisibility(View.GONE);
						controlIvTop.setVisibility(View.GONE);
						controlIvBottom.setVisibility(View.GONE);
						EvmevexYunTaiCtrl.yunTaiCtlLeft(videoPlayer);
					}
					
					break;
				case 20:// 云台向右
					if(!isConnectDevice){
						yuntai_layout_visibilitys.setVisibility(View.GONE);
					}else{
						yuntai_layout_visibilitys.setVisibility(View.VISIBLE);
						controlIvLeft.setVisibility(View.GONE);
						controlIvRight.setVisibility(View.VISIBLE);
						controlIvTop.setVisibility(View.GONE);
						controlIvBottom.setVisibility(View.GONE);
						EvmevexYunTaiCtrl.yunTaiCtlRight(videoPlayer);
					}
					
					break;
				case 21:// 云台向上
					if(!isConnectDevice){
						yuntai_layout_visibilitys.setVisibility(View.GONE);
					}else{
						yuntai_layout_visibilitys.setVisibility(View.VISIBLE);
						controlIvLeft.setVisibility(View.GONE);
						controlIvRight.setVisibility(View.GONE);
						controlIvTop.setVisibility(View.VISIBLE);
						controlIvBottom.setVisibility(View.GONE);
						EvmevexYunTaiCtrl.yunTaiCtlUp(videoPlayer);
					}
					
					break;
				case 22:// 云台向下
					if(!isConnectDevice){
						yuntai_layout_visibilitys.setVisibility(View.GONE);
					}else{
						yuntai_layout_visibilitys.setVisibility(View.VISIBLE);
						controlIvLeft.setVisibility(View.GONE);
						controlIvRight.setVisibility(View.GONE);
						controlIvTop.setVisibility(View.GONE);
						controlIvBottom.setVisibility(View.VISIBLE);
						EvmevexYunTaiCtrl.yunTaiCtlDown(videoPlayer);
					}
					
					break;
				case 23:// 停止云台控制
					// Hides the overlay and all arrows whatever the connection state, then sends
					// the stop command.
					yuntai_layout_visibilitys.setVisibility(View.GONE);
					controlIvLeft.setVisibility(View.GONE);
					controlIvRight.setVisibility(View.GONE);
					controlIvTop.setVisibility(View.GONE);
					controlIvBottom.setVisibility(View.GONE);
					EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);
					break;
				case 24://显示视频控制标题条
					// Falls through to 25 after starting the timer. controlTimer is static and
					// starts as null, so it must be assigned before message 24 arrives.
					controlTimer.start();
					// falls through
				case 25:
					if(isDefense){
						rlBuFang.setVisibility(View.VISIBLE);
						textView_video_titlebar_titles.setVisibility(View.GONE);
					}else{
						rlBuFang.setVisibility(View.GONE);
						textView_video_titlebar_titles.setVisibility(View.VISIBLE);
					}
					isShowYunTai = false;
					EvmevexConstants.FLAGVIDEO = false;
					VideoConstant.FLAG_YUN_CHANNEL=false;
					video_ctrl_surfaceFlipper.setSlideState(0);
					imageView_video_yun_lefts.setVisibility(View.GONE);
					if(EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")){
						imageView_video_titlebar_lefts.setVisibility(View.GONE);
					}else{
						imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
					}
					bright_video_linear_layouts.setVisibility(View.VISIBLE);
					break;
				case 26:// 关闭 对讲 什么的
					closeAllFocus();
					rlTalking.setVisibility(View.GONE);
					rlBuFang.setVisibility(View.GONE);
					textView_video_titlebar_titles.setVisibility(View.GONE);
					linear_videoctrl_tops.setVisibility(View.GONE);
					bright_video_linear_layouts.setVisibility(View.GONE);
					relative_bottom_talk.setVisibility(View.GONE);
					// Clearing this makes messages 19 to 22 only hide the PTZ overlay until the
					// next connect sets it again.
					isConnectDevice = false;
					if(videoPlayer!=null){
						videoPlayer.Close();
					}
					drawCallBack(surfaceView1.getHolder());		
					drawCallBack(surfaceView2.getHolder());
					evmevexTopLayoutDeviceName.setVisibility(LinearLayout.VISIBLE);
					evmevexDeviceName.setText(deviceName);
					evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
					mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
					evmevexLoadText1.setVisibility(TextView.VISIBLE);
					evmevexLoadText1.setText("网络状态异常");
					evmevexLoadImage1.clearAnimation();
					break;
				case 27:// 网络变化
					// When the network is down, only the flag is updated and the UI is left alone.
					// When it comes back, the loading state is shown and the load timer restarts.
					if(!EvmevexNetUtils.isAvailableNet(EvmevexVideoControlActivity.this)){
						isNetConnet = false;
						break;
					}
					isNetConnet = true;
					// Messages 10 and 8 do the same work in this handler; the surface position
					// only picks which one is sent.
					if(surface_position==0){
						sendMainUpdateUiHandler(10);
					}else{
						sendMainUpdateUiHandler(8);
					}
					startLoadTimer();
					break;
				case 28:// 对讲计时
					// Seconds roll into minutes at 60 and minutes into hours at 60. For example,
					// 00:00:59 plus one tick shows 00:01:00. Hours have no cap, so 100 or more
					// shows three digits.
					s++;  
		            if(s==60){  
		               m++;  
		               s = 0;  
		            }  
		            if(m==60){  
		                h++;  
		                m = 0;  
		             }        
		            if(s >= 10){  
		                s1 = "" + s;  
		            }else{  
		                s1 = "0" + s;  
		            }  
		            if(m >= 10){  
		                m1 = "" + m;  
		            }else{  
		                m1 = "0" + m;  
		            }  
		            if(h>=10){  
		                h1 = "" + h;  
		            }else{  
		                h1 = "0" + h;  
		            }  
		            evmevexTalkingTime.setText(h1+":"+m1+":"+s1);
					break;
				case 29:
					// Only the text is reset here; s, m and h keep their values.
					evmevexTalkingTime.setText("00:00:00");  
				    break;
				case 30:// 显示对讲布局
					rlTalking.setVisibility(View.GONE);
					evmevexTalkBack.setVisibility(View.VISIBLE);
					bright_video_linear_layouts.setVisibility(View.GONE);
					relative_bottom_talk.setVisibility(View.VISIBLE);
					imageView_video_titlebar_lefts.setVisibility(View.GONE);
					textView_video_titlebar_titles.setVisibility(View.GONE);
					rlBuFang.setVisibility(View.GONE);
					break;
				case 31:
					if(!EvmevexNetUtils.isAvailableNet(EvmevexVideoControlActivity.this)){
						isNetConnet = false;
					}else{
						isNetConnet = true;
					}
					qyViewWatchVideo();
					break;
				case 33:// 截图成功
					// toastMessage is static and must be set before a screenshot result arrives.
					toastMessage.ToastShow(mContext, (ViewGroup) findViewById(R.id.toast_layout),"截图成功", "已保存至系统相册");	
					break;
				case 34:// 截图失败
					toastInfo("截图失败,请重新截图");
					break;
				case 35:
					if(isDefense){
						textView_video_titlebar_titles.setVisibility(View.GONE);
						rlBuFang.setVisibility(View.VISIBLE);
					}else{
						textView_video_titlebar_titles.setVisibility(View.VISIBLE);
					}
					isShowYunTai=false;
					EvmevexConstants.FLAGVIDEO = false;
					VideoConstant.FLAG_YUN_CHANNEL=false;
					// alarmId "yes" selects slide state 3. More than one node selects 0, and
					// anything else, including an empty list, selects 4.
					if("yes".equals(alarmId)){
						video_ctrl_surfaceFlipper.setSlideState(3);
					}else if(nodeList!=null&&nodeList.size()>1){
						video_ctrl_surfaceFlipper.setSlideState(0);
					}else{
						video_ctrl_surfaceFlipper.setSlideState(4);
					}
					imageView_video_yun_lefts.setVisibility(View.GONE);
					if(EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")){
						imageView_video_titlebar_lefts.setVisibility(View.GONE);
					}else{
						imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
					}
					bright_video_linear_layouts.setVisibility(View.VISIBLE);
					mEvmevexBtnMore.setVisibility(View.GONE);
					if (popupWindowMore != null) {
						popupWindowMore.dismiss();
					}
					mEvmevexBtnMore.setVisibility(View.GONE);
					if(EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")){
						evmevex_linear_save_linears.setVisibility(View.GONE);
					}
					break;
				case 36:
					openAllFocus();
					break;
				case 10006:{
					String msgInfo = (String) msg.obj;
					// msg.obj must be a non-null device ID String. Only a message for the device
					// now playing stops playback, and videoPlayer is left null afterwards.
					if(msgInfo.equals(deviceID)){// 当前正在播放的
						textView_video_titlebar_titles.setText("0.0KB/S");
						AudioPlay.getInstance().stop();
						if(videoPlayer!=null){ //停止播放
							videoPlayer.Close();
							videoPlayer = null;
						}
					}
					break;
				}
				case 10007:{
					String msgInfo = (String) msg.obj;
					if(msgInfo.equals(deviceID)){
						// Locks on the public static object2, so this reopen is serialized with
						// any other code that locks on it.
						synchronized (object2) {
							qyViewWatchVideo();
						}
					}
					break;
				}
				case 121212:
					// A watch length of "0" means unlimited, so the countdown text is reset only
					// for limited viewing.
					if(!"0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getWatchTimeLeng())){//不为0 为限时观看
						watch_time_arera_texts.setText("0秒");
					}
					break;
				case 1052945:// 限时观看倒计时
					// Counts down only while isTimeTag is set. The current value is shown before
					// the decrement, so 0 is displayed once and the next tick at -1 ends the
					// session.
					if(isTimeTag){
						// Splits on the full-width colon, not ':'. split[0] is read as minutes and
						// split[1] as seconds.
						String[] split = EvmevexUtils.formatLongToTimeStr(watchTimeSecond).split("：");
						if(Integer.valueOf(split[0]) > 0){
							watch_time_arera_texts.setText(split[0]+"分"+split[1]+"秒");
						}else{
							watch_time_arera_texts.setText(split[1]+"秒");
						}
						watchTimeSecond--;
						// Watch time is used up. Playback is closed, the current surface is
						// redrawn and the expired overlay is shown.
						if(watchTimeSecond < 0){// 观看时间结束
							linear_watch_linears.setVisibility(View.GONE);
							stopWatchTimer();
							AudioPlay.getInstance().stop();
							if(videoPlayer!=null){
								videoPlayer.Close();
								videoPlayer = null;
							}
							// surface_position 0 selects surfaceView1; any other value selects
							// surfaceView2.
							if(surface_position==0){
								if(surfaceView1!=null){
									drawCallBack(surfaceView1.getHolder());
								}
							}else if(surfaceView2!=null){
								drawCallBack(surfaceView2.getHolder());
							}
							textView_video_titlebar_titles.setText("0.0KB/S");
							evmevex_tv_flow_bufangs.setText("0.0KB/S");
							relative_watch_relatives.setVisibility(View.VISIBLE);
							imageview_watch_imageviews.setVisibility(View.VISIBLE);
							text_watch_texts.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					break;
				}
			}

		};
		// Handing the handler to EvmevexMainActivity lets events posted there reach this screen.
		// Events sent before this call are not delivered here.
		EvmevexMainActivity.setEventHandler(mainUpdateUiHandler);
	}

}
