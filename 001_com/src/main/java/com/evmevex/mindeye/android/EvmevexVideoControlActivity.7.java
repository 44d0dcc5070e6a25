package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evmevex.mindeye.android.adapter.EvmevexResolutionAdapter;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.videoplayer.EvmevexVideoCtrlManager;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.qysdk.QYView;
import com.evmevex.util.RecordThread;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Video control activity. Its message handler reacts to device ability
 * reports, quality changes, defence, talk, PTZ, playback, flip and audio
 * requests, and updates the control views accordingly.
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity
		implements View.OnTouchListener, View.OnClickListener,
		SurfaceFlipper.IOnSurfaceFlipperListener {
	
	private static EvmevexToastMessage toastMessage;
	public static int module;
	private EvmevexVideoCtrlManager mVideoCtrlManager;
	/** 画质列表 */
	private ArrayList<Integer> quality_list = new ArrayList<Integer>();
	/**
	 * Static, so the audio on/off state is shared by every instance of this activity and survives
	 * recreation.
	 */
	private static boolean audioSwitch = false;
	private QYView qyViewTalk;
	/**所有的角色能力集*/
	private int allAbility = 100;
	/**所有的云台能力集*/
	private int allPtz = 100;
	/**所有的对讲能力集*/
	private int ptzTalk = 100;
	/**画质*/
	private int funVenc = 100;
	/**翻转*/
	private int funFlip = 100;
	/**对讲*/
	private int funTalk = 100;
	/**云台*/
	private int funPtz = 100;
	/**聚焦*/
	private int funFocus = 100;
	/**变焦*/
	private int funZoom = 100;
	/**光圈*/
	private int funAperture = 100;
	/**回放*/
	private int funReplay = 100;
	/**布防预案*/
	private int funWarnPlan = 100;
	/**录像预案*/
	private int funRecPlan = 100;
	/**视频*/
	private int funVideo = 100;
	/**音频*/
	private int funAudio = 100;
	private ImageView imageView_VideoControlActivity_playback_horizons;
	private ImageView imageView_VideoControlActivity_quality_horizons;
	private ImageView imageView_VideoControlActivity_protection_horizons;
	private ImageView imageView_VideoControlActivity_flip_horizons;
	private ImageView imageView_VideoControlActivity_voice_horizons,imageView_VideoControlActivity_voice_horizons_open;
	private ImageView imageView_VideoControlActivity_talk_horizons;
	private ImageView imageView_VideoControlActivity_yuntai_horizons;
	private TextView textView_video_titlebar_titles;
	private ImageView imageView_video_titlebar_lefts;
	private ImageView imageView_video_yun_lefts;
	private ImageView controlTitleImage;
	private Context mContext;
	private boolean isShowSurface = true;
	private boolean isShowYunTai;
	private boolean isShowTalk;
	private ImageView imageView_VideoControlActivity_quality_horizons_puqing,imageView_VideoControlActivity_quality_horizons_gaoqing;
	private ImageView imageView_VideoControlActivity_quality_horizons_chaoqing;
	private RelativeLayout relative_bottom_talk;
	private LinearLayout yuntai_layout_visibilitys;
	private VideoPlayer videoPlayer;
	private RelativeLayout linear_videoctrl_tops;
	private LinearLayout bright_video_linear_layouts;
	private RelativeLayout evmevex_relative_qualitys;
	private RelativeLayout evmevex_relative_fanzhuans;
	private RelativeLayout rlBuFang;
	private String deviceID;
	private boolean isDefense;
	private int current;
	private EvmevexResolutionAdapter resolutionAdapter;
	private SurfaceFlipper video_ctrl_surfaceFlipper;
	private boolean isConnectDevice = false;
	private ImageView mEvmevexBtnMore;
	private SharedPreferences sharePreferencesGlobel;
	private RelativeLayout evmevex_relative_presets;
	private LinearLayout evmevex_linear_save_linears;
	private RelativeLayout evmevexRelativiYunTai;
	private RelativeLayout evmevexRelativiHuazhi;
	private RelativeLayout evmevexRelativiTalk;
	private RelativeLayout evmevexRelativiBufang;
	private RelativeLayout evmevexRelativiReturn;
	private RelativeLayout evmevexRelativiCamera;
	private RelativeLayout evmevexRelativiFanzhuan;
	private RelativeLayout evmevexRelativiSound;
	/**
	 * Counts the buttons hidden by the role-ability message. One blank placeholder is added for
	 * each.
	 */
	private int evmevexRoleAbilityCount = 0;
	private boolean isSetPreSet = false;

	/** 控制面板标题计时器 */
	private static ControlTitleTimer controlTimer = null;

	/**
	 * Static nested class, so the handler holds no implicit reference to the activity; the
	 * WeakReference lets the activity be collected while messages are still queued.
	 */
	static class VideoCtrlHandler extends Handler {
		WeakReference<EvmevexVideoControlActivity> mActivity;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case below dereferences theActivity, so messages are expected only while the
			// activity is still reachable.
			EvmevexVideoControlActivity theActivity = mActivity.get();
			String msgInfo = null;
			switch (msg.what) {
			case 4096: // 能力集
				// When the "isGlobel" preference is true, device ability reports are ignored and
				// the fields keep their current values.
				boolean isGlobel = theActivity.sharePreferencesGlobel.getBoolean("isGlobel", false);
				if(!isGlobel){
					try {
						msgInfo = msg.obj.toString();
						if (null != msgInfo) {
							// The report is semicolon-separated integers indexed from 0. For
							// example, "1;1;0;1;0;0;0;1;0;1;0;1;1" sets funVenc=1, funFlip=1,
							// funTalk=0, funPtz=1 and funReplay=1. Position 8 is not read. The
							// report needs at least 13 fields.
							String[] ability = msgInfo.split(";");
							// A non-numeric field stops parsing at that point. Fields assigned
							// before it keep their new values and later ones keep their old
							// values.
							theActivity.funVenc = Integer.valueOf(ability[0]);
							theActivity.funFlip = Integer.valueOf(ability[1]);
							theActivity.funTalk = Integer.valueOf(ability[2]);
							theActivity.funPtz = Integer.valueOf(ability[3]);
							theActivity.funFocus = Integer.valueOf(ability[4]);
							theActivity.funZoom = Integer.valueOf(ability[5]);
							theActivity.funAperture = Integer.valueOf(ability[6]);
							theActivity.funReplay = Integer.valueOf(ability[7]);
							theActivity.funWarnPlan = Integer.valueOf(ability[9]);
							theActivity.funRecPlan = Integer.valueOf(ability[10]);
							theActivity.funVideo = Integer.valueOf(ability[11]);
							theActivity.funAudio = Integer.valueOf(ability[12]);
							
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				break;
			case 4097: // MODULE和QUALITY应答
				try {
					msgInfo = msg.obj.toString();
					if (theActivity.quality_list != null) {
						// The list is cleared before parsing. A malformed reply therefore leaves
						// it empty or partly filled, not holding the previous values.
						theActivity.quality_list.clear();
					}
					if (msgInfo != null) {
						// 当前画质值:所有画质值（以;分隔）
						String[] ret = msgInfo.split(":");
						int cur = Integer.valueOf(ret[0]);
						theActivity.current = cur;
						if (EvmevexConfigUtil.getBooleanFromProperties(theActivity.mContext, "setting.properties", "isChangeQuality")) {
							// Values 1 to 4 select exactly one of the four quality icons. Any
							// other value leaves the icons unchanged, but current is still
							// updated.
							if(cur==1){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
							}else if(cur==2){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
							}else if (cur==3) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
							}else if (cur==4) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.VISIBLE);
							}
						}else{
							if(cur==1){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
							}else if(cur==2){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
							}else if (cur==3) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
							}else if (cur==4) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.VISIBLE);
							}
							
						}
						
						// A reply without ':' has no ret[1]. Each value after the colon must parse
						// as an integer.
						String qualityValues[] = ret[1].split(";");
						for (String value : qualityValues) {
							theActivity.quality_list.add(Integer.valueOf(value));
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case 4098: // 回控件应答
				try {
					String moduleQuality = null;
					// This local shadows the static field module, so the field is not updated
					// here.
					int module = Integer.valueOf(msg.obj.toString());
					// -1 means the quality change failed. In that case current and the icons stay
					// as they were.
					if((-1) != module){
						//1:普清  2:标清  3:高清  4:超清
						if (EvmevexConfigUtil.getBooleanFromProperties(theActivity.mContext, "setting.properties", "isChangeQuality")) {
							if(module==1){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
								moduleQuality = "普清";
							}else if(module==2){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
								moduleQuality = "标清";
							}else if (module==3) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
								moduleQuality = "高清";
							}else if (module==4) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.VISIBLE);
								moduleQuality = "超清";
							}
						}else{
							if(module==1){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
								moduleQuality = "普清";
							}else if(module==2){
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
								moduleQuality = "标清";
							}else if (module==3) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.VISIBLE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
								moduleQuality = "高清";
							}else if (module==4) {
								theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
								theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.VISIBLE);
								moduleQuality = "超清";
							}
							
						}
						// toastMessage is static and must already be set before this reply
						// arrives.
						toastMessage.ToastShow(theActivity, ((ViewGroup) theActivity.findViewById(R.id.toast_layout)), "画质切换完成", "当前画质  【  "+moduleQuality + "  】 ");
						// current is updated only after the change is confirmed. The adapter is
						// then refreshed so the quality list redraws with the new selection.
						theActivity.current = module;
						if(theActivity.resolutionAdapter != null){
							theActivity.resolutionAdapter.notifyDataSetChanged();
						}
					}else{
						theActivity.toastInfo("画质设置失败");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case 4099: // 布防应答
			    msgInfo = msg.obj.toString();
			    if (null != msgInfo) {
                    // "0" is disarmed and "1" is armed. Any other string leaves the state and
                    // views unchanged. setVisibility(8) is View.GONE.
                    if ("0".equals(msgInfo)) {
                        theActivity.isDefense = false;
                        theActivity.rlBuFang.setVisibility(8);
                        theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
                    } else if ("1".equals(msgInfo)) {
                        theActivity.isDefense = true;
                        theActivity.rlBuFang.setVisibility(View.VISIBLE);
                        theActivity.textView_video_titlebar_titles.setVisibility(8);
                    }
				}
			    break;
			case 4100: // 布防
			    // This toggles arming, requesting state 0 when armed and 1 when disarmed.
			    // isDefense is not changed here; it changes only when the reply arrives under
			    // 4104.
			    if(theActivity.isDefense){
			    	// Only a device reporting funWarnPlan == 1 gets the request. Otherwise the
			    	// title bar and right-hand bar are restored and a toast explains why.
			    	if( 1 == theActivity.funWarnPlan){
			    		theActivity.mVideoCtrlManager.setDefenseState(theActivity.deviceID, 0);
			    	}else{
			    		theActivity.imageView_VideoControlActivity_protection_horizons.setFocusable(false);
					    theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
					    theActivity.rlBuFang.setVisibility(View.GONE);
					    theActivity.bright_video_linear_layouts.setVisibility(View.VISIBLE);
					    boolean flagYouXi = EvmevexConfigUtil.getBooleanFromProperties(
								theActivity.mContext, "setting.properties", "isYouXiWatchVideo");
						if(flagYouXi){
							theActivity.imageView_video_titlebar_lefts.setVisibility(View.GONE);
						}else{
							theActivity.imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
						}
					    theActivity.toastInfo("监控设备不支持布防功能");
			    	}
			    }else{
			    	if( 1 == theActivity.funWarnPlan){
			    			toastMessage.ToastSingleShow(theActivity.mContext, null, "正在开启布防...");
			    			theActivity.mVideoCtrlManager.setDefenseState(theActivity.deviceID, 1);
			    	}else{
			    		theActivity.imageView_VideoControlActivity_protection_horizons.setFocusable(false);
					    theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
					    theActivity.rlBuFang.setVisibility(View.GONE);
					    theActivity.bright_video_linear_layouts.setVisibility(View.VISIBLE);
					    boolean flagYouXi = EvmevexConfigUtil.getBooleanFromProperties(
								theActivity.mContext, "setting.properties", "isYouXiWatchVideo");
						if(flagYouXi){
							theActivity.imageView_video_titlebar_lefts.setVisibility(View.GONE);
						}else{
							theActivity.imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
						}
					    theActivity.toastInfo("监控设备不支持撤防功能");
			    	}
			    	
			    }
				break;
			case 4101: // 画质
			    if(1 == theActivity.funVenc){
					// The popup lists whatever the last 4097 reply stored. It is empty if no reply
					// has arrived yet.
					theActivity.showPopupWindow(theActivity.evmevex_relative_qualitys,
			    			theActivity.quality_list);
				}else{
					theActivity.imageView_VideoControlActivity_quality_horizons.setFocusable(false);
			    	theActivity.toastInfo("监控设备不支持画质功能");
				}
				break;
			case 4102: // 对讲 
				// Talk and PTZ both respond only while the control surface is showing. The
				// control-panel message sets isShowSurface to false whenever it hides the panel or
				// a PTZ or talk layout is visible.
				if(theActivity.isShowSurface){
				    if(theActivity.isDefense){
					   theActivity.rlBuFang.setVisibility(View.GONE);
				    }
				   // Talk needs funTalk == 1 plus either allAbility == 0 or ptzTalk == 5.
				   if((1 == theActivity.funTalk && theActivity.allAbility==0)
							   ||(1 == theActivity.funTalk && 5 == theActivity.ptzTalk)){
					 theActivity.isShowTalk = true;
					 toastMessage.ToastSingleShow(theActivity, null, "正在开启对讲...");
					 theActivity.video_ctrl_surfaceFlipper.setSlideState(1);
					 if(null != theActivity.videoPlayer && null != theActivity.videoPlayer.getQYView()){
							// Live audio is switched off before talk starts.
							theActivity.videoPlayer.getQYView().CtrlAudio(false);
							theActivity.talkFunction();
					 }
					 // Locks on this handler instance, not on the activity. RecordThread.isRun is
					 // set while holding the lock.
					 synchronized (this) {
					      if(null != theActivity.qyViewTalk){
							 theActivity.qyViewTalk.CtrlTalk(false);
					      }
					     RecordThread.isRun = true;
					 }
				   }else{
					    theActivity.imageView_VideoControlActivity_talk_horizons.setFocusable(false);
						toastMessage.ToastSingleShow(theActivity, null, "监控设备不支持对讲功能");
				   }
				   
				}
				break;
			case 1052946: // 预置点
					theActivity.showPopupWindowPreSet(theActivity.evmevex_relative_presets);
					break;
			case 4118: // 显示更多按钮
					theActivity.mEvmevexBtnMore.setVisibility(View.VISIBLE);
					break;
			case 4117: // 更多
					 theActivity.mEvmevexBtnMore.setVisibility(View.GONE);
					 // The "more" button is hidden while its popup is open. Message 4118 shows it
					 // again.
					 theActivity.showPopuWindowMore();
					 break;
			case 4103: // 云台
			    if(theActivity.isShowSurface){
			    	    Log.e("VideoCtrl", theActivity.funPtz+";"+theActivity.allPtz);
					    // && binds tighter than ||, so this reads (funPtz == 1 && allPtz == 1) ||
					    // (funPtz == 1 && allAbility == 0).
					    if(1 == theActivity.funPtz && 1 == theActivity.allPtz
					    ||1 == theActivity.funPtz && theActivity.allAbility ==0){
							theActivity.video_ctrl_surfaceFlipper.setSlideState(2);
							theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
							theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
							theActivity.imageView_video_titlebar_lefts.setVisibility(View.GONE);
							// With a preset being set, the "more" button is hidden. The save bar
							// is shown only when "isYouXiWatchVideo" is on; with no preset, that
							// bar is hidden.
							if(theActivity.isSetPreSet){
								theActivity.mEvmevexBtnMore.setVisibility(View.GONE);
								boolean flagYouXi = EvmevexConfigUtil.getBooleanFromProperties(
										theActivity.mContext, "setting.properties", "isYouXiWatchVideo");
								if(flagYouXi){
									theActivity.evmevex_linear_save_linears.setVisibility(View.VISIBLE);
								}
							}else{
								theActivity.mEvmevexBtnMore.setVisibility(View.VISIBLE);
								boolean flagYouXi = EvmevexConfigUtil.getBooleanFromProperties(
										theActivity.mContext, "setting.properties", "isYouXiWatchVideo");
								if(flagYouXi){
									theActivity.evmevex_linear_save_linears.setVisibility(View.GONE);
								}
							}
							theActivity.imageView_video_yun_lefts.setVisibility(View.VISIBLE);
							if(theActivity.isDefense){
							    theActivity.rlBuFang.setVisibility(View.GONE);
							}
							theActivity.isShowYunTai = true;
							// Global flag, so it stays set for other screens after this activity
							// leaves PTZ mode.
							VideoConstant.FLAG_YUN_CHANNEL = true;
							theActivity.controlTitleImage.setVisibility(View.VISIBLE);
							// controlTimer is static and must have been created before PTZ mode is
							// entered.
							controlTimer.start();
						 }else{
							 theActivity.imageView_VideoControlActivity_yuntai_horizons
							 .setFocusable(false);
							 theActivity.toastInfo("监控设备不支持云台功能");
						 }
				}
				break;
			case 4104: // 布防设置应答
				msgInfo = msg.obj.toString();
				if (null != msgInfo) {
					// "-1" means the request failed. The failure text depends on isDefense, which
					// still holds the state from before the request.
					if (!"-1".equals(msgInfo)) {
						if ("0".equals(msgInfo)) {
							theActivity.isDefense = false;
							toastMessage.ToastSingleShow(theActivity, null, "已撤防");
						} else if ("1".equals(msgInfo)) {
							theActivity.isDefense = true;
							theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
							theActivity.rlBuFang.setVisibility(View.VISIBLE);
							toastMessage.ToastSingleShow(theActivity, null, "布防开启成功");
						}
					} else if (theActivity.isDefense) {
						toastMessage.ToastSingleShow(theActivity, null, "撤防失败");
					} else {
						toastMessage.ToastSingleShow(theActivity, null, "布防开启失败");
					}
				}
				// Whatever the reply, the defence badge and title are re-synced from isDefense.
				// The right-hand bar and back button are restored as well.
				if (theActivity.isDefense) {
					theActivity.rlBuFang.setVisibility(View.VISIBLE);
					theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
				} else {
					theActivity.rlBuFang.setVisibility(View.GONE);
					theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
				}
				theActivity.bright_video_linear_layouts.setVisibility(View.VISIBLE);
				if (EvmevexConfigUtil.getBooleanFromProperties(
						theActivity.mContext, "setting.properties", "isYouXiWatchVideo")) {
					theActivity.imageView_video_titlebar_lefts.setVisibility(View.GONE);
				} else {
					theActivity.imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
				}
				break;
			case 4120: // 普清
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
				break;
			case 4128: // 高清
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
				break;
			case 4129:
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.VISIBLE);
				break;
			case 4130: // 标清
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
				break;
			case 4121: // 控制面板
				// This reads the configuration with the activity itself as the context, unlike the
				// other cases, which use mContext.
				boolean flag = EvmevexConfigUtil.getBooleanFromProperties(
						theActivity, "setting.properties",
						"isShowVideoControlBottom");
				if (flag) {
					// While PTZ is active, a tap only shows a toast and the panel is not toggled.
					if (theActivity.isShowYunTai) {
						toastMessage.ToastSingleShow(theActivity, null, "云台操控中");
					} else if (theActivity.isShowTalk) {
						// While talk is active, this leaves the switch at once, so the "isGlobel"
						// check below is skipped too.
						break;
					} else {
						if(theActivity.linear_videoctrl_tops.getVisibility()==View.VISIBLE){
							theActivity.linear_videoctrl_tops.setVisibility(View.GONE);
							theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
							// With no device connected, both the title and the defence badge are
							// hidden whichever way the panel toggles.
							if(theActivity.isConnectDevice){
								if(theActivity.isDefense){
									theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
									theActivity.rlBuFang.setVisibility(View.VISIBLE);
							    }else{
									theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
									theActivity.rlBuFang.setVisibility(View.GONE);
							    }
							}else{
								theActivity.rlBuFang.setVisibility(View.GONE);
								theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
							}
							theActivity.isShowSurface = false;
						}else{
							theActivity.linear_videoctrl_tops.setVisibility(View.VISIBLE);
							theActivity.bright_video_linear_layouts.setVisibility(View.VISIBLE);
							theActivity.bright_video_linear_layouts.setVisibility(View.VISIBLE);
							if(theActivity.isConnectDevice){
								if(theActivity.isDefense){
									theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
									theActivity.rlBuFang.setVisibility(View.VISIBLE);
							    }else{
									theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
									theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
							    }
							}else{
								theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
								theActivity.rlBuFang.setVisibility(View.GONE);
							}
							theActivity.isShowSurface = true;
						}
						// An open PTZ or talk layout always wins: the right-hand bar stays hidden
						// and isShowSurface is false.
						if (theActivity.yuntai_layout_visibilitys
								.getVisibility() == View.VISIBLE
								|| theActivity.relative_bottom_talk
										.getVisibility() == View.VISIBLE) {
							theActivity.bright_video_linear_layouts
									.setVisibility(View.GONE);
							theActivity.isShowSurface = false;
						}
					}
					// With "isGlobel" set, the right-hand bar is always hidden after a toggle.
					if(theActivity.sharePreferencesGlobel.getBoolean("isGlobel", false)){
						theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
						theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
					}
				} else {
					// When "isShowVideoControlBottom" is off, the right-hand bar is always hidden
					// and the panel never toggles.
					theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
				}
				break;
			case 4115: // 翻转
			    if(1 == theActivity.funFlip){
			    	theActivity.showPopupWindowFlip(theActivity.evmevex_relative_fanzhuans);
			    }else{
			    	theActivity.imageView_VideoControlActivity_flip_horizons.setFocusable(false);
			    	toastMessage.ToastSingleShow(theActivity, null, "监控设备不支持翻转功能");
			    }
				
				break;
			case 4114: // 拍照
				theActivity.clickScreenShot(theActivity.videoPlayer);
				break;
			case 4113: // 回放 
			    if(1 == theActivity.funReplay){
			       theActivity.playBack();
			    }else{
			    	theActivity.imageView_VideoControlActivity_playback_horizons.setFocusable(false);
			    	toastMessage.ToastSingleShow(theActivity, null, "监控设备不支持回放功能");
			    }
				break;
			case 4116: // 声音开关
				// The flag and icons change only when a player and its view exist. Without a
				// player, nothing changes, so the flag and icons keep matching the audio that was
				// actually set.
				if (audioSwitch) {
					if(null != theActivity.videoPlayer
							&&  null != theActivity.videoPlayer.getQYView()){
						audioSwitch = false;
					    theActivity.videoPlayer.getQYView().CtrlAudio(false);
					    theActivity.imageView_VideoControlActivity_voice_horizons.setVisibility(View.VISIBLE);
					    theActivity.imageView_VideoControlActivity_voice_horizons_open.setVisibility(View.GONE);
					}
					
				} else {
					if(null != theActivity.videoPlayer
							&&  null != theActivity.videoPlayer.getQYView()){
						audioSwitch = true;
					    theActivity.videoPlayer.getQYView().CtrlAudio(true);
					    theActivity.imageView_VideoControlActivity_voice_horizons.setVisibility(View.GONE);
					    theActivity.imageView_VideoControlActivity_voice_horizons_open.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 4119: // 按角色能力显示控制按钮
				 // A role value of "0" hides the button and counts it. "1" shows it. Any other
				 // value leaves the button as it was.
				 boolean roleAbilityYt = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getYuntaiAbility());
				 if(roleAbilityYt){
					 theActivity.evmevexRelativiYunTai.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getYuntaiAbility())) {
						 theActivity.evmevexRelativiYunTai.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilityFbl = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getFenbianlvAbility());
				 if(roleAbilityFbl){
					 theActivity.evmevexRelativiHuazhi.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getFenbianlvAbility())) {
						 theActivity.evmevexRelativiHuazhi.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilityTalk = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getTalkAbility());
				 if(roleAbilityTalk){
					 theActivity.evmevexRelativiTalk.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getTalkAbility())) {
						 theActivity.evmevexRelativiTalk.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilityBuFang = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getEventAbility());
				 if(roleAbilityBuFang){
					 theActivity.evmevexRelativiBufang.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getEventAbility())) {
						 theActivity.evmevexRelativiBufang.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilityFh = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getReturnAbility());
				 if(roleAbilityFh){
					 theActivity.evmevexRelativiReturn.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getReturnAbility())) {
						 theActivity.evmevexRelativiReturn.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilityJt = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getJietuAbility());
				 if(roleAbilityJt){
					 theActivity.evmevexRelativiCamera.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getJietuAbility())) {
						 theActivity.evmevexRelativiCamera.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilityFz = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getFanzhuanAbility());
				 if(roleAbilityFz){
					 theActivity.evmevexRelativiFanzhuan.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getFanzhuanAbility())) {
						 theActivity.evmevexRelativiFanzhuan.setVisibility(View.VISIBLE);
					 }
				 }
				 boolean roleAbilitySd = "0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getSoundAbility());
				 if(roleAbilitySd){
					 theActivity.evmevexRelativiSound.setVisibility(View.GONE);
					 theActivity.evmevexRoleAbilityCount ++;
				 }else{
					 if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getSoundAbility())) {
						 theActivity.evmevexRelativiSound.setVisibility(View.VISIBLE);
					 }
				 }
				 // 为每个隐藏的按钮补一个空白占位
				 for (int i = 0; i < theActivity.evmevexRoleAbilityCount; i++) {
					 // Each placeholder takes layout weight 2, standing in for a hidden button so
					 // the remaining buttons keep their spacing in the right-hand bar.
					 LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		                     LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
					 RelativeLayout rl = new RelativeLayout(theActivity);
					 rl.setBackgroundDrawable(new BitmapDrawable());
					 rl.setLayoutParams(ll);
					 theActivity.bright_video_linear_layouts.addView(rl);
				}
				 break;
			}
		}

	}
}
