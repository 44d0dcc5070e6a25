/*
 * Shows a loading dialog in the loading style with a fixed label set in onCreate, with the
 * layout's container background made partly transparent.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

public class EvmevexLoadingDialog extends Dialog
{
    private TextView tv;

    public EvmevexLoadingDialog(Context context)
    {
	super(context, R.style.loadingDialogStyle);

    }

    private EvmevexLoadingDialog(Context context, int theme)
    {
	super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.evmevex_dialog_loading);
	tv = (TextView)findViewById(R.id.tv);
	// No constructor takes a message, so every instance shows this same label.
	tv.setText("正在上传...");
	LinearLayout linearLayout = (LinearLayout)findViewById(R.id.LinearLayout);
	// 210 of 255 keeps the background about 82% opaque.
	linearLayout.getBackground().setAlpha(210);
    }

}
