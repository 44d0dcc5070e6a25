package com.evmevex.qysdk;

/**
 * Device events for QYSession.SetDeviceEventDelegate, which the app never sets.
 */
public interface QYSessionDeviceDelegate {
}
