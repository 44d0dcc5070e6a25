package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.audio.AudioPlay;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.videoplayer.EvmevexVideoCtrlManager;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexSoundMeter;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.qysdk.QYView;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Silences the lint check that flags findViewById calls as possible copy-paste mistakes.
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity
        implements View.OnTouchListener, View.OnClickListener, SurfaceFlipper.IOnSurfaceFlipperListener {
    private Context mContext;

    private ImageView imageView_video_titlebar_lefts;// 返回按钮
    private TextView textView_video_titlebar_titles;// 标题栏
    private ImageView imageView_video_yun_lefts;// 播放云台控制按钮
    private LinearLayout yuntai_layout_visibilitys;// 云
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
    /**
     * Static, so the sound on/off choice outlives this activity and carries over to the next
     * instance. initView reads it to pick the icon.
     */
    private static boolean audioSwitch = false;

    private LinearLayout bright_video_linear_layouts;

    private SurfaceFlipper video_ctrl_surfaceFlipper;// 预览背景
    private SurfaceView surfaceView1, surfaceView2;
    private ImageView talk_bottom_ivs;// 横屏对讲按钮
    private ImageView imageview_watch_imageviews;// 横屏切换图片
    private RelativeLayout linear_videoctrl_tops;
    private SharedPreferences sharePreferencesGlobel;

    private ImageView mImageLoadingFail1;
    private TextView mTextProgress;

    /**
     * Static, so every instance shares one toast message. initData passes it into the control
     * manager.
     */
    private static EvmevexToastMessage toastMessage;

    private Handler videoCtrlHandler = new VideoCtrlHandler(this);
    private Handler mainUpdateUiHandler;

    private EvmevexVideoCtrlManager mVideoCtrlManager;
    private EvmevexCToast mCToast;
    private EvmevexSoundMeter soundMeter;
    private QYView qyViewTalk;
    private VideoPlayer videoPlayer;
    private Timer timer;
    private Bitmap videoBmpBackGround;
    private List<EvmevexNodeInfo> nodeList = new ArrayList<>();

    private String deviceID;
    private String saveDeviceID;
    private String deviceName;

    private int[] remoteAbility;
    private String alarmId;

    private String openId;
    private TextView evmevex_tv_flow_bufangs;

    /**
     * Built once when the class loads. The trailing separator lets a file name be appended
     * directly, e.g. ALBUM_PATH + SecondFolder + "/" + name.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + File.separator + FirstFolder + File.separator;
    public static final String Second_PATH2 = ALBUM_PATH + SecondFolder2
            + File.separator;
    private static final String Second_PATH = ALBUM_PATH + SecondFolder
            + File.separator;
    private String startEndRecord_path = "";
    public static final Object object2 = new Object();

    protected void onResume() {
        super.onResume();
        EvmevexConstants.INTO_VIDEO = true;

        // 获取通道信息
        initChannelList();

        // A null alarmId (no extras, or no "alarmId" key) is not equal to "no", so it takes this
        // branch and gets slide state 3.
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

        // A cancelled java.util.Timer cannot be scheduled again, so each resume builds a new one;
        // onPause cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires at once and then every 1000 ms on the Timer's own thread, not the UI
                // thread, so it only posts message 5.
                sendMainUpdateUiHandler(5);
            }
        }, 0, 1000);

        // 加载背景图片
        videoBmpBackGround = BitmapFactory.decodeResource(getResources(),
                R.drawable.evmevex_loading_surface);
        // 开启流
        synchronized (object2) {
            // object2 is a public static lock, so opening the stream here is serialized with any
            // other code that locks the same object.
            qyViewWatchVideo();
        }

    }

    /**
     * Must run before initView, which reads sharePreferencesGlobel and would fail on null, and
     * after mContext is set, since the folder calls use it.
     */
    private void init() {
        EvmevexMindeyeApplication.getApplication().addActivity(this);
        // 创建需要的文件夹
        EvmevexFileUtil.creatFiles(mContext, ALBUM_PATH, Second_PATH);
        EvmevexFileUtil.creatFiles(mContext, ALBUM_PATH, Second_PATH2);

        soundMeter = new EvmevexSoundMeter();

        // Read later in initView, so this must be assigned before initView runs.
        sharePreferencesGlobel = getSharedPreferences("ISGLOBEL", MODE_PRIVATE);
        // 设备信息
        if (getIntent().getExtras() != null) {
            deviceID = getIntent().getExtras().getString("deviceId");
            saveDeviceID = getIntent().getExtras().getString("deviceId");
            deviceName = getIntent().getExtras().getString("deviceName");
            // Stays null if the extra is missing, and flingAbility then receives null.
            remoteAbility = getIntent().getExtras().getIntArray("remoteInfo");
            alarmId = getIntent().getExtras().getString("alarmId");
            // Only runs when extras exist. Without extras, every device field here stays null.
            flingAbility(remoteAbility);
        }
        System.out.println("=====deviceid===:" + deviceID);

        getSharedPreferences("userInfo", MODE_PRIVATE);

        // 获取通道号
        Message roleMessage = videoCtrlHandler.obtainMessage();
        // Queued on the handler instead of handled inline, so it runs after init returns, in
        // message order.
        roleMessage.what = 4119;
        videoCtrlHandler.sendMessage(roleMessage);

    }

    public void initGesture() {
        sendMainUpdateUiHandler(4);

    }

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
            // In this mode the title bar back button is hidden and
            // imageView_VideoControlActivity_backs is bound instead.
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
        // Both surfaces share one callback, so it sees events from either view.
        surfaceView1.getHolder().addCallback(surfaceView_callback);
        surfaceView2.getHolder().addCallback(surfaceView_callback);

        // Only one voice icon is shown at a time. The closed icon shows when audioSwitch is false.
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

    private void initData() {
        mVideoCtrlManager = new EvmevexVideoCtrlManager(mContext,
                videoCtrlHandler, toastMessage);
        // 获取通道信息
        // 判断是否登录
        if (EvmevexNetUtils.isAvailableNet(this)
                && EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {
            // These three requests are sent only when the network is available and the session
            // flag is set. Otherwise none of them go out.
            mVideoCtrlManager.getChannelAbility(deviceID);
            mVideoCtrlManager.getProtectState(deviceID);
            mVideoCtrlManager.GetVideoQuality(deviceID);
        }
        // 启动监听网络的服务
        startListenNetLink();

    }

    protected void onStop() {
        super.onStop();
        // Nulled after release so a later onStop does not release it twice.
        if (qyViewTalk != null) {
            qyViewTalk.Relase();
            qyViewTalk = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so it is true only while this screen is in the
        // foreground.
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
        stopWatchTimer();
        // Audio is stopped before the player is closed. The player reference is dropped so the
        // next resume starts from null.
        AudioPlay.getInstance().stop();
        if (videoPlayer != null) {
            videoPlayer.Close();
            videoPlayer = null;
        }

        if (mCToast != null) {
            mCToast.hide();
        }

        // The recycled check avoids recycling twice. The field is nulled because onResume decodes
        // a fresh bitmap each time.
        if (videoBmpBackGround != null && !videoBmpBackGround.isRecycled()) {
            videoBmpBackGround.recycle();
            System.gc();
            videoBmpBackGround = null;
        }

        // 断开连接
        VolleyServer.disposeConnect
                ("WATCHLONGTIME");
    }


}
