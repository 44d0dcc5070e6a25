package com.evmevex.mindeye.communication.MindeyeInterface;

/**
 * MessageIoHandlerAdapter calls these; the purpose of the connection decides which pair fires.
 */
public interface ConnectListener {
/*------监听到socket异常断开的回调方法 Start------*/
    public void abnormalDisconnectControlCenter();
    public void abnormalDisconnectVideo();
 /*------监听到socket异常断开的回调方法 End------*/

/*------连接到服务器的回调方法 Start------*/
    public void connectedControlCenter();
    public void connectedVideo();
 /*------连接到服务器的回调方法 End------*/

}
