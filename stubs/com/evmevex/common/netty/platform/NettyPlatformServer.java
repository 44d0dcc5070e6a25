/*
 * Stand-in for the camera platform's third-party servers that SessionManager, RelayServerManager and
 * TalkServerManager talk to (MessageV2 frames over TCP), which are not to be had. Plain stand-in on
 * 127.0.0.1, on netty with the app's own frame coder, keeping its state in memory:
 * - scheduler: 1021000 answers the gateway's address;
 * - gateway: 1718000 logs in an app whose appBaseId and auth were added and hands it a token, which
 *   the later requests must carry as sender; 1718009 pages the devices, 1718006 a device's
 *   sub-devices; 1718003 opens a room on the relay for each online device asked for (type 2 watch,
 *   4 talk) and answers its id, key and the relay's address;
 * - relay: 1014000 logs a room's data (type 0) and control (type 1) connections in when room id and
 *   key match; once both are in, a watch room gets generated H.264 pictures pushed on the data
 *   connection every 200 ms (MESSAGE 1517000: a 15-byte header - key-frame flag, time stamp, length,
 *   two spare bytes - then Annex B); PTZ (1715002), channel switch (1715003) and talk (1715001) are
 *   kept in controls(). Closing either connection closes the other.
 * Replies leave 30 ms after the request: the client waits for a reply only after it has sent.
 * Tests start it with start(0) and point TestTotalSched's preference "changeAddress"
 * (scheduleIp, schedulePort) at it.
 */
