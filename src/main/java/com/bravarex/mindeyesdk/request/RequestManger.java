/*
 * Each platform call becomes a list of names and values that send turns into a Volley string
 * request. The request is tagged with a Constant value and queued on the SDK instance's request
 * queue. A Reply carries the caller's Handler and two message codes, and routes both the Volley
 * success and error callbacks back as Handler messages. File uploads bypass Volley: uploadImage
 * and postFiles build a multipart body by hand over HttpURLConnection and block the calling
 * thread. Passwords go through md5 before they enter any parameter list.
 */
package com.bravarex.mindeyesdk.request;

import android.net.Uri;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravarex.mindeyesdk.constants.Constant;
import com.bravarex.mindeyesdk.instance.SdkInstance;
import com.bravarex.mindeyesdk.util.FormFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 监控平台的 HTTP 接口。url 由调用者给出（以 "?" 结尾），method 为 "GET" 或 "POST"：
 * GET 的参数拼在 url 后，POST 的参数放在表单里。平台有应答时 handler 收到 okWhat，obj 为应答原文；
 * 网络出错时收到 failWhat。密码一律以 MD5 发送。
 */
public class RequestManger {

    // 登录
    public static void loginRequest(String method, String url, String account, String password,
                                    Handler handler, int okWhat, int failWhat) throws UnsupportedEncodingException {
        // The platform's reply text goes to okWhat without being inspected; a null password throws
        // NullPointerException in md5 before anything is queued.
        send(method, url, Constant.SDK_LOGIN, new Reply(handler, okWhat, failWhat),
                "account", account, "password", md5(password));
    }

    // 强制登录(踢掉另一台手机)：code 不为 "0" 时 failWhat 带上 code
    public static void forceLoginRequest(String method, String url, String account, String password,
                                         Handler handler, int okWhat, int failWhat) throws UnsupportedEncodingException {
        // Only onResponse is replaced, so network errors still reach failWhat with the error text.
        // A reply whose code is "0" goes to okWhat with the whole body. Any other code goes to
        // failWhat with just that code string, and a reply with no code sends null as obj.
        send(method, url, Constant.SDK_LOGIN, new Reply(handler, okWhat, failWhat) {
            @Override
            public void onResponse(String body) {
                String code = JSON.parseObject(body).getString("code");
                if ("0".equals(code)) {
                    post(handler, okWhat, body);
                } else {
                    post(handler, failWhat, code);
                }
            }
        }, "account", account, "password", md5(password), "force", "1");
    }

