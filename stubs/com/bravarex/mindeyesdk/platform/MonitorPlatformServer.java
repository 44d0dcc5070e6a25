/*
 * Stand-in for the monitor platform, the HTTP server behind RequestManger and EvmevexHttpConnection
 * (paths /monitor-platform/app/...). A JDK HttpServer on 127.0.0.1 keeping accounts, verification codes,
 * tokens (one per account), devices with their channels, organisations and live plans in memory; every
 * answer is computed from that state. Passwords arrive and are kept as MD5 hex, as RequestManger sends them.
 * Tests start it with start(0), seed it through the public methods and read what the app cannot show them
 * (e.g. codeFor). Manual run: main(port).
 */
package com.bravarex.mindeyesdk.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.qysdk.implement.QYSessionImplement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

public class MonitorPlatformServer {

	private static final String PREFIX = "/monitor-platform/app/";
	private static final long CODE_INTERVAL = 60 * 1000L;
	private static final long CODE_LIFETIME = 10 * 60 * 1000L;
	private static final int[] ABILITIES = {0, 1, 3, 4, 5};

	public static class Account {
		public String account, password, phone, nick = "", realName = "", email = "", rid = "1", headImg = "";
		public boolean disabled;
		public String token;
		public byte[] head;
		Org root;
	}

	public static class Device {
		public int id;
		public String deviceId, name, longitude, latitude;
		public int online = 1;
		public Account owner;
		public final List<Device> channels = new ArrayList<Device>();
		Type type;
		Org org;
		Device parent;
	}

	static class Type {
		final String id, name, code;
		final int devType, channels;

		Type(String id, String name, String code, int devType, int channels) {
			this.id = id;
			this.name = name;
			this.code = code;
			this.devType = devType;
			this.channels = channels;
		}
	}

	static class Org {
		int id;
		String name;
		Org parent;
		Account owner;
	}

	static class Code {
		String value;
		long time;
	}

	static class Plan {
		int id;
		String name, introduce, startDate, poster;
		int status;
		final List<String[]> devices = new ArrayList<String[]>();
	}

	// the platform's device types: id, name, type code, devType in the organisation tree, channel count
	private final Type[] types = {
			new Type("1", "IPC网络摄像机", "IPC", 1, 1),
			new Type("2", "SWH思维盒", "SWH", 3, 4)};
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final List<Device> devices = new ArrayList<Device>();
	private final List<Org> orgs = new ArrayList<Org>();
	private final List<Plan> plans = new ArrayList<Plan>();
	private final Map<String, List<String[]>> comments = new HashMap<String, List<String[]>>();
	private final List<String> records = new ArrayList<String>();
	private final Random random = new Random();
	private final HttpServer server;
	private final Account demo;
	private int nextId = 1000;
	private long timeOffset;
	private String[] latest;

	/** Device-platform port answered as dpPORT by login. */
	public int dpPort = 39100;

