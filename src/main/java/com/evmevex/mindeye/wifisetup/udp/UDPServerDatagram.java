/*
 * Receives framed UDP responses on UDPInfo's server port and returns them to a caller that blocks
 * in one of three wait methods. Each wait method clears the shared queue, sets isRun, starts this
 * object as the receive thread, then checks the queue every 100 ms. To stop the receiver it clears
 * isRun and closes the socket, which ends a pending receive. receive gives up after 35 seconds,
 * receiveDelay after 10 seconds, and receiveUntil has no time limit. The returned queue is this
 * object's own and is cleared by the next call, so the caller must read it first.
 */
package com.evmevex.mindeye.wifisetup.udp;

import com.evmevex.mindeye.protocol.message.ResponseJsonMessage;
import com.evmevex.mindeye.wifisetup.entity.UDPInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.core.buffer.IoBuffer;

public class UDPServerDatagram implements Runnable {

	/**
	 * Holds the message decoded most recently; each datagram gets a new object.
	 */
	public ResponseJsonMessage responseJsonMessage;

	private DatagramSocket datagramSocket;

	/**
	 * Written by the waiting caller, the receive thread and the timer task, and volatile so each
	 * sees the others' writes.
	 */
	private volatile boolean isRun;

	private LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = new LinkedBlockingQueue<ResponseJsonMessage>(100);

	/**
	 * Counts header bytes consumed for the current datagram, 8, 16 or 17, and is used to size the
	 * body.
	 */
	private int alreadyReadLength;
	/**
	 * 最多等待十秒以兼容发送无响应,收到响应后再等待两秒以接收多次响应
	 */
	public LinkedBlockingQueue<ResponseJsonMessage> receiveDelay() {

		jsonMsgQueue.clear();

		isRun = true;
		new Thread(this).start();

		timer = new Timer();
		timer.schedule(new MyTimerTask(), 1000 * 10);

		// Ends either once the queue has an entry, after the extra wait, or once isRun drops,
		// whether from the timer or from run failing to bind.
		while (true) {
			if (isRun) {
				if (jsonMsgQueue.size() > 0) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isRun = false;
					timer.cancel();
					closeDatagramSocket();
					break;
				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				timer.cancel();
				closeDatagramSocket();
				break;
			}
		}
		return jsonMsgQueue;
	}

	/**
	 * Has no timer, so it returns only when a message arrives or run clears isRun after failing to
	 * open the socket; otherwise it blocks indefinitely.
	 */
	public LinkedBlockingQueue<ResponseJsonMessage> receiveUntil() {

		jsonMsgQueue.clear();

		isRun = true;
		new Thread(this).start();

		while (true) {
			if (isRun) {
				if (jsonMsgQueue.size() > 0) {
					isRun = false;
					closeDatagramSocket();
					break;
				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				break;
			}
		}
		return jsonMsgQueue;
	}

	public LinkedBlockingQueue<ResponseJsonMessage> receive() {

		jsonMsgQueue.clear();

		isRun = true;
		new Thread(this).start();

		timer = new Timer();
		// A 35-second deadline; when it fires, MyTimerTask clears isRun and the else branch below
		// closes the socket.
		timer.schedule(new MyTimerTask(), 1000 * 35);

		while (true) {
			if (isRun) {
				if (jsonMsgQueue.size() > 0) {
					isRun = false;
					timer.cancel();
					closeDatagramSocket();
					break;
				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				timer.cancel();
				closeDatagramSocket();
				break;
			}
		}
		return jsonMsgQueue;
	}

	/**
	 * Created by receive and receiveDelay and cancelled by them or by MyTimerTask; receiveUntil
	 * never sets it.
	 */
	private Timer timer;

	@Override
	public void run() {
		try {
			// If binding fails, clearing isRun lets the caller's wait loop end instead of polling
			// forever.
			datagramSocket = new DatagramSocket(UDPInfo.getBROADCAST_SERVER_PORT());
			// The timeout makes a blocked receive throw at least once a minute so the loop can
			// recheck isRun; the caller's close normally ends it sooner.
			datagramSocket.setSoTimeout(1000 * 60);
			 
		} catch (Exception e) {
			e.printStackTrace();
			isRun = false;
			return;
		}

		byte buf[] = new byte[1024];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);

		System.out.println("==================buf.length " + buf.length);
		System.out.println("==================buf 0 " + buf);

		while (isRun) {
			System.out.println("==================receive");
			try {
				datagramSocket.receive(packet);

				System.out.println("==================buf 1 " + buf);

				System.out.println("receive content : " + new String(buf, 0, packet.getLength()));

				System.out.println("==================datagramSocket ReceiveBufferSize " + datagramSocket.getReceiveBufferSize());
				System.out.println("==================packet getLength() " + packet.getLength());

				// The whole 1024-byte array is wrapped, so the limit is not the packet length and
				// the body size must be computed from packet.getLength().
				IoBuffer ioBuffer = IoBuffer.wrap(buf);

				int dataLen = ioBuffer.getInt();
				System.out.println("===========responseJsonMessage dataLen " + dataLen);

				short messageID = ioBuffer.getShort();
				System.out.println("===========responseJsonMessage messageID " + messageID);

				byte mesType = ioBuffer.get();
				System.out.println("===========responseJsonMessage mesType " + mesType);

				byte protocolType = ioBuffer.get();
				System.out.println("===========responseJsonMessage protocolType " + protocolType);

				alreadyReadLength = 8;//已读内容

				responseJsonMessage = new ResponseJsonMessage(messageID,1024);
				responseJsonMessage.setMessageLength(dataLen);
				responseJsonMessage.setMessageType(mesType);
				responseJsonMessage.setBodyProtocolType(protocolType);

				if (mesType == 1 || mesType == 2) {
					long rid = ioBuffer.getLong();
					responseJsonMessage.setRequestId(rid);
					System.out.println("==================responseJsonMessage rid " + rid);
					alreadyReadLength += 8;
				}
				if (mesType == 2) {
					byte rstate = ioBuffer.get();
					responseJsonMessage.setResponseState(rstate);
					System.out.println("==================receive responseJsonMessage rstate " + rstate);
					alreadyReadLength += 1;
				}

				// For a 50-byte type-2 packet, 17 header bytes are read and 33 bytes are decoded
				// as the body; a 50-byte type-0 packet gives 42.
				CharsetDecoder charsetDecoder = Charset.forName("UTF-8").newDecoder();
				String s = null;
				try {
					// 获取数据包长度减去之前读取的数据长度即为json数据长度
					s = ioBuffer.getString(packet.getLength() - alreadyReadLength, charsetDecoder);
				} catch (CharacterCodingException e) {
					e.printStackTrace();
				}
				responseJsonMessage.setBody(s);
				System.out.println("==================receive responseJsonMessage body " + s);
				// add throws once 100 entries are queued; the catch below drops that datagram and
				// keeps receiving.
				jsonMsgQueue.add(responseJsonMessage);
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("==================buf break");

		// The caller may already have closed the socket; closing it again has no effect.
		closeDatagramSocket();
	}

	/** 关闭资源 */
	private void closeDatagramSocket() {
		// 不先disconnect：接收线程阻塞在receive中时disconnect要等它超时(60秒)，close直接结束接收
		if (datagramSocket != null) datagramSocket.close();
	}

	/**
	 * Runs at the deadline. Clearing isRun sends the caller's wait loop to its else branch, which
	 * cancels the timer and closes the socket.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			isRun = false;
			timer.cancel();
		}
	}

}
