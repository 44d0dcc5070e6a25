/*
 * Stand-in for the Baidu location SDK (not to be had): plain stand-in with the members the app calls.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
