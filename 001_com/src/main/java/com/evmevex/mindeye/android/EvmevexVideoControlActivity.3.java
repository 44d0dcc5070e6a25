package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evmevex.mindeye.android.custom.view.ControlTitleDialog;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.sharepreference.EvmevexMyShared;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.videoplayer.EvmevexYunTaiCtrl;
import com.evmevex.mindeye.android.view.EvmevexNetworkStateService;
import com.evmevex.mindeye.android.view.EvmevexToastDialog;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;
import com.evmevex.util.RecordThread;

/**
 * Some fields are looked up by the same id. evmevex_relative_quality feeds both
 * evmevex_relative_qualitys and evmevexRelativiHuazhi, and evmevex_relative_fanzhuan feeds
 * two fields as well. This is why the CutPasteId lint is silenced.
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity
        implements View.OnTouchListener, View.OnClickListener, SurfaceFlipper.IOnSurfaceFlipperListener {

    private RelativeLayout rlTalking,rlBuFang;
    private ImageView controlIvLeft, controlIvTop, controlIvRight,
            controlIvBottom;
    private RelativeLayout relative_bg_video;
    private LinearLayout bright_video_linear_layouts;

    private RelativeLayout relative_bottom_talk;

    private TextView talk_bottom_tvs;
    private ImageView talk_bottom_ivs;
    private ImageView mEvmevexBtnMore;
    private ImageView evmevexLoadImage1, evmevexTiaojiaoDecrease,
            evmevexTiaojiaoIncrease, evmevexGuangquanDecrease,
            evmevexGuangquanIncrease, evmevexBianbeiDecrease,
            evmevexBianbeiIncrease, evmevexTalkBack,controlTitleImage;
    private TextView evmevexLoadText1, evmevexTalkingTime;
    private TextView evmevexDeviceName;
    private Animation animation1;// 转动加载动画
    /**
     * This field is static, so every instance of the activity shares it. Each initBottom call
     * replaces it, and ControlTitleTimer.onFinish cancels whatever instance the field holds at
     * that moment.
     */
    private static ControlTitleTimer controlTimer = null;
    private ControlTitleDialog controlTitleDialog;
    private EvmevexToastDialog toastDialog, deviceDialog;
    private Context mContext;
    private static EvmevexToastMessage toastMessage;
    private RelativeLayout evmevexRelativiHuazhi, evmevexRelativiYunTai,
            evmevexRelativiTalk, evmevexRelativiBufang,
            evmevexRelativiReturn, evmevexRelativiFanzhuan,
            evmevexRelativiCamera, evmevexRelativiSound,
            evmevex_relative_backs, evmevex_relative_fanzhuans,
            evmevex_relative_qualitys, evmevex_relative_presets;
    private LinearLayout evmevexTopLayoutDeviceName;
    private Handler mainUpdateUiHandler;

    private int screenWidth;// 屏幕宽度
    private int screenHeight;// 屏幕高度

    private DeviceDialogTimer deviceDialogTimer;
    private MoreBgTimer moreBgTimer;
    private TalkTimer talkTimer = null;
    private BuFangTimer buFangTimer=null;

    /**
     * A countdown whose only effect is cancelling buFangTimer when it ends. Its stored duration
     * and interval are never read.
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
     * Closes deviceDialog when the countdown ends. Both null checks let onFinish run even if the
     * dialog or timer field is not set.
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
     * When the countdown ends, it hides the pan-tilt hint image controlTitleImage.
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
     * Looks up the bottom and pan-tilt views, creates the timers and dialogs, starts the loading
     * spin and starts the network state service. Some lookups depend on setting.properties flags.
     */
    private void initBottom(){
    	controlTitleImage=(ImageView) findViewById(R.id.evmevex_yuntai_attation_image);
    	evmevex_relative_qualitys = (RelativeLayout) findViewById(R.id.evmevex_relative_quality);
        evmevex_relative_fanzhuans = (RelativeLayout) findViewById(R.id.evmevex_relative_fanzhuan);
        rlTalking = (RelativeLayout) findViewById(R.id.evmevex_top_taking);
        rlBuFang=(RelativeLayout) findViewById(R.id.evmevex_top_bufang);
        relative_bg_video = (RelativeLayout) findViewById(R.id.relative_bg_video);
        
        // The talk, bufang and control-title timers each run for 2 * 1000 = 2000 ms and tick every
        // 1000 ms. Their onTick bodies are empty, so only onFinish does anything.
        talkTimer = new TalkTimer(2 * 1000, 1000);
        buFangTimer = new BuFangTimer(2 * 1000, 1000);
        controlTimer = new ControlTitleTimer(2 * 1000, 1000);
        evmevexLoadImage1 = (ImageView) findViewById(R.id.progress_loading_image);
        evmevexLoadText1 = (TextView) findViewById(R.id.text_progress1);
        // A LinearInterpolator gives the loading image a constant-speed spin, with no easing at
        // the ends.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.evmevex_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation1.setInterpolator(lin);
        evmevexLoadImage1.setAnimation(animation1);
        animation1.start();

        controlTitleDialog = new ControlTitleDialog(this);
        toastDialog = new EvmevexToastDialog(this);
        toastMessage = EvmevexToastMessage.createToastConfig();

        relative_bottom_talk = (RelativeLayout) findViewById(R.id.relative_bottom_talk);
        // 云台
        controlIvLeft = (ImageView) findViewById(R.id.evmevex_yuntai_left);
        controlIvTop = (ImageView) findViewById(R.id.evmevex_yuntai_top);
        controlIvRight = (ImageView) findViewById(R.id.evmevex_yuntai_right);
        controlIvBottom = (ImageView) findViewById(R.id.evmevex_yuntai_bottom);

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
        // A one-second countdown. When it ends, the zoom-decrease highlight is hidden again.
        moreBgTimer = new MoreBgTimer(1000, 1000);

        evmevexTalkingTime = (TextView) findViewById(R.id.evmevex_talking_time);

        evmevexTalkBack = (ImageView) findViewById(R.id.imageView_video_talk_left);
        evmevexTalkBack.setOnClickListener(this);

        // The handler is handed to the service before the service is started, so the service
        // already has it from the start. mainUpdateUiHandler must be assigned before initBottom
        // runs, or null is passed on.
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
        // The back and preset views are looked up only when isYouXiWatchVideo is set. Otherwise
        // these fields stay null, and any later use must check them.
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext,
                "setting.properties", "isYouXiWatchVideo")) {
            evmevex_relative_backs = (RelativeLayout) findViewById(R.id.evmevex_relative_back);
            evmevex_relative_presets = (RelativeLayout) findViewById(R.id.evmevex_relative_preset);

        }

        // mContext is read here and by the dialog builder below, so it has to be set before
        // initBottom runs.
        if (EvmevexConfigUtil.getBooleanFromProperties(mContext,
                "setting.properties", "isShowVideoControlBottom")) {
            // initBottom never assigns bright_video_linear_layouts. It must already hold the view
            // before this method is called.
            bright_video_linear_layouts.setVisibility(View.VISIBLE);
        } else {
            bright_video_linear_layouts.setVisibility(View.GONE);
        }

        // Screen size in pixels, read from the default display of this window.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = screenWidth = display.getWidth();
        screenHeight = screenHeight = display.getHeight();

        closeAllFocus();
        deviceDialog = new EvmevexToastDialog.Builder(mContext).create();
        // The 1500 ms tick interval is longer than the 1000 ms span. The countdown therefore fires
        // no tick and goes straight to onFinish after one second, which dismisses deviceDialog.
        deviceDialogTimer = new DeviceDialogTimer(1 * 1000, 1500);
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.talk_bottom_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Holds the activity's lock while the talk channel is switched with
                    // CtrlTalk(false), the temp voice file is saved and RecordThread.isRun is
                    // raised, so other code locking on this activity sees these steps together.
                    synchronized (this) {
                        if (qyViewTalk != null) {
                            qyViewTalk.CtrlTalk(false);
                            saveTempVoiceFile();
                        }
                        // This flag is raised on every press, including the first-time hint press.
                        // It is cleared only on ACTION_UP.
                        RecordThread.isRun=true;
                        // The first press only shows the hint; later presses start talking
                        if (EvmevexMyShared.getBoolean("first_talk", true)) {
                            talk_bottom_ivs
                                    .setBackgroundResource(R.drawable.evmevex_btn_talk_98);
                            talk_bottom_tvs.setText("长按说话");
                            // Stores first_talk as false, so every later press takes the talking
                            // branch.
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
                // This runs whenever the button is released, even when the press took the
                // first-time hint branch. It always clears RecordThread.isRun, calls
                // CtrlTalk(true) and stops audio recording.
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
            case R.id.evmevex_bianbei_decrease_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Zoom works only when funZoom is 1 and either ptzZoom is 3 or allAbility is
                    // 0. The ACTION_UP branch repeats the same test, so every zoom start is paired
                    // with stopYunTaiCtl on release.
                    if ((1 == funZoom && 3 == ptzZoom)||(1 == funZoom && 0 == allAbility)) {
                        evmevexBianbeiDecrease.setVisibility(View.VISIBLE);
                        imageView_video_control_yuntai_zoom_reduces.setBackgroundResource(R.drawable.evmevex_btn_more_decrease_press);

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
            case R.id.evmevex_tiaojiao_decrease_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Focus uses the same pattern as zoom. It needs funFocus 1 together with
                    // either ptzFoucs 4 or allAbility 0, and the test is repeated on ACTION_UP so
                    // that the stop call matches the start.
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
            case R.id.evmevex_guangquan_decrease_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Unlike zoom and focus, aperture has no per-device alternative. It needs
                    // funAperture 1 and allAbility 0 together.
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
        // Always consumes the event. A touch listener that returned false on ACTION_DOWN would not
        // receive the matching ACTION_UP, and every stop call below depends on that ACTION_UP.
        return true;
    }
}
