/*
 * Adapts a Response11231Entity list into smart-device rows. State 0 is labelled as not connected;
 * state 1 is labelled as connected, with a green label and the active icon. It keeps a reference
 * to the caller's list rather than a copy, so whoever changes the list must notify or replace the
 * adapter afterwards.
 */
package com.mirolin.smartlinksdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;

import java.util.ArrayList;

public class Evmevex_SmartDeviceListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Response11231Entity> response11231List;
    public Evmevex_SmartDeviceListAdapter(Activity activity, ArrayList<Response11231Entity> response11231List){
        this.activity=activity;
        this.response11231List=response11231List;
    }
    @Override
    public int getCount() {
        // The count tracks the list's current size, so clearing the shared list empties the view
        // on the next layout.
        return response11231List.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call without recycling convertView, so the green text set
        // for a connected row cannot carry over to another row.
        View view = LayoutInflater.from(activity).inflate(R.layout.evmevex_listitem_smart_device,null);
        TextView smart_tv_deviceID = (TextView)view.findViewById(R.id.smart_tv_listitem_devicelist_deviceID);
        TextView smart_tv_state = (TextView)view.findViewById(R.id.smart_tv_listitem_devicelist_state);
        ImageView smart_iv_icon=(ImageView)view.findViewById(R.id.smart_iv_devicelist_icon);
        smart_tv_deviceID.setText(response11231List.get(position).getDeviceId());
        if(response11231List.get(position)!=null&& response11231List.get(position).getState()!=null){
            // Only the numeric states 0 and 1 change the row; other values keep the layout
            // defaults.
            if (Integer.valueOf(response11231List.get(position).getState())==0){
                smart_tv_state.setText("未连接");
                smart_iv_icon.setImageResource(R.drawable.evmevex_icon_devicelist_inactive);
            }else if (Integer.valueOf(response11231List.get(position).getState())==1){
                smart_tv_state.setText("已连接");
                smart_tv_state.setTextColor(activity.getResources().getColor(R.color.evmevex_green_0));
                smart_iv_icon.setImageResource(R.drawable.evmevex_icon_devicelist_active);
            }
        }
        return view;
    }
}
