package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexLoginPopupWindow;
import com.evmevex.mindeye.android.custom.view.EvmevexVideoLoadingDialog;
import com.evmevex.mindeye.android.sharepreference.EvmevexMyShared;
import com.evmevex.mindeye.android.utils.EvmevexAsyncImageLoader;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexCurrentVersionUtil;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexLoginStorge;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexUpdateVersionManager;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYRoleAuth;
import com.evmevex.qysdk.QYSession.OnGetViewerAuth;
import com.evmevex.qysdk.QYSession.OnViewerLogin;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class EvmevexLoginActivity extends EvmevexBaseActivity implements
        OnClickListener {
    /**
     * Root layout of the login form; a tap on it hides the soft keyboard (see the
     * login_linearLayout case in onClick).
     */
    private LinearLayout linearLayout;
    private LinearLayout linear_login_tian_activitys;
    /**
     * Preference file "USER_NAME": after each successful login the username is written as both key
     * and value.
     */
    private SharedPreferences preferences;
    /**
     * Preference file "ACCOUNT_PWD": maps a username to its remembered password. It is filled only
     * when the remember box is checked at login, and the username watcher in event reads it to
     * fill the password field.
     */
    private SharedPreferences accountInfoPreferences;
    private SharedPreferences.Editor accountInfoEditor;
    /**
     * Preference file "userInfo": holds the last account and password, auth, openId and the
     * profile fields written after the user info reply. initView and onResume read "account" from
     * it to prefill the username.
     */
    private SharedPreferences user_info_preferences;
    private SharedPreferences.Editor user_editor;
    private Context context;
    /**
     * Set in initData and used as the Context for the network check, addActivity and
     * delAddressPort; it is static, so it points at the most recently created instance.
     */
    private static Activity mActivity;
    private CheckBox check_pwd_check;
    private EditText edit_LoginActivity_usernames;
    private EditText edit_LoginActivity_passwordss;
    private ImageView login_activity_logos;
    private TextView text_company_name;
    private ImageView image_LoginActivity_cleartexts;
    private ImageView image_LoginActivity_userpops;
    private TextView text_LoginActivity_registers;
    private TextView textview_LoginActivity_login_texts;
    private TextView tv_cannot_login;
    private RelativeLayout relative_LoginActivity_logins;
    private LinearLayout linear_LoginActivity_login_loadings;
    private LinearLayout linear_LoginActivity_global_shows;// 全球演示
    private AlertDialog alertDialog;
    private RelativeLayout rl_login_forget_pwd;

    /**
     * Device platform host taken from the "dpIP" field of a login reply. It stays null until a
     * login reply carries it, and the custom server dialog uses it to prefill the server IP field.
     */
    private String devicePlatFormIp;
    /**
     * Port string from the "dpPORT" field of a login reply; it is parsed into SERVER_HOST_PORT
     * whenever it is non-null.
     */
    private String devicePlatFormPort;
    /**
     * Port passed to SetServerProxy when proxy mode is on. It is loaded from "IP_PROXY"/"ipPort"
     * with default 18081 and replaced by the port typed into the custom server dialog on confirm.
     */
    private int ip_proxy_ip;
    private SharedPreferences ipPreferences;
    private SharedPreferences ipProxyPreferences;
    /**
     * Preference file "changeAddress" with keys "address" (full monitor base URL), "addressG"
     * (host or resolved IP), "ip" and "port"; only the confirm button of the custom server dialog
     * writes it.
     */
    private SharedPreferences change_update_address_preferences;
    /**
     * Preference file "REMEMBER_PWD" with the boolean "remember_pwd", which drives the remember
     * checkbox and whether onResume restores a stored password.
     */
    private SharedPreferences rememberPwdPreferences;
    private SharedPreferences.Editor rememberPwdEditor;
    /**
     * LoginHandler instance: message 1 refreshes the form, message 2 shows a toast whose text is
     * in msg.obj.
     */
    private Handler loginUiHandler;
    /**
     * Created in initView and static, so it refers to the handler of the latest instance. It
     * receives the login trigger and every RequestManger reply, and is passed as the reply target
     * to each request.
     */
    private static Handler update_login_ui = null;
    AlertDialog alert_dialog_version1;
    private TextView text_login_connect_admins;
    private TextView login_forget_pwd_tv;

    private LinearLayout linear_login_activity;

    private EvmevexCToast mCToast;
    private String userName;
    private String passWord;
    /**
     * Last parsed login or forced-login reply. It is kept as a field because the ViewerLogin
     * callback reads "auth" and "token" from it later, after the handler case has already
     * returned.
     */
    private JSONObject lObject;

    /**
     * Token from the login reply; it is sent with the user info request that follows a successful
     * SDK login.
     */
    private static String openId;
    private AlertDialog alert_dialog_againLogin;

    /**
     * Version shown in the update dialog title; it is replaced by the reply's "versionNo", or by
     * "" when that field is absent.
     */
    private String lasted_version = "1.0.0";
    private String updateContent = "";

    private String downloadUrl;

    /**
     * Device ID read in initData; it is only logged and shown in the contact-admin dialog.
     */
    private String phoneIMEI;

    // 管理员对话框
    private AlertDialog customConnectAdmin;
    /**
     * Phone number view inside the contact-admin dialog; the call button dials its text, so it is
     * null until that dialog has been opened.
     */
    private TextView text_phone_texts;

    private JSONObject gObject;

    /**
     * Number of taps on the logo or company name since the last reset; both views share it. The
     * first tap schedules a reset 5 seconds later, and five taps within that window open the
     * server dialog.
     */
    private int clickNum;

    private String auth_shared;
    private String info_url;
    private AlertDialog customAlertDialogFlip;
    private String version;
    private AlertDialog dialog;

    /**
     * Login URL built when a login starts; the force-login button of the "already logged in
     * elsewhere" dialog reuses it, so it has to be set before that dialog can appear.
     */
    private String login_path = "";

    /**
     * Used as the message code for handlerTimer, not as a time; the actual delay is the 5 * 1000
     * ms passed with it.
     */
    private int TENSECONDS = 0;
    private boolean isGetGloble = true;// 获取全局演示 控制开关
    /**
     * It is set to false when the login button is tapped and set back to true on the reply paths,
     * in onPause and when the server dialog opens. Any new reply path added to update_login_ui
     * must also set it back, or later taps on the button are ignored.
     */
    private boolean isLogin = true;// 登录 控制开关

    /**
     * Whether SDK logins go through the proxy; read from "IP_PROXY"/"ipProxy" in onCreate and
     * again when the server dialog opens, and updated by the dialog's confirm button.
     */
    private boolean ip_server_proxy;

    /**
     * Screen size in pixels, filled in initData from the default display and public so other code
     * can read it.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * The views from here to linear_TabMoreActivity_ips live in the custom server dialog and stay
     * null until showCustomAlertDialogFlip has run at least once.
     */
    private EditText server_ip_edits;
    private EditText server_port_edits;
    private EditText editText_TabMoreActivity_serverips;
    private CheckBox checkBox_TabMoreActivity_wais;
    private CheckBox checkBox_TabMoreActivity_orders, checkBox_TabMoreActivity_proxys;
    private LinearLayout linear_TabMoreActivity_ips;

    /**
     * Replaced from EvmevexLoginStorge on every resume. Its size decides whether the account
     * drop-down arrow is shown and whether tapping it opens the popup.
     */
    private List<String> datas = new ArrayList<String>();// 存储所有的账号数据
    /**
     * Shown when the demo entry is tapped; it is cancelled on every failure path of the demo login
     * and in onPause.
     */
    private EvmevexVideoLoadingDialog globeDialog;//全球演示对话框

    /**
     * The proxy settings are read before initData so they are ready before any login can start.
     * initData must precede initView, which reads user_info_preferences, and initView must precede
     * event, which uses the views and update_login_ui.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_activity_login);
        loginUiHandler = new LoginHandler(this);
        ipProxyPreferences = getSharedPreferences("IP_PROXY", Context.MODE_PRIVATE);
        ip_server_proxy = ipProxyPreferences.getBoolean("ipProxy", false);
        ip_proxy_ip = ipProxyPreferences.getInt("ipPort", 18081);
        // 获取登录版本名称信息
        initData();
        initView();
        event();
    }

    /**
     * Handler for form refresh and toasts. It is static and holds the activity only through a
     * WeakReference, so messages waiting in its queue do not keep the activity alive by a strong
     * reference.
     */
    static class LoginHandler extends Handler {
        WeakReference<EvmevexLoginActivity> mActivity;

        public LoginHandler(EvmevexLoginActivity activity) {
            mActivity = new WeakReference<EvmevexLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EvmevexLoginActivity theActivity = mActivity.get();
            switch (msg.what) {
                // Sent from onResume: it reloads accounts and resets the form every time the
                // screen comes back to the front.
                case 1:

                    // When the intent that started this screen carries the boolean extra "exist"
                    // set to true, the whole process ends here with System.exit(0).
                    if (theActivity.getIntent().getExtras() != null) {
                        if (theActivity.getIntent().getExtras().getBoolean("exist")) {
                            System.exit(0);
                        }
                    }

                    // The application flag asks for one session creation; clearing it right after
                    // means later resumes skip the call.
                    if (EvmevexMindeyeApplication.mustCreateSession) {
                        EvmevexMindeyeApplication.getApplication().createSession(theActivity);
                        EvmevexMindeyeApplication.mustCreateSession = false;
                    }

                    // Reloaded on every resume so accounts stored by other screens show up in the
                    // drop-down.
                    theActivity.datas = new EvmevexLoginStorge(theActivity).getUserList();
                    if (theActivity.datas.size() > 0) {
                        if (theActivity.image_LoginActivity_userpops != null) {
                            theActivity.image_LoginActivity_userpops.setVisibility(View.VISIBLE);
                        }
                    } else {
                        theActivity.image_LoginActivity_userpops.setVisibility(View.GONE);
                    }

                    // Restores the login label and hides the spinner in case a login was in
                    // progress when the screen was left.
                    if ((theActivity.textview_LoginActivity_login_texts != null) && (theActivity.linear_LoginActivity_login_loadings != null)) {
                        theActivity.textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                        theActivity.linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                    }

                    // Setting the username here also fires the text watcher added in event, which
                    // fills or clears the password from ACCOUNT_PWD for that name.
                    if (theActivity.edit_LoginActivity_usernames != null) {
                        if (!"".equals(theActivity.user_info_preferences.getString("account", ""))) {
                            theActivity.edit_LoginActivity_usernames.setText(theActivity.user_info_preferences.getString(
                                    "account", ""));
                        }
                    }

                    // With remember on, the password is looked up in ACCOUNT_PWD under the
                    // username now in the field, so this must run after the username is set above;
                    // a name with no entry gives "". With remember off, the password is cleared
                    // and the box unchecked.
                    if ((theActivity.rememberPwdPreferences != null) && (theActivity.rememberPwdPreferences.getBoolean("remember_pwd", false))) {
                        if ((theActivity.edit_LoginActivity_passwordss != null) && (theActivity.accountInfoPreferences != null)
                                && (theActivity.edit_LoginActivity_usernames != null)) {
                            theActivity.edit_LoginActivity_passwordss
                                    .setText(theActivity.accountInfoPreferences.getString(theActivity.edit_LoginActivity_usernames.getText()
                                            .toString(), ""));
                        }
                    } else {
                        if (theActivity.edit_LoginActivity_passwordss != null) {
                            theActivity.edit_LoginActivity_passwordss.setText("");
                            if (theActivity.check_pwd_check != null) {
                                theActivity.check_pwd_check.setChecked(false);
                            }
                        }
                    }

                    break;
                // Any earlier toast is hidden first so messages replace each other instead of
                // stacking; each one stays for 1500 ms.
                case 2:
                    String msgInfo = (String) msg.obj;
                    if (theActivity.mCToast != null) {
                        theActivity.mCToast.hide();
                    }

                    theActivity.mCToast = EvmevexCToast.makeText(theActivity, msgInfo, 1500);
                    theActivity.mCToast.show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is posted instead of being called directly, so it runs after onResume has
        // returned.
        Message message = loginUiHandler.obtainMessage();
        message.what = 1;
        loginUiHandler.sendMessage(message);
    }

    /**
     * Sets up the context fields, screen size, device ID and preference handles that initView and
     * the handlers read later.
     */
    private void initData() {
        mActivity = this;
        context = this;

        DisplayMetrics dm = new DisplayMetrics();
        // The screen size comes from the default display of the window manager.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Registers this activity with the application object.
        EvmevexMindeyeApplication.getApplication().addActivity(mActivity);

        version = EvmevexCurrentVersionUtil.getVersion(context);

        // 获取手机的IMEI码
        TelephonyManager telephonemanage = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone state permission; the value is only logged here and shown
        // later in the admin dialog.
        phoneIMEI = telephonemanage.getDeviceId();
        EvmevexLogManager.LogShow("===EvmevexLoginActivity手机串号===:", phoneIMEI, EvmevexLogManager.INFO);
        // All preference files are opened in private mode, so only this app can read them.
        accountInfoPreferences = getSharedPreferences("ACCOUNT_PWD",
                Context.MODE_PRIVATE);
        preferences = getSharedPreferences("USER_NAME", Context.MODE_PRIVATE);
        user_info_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        change_update_address_preferences = getSharedPreferences("changeAddress", Context.MODE_PRIVATE);
        rememberPwdPreferences = getSharedPreferences("REMEMBER_PWD", Context.MODE_PRIVATE);

        // 第一次启动 1 否则其他
        EvmevexMyShared.saveData("first_login", 1);
        // When the path named by EvmevexVideoActivity.Second_PATH exists, it is deleted, and the
        // image loader's memory cache, if it has been created, is emptied too.
        File file = new File(EvmevexVideoActivity.Second_PATH);
        if (file.exists()) {
            EvmevexFileUtil.DeleteFile(file);
            if (EvmevexAsyncImageLoader.memCache != null) {
                EvmevexAsyncImageLoader.memCache.evictAll();
            }
        }

    }

    /**
     * @see EvmevexBaseActivity#initView
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        // Looks up the views, applies the show/hide switches from setting.properties, sets the
        // remember box and builds update_login_ui, the handler behind the whole login flow.
        super.initView();

        globeDialog = new EvmevexVideoLoadingDialog(this);
        // The demo dialog cannot be dismissed by touching outside it; it closes only through
        // cancel() on the failure paths and in onPause.
        globeDialog.setCanceledOnTouchOutside(false);
        // 获取控件：密码、用户名、记忆密码、图标、公司名称、用户弹框、注册、登录、加载、加载、全球演示
        edit_LoginActivity_passwordss = (EditText)findViewById(R.id.edit_LoginActivity_passwords);
        edit_LoginActivity_usernames = (EditText)findViewById(R.id.edit_LoginActivity_username);
        // Prefills the last successful account. This happens before event adds the password
        // watcher, so it does not fill the password; onResume sets the name again afterwards and
        // that does fill it.
        if (!"".equals(user_info_preferences.getString("account", ""))) {
            edit_LoginActivity_usernames.setText(user_info_preferences.getString("account",""));
        }

        login_activity_logos = (ImageView)findViewById(R.id.login_activity_logo);
        text_company_name = (TextView)findViewById(R.id.text_company_name);
        TextView text_platform_name = (TextView) findViewById(R.id.text_platform_name);

        TextView text_company_name_bottom = (TextView)findViewById(R.id.text_company_name_bottom);
        // This local view uses the id linear_login_activity, which is not the same view as the
        // field linear_login_activity, looked up from ll_login_activity below.
        LinearLayout linear_login_activitys = (LinearLayout)findViewById(R.id.linear_login_activity);
        linear_login_tian_activitys = (LinearLayout)findViewById(R.id.linear_login_tian_activity);

        text_login_connect_admins = (TextView)findViewById(R.id.text_login_connect_admin);

        login_forget_pwd_tv = (TextView) findViewById(R.id.login_forget_pwd_tv);
        tv_cannot_login = (TextView) findViewById(R.id.tv_cannot_login);

        image_LoginActivity_userpops = (ImageView)findViewById(R.id.image_LoginActivity_userpop);
        image_LoginActivity_cleartexts = (ImageView)findViewById(R.id.image_LoginActivity_cleartext);

        textview_LoginActivity_login_texts = (TextView)findViewById(R.id.textview_LoginActivity_login_text);

        relative_LoginActivity_logins = (RelativeLayout)findViewById(R.id.relative_LoginActivity_login);

        linear_LoginActivity_login_loadings = (LinearLayout)findViewById(R.id.linear_LoginActivity_login_loading);

        linear_LoginActivity_global_shows = (LinearLayout)findViewById(R.id.linear_LoginActivity_global_show);

        linearLayout = (LinearLayout)findViewById(R.id.login_linearLayout);

        // Adds the watcher that shows the clear icon; it needs the username field and the clear
        // icon, so it must follow their lookups.
        listenerAccountTextImage();

        // 注册
        text_LoginActivity_registers = (TextView)findViewById(R.id.text_LoginActivity_register);

        // 为注册画出下划线
        text_LoginActivity_registers.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        check_pwd_check = (CheckBox)findViewById(R.id.check_pwd_check);
        rl_login_forget_pwd = (RelativeLayout) findViewById(R.id.rl_login_forget_pwd);
        linear_login_activity = (LinearLayout) findViewById(R.id.ll_login_activity);
        // 切换logo
        if (EvmevexConfigUtil.getBooleanFromProperties(context, "setting"
                + ".properties", "isShowLoginActivityLogo")) {
            login_activity_logos.setVisibility(View.VISIBLE);
        } else {
            login_activity_logos.setVisibility(View.GONE);
        }

        // 注册是否隐藏
        if (!EvmevexConfigUtil.getBooleanFromProperties(context, "setting"
                + ".properties", "isHideLoginActivityRegister")) {
            linear_login_activity.setVisibility(View.VISIBLE);

            // 是否显示注册功能
            if (EvmevexConfigUtil.getBooleanFromProperties(context,
                    "setting.properties", "isShowLoginActivityRegister")) {
                text_login_connect_admins.setVisibility(View.GONE);
                linear_login_activitys.setVisibility(View.VISIBLE);
            } else {
                text_login_connect_admins.setVisibility(View.VISIBLE);
                linear_login_activitys.setVisibility(View.GONE);
            }
        } else {
            linear_login_activity.setVisibility(View.GONE);
        }

        // 添安宝宝是否隐藏
        if (!EvmevexConfigUtil.getBooleanFromProperties(context, "setting"
                + ".properties", "isHideLoginActivityTianAnBaoBao")) {
            linear_login_tian_activitys.setVisibility(View.VISIBLE);
        } else {
            linear_login_tian_activitys.setVisibility(View.GONE);
        }
        //忘记密码
        if (EvmevexConfigUtil.getBooleanFromProperties(context,
                "setting.properties", "isHideLoginActivityForgetPwd")) {
            rl_login_forget_pwd.setVisibility(View.INVISIBLE);
        } else {
            rl_login_forget_pwd.setVisibility(View.VISIBLE);
            if (EvmevexConfigUtil.getBooleanFromProperties(context,
                    "setting.properties", "isShowLoginActivityForgetPwd")) {
                login_forget_pwd_tv.setVisibility(View.VISIBLE);
                tv_cannot_login.setVisibility(View.GONE);
            } else {
                login_forget_pwd_tv.setVisibility(View.GONE);
                tv_cannot_login.setVisibility(View.VISIBLE);
            }
        }



        //是否显示上部公司名称
        if (EvmevexConfigUtil.getBooleanFromProperties(context,"setting.properties", "isShowCompanyNameInTop")) {
            text_company_name.setVisibility(View.VISIBLE);
        } else {
            text_company_name.setVisibility(View.GONE);
        }

        if (EvmevexConfigUtil.getBooleanFromProperties(context,"setting.properties", "isShowLoginActivityAppName")) {
            text_platform_name.setVisibility(View.VISIBLE);
        } else {
            text_platform_name.setVisibility(View.GONE);
        }
        //是否显示底部公司名称
        if (EvmevexConfigUtil.getBooleanFromProperties(context,"setting.properties", "isShowCompanyNameInBottom")) {
            text_company_name_bottom.setVisibility(View.VISIBLE);
        } else {
            text_company_name_bottom.setVisibility(View.GONE);
        }
        // 根据配置文件 隐藏或显示演示点
        if (EvmevexConfigUtil.getBooleanFromProperties(context,
                "setting.properties", "isShowLoginActivityGlobal")) {
            linear_LoginActivity_global_shows.setVisibility(View.VISIBLE);
        } else {
            linear_LoginActivity_global_shows.setVisibility(View.GONE);
        }

        // The remember box starts from the saved "remember_pwd" flag, which is false when it has
        // never been stored.
        if ((rememberPwdPreferences != null)
                && (rememberPwdPreferences.getBoolean("remember_pwd", false))) {
            check_pwd_check.setChecked(true);
        } else {
            check_pwd_check.setChecked(false);
        }

        // Runs on the thread that creates it, the main thread here, and dispatches on msg.what: 1
        // starts a login, 2 reports a failure text, and the other codes are reply codes given to
        // RequestManger (login, forced login, version check, user info 200/201, demo 300/301).
        update_login_ui = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 开始登录
                    case 1:
                        // The fields are read only after the network check passes. Both trimmed
                        // values must be non-empty, so a password of only spaces counts as empty.
                        if (EvmevexNetUtils.isAvailableNet(mActivity)) {// 判断网络是否可用
                            userName = edit_LoginActivity_usernames.getText().toString().trim();
                            passWord = edit_LoginActivity_passwordss.getText().toString().trim();

                            if ((userName.length() > 0) && (passWord.length() > 0)) {// 用户名和密码是否为空
                                // 登录时动画视图领动画
                                textview_LoginActivity_login_texts.setVisibility(View.GONE);
                                linear_LoginActivity_login_loadings.setVisibility(View.VISIBLE);
                                EvmevexLogManager.LogShow("===EvmevexLogin host:", change_update_address_preferences.getString("address", ""), EvmevexLogManager.INFO);
                                if (!"".equals(change_update_address_preferences.getString("address", ""))) {
                                    EvmevexConstants.MONITOR_HOST = change_update_address_preferences.getString("address", "");
                                    login_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGIN_URL;
                                } else {
                                    if (!"".equals(change_update_address_preferences.getString("addressG", ""))) {
                                        EvmevexConstants.SERVER_HOST_IP = change_update_address_preferences.getString("addressG", "");
                                        EvmevexConstants.MONITOR_HOST = "http://" + EvmevexConstants.SERVER_HOST_IP + ":18081/monitor-platform/";
                                    } else {
                                        // When EvmevexUtils.isNumeric accepts SERVER_HOST_IP,
                                        // MONITOR_HOST is left unchanged. If resolving the host
                                        // fails, the exception is only printed and the URL is
                                        // built from the host name as it was.
                                        if (!EvmevexUtils.isNumeric(EvmevexConstants.SERVER_HOST_IP)) {
                                            try {
                                                EvmevexConstants.SERVER_HOST_IP = EvmevexUtils.getIpAddr(EvmevexConstants.SERVER_HOST_IP);
                                            } catch (UnknownHostException e) {
                                                e.printStackTrace();
                                            }
                                            EvmevexConstants.MONITOR_HOST = "http://" + EvmevexConstants.SERVER_HOST_IP + ":18081/monitor-platform/";
                                        }
                                    }
                                    login_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGIN_URL;
                                }

                                try {
                                    EvmevexLogManager.LogShow("===EvmevexLoginActivity_login_path_url===:", "登录地址:" + login_path, EvmevexLogManager.INFO);
                                    // The reply comes back to update_login_ui as
                                    // LOGIN_REQUEST_SUCCESS or LOGIN_REQUEST_FAIL, both handled
                                    // further down this switch.
                                    RequestManger.loginRequest("POST", login_path, userName, passWord, update_login_ui, EvmevexConstants.LOGIN_REQUEST_SUCCESS, EvmevexConstants.LOGIN_REQUEST_FAIL);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Resetting the flag on the empty-input path lets the button
                                // respond again after the user corrects the form.
                                isLogin = true;
                                alert_dialog_version1 = EvmevexCustomDialog.textInfoErrorDialog(context,"用户名或密码不能为空",
                                        "请输入账号信息");
                            }
                        } else {
                            // With no network, the flag is reset and a toast explains why nothing
                            // happened.
                            isLogin = true;
                            toastInfo("网络连接不可用");
                        }
                        break;
                    // Expects a String in msg.obj. It hides the spinner, restores the login label
                    // and shows the text.
                    case 2:
                        String resultFailInfo = (String) msg.obj;
                        linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                        textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                        toastInfo(resultFailInfo);
                        break;
                    // 自动更新版本
                    case EvmevexConstants.VERSION_REQUEST_UPDATE_SUCCESS:
                        JSONObject object = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexLoginActivity版本更新URL===:", object.getString("url"), EvmevexLogManager.INFO);
                        if (object.getString("code") != null) {
                            if ("0".equals(object.getString("code"))) {
                                // The URL is kept for MyOkOnClickListener, which checks it again
                                // before starting the download.
                                downloadUrl = object.getString("url");
                                if (object.getString("versionNo") != null) {
                                    lasted_version = object.getString("versionNo");
                                } else {
                                    lasted_version = "";
                                }
                                updateContent = object.getString("versionDesc");
                                showNotifyDialog();

                            }

                        }
                        break;
                    // 踢人下线
                    case EvmevexConstants.TI_REN_OFFLINE_SUCCESS:
                        isLogin = true;
                        EvmevexLogManager.LogShow("===EvmevexLoginActivity登录是否成功状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
                        lObject = JSON.parseObject(msg.obj.toString());
                        if (lObject.getString("code") != null) {
                            if ("0".equals(lObject.getString("code"))) {
                                EvmevexLogManager.LogShow("===EvmevexLoginActivity登录成功获取的鉴权===:", lObject.getString("auth"), EvmevexLogManager.INFO);
                                if ((lObject.getString("auth") != null)
                                        && (!"".equals(lObject.getString("auth")))) {
                                    // A numeric dpIP is used as the SDK host directly, and any
                                    // other value is resolved first; if resolving fails,
                                    // SERVER_HOST_IP keeps its previous value.
                                    devicePlatFormIp = lObject.getString("dpIP");
                                    if (devicePlatFormIp != null) {
                                        if (!EvmevexUtils
                                                .isNumeric(devicePlatFormIp)) {
                                            try {
                                                EvmevexConstants.SERVER_HOST_IP = EvmevexUtils
                                                        .getIpAddr(devicePlatFormIp);
                                            } catch (UnknownHostException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            EvmevexConstants.SERVER_HOST_IP = devicePlatFormIp;
                                        }
                                    }

                                    // A dpPORT that does not parse leaves SERVER_HOST_PORT at its
                                    // previous value and shows the "wrong port" toast, and the
                                    // login still goes on.
                                    devicePlatFormPort = lObject.getString("dpPORT");
                                    if (devicePlatFormPort != null) {
                                        try {
                                            EvmevexConstants.SERVER_HOST_PORT = Integer
                                                    .valueOf(devicePlatFormPort);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            toastInfo("端口号有误");
                                        }
                                    }

                                    EvmevexLogManager.LogShow("===EvmevexLoginActivity_SDK===:", "IP:"
                                            + EvmevexConstants.SERVER_HOST_IP
                                            + ";port:" + devicePlatFormPort, EvmevexLogManager.INFO);

                                    // Every SDK step needs the application's session; when it is
                                    // null this branch does nothing further.
                                    if (EvmevexMindeyeApplication.getApplication().getSession() != null) {

                                        int retState;
                                        if (!ip_server_proxy) {
                                            retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer(EvmevexConstants.SERVER_HOST_IP, EvmevexConstants.SERVER_HOST_PORT);
                                        } else {
                                            EvmevexMindeyeApplication.getApplication().getSession().SetServerProxy(EvmevexConstants.SERVER_HOST_IP, ip_proxy_ip);
                                            retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer("127.0.0.1", 39100);
                                        }
                                        System.out.println("===server_proxy_info======:" + ip_server_proxy + ";;ip===:" + EvmevexConstants.SERVER_HOST_IP + ";;;;port===:" + ip_proxy_ip + ";;;;states===:" + retState + ";;;====hostip===:" + EvmevexConstants.SERVER_HOST_IP);

                                        if (retState >= 0) {
                                            // SDK login with a fixed first argument and the auth
                                            // string from the reply; the callback gets ret, where
                                            // ret >= 0 means success.
                                            EvmevexMindeyeApplication.getApplication().getSession().ViewerLogin("evmevex", lObject.getString("auth"), new OnViewerLogin() {
                                                @Override
                                                public void on(int ret, QYLoginReturnInfo returnInfo) {
                                                    System.out.println("===version_code===:" + returnInfo.getVersionCode() + ";==version==:" + returnInfo.getVersion() + ";==stateInfo===:" + returnInfo.getStateInfo());
                                                    EvmevexLogManager.LogShow("===EvmevexLoginActivity_Login_ret底层登录===:", String.valueOf(ret), EvmevexLogManager.INFO);
                                                    if (ret >= 0) {
                                                        // On success it saves account, password, auth and
                                                        // openId, plus an extra entry keyed by the username
                                                        // whose value is the password, all in "userInfo".
                                                        auth_shared = lObject.getString("auth");
                                                        openId = lObject.getString("token");
                                                        user_info_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                                        user_editor = user_info_preferences.edit();
                                                        user_editor.putString("account", edit_LoginActivity_usernames.getText().toString().trim());
                                                        user_editor.putString("password", edit_LoginActivity_passwordss.getText().toString().trim());
                                                        user_editor.putString("auth", auth_shared);
                                                        user_editor.putString("openId", openId);
                                                        user_editor.putString(edit_LoginActivity_usernames.getText().toString().trim(),edit_LoginActivity_passwordss.getText().toString().trim());
                                                        user_editor.apply();
                                                        // 记录用户的密码
                                                        if (check_pwd_check.isChecked()) {
                                                            accountInfoEditor = accountInfoPreferences.edit();
                                                            accountInfoEditor.putString(userName, passWord);
                                                            accountInfoEditor.apply();
                                                            rememberPwdEditor = rememberPwdPreferences.edit();
                                                            rememberPwdEditor.putBoolean("remember_pwd", true);
                                                            rememberPwdEditor.apply();
                                                        } else {

                                                            SharedPreferences.Editor edit = accountInfoPreferences.edit();
                                                            edit.remove(userName);
                                                            edit.apply();

                                                            rememberPwdEditor = rememberPwdPreferences.edit();
                                                            rememberPwdEditor.putBoolean("remember_pwd", false);
                                                            rememberPwdEditor.apply();

                                                        }

                                                        // Records the username in "USER_NAME", keyed by
                                                        // itself.
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.putString(userName, userName);
                                                        editor.apply();
                                                        info_url = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GET_USERINFO_URL;
                                                        // The profile request answers with 200 on success or
                                                        // 201 on failure; both cases below end by opening
                                                        // the main screen.
                                                        RequestManger.getUserInfoRequest("GET", info_url, openId, update_login_ui, 200, 201);
                                                    } else {
                                                        // A failed SDK login only resets the button view;
                                                        // isLogin was already set back to true when the HTTP
                                                        // reply arrived.
                                                        toastInfo("登录失败.");
                                                        if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                                            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                                            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                                                        }

                                                    }
                                                }
                                            });
                                        } else {
                                            // Reached when SetServer returns a negative value; the
                                            // toast and label reset match the failed-login path.
                                            toastInfo("连接服务器失败.");
                                            if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                                textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                                linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            } else {
                                toastInfo("踢人下线失败...");
                            }
                        } else {
                            toastInfo("踢人下线失败.");
                        }
                        break;
                    // 其他用户登录踢人
                    case EvmevexConstants.TI_REN_OFFLINE_FAIL:
                        String code = msg.obj.toString();
                        EvmevexLogManager.LogShow("===EvmevexLoginActivity_登录失败===:", code, EvmevexLogManager.INFO);
                        if ("300001".equals(code)) {
                            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                            dialog = EvmevexCustomDialog.textInfoErrorDialog(EvmevexLoginActivity.this, "登录失败\r\n\r\n请重新填写您的账号或密码","");
                            dialog.show();
                        } else if ("300006".equals(code)) {
                            if (alert_dialog_againLogin != null) {
                                alert_dialog_againLogin.cancel();
                                alert_dialog_againLogin = null;
                            }
                        } else {
                            toastInfo("踢人下线失败...");
                        }
                        break;
                    // Only shows a connection-failure toast; nothing else is reset here.
                    case 102:
                        toastInfo("连接服务器失败，请检查网络...");
                        break;
                    // 获取用户信息
                    case 200:
                        JSONObject iObject = JSON
                                .parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexLoginActivity_登录成功===:", msg.obj.toString(), EvmevexLogManager.INFO);
                        if ("0".equals(iObject.getString("code"))) {
                            // 保存用户基本信息到SharedPreferences
                            user_editor = user_info_preferences.edit();

                            //获取用户权限
                            System.out.println("=zwc=...." + iObject.getString("rid"));
                            if ("5".equals(iObject.getString("rid"))) {
                                // GetViewerAuth answers asynchronously, so the code after this
                                // block saves the profile and starts the main screen without
                                // waiting for this callback to fill roleAbility.
                                EvmevexMindeyeApplication.getApplication().getSession().GetViewerAuth(new OnGetViewerAuth() {
                                    @Override
                                    public void on(int ret, QYRoleAuth info) {
                                        System.out.println("======func01_云台===:" + info.getAbility_yunTai() + ";=截图=:" + info.getAbility_jieTu()
                                                + ";=分辨率=:" + info.getAbility_fenBianLv() + ";=对讲=:" + info.getAbility_talk() + ";=声音=:" + info.getAbility_voice() + ";=翻转=:" + info.getAbility_flip() + ";=画面指定=:" + info.getAbility_hmzd()
                                                + ";=回放=:" + info.getAbility_playback() + ";=报警=:" + info.getAbility_alarm() + ";=录像计划=:" + info.getAbility_recordplan() + ";=设备管理=:" + info.getAbility_devmanage() + ";=事件管理=:" + info.getAbility_eventmange()
                                                + ";=日志=:" + info.getAbility_log() + ";=布防=:" + info.getAbility_bufang() + ";=轮询=:" + info.getAbility_lunxun() + ";=角色昵称=:" + info.getRoleName() + ";=观看时长=:" + info.getAbility_gksc());
                                        System.out.println("=zwc=角色名称" + info.getRoleName());
                                        // Copies every ability from the SDK's QYRoleAuth into the
                                        // application-wide roleAbility, which other screens can
                                        // read.
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setRoleName(info.getRoleName());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setYuntaiAbility(info.getAbility_yunTai());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setJietuAbility(info.getAbility_jieTu());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setFenbianlvAbility(info.getAbility_fenBianLv());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setTalkAbility(info.getAbility_talk());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setSoundAbility(info.getAbility_voice());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setFanzhuanAbility(info.getAbility_flip());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setHuamianAbility(info.getAbility_hmzd());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setReturnAbility(info.getAbility_playback());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setAlarmAbility(info.getAbility_alarm());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setVideoPlayerAbility(info.getAbility_recordplan());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setDeviceAbility(info.getAbility_devmanage());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setEventAbility(info.getAbility_eventmange());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setRecordAbility(info.getAbility_log());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setBufangAbility(info.getAbility_bufang());
                                        EvmevexMindeyeApplication.getApplication().roleAbility.setLunxunAbility(info.getAbility_lunxun());

                                        EvmevexMindeyeApplication.getApplication().roleAbility.setWatchTimeLeng(info.getAbility_gksc());
                                    }
                                });
                            } else {
                                // Roles other than "5" get every ability set to "1" and watch time
                                // "0".
                                EvmevexMindeyeApplication.getApplication().roleAbility.setYuntaiAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setJietuAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setFenbianlvAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setTalkAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setSoundAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setFanzhuanAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setHuamianAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setReturnAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setAlarmAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setVideoPlayerAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setDeviceAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setEventAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setRecordAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setBufangAbility("1");
                                EvmevexMindeyeApplication.getApplication().roleAbility.setLunxunAbility("1");

                                EvmevexMindeyeApplication.getApplication().roleAbility.setWatchTimeLeng("0");
                            }

                            // "headImg" from the reply is stored under the key "imgUrl"; the other
                            // profile fields keep their reply names.
                            user_editor.putString("nick", iObject.getString("nick"));
                            user_editor.putString("realName", iObject.getString("realName"));
                            user_editor.putString("email", iObject.getString("email"));
                            user_editor.putString("telephone",iObject.getString("telephone"));
                            user_editor.putString("rid", iObject.getString("rid"));
                            user_editor.putString("imgUrl",iObject.getString("headImg"));
                            user_editor.apply();
                            // 清除消息
                            EvmevexMyShared.clearAlarmMessage(userName+"_MessageEvent");
                            EvmevexMyShared.clearStatusMessage(userName+"_MessageSystem");
                            EvmevexMyShared.clearStatusMessage("SystemIsUnRead");
                            EvmevexMyShared.clearStatusMessage("EventIsUnRead");
                            // The main screen starts on tab "0" with "live" false; this activity
                            // is not finished here.
                            Intent intent = new Intent(getApplicationContext(),
                                    EvmevexMainActivity.class);
                            intent.putExtra("tab_host", "0");
                            intent.putExtra("live", false);
                            startActivity(intent);
                        } else {
                            // When the profile reply's code is not "0", the same full abilities
                            // are granted, the returned fields are still stored and the main
                            // screen opens anyway.
                            EvmevexMindeyeApplication.getApplication().roleAbility.setYuntaiAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setJietuAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setFenbianlvAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setTalkAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setSoundAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setFanzhuanAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setHuamianAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setReturnAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setAlarmAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setVideoPlayerAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setDeviceAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setEventAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setRecordAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setBufangAbility("1");
                            EvmevexMindeyeApplication.getApplication().roleAbility.setLunxunAbility("1");

                            EvmevexMindeyeApplication.getApplication().roleAbility.setWatchTimeLeng("0");

                            user_editor.putString("nick", iObject.getString("nick"));
                            user_editor.putString("realName", iObject.getString("realName"));
                            user_editor.putString("email", iObject.getString("email"));
                            user_editor.putString("telephone", iObject.getString("telephone"));
                            user_editor.putString("rid", iObject.getString("rid"));
                            user_editor.putString("imgUrl", iObject.getString("headImg"));
                            user_editor.apply();
                            // 清除消息
                            EvmevexMyShared.clearAlarmMessage(userName+"_MessageEvent");
                            EvmevexMyShared.clearStatusMessage(userName+"_MessageSystem");
                            EvmevexMyShared.clearStatusMessage("SystemIsUnRead");
                            EvmevexMyShared.clearStatusMessage("EventIsUnRead");
                            Intent intent = new Intent(getApplicationContext(),
                                    EvmevexMainActivity.class);
                            intent.putExtra("tab_host", "0");
                            intent.putExtra("live", false);
                            startActivity(intent);
                        }

                        break;
                    // The profile request failed: the main screen opens without any profile data
                    // or abilities being stored.
                    case 201:
                        Intent intent = new Intent(getApplicationContext(),
                                EvmevexMainActivity.class);
                        intent.putExtra("tab_host", "0");
                        intent.putExtra("live", false);
                        startActivity(intent);
                        break;
                    // 演示点
                    case 300:
                        isGetGloble = true;
                        gObject = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexLoginActivity_演示点登录成功===:", msg.obj.toString(), EvmevexLogManager.INFO);

                        if (("0".equals(gObject.getString("code")))) {
                            if (gObject.getString("auth") != null
                                    && !"".equals(gObject.getString("auth"))) {
                                if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
                                    // The SDK host is a saved "addressG" if present; otherwise the
                                    // current SERVER_HOST_IP, resolved when it is not numeric.
                                    if (!"".equals(change_update_address_preferences.getString("addressG", ""))) {
                                        EvmevexConstants.SERVER_HOST_IP = change_update_address_preferences.getString("addressG", "");
                                    } else {
                                        if (!EvmevexUtils.isNumeric(EvmevexConstants.SERVER_HOST_IP)) {
                                            try {
                                                EvmevexConstants.SERVER_HOST_IP = EvmevexUtils.getIpAddr(EvmevexConstants.SERVER_HOST_IP);
                                            } catch (UnknownHostException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            EvmevexConstants.SERVER_HOST_IP = EvmevexConstants.SERVER_HOST_IP;
                                        }
                                    }

                                    // This path calls SetServer directly with SERVER_HOST_PORT and
                                    // does not consult ip_server_proxy.
                                    int retGlobleState = EvmevexMindeyeApplication.getApplication().getSession().SetServer(EvmevexConstants.SERVER_HOST_IP, EvmevexConstants.SERVER_HOST_PORT);
                                    if (retGlobleState >= 0) {
                                        EvmevexMindeyeApplication.getApplication().getSession().ViewerLogin("evmevex", gObject.getString("auth"), new OnViewerLogin() {
                                            @Override
                                            public void on(int ret, QYLoginReturnInfo returnInfo) {
                                                EvmevexLogManager.LogShow("===EvmevexLoginActivity_演示点Login_ret===:", String.valueOf(ret), EvmevexLogManager.INFO);
                                                if (ret >= 0) {
                                                    EvmevexLogManager.LogShow("===EvmevexLoginActivity登录的演示点鉴权===:", gObject.getString("auth"), EvmevexLogManager.INFO);
                                                    // This local openId hides the static field, so the
                                                    // field keeps the token of the last normal login and
                                                    // only "userInfo" receives the demo token.
                                                    String openId = gObject.getString("token");
                                                    user_info_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                                    user_editor = user_info_preferences.edit();
                                                    user_editor.putString("openId", openId);
                                                    user_editor.apply();
                                                    // The video screen is told by the extra "globle" =
                                                    // true that it is running in demo mode.
                                                    Intent watch_finish = new Intent(context, EvmevexVideoActivity.class);
                                                    watch_finish.putExtra("globle", true);// 表示是否是全球演示
                                                    startActivity(watch_finish);

                                                } else {
                                                    if (globeDialog != null) {
                                                        globeDialog.cancel();
                                                    }
                                                    toastInfo("登录演示点失败.");
                                                }
                                            }
                                        });
                                    } else {
                                        if (globeDialog != null) {
                                            globeDialog.cancel();
                                        }
                                        toastInfo("连接演示点失败.");
                                    }
                                }
                            } else {
                                if (globeDialog != null) {
                                    globeDialog.cancel();
                                }
                                toastInfo("演示点鉴权为空");
                            }
                        } else {
                            if (globeDialog != null) {
                                globeDialog.cancel();
                            }
                            toastInfo("获取全球演示点失败");
                        }
                        break;
                    // The demo request failed: the dialog closes and the flag is reset so the
                    // entry can be tapped again.
                    case 301:
                        if (globeDialog != null) {
                            globeDialog.cancel();
                        }
                        isGetGloble = true;
                        toastInfo("获取全球演示点失败..");
                        break;
                    // Only shows a connection-failure toast.
                    case 302:
                        toastInfo("连接服务器失败...");
                        break;

                    // 监控点
                    case EvmevexConstants.LOGIN_REQUEST_SUCCESS:
                        // The flag is reset as soon as any reply arrives, so the button works
                        // again even while the SDK login is still pending.
                        isLogin = true;
                        lObject = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexLoginActivity_监控登录成功返回===:", msg.obj.toString(), EvmevexLogManager.INFO);
                        if ("0".equals(lObject.getString("code"))) {
                            EvmevexLogManager.LogShow("===EvmevexLoginActivity登录成功获取的鉴权===:", lObject.getString("auth"), EvmevexLogManager.INFO);
                            if ((lObject.getString("auth") != null)
                                    && (!"".equals(lObject.getString("auth")))) {

                                // Same host and port handling as in the forced-login case: a
                                // numeric dpIP is used directly, other values are resolved, and a
                                // bad port keeps the old one.
                                devicePlatFormIp = lObject.getString("dpIP");
                                if (devicePlatFormIp != null) {
                                    if (!EvmevexUtils.isNumeric(devicePlatFormIp)) {
                                        try {
                                            EvmevexConstants.SERVER_HOST_IP = EvmevexUtils.getIpAddr(devicePlatFormIp);
                                        } catch (UnknownHostException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        EvmevexConstants.SERVER_HOST_IP = devicePlatFormIp;
                                    }
                                }
                                devicePlatFormPort = lObject.getString("dpPORT");
                                if (devicePlatFormPort != null) {
                                    try {
                                        EvmevexConstants.SERVER_HOST_PORT = Integer.valueOf(devicePlatFormPort);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        toastInfo("端口号有误");
                                    }
                                }
                                EvmevexLogManager.LogShow("===EvmevexLoginActivity_SDK===:", "IP:" + EvmevexConstants.SERVER_HOST_IP + ";port:" + devicePlatFormPort, EvmevexLogManager.INFO);
                                // Same SDK steps as in the forced-login case: direct or proxy
                                // SetServer, then ViewerLogin with this reply's auth.
                                if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
                                    int retState;
                                    if (!ip_server_proxy) {
                                        retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer(EvmevexConstants.SERVER_HOST_IP, EvmevexConstants.SERVER_HOST_PORT);
                                    } else {
                                        EvmevexMindeyeApplication.getApplication().getSession().SetServerProxy(EvmevexConstants.SERVER_HOST_IP, ip_proxy_ip);
                                        retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer("127.0.0.1", 39100);
                                    }
                                    System.out.println("===server_proxy_info======:" + ip_server_proxy + ";;ip===:" + EvmevexConstants.SERVER_HOST_IP + ";;;;port===:" + ip_proxy_ip + ";;;;states===:" + retState + ";;;====hostip===:" + EvmevexConstants.SERVER_HOST_IP);
                                    if (retState >= 0) {
                                        EvmevexMindeyeApplication.getApplication().getSession().ViewerLogin("evmevex", lObject.getString("auth"), new OnViewerLogin() {
                                            @Override
                                            public void on(int ret, QYLoginReturnInfo returnInfo) {
                                                System.out.println("===version_code===:" + returnInfo.getVersionCode() + ";==version==:" + returnInfo.getVersion() + ";==stateInfo===:" + returnInfo.getStateInfo());
                                                EvmevexLogManager.LogShow("===EvmevexLoginActivity_Login_ret底层登录===:", String.valueOf(ret), EvmevexLogManager.INFO);
                                                if (ret >= 0) {
                                                    // Saves the credentials, applies the remember choice
                                                    // and records the username, then asks for the
                                                    // profile, exactly as the forced-login path does.
                                                    auth_shared = lObject.getString("auth");
                                                    openId = lObject.getString("token");
                                                    user_info_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                                    user_editor = user_info_preferences.edit();
                                                    user_editor.putString("account", edit_LoginActivity_usernames.getText().toString().trim());
                                                    user_editor.putString("password", edit_LoginActivity_passwordss.getText().toString().trim());
                                                    user_editor.putString("auth", auth_shared);
                                                    user_editor.putString("openId", openId);
                                                    user_editor.putString(edit_LoginActivity_usernames.getText().toString().trim(),edit_LoginActivity_passwordss.getText().toString().trim());
                                                    user_editor.apply();
                                                    // 记录用户的密码
                                                    if (check_pwd_check.isChecked()) {
                                                        accountInfoEditor = accountInfoPreferences.edit();
                                                        accountInfoEditor.putString(userName, passWord);
                                                        accountInfoEditor.apply();
                                                        rememberPwdEditor = rememberPwdPreferences.edit();
                                                        rememberPwdEditor.putBoolean("remember_pwd", true);
                                                        rememberPwdEditor.apply();
                                                    } else {
                                                        SharedPreferences.Editor edit = accountInfoPreferences.edit();
                                                        edit.remove(userName);
                                                        edit.apply();
                                                        rememberPwdEditor = rememberPwdPreferences.edit();
                                                        rememberPwdEditor.putBoolean("remember_pwd", false);
                                                        rememberPwdEditor.apply();
                                                    }
                                                    // 保存用户名到SharedPreferences
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putString(userName, userName);
                                                    editor.apply();
                                                    info_url = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GET_USERINFO_URL;
                                                    RequestManger.getUserInfoRequest("GET", info_url, openId, update_login_ui, 200, 201);
                                                } else {
                                                    toastInfo("登录失败.");
                                                    if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                                        textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                                        linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        toastInfo("连接服务器失败.");
                                        if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else if ("300001".equals(lObject.getString("code"))) {
                            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                            dialog = EvmevexCustomDialog.textInfoErrorDialog(EvmevexLoginActivity.this, "登录失败\r\n\r\n请重新填写您的账号或密码","");
                            dialog.show();
                            if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                            }
                        } else if ("300006".equals(lObject.getString("code"))) {
                            alert_dialog_againLogin = EvmevexCustomDialog.addDownDialog(context, "账号已在另一台手机上登录,是否强制它下线", userDownListener, userDownCancelListener);
                        } else if ("300004".equals(lObject.getString("code"))) {
                            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                            dialog = EvmevexCustomDialog.textInfoErrorDialog(EvmevexLoginActivity.this, "登录失败,该账号被停用\r\n\r\n请重新填写您的账号或密码","");
                            dialog.show();
                            if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                            }
                        } else {
                            toastInfo("登录失败");
                            if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                                textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                                linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Transport failure of the login request: the flag and button are reset and
                    // the user is asked to try again.
                    case EvmevexConstants.LOGIN_REQUEST_FAIL:
                        isLogin = true;
                        toastInfo("登录失败,请重新登录");
                        if (textview_LoginActivity_login_texts != null && linear_LoginActivity_login_loadings != null) {
                            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
                            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * @see EvmevexBaseActivity#event
     */
    @Override
    public void event() {
        // Wires the click handlers, starts the version check and adds the watcher that fills the
        // password from remembered accounts.
        super.event();
        text_login_connect_admins.setOnClickListener(this);
        text_LoginActivity_registers.setOnClickListener(this);
        relative_LoginActivity_logins.setOnClickListener(this);
        text_company_name.setOnClickListener(this);
        image_LoginActivity_cleartexts.setOnClickListener(this);
        linear_LoginActivity_global_shows.setOnClickListener(this);
        image_LoginActivity_userpops.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        login_activity_logos.setOnClickListener(this);
        login_forget_pwd_tv.setOnClickListener(this);
        tv_cannot_login.setOnClickListener(this);
        // A saved "address" overrides MONITOR_HOST before the version check, so the check goes to
        // the same server a login would use.
        if (!"".equals(change_update_address_preferences.getString("address", ""))) {
            EvmevexConstants.MONITOR_HOST = change_update_address_preferences.getString("address", "");
        }
        String checkVersionPath = EvmevexConstants.MONITOR_HOST + EvmevexConstants.CHECT_VERSION;
        // The success reply comes back as VERSION_REQUEST_UPDATE_SUCCESS; the fail code has no
        // case in update_login_ui and falls to default.
        RequestManger.checkVersion("GET", checkVersionPath, version, update_login_ui, EvmevexConstants.VERSION_REQUEST_UPDATE_SUCCESS, EvmevexConstants.VERSION_REQUEST_UPDATE_FAIL);

        // Runs after every change to the username, including setText calls from onResume and the
        // account popup, and keeps the password field and remember box in step with ACCOUNT_PWD.
        edit_LoginActivity_usernames.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // An exact, case-sensitive key match fills the password and checks the box, and
                // break stops the loop. Keys that do not match clear the field on the way, so the
                // outcome depends only on whether a match exists. For example, with
                // {"a":"x","b":"y"} stored, typing "b" gives "y" and a checked box, while "c"
                // gives "" and an unchecked box.
                Map<String, ?> userMap = accountInfoPreferences.getAll();
                if (userMap.size() > 0) {
                    for (String key : userMap.keySet()) {
                        if (key.equals(edit_LoginActivity_usernames.getText().toString())) {
                            edit_LoginActivity_passwordss.setText(userMap.get(key).toString());
                            check_pwd_check.setChecked(true);
                            break;
                        }
                        edit_LoginActivity_passwordss.setText("");
                        check_pwd_check.setChecked(false);
                    }
                } else {
                    edit_LoginActivity_passwordss.setText("");
                    check_pwd_check.setChecked(false);
                }

            }
        });
    }

    /**
     * @see OnClickListener#onClick
     */
    @Override
    public void onClick(View v) {

        // One click handler serves the login screen, the contact-admin dialog and the custom
        // server dialog; the views of both dialogs register this activity as their listener.
        switch (v.getId()) {
            // 开始登录
            case R.id.relative_LoginActivity_login:
                // The flag blocks repeat taps until a reply path resets it. The login itself is
                // started by posting message 1, so validation and the request run inside
                // update_login_ui.
                if (isLogin) {
                    isLogin = false;
                    Message message2 = update_login_ui.obtainMessage();
                    message2.what = 1;
                    update_login_ui.sendMessage(message2);

                }
                break;
            // 注册
            case R.id.text_LoginActivity_register:
                startActivity(new Intent(context,EvmevexRegisterActivity.class));
                break;
            // 管理员
            case R.id.text_login_connect_admin:
                showAdminAlertDialog();
                break;
            // 给管理员呼叫
            case R.id.button_LoginActivity_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"
                        + text_phone_texts.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (customConnectAdmin != null) {
                    customConnectAdmin.cancel();
                }
                break;
            case R.id.button_LoginActivity_cancel:
                if (customConnectAdmin != null) {
                    customConnectAdmin.cancel();
                }
                break;
            // The loading dialog is shown on every tap, but a new demo request is sent only when
            // none is in flight; the 300 and 301 replies set the flag back.
            case R.id.linear_LoginActivity_global_show:
                if(globeDialog !=null){
                    globeDialog.show();
                }
                // 拉取全球演示地址
                if (isGetGloble) {
                    isGetGloble = false;
                    String url;
                    if (!"".equals(change_update_address_preferences.getString("address", ""))) {
                        EvmevexConstants.MONITOR_HOST = change_update_address_preferences.getString("address", "");
                        url = EvmevexConstants.MONITOR_HOST
                                + EvmevexConstants.GLOBEL_SHOW;
                    } else {
                        if (!EvmevexUtils.isNumeric(EvmevexConstants.SERVER_HOST_IP)) {
                            try {
                                EvmevexConstants.SERVER_HOST_IP = EvmevexUtils.getIpAddr(EvmevexConstants.SERVER_HOST_IP);
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            url = "http://" + EvmevexConstants.SERVER_HOST_IP+ ":" + 18081 + "/monitor-platform/"
                                    + EvmevexConstants.GLOBEL_SHOW;
                        } else {
                            url = "http://" + EvmevexConstants.SERVER_HOST_IP+ ":" + 18081 + "/monitor-platform/"
                                    + EvmevexConstants.GLOBEL_SHOW;
                        }
                    }
                    EvmevexLogManager.LogShow("===EvmevexLoginActivity_演示点url===:", url, EvmevexLogManager.INFO);
                    // The reply comes back as 300 on success or 301 on failure.
                    RequestManger.getGloble("POST", url, update_login_ui, 300,301);
                }
                break;
            case R.id.image_LoginActivity_cleartext:
                edit_LoginActivity_usernames.setText("");
                break;

            // The account popup opens only when at least one stored account was loaded on resume.
            case R.id.image_LoginActivity_userpop:
                if (datas != null && datas.size() > 0) {
                    EvmevexLoginPopupWindow loginPopupWindow = new EvmevexLoginPopupWindow(this);
                    loginPopupWindow.popupWindwShowing();
                }
                break;
            // Shares the tap counter with the logo. The first tap schedules a reset in 5 seconds,
            // and a fifth tap before that opens the server dialog and disables the logo. For
            // example, taps at 0, 1, 2, 3 and 4 s open the dialog at 4 s, and at 5 s the count
            // goes back to 0 and the logo is enabled again.
            case R.id.text_company_name:
                clickNum++;
                if (1 == clickNum) {
                    handlerTimer.sendEmptyMessageDelayed(TENSECONDS, 5 * 1000);
                }
                if (clickNum >= 5) {
                    login_activity_logos.setEnabled(false);
                    showCustomAlertDialogFlip();
                }
                break;
            case R.id.login_forget_pwd_tv:
                // The entered account is passed to the auth-code screen under the extra "account";
                // an empty field only shows a toast.
                if (edit_LoginActivity_usernames.getText().toString().length() > 0 && !"".equals(edit_LoginActivity_usernames.getText().toString())) {
                    Intent intent2 = new Intent(context,EvmevexGetAuthCodeActivity.class);
                    intent2.putExtra("account",edit_LoginActivity_usernames.getText().toString());
                    startActivity(intent2);
                } else {
                    toastInfo("请输入账号");
                }
                break;

            case R.id.tv_cannot_login:
                EvmevexCustomDialog.cannotLogin(context);
                break;
            // Same hidden tap counter as the company name; disabling the logo stops further logo
            // taps until handlerTimer enables it again.
            case R.id.login_activity_logo:
                clickNum++;
                if (1 == clickNum) {
                    handlerTimer.sendEmptyMessageDelayed(TENSECONDS, 5 * 1000);
                }
                if (clickNum >= 5) {
                    login_activity_logos.setEnabled(false);
                    showCustomAlertDialogFlip();
                }
                break;

            case R.id.login_linearLayout:
                try {
                    // The keyboard is hidden only when a focused view with a window token exists;
                    // 2 is HIDE_NOT_ALWAYS, which does not close a keyboard the user opened
                    // explicitly.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 选择外网
            case R.id.checkBox_TabMoreActivity_wai:
                if (checkBox_TabMoreActivity_wais.isChecked()) {
                    checkBox_TabMoreActivity_orders.setChecked(false);
                    linear_TabMoreActivity_ips.setVisibility(View.GONE);
                } else {
                    checkBox_TabMoreActivity_orders.setChecked(true);
                    linear_TabMoreActivity_ips.setVisibility(View.VISIBLE);
                }
                break;
            // 自定义
            case R.id.checkBox_TabMoreActivity_order:
                if (checkBox_TabMoreActivity_orders.isChecked()) {
                    // Choosing custom mode prefills the server field with the platform host from
                    // the last login reply, or with the current SERVER_HOST_IP, and also parses
                    // the last dpPORT into SERVER_HOST_PORT.
                    if (devicePlatFormIp != null) {
                        editText_TabMoreActivity_serverips.setText(devicePlatFormIp);
                    } else {
                        editText_TabMoreActivity_serverips.setText(EvmevexConstants.SERVER_HOST_IP);
                    }
                    if (devicePlatFormPort != null) {
                        try {
                            EvmevexConstants.SERVER_HOST_PORT = Integer.valueOf(devicePlatFormPort);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            toastInfo("端口号有误");
                        }
                    }
                    checkBox_TabMoreActivity_wais.setChecked(false);
                    linear_TabMoreActivity_ips.setVisibility(View.VISIBLE);
                } else {
                    checkBox_TabMoreActivity_wais.setChecked(true);
                    linear_TabMoreActivity_ips.setVisibility(View.GONE);
                }
                break;
            // Saves the proxy switch as soon as the box is clicked, separately from the confirm
            // button.
            case R.id.checkBox_TabMoreActivity_proxy: {
                SharedPreferences.Editor editorProxy = ipProxyPreferences.edit();
                if(checkBox_TabMoreActivity_proxys.isChecked()){
                    editorProxy.putBoolean("ipProxy", true);
                }else{
                    editorProxy.putBoolean("ipProxy", false);
                }
                editorProxy.apply();
                break;
            }
            case R.id.button_TabMoreActivity_cancel:
                if (customAlertDialogFlip != null) {
                    customAlertDialogFlip.cancel();
                }
                break;
            // Confirm in default mode resets both hosts to the built-in address, deletes the saved
            // custom address through delAddressPort and marks "IP_First"/"default" true, so the
            // dialog opens in default mode next time.
            case R.id.button_TabMoreActivity_confirm:
                // 外网
                if (checkBox_TabMoreActivity_wais.isChecked()) {
                    // 使用默认地址
                    EvmevexConstants.SERVER_HOST_IP = "203.0.113.16";
                    EvmevexConstants.MONITOR_HOST = "http://" + EvmevexConstants.SERVER_HOST_IP+ ":18081/monitor-platform/";
                    EvmevexMyShared.delAddressPort(mActivity);
                    ipPreferences = getSharedPreferences("IP_First",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = ipPreferences.edit();
                    editor.putBoolean("default", true);
                    editor.apply();
                    if (customAlertDialogFlip != null && customAlertDialogFlip.isShowing()) {
                        customAlertDialogFlip.cancel();
                    }
                }
                // Confirm in custom mode checks the IP, then the port. A port that does not parse
                // shows a toast and breaks out of the switch, leaving the dialog open with nothing
                // saved.
                if (checkBox_TabMoreActivity_orders.isChecked()) {
                    if (server_ip_edits != null && server_ip_edits.getText().toString().length() > 0) {
                        if (server_port_edits != null && server_port_edits.getText().toString().length() > 0) {
                            // 保存代理端口与开关
                            SharedPreferences.Editor editorProxy = ipProxyPreferences.edit();
                            try {
                                ip_proxy_ip = Integer.valueOf(server_port_edits.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                toastInfo("端口号有误");
                                break;
                            }
                            // The typed port is stored both as the proxy port and as the port of
                            // the monitor URL below.
                            editorProxy.putInt("ipPort", ip_proxy_ip);
                            if(checkBox_TabMoreActivity_proxys.isChecked()){
                                editorProxy.putBoolean("ipProxy", true);
                                ip_server_proxy = true;
                            }else{
                                editorProxy.putBoolean("ipProxy", false);
                                ip_server_proxy = false;
                            }
                            editorProxy.apply();

                            if (server_ip_edits != null && server_ip_edits.getText().toString().length() > 0
                                    && server_port_edits != null && server_port_edits
                                    .getText().toString().length() > 0) {
                                EvmevexConstants.MONITOR_HOST = "http://" + server_ip_edits.getText().toString() + ":"+ server_port_edits.getText().toString() + "/monitor-platform/";
                                change_update_address_preferences = getSharedPreferences(
                                        "changeAddress", Context.MODE_PRIVATE);
                                SharedPreferences.Editor address_editor = change_update_address_preferences
                                        .edit();
                                address_editor.putString("ip",
                                        server_ip_edits.getText().toString());
                                address_editor.putString("port", server_port_edits
                                        .getText().toString());
                                String addGlo = null, address = null;
                                String editIp = server_ip_edits.getText().toString();
                                // A non-numeric entry is resolved so that "addressG" holds an IP;
                                // "address" is built from the resolved value as well.
                                if (!EvmevexUtils.isNumeric(editIp)) {
                                    try {
                                        addGlo = EvmevexUtils.getIpAddr(editIp);
                                    } catch (UnknownHostException e) {
                                        e.printStackTrace();
                                        // 解析失败时保留输入的域名
                                        addGlo = editIp;
                                    }
                                    address = "http://" + addGlo + ":"+ server_port_edits.getText().toString() + "/monitor-platform/";
                                } else {
                                    address = "http://" + editIp + ":" + server_port_edits.getText().toString() + "/monitor-platform/";
                                    addGlo = editIp;
                                }
                                address_editor.putString("addressG", addGlo);
                                address_editor.putString("address", address);
                                address_editor.apply();

                                // "default" false makes the next server dialog open in custom
                                // mode, filled with the saved ip and port.
                                ipPreferences = getSharedPreferences("IP_First",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = ipPreferences.edit();
                                editor.putBoolean("default", false);
                                editor.apply();

                                if (customAlertDialogFlip != null && customAlertDialogFlip.isShowing()) {
                                    customAlertDialogFlip.cancel();
                                }
                            } else {
                                toastInfo("自定义IP地址或端口号不能为空");
                            }
                        } else {
                            toastInfo("自定义端口号不能为空");
                        }
                    } else {
                        toastInfo("自定义IP地址不能为空");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Adds a watcher that shows the clear icon while the username field has text and hides it when
     * the field is empty.
     */
    public void listenerAccountTextImage() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edit_LoginActivity_usernames.getEditableText().toString().length() > 0) {
                    image_LoginActivity_cleartexts.setVisibility(View.VISIBLE);
                } else {
                    image_LoginActivity_cleartexts.setVisibility(View.GONE);
                }
            }
        };
        edit_LoginActivity_usernames.addTextChangedListener(textWatcher);
    }

    /**
     * Builds and shows the update dialog; its title is the update resource string followed by
     * lasted_version, and a null description becomes "".
     */
    private void showNotifyDialog() {
        if (updateContent == null) {
            updateContent = "";
        }
        alertDialog = EvmevexCustomDialog.versionUpdateDialog(context,getResources().getString(R.string.evmevex_version_update_name)

                        + lasted_version, updateContent, new MyOkOnClickListener());
        alertDialog.show();
    }

    /**
     * OK button of the update dialog: it closes the dialog, then starts the download dialog of
     * EvmevexUpdateVersionManager when downloadUrl is non-empty.
     */
    class MyOkOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            if ((downloadUrl != null) && (!"".equals(downloadUrl))) {
                EvmevexUpdateVersionManager manager = new EvmevexUpdateVersionManager(context,
                        downloadUrl);
                manager.showDownloadDialog();
            } else {
                toastInfo("下载地址不能为空");
            }
        }
    }

    /**
     * Leaving the screen cancels the demo dialog and toast, asks VolleyServer to dispose the
     * connections tagged GLOBLE, LOGIN, USERINFO and CHECKVERSION, and resets the login flag and
     * button so the screen is usable on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (globeDialog != null) {
            globeDialog.cancel();
        }
        if (mCToast != null) {
            mCToast.hide();
        }
        VolleyServer.disposeConnect("GLOBLE");
        VolleyServer.disposeConnect("LOGIN");
        VolleyServer.disposeConnect("USERINFO");
        VolleyServer.disposeConnect("CHECKVERSION");
        isLogin = true;
        if (textview_LoginActivity_login_texts != null) {
            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
        }
        if (linear_LoginActivity_login_loadings != null) {
            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // EvmevexCustomDialog.alert_dialog is static and shared, so whatever dialog it currently
        // holds is cancelled when this screen stops.
        if (EvmevexCustomDialog.alert_dialog != null) {
            EvmevexCustomDialog.alert_dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EvmevexCustomDialog.alert_dialog != null) {
            EvmevexCustomDialog.alert_dialog.cancel();
        }
    }

    // 用户登录-更改IP地址
    private void showCustomAlertDialogFlip() {
        // Any earlier instance is cancelled before a new one is created, so repeated fifth taps
        // leave only one dialog open.
        if (customAlertDialogFlip != null) {
            customAlertDialogFlip.cancel();
        }
        customAlertDialogFlip = new AlertDialog.Builder(this).create();
        customAlertDialogFlip.setCanceledOnTouchOutside(false);
        customAlertDialogFlip.show();
        // Opening the dialog resets the login flag and button so a login can be started again
        // after the server is changed.
        isLogin = true;
        if (textview_LoginActivity_login_texts != null) {
            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
        }
        if (linear_LoginActivity_login_loadings != null) {
            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
        }
        Window window = customAlertDialogFlip.getWindow();
        // The content is set after show(); clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM
        // lets the dialog's text fields receive the soft keyboard.
        window.setContentView(R.layout.evmevex_ip_port_alert_dialog);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        checkBox_TabMoreActivity_wais = (CheckBox) window.findViewById(R.id.checkBox_TabMoreActivity_wai);
        checkBox_TabMoreActivity_orders = (CheckBox) window.findViewById(R.id.checkBox_TabMoreActivity_order);
        checkBox_TabMoreActivity_proxys = (CheckBox) window.findViewById(R.id.checkBox_TabMoreActivity_proxy);
        // The proxy box reflects the saved switch; in default mode it is then unchecked below.
        ip_server_proxy = ipProxyPreferences.getBoolean("ipProxy", false);
        if(ip_server_proxy){
            checkBox_TabMoreActivity_proxys.setChecked(true);
        }else{
            checkBox_TabMoreActivity_proxys.setChecked(false);
        }


        server_ip_edits = (EditText) window.findViewById(R.id.server_ip_edit);
        server_port_edits = (EditText) window.findViewById(R.id.server_port_edit);
        editText_TabMoreActivity_serverips = (EditText) window.findViewById(R.id.editText_TabMoreActivity_serverip);

        linear_TabMoreActivity_ips = (LinearLayout) window.findViewById(R.id.linear_TabMoreActivity_ip);
        ipPreferences = getSharedPreferences("IP_First", Context.MODE_PRIVATE);
        // A missing "IP_First"/"default" counts as true, so the dialog opens in default mode on
        // first use.
        boolean isDefault = ipPreferences.getBoolean("default", true);
        if (isDefault) {
            linear_TabMoreActivity_ips.setVisibility(View.GONE);
            checkBox_TabMoreActivity_wais.setChecked(true);
            checkBox_TabMoreActivity_orders.setChecked(false);
            checkBox_TabMoreActivity_proxys.setChecked(false);
        } else {
            linear_TabMoreActivity_ips.setVisibility(View.VISIBLE);
            checkBox_TabMoreActivity_wais.setChecked(false);
            checkBox_TabMoreActivity_orders.setChecked(true);
            change_update_address_preferences = getSharedPreferences("changeAddress", Context.MODE_PRIVATE);
            // When no address was saved, the example strings become the field text itself rather
            // than a hint.
            String ip = change_update_address_preferences.getString("ip", "例如:203.0.113.134");
            String port = change_update_address_preferences.getString("port", "例如:18081");
            server_ip_edits.setText(ip);
            server_port_edits.setText(port);
        }
        // button_TabMoreActivity_cancel 取消
        Button button_TabMoreActivity_cancels = (Button) window.findViewById(R.id.button_TabMoreActivity_cancel);
        Button button_TabMoreActivity_confirms = (Button) window.findViewById(R.id.button_TabMoreActivity_confirm);
        // The dialog's checkboxes and buttons use this activity's onClick, matched by their ids.
        checkBox_TabMoreActivity_wais.setOnClickListener(this);
        checkBox_TabMoreActivity_orders.setOnClickListener(this);
        button_TabMoreActivity_cancels.setOnClickListener(this);
        button_TabMoreActivity_confirms.setOnClickListener(this);

    }

    // 管理员
    private void showAdminAlertDialog() {
        // Builds the contact-admin dialog showing the device ID; its call and cancel buttons are
        // handled in onClick, and text_phone_texts is set here so the call button can read the
        // number.
        customConnectAdmin = new AlertDialog.Builder(this).create();
        customConnectAdmin.show();
        customConnectAdmin.setCanceledOnTouchOutside(false);// 外部点击不消失，设置事件
        Window window = customConnectAdmin.getWindow();
        window.setContentView(R.layout.evmevex_activity_admin_dialog);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Button button_LoginActivity_calls = (Button) window
                .findViewById(R.id.button_LoginActivity_call);
        Button button_LoginActivity_cancels = (Button) window
                .findViewById(R.id.button_LoginActivity_cancel);

        TextView telephone_imei_texts = (TextView) window
                .findViewById(R.id.telephone_imei_text);
        telephone_imei_texts.setText(phoneIMEI);
        text_phone_texts = (TextView) window.findViewById(R.id.text_phone_text);

        button_LoginActivity_calls.setOnClickListener(this);
        button_LoginActivity_cancels.setOnClickListener(this);
    }

    /**
     * "Force it offline" button: it repeats the login as a forced request to the same login_path
     * with the stored username and password, and the reply arrives as TI_REN_OFFLINE_SUCCESS or
     * TI_REN_OFFLINE_FAIL.
     */
    OnClickListener userDownListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                RequestManger.forceLoginRequest("POST", login_path, userName,
                        passWord, update_login_ui, EvmevexConstants.TI_REN_OFFLINE_SUCCESS, EvmevexConstants.TI_REN_OFFLINE_FAIL);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * "Cancel" button of the kick dialog: it hides the spinner, restores the login label and
     * closes the dialog.
     */
    OnClickListener userDownCancelListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            linear_LoginActivity_login_loadings.setVisibility(View.GONE);
            textview_LoginActivity_login_texts.setVisibility(View.VISIBLE);
            alert_dialog_againLogin.cancel();
        }
    };

    // 发送消息提示Toast
    public void toastInfo(String info) {
        Message message = loginUiHandler.obtainMessage();
        message.what = 2;
        message.obj = info;
        loginUiHandler.sendMessage(message);
    }

    /**
     * Handles the 5-second timeout for the hidden tap counter: on message code TENSECONDS (0) it
     * enables the logo again and sets the count back to 0.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (TENSECONDS == msg.what) {
                login_activity_logos.setEnabled(true);
                clickNum = 0;
            }
        }
    };

}
