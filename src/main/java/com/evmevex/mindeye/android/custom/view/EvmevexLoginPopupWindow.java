/*
 * Shows a dropdown of saved account names under the login account field, and lets the user pick or
 * delete one. The constructor binds the activity's existing views, loads the names from
 * EvmevexLoginStorge and builds a PopupWindow around a ListView. That ListView's adapter receives
 * both the list and this object's Handler. Row events arrive as Messages in handleMessage: code 1
 * fills the account and password fields and closes the popup, and code 2 erases the account from
 * several SharedPreferences files and from the list. The adapter and handleMessage share the datas
 * list, so message indices refer to it.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterPopWindow;
import com.evmevex.mindeye.android.utils.EvmevexLoginStorge;

import java.util.ArrayList;
import java.util.List;

/**弹出框Pop
 *
 */
public class EvmevexLoginPopupWindow implements Handler.Callback {
    /**
     * Source of every view lookup and SharedPreferences file used here, held for the popup's whole
     * life.
     */
    private Activity activity;
    private PopupWindow selectPopupWindow = null;
    private EvmevexListViewAdapterPopWindow popwindowAdapter = null;
    /**
     * Saved account names in display order. initPopuWindow replaces it with the stored list and
     * hands that same instance to the adapter.
     */
    private List<String> datas = new ArrayList<String>();
    private ListView list_LoginActivity_pops = null;
    private ImageView image_LoginActivity_userpops;//点击展开和收起的图标
    private Handler handler;
    private EditText edit_LoginActivity_popaccount;//账号输入框
    private EditText edit_LoginActivity_popwd;//输入的Pwd
    private CheckBox check_pwd_check;//记住密码
    private RelativeLayout relative_LoginActivity_poptexts;
    /**
     * Popup width in pixels, taken once from the anchor row when the object is built.
     */
    private int pwidth;

    /**
     * Must be constructed after the activity has set its content view, because every field is
     * found by id in that layout.
     */
    public EvmevexLoginPopupWindow(Activity activity){
        this.activity = activity;
        initWedgetPop();
    }

    /**初始化控件
     *
     */
    private void initWedgetPop(){
        handler = new Handler(this);
        relative_LoginActivity_poptexts = (RelativeLayout) activity.findViewById(R.id.relative_LoginActivity_poptext);
        edit_LoginActivity_popaccount = (EditText) activity.findViewById(R.id.edit_LoginActivity_username);
        edit_LoginActivity_popwd = (EditText) activity.findViewById(R.id.edit_LoginActivity_passwords);
        check_pwd_check = (CheckBox) activity.findViewById(R.id.check_pwd_check);
        image_LoginActivity_userpops = (ImageView) activity.findViewById(R.id.image_LoginActivity_userpop);
        // getWidth reports the row's laid-out width at this moment, and the popup keeps that value
        // from then on.
        pwidth = relative_LoginActivity_poptexts.getWidth();//获取控件宽度
        initPopuWindow();
    }

