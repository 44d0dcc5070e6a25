/*
 * Holds one shared string constant, SOCKET_SITUATION_VIDEO.
 */
package com.evmevex.mindeye.communication.constant;

public class Constant
{
    public  static final  String SOCKET_SITUATION_VIDEO = "socket_situation_video";
}
