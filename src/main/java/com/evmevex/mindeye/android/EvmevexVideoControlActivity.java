/*
 * Plays one camera's live stream in a full-screen activity, with controls for pan/tilt and lens
 * moves, talk-back, arming, quality, flip, playback, screenshots and sound. The inner VideoPlayer
 * opens a QYView from the application session on one of two alternating SurfaceViews. Its
 * successful connect posts WATCH_LINK_SUCCESS, which starts the device queries, the network watch
 * and an optional viewing countdown. mainUpdateUiHandler applies layout, loading and timer
 * updates, including messages posted from Timer threads, while VideoCtrlHandler handles button
 * requests and device replies gated by ability codes. onResume opens the stream; onPause closes it
 * and cancels the bitrate, network, retry and countdown timers.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;
import com.evmevex.audio.AudioPlay;
import com.evmevex.mindeye.android.DB.EvmevexScreencapDBManger;
import com.evmevex.mindeye.android.adapter.EvmevexResolutionAdapter;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.custom.view.ControlTitleDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper.IOnSurfaceFlipperListener;
import com.evmevex.mindeye.android.sharepreference.EvmevexMyShared;
import com.evmevex.mindeye.android.utils.EvmevexAndroidEnv;
import com.evmevex.mindeye.android.utils.EvmevexBitmapUtil;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexTimeUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.videoplayer.EvmevexVideoCtrlManager;
import com.evmevex.mindeye.android.videoplayer.EvmevexYunTaiCtrl;
import com.evmevex.mindeye.android.view.EvmevexNetworkStateService;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexSoundMeter;
import com.evmevex.mindeye.android.view.EvmevexToastDialog;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYView.OnCtrlPTZ;
import com.evmevex.qysdk.QYViewDelegate;
import com.evmevex.util.RecordThread;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *    功能描述:     Evmevex 视频监控
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity implements View.OnTouchListener,
		View.OnClickListener, SurfaceFlipper.IOnSurfaceFlipperListener {

	/**
	 * Loaded and started in initBottom so the spinner turns during the first load. Messages 8 and
	 * 10 restart it; a successful connect or a load failure clears it.
	 */
	private Animation animation1;// 转动加载动画
	/**
	 * Starts as the "deviceName" intent extra and is replaced by the node name on every channel
	 * switch. It is shown in the channel dialog after a connect and in the top bar while the
	 * stream is down.
	 */
	private String deviceName;
	/**
	 * Id of the camera now selected. It goes to every EvmevexVideoCtrlManager query and to
	 * Long.valueOf in CreateView and CreateTalkHandle, so it must parse as a long there. Device
	 * up/down messages are matched against it.
	 */
	private String deviceID;
	private RelativeLayout linear_videoctrl_tops;/** 窗体顶部导航布局1 */
	/**
	 * surfaceView1 and surfaceView2 take turns: surface_position 0 selects this one and 1 selects
	 * surfaceView2, so a channel switch draws the new stream on the other surface.
	 */
	private SurfaceView surfaceView1 ;
	private SurfaceView surfaceView2 ;

	private SurfaceFlipper video_ctrl_surfaceFlipper;// 预览背景
	private ImageView mEvmevexBtnMore;
	private ImageView evmevexLoadImage1;
	private ImageView mImageLoadingFail1;
	private TextView evmevexLoadText1;
	/**
	 * The single live player. It is set to null after a device-down message, in onPause and when
	 * the viewing time runs out, so every user of it checks for null first.
	 */
	private VideoPlayer videoPlayer;// 播放器

	/**
	 * Static so the static VideoCtrlHandler can show toasts through it. It is created anew in
	 * initBottom on each onCreate.
	 */
	private static EvmevexToastMessage toastMessage;
	/**
	 * Lock held around qyViewWatchVideo in onResume, on a device-up message and on both channel
	 * switches, so those reopenings do not interleave.
	 */
	public static final Object object2 = new Object();
	/**
	 * Static, so the speaker choice outlives this activity instance; initView reads it to pick the
	 * muted or open speaker icon. CODE_SOUND_CHANGE flips it only while a player view exists.
	 */
	private static boolean audioSwitch = false;
	/**
	 * Always 0 or 1. It picks the surface for the next player and whether the loading message is
	 * 10 or 8. OnShowNext and OnShowPre flip it with wrap-around.
	 */
	private int surface_position;
	private ImageView evmevexTalkBack;
	private LinearLayout bright_video_linear_layouts;
	// 主页面ui更新的handler类
	private Handler mainUpdateUiHandler;
	/**
	 * The activity itself, kept for dialogs, toasts and property lookups from inner classes.
	 */
	private Context mContext;
	/**
	 * Preferences file "ISGLOBEL". Its "isGlobel" flag hides the bottom bar, skips the ability
	 * reply and forces stream audio on after a connect.
	 */
	private SharedPreferences sharePreferencesGlobel;
	/**
	 * Shows hh:mm:ss during a talk. Message 28 advances it and message 29 resets it to zeros.
	 */
	private TextView evmevexTalkingTime;
	
	/**
	 * Bottom bar with the hold-to-talk button. It is shown once talk-back connects and hidden when
	 * talk ends.
	 */
	private RelativeLayout relative_bottom_talk;
	private RelativeLayout rlTalking;
	/**
	 * Title-area layout shown instead of the bitrate title while the device is armed.
	 */
	private RelativeLayout rlBuFang;
	private TextView textView_video_titlebar_titles;// 标题栏
	
	private TextView evmevexDeviceName;
	
	
	private LinearLayout evmevexTopLayoutDeviceName;
	/**
	 * Second bitrate label, filled by message 5 together with the title text and reset to zero on
	 * channel switches and when viewing time ends.
	 */
	private TextView evmevex_tv_flow_bufangs;

	private ImageView imageView_video_titlebar_lefts;// 返回按钮
	
	/**对讲时间文本*/
	private String s1,m1,h1;
	/**
	 * s, m and h are the talk clock's seconds, minutes and hours. Message 28 advances them and
	 * stopTalkTimer resets all three to 0.
	 */
	private int s = 0;  
	private int m = 0;  
	private int h = 0; 
	//构建Dialog
	private EvmevexToastDialog.Builder builder;
	/**
	 * Channel-name dialog. Each successful connect dismisses the old one, builds a new one from
	 * builder and lets deviceDialogTimer close it.
	 */
	private EvmevexToastDialog deviceDialog;
	
	/**
	 * Intent extra. onResume treats anything but "no", including null, as the alarm entry and uses
	 * slide state 3. The back paths use state 3 only for "yes".
	 */
	private String alarmId;
	/**
	 * Back button of the portrait PTZ view. It is shown when PTZ mode starts and hidden by every
	 * path that leaves it.
	 */
	private ImageView imageView_video_yun_lefts;// 播放云台控制按钮
	private LinearLayout yuntai_layout_visibilitys;// 云
	/**
	 * controlIvLeft to controlIvBottom are the four direction arrows. The PTZ direction messages
	 * show just one of them while a command runs.
	 */
	private ImageView controlIvLeft;
	private ImageView controlIvRight;
	private ImageView controlIvTop;
	private ImageView controlIvBottom;
	/**
	 * Set by CODE_SHOW_YUNTAI. The back key, message 25, YUNTAI_CONTROL_BACK and a new connect
	 * each clear it. A tap on the video during PTZ mode only shows a toast.
	 */
	private boolean isShowYunTai;/**是否显示云台全屏显示*/
	/**
	 * True only after StartConnect reports success and false after a failed connect or message 26.
	 * While false, the four PTZ direction messages hide the overlay and send no command.
	 */
	private boolean isConnectDevice = false;
	
	/**
	 * Created in initBottom with a one-second span; started after each connect to close
	 * deviceDialog.
	 */
	private DeviceDialogTimer deviceDialogTimer;
	
	private EvmevexCToast mCToast;
	
	/**是否正在对讲*/
	private boolean isShowTalk = false;
	
	private TextView watch_time_arera_texts;
	/**
	 * Armed state of the current device, set by the CODE_GET_DEFENSE_STATE and 4104 replies. Many
	 * layout paths read it to choose between the armed bar and the bitrate title.
	 */
	private boolean isDefense;
	
	/**
	 * Replaced in onResume by the parent's entry in EvmevexMindeyeApplication.nodeMap, which is
	 * null when parentId has no entry. Slide states and channel switching read its size.
	 */
	private List<EvmevexNodeInfo> nodeList =  new ArrayList<EvmevexNodeInfo>();
    /**
     * Static two-second timer that hides the PTZ hint image. It is recreated in initBottom and
     * started by CODE_SHOW_YUNTAI and message 24.
     */
    private static ControlTitleTimer controlTimer = null;
	private PopupWindow popupWindowMore;
	private LinearLayout evmevex_linear_save_linears,linear_watch_linears;
	private ImageView imageview_watch_imageviews;// 横屏切换图片
	private TextView text_watch_texts;
	private RelativeLayout relative_watch_relatives; //返回关闭按钮是否显示
	/**
	 * bitRateC is the whole KB/s and bitRateB the first decimal digit of the rate shown by message
	 * 5.
	 */
	private long bitRateB,bitRateC;
	/**
	 * Separate QYView used only for talk-back. talkFunction replaces it; onStop, the talk back
	 * button and a reconnect during talk release it and set it to null.
	 */
	private QYView qyViewTalk;
	
	/**
	 * True while a viewing countdown runs. WATCH_TIME_LENGTH messages are ignored while it is
	 * false, and stopWatchTimer clears it first.
	 */
	private boolean isTimeTag = false;
	/**
	 * Remaining seconds of limited viewing, decremented by message WATCH_TIME_LENGTH.
	 */
	private long watchTimeSecond;
	/**
	 * Written by message 27, message 31 and the network watch task. It picks the network-error
	 * text over the loading or failure text.
	 */
	private boolean isNetConnet = true;
    private ImageView imageView_VideoControlActivity_quality_horizons;// 播放画质按钮
    private ImageView imageView_VideoControlActivity_quality_horizons_puqing;// 普清
    private ImageView imageView_VideoControlActivity_quality_horizons_gaoqing;// 高清
    private ImageView imageView_VideoControlActivity_quality_horizons_chaoqing;// 超清

    private ImageView imageView_VideoControlActivity_yuntai_horizons;// 横屏的云台
    private ImageView imageView_VideoControlActivity_talk_horizons;// 横屏对讲的按钮
    private ImageView imageView_VideoControlActivity_protection_horizons;// 横屏防护按钮
    private ImageView imageView_VideoControlActivity_playback_horizons;// 横屏回放的按钮
    private ImageView imageView_VideoControlActivity_screenshot_horizons;// 横屏截屏的按钮
    private ImageView imageView_VideoControlActivity_flip_horizons;// 横屏全屏的按钮

    private ImageView imageView_VideoControlActivity_backs;
    private ImageView imageView_VideoControlActivity_presets;
    private ImageView evmevex_imageView_save_images;

    private ImageView imageView_VideoControlActivity_voice_horizons;// 关闭默认
    private ImageView imageView_VideoControlActivity_voice_horizons_open;// 开启声音
	private ImageView talk_bottom_ivs;// 横屏对讲按钮
	private TextView mTextProgress;

	/**
	 * Created with the field initializers, so init can already post CODE_ROLE_ABILITY to it during
	 * onCreate.
	 */
	private Handler videoCtrlHandler = new VideoCtrlHandler(this);

	/**
	 * Created anew on every successful connect by initData. The channel switches send queries only
	 * after it exists, and the popups call setQuality and setFlip on it.
	 */
	private EvmevexVideoCtrlManager mVideoCtrlManager;
	/**
	 * Created in init and not replaced; stopRecordAudio calls stop on it without a null check, so
	 * init must run before any recording starts.
	 */
	private EvmevexSoundMeter soundMeter;
	/**
	 * Bitrate timer created in onResume and cancelled in onPause. It posts message 5 once a
	 * second.
	 */
	private Timer timer;
	/**
	 * Decoded in onResume and recycled and set to null in onPause. While it is null, drawCallBack
	 * decodes the resource again on every draw.
	 */
	private Bitmap videoBmpBackGround;
	/**
	 * Id passed to each new VideoPlayer and used to name the thumbnail file. qyViewWatchVideo
	 * copies deviceID into it only after closing an existing player, so the closing player's
	 * thumbnail is still named after the old device.
	 */
	private String saveDeviceID;

	/**
	 * Ability codes of the current device, from the intent or the selected node, turned into flags
	 * by flingAbility.
	 */
	private int[] remoteAbility;

	/**
	 * Read from the "userInfo" preferences, empty when missing, and sent with each watch-time
	 * record request.
	 */
	private String openId;

	/** 文件夹名称: 根目录/截图/列表缩略图 */
	public static final String FirstFolder = "mindeye";
	public static final String SecondFolder = "screenshot";
	public static final String SecondFolder2 = "thumbnail";

    /**
     * Resolved once, when the class loads, from the external storage root plus the folder name.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + File.separator + FirstFolder + File.separator;
	/**
	 * Folder for per-device thumbnails written by saveScreenshot; Second_PATH below holds the
	 * user's screenshots.
	 */
	public static final String Second_PATH2 = ALBUM_PATH + SecondFolder2 + File.separator;
    private static final String Second_PATH = ALBUM_PATH + SecondFolder + File.separator;
	/**
	 * Request URL for the watch-time record calls: flag 0 when a stream connects, flag 1 when it
	 * closes or the screen pauses.
	 */
	private String startEndRecord_path = "";
	/**
	 * Anchor layout for the "more" popup, which is shown at its right edge.
	 */
	private RelativeLayout relative_bg_video;

	private TextView talk_bottom_tvs;
	private ImageView evmevexTiaojiaoDecrease,
			evmevexTiaojiaoIncrease, evmevexGuangquanDecrease,
			evmevexGuangquanIncrease, evmevexBianbeiDecrease,
			evmevexBianbeiIncrease, controlTitleImage;
	private ControlTitleDialog controlTitleDialog;
	private EvmevexToastDialog toastDialog;
    private RelativeLayout evmevexRelativiHuazhi, evmevexRelativiYunTai,
            evmevexRelativiTalk, evmevexRelativiBufang,
            evmevexRelativiReturn, evmevexRelativiFanzhuan,
            evmevexRelativiCamera, evmevexRelativiSound,
            evmevex_relative_backs, evmevex_relative_fanzhuans,
            evmevex_relative_qualitys, evmevex_relative_presets;

    /**
     * screenWidth and screenHeight come from the default display at setup. Popup heights are
     * fractions of screenHeight.
     */
    private int screenWidth;// 屏幕宽度
    private int screenHeight;// 屏幕高度
	/**
	 * One-second timer that hides the zoom-decrease highlight when it ends.
	 */
	private MoreBgTimer moreBgTimer;

    /* TalkTime */
    private TalkTimer talkTimer = null;

    /* buFangTimer */
    private BuFangTimer buFangTimer = null;
	/**
	 * Position of deviceID in the parent's index list, or -1 when the id is missing. A channel
	 * switch then moves from -1 to 0 going forward, or wraps to the last node going back.
	 */
	private int index;
	
	/**
	 * Static handlers set by other screens. After a thumbnail is saved, the first is sent what 1
	 * and the second what 2; either may be null and is then skipped.
	 */
	private static Handler orgnizationHandler,
			videoHandler;
	/**
	 * The flip dialog and its two check boxes are read by the dialog's confirm and cancel buttons
	 * in onClick.
	 */
	private AlertDialog customAlertDialogFlip;
	private CheckBox checkBox_flip_horizontal;
	private CheckBox checkBox_flip_vertical;
	/**
	 * The "parentID" intent extra, the key into EvmevexMindeyeApplication.nodeMap and indexMap for
	 * the sibling cameras.
	 */
	private String parentId;
	/**
	 * True only when PTZ mode is entered from the preset popup. CODE_SHOW_YUNTAI then shows the
	 * preset save row instead of the "more" button.
	 */
	private boolean isSetPreSet = false;

	// 录音期间每300毫秒重新调度自身
	private Runnable mPollTask = new Runnable() {
		// Does nothing but reschedule itself, so the 300 ms loop runs until stopRecordAudio
		// removes it from the handler.
		public void run() {
			mainUpdateUiHandler.postDelayed(mPollTask, 300);
		}
	};
	
	
	/**
	 * Stops the recording when run; stopRecordAudio also removes it from the handler queue.
	 */
	private Runnable mSleepTask = new Runnable() {   
		public void run() {   
			stopRecordAudio();
	   }   
	};   

	/**
	 * Static quality code (1 to 4) last picked in the quality popup, set before the setQuality
	 * request goes out.
	 */
	public static int module;
	private ImageView imageView_video_control_yuntai_zoom_reduces;
	private ImageView imageView_video_control_yuntai_zoom_adds;
	private ImageView imageView_video_control_yuntai_focus_reduces;
	private ImageView imageView_video_control_yuntai_focus_adds;
	private ImageView imageView_video_control_yuntai_aperture_reduces;
	private ImageView imageView_video_control_yuntai_aperture_adds;
	/**所有的角色能力集*/
	private int allAbility = 100;
	/**所有的云台能力集*/
	private int allPtz = 100;
	/**
	 * ptzZoom becomes 3 and ptzFoucs 4 when flingAbility finds those codes; otherwise they stay
	 * 100 and zoom or focus also needs allAbility 0.
	 */
	private int ptzZoom = 100;
	private int ptzFoucs = 100;
	/**所有的对讲能力集*/
	private int ptzTalk = 100;
	/**
	 * Kept in a field because the quality entries' click listeners dismiss it after their request
	 * is sent.
	 */
	private PopupWindow popupWindow;
	/**
	 * mTimer and mTimerTask are static like the network timer pair below, so the static stop
	 * methods can cancel them without an instance.
	 */
	private static Timer mTimer = null;
	private static TimerTask mTimerTask = null;
	private static Timer netTimer = null;
	private static TimerTask netTimerTask = null;
	/**
	 * Countdown timer and task. Each second they post WATCH_TIME_LENGTH to the main handler.
	 */
	private Timer watchTimer;
	private TimerTask watchTask;
    /**
     * Keeps startTalkTimer from scheduling its task twice, which java.util.Timer would reject.
     * stopTalkTimer and stopLoadTimer both reset it.
     */
    private boolean isRunTimer = false;

    /**
     * Talk-clock timer and task; they are recreated after each stopTalkTimer and post message 28
     * every second.
     */
    private Timer talkingTimer;
    private TimerTask talkingTimerTask;

    /**
     * Retry timer and task. They reopen the stream every 5 s until a connect succeeds or the
     * screen pauses.
     */
    private Timer loadingTimer;
    private boolean isLoading = false;
    private TimerTask loadingTimerTask;
    /**
     * onPause stores whether the retry timer was running; onResume restarts it once and clears the
     * flag.
     */
    private boolean resumeLoadTimer = false;
	/** 画质列表 */
	private ArrayList<Integer> quality_list = new ArrayList<Integer>();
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
	/**
	 * False while the control bars are hidden by a tap on the video. The talk and PTZ requests do
	 * nothing while it is false.
	 */
	private boolean isShowSurface = true;
	/**
	 * Quality code now in use, taken from the CODE_GET_QUALITY and CODE_SET_QUALITY replies.
	 */
	private int current;
	/**
	 * Refreshed after a successful quality change whenever it has been set.
	 */
	private EvmevexResolutionAdapter resolutionAdapter;
	/**
	 * Number of bottom buttons hidden by role. CODE_ROLE_ABILITY adds one blank spacer per hidden
	 * button.
	 */
	private int evmevexRoleAbilityCount = 0;

	/** 两个预览界面共用: 界面创建或改变时先画上背景图 */
	private SurfaceHolder.Callback surfaceView_callback = new SurfaceHolder.Callback() {

		// Creation and every size change both repaint the background, so a surface never shows
		// stale pixels before a stream draws on it.
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			drawCallBack(holder);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			drawCallBack(holder);
		}

		// Nothing is released here; the player and its view are closed through VideoPlayer.Close
		// instead.
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	/**
	 * The setup order matters. initHandler must run before initBottom hands mainUpdateUiHandler to
	 * the network service. initView must find the bottom bar and buttons that initBottom and
	 * closeAllFocus use. event() needs views found in initBottom and in the watch-limit block
	 * below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "isYouXiWatchVideo" property selects the layout variant with back, preset and save
		// controls. Every later lookup of those views is guarded by the same property.
		if (EvmevexConfigUtil.getBooleanFromProperties(this, "setting.properties", "isYouXiWatchVideo")) {
			setContentView(R.layout.evmevex_activity_video_control_yxly);
		} else {
			setContentView(R.layout.evmevex_activity_video_control);
		}
		mContext = this;
		if (getIntent().getExtras() != null) {
			// Without extras parentId stays null, and initChannelList then finds no sibling nodes.
			parentId = getIntent().getExtras().getString("parentID");
		}
		openId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("openId", "");
		// 云存储观看计时
		startEndRecord_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.RECORD_WATCH;
		// One builder is kept and reused for every channel-name dialog shown after a connect.
		builder = new EvmevexToastDialog.Builder(mContext);
		initHandler();
		// init reads the device extras and queues CODE_ROLE_ABILITY. That message is handled after
		// onCreate returns, once initBottom has found the role-controlled layouts.
		init();
		initView();
		initBottom();
		// 限时观看
		linear_watch_linears = (LinearLayout) findViewById(R.id.linear_watch_linear);
		watch_time_arera_texts = (TextView) findViewById(R.id.watch_time_arera_text);
		relative_watch_relatives = (RelativeLayout) findViewById(R.id.relative_watch_relative);
		imageview_watch_imageviews = (ImageView) findViewById(R.id.imageview_watch_imageview);
		text_watch_texts = (TextView) findViewById(R.id.text_watch_text);
		// 游戏网络: 预置位保存
		if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")) {
			// The save row and its image exist only in this layout variant; the other paths that
			// touch them check the same property first.
			evmevex_linear_save_linears = (LinearLayout) findViewById(R.id.evmevex_linear_save_linear);
			evmevex_imageView_save_images = (ImageView) findViewById(R.id.evmevex_imageView_save_image);
		}
		event();
		initGesture();
	}

	@Override
	protected void onDestroy() {
		// Stops the retry timer and the network-state service that initBottom started.
		super.onDestroy();
		stopLoadTimer();
		stopService(new Intent(this, EvmevexNetworkStateService.class));
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Runs on the main thread, so Timer tasks, SDK callbacks and other components post here
		// instead of touching views themselves.
		mainUpdateUiHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Converts the rate into whole and tenths KB. For example, 2560 gives 2 and
				// round(512)/100 = 5, so "2.5KB/S". A remainder of 1000 to 1023 gives a tenths
				// digit of 10, which is carried, so 3071 shows "3.0KB/S". The reset afterwards
				// makes each one-second tick measure only its own interval.
				case 5:// 刷新码率
					if (null != videoPlayer && null != videoPlayer.getQYView()) {
						bitRateC = videoPlayer.getQYView().GetVideoRate() / 1024;//KB
						bitRateB = Math.round(videoPlayer.getQYView().GetVideoRate() % 1024) / 100;
						if(bitRateB == 10){
							bitRateC += 1;
							bitRateB = 0;
						}
						String flowString = bitRateC+"."+bitRateB+"KB/S";
						textView_video_titlebar_titles.setText(flowString);
						evmevex_tv_flow_bufangs.setText(flowString);
						videoPlayer.getQYView().ResetVideoRate();
					}
					break;
				// Messages 8 and 10 share the same body; qyViewWatchVideo picks one by
				// surface_position. Both show the network-error text when the network is down and
				// the spinner otherwise.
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
				// The previous toast is hidden first so rapid messages replace each other instead
				// of stacking; each shows for 1500 ms.
				case EvmevexConstants.TOAST_MARK_WORDS:{// 显示提示信息
					String msgInfo = (String) msg.obj;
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
				// Posted by VideoPlayer after StartConnect succeeds. It starts the device queries
				// and the network watch, shows the channel name briefly, and leaves any PTZ or
				// talk mode that was active before the reconnect.
				case EvmevexConstants.WATCH_LINK_SUCCESS:
					initData();
					startListenNetLink();
					if(deviceDialog!=null){
						deviceDialog.dismiss();
					}
					builder.setTopMessage("当前通道为");
					builder.setBottomMessage(deviceName);
					deviceDialog = builder.create();
					deviceDialog.show();
					// The dialog timer's span is one second, after which it dismisses this dialog.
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
					// The spinner is cleared only while it is visible; a failure display already
					// stopped it.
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
					// The isGlobel case always plays stream audio. Otherwise the audio follows
					// audioSwitch, so the sound state matches the speaker icon after each
					// reconnect.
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
					// This check runs last in case WATCH_LINK_SUCCESS, so the setting overrides every earlier
					// visibility choice for the bottom bar.
					if(EvmevexConfigUtil.getBooleanFromProperties(mContext,
							"setting.properties",
							"isShowVideoControlBottom")){//显示底部刷新布局
						bright_video_linear_layouts.setVisibility(View.VISIBLE);
					}else{
						bright_video_linear_layouts.setVisibility(View.GONE);
					}
					break;
				// Posted when no session exists, CreateView fails or StartConnect fails. It shows
				// the failure image with either the network text or the load-failure text.
				case EvmevexConstants.VIDEO_PLAY_LOADING_FAIL:
					if(!isNetConnet){//网络 异常 
						evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
						mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadImage1.clearAnimation();
						evmevexLoadText1.setText("网络状态异常");
					}else{
						mImageLoadingFail1.setVisibility(ImageView.VISIBLE);
						evmevexLoadImage1.setVisibility(ImageView.INVISIBLE);
						evmevexLoadImage1.clearAnimation();
						evmevexLoadText1.setVisibility(TextView.VISIBLE);
						evmevexLoadText1.setText("视频播放加载失败");
					}
					break;
				// The four direction messages come from OnShowView. Without a live connection they
				// only hide the overlay; with one they show the matching arrow and send the move
				// to the player.
				case EvmevexConstants.YUNTAI_CONTROL_LEFT_VISIBLE:// 云台向左
					if(!isConnectDevice){
						yuntai_layout_visibilitys.setVisibility(View.GONE);
					}else{
						yuntai_layout_visibilitys.setVisibility(View.VISIBLE);
						controlIvLeft.setVisibility(View.VISIBLE);
						controlIvRight.setVisibility(View.GONE);
						controlIvTop.setVisibility(View.GONE);
						controlIvBottom.setVisibility(View.GONE);
						EvmevexYunTaiCtrl.yunTaiCtlLeft(videoPlayer);
					}
					
					break;
				case EvmevexConstants.YUNTAI_CONTROL_RIGHT_VISIBLE:// 云台向右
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
				case EvmevexConstants.YUNTAI_CONTROL_TOP_VISIBLE:// 云台向上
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
				case EvmevexConstants.YUNTAI_CONTROL_BOTTOM_VISIBLE:// 云台向下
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
				// Hides every arrow and sends the stop command, so a move ends when the gesture
				// ends.
				case EvmevexConstants.YUNTAI_CONTROL_ALL_GONE:// 停止云台控制
					yuntai_layout_visibilitys.setVisibility(View.GONE);
					controlIvLeft.setVisibility(View.GONE);
					controlIvRight.setVisibility(View.GONE);
					controlIvTop.setVisibility(View.GONE);
					controlIvBottom.setVisibility(View.GONE);
					EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);
					break;
				case 24://显示视频控制标题条
					controlTimer.start();
					// falls through
				case 25:
					// Leaves PTZ mode: restores the title or armed bar, the back button and the
					// bottom bar, and resets the flipper's slide state to 0. Message 24 runs this
					// after starting the hint timer.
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
				// Posted by the network watch task (0X1A) when the network is gone. It disables
				// the buttons, closes the player and repaints both surfaces with the background.
				// The network-error text stays until message 27 reloads.
				case 26:// 关闭 对讲 什么的
					closeAllFocus();
					rlTalking.setVisibility(View.GONE);
					rlBuFang.setVisibility(View.GONE);
					textView_video_titlebar_titles.setVisibility(View.GONE);
					linear_videoctrl_tops.setVisibility(View.GONE);
					bright_video_linear_layouts.setVisibility(View.GONE);
					relative_bottom_talk.setVisibility(View.GONE);
					// Clearing this makes the four PTZ direction messages only hide the PTZ overlay until
					// the next connect sets it again.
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
				// Sent by the failure image and the expired-view image. When the network is
				// present it shows loading and starts the 5 s retry timer; otherwise it records
				// the loss and stops there.
				case 27:// 网络变化
					if(!EvmevexNetUtils.isAvailableNet(EvmevexVideoControlActivity.this)){
						isNetConnet = false;
						break;
					}
					isNetConnet = true;
					if(surface_position==0){
						sendMainUpdateUiHandler(10);
					}else{
						sendMainUpdateUiHandler(8);
					}
					startLoadTimer();
					break;
				// One tick per second from the talk timer. Seconds carry into minutes and minutes
				// into hours, each padded to two digits: at 59 s the next tick shows "00:01:00".
				// Hours keep counting past 99 unpadded.
				case 28:// 对讲计时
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
				// Posted by stopTalkTimer after the counters are zeroed.
				case 29:
					evmevexTalkingTime.setText("00:00:00");  
				    break;
				// Posted once talk-back connects. It swaps the bottom bar for the talk bar and
				// hides the title, back button and armed bar.
				case EvmevexConstants.CREATE_TALK_FLAG_SUCCESS:// 显示对讲布局
					rlTalking.setVisibility(View.GONE);
					evmevexTalkBack.setVisibility(View.VISIBLE);
					bright_video_linear_layouts.setVisibility(View.GONE);
					relative_bottom_talk.setVisibility(View.VISIBLE);
					imageView_video_titlebar_lefts.setVisibility(View.GONE);
					textView_video_titlebar_titles.setVisibility(View.GONE);
					rlBuFang.setVisibility(View.GONE);
					break;
				// Records the current network state and reopens the stream, without locking
				// object2.
				case 31:
					if(!EvmevexNetUtils.isAvailableNet(EvmevexVideoControlActivity.this)){
						isNetConnet = false;
					}else{
						isNetConnet = true;
					}
					qyViewWatchVideo();
					break;
				case EvmevexConstants.SCREEN_SHOT_SUCCESS:// 截图成功
					// The toast is drawn into the toast_layout view of this screen.
					toastMessage.ToastShow(mContext, (ViewGroup) findViewById(R.id.toast_layout),"截图成功", "已保存至系统相册");	
					break;
				case EvmevexConstants.SCREEN_SHOT_FAIL:// 截图失败
					toastInfo("截图失败,请重新截图");
					break;
				// Leaves PTZ mode from its back button. The slide state is 3 for an alarm entry
				// ("yes"), 0 with several sibling nodes and 4 otherwise. The more popup and the
				// save row are closed too.
				case EvmevexConstants.YUNTAI_CONTROL_BACK:
					if(isDefense){
						textView_video_titlebar_titles.setVisibility(View.GONE);
						rlBuFang.setVisibility(View.VISIBLE);
					}else{
						textView_video_titlebar_titles.setVisibility(View.VISIBLE);
					}
					isShowYunTai=false;
					EvmevexConstants.FLAGVIDEO = false;
					VideoConstant.FLAG_YUN_CHANNEL=false;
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
				// Posted by VideoPlayer as soon as CreateView answers, whatever the result, so the
				// buttons that closeAllFocus disabled become clickable again.
				case 36:
					openAllFocus();
					break;
				// Only a message naming the current device stops playback; it zeroes the title
				// rate, stops audio and drops the player.
				case EvmevexConstants.DEVICE_DOWN_MESSAGE:{
					String msgInfo = (String) msg.obj;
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
				// Reopens the stream under the object2 lock when the device that came back is the
				// one on screen.
				case EvmevexConstants.DEVICE_UP_MESSAGE:{
					String msgInfo = (String) msg.obj;
					if(msgInfo.equals(deviceID)){
						synchronized (object2) {
							qyViewWatchVideo();
						}
					}
					break;
				}
				// Posted by stopWatchTimer. For a limited role it leaves "0秒" showing; an
				// unlimited role ("0") leaves the text alone.
				case EvmevexConstants.CLOSE_WATCH_DAOJISHI:
					if(!"0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getWatchTimeLeng())){//不为0 为限时观看
						watch_time_arera_texts.setText("0秒");
					}
					break;
				case VideoConstant.WATCH_TIME_LENGTH:// 限时观看倒计时
					if(isTimeTag){
						// The formatted time is split on a full-width colon. The first part is
						// shown as minutes only when it is above zero, otherwise only the seconds
						// part is shown.
						String[] split = EvmevexUtils.formatLongToTimeStr(watchTimeSecond).split("：");
						if(Integer.valueOf(split[0]) > 0){
							watch_time_arera_texts.setText(split[0]+"分"+split[1]+"秒");
						}else{
							watch_time_arera_texts.setText(split[1]+"秒");
						}
						watchTimeSecond--;
						// Once the count drops below zero the stream is closed, the current
						// surface repainted, the rates zeroed and the expired overlay shown. Its
						// image reconnects through message 27.
						if(watchTimeSecond < 0){// 观看时间结束
							linear_watch_linears.setVisibility(View.GONE);
							stopWatchTimer();
							AudioPlay.getInstance().stop();
							if(videoPlayer!=null){
								videoPlayer.Close();
								videoPlayer = null;
							}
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

    /**
     * Order matters: initChannelList fills nodeList before the slide state reads its size, and the
     * background bitmap is decoded before qyViewWatchVideo so the new player's first draw uses it.
     */
    protected void onResume() {
        super.onResume();
        EvmevexConstants.INTO_VIDEO = true;

        // 获取通道信息
        initChannelList();

        // A device with several sibling nodes keeps its current slide state; a single node gets
        // state 4.
        if (!"no".equals(alarmId)) {
            video_ctrl_surfaceFlipper.setSlideState(3);
        } else {
            // 多通道流控下不能刷视频
            if (nodeList != null && nodeList.size() > 1) {
            } else {
                // 设定控制流不能刷视频
                video_ctrl_surfaceFlipper.setSlideState(4);
            }
        }

        // A fresh Timer each resume, because onPause cancels the old one and a cancelled Timer
        // cannot schedule again. It posts message 5 immediately and then every second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendMainUpdateUiHandler(5);
            }
        }, 0, 1000);

        // 加载背景图片
        videoBmpBackGround = BitmapFactory.decodeResource(getResources(),
                R.drawable.evmevex_loading_surface);
        // 开启流
        synchronized (object2) {
            qyViewWatchVideo();
        }
        // Restarts the retry timer only if onPause found it running.
        if (resumeLoadTimer) {
            resumeLoadTimer = false;
            startLoadTimer();
        }

    }

    /**
     * Creates the screenshot and thumbnail folders, reads the device extras and queues the
     * role-ability message. Without extras, the ability flags stay at 100 and every ability check
     * fails.
     */
    private void init() {
        EvmevexMindeyeApplication.getApplication().addActivity(this);
        // 创建需要的文件夹
        EvmevexFileUtil.creatFiles(mContext, ALBUM_PATH, Second_PATH);
        EvmevexFileUtil.creatFiles(mContext, ALBUM_PATH, Second_PATH2);

        soundMeter = new EvmevexSoundMeter();

        sharePreferencesGlobel = getSharedPreferences("ISGLOBEL", MODE_PRIVATE);
        // 设备信息
        if (getIntent().getExtras() != null) {
            deviceID = getIntent().getExtras().getString("deviceId");
            saveDeviceID = getIntent().getExtras().getString("deviceId");
            deviceName = getIntent().getExtras().getString("deviceName");
            remoteAbility = getIntent().getExtras().getIntArray("remoteInfo");
            alarmId = getIntent().getExtras().getString("alarmId");
            // flingAbility runs only when extras exist; a missing "remoteInfo" array reaches it as
            // null, which grants every flag.
            flingAbility(remoteAbility);
        }
        System.out.println("=====deviceid===:" + deviceID);

        getSharedPreferences("userInfo", MODE_PRIVATE);

        // 获取通道号
        Message roleMessage = videoCtrlHandler.obtainMessage();
        // Posted rather than applied directly: it is handled after onCreate returns, when
        // initBottom has found the role-controlled layouts.
        roleMessage.what = VideoConstant.CODE_ROLE_ABILITY;
        videoCtrlHandler.sendMessage(roleMessage);

    }

    public void initGesture() {
        sendMainUpdateUiHandler(4);

    }

    /**
     * Finds the title, bottom bar and button views. In the isGlobel case the bottom bar starts
     * hidden, and in the preset layout variant the title back button is hidden.
     */
    public void initView() {
        super.initView();

        evmevex_tv_flow_bufangs = (TextView) findViewById(R.id.evmevex_tv_flow_bufang);
        linear_videoctrl_tops = (RelativeLayout) findViewById(R.id.linear_videoctrl_top);
        bright_video_linear_layouts = (LinearLayout) findViewById(R.id.bright_video_linear_layout);

        imageView_video_titlebar_lefts = (ImageView) findViewById(R.id.imageView_video_titlebar_left);

        //全局网络
        if (sharePreferencesGlobel.getBoolean("isGlobel", false)){
            bright_video_linear_layouts.setVisibility(View.GONE);
        }
        // 游戏网络
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext,
                "setting.properties",
                "isYouXiWatchVideo")) {
            imageView_VideoControlActivity_backs = (ImageView) findViewById(R.id.imageView_VideoControlActivity_back);
            // 预置位
            imageView_VideoControlActivity_presets = (ImageView) findViewById(R.id.imageView_VideoControlActivity_preset);
            imageView_video_titlebar_lefts.setVisibility(View.GONE);

        } else {
            imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
        }

        // 播放的竖屏云台按钮
        imageView_video_yun_lefts = (ImageView) findViewById(R.id.imageView_video_yun_left);
        imageView_video_yun_lefts.setVisibility(View.GONE);

        imageView_VideoControlActivity_quality_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_quality_horizon);
        imageView_VideoControlActivity_quality_horizons_puqing = (ImageView) findViewById(R.id.imageView_VideoControlActivity_quality_horizon_puqing);
        imageView_VideoControlActivity_quality_horizons_gaoqing = (ImageView) findViewById(R.id.imageView_VideoControlActivity_quality_horizon_gaoqing);
        imageView_VideoControlActivity_quality_horizons_chaoqing = (ImageView) findViewById(R.id.imageView_VideoControlActivity_quality_horizon_chaoqing);

        imageView_VideoControlActivity_yuntai_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_yuntai_horizon);
        imageView_VideoControlActivity_talk_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_talk_horizon);
        imageView_VideoControlActivity_protection_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_protection_horizon);
        imageView_VideoControlActivity_playback_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_playback_horizon);
        imageView_VideoControlActivity_screenshot_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_screenshot_horizon);
        imageView_VideoControlActivity_flip_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_flip_horizon);

        imageView_VideoControlActivity_voice_horizons = (ImageView) findViewById(R.id.imageView_VideoControlActivity_voice_horizon);
        imageView_VideoControlActivity_voice_horizons_open = (ImageView) findViewById(R.id.imageView_VideoControlActivity_voice_horizon_open);

        textView_video_titlebar_titles = (TextView) findViewById(R.id.textView_video_titlebar_title);

        yuntai_layout_visibilitys = (LinearLayout) findViewById(R.id.yuntai_layout_visibility);
        video_ctrl_surfaceFlipper = (SurfaceFlipper) findViewById(R.id.video_ctrl_surfaceFlipper);
        video_ctrl_surfaceFlipper.setOnSurfaceFlipperListener(this);

        surfaceView1 = (SurfaceView) findViewById(R.id.vs_surfaceView_videoctrl1);
        surfaceView2 = (SurfaceView) findViewById(R.id.vs_surfaceView_videoctrl2);
        // Both surfaces share one callback, so each paints the background as soon as it exists or
        // is resized.
        surfaceView1.getHolder().addCallback(surfaceView_callback);
        surfaceView2.getHolder().addCallback(surfaceView_callback);

        // The static audioSwitch picks which speaker icon is visible, so a new instance shows the
        // last sound choice.
        if (!audioSwitch) {
            imageView_VideoControlActivity_voice_horizons.setVisibility(View.VISIBLE);
            imageView_VideoControlActivity_voice_horizons_open.setVisibility(View.GONE);
        } else {
            imageView_VideoControlActivity_voice_horizons.setVisibility(View.GONE);
            imageView_VideoControlActivity_voice_horizons_open.setVisibility(View.VISIBLE);
        }

        mImageLoadingFail1 = (ImageView) findViewById(R.id.progress_loading_image1_fail);
        mImageLoadingFail1.setOnClickListener(this);

        mTextProgress = (TextView) findViewById(R.id.text_progress1);
    }

    /**
     * All buttons route through this activity's onClick, except the hold-to-talk button, which
     * needs separate press and release events and uses onTouch.
     */
    public void event() {
        super.event();
        // 云台
        imageView_video_yun_lefts.setOnClickListener(this);
        // 画质
        imageView_VideoControlActivity_quality_horizons.setOnClickListener(this);
        imageView_VideoControlActivity_quality_horizons_puqing.setOnClickListener(this);
        imageView_VideoControlActivity_quality_horizons_gaoqing.setOnClickListener(this);
        imageView_VideoControlActivity_quality_horizons_chaoqing.setOnClickListener(this);
        // 横屏的
        imageView_VideoControlActivity_yuntai_horizons.setOnClickListener(this);
        imageView_VideoControlActivity_talk_horizons.setOnClickListener(this);
        imageView_VideoControlActivity_protection_horizons.setOnClickListener(this);
        imageView_VideoControlActivity_playback_horizons.setOnClickListener(this);
        imageView_VideoControlActivity_screenshot_horizons.setOnClickListener(this);
        imageView_VideoControlActivity_flip_horizons.setOnClickListener(this);
        // 声音
        imageView_VideoControlActivity_voice_horizons.setOnClickListener(this);
        // The muted and open icons send the same message; VideoCtrlHandler decides the direction
        // from audioSwitch.
        imageView_VideoControlActivity_voice_horizons_open.setOnClickListener(this);
        // 游戏网络
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext,
                "setting.properties",
                "isYouXiWatchVideo")) {
            // 预置位
            imageView_VideoControlActivity_presets.setOnClickListener(this);
            // 快照
            evmevex_imageView_save_images.setOnClickListener(this);
        }
        // 横屏对讲
        talk_bottom_ivs.setOnTouchListener(this);
        // 横屏切换图片
        imageview_watch_imageviews.setOnClickListener(this);

    }

    /**
     * Runs on every successful connect, so a new manager replaces the old one each time. Ability,
     * arming and quality queries go out only with a network and an open session; their replies
     * come back to videoCtrlHandler.
     */
    private void initData() {
        mVideoCtrlManager = new EvmevexVideoCtrlManager(mContext,
                videoCtrlHandler, toastMessage);
        // 获取通道信息
        // 判断是否登录
        if (EvmevexNetUtils.isAvailableNet(this)
                && EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {
            mVideoCtrlManager.getChannelAbility(deviceID);
            mVideoCtrlManager.getProtectState(deviceID);
            mVideoCtrlManager.GetVideoQuality(deviceID);
        }
        // 启动监听网络的服务
        startListenNetLink();

    }

    /**
     * Releases only the talk-back view here; the stream player is closed earlier, in onPause.
     */
    protected void onStop() {
        super.onStop();
        if (qyViewTalk != null) {
            qyViewTalk.Relase();
            qyViewTalk = null;
        }

    }

    /**
     * Reports the end of watching (flag 1), stops the network watch and every countdown and retry
     * timer, closes the player, and recycles the background bitmap. drawCallBack decodes a fresh
     * copy until onResume decodes it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EvmevexConstants.INTO_VIDEO = false;
        if (timer != null) {
            timer.cancel();
        }
        // 结束云存储
        RequestManger.getWatchLongTime("GET", startEndRecord_path,
                openId, deviceID, 1,
                2,
                mainUpdateUiHandler, 10004,
                10005);
        // 结束监听网络服务
        stopListenNetLink();
        stopTimer();
        // Must be read before stopLoadTimer sets loadingTimer to null.
        resumeLoadTimer = loadingTimer != null;
        stopLoadTimer();
        stopWatchTimer();
        AudioPlay.getInstance().stop();
        if (videoPlayer != null) {
            videoPlayer.Close();
            videoPlayer = null;
        }

        if (mCToast != null) {
            mCToast.hide();
        }

        if (videoBmpBackGround != null && !videoBmpBackGround.isRecycled()) {
            videoBmpBackGround.recycle();
            System.gc();
            videoBmpBackGround = null;
        }

        // 断开连接
        VolleyServer.disposeConnect
                ("WATCHLONGTIME");
    }

    /**
     * Two-second countdown whose finish does nothing but cancel itself.
     */
    class BuFangTimer extends CountDownTimer {
        private long millisInFuture;
        private long countDownInterval;

        public BuFangTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        	buFangTimer.cancel();
        }
    }

    /**
     * Built with a one-second span and a longer tick interval, so no tick arrives and onFinish
     * dismisses the channel dialog after about a second.
     */
    private class DeviceDialogTimer extends CountDownTimer {
        private long millisInFuture;
        private long countDownInterval;

        public DeviceDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (deviceDialog != null)
                deviceDialog.dismiss();
            if (deviceDialogTimer != null)
                deviceDialogTimer.cancel();
        }
    }

    /**
     * When the countdown ends, it hides only evmevexBianbeiDecrease. The other more-panel
     * highlights are hidden by their own ACTION_UP handling.
     */
    class MoreBgTimer extends CountDownTimer {
        private long millisInFuture;
        private long countDownInterval;

        public MoreBgTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onFinish() {
            evmevexBianbeiDecrease.setVisibility(View.GONE);
            moreBgTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * After two seconds hides the PTZ hint image shown when PTZ mode starts.
     */
    class ControlTitleTimer extends CountDownTimer {
        private long millisInFuture;
        private long countDownInterval;

        public ControlTitleTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onFinish() {
            controlTitleImage.setVisibility(View.GONE);
            controlTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

}

    /**
     * Finds the remaining views, creates the timers, toasts and dialogs, and starts the
     * network-state service. It runs after initHandler and initView because it hands
     * mainUpdateUiHandler to the service and changes the bottom bar's visibility.
     */
    private void initBottom(){
    	controlTitleImage=(ImageView) findViewById(R.id.evmevex_yuntai_attation_image);
    	evmevex_relative_qualitys = (RelativeLayout) findViewById(R.id.evmevex_relative_quality);
        evmevex_relative_fanzhuans = (RelativeLayout) findViewById(R.id.evmevex_relative_fanzhuan);
        rlTalking = (RelativeLayout) findViewById(R.id.evmevex_top_taking);
        rlBuFang=(RelativeLayout) findViewById(R.id.evmevex_top_bufang);
        relative_bg_video = (RelativeLayout) findViewById(R.id.relative_bg_video);
		
        // The talk, arming and control-title timers each count down two seconds with one-second
        // ticks.
        talkTimer = new TalkTimer(2 * 1000, 1000);
        buFangTimer = new BuFangTimer(2 * 1000, 1000);
        controlTimer = new ControlTitleTimer(2 * 1000, 1000);
        evmevexLoadImage1 = (ImageView) findViewById(R.id.progress_loading_image);
        evmevexLoadText1 = (TextView) findViewById(R.id.text_progress1);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.evmevex_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation1.setInterpolator(lin);
        evmevexLoadImage1.setAnimation(animation1);
        animation1.start();

        controlTitleDialog = new ControlTitleDialog(this);
        toastDialog = new EvmevexToastDialog(this);
        // Assigned to the static field, so the static VideoCtrlHandler uses the instance made by
        // the newest onCreate.
        toastMessage = EvmevexToastMessage.createToastConfig();

        relative_bottom_talk = (RelativeLayout) findViewById(R.id.relative_bottom_talk);
        // 云台
        controlIvLeft = (ImageView) findViewById(R.id.evmevex_yuntai_left);
        controlIvTop = (ImageView) findViewById(R.id.evmevex_yuntai_top);
        controlIvRight = (ImageView) findViewById(R.id.evmevex_yuntai_right);
        controlIvBottom = (ImageView) findViewById(R.id.evmevex_yuntai_bottom);

        // Hold-to-talk button; event() gives it this activity as touch listener.
        talk_bottom_ivs = (ImageView) findViewById(R.id.talk_bottom_iv);
        talk_bottom_tvs = (TextView) findViewById(R.id.talk_bottom_tv);
        mEvmevexBtnMore = (ImageView) findViewById(R.id.imageView_video_yun_more);
        mEvmevexBtnMore.setOnClickListener(this);

        evmevexBianbeiDecrease = (ImageView) findViewById(R.id.evmevex_yuntai_bianbei_decrease_bg);
        evmevexBianbeiIncrease = (ImageView) findViewById(R.id.evmevex_yuntai_bianbei_increase_bg);
        evmevexTiaojiaoDecrease = (ImageView) findViewById(R.id.evmevex_yuntai_tiaojiao_decrease_bg);
        evmevexTiaojiaoIncrease = (ImageView) findViewById(R.id.evmevex_yuntai_tiaojiao_increase_bg);
        evmevexGuangquanDecrease = (ImageView) findViewById(R.id.evmevex_yuntai_guangquan_decrease_bg);
        evmevexGuangquanIncrease = (ImageView) findViewById(R.id.evmevex_yuntai_guangquan_increase_bg);
        // Highlight timer for the zoom-decrease button of the more popup.
        moreBgTimer = new MoreBgTimer(1000, 1000);

        evmevexTalkingTime = (TextView) findViewById(R.id.evmevex_talking_time);

        evmevexTalkBack = (ImageView) findViewById(R.id.imageView_video_talk_left);
        evmevexTalkBack.setOnClickListener(this);

        // The handler is registered before the service starts, so the service's first posts
        // already reach this screen.
        EvmevexNetworkStateService.setNetConnetHandler(mainUpdateUiHandler);
        Intent i = new Intent(EvmevexVideoControlActivity.this,
                EvmevexNetworkStateService.class);
        startService(i);
        evmevexTopLayoutDeviceName = (LinearLayout) findViewById(R.id.evmevex_layout_top_device_name);
        evmevexDeviceName = (TextView) findViewById(R.id.evmevex_top_tv_device_name);
        evmevexRelativiHuazhi = (RelativeLayout) findViewById(R.id.evmevex_relative_quality);
        evmevexRelativiYunTai = (RelativeLayout) findViewById(R.id.evmevex_relative_yuntai);
        evmevexRelativiTalk = (RelativeLayout) findViewById(R.id.evmevex_relative_talk);
        evmevexRelativiBufang = (RelativeLayout) findViewById(R.id.evmevex_relative_bufang);
        evmevexRelativiReturn = (RelativeLayout) findViewById(R.id.evmevex_relative_return);
        evmevexRelativiCamera = (RelativeLayout) findViewById(R.id.evmevex_relative_camera);
        evmevexRelativiFanzhuan = (RelativeLayout) findViewById(R.id.evmevex_relative_fanzhuan);
        evmevexRelativiSound = (RelativeLayout) findViewById(R.id.evmevex_relative_sound);
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext,
                "setting.properties", "isYouXiWatchVideo")) {
            evmevex_relative_backs = (RelativeLayout) findViewById(R.id.evmevex_relative_back);
            evmevex_relative_presets = (RelativeLayout) findViewById(R.id.evmevex_relative_preset);

        }

        // The property overrides the isGlobel choice made in initView.
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext,
                "setting.properties", "isShowVideoControlBottom")) {
            bright_video_linear_layouts.setVisibility(View.VISIBLE);
        } else {
            bright_video_linear_layouts.setVisibility(View.GONE);
        }

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Screen size from the deprecated Display getters; only screenHeight is used later, to
        // size popups.
        screenWidth = screenWidth = display.getWidth();
        screenHeight = screenHeight = display.getHeight();

        // The buttons stay unclickable until CreateView answers and message 36 enables them.
        closeAllFocus();
        // A placeholder dialog, so the first WATCH_LINK_SUCCESS has something non-null to dismiss
        // before it builds the real one.
        deviceDialog = new EvmevexToastDialog.Builder(mContext).create();
        deviceDialogTimer = new DeviceDialogTimer(1 * 1000, 1500);
    }

    /**
     * Press and release drive hold-to-talk and the six lens buttons of the more popup. Every touch
     * is consumed by returning true, so these views get no click events.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.talk_bottom_iv:
                // On press, the talk channel is switched with CtrlTalk(false) and recording
                // starts, but only when a talk view exists. The talk timer starts only when the
                // hint was already seen on an earlier press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    synchronized (this) {
                        if (qyViewTalk != null) {
                            qyViewTalk.CtrlTalk(false);
                            saveTempVoiceFile();
                        }
                        RecordThread.isRun=true;
                        // The first press only shows the hint; later presses start talking
                        if (EvmevexMyShared.getBoolean("first_talk", true)) {
                            talk_bottom_ivs
                                    .setBackgroundResource(R.drawable.evmevex_btn_talk_98);
                            talk_bottom_tvs.setText("长按说话");
                            EvmevexMyShared.saveData("first_talk", false);
                            evmevexTalkBack.setVisibility(View.VISIBLE);
                        } else {
                            talk_bottom_ivs
                                    .setBackgroundResource(R.drawable.evmevex_btn_talk_98_press);
                            talk_bottom_tvs.setText("松开停止");
                            rlTalking.setVisibility(View.VISIBLE);
                            evmevexTalkBack.setVisibility(View.GONE);
                            startTalkTimer();
                        }
                    }
                }
                // On release the button and text return to idle, the talk clock stops and resets,
                // and CtrlTalk(true) and stopRecordAudio end the recording.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    talk_bottom_ivs
                            .setBackgroundResource(R.drawable.evmevex_btn_talk_98);
                    talk_bottom_tvs.setText("长按说话");
                    rlTalking.setVisibility(View.GONE);
                    evmevexTalkBack.setVisibility(View.VISIBLE);
                    stopTalkTimer();
                    RecordThread.isRun=false;
                    if (qyViewTalk != null) {
                        qyViewTalk.CtrlTalk(true);

                    }
                    stopRecordAudio();

                }
                break;
            // Zoom is allowed when funZoom is 1 and either ptzZoom is 3 or allAbility is 0. For
            // example, abilities [3] with funZoom 1 allow it, and [1] does not. An unsupported
            // press makes the button unfocusable and the release shows the toast.
            case R.id.evmevex_bianbei_decrease_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((1 == funZoom && 3 == ptzZoom)||(1 == funZoom && 0 == allAbility)) {
                        evmevexBianbeiDecrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_zoom_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_press);

                        // Zoom runs while the finger is down; the release sends stopYunTaiCtl.
                        EvmevexYunTaiCtrl.yunTaiCtlZoomReduce(videoPlayer);

                    } else {
                        imageView_video_control_yuntai_zoom_reduces.setFocusable(false);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((1 == funZoom && 3 == ptzZoom)||(1 == funZoom && 0 == allAbility)) {
                        evmevexBianbeiDecrease.setVisibility(View.GONE);
                        imageView_video_control_yuntai_zoom_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_normal);
                        EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);

                    } else {
                        toastInfo("监控设备不支持变倍功能");
                    }

                }
                break;
            case R.id.evmevex_bianbei_increase_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((1 == funZoom && 3 == ptzZoom)||(1 == funZoom && 0 == allAbility)) {
                        evmevexBianbeiIncrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_zoom_adds.setBackgroundResource(R.drawable.evmevex_btn_more_increase_press);

                        EvmevexYunTaiCtrl.yunTaiCtlZoomAdd(videoPlayer);
                    } else {
                        imageView_video_control_yuntai_zoom_adds.setFocusable(false);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((1 == funZoom && 3 == ptzZoom)||(1 == funZoom && 0 == allAbility)) {
                        evmevexBianbeiIncrease.setVisibility(View.GONE);
                        imageView_video_control_yuntai_zoom_adds.setBackgroundResource(R.drawable.evmevex_btn_more_increase_normal);

                        EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);

                    } else {
                        toastInfo("监控设备不支持变倍功能");
                    }

                }
                break;
            // Focus uses the same pattern with ptzFoucs code 4 instead of the zoom code.
            case R.id.evmevex_tiaojiao_decrease_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((1 == funFocus && 4 == ptzFoucs)||(1 == funFocus && 0 == allAbility)) {
                        evmevexTiaojiaoDecrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_focus_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_press);
                        EvmevexYunTaiCtrl.yunTaiCtlFocusReduce(videoPlayer);

                    } else {
                        imageView_video_control_yuntai_focus_reduces.setFocusable(false);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((1 == funFocus && 4 == ptzFoucs)||(1 == funFocus && 0 == allAbility)) {
                        evmevexTiaojiaoDecrease.setVisibility(View.GONE);
                        imageView_video_control_yuntai_focus_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_normal);
                        EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);

                    } else {
                        toastInfo("监控设备不支持变焦功能");
                    }

                }
                break;
            case R.id.evmevex_tiaojiao_increase_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((1 == funFocus && 4 == ptzFoucs)||(1 == funFocus && 0 == allAbility)) {
                        evmevexTiaojiaoIncrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_focus_adds.setBackgroundResource(R.drawable.evmevex_btn_more_increase_press);
                        EvmevexYunTaiCtrl.yunTaiCtlFocusAdd(videoPlayer);

                    } else {
                        imageView_video_control_yuntai_focus_adds.setFocusable(false);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((1 == funFocus && 4 == ptzFoucs)||(1 == funFocus && 0 == allAbility)) {
                        evmevexTiaojiaoIncrease.setVisibility(View.GONE);
                        imageView_video_control_yuntai_focus_adds.setBackgroundResource(R.drawable.evmevex_btn_more_increase_normal);
                        EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);

                    } else {
                        toastInfo("监控设备不支持变焦功能");
                    }
                }
                break;
            // flingAbility has no separate aperture code, so aperture needs both funAperture 1 and
            // allAbility 0.
            case R.id.evmevex_guangquan_decrease_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (1 == funAperture && 0 == allAbility) {
                        evmevexGuangquanDecrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_aperture_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_press);

                        EvmevexYunTaiCtrl.yunTaiCtlApertureReduce(videoPlayer);

                    } else {
                        imageView_video_control_yuntai_aperture_reduces.setFocusable(false);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (1 == funAperture && 0 == allAbility) {
                        evmevexGuangquanDecrease.setVisibility(View.GONE);
                        imageView_video_control_yuntai_aperture_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_normal);
                        EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);

                    } else {
                        toastInfo("监控设备不支持光圈功能");
                    }

                }
                break;
            case R.id.evmevex_guangquan_increase_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (1 == funAperture && 0 == allAbility) {
                        evmevexGuangquanIncrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_aperture_adds.setBackgroundResource(R.drawable.evmevex_btn_more_increase_press);
                        EvmevexYunTaiCtrl.yunTaiCtlApertureAdd(videoPlayer);

                    } else {
                        imageView_video_control_yuntai_aperture_adds.setFocusable(false);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (1 == funAperture && 0 == allAbility) {
                        evmevexGuangquanIncrease.setVisibility(View.GONE);
                        imageView_video_control_yuntai_aperture_adds.setBackgroundResource(R.drawable.evmevex_btn_more_increase_normal);
                        EvmevexYunTaiCtrl.stopYunTaiCtl(videoPlayer);

                    } else {
                        toastInfo("监控设备不支持光圈功能");
                    }

                }
                break;
            default:
                break;
        }
        return true;
    }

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
			// CaptureString is given the screenshot folder and the device name and returns a path
			// or null.
			synchronized (this) {
				if (videoPlayer != null && videoPlayer.getQYView() != null) {
					// CaptureString returns the saved file's path, recorded for the pictures screen
					// (today's group); that posts 33 to the UI handler, and null posts 34.
					String path = videoPlayer.getQYView().CaptureString(mContext,
							Second_PATH ,deviceName);
					if (path != null) {
						// The row holds a short date key, the file name, the current time and the
						// full path.
						new EvmevexScreencapDBManger(mContext).insertData(EvmevexTimeUtils.strToDateShort3(System.currentTimeMillis()),
								new File(path).getName(), EvmevexTimeUtils.str2Date2(), path);
						sendMainUpdateUiHandler(EvmevexConstants.SCREEN_SHOT_SUCCESS);
					} else {
						sendMainUpdateUiHandler(EvmevexConstants.SCREEN_SHOT_FAIL);
					}
				}
			}
		}
		
	}


	@Override
	public void onClick(View v) {
		// Most buttons only post a request to videoCtrlHandler, which checks abilities and shows
		// the result; the talk back button, preset save, retry image and flip dialog act here
		// directly.
		switch (v.getId()) {
		case R.id.imageView_video_yun_left:
			// Reuses the main handler's PTZ exit so the layout restore lives in one place.
			sendMainUpdateUiHandler(EvmevexConstants.YUNTAI_CONTROL_BACK);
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
			
			// CtrlTalk(true) runs before the view is released, the same order as on a reconnect
			// during talk.
			if (qyViewTalk != null) {
				qyViewTalk.CtrlTalk(true);
				qyViewTalk.Relase();
				qyViewTalk = null;
			}
			
			RecordThread.isRun = false;
			
			stopRecordAudio();

			if ("yes".equals(alarmId)) { // 从报警进入
				video_ctrl_surfaceFlipper.setSlideState(3);
			} else if(nodeList != null && nodeList.size() > 1){
				video_ctrl_surfaceFlipper.setSlideState(0);
			}else {
				video_ctrl_surfaceFlipper.setSlideState(4);
			}
			
			if (audioSwitch) {
				if (videoPlayer != null && videoPlayer.getQYView() != null) {
					videoPlayer.getQYView().CtrlAudio(true);
				}
			}
			break;
		case R.id.imageView_video_yun_more:
			Message msgYuntaiMore = videoCtrlHandler.obtainMessage();
			msgYuntaiMore.what = VideoConstant.CODE_YUNTAI_MORE;
			videoCtrlHandler.sendMessage(msgYuntaiMore);
			break;
		case R.id.evmevex_imageView_save_image:
			if (videoPlayer != null) {
				if (videoPlayer.getQYView() != null) {
					// Sends PTZ command 17 with first argument 0. The result may arrive on another
					// thread, so the toast goes through toastInfo, which posts to the main
					// handler.
					videoPlayer.getQYView().CtrlPTZ(0, 17,
							new QYView.OnCtrlPTZ() {

								@Override
								public void on(int ret) {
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
			// All four quality buttons send the same CODE_SHOW_QUALITY message, so the handler cannot tell from
			// what alone which one was pressed.
			Message msg = videoCtrlHandler.obtainMessage();
			msg.what = VideoConstant.CODE_SHOW_QUALITY;
			videoCtrlHandler.sendMessage(msg);
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon_puqing:
			Message msgPuqing = videoCtrlHandler.obtainMessage();
			msgPuqing.what = VideoConstant.CODE_SHOW_QUALITY;
			videoCtrlHandler.sendMessage(msgPuqing);
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon_gaoqing:
			Message msgGaoQing = videoCtrlHandler.obtainMessage();
			msgGaoQing.what = VideoConstant.CODE_SHOW_QUALITY;
			videoCtrlHandler.sendMessage(msgGaoQing);
			break;
		case R.id.imageView_VideoControlActivity_quality_horizon_chaoqing:
			Message msgChaoQing = videoCtrlHandler.obtainMessage();
			msgChaoQing.what = VideoConstant.CODE_SHOW_QUALITY;
			videoCtrlHandler.sendMessage(msgChaoQing);
			break;
		case R.id.imageView_VideoControlActivity_yuntai_horizon:
			// Cleared so CODE_SHOW_YUNTAI shows the "more" button instead of the preset save row.
			isSetPreSet = false;
			Message msgYun = videoCtrlHandler.obtainMessage();
			msgYun.what = VideoConstant.CODE_SHOW_YUNTAI;
			videoCtrlHandler.sendMessage(msgYun);
			break;
		case R.id.imageView_VideoControlActivity_talk_horizon:
			Message msgTalk = videoCtrlHandler.obtainMessage();
			msgTalk.what = VideoConstant.CODE_TALK;
			videoCtrlHandler.sendMessage(msgTalk);
			break;
		case R.id.imageView_VideoControlActivity_protection_horizon:
			Message msgProtect = videoCtrlHandler.obtainMessage();
			msgProtect.what = VideoConstant.CODE_SET_DEFENSE_STATE;
			videoCtrlHandler.sendMessage(msgProtect);
			break;
		case R.id.imageView_VideoControlActivity_playback_horizon:
			Message msgPlayBack = videoCtrlHandler.obtainMessage();
			msgPlayBack.what = VideoConstant.CODE_PLAYBACK;
			videoCtrlHandler.sendMessage(msgPlayBack);
			break;
		case R.id.imageView_VideoControlActivity_screenshot_horizon:
			Message msgShot = videoCtrlHandler.obtainMessage();
			// VideoCtrlHandler's case 4114 starts a background screenshot of the current player.
			msgShot.what = 4114;
			videoCtrlHandler.sendMessage(msgShot);
			break;
		case R.id.imageView_VideoControlActivity_flip_horizon:
			Message msgFlip = videoCtrlHandler.obtainMessage();
			msgFlip.what = VideoConstant.CODE_SHOW_FLIP;
			videoCtrlHandler.sendMessage(msgFlip);
			break;
		case R.id.imageView_VideoControlActivity_voice_horizon:
			Message msgVoice = videoCtrlHandler.obtainMessage();
			msgVoice.what = VideoConstant.CODE_SOUND_CHANGE;
			videoCtrlHandler.sendMessage(msgVoice);
			break;
		case R.id.imageView_VideoControlActivity_voice_horizon_open:
			Message msgVoiceOpen = videoCtrlHandler.obtainMessage();
			msgVoiceOpen.what = VideoConstant.CODE_SOUND_CHANGE;
			videoCtrlHandler.sendMessage(msgVoiceOpen);
			break;
		case R.id.progress_loading_image1_fail:
			// Retries through message 27, which shows loading and starts the retry timer when the
			// network is up.
			sendMainUpdateUiHandler(27);
			break;
		case R.id.imageview_watch_imageview: //查看视频
			// Hides the expired-view prompt before the reload, so it does not stay on top of the
			// new stream.
			imageview_watch_imageviews.setVisibility(View.GONE);
			text_watch_texts.setVisibility(View.GONE);
			sendMainUpdateUiHandler(27);
			break;
		case R.id.imageView_VideoControlActivity_preset:
			//点击预置按钮
			Message msgPreSet = videoCtrlHandler.obtainMessage();
			msgPreSet.what = VideoConstant.CODE_PRESET;
			videoCtrlHandler.sendMessage(msgPreSet);
			break;
		case R.id.button_custom_alert_dialog_flip_cancel:
			if (customAlertDialogFlip != null) {
				customAlertDialogFlip.dismiss();
			}
			break;
		case R.id.button_custom_alert_dialog_flip_confirm:
			// Each ticked box sends its own request, horizontal (0) before vertical (1); both
			// ticked send two.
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
	 * Capturing and saving run on a new thread. The result comes back as SCREEN_SHOT_SUCCESS or
	 * SCREEN_SHOT_FAIL.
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
			Bitmap videoPlayerBitmap = screenHot(videoPlayer);
			if (videoPlayerBitmap != null) {
				//进行本地保存
				String localSavePath = Second_PATH2 + saveDeviceID + ".png";
				EvmevexLogManager.LogShow("===EvmevexVideoControlActivity截图操作===:", localSavePath + ";;" + Second_PATH2, EvmevexLogManager.INFO);
				EvmevexBitmapUtil.saveBitmap(mContext, EvmevexBitmapUtil.comp3(videoPlayerBitmap), localSavePath);
				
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
		if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
			if (qyViewTalk != null) {
				qyViewTalk.Relase();
				qyViewTalk = null;
			}

			EvmevexMindeyeApplication.getApplication().getSession().CreateTalkHandle(Long.valueOf(deviceID),
					new QYSession.OnCreateView() {

						@Override
						public void on(int ret, QYView qyView) {
							// Stored before ret is checked, so even a failed handle can be
							// released later through qyViewTalk.
							qyViewTalk = qyView;

							EvmevexLogManager.LogShow(
									"===EvmevexVideoControlActivity创建对讲是否成功状态===:",
									String.valueOf(ret), EvmevexLogManager.INFO);

							if (ret >= 0) {
								if (qyViewTalk != null) {
									qyViewTalk.StartConnect(new QYView.OnStartConnect() {

										@Override
										public void on(int ret) {
											EvmevexLogManager.LogShow("===EvmevexVideoControlActivity连接对讲是否成功状态===:", String.valueOf(ret), EvmevexLogManager.INFO);
											if (ret >= 0) {
												toastMessage.ToastSingleShow(mContext, null, "对讲开启成功");
												qyViewTalk.CtrlAudio(true);
												sendMainUpdateUiHandler(EvmevexConstants.CREATE_TALK_FLAG_SUCCESS);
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
			// Recording starts only if the file exists after the create attempt.
			if (file.isFile()) {
				startRecordAudio(file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Starts the sound meter on the file and the 300 ms poll loop that keeps rescheduling until
	 * stopped.
	 */
	private void startRecordAudio(String path) {
		if (soundMeter != null) {
			soundMeter.start(path);
		}
		mainUpdateUiHandler.postDelayed(mPollTask, 300);
	}
	
	/**
	 * Removes both pending tasks before stopping the meter, so no poll runs after the recorder
	 * stops.
	 */
	private void stopRecordAudio(){
		mainUpdateUiHandler.removeCallbacks(mSleepTask);
		mainUpdateUiHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
	}
	

	/**
	 * 通过获取的视图进行视屏播放操作
	 */
	public void qyViewWatchVideo() {
		if (videoPlayer != null) {
			videoPlayer.Close();
			// Set after Close, so the thumbnail saved during Close still uses the previous
			// device's id.
			saveDeviceID = deviceID;
		}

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
	 * Synchronized on the activity so draws from both surfaces and from handler paths do not
	 * overlap. Any drawing exception is printed and the surface keeps its current content.
	 */
	public synchronized void drawCallBack(SurfaceHolder sfh) {
		if (sfh != null) {
			Bitmap bitmap = null;
			try {
				if (videoBmpBackGround != null) {
					com.evmevex.video.VideoPlayer.DrawBitmap(sfh, videoBmpBackGround);
				} else {
					// Used after onPause recycles the shared bitmap; each call decodes a new copy.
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
		nodeList = EvmevexMindeyeApplication.nodeMap.get(parentId); 
		
		List<String> indexList = EvmevexMindeyeApplication.indexMap.get(parentId);
		if (indexList != null) {
			index = indexList.indexOf(deviceID);
		}
	}

	/**
	 * screenHot and screen both return the player's current frame from Capture, or null when there
	 * is no player or view.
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
	 * Posts the text to the main handler, so any thread can call it.
	 */
	public void toastInfo(String info) {
		Message message = mainUpdateUiHandler.obtainMessage();
		message.what = EvmevexConstants.TOAST_MARK_WORDS;
		message.obj = info;
		mainUpdateUiHandler.sendMessage(message);
	}

	public static void setFragmentHandler(Handler handler) {
		orgnizationHandler = handler;
	}

	public static void setVideoHandler(Handler handler) {
		videoHandler = handler;
	}

	/**
	 * Builds and posts a bare message with only what set; Timer threads use it to reach the UI.
	 */
	private void sendMainUpdateUiHandler(int i) {
		Message message = mainUpdateUiHandler.obtainMessage();
		message.what = i;
		mainUpdateUiHandler.sendMessage(message);
	}

	/**
	 * Abilities are read as codes: 0 sets allAbility, 1 allPtz, 3 ptzZoom, 4 ptzFoucs, 5 ptzTalk.
	 * Each flag is first reset to 100, so a code missing from the array leaves the flag off.
	 */
	public void flingAbility(int[] remoteAbilitys) {
		if (remoteAbilitys != null) {
			allAbility = 100;
			allPtz = 100;
			ptzZoom = 100;
			ptzFoucs = 100;
			ptzTalk = 100;
			// Example: [1, 3] leaves allAbility 100, sets allPtz 1 and ptzZoom 3, and leaves
			// ptzFoucs and ptzTalk at 100, so with the device's own flags set, pan/tilt and zoom
			// are allowed but focus and talk are not.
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
			// and 5. An empty array turns every flag off.
			allAbility = 0;
			allPtz = 1;
			ptzZoom = 3;
			ptzFoucs = 4;
			ptzTalk = 5;
			return;
		}
	}

	/**
	 * Moves to the next sibling camera with wrap-around. It stops the countdown, zeroes the rates,
	 * restores the top and bottom bars, flips the surface, loads the node's abilities and name,
	 * queries the device and reopens the stream under object2.
	 */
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
		// As on connect, the "isShowVideoControlBottom" property has the final word on the bottom
		// bar.
		if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isShowVideoControlBottom")) {
			bright_video_linear_layouts.setVisibility(View.VISIBLE);
		} else {
			bright_video_linear_layouts.setVisibility(View.GONE);
		}
		
		surface_position++;
		if (surface_position > 1) {
			surface_position = 0;
		}
		// Wraps past the last node: with three nodes, index 2 becomes 0.
		index++;
		if (index > (nodeList.size() - 1)) {
			index = 0;

		}
		deviceID = nodeList.get(index).getDeviceID();

		remoteAbility = nodeList.get(index).getAbilities();
		flingAbility(remoteAbility);
		
		// Device queries are only sent with a network, an open session and a manager (made on the
		// first connect). The name and the video below are updated either way.
		if (EvmevexNetUtils.isAvailableNet(this)
				&& EvmevexMindeyeApplication.getApplication().FLAG_SESSION
				&& mVideoCtrlManager != null) {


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

	/**
	 * Same as OnShowNext but backward; it also zeroes watchTimeSecond before the new stream
	 * connects.
	 */
	@Override
	public void OnShowPre() {

		stopWatchTimer();
		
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

		surface_position--;
		if (surface_position < 0) {
			surface_position = 1;
		}


		// Wraps below zero: with three nodes, index 0 becomes 2.
		index--;
		if (index < 0) {
			index = nodeList.size() - 1;

		}
		deviceID = nodeList.get(index).getDeviceID();

		remoteAbility = nodeList.get(index).getAbilities();
		flingAbility(remoteAbility);
		if (EvmevexNetUtils.isAvailableNet(this)
				&& EvmevexMindeyeApplication.getApplication().FLAG_SESSION
				&& mVideoCtrlManager != null) {

			

			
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
		// The tap is handled by CODE_SURFACEVIEW_ONCLICK, which toggles the control bars.
		Message msg = videoCtrlHandler.obtainMessage();
		msg.what = VideoConstant.CODE_SURFACEVIEW_ONCLICK;
		videoCtrlHandler.sendMessage(msg);

	}

	@Override
	public void OnAnimationEnd() {
		

	}
	/**
	 * Reuses the static Timer and replaces its task, which checks the network every second after
	 * 100 ms. On loss it marks the network down, stops itself, posts message 26 and stops the
	 * countdown.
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

			public void run() {
				if (!EvmevexNetUtils.isAvailableNet(EvmevexVideoControlActivity.this)) {
					isNetConnet = false;
					// java.util.Timer allows cancelling from inside its own task, so the watch
					// ends after the first loss it detects.
					stopListenNetLink();
					sendMainUpdateUiHandler(0X1A);
					stopWatchTimer();
				}
				
			}

		};

		if (netTimer != null) {
			netTimer.schedule(netTimerTask, 100, 1000);
		}
	}

	/**
	 * Static, so it can run from the watch task and from onPause alike; setting both fields to
	 * null lets startListenNetLink build a fresh Timer next time.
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


	/**
	 * Reopens the stream every five seconds after 100 ms on the static mTimer; stopTimer in
	 * onPause ends it.
	 */
	public void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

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

	/**
	 * Shows one entry per reported quality code: 1 puqing, 2 biaoqing, 3 gaoqing, 4 chaoqing. The
	 * height is screenHeight × (count + 1) / 8; for example, a 1920 px screen with two codes gives
	 * 720 px. The window opens just above the anchor.
	 */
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
			// The preset layout variant uses one and a half times the anchor width and shifts the
			// window left, centred around the anchor.
			popupWidow_Width = (parent.getWidth()) * 3 / 2;
		} else{
			popupWidow_Width = (parent.getWidth());
		}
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
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
						- parent.getWidth() + popupWindow.getWidth() / 2, location[1]
						- popupWindow.getHeight());
			} else{
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
						, location[1]
						- popupWindow.getHeight());
			}

		}
		// Each entry records module, sends the matching quality code and closes the popup; the
		// device's answer comes back as CODE_SET_QUALITY.
		evmevex_quality_puqings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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

	/**
	 * Inflated anew on each open, so the six lens-button fields point at this popup's views that
	 * onTouch uses. The window is not focusable and ignores outside touches, so the video stays
	 * usable while it sits at the right edge.
	 */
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
				// The window is closed first, then the handler is told with CODE_MORE_DISMISS.
				popupWindowMore.dismiss();
				Message msgYuntaiMoreDissmiss = videoCtrlHandler
						.obtainMessage();
				msgYuntaiMoreDissmiss.what = VideoConstant.CODE_MORE_DISMISS;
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

		// Width is one and a half anchors plus 100 px, height 7/24 of the screen, placed just
		// above the anchor.
		final PopupWindow popupWindow = new PopupWindow(view,
				(parent.getWidth()) * 3 / 2 + 100, (screenHeight) * 7 / 24);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.evmevex_icon_popupwindwo_bg));
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				- parent.getWidth() + popupWindow.getWidth() / 2 - 100, location[1]
				- popupWindow.getHeight());
		evmevex_horizon_flips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Horizontal flip is sent as 0 and vertical as 1, the same codes the flip dialog
				// uses.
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
	
	/**
	 * Opens above the preset button with two actions: enter PTZ mode to set a preset, or return to
	 * it.
	 */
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
				// The flag is set before posting CODE_SHOW_YUNTAI, so it is already true when the handler
				// reads the message.
				isSetPreSet = true;
				Message msgYun = videoCtrlHandler.obtainMessage();
				msgYun.what = VideoConstant.CODE_SHOW_YUNTAI;
				videoCtrlHandler.sendMessage(msgYun);
				popupWindow.dismiss();
			}
		});
		return_preset_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (null != videoPlayer
						&& null != videoPlayer.getQYView()) {
					// PTZ command 18 returns the camera to its preset position
					videoPlayer.getQYView().CtrlPTZ(0, 18,
							new OnCtrlPTZ() {

								@Override
								public void on(int arg0) {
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

    @Override
    public void OnShowView(int id) {
        // Ids 1 to 5 map to the handler's PTZ messages (left, right, up, down, stop), so the view
        // changes happen in the handler.
        // Any other id is ignored.
        if (id == 1) {
            Message msgLeft = mainUpdateUiHandler.obtainMessage();
            msgLeft.what = EvmevexConstants.YUNTAI_CONTROL_LEFT_VISIBLE;
            mainUpdateUiHandler.sendMessage(msgLeft);
        } else if (id == 2) {
            Message msgRight = mainUpdateUiHandler.obtainMessage();
            msgRight.what = EvmevexConstants.YUNTAI_CONTROL_RIGHT_VISIBLE;
            mainUpdateUiHandler.sendMessage(msgRight);
        } else if (id == 3) {
            Message msgUp = mainUpdateUiHandler.obtainMessage();
            msgUp.what = EvmevexConstants.YUNTAI_CONTROL_TOP_VISIBLE;
            mainUpdateUiHandler.sendMessage(msgUp);
        } else if (id == 4) {
            Message msgDown = mainUpdateUiHandler.obtainMessage();
            msgDown.what = EvmevexConstants.YUNTAI_CONTROL_BOTTOM_VISIBLE;
            mainUpdateUiHandler.sendMessage(msgDown);
        } else if (id == 5) {
            Message msgStop = mainUpdateUiHandler.obtainMessage();
            msgStop.what = EvmevexConstants.YUNTAI_CONTROL_ALL_GONE;
            mainUpdateUiHandler.sendMessage(msgStop);
        }
    }

    /**
     * Reuses an existing timer and task. isRunTimer blocks a second schedule while the clock runs.
     * The task fires at once and then every second, so the first tick already shows 00:00:01.
     */
    private void startTalkTimer() {
        if (talkingTimer == null) {
            talkingTimer = new Timer();
        }
        if (talkingTimerTask == null) {
            talkingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msgTime = mainUpdateUiHandler.obtainMessage();
                    msgTime.what = 28;
                    mainUpdateUiHandler.sendMessage(msgTime);
                }
            };
        }
        if (talkingTimer != null && talkingTimerTask != null && !isRunTimer) {
            talkingTimer.schedule(talkingTimerTask, 0, 1000);
            isRunTimer = true;
        }
    }

    /**
     * Cancelling both timer and task forces startTalkTimer to build new ones, since a cancelled
     * Timer cannot be reused.
     */
    private void stopTalkTimer() {
        if (talkingTimer != null) {
            talkingTimer.cancel();
            talkingTimer = null;
        }
        if (talkingTimerTask != null) {
            talkingTimerTask.cancel();
            talkingTimerTask = null;
        }
        isRunTimer = false;
        s = 0;
        m = 0;
        h = 0;
        Message msgCancelTimer = mainUpdateUiHandler.obtainMessage();
        msgCancelTimer.what = 29;
        mainUpdateUiHandler.sendMessage(msgCancelTimer);
    }

    /**
     * While PTZ mode is shown, the back key leaves it and returns false without calling super, so
     * the key does not reach the default handling; posting 25 restores the same layout again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // back key while the pan/tilt view is shown restores the normal video view
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowYunTai) {
            if (isDefense) {
                textView_video_titlebar_titles.setVisibility(View.GONE);
                rlBuFang.setVisibility(View.VISIBLE);
            } else {
                textView_video_titlebar_titles.setVisibility(View.VISIBLE);
            }
            if (popupWindowMore != null) {
                popupWindowMore.dismiss();
            }
            mEvmevexBtnMore.setVisibility(View.GONE);
            isShowYunTai = false;
            EvmevexConstants.FLAGVIDEO = false;
            VideoConstant.FLAG_YUN_CHANNEL = false;
            video_ctrl_surfaceFlipper.setSlideState(0);
            imageView_video_yun_lefts.setVisibility(View.GONE);
            if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")) {
                imageView_video_titlebar_lefts.setVisibility(View.GONE);
            } else {
                imageView_video_titlebar_lefts.setVisibility(View.VISIBLE);
            }
            bright_video_linear_layouts.setVisibility(View.VISIBLE);
            mEvmevexBtnMore.setVisibility(View.GONE);
            sendMainUpdateUiHandler(25);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Disables the control buttons until a view exists. The preset button exists only in its
     * layout variant, hence the property check.
     */
    private void closeAllFocus() {
        imageView_VideoControlActivity_flip_horizons.setClickable(false);
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")) {
            imageView_VideoControlActivity_presets.setClickable(false);
        }
        imageView_VideoControlActivity_screenshot_horizons.setClickable(false);
        imageView_VideoControlActivity_yuntai_horizons.setClickable(false);
        imageView_VideoControlActivity_playback_horizons.setClickable(false);
        imageView_VideoControlActivity_talk_horizons.setClickable(false);
        imageView_VideoControlActivity_quality_horizons.setClickable(false);
        imageView_VideoControlActivity_quality_horizons_puqing.setClickable(false);
        imageView_VideoControlActivity_quality_horizons_gaoqing.setClickable(false);
        imageView_VideoControlActivity_quality_horizons_chaoqing.setClickable(false);
        imageView_VideoControlActivity_protection_horizons.setClickable(false);
        imageView_VideoControlActivity_voice_horizons.setClickable(false);
        imageView_VideoControlActivity_voice_horizons_open.setClickable(false);
    }

    /**
     * Undoes closeAllFocus when message 36 arrives after CreateView answers.
     */
    private void openAllFocus() {
        imageView_VideoControlActivity_flip_horizons.setClickable(true);
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext, "setting.properties", "isYouXiWatchVideo")) {
            imageView_VideoControlActivity_presets.setClickable(true);
        }
        imageView_VideoControlActivity_screenshot_horizons.setClickable(true);
        imageView_VideoControlActivity_yuntai_horizons.setClickable(true);
        imageView_VideoControlActivity_playback_horizons.setClickable(true);
        imageView_VideoControlActivity_talk_horizons.setClickable(true);
        imageView_VideoControlActivity_quality_horizons.setClickable(true);
        imageView_VideoControlActivity_quality_horizons_puqing.setClickable(true);
        imageView_VideoControlActivity_quality_horizons_gaoqing.setClickable(true);
        imageView_VideoControlActivity_quality_horizons_chaoqing.setClickable(true);
        imageView_VideoControlActivity_protection_horizons.setClickable(true);
        imageView_VideoControlActivity_voice_horizons.setClickable(true);
        imageView_VideoControlActivity_voice_horizons_open.setClickable(true);
    }

    /**
     * Replaces any running retry timer with a new one that reopens the stream at once and every 5
     * s while the session flag is set. A successful connect stops it.
     */
    private void startLoadTimer() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        if (loadingTimerTask != null) {
            loadingTimerTask.cancel();
            loadingTimerTask = null;
        }
        if (loadingTimer == null) {
            loadingTimer = new Timer();
        }
        if (loadingTimerTask == null) {
            loadingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {
                        qyViewWatchVideo();
                    }
                }
            };
        }
        if (loadingTimer != null && loadingTimerTask != null && !isLoading) {
            loadingTimer.schedule(loadingTimerTask, 0, 5000);
        }
    }

    /**
     * Also clears isRunTimer, the talk clock's guard flag.
     */
    private void stopLoadTimer() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        if (loadingTimerTask != null) {
            loadingTimerTask.cancel();
            loadingTimerTask = null;
        }
        isRunTimer = false;
    }

    /**
     * Replaces any running countdown with a new timer that posts WATCH_TIME_LENGTH at once and
     * then each second.
     */
    private void startWatchTimer() {
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
        if (watchTask != null) {
            watchTask.cancel();
            watchTask = null;
        }
        if (watchTimer == null) {
            watchTimer = new Timer();
        }
        if (watchTask == null) {
            watchTask = new TimerTask() {
                @Override
                public void run() {
                    sendMainUpdateUiHandler(VideoConstant.WATCH_TIME_LENGTH);
                }
            };
        }
        if (watchTimer != null && watchTask != null) {
            watchTimer.schedule(watchTask, 0, 1000);
        }
    }

    /**
     * isTimeTag is cleared first so ticks already queued on the handler are ignored.
     * CLOSE_WATCH_DAOJISHI then settles the countdown text.
     */
    private void stopWatchTimer() {
        isTimeTag = false;
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
        if (watchTask != null) {
            watchTask.cancel();
            watchTask = null;
        }
        sendMainUpdateUiHandler(EvmevexConstants.CLOSE_WATCH_DAOJISHI);
    }

	/**
	 * Static and holding the activity through a WeakReference, so queued messages do not keep a
	 * finished activity alive. Each case reads and writes the activity's fields through that
	 * reference.
	 */
	static class VideoCtrlHandler extends Handler {
        WeakReference<EvmevexVideoControlActivity> mActivity;

        public VideoCtrlHandler(EvmevexVideoControlActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EvmevexVideoControlActivity theActivity = mActivity.get();
			String msgInfo = null;
			switch (msg.what) {
			// The reply is a ";"-separated list read by position: 0 quality, 1 flip, 2 talk, 3
			// PTZ, 4 focus, 5 zoom, 6 aperture, 7 replay, 9 arming plan, 10 record plan, 11 video,
			// 12 audio; position 8 is skipped. A non-numeric entry stops the parse at that entry,
			// and earlier fields keep the values already stored.
			case VideoConstant.CODE_GET_CHANNEL_ABILITY: // 能力集
				boolean isGlobel = theActivity.sharePreferencesGlobel.getBoolean("isGlobel", false);
				if(!isGlobel){
					try {
						msgInfo = msg.obj.toString();
						if (null != msgInfo) {
							String[] ability = msgInfo.split(";");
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
			// Format "current:list", e.g. "3:1;2;3" sets current to 3, shows the gaoqing icon and
			// fills quality_list with 1, 2, 3. The list is cleared first, so a failed parse leaves
			// it empty.
			case VideoConstant.CODE_GET_QUALITY: // MODULE和QUALITY应答
				try {
					msgInfo = msg.obj.toString();
					if (theActivity.quality_list != null) {
						theActivity.quality_list.clear();
					}
					if (msgInfo != null) {
						// 当前画质值:所有画质值（以;分隔）
						String[] ret = msgInfo.split(":");
						int cur = Integer.valueOf(ret[0]);
						theActivity.current = cur;
						if (EvmevexConfigUtil.getBooleanFromProperties(theActivity.mContext, "setting.properties", "isChangeQuality")) {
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
						
						String qualityValues[] = ret[1].split(";");
						for (String value : qualityValues) {
							theActivity.quality_list.add(Integer.valueOf(value));
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			// -1 reports failure. Codes 1 to 4 switch the quality icon, show the new name in a
			// toast and update current.
			case VideoConstant.CODE_SET_QUALITY: // 回控件应答
				try {
					String moduleQuality = null;
					int module = Integer.valueOf(msg.obj.toString());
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
						toastMessage.ToastShow(theActivity, ((ViewGroup) theActivity.findViewById(R.id.toast_layout)), "画质切换完成", "当前画质  【  "+moduleQuality + "  】 ");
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
			// Keeps the armed bar and bitrate title in step with the reported state.
			case VideoConstant.CODE_GET_DEFENSE_STATE: // 布防应答
			    msgInfo = msg.obj.toString();
			    if (null != msgInfo) {
                    // "0" is disarmed and "1" is armed. Any other string leaves the state and
                    // views unchanged.
                    if ("0".equals(msgInfo)) {
                        theActivity.isDefense = false;
                        theActivity.rlBuFang.setVisibility(View.GONE);
                        theActivity.textView_video_titlebar_titles.setVisibility(View.VISIBLE);
                    } else if ("1".equals(msgInfo)) {
                        theActivity.isDefense = true;
                        theActivity.rlBuFang.setVisibility(View.VISIBLE);
                        theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
                    }
				}
			    break;
			// Toggles arming: an armed device is sent 0 and a disarmed one 1, only when
			// funWarnPlan is 1. Without that ability the layout is restored and a not-supported
			// toast is shown. The reply arrives as message 4104.
			case VideoConstant.CODE_SET_DEFENSE_STATE: // 布防
			    if(theActivity.isDefense){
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
			case VideoConstant.CODE_SHOW_QUALITY: // 画质
			    // The popup opens only when funVenc is 1.
			    if(1 == theActivity.funVenc){
					// The popup lists whatever the last CODE_GET_QUALITY reply stored. It is empty if no reply
					// has arrived yet.
					theActivity.showPopupWindow(theActivity.evmevex_relative_qualitys,
			    			theActivity.quality_list);
				}else{
					theActivity.imageView_VideoControlActivity_quality_horizons.setFocusable(false);
			    	theActivity.toastInfo("监控设备不支持画质功能");
				}
				break;
			// Talk starts only while the controls are shown, with funTalk 1 and either allAbility
			// 0 or ptzTalk 5. Stream audio is muted before talkFunction runs, and both steps are
			// skipped when no player view exists.
			case VideoConstant.CODE_TALK: // 对讲 
				if(theActivity.isShowSurface){
				    if(theActivity.isDefense){
					   theActivity.rlBuFang.setVisibility(View.GONE);
				    }
				   if((1 == theActivity.funTalk && theActivity.allAbility==0)
							   ||(1 == theActivity.funTalk && 5 == theActivity.ptzTalk)){
					 theActivity.isShowTalk = true;
					 toastMessage.ToastSingleShow(theActivity, null, "正在开启对讲...");
					 theActivity.video_ctrl_surfaceFlipper.setSlideState(1);
					 if(null != theActivity.videoPlayer && null != theActivity.videoPlayer.getQYView()){
							theActivity.videoPlayer.getQYView().CtrlAudio(false);
							theActivity.talkFunction();
					 }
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
			case VideoConstant.CODE_PRESET: // 预置点
					// Anchored to the preset button layout, which exists only in its layout
					// variant.
					theActivity.showPopupWindowPreSet(theActivity.evmevex_relative_presets);
					break;
			case VideoConstant.CODE_MORE_DISMISS: // 显示更多按钮
					theActivity.mEvmevexBtnMore.setVisibility(View.VISIBLE);
					break;
			case VideoConstant.CODE_YUNTAI_MORE: // 更多
					 theActivity.mEvmevexBtnMore.setVisibility(View.GONE);
					 // The "more" button is hidden while its popup is open. Message CODE_MORE_DISMISS shows it
					 // again.
					 theActivity.showPopuWindowMore();
					 break;
			// PTZ mode needs funPtz 1 and either allPtz 1 or allAbility 0. It hides the bottom
			// bar, title and back button, shows the PTZ back button and the hint image for two
			// seconds, and shows either the "more" button or, for a preset, the save row.
			case VideoConstant.CODE_SHOW_YUNTAI: // 云台
			    if(theActivity.isShowSurface){
			    	    Log.e("VideoCtrl", theActivity.funPtz+";"+theActivity.allPtz);
					    if(1 == theActivity.funPtz && 1 == theActivity.allPtz
					    ||1 == theActivity.funPtz && theActivity.allAbility ==0){
							theActivity.video_ctrl_surfaceFlipper.setSlideState(2);
							theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
							theActivity.textView_video_titlebar_titles.setVisibility(View.GONE);
							theActivity.imageView_video_titlebar_lefts.setVisibility(View.GONE);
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
							VideoConstant.FLAG_YUN_CHANNEL = true;
							theActivity.controlTitleImage.setVisibility(View.VISIBLE);
							controlTimer.start();
						 }else{
							 theActivity.imageView_VideoControlActivity_yuntai_horizons
							 .setFocusable(false);
							 theActivity.toastInfo("监控设备不支持云台功能");
						 }
				}
				break;
			// Reply to the arming request. "-1" is a failure whose message depends on the state it
			// tried to leave; "0" and "1" set the new state. The layout is then resynced from
			// isDefense in every case.
			case 4104: // 布防设置应答
				msgInfo = msg.obj.toString();
				if (null != msgInfo) {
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
			// CODE_PUQING, CODE_BIAOQING, CODE_GAOQING and CODE_CHAOQING come from the stream's
			// reported frame width and only switch the quality icon.
			case VideoConstant.CODE_PUQING: // 普清
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
				break;
			case VideoConstant.CODE_GAOQING: // 高清
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
				break;
			case VideoConstant.CODE_CHAOQING:
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.VISIBLE);
				break;
			case VideoConstant.CODE_BIAOQING: // 标清
				theActivity.imageView_VideoControlActivity_quality_horizons_puqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons.setVisibility(View.VISIBLE);
				theActivity.imageView_VideoControlActivity_quality_horizons_gaoqing.setVisibility(View.GONE);
				theActivity.imageView_VideoControlActivity_quality_horizons_chaoqing.setVisibility(View.GONE);
				break;
			// A tap with "isShowVideoControlBottom" set toggles the top and bottom bars. During
			// PTZ mode it only shows a toast, and during talk it does nothing. Without the
			// property, the tap only hides the bottom bar.
			case VideoConstant.CODE_SURFACEVIEW_ONCLICK: // 控制面板
				boolean flag = EvmevexConfigUtil.getBooleanFromProperties(
						theActivity, "setting.properties",
						"isShowVideoControlBottom");
				if (flag) {
					if (theActivity.isShowYunTai) {
						toastMessage.ToastSingleShow(theActivity, null, "云台操控中");
					} else if (theActivity.isShowTalk) {
						break;
					} else {
						if(theActivity.linear_videoctrl_tops.getVisibility()==View.VISIBLE){
							theActivity.linear_videoctrl_tops.setVisibility(View.GONE);
							theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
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
						// The bottom bar stays hidden while the PTZ overlay or the talk bar is up,
						// and isShowSurface then stays false.
						if (theActivity.yuntai_layout_visibilitys
								.getVisibility() == View.VISIBLE
								|| theActivity.relative_bottom_talk
										.getVisibility() == View.VISIBLE) {
							theActivity.bright_video_linear_layouts
									.setVisibility(View.GONE);
							theActivity.isShowSurface = false;
						}
					}
					// In the isGlobel case the bottom bar is always hidden again after the toggle.
					if(theActivity.sharePreferencesGlobel.getBoolean("isGlobel", false)){
						theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
						theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
					}
				} else {
					theActivity.bright_video_linear_layouts.setVisibility(View.GONE);
				}
				break;
			case VideoConstant.CODE_SHOW_FLIP: // 翻转
			    // The popup opens only when funFlip is 1.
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
			case VideoConstant.CODE_PLAYBACK: // 回放 
			    // Replay opens only when funReplay is 1.
			    if(1 == theActivity.funReplay){
			       theActivity.playBack();
			    }else{
			    	theActivity.imageView_VideoControlActivity_playback_horizons.setFocusable(false);
			    	toastMessage.ToastSingleShow(theActivity, null, "监控设备不支持回放功能");
			    }
				break;
			// The switch flips only when a player view exists; with no stream the press changes
			// nothing, so icon and audio stay in step.
			case VideoConstant.CODE_SOUND_CHANGE: // 声音开关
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
			// For each role ability, "0" hides its button and counts it, "1" shows it, and any
			// other value leaves it as the layout set it.
			case VideoConstant.CODE_ROLE_ABILITY: // 按角色能力显示控制按钮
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

    /**
     * Counts 0 to 100, sleeping params[0] ms between steps, and shows each step as a percentage;
     * 50 ms per step takes about five seconds. At 100 it enables the failure image, and the final
     * text is the loading text.
     */
    class LoadTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            for (int i = 0; i <= 100; i++) {
                publishProgress(i);
                try {
                    Thread.sleep(params[0]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return "加载中...";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values[0] == 100) {
                mTextProgress.setText("加载中...");
                mImageLoadingFail1.setEnabled(true);
            }
            mTextProgress.setText(values[0] + "%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            mTextProgress.setText(result);
            super.onPostExecute(result);
        }
    }

    /**
     * When two seconds end, switches to the talk layout: shows the talk bar and talk back button
     * and hides the title, back button, armed bar and bottom bar.
     */
    class TalkTimer extends CountDownTimer {
        private long millisInFuture;
        private long countDownInterval;

        public TalkTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onFinish() {
            textView_video_titlebar_titles.setVisibility(View.GONE);
            rlTalking.setVisibility(View.GONE);
            evmevexTalkBack.setVisibility(View.VISIBLE);
            bright_video_linear_layouts.setVisibility(View.GONE);
            relative_bottom_talk.setVisibility(View.VISIBLE);
            imageView_video_titlebar_lefts.setVisibility(View.GONE);
            rlBuFang.setVisibility(View.GONE);
            talkTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * One connection to one device on one surface. isClose, guarded by the object's monitor, tells
     * a late CreateView answer to release its view instead of using it.
     */
    public class VideoPlayer {
        private QYView qyView = null;
        private SurfaceHolder holder = null;
        private String deviceID;
        private boolean isClose = false;

        /**
         * The background is drawn before Play, so the surface never stays blank while the
         * connection is made.
         */
        public VideoPlayer(String devID, SurfaceView sv) {
            deviceID = devID;

            holder = sv.getHolder();
            //屏幕高宽回调设置
            drawCallBack(holder);

            Play();
        }

        /**
         * Marks the player closed before anything else, so a CreateView answer still pending
         * releases its own view. With a live view it saves a thumbnail, releases the view and
         * reports the end of watching (flag 1).
         */
        public void Close() {
            synchronized (this) {
                isClose = true;
                if (qyView != null) {
                    saveScreenshot(this);
                    qyView.Relase();
                    RequestManger.getWatchLongTime("GET", startEndRecord_path, openId, deviceID, 1, 2, mainUpdateUiHandler,
                            10004, 10005);
                }
            }
        }

        /**
         * Null until CreateView answers, and still set after Close releases it.
         */
        public QYView getQYView() {
            return qyView;
        }

        /**
         * With no session or the session flag false it posts the load failure and stops. Otherwise
         * it creates the view, binds it to the surface and connects, reporting each result to the
         * main handler.
         */
        private void Play() {
            if (EvmevexMindeyeApplication.getApplication().getSession() == null || !EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {
                sendMainUpdateUiHandler(EvmevexConstants.VIDEO_PLAY_LOADING_FAIL);
                return;
            }
            Log.e("zwc", "===zwc==设备devId" + deviceID);
            //第一步，初始化播放器对象
            EvmevexMindeyeApplication.getApplication().getSession().CreateView ( Long.valueOf ( deviceID ), new QYSession.OnCreateView () {
                @Override
                public void on(int ret, QYView view) {
                    // Posted before the result is checked, so the buttons become clickable even
                    // after a failed CreateView.
                    sendMainUpdateUiHandler(36);
                    EvmevexLogManager.LogShow("===EvmevexVideoControlActivity创建观看view是否成功状态===:", String.valueOf(ret), EvmevexLogManager.INFO);
                    synchronized (VideoPlayer.this) {
                        if (isClose) {
                            view.Relase();
                            return;
                        }
                        qyView = view;
                        if (ret >= 0) {
                            //第二步，绑定播放界面
                            qyView.SetCanvas(holder);
                            //第三步，开始连接
                            qyView.StartConnect(new QYView.OnStartConnect() {
                                @Override
                                public void on(int ret) {
                                    EvmevexLogManager.LogShow("===EvmevexVideoControlActivity连接观看view是否成功状态===:", String.valueOf(ret), EvmevexLogManager.INFO);
                                    // On connect: the retry timer stops, the expired overlay hides
                                    // and isConnectDevice is set before WATCH_LINK_SUCCESS is
                                    // posted, since that handler and the PTZ messages read it.
                                    // Then watching start is reported with flag 0.
                                    if (ret >= 0) {//如果连接成功

                                        //连接成功提示消失-查看有没有权限，要限时几分钟
                                        //停止连接计时
                                        stopLoadTimer();
                                        relative_watch_relatives.setVisibility(View.GONE);
                                        isConnectDevice = true;
                                        sendMainUpdateUiHandler(EvmevexConstants.WATCH_LINK_SUCCESS);
                                        //获取开始观看视频的时间
                                        RequestManger.getWatchLongTime("GET", startEndRecord_path, openId, deviceID, 0, 2, mainUpdateUiHandler,
                                                10002, 10003);

                                        // A role watch length of "0" means no limit. Any other
                                        // value is parsed as seconds and starts the countdown.
                                        if ("0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getWatchTimeLeng())) {
                                            //说明那是无限制
                                            linear_watch_linears.setVisibility(View.GONE);
                                        } else {
                                            //开始倒计时，
                                            linear_watch_linears.setVisibility(View.VISIBLE);
                                            System.out.println("====time_length:" + EvmevexMindeyeApplication.getApplication().roleAbility.getWatchTimeLeng());
                                            watchTimeSecond = Integer.valueOf(EvmevexMindeyeApplication.getApplication().roleAbility.getWatchTimeLeng());
                                            isTimeTag = true;
                                            startWatchTimer();

                                        }
                                    } else {
                                        // A failed connect clears isConnectDevice, so the PTZ
                                        // direction messages only hide the overlay.
                                        isConnectDevice = false;
                                        sendMainUpdateUiHandler(EvmevexConstants.VIDEO_PLAY_LOADING_FAIL);
                                    }
                                }
                            });
                        } else {
                            //连接失败，刷新界面，并显示错误图片

                            isConnectDevice = false;
                            sendMainUpdateUiHandler(EvmevexConstants.VIDEO_PLAY_LOADING_FAIL);
                        }
                        // The disconnect, volume, replay-time and record-status callbacks do
                        // nothing here; only the video-size callback is acted on.
                        qyView.SetEventDelegate(new QYViewDelegate() {
                            @Override
                            public void onDisConnect(QYDisconnectReason reason) {
        }

        @Override
                            public void onVideoSizeChange(int width, int height) {
                                Message msg = videoCtrlHandler.obtainMessage();
                                // Width is bucketed into four codes, and every int falls into
                                // exactly one, so msg.what is always set. For example, 800 gives
                                // CODE_BIAOQING and 1280 gives CODE_GAOQING.
                                if (width < 640) {
                                    msg.what = VideoConstant.CODE_PUQING;
                                } else if (640 <= width && width < 1280) {
                                    msg.what = VideoConstant.CODE_BIAOQING;
                                } else if (1280 <= width && width < 1920) {
                                    msg.what = VideoConstant.CODE_GAOQING;
                                } else if (1920 <= width) {
                                    msg.what = VideoConstant.CODE_CHAOQING;
                                }
                                videoCtrlHandler.sendMessage(msg);
        }

        @Override
                            public void onVolumeChange(double level) {
                            }

                            @Override
                            public void onReplayTimeChange(long time) {
                            }

                            @Override
                            public void onRecordStatus(QYRecordStatus state) {
                            }

                        });
                    }
                }
            } );
        }
    }

}
