package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.view.EvmevexToastDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: EvmevexVideoControlActivity
 * @Description: evmevex video control system interface
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity
        implements View.OnTouchListener, View.OnClickListener, SurfaceFlipper.IOnSurfaceFlipperListener {
    /**
     * The trailing separator lets a file name be appended directly to form a path inside the album
     * folder.
     */
    private static final String Second_PATH = ALBUM_PATH + SecondFolder + File.separator;
    private Context mContext;
    private VideoPlayer videoPlayer;
    private ImageView mImageLoadingFail1;
    private ImageView mEvmevexBtnMore;
    private EvmevexToastDialog deviceDialog;
    private String deviceName;
    /********
     * ALL variable flag for is show ui
     **************************/
    private boolean isShowYunTai;
    /**
     * Chooses which view onKeyDown restores when leaving pan/tilt: the defense bar or the title.
     */
    private boolean isDefense;
    private boolean isTimeTag = false;

    private TextView textView_video_titlebar_titles;
    private ImageView imageView_video_titlebar_lefts;
    private ImageView imageView_video_yun_lefts;
    private SurfaceFlipper video_ctrl_surfaceFlipper;
    private LinearLayout bright_video_linear_layouts;
    private RelativeLayout relative_bottom_talk;

    private ImageView imageView_VideoControlActivity_flip_horizons;
    private ImageView imageView_VideoControlActivity_presets;
    private ImageView imageView_VideoControlActivity_screenshot_horizons;
    private ImageView imageView_VideoControlActivity_yuntai_horizons;
    private ImageView imageView_VideoControlActivity_playback_horizons;
    private ImageView imageView_VideoControlActivity_talk_horizons;
    private ImageView imageView_VideoControlActivity_quality_horizons;
    private ImageView imageView_VideoControlActivity_quality_horizons_puqing;
    private ImageView imageView_VideoControlActivity_quality_horizons_gaoqing;
    private ImageView imageView_VideoControlActivity_quality_horizons_chaoqing;
    private ImageView imageView_VideoControlActivity_protection_horizons;
    private ImageView imageView_VideoControlActivity_voice_horizons;
    private ImageView imageView_VideoControlActivity_voice_horizons_open;

    /* TalkTime */
    private TalkTimer talkTimer = null;
    private RelativeLayout rlTalking;
    private RelativeLayout rlBuFang;
    private ImageView evmevexTalkBack;

    /* ControlTitleTimer */
    private ImageView controlTitleImage;
    private static ControlTitleTimer controlTimer = null;

    /* buFangTimer */
    private BuFangTimer buFangTimer = null;
    private ImageView evmevexBianbeiDecrease;
    private Timer watchTimer;
    private TimerTask watchTask;
    /**
     * Elapsed talk time parts. stopTalkTimer sets all three back to zero.
     */
    private int h = 0;
    private int m = 0;
    private int s = 0;
    private boolean isRunTimer = false;

    private Timer talkingTimer;
    private TimerTask talkingTimerTask;

    private TextView mTextProgress;
    private Handler mainUpdateUiHandler;

    private Timer loadingTimer;
    private boolean isLoading = false;
    private TimerTask loadingTimerTask;

    private MoreBgTimer moreBgTimer;
    private DeviceDialogTimer deviceDialogTimer;

    private PopupWindow popupWindowMore;

    @Override
    public void OnShowView(int id) {
        // Ids 1 to 5 map to handler messages 19 to 23, so the view changes happen in the handler.
        // Any other id is ignored.
        if (id == 1) {
            Message msgFlip = mainUpdateUiHandler.obtainMessage();
            msgFlip.what = 19;
            mainUpdateUiHandler.sendMessage(msgFlip);
        } else if (id == 2) {
            Message msgPresents = mainUpdateUiHandler.obtainMessage();
            msgPresents.what = 20;
            mainUpdateUiHandler.sendMessage(msgPresents);
        } else if (id == 3) {
            Message msgTalk = mainUpdateUiHandler.obtainMessage();
            msgTalk.what = 21;
            mainUpdateUiHandler.sendMessage(msgTalk);
        } else if (id == 4) {
            Message msgQuality = mainUpdateUiHandler.obtainMessage();
            msgQuality.what = 22;
            mainUpdateUiHandler.sendMessage(msgQuality);
        } else if (id == 5) {
            Message msgVoice = mainUpdateUiHandler.obtainMessage();
            msgVoice.what = 23;
            mainUpdateUiHandler.sendMessage(msgVoice);
        }
    }

    private void startTalkTimer() {
        if (talkingTimer == null) {
            talkingTimer = new Timer();
        }
        if (talkingTimerTask == null) {
            talkingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, so the tick is posted to the handler rather
                    // than touching views here.
                    Message msgTime = mainUpdateUiHandler.obtainMessage();
                    msgTime.what = 28;
                    mainUpdateUiHandler.sendMessage(msgTime);
                }
            };
        }
        // isRunTimer keeps the same TimerTask from being scheduled twice, which java.util.Timer
        // rejects with IllegalStateException. The first tick fires at once, then one every 1000
        // ms.
        if (talkingTimer != null && talkingTimerTask != null && !isRunTimer) {
            talkingTimer.schedule(talkingTimerTask, 0, 1000);
            isRunTimer = true;
        }
    }

    private void stopTalkTimer() {
        if (talkingTimer != null) {
            // A cancelled Timer can never schedule again, so both fields are nulled and
            // startTalkTimer builds fresh ones next time.
            talkingTimer.cancel();
            talkingTimer = null;
        }
        if (talkingTimerTask != null) {
            talkingTimerTask.cancel();
            talkingTimerTask = null;
        }
        isRunTimer = false;
        // The elapsed h:m:s count restarts from zero on the next talk, and message 29 lets the UI
        // reflect the stop.
        s = 0;
        m = 0;
        h = 0;
        Message msgCancelTimer = mainUpdateUiHandler.obtainMessage();
        msgCancelTimer.what = 29;
        mainUpdateUiHandler.sendMessage(msgCancelTimer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // back key while the pan/tilt view is shown restores the normal video view
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowYunTai) {
            // In defense mode the defense bar replaces the title, otherwise the title comes back.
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
            // Both global flags are cleared so other screens no longer treat video as being in
            // pan/tilt mode.
            EvmevexConstants.FLAGVIDEO = false;
            VideoConstant.FLAG_YUN_CHANNEL = false;
            video_ctrl_surfaceFlipper.setSlideState(0);
            imageView_video_yun_lefts.setVisibility(View.GONE);
            // The left title icon stays hidden whenever the isYouXiWatchVideo setting is on.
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

    private void closeAllFocus() {
        imageView_VideoControlActivity_flip_horizons.setClickable(false);
        // Presets are toggled only under isYouXiWatchVideo. openAllFocus uses the same check, so
        // the two stay symmetric.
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

    private void startLoadTimer() {
        // Any earlier timer is cancelled first, so repeated calls leave only one polling loop
        // running.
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
                    // Polling runs on the Timer thread every 5000 ms, first at once, and calls
                    // qyViewWatchVideo only while the application reports FLAG_SESSION.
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

    private void startWatchTimer() {
        // Each call restarts the once-a-second tick from zero instead of adding a second timer.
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
                    sendMainUpdateUiHandler(1052945);
                }
            };
        }
        if (watchTimer != null && watchTask != null) {
            watchTimer.schedule(watchTask, 0, 1000);
        }
    }

    private void stopWatchTimer() {
        // isTimeTag is cleared before the timers stop, and message 121212 is still sent so the UI
        // can react to the stop.
        isTimeTag = false;
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
        if (watchTask != null) {
            watchTask.cancel();
            watchTask = null;
        }
        sendMainUpdateUiHandler(121212);
    }

    /**
     * The activity is held weakly so a queued message does not keep a finished activity in memory.
     */
    static class VideoCtrlHandler extends Handler {
        WeakReference<EvmevexVideoControlActivity> mActivity;

        public VideoCtrlHandler(EvmevexVideoControlActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
    }

    public class ClickShotScreenThread extends Thread {
        private VideoPlayer videoPlayer;

        public ClickShotScreenThread(VideoPlayer videoPlayer) {
            this.videoPlayer = videoPlayer;
        }

        public void run() {

            synchronized (this) {
                if (videoPlayer != null && videoPlayer.getQYView() != null) {
                    // Return 0 sends message 33 and any other value sends 34. Nothing is sent when
                    // the player or its QYView is null.
                    int ret = videoPlayer.getQYView().Capture(mContext, Second_PATH, deviceName);
                    if (ret == 0) {
                        sendMainUpdateUiHandler(33);
                    } else {
                        sendMainUpdateUiHandler(34);
                    }
                }
            }
        }
    }

    class LoadTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Counts 0 through 100, i.e. 101 steps of params[0] ms each, so 50 ms gives roughly 5
            // s in total. At least one argument is required, since params[0] is read.
            for (int i = 0; i <= 100; i++) {
                publishProgress(i);
                try {
                    Thread.sleep(params[0]);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the loop carries on to 100.
                    e.printStackTrace();
                }
            }
            return "加载中...";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // mImageLoadingFail1 becomes enabled only when progress reaches 100.
            if (values[0] == 100) {
                mTextProgress.setText("加载中...");
                mImageLoadingFail1.setEnabled(true);
            }
            mTextProgress.setText(values[0] + "%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows the string returned by doInBackground.
            mTextProgress.setText(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Only the finish matters; ticks are ignored. The timer cancels itself through the buFangTimer
     * field.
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
        public void onFinish() {
            buFangTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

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
            // Hides the title image when time runs out, then cancels through the static
            // controlTimer field shared by all instances.
            controlTitleImage.setVisibility(View.GONE);
            controlTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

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
            // On finish the screen switches to talk layout: the title, talking indicator, control
            // bar, left icon and defense bar are hidden, and the talk-back button and bottom talk
            // bar are shown.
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

    class MoreBgTimer extends CountDownTimer {

        private long countDownInterval;
        private long millisInFuture;

        public MoreBgTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onFinish() {
            // Hides the decrease button once time runs out.
            evmevexBianbeiDecrease.setVisibility(View.GONE);
            moreBgTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private class DeviceDialogTimer extends CountDownTimer {

        private long countDownInterval;
        private long millisInFuture;

        public DeviceDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onFinish() {
            // Both fields may be null here, so each is checked before use.
            if (deviceDialog != null) {
                deviceDialog.dismiss();
            }
            if (deviceDialogTimer != null) {
                deviceDialogTimer.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }
}
