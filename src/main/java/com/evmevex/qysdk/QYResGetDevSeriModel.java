package com.evmevex.qysdk;

/**
 * Named only in QYSession's signatures; the app reads none of its fields.
 */
public class QYResGetDevSeriModel {
}
