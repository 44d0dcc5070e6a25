/*
 * Adapts a list of Response11231Entity items into ListView rows, each showing the entity's device
 * ID plus a state label and icon chosen from its numeric state string. The adapter keeps the
 * caller's list itself rather than a copy, so changes to that list show only after the owning
 * activity calls a notify method or sets a new adapter.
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

public class Evmevex_DeviceListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Response11231Entity> response11231List;
    public Evmevex_DeviceListAdapter(Activity activity, ArrayList<Response11231Entity> response11231List){
        this.activity=activity;
        this.response11231List=response11231List;
    }
    @Override
    public int getCount() {
        // The row count follows the live size of the shared list, so if another class clears that
        // list, the next layout pass shows no rows.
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
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default text, colour and icon.
        View view = LayoutInflater.from(activity).inflate(R.layout.evmevex_listitem_devicelist,null);
        TextView tv_deviceID = (TextView)view.findViewById(R.id.tv_listitem_devicelist_deviceID);
        TextView tv_state = (TextView)view.findViewById(R.id.tv_listitem_devicelist_state);
        ImageView iv_icon=(ImageView)view.findViewById(R.id.iv_devicelist_icon);
        tv_deviceID.setText(response11231List.get(position).getDeviceId());
        if(response11231List.get(position)!=null&& response11231List.get(position).getState()!=null){
            // State "0" gives the inactive label and icon. State "1" gives the active label, green
            // text and the active icon. Any other number keeps the layout defaults.
            if (Integer.valueOf(response11231List.get(position).getState())==0){
                tv_state.setText("未激活");
                iv_icon.setImageResource(R.drawable.evmevex_icon_devicelist_inactive);
            }else if (Integer.valueOf(response11231List.get(position).getState())==1){
                tv_state.setText("已激活");
                tv_state.setTextColor(activity.getResources().getColor(R.color.evmevex_green_0));
                iv_icon.setImageResource(R.drawable.evmevex_icon_devicelist_active);
            }
        }
        return view;
    }
}
