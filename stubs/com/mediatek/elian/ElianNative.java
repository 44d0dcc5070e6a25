/*
 * Stand-in for MediaTek's Elian smart-connection library (ElianNative over libelianjni), which is
 * not to be had. Plain stand-in: loads no native library and sends nothing; it keeps the network
 * it was asked to broadcast (readable by tests), so the smart-link screens run.
 */
package com.mediatek.elian;

public class ElianNative {

	private String ssid;
	private String password;
	private boolean sending;

	/** The real library is loaded here; the stand-in has none to load. */
	public static boolean LoadLib() {
		return true;
	}

	public int InitSmartConnection(String target, int sendV1, int sendV4) {
		return 0;
	}

	public int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
		this.ssid = ssid;
		this.password = password;
		sending = true;
		return 0;
	}

	public int StopSmartConnection() {
		sending = false;
		return 0;
	}

	public String getSsid() {
		return ssid;
	}

	public String getPassword() {
		return password;
	}

	public boolean isSending() {
		return sending;
	}
}
