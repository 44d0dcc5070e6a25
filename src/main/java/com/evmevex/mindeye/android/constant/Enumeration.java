package com.evmevex.mindeye.android.constant;

public enum Enumeration {
	// pc
	PC,
	// app
	ANDROID,
	// device
	DEVICE
}
