/*
 * Manages one TCP client link to a configured server with a MINA NIO connector. Each connect
 * method disposes the previous connector and builds a fresh one with a logging filter, a binary
 * codec filter and, in most variants, a keep-alive filter. It then installs a new
 * MessageIoHandlerAdapter carrying the listeners and blocks until the connect attempt finishes.
 * Sends pass through that adapter after it is handed the current session, so a connect method must
 * have run first. Heartbeat timeouts raise a static flag shared by every instance, and the close
 * methods tear down session and connector before any reconnect.
 */
package com.evmevex.mindeye.communication;

import com.evmevex.mindeye.communication.MindeyeInterface.ConnectListener;
import com.evmevex.mindeye.communication.codec.MessageCoderFactory;
import com.evmevex.mindeye.communication.entity.ConnectPurpose;
import com.evmevex.mindeye.communication.message.KeepAliveMessage;
import com.evmevex.mindeye.handledata.MindeyeInterface.ReceiveAlarmInfoListener;

import java.net.InetSocketAddress;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class CommunicationManager {
	
	/**
	 * Used only by the no-argument setHeartBeat; the overload takes its interval as a parameter.
	 */
	private static final int HEARTBEATRATE = 30;  //心跳包发送间隔，单位秒
	private static final int IDELTIMEOUT = 30;  //不活动时间30秒就发送心跳包

	private DefaultIoFilterChainBuilder chain;
	private SocketConnector connector;
	private ConnectFuture future;
	private IoSession session;
	
	private String serverIP = "203.0.113.10";
	private int serverPort = 36200;
	
	private Map<String, String> hostMap;
	
	/**
	 * Milliseconds, 60000 by default; passed to the connector as its connect timeout.
	 */
	private Long connectionTimeout = 1000*60L;
	private MessageIoHandlerAdapter messageIoHandlerAdapter;
	private ConnectListener connectListener;
	private ReceiveAlarmInfoListener receiveAlarmInfoListener;
	/**
	 * Keeps the host-name cache between connects; it is given hostMap only inside
	 * clientConnection().
	 */
	private HandlerUserHost handlerUserHost = new HandlerUserHost();
	private ConnectPurpose purpose;
	/**
	 * Static and volatile, so it is shared by all instances and written from the I/O thread that
	 * runs the timeout handler; only the three-argument clientConnection resets it.
	 */
	public static volatile boolean isRequestTimeout;
	
	public CommunicationManager(ConnectPurpose purpose) {
		this.purpose = purpose;
	}
	
	/**
	 * Resolves serverIP through the host cache before connecting, whereas the other connect
	 * methods pass serverIP straight to the socket address. Returns false when resolution yields
	 * null or the attempt fails or times out.
	 */
	public boolean clientConnection() {
		// A disposed connector cannot connect again, which is why a new connector is built on
		// every call.
		closeConnection();
		connector = new NioSocketConnector();
		connector.getSessionConfig().setTcpNoDelay(true);
		chain = connector.getFilterChain();
		connector.getFilterChain().addLast("logger", new LoggingFilter());
		chain.addLast("binaryMessageChain", new ProtocolCodecFilter(new MessageCoderFactory()));
		// Must follow the connector's creation, since it reads the connector's filter chain.
		setHeartBeat();

		messageIoHandlerAdapter = new MessageIoHandlerAdapter(this,purpose);
		// A fresh adapter starts with normal disconnect off, so a CLOSED event on this new link is
		// not masked.
		messageIoHandlerAdapter.setNormalDisconnect(false);
		messageIoHandlerAdapter.setConnectListener(connectListener);
		messageIoHandlerAdapter.setReceiveAlarmInfoListener(receiveAlarmInfoListener);
		connector.setHandler(messageIoHandlerAdapter);
		connector.setConnectTimeoutMillis(connectionTimeout);

		// Hands the caller's map over by reference, so names resolved during this call are written
		// back into it.
		handlerUserHost.setHostMap(hostMap);
		String ip = handlerUserHost.handleServerIP(serverIP);
		System.out.println("clientConnection===== serverIP "+serverIP);
		System.out.println("clientConnection===== serverPort "+serverPort);
		System.out.println("clientConnection===== server Stringip "+ip);
		if(ip != null){
			future = connector.connect(new InetSocketAddress(ip, serverPort)); 
			if (future != null ) {
				// Blocks the calling thread for up to connectionTimeout milliseconds.
				future.awaitUninterruptibly();								
				System.out.println("clientConnection===== future isConnected： "+future.isConnected());
				if (!future.isConnected()) {
					// Drops the cached address for this host so the next call looks it up again.
					handlerUserHost.removeKeyFromHostMap(serverIP);
					return false;
				} else {
					session = future.getSession();
					System.out.println("clientConnection===== TRUE ");
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 创建一个客户端连接
	 * @param connectionTimeout 连接超时时间（毫秒）
	 * @param idelTimeOut 写空闲时间（秒）
	 * @param heartBeatRate 心跳包发送间隔（秒）
	 * @return 是否连接成功
	 */
	public boolean clientConnection(Long connectionTimeout, int idelTimeOut, int heartBeatRate) {
		// Clears the shared timeout flag so an earlier heartbeat timeout is not reported against
		// this new link.
		setRequestTimeout(false);
		closeConnection();
		connector = new NioSocketConnector();
		connector.getSessionConfig().setTcpNoDelay(true);
		chain = connector.getFilterChain();		
		connector.getFilterChain().addLast("logger", new LoggingFilter());
		chain.addLast("binaryMessageChain", new ProtocolCodecFilter(new MessageCoderFactory()));
		setHeartBeat(idelTimeOut,heartBeatRate);

		messageIoHandlerAdapter = new MessageIoHandlerAdapter(this,purpose);
		messageIoHandlerAdapter.setNormalDisconnect(false);
		messageIoHandlerAdapter.setConnectListener(connectListener);
		messageIoHandlerAdapter.setReceiveAlarmInfoListener(receiveAlarmInfoListener);
		connector.setHandler(messageIoHandlerAdapter);
		connector.setConnectTimeoutMillis(connectionTimeout);
		
		// Connects to serverIP exactly as given, without consulting the host cache.
		future = connector.connect(new InetSocketAddress(serverIP, serverPort));

		future.awaitUninterruptibly();
		
		System.out.println("clientConnection===== serverIP "+serverIP);
		System.out.println("clientConnection===== serverPort "+serverPort);
		if (!future.isConnected()) {			
			System.out.println("clientConnection===== FALSE ");			
			return false;
		} else {
			session = future.getSession();			
			System.out.println("clientConnection===== TRUE ");
			return true;
		}
	}
	
	/**
	 * 创建一个客户端无心跳发送的连接
	 * @return 是否连接成功
	 */
	public boolean clientConnectionNoHeartbeat() {
		closeConnection();
		connector = new NioSocketConnector();
		connector.getSessionConfig().setTcpNoDelay(true);
		chain = connector.getFilterChain();
		connector.getFilterChain().addLast("logger", new LoggingFilter());
		chain.addLast("binaryMessageChain", new ProtocolCodecFilter(new MessageCoderFactory()));
		// Only a 5-second reader-idle time is set and no keep-alive filter is added; the alarm
		// listener is not passed to the adapter in this variant.
		connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, 5);
		messageIoHandlerAdapter = new MessageIoHandlerAdapter(this,purpose);
		messageIoHandlerAdapter.setNormalDisconnect(false);
		messageIoHandlerAdapter.setConnectListener(connectListener);
		connector.setHandler(messageIoHandlerAdapter);
		connector.setConnectTimeoutMillis(connectionTimeout);
		
		future = connector.connect(new InetSocketAddress(serverIP, serverPort));
		future.awaitUninterruptibly();
		
		if (!future.isConnected()) {			
			return false;
		} else {
			session = future.getSession();
			return true;
		}
	}

	/**
	 * Builds outgoing heartbeat buffers and recognises heartbeat messages by their 2-byte id
	 * 0x270F; getResponse returns null, so no reply is produced for a heartbeat the server sends.
	 */
	private static class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {
		
		@Override
		public Object getRequest(IoSession session) {
			IoBuffer buffer = new KeepAliveMessage().getMessage();
			// flip sets the limit to the end of the written bytes and the position to 0, so the
			// whole message is sent.
			buffer.flip();
			System.out.println("===heart=== getRequest "+buffer);
			return buffer;
		}
		
		@Override
		public Object getResponse(IoSession session, Object request) {
			System.out.println("===heart=== getResponse "+(IoBuffer)request);
			return null;
		}
		
		/**
		 * 写空闲时判断是否为心跳请求包
		 */
		@Override
		public boolean isRequest(IoSession session, Object message) {
			System.out.println("===heart=== isRequest 0 "+(IoBuffer)message);
			System.out.println("===heart=== isRequest 0 isReaderIdle:"+session.isReaderIdle());
			System.out.println("===heart=== isRequest 0 isWriterIdle:"+session.isWriterIdle());
			// Checked only while the session is writer-idle; the buffer is read as a 4-byte total
			// length followed by the 2-byte id.
			if (session.isWriterIdle() && message != null) {
				IoBuffer buffer = (IoBuffer)message;
				// mark lets reset restore the read position, so a non-heartbeat message reaches
				// the next filter unread.
				buffer.mark(); 
				@SuppressWarnings("unused")
				int totalLen = buffer.getInt();
				short mid = buffer.getShort();
				if(mid == 0x270F) {
				    System.out.println("===heart=== send heartbeat[mid:"+mid+"] message package to server");
				    System.out.println("===heart=== isRequest 1");
				    return true;
				} else {
				    System.out.println("===heart=== isRequest 2");
				    buffer.reset();
				}
			}
			return false;
		}

		@Override
		public boolean isResponse(IoSession session, Object message) {
			System.out.println("===heart=== isResponse 0 "+(IoBuffer)message);
			if (message != null) {
				IoBuffer buffer = (IoBuffer)message;
				buffer.mark(); 
				// Here the id is read from the first two bytes at the current position, with no
				// length field skipped.
				short mid = buffer.getShort();  
				if(mid == 0x270F) {
				    System.out.println("===heart=== received heartbeat[mid:"+mid+"] message package from server");
				    System.out.println("===heart=== isResponse 1");
				    buffer.clear();//别忘了消费掉心跳包  
					return true;
				}  else {
				    System.out.println("===heart=== isResponse 2");
				    buffer.reset();
				}
			}
			return false;
		}
		
	}
	
	
	/**
	 * Invoked by the keep-alive filter when no heartbeat response arrives in time; it only raises
	 * the shared flag and leaves the session open for code that reads isRequestTimeout().
	 */
	private static class KeepAliveRequestTimeoutHandlerImpl implements KeepAliveRequestTimeoutHandler {

		@Override
		public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {
			System.out.println("===heart=== keepAliveRequestMessageTimeout");
            CommunicationManager.setRequestTimeout(true);
		}
		
	}
	
	/**
	 * 设置心跳包
	 */
	public void setHeartBeat() {		
		// The name check prevents a second heartbeat filter from being added to the same chain.
		// BOTH_IDLE means 30 quiet seconds in either direction trigger a request, and the response
		// timeout keeps the filter's default.
		if(connector.getFilterChain().get("heartbeat") == null) {
			//1.设置链接的闲置模式，IDELTIMEOUT秒无数据，则会进入闲置模式
			connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, IDELTIMEOUT);
			//2.设置用于产生心跳包（发送和接收的心跳包）的工厂类的实现
			KeepAliveMessageFactory heartBeatFactory = new KeepAliveMessageFactoryImpl(); //心跳包消息工厂类
			
			KeepAliveRequestTimeoutHandler heartBeatHandler = new KeepAliveRequestTimeoutHandlerImpl();
			//3.设置过滤器，1.心跳包过滤器，2.设置闲置模式下的通讯通道（通常为判断断开不模式），3.出现超时的处理
			KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.BOTH_IDLE, heartBeatHandler);
			//4.是否将空闲事件继续转发给后续过滤器，默认为false
			heartBeat.setForwardEvent(true);
			//5.发送心跳包的时间间隔（单位：秒），默认为60秒
			heartBeat.setRequestInterval(HEARTBEATRATE);
			// Also turns on TCP keep-alive at the socket level, separate from the application
			// heartbeat.
			connector.getSessionConfig().setKeepAlive(true);
			connector.getFilterChain().addLast("heartbeat", heartBeat);
		}
	}
	
	/**
	 * Like setHeartBeat() but idles on writes only, uses the given seconds, and fires the timeout
	 * handler when no response arrives within 10 seconds; for example, (7, 7) sends a heartbeat
	 * after 7 seconds without writes.
	 */
	public void setHeartBeat(int idelTimeOut, int heartBeatRate) {
		System.out.println("setHeartBeat_7s "+connector.getFilterChain().get("heartbeat"));
		if(connector.getFilterChain().get("heartbeat") == null) {
			//1.设置链接的闲置模式，idelTimeOut秒无写出数据，则会进入闲置模式
			connector.getSessionConfig().setIdleTime(IdleStatus.WRITER_IDLE, idelTimeOut);
			//2.设置用于产生心跳包（发送和接收的心跳包）的工厂类的实现
			KeepAliveMessageFactory heartBeatFactory = new KeepAliveMessageFactoryImpl(); //心跳包消息工厂类
			
			KeepAliveRequestTimeoutHandler heartBeatHandler = new KeepAliveRequestTimeoutHandlerImpl();
			//3.设置过滤器，1.心跳包过滤器，2.设置闲置模式下的通讯通道（通常为判断断开不模式），3.出现超时的处理
			KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.WRITER_IDLE, heartBeatHandler);
			//4.是否将空闲事件继续转发给后续过滤器，默认为false
			heartBeat.setForwardEvent(true);
			//5.发送心跳包的时间间隔（单位：秒），默认为60秒
			heartBeat.setRequestInterval(heartBeatRate);
			//6.心跳包请求反馈超时时间-心跳超时请求
			heartBeat.setRequestTimeout(10);
			connector.getSessionConfig().setKeepAlive(true);
			connector.getFilterChain().addLast("heartbeat", heartBeat);
		}
	}
	
	/**
	 * Re-binds the adapter to the current session before each send; the adapter exists only after
	 * a connect method has run.
	 */
	public void sendData(IoBuffer buffer) {
		messageIoHandlerAdapter.setIoSession(session);
		messageIoHandlerAdapter.sendData(buffer);
	} 
	
	public Object send(IoBuffer buffer) {
		messageIoHandlerAdapter.setIoSession(session);
		// Returns whatever the adapter's send produces for this buffer.
		return messageIoHandlerAdapter.send(buffer);
	}
	
	/**
	 * Closes immediately without flushing pending writes, waits at most 500 ms, then disposes the
	 * connector. Returns true only when both a session and a connector existed; otherwise any
	 * connector is still disposed and the chain is cleared. A disposed connector cannot be reused,
	 * which is why each connect method builds a new one.
	 */
	public boolean closeConnection() {
		System.out.println("closeConnection===messageIoHandlerAdapter "+messageIoHandlerAdapter);
		System.out.println("closeConnection===session "+session);
		if(messageIoHandlerAdapter!=null){
			// Set before closing, so the CLOSED event raised by this close is treated as an
			// intended disconnect.
			messageIoHandlerAdapter.setNormalDisconnect(true);//对CLOSED这个事件进行屏蔽
			if(messageIoHandlerAdapter.getIoSession()!=null){
				messageIoHandlerAdapter.getIoSession().close(true);
				System.out.println("closeConnection===messageIoHandlerAdapter.getIoSession().close(true) ");
			}
		}
		if(session!=null){
			CloseFuture future = session.close(true);
			System.out.println("closeConnection==CloseFuture "+future);
			future.awaitUninterruptibly(500);
			System.out.println("closeConnection===connector "+connector);
			if(connector!=null){
				connector.getFilterChain().clear();
				connector.dispose(); //释放socket资源
				System.out.println("closeConnection===connector.dispose()");
				return true;
			}
		}
		// Reached when there is no session, for example after a failed connect, so that
		// connector's resources are still released.
		if(connector!=null){
			connector.dispose(); //释放socket资源
		}
		
		if(chain!=null){
			chain.clear();
		}
		
		return false;
	}
	
	/**
	 * Performs the same teardown and returns the same result as closeConnection, but leaves normal
	 * disconnect false, so the adapter's CLOSED handling is not masked.
	 */
	public boolean closeConnectionException() {
		System.out.println("closeConnection0000===messageIoHandlerAdapter "+messageIoHandlerAdapter);
		System.out.println("closeConnection0000===session "+session);
		if(messageIoHandlerAdapter!=null){
			messageIoHandlerAdapter.setNormalDisconnect(false);
			if(messageIoHandlerAdapter.getIoSession()!=null){
				messageIoHandlerAdapter.getIoSession().close(true);
				System.out.println("closeConnection0000===messageIoHandlerAdapter.getIoSession().close(true) ");
			}
		}
		if(session!=null){
			CloseFuture future = session.close(true);
			System.out.println("closeConnection0000==CloseFuture "+future);
			future.awaitUninterruptibly(500);
			System.out.println("closeConnection0000===connector "+connector);
			if(connector!=null){
				connector.getFilterChain().clear();
				connector.dispose(); //释放socket资源
				System.out.println("closeConnection0000===connector.dispose()");
				return true;
			}
		}
		if(connector!=null){
			connector.dispose(); //释放socket资源
		}
		
		if(chain!=null){
			chain.clear();
		}
		
		return false;
	}

	public void setConnectListener(ConnectListener connectListener) {
		this.connectListener = connectListener;
	}

	public Long getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(Long connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public MessageIoHandlerAdapter getMessageIoHandlerAdapter() {
		return messageIoHandlerAdapter;
	}

	public void setMessageIoHandlerAdapter(
			MessageIoHandlerAdapter messageIoHandlerAdapter) {
		this.messageIoHandlerAdapter = messageIoHandlerAdapter;
	}

	public SocketConnector getConnector() {
		return connector;
	}

	public void setConnector(SocketConnector connector) {
		this.connector = connector;
	}

	public ConnectFuture getFuture() {
		return future;
	}

	public void setFuture(ConnectFuture future) {
		this.future = future;
	}

	public IoSession getSession() {
		return session;
	}

	public void setSession(IoSession session) {
		this.session = session;
	}

	public static boolean isRequestTimeout() {
		return isRequestTimeout;
	}

	public static void setRequestTimeout(boolean isRequestTimeout) {
		CommunicationManager.isRequestTimeout = isRequestTimeout;
	}
 
	/**
	 * Reads from the cache, so it returns null until clientConnection() has run once, even if
	 * setHostMap was called.
	 */
	public Map<String, String> getHostMap() {
		return handlerUserHost.getHostMap();
	}

	/**
	 * Only stored here; it takes effect at the next clientConnection().
	 */
	public void setHostMap(Map<String, String> hostMap) {
		this.hostMap = hostMap;
	}

	public ReceiveAlarmInfoListener getReceiveAlarmInfoListener() {
		return receiveAlarmInfoListener;
	}

	public void setReceiveAlarmInfoListener(
			ReceiveAlarmInfoListener receiveAlarmInfoListener) {
		this.receiveAlarmInfoListener = receiveAlarmInfoListener;
	}

	
	
}
