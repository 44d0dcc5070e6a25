/*
 * Hosts a stack of organization fragments for the openId and parentId passed in the intent, and
 * keeps a breadcrumb path in static fields on EvmevexConstants. pathS maps each depth pathIndex to
 * a saved copy of the pathSB builder. A message 0 saves the current path and pushes a new
 * fragment, a message 1 clears the path and closes the screen, and the back key pops a fragment
 * and restores the path saved for the previous depth.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentOrganization;

public class EvmevexSecondaryOrganizationActivity extends FragmentActivity {
	public String openId;
	public String parentId;
	public Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_secondary_organization_activity);
		// Saves the current path under the current depth, so back navigation can restore it later.
		EvmevexConstants.pathS.put(EvmevexConstants.pathIndex, EvmevexConstants.pathSB.toString());
		if(getIntent() != null){
			openId = getIntent().getStringExtra("openId");
			parentId = getIntent().getStringExtra("parentId");
			System.out.println("parent id:" + parentId);
		}
		initUI();
		initHandler();
	}

	private void initUI() {
		EvmevexFragmentOrganization fragmentOrganization = new EvmevexFragmentOrganization();
		getFragmentManager().beginTransaction()
				.add(R.id.organization_fram, fragmentOrganization)
				.addToBackStack(null).commit();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler(){
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Saves the path for the current depth, then adds another fragment on top with its
				// own back-stack entry.
				case 0:
					System.out.println("index2:" + EvmevexConstants.pathIndex);
					System.out.println("index2 result:" + EvmevexConstants.pathS.get(EvmevexConstants.pathIndex));
					EvmevexConstants.pathS.put(EvmevexConstants.pathIndex, EvmevexConstants.pathSB.toString());
					EvmevexFragmentOrganization fragmentOrganization = new EvmevexFragmentOrganization();
					getFragmentManager().beginTransaction()
							.add(R.id.organization_fram, fragmentOrganization)
							.addToBackStack(null).commit();
					break;
				case 1:
					// Resets the shared depth and path, so the next time this screen opens it
					// starts empty.
					EvmevexConstants.pathIndex = 0;
					EvmevexConstants.pathSB.delete(0, EvmevexConstants.pathSB.length());
					EvmevexSecondaryOrganizationActivity.this.finish();
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Pops one fragment, steps the depth back and replaces pathSB with the copy saved for that
		// depth.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			getFragmentManager().popBackStack();
			EvmevexConstants.pathIndex --;
			EvmevexConstants.pathSB.delete(0, EvmevexConstants.pathSB.length());
			EvmevexConstants.pathSB.append(EvmevexConstants.pathS.get(EvmevexConstants.pathIndex));
			// popBackStack is asynchronous, so the count still includes the entry being popped; a
			// count of 1 means back was pressed on the first fragment, and the screen closes with
			// the path cleared.
			if(getFragmentManager().getBackStackEntryCount() == 1){
				EvmevexConstants.pathSB.delete(0, EvmevexConstants.pathSB.length());
				EvmevexConstants.pathIndex = 0;
				finish();
				return true;
			}
		}
		return false;
	}
}
