package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.SurfaceFlipper;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;
import com.bravarex.mindeyesdk.request.RequestManger;

/*
 * 实时监控
 */
@SuppressLint("CutPasteId")
public class EvmevexVideoControlActivity extends EvmevexBaseActivity implements
        View.OnTouchListener,
        View.OnClickListener,
        SurfaceFlipper.IOnSurfaceFlipperListener {

    // UI 控件
    private LinearLayout linear_watch_linears; //观看计时显示
    private RelativeLayout relative_watch_relatives; //返回关闭按钮是否显示

    private String openId;
    private String deviceID;
    private String startEndRecord_path = "";
    private Handler videoCtrlHandler = new VideoCtrlHandler(this);

    private Handler mainUpdateUiHandler;
    private long watchTimeSecond;

    private boolean isConnectDevice = false;
    private boolean isTimeTag = false;

    /**
     * Each player owns one QYView bound to one SurfaceView and releases it on Close().
     */
    public class VideoPlayer {
        private QYView qyView = null;
        private SurfaceHolder holder = null;
        private String deviceID;
        private boolean isClose = false;

        public VideoPlayer(String devID, SurfaceView sv) {
            // This must be a decimal number, because Play() parses it with Long.valueOf.
            deviceID = devID;

            holder = sv.getHolder();
            //屏幕高宽回调设置
            drawCallBack(holder);

            // The holder callback is set up before Play(), so it is in place when the canvas is
            // bound.
            Play();
        }

        /**
         * If qyView is still null, this only sets isClose, and the pending CreateView callback
         * releases the view. The screenshot is taken before Relase, while the view is still alive.
         */
        public void Close() {
            synchronized (this) {
                isClose = true;
                if (qyView != null) {
                    saveScreenshot(this);
                    qyView.Relase();
                    // This reports with 1 when watching ends, paired with the 0 sent after a
                    // successful connect. Results come back on mainUpdateUiHandler as 10004 or
                    // 10005.
                    RequestManger.getWatchLongTime("GET", startEndRecord_path, openId, deviceID, 1, 2, mainUpdateUiHandler,
                            10004, 10005);
                }
            }
        }

        public QYView getQYView() {
            return qyView;
        }

        private void Play() {
            // With no session, or FLAG_SESSION false, no view is created and the same failure code
            // 18 as a failed connect is sent.
            if (EvmevexMindeyeApplication.getApplication().getSession() == null || !EvmevexMindeyeApplication.getApplication().FLAG_SESSION) {
                sendMainUpdateUiHandler(18);
                return;
            }
            Log.e("zwc", "===zwc==设备devId" + deviceID);
            //第一步，初始化播放器对象
            EvmevexMindeyeApplication.getApplication().getSession().CreateView ( Long.valueOf ( deviceID ), new QYSession.OnCreateView () {
                @Override
                public void on(int ret, QYView view) {
                    // 36 is sent for every CreateView result, before ret or isClose is checked.
                    sendMainUpdateUiHandler(36);
                    EvmevexLogManager.LogShow("===EvmevexVideoControlActivity创建观看view是否成功状态===:", String.valueOf(ret), 113);
                    // Close() takes the same lock, so a close that happens before the view arrives
                    // is seen here. The new view is then released at once rather than left
                    // running.
                    synchronized (VideoPlayer.this) {
                        if (isClose) {
                            view.Relase();
                            return;
                        }
                        // The view is kept even when ret is negative, so Close() can still release
                        // it.
                        qyView = view;
                        if (ret >= 0) {
                            //第二步，绑定播放界面
                            qyView.SetCanvas(holder);
                            //第三步，开始连接
                            qyView.StartConnect(new QYView.OnStartConnect() {
                                @Override
                                public void on(int ret) {
                                    EvmevexLogManager.LogShow("===EvmevexVideoControlActivity连接观看view是否成功状态===:", String.valueOf(ret), 113);
                                    if (ret >= 0) {//如果连接成功

                                        //连接成功提示消失-查看有没有权限，要限时几分钟
                                        //停止连接计时
                                        stopLoadTimer();
                                        relative_watch_relatives.setVisibility(View.GONE);
                                        isConnectDevice = true;
                                        sendMainUpdateUiHandler(11);
                                        //获取开始观看视频的时间
                                        RequestManger.getWatchLongTime("GET", startEndRecord_path, openId, deviceID, 0, 2, mainUpdateUiHandler,
                                                10002, 10003);

                                        // A watch length of "0" means no limit. Any other value is
                                        // parsed as the starting number of seconds for the
                                        // countdown.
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
                                        isConnectDevice = false;
                                        sendMainUpdateUiHandler(18);
                                    }
                                }
                            });
                        } else {
                            //连接失败，刷新界面，并显示错误图片

                            isConnectDevice = false;
                            sendMainUpdateUiHandler(18);
                        }
                        qyView.SetEventDelegate(new QYViewDelegate() {
                            @Override
                            public void onDisConnect(QYDisconnectReason reason) {
                            }

                            @Override
                            public void onVideoSizeChange(int width, int height) {
                                Message msg = videoCtrlHandler.obtainMessage();
                                // Width is bucketed into four codes, and every int falls into
                                // exactly one, so msg.what is always set. For example, 800 gives
                                // 4130 and 1280 gives 4128.
                                if (width < 640) {
                                    msg.what = 4120;
                                } else if (640 <= width && width < 1280) {
                                    msg.what = 4130;
                                } else if (1280 <= width && width < 1920) {
                                    msg.what = 4128;
                                } else if (1920 <= width) {
                                    msg.what = 4129;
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