	private MonitorPlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PREFIX, this::exchange);
		demo = addAccount("demo", UUID.randomUUID().toString(), "");
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static MonitorPlatformServer start(int port) throws IOException {
		MonitorPlatformServer platform = new MonitorPlatformServer(port);
		platform.server.start();
		return platform;
	}

	public static void main(String[] args) throws IOException {
		MonitorPlatformServer platform = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
		System.out.println("monitor platform stand-in at " + platform.baseUrl());
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value the app's server dialog stores as "address": http://127.0.0.1:port/monitor-platform/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/monitor-platform/";
	}

	public synchronized Account addAccount(String account, String password, String phone) {
		Account a = new Account();
		a.account = account;
		a.password = md5(password);
		a.phone = phone;
		a.nick = account;
		a.root = newOrg(account, null, a);
		accounts.put(account, a);
		return a;
	}

	public synchronized Account account(String account) {
		return accounts.get(account);
	}

	/** The demo account that demoShow logs in; seed its devices with addDevice("demo", ...). */
	public Account demo() {
		return demo;
	}

	/** A sub-organisation under the account's root; returns its id. */
	public synchronized int addOrganization(String account, String name) {
		Account a = accounts.get(account);
		return newOrg(name, a.root, a).id;
	}

	/**
	 * A device of type typeId ("1" IPC with one channel, "2" SWH box with four), channel ids deviceId + 1...
	 * account null: known to the platform but not bound (type recognition, addDev). orgId 0: the account's root.
	 * Returns the device's server id.
	 */
	public synchronized int addDevice(String account, int orgId, String deviceId, String name, String typeId) {
		Device d = newDevice(deviceId, name, type(typeId));
		if (account != null) {
			bind(d, accounts.get(account), orgId == 0 ? accounts.get(account).root : org(orgId));
		}
		return d.id;
	}

	public synchronized Device device(String deviceId) {
		for (Device d : devices) {
			if (d.deviceId.equals(deviceId)) {
				return d;
			}
		}
		return null;
	}

	/** The last verification code issued for the phone. */
	public synchronized String codeFor(String phone) {
		Code c = codes.get(phone);
		return c == null ? null : c.value;
	}

	/** Lets time pass for the codes (resend interval 60 s, lifetime 10 min). */
	public synchronized void passTime(long millis) {
		timeOffset += millis;
	}

	/** checkVersion offers this version to apps whose version is older. */
	public synchronized void setLatestVersion(String versionNo, String url, String desc) {
		latest = new String[]{versionNo, url, desc};
	}

	/** status 0 not started, 1 live, 2 ended; returns the plan id. */
	public synchronized int addLivePlan(String name, String introduce, int status, String startDate, String poster) {
		Plan p = new Plan();
		p.id = nextId++;
		p.name = name;
		p.introduce = introduce;
		p.status = status;
		p.startDate = startDate;
		p.poster = poster;
		plans.add(p);
		return p.id;
	}

	public synchronized void addLiveDevice(int planId, String liveDeviceId, String nickName) {
		for (Plan p : plans) {
			if (p.id == planId) {
				p.devices.add(new String[]{liveDeviceId, nickName});
			}
		}
	}

	/** recordLog entries: "account,deviceId,flag,type". */
	public synchronized List<String> records() {
		return new ArrayList<String>(records);
	}

	private void exchange(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			byte[] in = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				multipart(in, contentType.substring(contentType.indexOf("boundary=") + 9), p, files);
			} else {
				parse(new String(in, StandardCharsets.UTF_8), p);
			}
			synchronized (this) {
				if (path.equals("headImg")) {
					Account a = accounts.get(p.get("account"));
					body = a == null ? null : a.head;
					type = "image/jpeg";
				} else {
					JSONObject answer = answer(path, p, files);
					body = answer == null ? null : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			body = null;
			status = 500;
		}
		if (body == null) {
			body = new byte[0];
			status = status == 200 ? 404 : status;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> p, Map<String, byte[]> files) {
		switch (path) {
			case "login":
				return login(p);
			case "demoShow": {
				JSONObject r = code("0");
				r.put("token", newToken(demo));
				r.put("auth", md5(demo.account + demo.token));
				return r;
			}
			case "checkVersion": {
				if (latest == null || compare(latest[0], p.get("version")) <= 0) {
					return code("1");
				}
				JSONObject r = code("0");
				r.put("versionNo", latest[0]);
				r.put("url", latest[1]);
				r.put("versionDesc", latest[2]);
				return r;
			}
			case "randCode":
				return randCode(p);
			case "chkRandCode": {
				String failed = checkCode(p.get("phone"), p.get("randcode"));
				return code(failed == null ? "0" : failed);
			}
			case "register": {
				if (accounts.containsKey(p.get("account"))) {
					return code("300015");
				}
				String failed = checkCode(p.get("phone"), p.get("randcode"));
				if (failed != null) {
					return code("300011".equals(failed) ? "300012" : "300010");
				}
				codes.remove(p.get("phone"));
				Account a = addAccount(p.get("account"), "", p.get("phone"));
				a.password = p.get("password");
				a.nick = p.get("nick");
				return code("0");
			}
			case "forgetPwd": {
				Account a = accounts.get(p.get("account"));
				if (a == null) {
					return code("300050");
				}
				if (!Objects.equals(a.phone, p.get("phone"))) {
					return code("300051");
				}
				a.password = p.get("password");
				dropToken(a);
				return code("0");
			}
			case "monitor": {
				Account a = accounts.get(p.get("account"));
				boolean active = a != null && a.token != null && a.token.equals(p.get("openId"));
				return code(active ? "0" : "300081");
			}
			case "logout": {
				Account a = tokens.get(p.get("openId"));
				if (a != null) {
					dropToken(a);
				}
				return code("0");
			}
			case "device/queryDeviceName": {
				Account a = accounts.get(p.get("account"));
				for (Device d : devices) {
					for (Device n : family(d)) {
						if (d.owner != null && d.owner == a && n.deviceId.equals(p.get("deviceId"))) {
							JSONObject r = code("0");
							r.put("info", n.name);
							return r;
						}
					}
				}
				return code("300000");
			}
			case "device/getDevType": {
				JSONArray list = new JSONArray();
				for (Type t : types) {
					JSONObject o = new JSONObject();
					o.put("id", t.id);
					o.put("name", t.name);
					list.add(o);
				}
				JSONObject r = code("0");
				r.put("deviceTypeLst", list);
				return r;
			}
			case "device/recognitionDevType": {
				Device d = device(p.get("deviceId"));
				if (d == null) {
					return code("300000");
				}
				JSONObject r = code("0");
				r.put("dtid", d.type.id);
				return r;
			}
			case "device/getLivePlan": {
				JSONArray list = new JSONArray();
				for (Plan plan : page(plans, p)) {
					JSONObject o = new JSONObject();
					o.put("id", String.valueOf(plan.id));
					o.put("liveName", plan.name);
					o.put("liveIntroduce", plan.introduce);
					o.put("liveStatus", plan.status);
					o.put("liveStartDate", plan.startDate);
					o.put("livePoster", plan.poster);
					list.add(o);
				}
				JSONObject r = code("0");
				r.put("liveList", list);
				return r;
			}
			case "device/getLiveDevice": {
				// a liveId that names no plan is refused
				JSONArray list = null;
				for (Plan plan : plans) {
					if (String.valueOf(plan.id).equals(p.get("liveId"))) {
						list = new JSONArray();
						for (String[] d : plan.devices) {
							JSONObject o = new JSONObject();
							o.put("liveDeviceId", d[0]);
							o.put("nickName", d[1]);
							list.add(o);
						}
					}
				}
				if (list == null) {
					return code("300000");
				}
				JSONObject r = code("0");
				r.put("listDeviceLst", list);
				return r;
			}
			case "device/getLiveComment": {
				// the screen reads a comment's fields by position (content, -, date, user) from fastjson's
				// HashMap, which keeps these four names in that order
				JSONArray list = new JSONArray();
				List<String[]> all = comments.get(p.get("liveDeviceId"));
				for (String[] c : page(all == null ? new ArrayList<String[]>() : all, p)) {
					JSONObject o = new JSONObject();
					o.put("liveComment", c[0]);
					o.put("commentId", c[1]);
					o.put("recordDate", c[2]);
					o.put("userId", c[3]);
					list.add(o);
				}
				JSONObject r = code("0");
				r.put("liveCommentList", list);
				return r;
			}
			default:
				break;
		}
		Account user = tokens.get(p.get("openId"));
		if (user == null) {
			return code("300080");
		}
		switch (path) {
			case "getUserInfo": {
				JSONObject r = code("0");
				r.put("nick", user.nick);
				r.put("realName", user.realName);
				r.put("email", user.email);
				r.put("telephone", user.phone);
				r.put("rid", user.rid);
				r.put("headImg", user.headImg);
				return r;
			}
			case "updateMobile": {
				String failed = checkCode(p.get("phone"), p.get("randcode"));
				if (failed != null) {
					return code(failed);
				}
				codes.remove(p.get("phone"));
				user.phone = p.get("phone");
				return code("0");
			}
			case "updatePwd":
				if (!user.password.equalsIgnoreCase(p.get("oldPwd"))) {
					return code("300032");
				}
				user.password = p.get("newPwd");
				dropToken(user);
				return code("0");
			case "updateNick":
				user.nick = p.get("nick");
				return code("0");
			case "updateRealName":
				user.realName = p.get("realName");
				return code("0");
			case "updateEmail":
				user.email = p.get("email");
				return code("0");
			case "device/getLocation": {
				JSONArray list = new JSONArray();
				for (Device d : devices) {
					if (d.owner == user && d.latitude != null && d.longitude != null) {
						JSONObject o = new JSONObject();
						o.put("deviceId", d.deviceId);
						o.put("latitude", d.latitude);
						o.put("longitude", d.longitude);
						list.add(o);
					}
				}
				JSONObject r = code("0");
				r.put("locationList", list);
				return r;
			}
			case "uploadHeadImg":
				user.head = files.get("file");
				user.headImg = baseUrl() + "app/headImg?account=" + user.account;
				return code("0");
			case "recordLog":
				records.add(user.account + "," + p.get("deviceId") + "," + p.get("flag") + "," + p.get("type"));
				return code("0");
			case "device/selectByCondition": {
				List<Device> rows = new ArrayList<Device>();
				for (Device d : devices) {
					if (d.owner == user && p.get("id") == null) {
						rows.add(d);
					} else if (d.owner == user && String.valueOf(d.id).equals(p.get("id"))) {
						rows.addAll(d.channels);
					}
				}
				JSONArray list = new JSONArray();
				for (Device d : page(rows, p)) {
					Device device = d.parent == null ? d : d.parent;
					JSONObject o = new JSONObject();
					o.put("id", String.valueOf(d.id));
					o.put("deviceId", device.deviceId);
					o.put("subDeviceId", d.parent == null ? "" : d.deviceId);
					o.put("calledName", d.name);
					o.put("onlineStatus", d.online);
					o.put("deviceTypeName", device.type.name);
					list.add(o);
				}
				JSONObject r = code("0");
				r.put("size", rows.size());
				r.put("device_lst", list);
				return r;
			}
			case "organization/queryOrgByPage": {
				List<JSONObject> nodes = new ArrayList<JSONObject>();
				for (Org o : orgs) {
					boolean root = "-1".equals(p.get("parentId")) && o.parent == null;
					if (o.owner == user && (root || o.parent != null && String.valueOf(o.parent.id).equals(p.get("parentId")))) {
						JSONObject n = new JSONObject();
						n.put("id", o.id);
						n.put("name", o.name);
						n.put("nodeType", 4);
						n.put("parentId", o.parent == null ? "-1" : String.valueOf(o.parent.id));
						nodes.add(n);
					}
				}
				for (Device d : devices) {
					if (d.owner == user && String.valueOf(d.org.id).equals(p.get("parentId"))) {
						JSONObject n = node(d, 2, String.valueOf(d.org.id));
						n.put("deviceTypeId", d.type.id);
						n.put("deviceType", d.type.code);
						n.put("devType", d.type.devType);
						n.put("chaNum", d.channels.size());
						JSONArray channels = new JSONArray();
						for (Device c : d.channels) {
							JSONObject cn = node(c, 3, String.valueOf(d.id));
							cn.put("comment", "");
							channels.add(cn);
						}
						n.put("organizationList", channels);
						nodes.add(n);
					}
				}
				JSONObject r = code("0");
				r.put("size", nodes.size());
				r.put("resultList", page(nodes, p));
				return r;
			}
			case "device/updateDevName":
				for (Device d : devices) {
					for (Device n : family(d)) {
						if (String.valueOf(n.id).equals(p.get("id"))) {
							if (d.owner != user) {
								return code("300061");
							}
							n.name = p.get("name");
							return code("0");
						}
					}
				}
				return code("300000");
			case "device/addDev": {
				Device d = device(p.get("deviceId"));
				if (d != null && d.owner != null) {
					return code("300028");
				}
				if (d == null) {
					Type t = type(p.get("devTypeId"));
					if (t == null) {
						return code("300000");
					}
					d = newDevice(p.get("deviceId"), p.get("name"), t);
				}
				d.name = p.get("name");
				d.longitude = p.get("longitude");
				d.latitude = p.get("latitude");
				bind(d, user, user.root);
				return code("0");
			}
			case "device/commitLiveComment": {
				List<String[]> list = comments.get(p.get("liveDeviceId"));
				if (list == null) {
					list = new ArrayList<String[]>();
					comments.put(p.get("liveDeviceId"), list);
				}
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
				list.add(0, new String[]{p.get("content"), String.valueOf(nextId++), date, user.account});
				return code("0");
			}
			default:
				return null;
		}
	}

	private JSONObject login(Map<String, String> p) {
		Account a = accounts.get(p.get("account"));
		if (a == null || !a.password.equalsIgnoreCase(p.get("password"))) {
			return code("300001");
		}
		if (a.disabled) {
			return code("300004");
		}
		if (a.token != null && !"1".equals(p.get("force"))) {
			return code("300006");
		}
		JSONObject r = code("0");
		r.put("token", newToken(a));
		r.put("auth", md5(a.account + a.token));
		QYSessionImplement.addViewer(r.getString("auth"), a.account); // the camera platform shares the accounts
		r.put("dpIP", "127.0.0.1");
		r.put("dpPORT", String.valueOf(dpPort));
		return r;
	}

	private JSONObject randCode(Map<String, String> p) {
		String phone = p.get("phone");
		if (phone == null || phone.isEmpty()) {
			return code("300000");
		}
		if (p.get("account") != null) {
			Account a = accounts.get(p.get("account"));
			if (a == null) {
				return code("300050");
			}
			if (!phone.equals(a.phone)) {
				return code("300051");
			}
		}
		Code c = codes.get(phone);
		if (c != null && now() - c.time < CODE_INTERVAL) {
			return code("300010");
		}
		c = new Code();
		c.value = String.format("%06d", random.nextInt(1000000));
		c.time = now();
		codes.put(phone, c);
		return code("0");
	}

	/** null when the code matches; 300011 expired, 300012 none or other. */
	private String checkCode(String phone, String value) {
		Code c = codes.get(phone);
		if (c == null) {
			return "300012";
		}
		if (now() - c.time > CODE_LIFETIME) {
			return "300011";
		}
		return c.value.equals(value) ? null : "300012";
	}

	private String newToken(Account a) {
		dropToken(a);
		a.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(a.token, a);
		return a.token;
	}

	private void dropToken(Account a) {
		if (a.token != null) {
			tokens.remove(a.token);
			a.token = null;
		}
	}

	private Org newOrg(String name, Org parent, Account owner) {
		Org o = new Org();
		o.id = nextId++;
		o.name = name;
		o.parent = parent;
		o.owner = owner;
		orgs.add(o);
		return o;
	}

	private Org org(int id) {
		for (Org o : orgs) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	private Type type(String id) {
		for (Type t : types) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	private Device newDevice(String deviceId, String name, Type type) {
		Device d = new Device();
		d.id = nextId++;
		d.deviceId = deviceId;
		d.name = name;
		d.type = type;
		for (int i = 1; i <= type.channels; i++) {
			Device c = new Device();
			c.id = nextId++;
			c.deviceId = String.valueOf(Long.parseLong(deviceId) + i);
			c.name = "通道" + i;
			c.parent = d;
			d.channels.add(c);
		}
		devices.add(d);
		return d;
	}

	private void bind(Device d, Account owner, Org org) {
		d.owner = owner;
		d.org = org;
		for (Device c : d.channels) {
			c.owner = owner;
		}
	}

	/** The device and its channels. */
	private static List<Device> family(Device d) {
		List<Device> all = new ArrayList<Device>();
		all.add(d);
		all.addAll(d.channels);
		return all;
	}

	private static JSONObject node(Device d, int nodeType, String parentId) {
		JSONObject n = new JSONObject();
		n.put("id", d.id);
		n.put("name", d.name);
		n.put("nodeType", nodeType);
		n.put("deviceId", d.deviceId);
		n.put("parentId", parentId);
		n.put("online", d.online);
		n.put("onlineStatus", d.online);
		n.put("abilities", ABILITIES);
		return n;
	}

	/** pageNum counts from 1. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Integer.parseInt(p.get("pageSize"));
		int from = (Integer.parseInt(p.get("pageNum")) - 1) * size;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	private static JSONObject code(String code) {
		JSONObject r = new JSONObject();
		r.put("code", code);
		return r;
	}

	/** Dotted version numbers, part by part. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private long now() {
		return System.currentTimeMillis() + timeOffset;
	}

	private static void parse(String query, Map<String, String> p) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts go to p, file parts to files (by field name). */
	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			int at = headers.indexOf("name=\"") + 6;
			String name = headers.substring(at, headers.indexOf('"', at));
			if (headers.contains("filename=")) {
				files.put(name, content);
			} else {
				p.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
