/*
 * Shows a loading dialog in the loading style whose label is the message given to the public
 * constructor; onCreate inflates the layout, sets that text and makes the container's background
 * partly transparent.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

public class EvmevexBindDeviceLoadingDialog extends Dialog
{
    private TextView tv;
    private String message;

    public EvmevexBindDeviceLoadingDialog(Context context, String message)
    {
	super(context, R.style.loadingDialogStyle);
	this.message = message;

    }

    private EvmevexBindDeviceLoadingDialog(Context context, int theme)
    {
	super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.evmevex_dialog_loading);
	tv = (TextView)findViewById(R.id.tv);
	tv.setText(message);
	LinearLayout linearLayout = (LinearLayout)findViewById(R.id.LinearLayout);
	// An alpha of 210 out of 255 leaves the background about 82% opaque.
	linearLayout.getBackground().setAlpha(210);
    }

}
