/*
 * Lets a user set a new password for the account and phone number passed in the launching intent,
 * then sends them to the login screen. Each edit to either password field recolours the button and
 * trims input past 20 characters. The button press checks for empty fields, a minimum of 6
 * characters and a match before resetPwd posts the request. Every result comes back to one
 * main-thread Handler: what 0 and 1 carry the request outcome, 3 shows a toast, and 4 and 2 come
 * from the countdown thread that changeTime starts after success.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

/**
 * 重置密码界面
 */
public class EvmevexResetPasswordActivity extends EvmevexBaseActivity implements
        View.OnClickListener {

    private Context context;
    /**
     * Created in initView on the thread running onCreate, so it must exist before event,
     * toastInfo, resetPwd or changeTime run, and every message it handles touches views on that
     * thread.
     */
    private Handler handler;

    private TextView titleBar_tv, reset_info_tv,reset_success_second_tv;
    private ImageView right_iv;
    private Button button_reset_button;
    private EditText pwd_et, again_pwd_et;

    private String account;//账号str
    private String phone;//电话号码

    private boolean canCommit;
    private EvmevexCToast mCToast;
    /**
     * Seconds left on the post-success countdown; the changeTime thread decrements it and
     * reset_success_second_tv shows its current value.
     */
    private int mTime = 4;

    /**
     * The form panel and the success panel; a response code of "0" hides the first and shows the
     * second.
     */
    private LinearLayout reset_LinearLayout, reset_success_LinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_activity_reset_pwd);
        context = this;
        // Without extras both account and phone stay null and are still sent by resetPwd.
        if (getIntent().getExtras() != null) {
            account = getIntent().getExtras().getString("account");
            phone = getIntent().getExtras().getString("phone");
            Log.e("zwc", "=====");
            Log.e("zwc", "==传递==" + phone);
        }
        initView();
        event();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks VolleyServer to dispose of connections under the "RESETPWD" tag each time the
        // screen pauses.
        VolleyServer.disposeConnect("RESETPWD");

    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        super.initView();
        right_iv = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
        right_iv.setVisibility(View.GONE);
        ImageView addeviceRight = (ImageView) findViewById(R.id.imageView_common_titlebar_rightadd);
        addeviceRight.setVisibility(View.GONE);
        titleBar_tv = (TextView) findViewById(R.id.textView_common_titlebar_title);
        titleBar_tv.setText("重置密码");
        reset_LinearLayout = (LinearLayout) findViewById(R.id.reset_LinearLayout);
        reset_success_LinearLayout = (LinearLayout) findViewById(R.id.reset_success_LinearLayout);

        reset_success_second_tv = (TextView) findViewById(R.id.reset_success_second_tv);
        reset_success_second_tv.setText(String.valueOf(mTime));

        pwd_et = (EditText) findViewById(R.id.edit_reset_pwd_Activity_input_pwd);
        again_pwd_et = (EditText) findViewById(R.id.edit_reset_pwd_Activity_again_pwd);
        reset_info_tv = (TextView) findViewById(R.id.reset_info_tv);
        button_reset_button = (Button) findViewById(R.id.button_reset_pwd_activity_button);
        button_reset_button.setOnClickListener(this);


        // Single dispatcher for request results (0, 1), toasts (3), countdown ticks (4) and the
        // final jump to login (2), so worker-thread code reaches the views only through messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://请求返回结果
                        // The response body arrives as msg.obj and is parsed as a JSON object
                        // before its "code" field is compared.
                        JSONObject object = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexResetPasswordActivity重置密码是否成功===:", msg.obj.toString(), EvmevexLogManager.INFO);
                        // fastjson's getString gives null when the key is absent, so a response
                        // without a code is reported as a failure rather than reaching the equals
                        // calls below.
                        if (object.getString("code") == null) {
                            canCommit = true;
                            toastInfo("修改失败");
                        } else if (object.getString("code").equals("0")) {//0：操作成功；300050：账号不存在；300051：手机与账号不对应；
                            toastInfo("修改成功");
                            reset_LinearLayout.setVisibility(View.GONE);
                            reset_success_LinearLayout.setVisibility(View.VISIBLE);
                            // Starts the countdown that later sends what 4 and finally what 2 to
                            // this same handler.
                            changeTime();
                        } else if (object.getString("code").equals("300050")) {
                            canCommit = true;
                            reset_info_tv.setText("账号不存在，请返回确认");
                        } else if (object.getString("code").equals("300051")) {
                            canCommit = true;
                            reset_info_tv.setText("手机与该帐号的绑定手机不一致");
                        } else {
                            canCommit = true;
                            reset_info_tv.setText("修改失败，请重新修改！");
                        }
                        break;
                    case 1://修改失败
                        canCommit = true;
                        reset_info_tv.setText("修改失败，请重新修改！");
                        break;
                    case 2:
                        // Reached only when the countdown hits zero; finishing this screen keeps
                        // it from remaining under the login screen.
                        Intent intent = new Intent(context, EvmevexLoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        //handler发来信息
                        String msgInfo = (String) msg.obj;
                        // Hides any toast still showing, so a new message replaces it instead of
                        // stacking.
                        if (null != mCToast) {
                            mCToast.hide();
                        }
                        mCToast = EvmevexCToast.makeText(context, msgInfo, 1500);
                        mCToast.show();
                        break;
                    case 4:
                        // Shows the value the countdown thread has just decremented.
                        reset_success_second_tv.setText(String.valueOf(mTime));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void event() {
        super.event();
        pwd_et.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                reset_info_tv.setText("");
                selectionStart = pwd_et.getSelectionStart();
                selectionEnd = pwd_et.getSelectionEnd();
                // More than 5 characters is the same 6-character minimum that onClick enforces, so
                // the button turns to the active colour exactly when the length check would pass.
                if (pwd_et.getText().toString().length() > 5) {
                    button_reset_button.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_one));
                } else {
                    button_reset_button.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_three));
                }
                // Once the text passes 20 characters, the character just before the cursor is
                // deleted, the text is written back and the cursor restored, with a toast
                // explaining the limit.
                if (temp.length() > 20) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    pwd_et.setText(s);
                    pwd_et.setSelection(tempSelection);
                    toastInfo("密码不能超过20位");

                }


            }
        });
        again_pwd_et.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 这里的s表示改变之前的内容，通常start和count是用来判断edittext光标的位置的，
                // start表示光标，count表示一次改变的字符数量，但这种方式还是有bug，因为只要是
                // 光标发生变化这两个参数的值就不会是零，即使不修改字符内容。
                // 所以需要在beforeTextChanged方法中对传入的s进行记录，之后再和改变之后的s进行比较
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                reset_info_tv.setText("");
                selectionStart = again_pwd_et.getSelectionStart();
                selectionEnd = again_pwd_et.getSelectionEnd();
                // The colour and canCommit follow the length of the first password field, not this
                // confirmation field.
                if (pwd_et.getText().toString().length() > 5) {
                    canCommit = true;
                    button_reset_button.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_one));
                } else {
                    canCommit = false;
                    button_reset_button.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_three));
                }
                if (temp.length() > 20) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    again_pwd_et.setText(s);
                    again_pwd_et.setSelection(tempSelection);
                    toastInfo("密码不能超过20位");

                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reset_pwd_activity_button:
                // Checks run in a fixed order and only the first failing one is shown: empty
                // password, empty confirmation, fewer than 6 characters, then a mismatch.
                if (pwd_et.getText().toString().length() <= 0) {
                    reset_info_tv.setText("密码不能为空");
                } else if (again_pwd_et.getText().toString().length() <= 0) {
                    reset_info_tv.setText("请先确认密码！");
                } else if (pwd_et.getText().toString().length() < 6) {
                    reset_info_tv.setText("密码不能少于6位");
                } else if (!(pwd_et.getText().toString().equals(again_pwd_et.getText().toString()))) {
                    reset_info_tv.setText("两次输入的密码不一致！");
                } else {
                    // The request is sent only when a network is available; otherwise a toast is
                    // shown.
                    if (EvmevexNetUtils.isAvailableNet(this)) {
                        canCommit = false;
                        resetPwd();
                    } else {
                        canCommit = true;
                        toastInfo("网络连接不可用");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        StringBuilder temp = new StringBuilder("");
        // Full endpoint is MONITOR_HOST followed by RESET_PWD_URL.
        temp.append(EvmevexConstants.MONITOR_HOST)
                .append(EvmevexConstants.RESET_PWD_URL);
        try {
            // The handler and the codes 0 and 1 are passed along; these match the handler's cases
            // for a returned result and for a failed change.
            RequestManger.resetPassword("POST", temp.toString(), phone, account,
                    pwd_et.getText().toString(), handler, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void changeTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Starting from 4, the loop sends what 4 with the label at 3, 2 and 1, one second
                // apart, then sends what 2 when mTime reaches 0, so login opens about three
                // seconds after success.
                while(mTime > 0){
                    mTime--;
                    Message msg = handler.obtainMessage();

                    if (mTime <= 0) {
                        msg.what = 2;
                    } else {
                        //发送信号到基层做更新UI的逻辑
                        msg.what = 4;
                    }
                    // The message is sent before sleeping, so the first tick appears immediately
                    // rather than after a second.
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 利用handler吐司信息
     * @param info 需要吐的信息
     */
    public void toastInfo(String info)
    {
        // Routes the text through the handler as what 3, so callers on any thread get the toast
        // shown by the handler's thread for 1500 ms.
        Message message=handler.obtainMessage();
        message.what=3;
        message.obj=info;
        handler.sendMessage(message);
    }



}