    /**初始化Pop下拉窗口
     *
     */
    private void initPopuWindow() {
        //获取保存的用户名数据
        datas = (new EvmevexLoginStorge(activity)).getUserList();
        View loginwindow = activity.getLayoutInflater().inflate(R.layout.evmevex_listview_options_pop,null);
        list_LoginActivity_pops = (ListView) loginwindow.findViewById(R.id.list_LoginActivity_pop);
        // The adapter is given this handler, which is the route by which row taps and deletions
        // can reach handleMessage.
        popwindowAdapter = new EvmevexListViewAdapterPopWindow(activity, handler, datas);
        list_LoginActivity_pops.setAdapter(popwindowAdapter);
        //实例化PopWindow

        selectPopupWindow = new PopupWindow(loginwindow,pwidth, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //参数为1.弹出View  2.宽度 3.高度 4.是否可聚集(true获取焦点 外面为false)
        //设置PopWindow以外部分可以点击
        selectPopupWindow.setOutsideTouchable(true);
        // On older platform releases, PopupWindow needs a background before outside touches and
        // the back key will close it.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
    }


    /**
     * 显示popupWindow
     */
    public void popupWindwShowing(){
        // Anchors the list directly below the text row, with left edges aligned and no offset.
        if(selectPopupWindow != null){
            //属性为 1.控件放置好位置的空间  2.x方向偏移  3.y方向偏移
            selectPopupWindow.showAsDropDown(relative_LoginActivity_poptexts,0,0);
        }
    }

    /**
     * 让popupWindow消失
     */
    public void dismiss(){
        if(selectPopupWindow != null){
            selectPopupWindow.dismiss();
        }
    }

    /**设置密码
     * @param accountName
     */
    public void setPasswordValue(String accountName){
        // ACCOUNT_PWD maps an account name to its stored password. An unknown name yields an empty
        // string, which clears the password field.
        SharedPreferences preferences = activity.getSharedPreferences("ACCOUNT_PWD",Context.MODE_PRIVATE);
        edit_LoginActivity_popwd.setText(preferences.getString(accountName, ""));
    }

    /**根据用户删除该账号信息
     * @param userName
     */
    public void delUserInfo(String userName){
        // USER_NAME holds one entry per saved account, keyed by the name itself. Removing an
        // absent key leaves the file unchanged.
        SharedPreferences preferences = activity.getSharedPreferences("USER_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(userName);
        // commit writes synchronously before returning, so later reads in the same handler see the
        // removal.
        editor.commit();
    }

    /**根据用户删除用户密码信息
     * @param userName
     */
    public void delAccountPwd(String userName){
        SharedPreferences preferences = activity.getSharedPreferences("ACCOUNT_PWD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(userName);
        editor.commit();
    }

    /**清除account
     *
     */
    public void delAccount(){
        // The "account" key in userInfo holds a single account name, kept apart from the per-name
        // files.
        SharedPreferences preferences = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("account");
        editor.commit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both message codes read their list index from this bundle. getInt returns 0 when the key
        // is missing.
        Bundle data = msg.getData();
        switch (msg.what){
            //popwindwos中的点击事件
            case 1:
                //获取点击条目的下标
                int selIndex = data.getInt("selIndex");
                //对用户名赋值
                edit_LoginActivity_popaccount.setText(datas.get(selIndex));
                //设置密码
                setPasswordValue(datas.get(selIndex));
                dismiss();
                break;
            //pop中的删除按钮
            case 2:
                //获取删除条目的下标
                int delIndex = data.getInt("delIndex");
                //账号输入框中的字符串和pop中列表的当前item选择是否一致
                if(edit_LoginActivity_popaccount.getText().toString().equals(datas.get(delIndex))){
                    // The fields are cleared and remember-password is turned off only when the
                    // deleted name is the one currently typed. Deleting any other entry leaves the
                    // form untouched.
                    edit_LoginActivity_popaccount.setText("");
                    edit_LoginActivity_popwd.setText("");
                    //取消记住密码
                    SharedPreferences preferences = activity.getSharedPreferences("REMEMBER_PWD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("remember_pwd", false);//不保存
                    editor.commit();
                    check_pwd_check.setChecked(false);
                }
                //在userinfo中判断是否存在该用户，如果有删除用户名
                SharedPreferences sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String userName = sp.getString("account","");
                // Every lookup by delIndex runs before the list removal below, because afterwards
                // the same index names the next entry. With datas ["a","b"] and delIndex 0, "a" is
                // cleared from all files and the list becomes ["b"].
                if(userName.equals(datas.get(delIndex))){
                    delAccount();
                }
                //删除pwd和用户名
                //根据当前账号清除用户名
                delUserInfo(datas.get(delIndex));
                //根据当前账号清除用户密码
                delAccountPwd(datas.get(delIndex));
                //从datas中删除用户名
                datas.remove(delIndex);
                //刷新popWindow
                popwindowAdapter.notifyDataSetChanged();

                //判断datas中是否存在用户
                if(datas.size() <= 0){
                    // Once the last name is deleted, the expand icon is hidden because the popup
                    // would have nothing to show.
                    image_LoginActivity_userpops.setVisibility(View.GONE);
                }
                break;

        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing here
        // since Handler is not subclassed.
        return false;
    }
}
