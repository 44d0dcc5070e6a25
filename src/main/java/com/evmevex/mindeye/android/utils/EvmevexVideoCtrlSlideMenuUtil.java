/*
 * Holds the drawable selector ids used for the video control menu buttons as static fields, plus a
 * per-instance counter that starts at zero.
 */
package com.evmevex.mindeye.android.utils;

import com.evmevex.mindeye.android.R;

public class EvmevexVideoCtrlSlideMenuUtil {
	/**系统设置的一些常用变量的常量*/
	public static int V_RESOLUTION = R.drawable.evmevex_selector_quality_click;
	public static int V_YUNTAI = R.drawable.evmevex_selector_yuntai_click;
	public static int V_TALK = R.drawable.evmevex_selector_talk_click;
	public static int V_DEFEND = R.drawable.evmevex_selector_defense_click;
	public static int V_PLAYBACK = R.drawable.evmevex_selector_playback_click;
	public static int V_SCREENSHOT = R.drawable.evmevex_selector_screenshot_click;
	public static int V_FLIP = R.drawable.evmevex_selector_fanzhuan_click;
	public static int V_SOUND = R.drawable.evmevex_selector_sound_yes_click;
	
	public int count = 0;
}