package com.evmevex.common.netty.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.common.netty.coder.BinaryMessage;
import com.evmevex.common.netty.coder.JsonMessage;
import com.evmevex.common.netty.coder.JsonResponseMessage;
import com.evmevex.common.netty.coder.MessageV2;
import com.evmevex.common.netty.session.MessageDecoder;
import com.evmevex.common.netty.session.MessageEncoder;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder.EncodedFrame;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.ScheduledFuture;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class NettyPlatformServer {

	public static class Device {
		public final String deviceId;
		public volatile boolean online;
		public final List<String> subDevices = new ArrayList<String>();

		Device(String deviceId, boolean online) {
			this.deviceId = deviceId;
			this.online = online;
		}
	}

	static class Room {
		String id, key;
		int type;
		Channel data, ctrl;
		ScheduledFuture<?> push;
	}

	private static final AttributeKey<Room> ROOM = AttributeKey.valueOf("room");

	private final EventLoopGroup group = new NioEventLoopGroup(1);
	private final Map<String, String> apps = new ConcurrentHashMap<String, String>();
	private final Map<Long, String> tokens = new ConcurrentHashMap<Long, String>();
	private final List<Device> devices = new CopyOnWriteArrayList<Device>();
	private final Map<String, Room> rooms = new ConcurrentHashMap<String, Room>();
	private final List<String> controls = new CopyOnWriteArrayList<String>();
	private final AtomicLong nextToken = new AtomicLong(70000001L);
	private final AtomicInteger nextRoom = new AtomicInteger(1);
	private final AtomicInteger frames = new AtomicInteger();
	private Channel scheduler, gateway, relay;

	public static NettyPlatformServer start(int schedulerPort) throws InterruptedException {
		NettyPlatformServer server = new NettyPlatformServer();
		server.relay = server.listen(0, 'R');
		server.gateway = server.listen(0, 'G');
		server.scheduler = server.listen(schedulerPort, 'S');
		return server;
	}

	public int schedulerPort() {
		return ((InetSocketAddress) scheduler.localAddress()).getPort();
	}

	public void addApp(String appBaseId, String auth) {
		apps.put(appBaseId, auth);
	}

	public Device addDevice(String deviceId, boolean online, String... subDevices) {
		Device device = new Device(deviceId, online);
		for (String sub : subDevices) {
			device.subDevices.add(sub);
		}
		devices.add(device);
		return device;
	}

	/** requests the relay got on logged-in connections: "msgID json" */
	public List<String> controls() {
		return controls;
	}

	/** video frames pushed so far */
	public int framesSent() {
		return frames.get();
	}

	public void stop() {
		group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
	}

	private Channel listen(int port, final char role) throws InterruptedException {
		return new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(new MessageDecoder(), new MessageEncoder(), new Handler(role));
					}
				}).bind("127.0.0.1", port).sync().channel();
	}

	class Handler extends SimpleChannelInboundHandler<MessageV2> {
		private final char role;

		Handler(char role) {
			this.role = role;
		}

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, MessageV2 msg) {
			// heartbeats (1013000, 1010999) are messages and get no answer
			if (msg.getMsgType() != MessageV2.MT_REQUEST) {
				return;
			}
			JSONObject body = JSON.parseObject(((JsonMessage) msg).getJsonData());
			JSONObject answer = new JSONObject(true);
			int state = 0;
			if (role == 'S') {
				answer.put("ip", "127.0.0.1");
				answer.put("port", ((InetSocketAddress) gateway.localAddress()).getPort());
			} else if (role == 'G') {
				state = gateway(msg, body, answer);
			} else {
				state = relay(ctx.channel(), msg, body, answer);
			}
			final JsonResponseMessage reply = new JsonResponseMessage();
			reply.setRequestID(msg.getRequestID());
			reply.setRequestState(state);
			reply.setJson(answer);
			ctx.executor().schedule(() -> ctx.writeAndFlush(reply), 30, TimeUnit.MILLISECONDS);
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			Room room = ctx.channel().attr(ROOM).get();
			if (room != null && (room.data == ctx.channel() || room.ctrl == ctx.channel())) {
				if (room.push != null) {
					room.push.cancel(false);
				}
				for (Channel c : new Channel[]{room.data, room.ctrl}) {
					if (c != null) {
						c.close();
					}
				}
				room.push = null;
				room.data = null;
				room.ctrl = null;
			}
		}
	}

	private int gateway(MessageV2 msg, JSONObject body, JSONObject answer) {
		if (msg.getMsgID() == 1718000) {
			String auth = apps.get(body.getString("appBaseId"));
			if (auth == null || !auth.equals(body.getString("auth"))) {
				answer.put("stateinfo", "认证失败");
				return 1;
			}
			long token = nextToken.getAndIncrement();
			tokens.put(token, body.getString("appBaseId"));
			answer.put("stateinfo", "ok");
			answer.put("token", token);
			return 0;
		}
		if (!tokens.containsKey(msg.getMsgFrom())) {
			return 1;
		}
		JSONArray list = new JSONArray();
		if (msg.getMsgID() == 1718009) {
			int size = body.getIntValue("pageSize");
			int from = (body.getIntValue("pageNum") - 1) * size;
			for (int i = from; i < devices.size() && i < from + size; i++) {
				JSONObject o = new JSONObject(true);
				o.put("deviceId", devices.get(i).deviceId);
				o.put("online", devices.get(i).online ? "1" : "0");
				list.add(o);
			}
			answer.put("resultList", list);
		} else if (msg.getMsgID() == 1718006) {
			Device device = device(body.getString("deviceId"));
			if (device == null) {
				return 1;
			}
			for (String sub : device.subDevices) {
				JSONObject o = new JSONObject(true);
				o.put("subDeviceId", sub);
				o.put("online", device.online ? 1 : 0);
				list.add(o);
			}
			answer.put("resultList", list);
		} else if (msg.getMsgID() == 1718003) {
			for (Object item : body.getJSONArray("devList")) {
				Device device = device(((JSONObject) item).getString("devId"));
				if (device == null || !device.online) {
					return 1;
				}
				Room room = new Room();
				room.id = String.valueOf(nextRoom.getAndIncrement());
				room.key = Long.toHexString(Double.doubleToLongBits(Math.random()));
				room.type = ((JSONObject) item).getIntValue("type");
				rooms.put(room.id, room);
				JSONObject o = new JSONObject(true);
				o.put("roomId", room.id);
				o.put("viewKey", room.key);
				o.put("relayIP", "127.0.0.1");
				o.put("relayPort", ((InetSocketAddress) relay.localAddress()).getPort());
				list.add(o);
			}
			answer.put("msgList", list);
		} else {
			return 1;
		}
		return 0;
	}

	private int relay(Channel channel, MessageV2 msg, JSONObject body, JSONObject answer) {
		if (msg.getMsgID() == 1014000) {
			Room room = rooms.get(String.valueOf(body.getString("room_id")));
			int type = body.getIntValue("type");
			if (room == null || !room.key.equals(body.getString("key")) || (type != 0 && type != 1)) {
				answer.put("ret", 1);
				answer.put("msg", "房间或密钥错误");
				return 0;
			}
			if (type == 0) {
				room.data = channel;
			} else {
				room.ctrl = channel;
			}
			channel.attr(ROOM).set(room);
			if (room.type == 2 && room.data != null && room.ctrl != null && room.push == null) {
				room.push = push(room.data);
			}
			answer.put("ret", 0);
			answer.put("msg", "ok");
			return 0;
		}
		if (channel.attr(ROOM).get() == null) {
			return 1;
		}
		controls.add(msg.getMsgID() + " " + (body == null ? "{}" : body.toJSONString()));
		return 0;
	}

	private Device device(String deviceId) {
		for (Device d : devices) {
			if (d.deviceId.equals(deviceId)) {
				return d;
			}
		}
		return null;
	}

	/** a 64x48 picture whose grey ramp moves one step per frame, coded as H.264 */
	private ScheduledFuture<?> push(final Channel data) {
		final H264Encoder encoder = H264Encoder.createH264Encoder();
		final int[] count = {0};
		return data.eventLoop().scheduleAtFixedRate(() -> {
			Picture pic = Picture.create(64, 48, ColorSpace.YUV420J);
			byte[] y = pic.getPlaneData(0);
			for (int i = 0; i < y.length; i++) {
				y[i] = (byte) ((i % 64 + count[0] * 4) % 256 - 128);
			}
			count[0]++;
			EncodedFrame coded = encoder.encodeFrame(pic, ByteBuffer.allocate(encoder.estimateBufferSize(pic)));
			ByteBuffer h264 = coded.getData();
			ByteBuffer frame = ByteBuffer.allocate(15 + h264.remaining());
			frame.put((byte) (coded.isKeyFrame() ? 1 : 0)).putLong(System.currentTimeMillis());
			frame.putInt(h264.remaining()).putShort((short) 0).put(h264);
			BinaryMessage video = new BinaryMessage();
			video.setMsgType(MessageV2.MT_MESSAGE);
			video.setMsgID(1517000);
			video.setMsgFrom(15);
			video.setMsgTo(10);
			video.setBody(frame.array());
			data.writeAndFlush(video);
			frames.incrementAndGet();
		}, 0, 200, TimeUnit.MILLISECONDS);
	}
}
