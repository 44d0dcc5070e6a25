/*
 * Sends pan-tilt, preset and lens commands to the camera shown in a video player's QYView, with
 * one static method per command. Each method checks the player and its view, then calls CtrlPTZ
 * with a fixed command code and a new anonymous OnCtrlPTZ listener whose on(int) reports the SDK
 * result. The class has no fields and keeps no state, so the methods do not depend on one another
 * and can be called in any order. Results are logged under a tag that names the action, which is
 * how a log line is matched to the command that produced it.
 */
package com.evmevex.mindeye.android.videoplayer;

import com.evmevex.mindeye.android.EvmevexVideoControlActivity;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;

/**
 * 云台控制
 */
public class EvmevexYunTaiCtrl {

    // 云台向上转动
    public static void yunTaiCtlUp(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        // If either the player or its view is null, nothing is sent and nothing is logged, so the
        // caller gets no sign that the command was skipped.
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Every method here passes 0 as the first argument and differs only in the command
            // code: up 6, down 7, left 8, right 9, stop 14, preset set 17, call 18, delete 19
            // (QYView's ACTION_* values).
            videoPlayer.getQYView().CtrlPTZ(0, 6,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        // The log line below runs only when the SDK invokes this listener;
                        // yunTaiCtlUp returns void and has no way to pass the result back to its
                        // caller.
                        @Override
                        public void on(int result) {
                            // The SDK result is only written to the log; it is not returned or
                            // acted on, so a failed command shows up only in the log.
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台向上===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台向下转动
    public static void yunTaiCtlDown(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Down copies the up method exactly and changes only the code (7) and the log tag, so
            // adding a new command means changing both of them together.
            videoPlayer.getQYView().CtrlPTZ(0, 7,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台向下===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台向左转动
    public static void yunTaiCtlLeft(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Left and right use the consecutive codes 8 and 9, next to up and down at 6 and 7.
            videoPlayer.getQYView().CtrlPTZ(0, 8,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台向左===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台向右转动
    public static void yunTaiCtlRight(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            videoPlayer.getQYView().CtrlPTZ(0, 9,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台向右===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台回位
    public static void yunTaiCtlBackToCenter(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Back-to-center sends code 14, the same code stopYunTaiCtl sends, so the SDK receives
            // the same command from both methods.
            videoPlayer.getQYView().CtrlPTZ(0, 14,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            // Because the code is shared with stop, this log entry is the only
                            // thing that tells a back-to-center call apart from stopYunTaiCtl.
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台回位===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台设置预置点
    public static void yunTaiCtlSetPreset(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // No preset number is passed, only the command code, so which preset gets stored is
            // not chosen by this method.
            videoPlayer.getQYView().CtrlPTZ(0, 17,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            // Every callback logs at INFO whatever the result value is, so a
                            // failed preset store is not marked any differently from a successful
                            // one.
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台设置预置点===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台调用预置点
    public static void yunTaiCtlInvokePreset(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Like setting a preset, calling one passes no preset number; the code alone is sent.
            videoPlayer.getQYView().CtrlPTZ(0, 18,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台调用预置点===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 云台删除预置点
    public static void yunTaiCtlDelPreSet(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Delete also sends its code alone, so set, call and delete (17, 18, 19) each act on a
            // preset that this class never names.
            videoPlayer.getQYView().CtrlPTZ(0, 19,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity云台删除预置点===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 变倍减
    public static void yunTaiCtlZoomReduce(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Lens commands come in pairs where the even code adds and the odd one reduces: zoom
            // 0/1, aperture 2/3, focus 4/5.
            videoPlayer.getQYView().CtrlPTZ(0, 1,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            // The tag names the action as 变倍减, not by the method name, so log
                            // searches for zoom results need the Chinese strings.
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity变倍减===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 变倍加
    public static void yunTaiCtlZoomAdd(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Here both arguments are 0: the first is the fixed value every method passes and the
            // second is the zoom-add code, so swapping them would not be caught at compile time.
            videoPlayer.getQYView().CtrlPTZ(0, 0,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity变倍加===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 调光圈减
    public static void yunTaiCtlApertureReduce(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // The methods are written reduce-then-add, but the codes go add-then-reduce, so reduce
            // is 3 here and add is 2 below; copying a method without checking this swaps the
            // action.
            videoPlayer.getQYView().CtrlPTZ(0, 3,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            // The aperture tags read 光圈减 and 光圈加, without the 调 prefix that the
                            // method comments use.
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity光圈减===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 调光圈加
    public static void yunTaiCtlApertureAdd(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            videoPlayer.getQYView().CtrlPTZ(0, 2,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity光圈加===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 调焦距减
    public static void yunTaiCtlFocusReduce(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Focus reduce is 5; if the pair were swapped, the opposite lens command would be sent
            // with no error, since the callback only logs the result.
            videoPlayer.getQYView().CtrlPTZ(0, 5,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity焦距减===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 调焦距加
    public static void yunTaiCtlFocusAdd(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            videoPlayer.getQYView().CtrlPTZ(0, 4,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        @Override
                        public void on(int result) {
                            EvmevexLogManager.LogShow("===EvmevexVideoControlActivity焦距加===:", String.valueOf(result), EvmevexLogManager.INFO);
                        }
                    });
        }
    }

    // 停止云台控制
    public static void stopYunTaiCtl(EvmevexVideoControlActivity.VideoPlayer videoPlayer) {
        // A caller that clears the view or passes a null player before calling stop gets no stop
        // code sent, because this guard skips the whole call.
        if (videoPlayer != null && videoPlayer.getQYView() != null) {
            // Unlike every other command in this class, the result of this call is dropped without
            // logging.
            videoPlayer.getQYView().CtrlPTZ(0, 14,
                    new com.evmevex.qysdk.QYView.OnCtrlPTZ() {
                        // The empty callback is still needed because CtrlPTZ takes a listener on
                        // every call here.
                        @Override
                        public void on(int result) {
                        }
                    });
        }
    }

}
