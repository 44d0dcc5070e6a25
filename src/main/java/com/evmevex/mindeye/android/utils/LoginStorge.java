/*
 * Lists saved user names by reading the keys of the activity's private USER_NAME preferences. The
 * constructor only keeps the activity, and getUserList reopens the preferences on each call.
 */
package com.evmevex.mindeye.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginStorge {
    private Activity activity;
    private SharedPreferences sharedPreferences;

    public LoginStorge(Activity activity) {
        this.activity = activity;
    }


    public List<String> getUserList() {
        // An empty preference file gives an empty list, never null. Names come in the map's
        // iteration order, so no sorting is implied.
        List<String> userList = new ArrayList<String>();
        sharedPreferences = activity.getSharedPreferences("USER_NAME",Context.MODE_PRIVATE);
        Map<String, ?> userMap = sharedPreferences.getAll();
        // Only the keys of the USER_NAME preferences are collected; the values are ignored.
        for (Iterator<?> iterator = userMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, ?> user = (Map.Entry<String, ?>) iterator.next();
            userList.add(user.getKey());
        }
        return userList;
    }



}
