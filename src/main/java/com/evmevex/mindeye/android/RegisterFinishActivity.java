/*
 * Completes the second registration step and then signs the new user in automatically. The submit
 * button is enabled only while all four fields are long enough. A click validates the input,
 * checks the network and starts RegisterThread, which sends a signed request and reports back to
 * the handler with a message code. On success the handler starts a login request, and the login
 * thread sends code 4, which starts a third thread to fetch the user profile. Each request runs on
 * its own thread, and results come back to the UI thread only through update_register_finish_ui.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.Constants;
import com.evmevex.mindeye.android.custom.view.CustomDialog;
import com.evmevex.mindeye.android.safe.MD5;
import com.evmevex.mindeye.android.safe.SecretUtils;
import com.evmevex.mindeye.android.server.HttpConnection;
import com.evmevex.mindeye.android.sharepreference.MyShared;
import com.evmevex.mindeye.android.utils.NetUtils;
import com.evmevex.mindeye.android.utils.Utils;
import com.evmevex.mindeye.android.utils.ViewUtils;

/**
 * 功能:注册第二步--完成注册
 */
@SuppressLint("HandlerLeak")
public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;
    private TextView textView_common_titlebar_titles;
    private TextView text_common_titlebar_finishs;
    // 账号-昵称-密码-再次确认密码
    private EditText edit_RegisterFinishActivity_accounts, edit_RegisterFinishActivity_nicks, edit_RegisterFinishActivity_passwords, edit_RegisterFinishActivity_confirmpasswords;
    // 完成按钮显示
    private Button button_RegisterFinishActivity_buttons;
    // 判断注册信息的错误提示框
    AlertDialog alert_dialog_register_judge;
    // Toast统一使用类
    private ViewUtils viewUtils;
    // 获取电话号码,RandCode
    private String teleNumber = "";
    /**
     * Taken from the "randCode" intent extra and sent unchanged as the randcode parameter of the
     * register request.
     */
    private String code = "";
    // 上下文
    private Context context;
    // 定义用户输入的用户名和密码
    private String userName, pwd;
    /**
     * Written by the login thread from the "open_id" field before it sends message 4, and read by
     * case 4 to build the profile URL.
     */
    private String openId;
    // 登录与获取用户信息接口
    private String login_path = "";
    private String info_path = "";
    /**
     * Shared by both background threads in the handler; each response overwrites it before it is
     * parsed.
     */
    private String resultData;
    /**
     * Created in initView; each message it receives closes the progress dialog, and what=1 to 4
     * means registered, register failed, auto-login failed, and logged in.
     */
    Handler update_register_finish_ui = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        initView();
        event();
    }

    @Override
    public void initView() {
        super.initView();
        // Must be set before the handler and the text watcher are created, because both use it.
        context = this;
        viewUtils = new ViewUtils(this);
        // 接受上个页面携带的数据
        teleNumber = getIntent().getStringExtra("telenumber");
        code = getIntent().getStringExtra("randCode");
        imageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
        imageView.setVisibility(View.GONE);
        textView_common_titlebar_titles = (TextView) findViewById(R.id.textView_common_titlebar_title);
        textView_common_titlebar_titles.setText(R.string.register_activity_register);
        text_common_titlebar_finishs = (TextView) findViewById(R.id.text_common_titlebar_finish);
        text_common_titlebar_finishs.setVisibility(View.GONE);
        edit_RegisterFinishActivity_accounts = (EditText) findViewById(R.id.edit_RegisterFinishActivity_account);
        edit_RegisterFinishActivity_nicks = (EditText) findViewById(R.id.edit_RegisterFinishActivity_nick);
        edit_RegisterFinishActivity_passwords = (EditText) findViewById(R.id.edit_RegisterFinishActivity_password);
        edit_RegisterFinishActivity_confirmpasswords = (EditText) findViewById(R.id.edit_RegisterFinishActivity_confirmpassword);
        button_RegisterFinishActivity_buttons = (Button) findViewById(R.id.button_RegisterFinishActivity_button);
        // Stays disabled until the text watcher from listenRegisterButton sees every field long
        // enough.
        button_RegisterFinishActivity_buttons.setEnabled(false);

        update_register_finish_ui = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs first so that every outcome, success or failure, closes the dialog opened
                // by showProgressDialog.
                dismissProgressDialog();
                switch (msg.what) {
                    // Registration succeeded, so the same credentials are used at once for an
                    // automatic login on a background thread.
                    case 1:
                        viewUtils.showToastCustom("恭喜您，已注册成功！！！");
                        userName = edit_RegisterFinishActivity_accounts.getText().toString().trim();
                        pwd = edit_RegisterFinishActivity_passwords.getText().toString();
                        // If either value is empty, login_path keeps its previous value (initially
                        // empty) and is still requested below.
                        if (userName != null && !userName.equals("") && pwd != null && !pwd.equals("")) {
                            // The account is URL-encoded and the password is sent as its MD5 hash,
                            // the same form the register request used.
                            login_path = "http://platform.example:18081/monitor-platform/app/login?account=" + Uri.encode(userName)
                                    + "&password=" + MD5.MD5Encode(pwd);
                        }
                        // 子线程-执行网络获取数据操作
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                resultData = HttpConnection.connection(login_path);
                                if (Utils.isJson(resultData)) {
                                    JSONObject object = JSON.parseObject(resultData);
                                    // Only a "code" of exactly "0" counts as success; a missing
                                    // code or any other value ends in message 3.
                                    if (object != null && "0".equals(object.getString("code"))) {
                                        openId = object.getString("open_id");
                                        // 保存登录账号到SharedPreferences(方便在登录页面登录)
                                        SharedPreferences sharedPreferences = getSharedPreferences(
                                                "mindeye", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences
                                                .edit();
                                        editor.putString("login_account", userName);
                                        // commit() writes synchronously, so the account is saved
                                        // before message 4 starts the profile fetch.
                                        editor.commit();
                                        Message message = new Message();
                                        message.what = 4;
                                        update_register_finish_ui
                                                .sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 3;
                                        update_register_finish_ui
                                                .sendMessage(message);
                                    }
                                } else {
                                    // A response that is not JSON is treated the same as a
                                    // rejected login.
                                    update_register_finish_ui.sendEmptyMessage(3);
                                }
                            }
                        }).start();
                        break;
                    case 2:
                        viewUtils.showToastCustom("注册失败，请重新注册！！！");
                        break;
                    case 3:
                        viewUtils.showToastCustom("自动登录失败，请退出程序，重新登录！");
                        break;
                    // Login succeeded; fetch the profile for openId. A failure in this fetch shows
                    // nothing to the user and leaves the preferences unchanged.
                    case 4:
                        info_path = "http://platform.example:18081/monitor-platform/app/getUserInfo?openId="
                                + openId;
                        // 子线程-执行网络获取数据操作
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                resultData = HttpConnection.connection(info_path);
                                if (Utils.isJson(resultData)) {
                                    JSONObject object = JSON.parseObject(resultData);
                                    // The code is checked for null first, so a profile response
                                    // without a code is skipped instead of compared.
                                    if (object.getString("code") != null) {
                                        if (object.getString("code").equals("0")) {
                                            // 保存onpenId值(方便获取用户信息数据)
                                            // 获取到的用户信息保存到sharedPreference中
                                            SharedPreferences sharedPreferences = getSharedPreferences(
                                                    "userInfo", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences
                                                    .edit();
                                            // Saved to "userInfo", a different preferences file
                                            // from the "mindeye" file that holds the login
                                            // account.
                                            editor.putString("openId", openId);
                                            editor.putString("nick",
                                                    object.getString("nick"));
                                            editor.putString("realName",
                                                    object.getString("realName"));
                                            editor.putString("email",
                                                    object.getString("email"));
                                            editor.putString("telephone",
                                                    object.getString("telephone"));
                                            editor.commit();
                                        }
                                    }
                                }
                            }
                        }).start();
                        break;
                }
            }
        };
        // Called after all four EditTexts have been found, because the watcher is attached to each
        // of them.
        listenRegisterButton();
    }

    @Override
    public void event() {
        super.event();
        // Only the submit button is wired here; the title bar views are hidden in initView.
        button_RegisterFinishActivity_buttons.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_RegisterFinishActivity_button:
                judgeRegisterFinish();
                break;
            default:
                break;
        }
    }

    /*
     * 监听注册信息填写情况:
     * 账号、昵称长度大于4位，密码与确认密码长度大于5位时，完成按钮变为可点击状态
     */
    public void listenRegisterButton() {
        // EditText内容监听
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit to any field and rechecks all four. For example, an account
                // of "abcd" (4 chars) keeps the button disabled, and "abcde" enables it only if
                // the nick also has at least 5 chars and both password fields have at least 6.
                if (edit_RegisterFinishActivity_accounts.getEditableText()
                        .toString().length() > 4
                        && edit_RegisterFinishActivity_nicks.getEditableText()
                        .toString().length() > 4
                        && edit_RegisterFinishActivity_passwords
                        .getEditableText().toString().length() > 5
                        && edit_RegisterFinishActivity_confirmpasswords
                        .getEditableText().toString().length() > 5) {
                    // The title bar text changes colour with the button state even though initView
                    // has set it to GONE.
                    text_common_titlebar_finishs.setTextColor(context
                            .getResources().getColor(R.color.white));
                    button_RegisterFinishActivity_buttons.setEnabled(true);
                } else {
                    text_common_titlebar_finishs.setTextColor(context
                            .getResources().getColor(R.color.blue_three));
                    button_RegisterFinishActivity_buttons.setEnabled(false);
                }
            }
        };
        // 监听各个信息填写情况
        edit_RegisterFinishActivity_accounts.addTextChangedListener(watcher);
        edit_RegisterFinishActivity_nicks.addTextChangedListener(watcher);
        edit_RegisterFinishActivity_passwords.addTextChangedListener(watcher);
        // One watcher instance is shared by all fields, so editing any of them re-evaluates the
        // whole form.
        edit_RegisterFinishActivity_confirmpasswords
                .addTextChangedListener(watcher);
    }

    /*
     * 判断注册信息 密码与确认密码一致; 账号首字符为字母;
     * 检查网络情况，网络畅通则向服务器发起注册请求，同时弹出进度框
     */
    public void judgeRegisterFinish() {
        // 获取注册页面账号、密码、确认密码的数据
        String account = edit_RegisterFinishActivity_accounts.getText()
                .toString();
        String password = edit_RegisterFinishActivity_passwords.getText()
                .toString();
        String confirm_password = edit_RegisterFinishActivity_confirmpasswords
                .getText().toString();
        // Checks run in order: password mismatch first, then Utils.isVerString on the raw,
        // untrimmed account. Only the first failing check shows its dialog.
        if (!password.equals(confirm_password)) {
            alert_dialog_register_judge = CustomDialog
                    .textInfoErrorDialog(context, "两次密码不匹配", "请重新输入密码");
        } else if (!Utils.isVerString(account)) {
            alert_dialog_register_judge = CustomDialog
                    .textInfoErrorDialog(context, "账号首字符应为字母", "请重新输入账号");
        } else {
            // The progress dialog is shown only when a request is actually sent; without a network
            // a toast appears and no dialog is opened.
            if (NetUtils.isAvailableNet(this)) {
                showProgressDialog(context);
                System.out.println("****开始注册****");
                // A new thread is created for each click that passes validation.
                new RegisterThread().start();
            } else {
                new ViewUtils(this).showToast(R.string.network_is_unavailable);
            }
        }

    }

    /**
     * 功能:注册线程
     *
     */
    public class RegisterThread extends Thread {
        /**
         * Filled in by the constructor on the UI thread, so the thread works with the field values
         * as they were at click time.
         */
        String registerAccount;
        String registerPsw;
        String registerNick;
        String registerData;
        String registerUrl;
        String request;

        /**
         * Builds the query string here, with the MD5 of the password and a timestamp taken at
         * construction, and leaves the nick and account unencoded. The same string is signed later
         * and sent as the URL query.
         */
        public RegisterThread() {
            registerAccount = edit_RegisterFinishActivity_accounts.getText()
                    .toString();
            registerPsw = edit_RegisterFinishActivity_passwords.getText()
                    .toString();
            registerNick = edit_RegisterFinishActivity_nicks.getText()
                    .toString();
            // 前一个页面获取的电话号码
            request = "phone=" + teleNumber + "&password="
                    + MD5.MD5Encode(registerPsw) + "&nick=" + registerNick
                    + "&account=" + registerAccount + "&randcode=" + code
                    + "&timestamp=" + System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                // The signature covers exactly the query string built in the constructor, using
                // Constants.APP_KEY, and is appended as the last parameter.
                String sign = SecretUtils.encrypt(request, Constants.APP_KEY);
                registerUrl = "http://platform.example:18081/monitor-platform/app/register?" + request
                        + "&sign=" + sign;
                registerData = HttpConnection.connection(registerUrl);
                if (Utils.isJson(registerData)) {
                    JSONObject regiterobject = JSON.parseObject(registerData);
                    String state = regiterobject.getString("code");
                    // Success requires "code" equal to "0"; any other or missing value sends
                    // message 2.
                    if (state != null && "0".equals(state)) {
                        // 保存用户账户到SharedPrefences,方便登录
                        MyShared.saveData("login_account", registerAccount);
                        Message message = new Message();
                        message.what = 1;
                        update_register_finish_ui.sendMessage(message);

                        // 跳转到登陆的页面
                        Intent finishs = new Intent(context,
                                LoginActivity.class);
                        // The login screen is started and this activity finished right after
                        // message 1 is posted, so the auto-login in case 1 is already queued while
                        // the activity is finishing.
                        startActivity(finishs);
                        finish();
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        update_register_finish_ui.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    // The raw response is attached as obj, but case 2 of the handler only shows a
                    // fixed toast and does not read it.
                    message.obj = registerData;
                    message.what = 2;
                    update_register_finish_ui.sendMessage(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including one from signing, the connection or JSON parsing, is
                // reported as a failed registration.
                update_register_finish_ui.sendEmptyMessage(2);
            }

        }

    }
}
