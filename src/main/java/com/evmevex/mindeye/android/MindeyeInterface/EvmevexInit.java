package com.evmevex.mindeye.android.MindeyeInterface;

import android.view.View;

/**
 * Implemented by screens; goBack and myOnClick receive the view that was tapped.
 */
public interface EvmevexInit {
	/**
	 * 各种事件
	 */
	public void event();
	
	/**
	 * 初始化控件
	 */
	public void initView();
	/**
	 * 返回按钮
	 */
	public void goBack(View v);
	/**
	 * 点击事件
	 * @param view
	 */
	public void myOnClick(View view);
}
