/*
 * Integer request and event codes for the video playback screens, mostly in the 0x1000 to 0x1022
 * range, plus static FLAG_YUN booleans shared across the process. The codes are plain values with
 * no behavior of their own.
 */
package com.evmevex.mindeye.android.constant;

public class VideoConstant {
    //视频参数





    public static final int CODE_GET_CHANNEL_ABILITY= 0x1000;   //获取通道能力级
    public static final int CODE_GET_QUALITY= 0x1001;   //获取视频画质
    public static final int CODE_SET_QUALITY= 0x1002;   //设置视频画质
    public static final int CODE_GET_DEFENSE_STATE = 0x1003;//获取视频布防状态
    public static final int CODE_SET_DEFENSE_STATE = 0x1004;//修改视频布防状态
    public static final int CODE_SHOW_DEFENSE_STATE= 0x1008;//显示布防状态
    public static final int CODE_SHOW_YUNTAI= 0x1007;//显示云台
    public static final int CODE_TALK= 0x1006;//打开关闭对讲
    public static final int CODE_SHOW_QUALITY= 0x1005;//显示画质
    /**
     * This and CODE_PRESET use six hex digits (0x101111, 0x101112), outside the 0x10xx range of
     * the other codes.
     */
    public static final int WATCH_TIME_LENGTH= 0x101111;//看整个视频的长度
    public static final int CODE_SOUND_CHANGE = 0x1014;//全局音量声音
public static final int CODE_ROLE_ABILITY = 0x1017;//角色能力
public static final int CODE_MORE_DISMISS = 0x1016;//更多消失
public static final int CODE_YUNTAI_MORE = 0x1015;
public static final int CODE_SCREEN = 0x1012;//全屏播放



    /**
     * The four quality codes are not contiguous: 0x1018, then 0x1020 to 0x1022, with 0x1019 taken
     * by CODE_SURFACEVIEW_ONCLICK.
     */
    public static final int CODE_GAOQING = 0x1020;//高清
    public static final int CODE_CHAOQING = 0x1021;//超清
    public static final int CODE_BIAOQING = 0x1022;//标清
    public static final int CODE_PUQING = 0x1018;//普清

    public static final int CODE_PRESET = 0x101112;//预制点
    public static final int CODE_PLAYBACK = 0x1011;//录像播放
    public static final int CODE_SHOW_FLIP = 0x1013;//设备翻转
public static final int CODE_SURFACEVIEW_ONCLICK = 0x1019;//视频画面队列

    /**
     * Mutable statics, all false at class load and shared by every reader.
     */
    public static boolean FLAG_YUN_CHANNEL = false;
    public static boolean FLAG_YUN_TOP = false;
    public static boolean FLAG_YUN_BOTTOM = false;
    public static boolean FLAG_YUN_LEFT = false;
    public static boolean FLAG_YUN_RIGHT = false;
    public static boolean FLAG_YUN_CLICK = false;
}
