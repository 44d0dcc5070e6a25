package com.evmevex.qysdk;

/**
 * Handed to QYSession.OnGetVideoOrientation; the app only checks ret.
 */
public class QYVideoOrientation {
}