    // 用户信息
    public static void getUserInfoRequest(String method, String url, String openId, Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_USERINFO, new Reply(handler, okWhat, failWhat), "openId", openId);
    }

    // 版本更新
    public static void checkVersion(String method, String url, String version, Handler handler, int okWhat, int failWhat) {
        // A fixed "type" of "1" is sent beside the caller's version.
        send(method, url, Constant.SDK_CHECKVERSION, new Reply(handler, okWhat, failWhat), "version", version, "type", "1");
    }

    // 全球演示
    public static void getGloble(String method, String url, Handler handler, int okWhat, int failWhat) {
        // With no parameters, a GET goes to url with nothing appended and a POST carries an empty
        // form.
        send(method, url, Constant.SDK_GLOBLE, new Reply(handler, okWhat, failWhat));
    }

    // 获取手机验证码，account 可为 null
    public static void getCode(String method, String url, String account, String phone, Handler handler, int okWhat, int failWhat) {
        // send skips a null account, so only phone goes out in that case.
        send(method, url, Constant.SDK_GETCODE, new Reply(handler, okWhat, failWhat), "account", account, "phone", phone);
    }

    // 验证手机验证码
    public static void checkCode(String method, String url, String phone, String code, Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_CHECKCODE, new Reply(handler, okWhat, failWhat), "phone", phone, "randcode", code);
    }

    // 注册账户
    public static void registerAccount(String method, String url, String phone, String account, String password,
                                       String nick, String code, Handler handler, int okWhat, int failWhat) {
        // Only the password is hashed; nick and the code go out as given, and a null nick or code
        // is left out.
        send(method, url, Constant.SDK_REGISTER, new Reply(handler, okWhat, failWhat), "phone", phone, "account", account,
                "password", md5(password), "nick", nick, "randcode", code);
    }

    // 重置密码
    public static void resetPassword(String method, String url, String phone, String account, String password,
                                     Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_RESETPWD, new Reply(handler, okWhat, failWhat), "phone", phone, "account", account,
                "password", md5(password));
    }

    // 更新手机号
    public static void updataPhone(String method, String url, String openId, String phone, String code,
                                   Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_UPDATAPHONE, new Reply(handler, okWhat, failWhat), "openId", openId, "phone", phone,
                "randcode", code);
    }

    // 更新密码
    public static void updataPwd(String method, String url, String openId, String oldPwd, String newPwd,
                                 Handler handler, int okWhat, int failWhat) {
        // Both passwords are hashed separately, so neither may be null.
        send(method, url, Constant.SDK_UPDATAPWD, new Reply(handler, okWhat, failWhat), "openId", openId,
                "oldPwd", md5(oldPwd), "newPwd", md5(newPwd));
    }

    // 上传头像(阻塞，在子线程调用)；上传失败也先通知 failWhat
    public static void uploadImage(String url, String openId, String filePath, Handler handler, int okWhat, int failWhat)
            throws IOException {
        // The upload runs on the calling thread, with openId as a text field and the file as one
        // image/jpeg part named "file".
        Map<String, String> params = new HashMap<String, String>();
        params.put("openId", openId);
        String body = null;
        try {
            body = postMultipart(url, params, new FormFileUtil[]{new FormFileUtil(new File(filePath), "file", "image/jpeg")});
        } finally {
            // A non-200 status leaves body null, so failWhat is posted with null as obj. If
            // postMultipart throws, the finally still posts failWhat before the IOException leaves
            // this method.
            post(handler, body != null ? okWhat : failWhat, body);
        }
    }

    // 上传文件(阻塞)，平台有应答即为成功
    public static boolean postFiles(String url, Map<String, String> params, FormFileUtil[] files) throws IOException {
        // Any status other than 200 gives false; connection errors and file-read errors are thrown
        // instead.
        return postMultipart(url, params, files) != null;
    }

    // 注销
    public static void logout(String method, String url, String openId, Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_LOGOUT, new Reply(handler, okWhat, failWhat), "openId", openId);
    }

    // 心跳
    public static void heartRequest(String method, String url, String token, String account, Handler handler, int okWhat, int failWhat) {
        // The token argument goes out under the name "openId".
        send(method, url, Constant.SDK_HEART, new Reply(handler, okWhat, failWhat), "openId", token, "account", account);
    }

    // 按设备号/通道号取设备名
    public static void getDeviceNameRequest(String method, String url, String account, String deviceId,
                                            Handler handler, int okWhat, int failWhat) throws UnsupportedEncodingException {
        send(method, url, Constant.SDK_GETDEVICENAME, new Reply(handler, okWhat, failWhat), "account", account, "deviceId", deviceId);
    }

    // 用户所有设备(分页)
    public static void getDevice(String method, String url, String openId, int pageNum, int pageSize,
                                 Handler handler, int okWhat, int failWhat) {
        // Page values go out as decimal strings, e.g. pageNum 2 becomes "2".
        send(method, url, Constant.SDK_GETDEVICE, new Reply(handler, okWhat, failWhat), "openId", openId,
                "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    }

    // 容器设备 id 下的通道(分页)
    public static void getOrganizationByCondition(String method, String url, String openId, String id, int pageNum, int pageSize,
                                                  Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_GET_ORGANIZATION_CONDITION, new Reply(handler, okWhat, failWhat), "openId", openId,
                "id", id, "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    }

    // 组织树 parentId 下的节点(分页)，"-1" 为根
    public static void getOrganizationByPage(String method, String url, String openId, String parentId, int pageNum, int pageSize,
                                             Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_GET_ORGANIZATION_PAGE_VEDIO, new Reply(handler, okWhat, failWhat), "openId", openId,
                "parentId", parentId, "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    }

    // 设备重命名
    public static void reDeviceName(String method, String url, String openId, String id, String name,
                                    Handler handler, int okWhat, int failWhat) throws UnsupportedEncodingException {
        send(method, url, Constant.SDK_RENAMEDEVICE, new Reply(handler, okWhat, failWhat), "openId", openId, "id", id, "name", name);
    }

    // 设备类型列表
    public static void getDevTypeList(String method, String url, Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_DEVTYPE, new Reply(handler, okWhat, failWhat));
    }

    // 按设备号识别设备类型
    public static void getDeviceType(String method, String url, String deviceId, Handler handler, int okWhat, int failWhat) {
        send(method, url, Constant.SDK_GETDEVICETYPE, new Reply(handler, okWhat, failWhat), "deviceId", deviceId);
    }

    // 添加设备
    public static void addDevice_new(String method, String url, String openId, String deviceId, String name, String typeId,
                                     String longitude, String latitude, Handler handler, int okWhat, int failWhat)
            throws UnsupportedEncodingException {
        // typeId is sent under the name "devTypeId". The coordinates are strings, and a null one
        // is not sent.
        send(method, url, Constant.SDK_ADDDEVICE, new Reply(handler, okWhat, failWhat), "openId", openId, "deviceId", deviceId,
                "name", name, "devTypeId", typeId, "longitude", longitude, "latitude", latitude);
    }

    // 记录观看的开始(flag 0)与结束(flag 1)
    public static void getWatchLongTime(String method, String url, String openId, String deviceId, int flag, int type,
                                        Handler handler, int okWhat, int failWhat) {
        // flag and type are sent as decimal strings.
        send(method, url, Constant.SDK_GETWATCHLONGTIME, new Reply(handler, okWhat, failWhat), "openId", openId,
                "deviceId", deviceId, "flag", String.valueOf(flag), "type", String.valueOf(type));
    }

    /**
     * params 为参数名与值交替排列，值为 null 的参数不发送。
     */
    private static void send(String method, String url, String tag, Reply reply, String... params) {
        // form is final because the POST request's getParams reads it later, when Volley builds
        // the body.
        final Map<String, String> form = new HashMap<String, String>();
        Uri.Builder query = Uri.parse(url).buildUpon();
        // Reads names and values two at a time, so an odd-length params array throws
        // ArrayIndexOutOfBoundsException. A pair with a null value enters neither form nor query,
        // e.g. ("account", null, "phone", "1") sends only phone.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.put(params[i], params[i + 1]);
                // Both form and query are filled on every call, although the method check below
                // uses only one of them.
                query.appendQueryParameter(params[i], params[i + 1]);
            }
        }
        StringRequest request;
        // Only the exact string "POST" selects a form body; "post", null or any other value falls
        // through to GET.
        if ("POST".equals(method)) {
            // The POST goes to url as given, and the parameters travel only in the form body that
            // getParams returns.
            request = new StringRequest(Request.Method.POST, url, reply, reply) {
                @Override
                protected Map<String, String> getParams() {
                    return form;
                }
            };
        } else {
            // Uri.Builder encodes each name and value into the query string.
            request = new StringRequest(Request.Method.GET, query.build().toString(), reply, reply);
        }
        // VolleyServer.disposeConnect matches this tag when it cancels requests.
        request.setTag(tag);
        SdkInstance.getInstance().getRequestQueue().add(request);
    }

    /**
     * Each instance is both the success listener and the error listener of one request.
     * forceLoginRequest subclasses it to inspect the body before it picks a code.
     */
    private static class Reply implements Response.Listener<String>, Response.ErrorListener {
        final Handler handler;
        final int okWhat;
        final int failWhat;

        Reply(Handler handler, int okWhat, int failWhat) {
            this.handler = handler;
            this.okWhat = okWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResponse(String body) {
            post(handler, okWhat, body);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors reach the handler as the error's string form, not as the VolleyError object.
            post(handler, failWhat, String.valueOf(error));
        }
    }

    private static void post(Handler handler, int what, Object obj) {
        // handler must not be null. The message carries what and obj unchanged and is handled on
        // the thread of the handler's Looper.
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * multipart/form-data 上传；HTTP 200 时返回应答原文，否则 null。
     */
    private static String postMultipart(String url, Map<String, String> params, FormFileUtil[] files) throws IOException {
        // Parts are separated by "--" plus this time-based boundary, and the body ends with the
        // boundary followed by "--".
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            OutputStream out = conn.getOutputStream();
            // Text fields are written first, each as its own UTF-8 form-data part.
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (FormFileUtil file : files) {
                // The headers of each file part carry the field name, the file's own name and its
                // content type, then a blank line before the bytes.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
                        + "\"; filename=\"" + file.getFile().getName() + "\"\r\nContent-Type: " + file.getContentType()
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // The whole file is read into memory before it is written.
                out.write(readAll(new FileInputStream(file.getFile())));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            // The closing boundary and close finish the body before the status is requested.
            out.close();
            // Only exactly 200 counts as an answer; 201 or any other status returns null without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            // Runs on every exit, including the null return and any thrown exception.
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads up to 4096 bytes per pass until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // Closes the stream it was given, so callers must not reuse it.
        in.close();
        return bytes.toByteArray();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the 16 digest bytes as a positive number, and %032x pads
            // with leading zeros, so the result is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
