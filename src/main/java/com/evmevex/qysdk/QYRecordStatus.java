package com.evmevex.qysdk;

/**
 * Local recording state for QYViewDelegate.onRecordStatus; the app never reads it, and StartRecord is
 * never called, so no state is ever reported.
 */
public enum QYRecordStatus {
}
