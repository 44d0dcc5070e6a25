/*
 * Listens on a multicast group for framed responses, decodes each datagram into a
 * ResponseJsonMessage and adds it to the static jsonMsgQueue for other code to take. The
 * constructor opens the socket on UDPInfo's server port, joins UDPInfo's group and starts the
 * receive thread itself. isRun must therefore already be true when an instance is created, or run
 * ends at once. Clearing isRun stops the loop only after the pending receive returns; the group is
 * then left and the socket closed.
 */
package com.evmevex.mindeye.wifisetup.udp;

import com.evmevex.mindeye.protocol.message.ResponseJsonMessage;
import com.evmevex.mindeye.wifisetup.entity.UDPInfo;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.core.buffer.IoBuffer;

public class UDPServer implements Runnable {
	private ResponseJsonMessage responseJsonMessage;
	
	private MulticastSocket multicastSocket;

	public static volatile boolean isRun;

	/**
	 * Holds at most 100 entries; add throws when the queue is full, the catch in run swallows the
	 * exception, and that datagram is lost.
	 */
	public static LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = new LinkedBlockingQueue<ResponseJsonMessage>(
			100);

	InetAddress receiveAddress;

	public UDPServer() {
		try {
			multicastSocket = new MulticastSocket(
					UDPInfo.getBROADCAST_SERVER_PORT());
			receiveAddress = InetAddress.getByName(UDPInfo.getBROADCAST_IP());	                
			multicastSocket.joinGroup(receiveAddress);
			new Thread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		byte buf[] = new byte[1024];
		DatagramPacket dp = new DatagramPacket(buf, buf.length);
		while (isRun) {
			System.out.println("==============receive");
			try {
				multicastSocket.receive(dp);
				System.out.println("receive content : "
						+ new String(buf, 0, dp.getLength()));

				// Wrapping only the received length keeps parsing inside this datagram, since the
				// same array is reused for every receive.
				IoBuffer ioBuffer = IoBuffer.wrap(buf, 0, dp.getLength());
				
				int dataLen = ioBuffer.getInt();
				System.out.println("===========responseJsonMessage dataLen " + dataLen);
				
				short messageID = ioBuffer.getShort();
				System.out.println("===========responseJsonMessage messageID " + messageID);

				byte mesType = ioBuffer.get();
				System.out.println("===========responseJsonMessage mesType " + mesType);
				
				byte protocolType = ioBuffer.get();
				System.out.println("===========responseJsonMessage protocolType " + protocolType);
				
				responseJsonMessage = new ResponseJsonMessage(messageID,1024);
				responseJsonMessage.setMessageLength(dataLen);
				responseJsonMessage.setMessageType(mesType);
				responseJsonMessage.setBodyProtocolType(protocolType);
				
				// After the 8-byte header, types 1 and 2 carry an 8-byte request ID and type 2
				// adds a state byte. For a 50-byte type-2 packet the body starts at byte 17 and
				// spans 33 bytes.
				if(mesType == 1 || mesType == 2){
					long rid = ioBuffer.getLong();
					responseJsonMessage.setRequestId(rid);
					System.out.println("==================responseJsonMessage rid " + rid);
				}
				if(mesType == 2){
					byte rstate = ioBuffer.get();
					responseJsonMessage.setResponseState(rstate);
					System.out.println("==================responseJsonMessage rstate " + rstate);
				}

				CharsetDecoder charsetDecoder = Charset.forName("UTF-8").newDecoder();
				String s = null;
				try {
					// Decodes from the current position up to the limit or a zero byte; if
					// decoding fails the body stays null, but the message is still queued.
					s = ioBuffer.getString(charsetDecoder);
				} catch (CharacterCodingException e) {
					e.printStackTrace();
				}
				responseJsonMessage.setBody(s);
				System.out.println("==================responseJsonMessage body " + s);
				jsonMsgQueue.add(responseJsonMessage);
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			multicastSocket.leaveGroup(receiveAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		multicastSocket.close();
	}
}
