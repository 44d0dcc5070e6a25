/*
 * Loading dialog in the loadingDialogStyle theme that shows fixed text over a partly transparent
 * panel. Its views are built in onCreate, so they exist only once the dialog is first shown.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

/**自定义Dialog
 *
 */
public class EvmevexVideoLoadingDialog extends Dialog {
    private TextView tv;
    public EvmevexVideoLoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    private  EvmevexVideoLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_dialog_loading);
        tv = (TextView)findViewById(R.id.tv);
        tv.setText("正在获取数据...");
        //设置Dialog背景透明度
        // 透明度取值0~255,0为透明,255为不透明
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);//EvmevexDialog的layout
        // An alpha of 210 out of 255 makes the panel about 82% opaque.
        linearLayout.getBackground().setAlpha(210);
    }
}
