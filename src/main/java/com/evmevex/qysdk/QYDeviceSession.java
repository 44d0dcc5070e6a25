/*
 * Declares the callbacks of the session in which the phone acts as a camera. Every callback that
 * has a method takes ret first. Most then pass their result as a JSON string, which the caller
 * parses itself.
 */
package com.evmevex.qysdk;

/**
 * The device-side session (the phone as a camera), implemented by QYDeviceSessionImplement.
 */
public interface QYDeviceSession {

	/**
	 * The second argument is a long platform device id, not JSON like the other results.
	 */
	public static interface OnDeviceViewerLogin {
		public abstract void on(int ret, long platFormDeviceId);
	}

	/**
	 * Reports only ret; no data comes back with the channel report.
	 */
	public static interface OnDeviceChannelReport {
		public abstract void on(int ret);
	}

	public static interface OnRecordVedio {
		public abstract void on(int ret, String recordJsonData);
	}

	public static interface OnGetDeviceUserInfo {
		public abstract void on(int ret, String userJsonData);
	}

	public static interface OnGetDeviceBindInfo {
		public abstract void on(int ret, String bindJsonData);
	}

	public static interface OnAddDeviceBindInfo {
		public abstract void on(int ret, String addJsonData);
	}

	// SetDeviceUnBindInfo never reports
	public static interface OnUnBindDeviceBindInfo {
	}

}
