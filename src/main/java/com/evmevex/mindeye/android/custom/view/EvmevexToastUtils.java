/*
 * Shows a short toast centred on screen instead of at the default bottom position.
 */
package com.evmevex.mindeye.android.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**信息提示框
 *
 */
public class EvmevexToastUtils {
    public static void showToast(Context context,String msg){
        Toast toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

}
