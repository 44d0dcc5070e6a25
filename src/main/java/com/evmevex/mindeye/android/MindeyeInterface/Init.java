/*
 * Callback contract for screens: view setup, event wiring, click and back handling.
 */
package com.evmevex.mindeye.android.MindeyeInterface;

import android.view.View;

public interface Init {
	void initView();
	void event();
	void myOnClick(View view);
	void goBack(View view);
}
