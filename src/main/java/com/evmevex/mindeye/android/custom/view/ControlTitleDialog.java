/*
 * Builds a non-cancelable dialog from a theme and an inflated layout, showing the builder's
 * message in one text view. The Builder setters record the message, title and content view, and
 * create() turns the message into a dialog. Every Builder shares one static slot: create() stores
 * the new dialog there, and dismiss() on any Builder closes whatever the slot holds.
 * onDetachedFromWindow empties the slot only when the dialog leaving is still the one stored
 * there.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

public class ControlTitleDialog extends Dialog
{
	/**
	 * Holds the last dialog built by any Builder, shared across all builders; dismiss() always
	 * closes this one, so a later create() replaces what an earlier builder's dismiss() closes.
	 * It is cleared once that dialog's window goes away.
	 */
	private static ControlTitleDialog dialog;
	
    private Context context = null;

    public ControlTitleDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ControlTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Comparing with this keeps an older dialog's detach from clearing the slot after a later
     * create() has replaced it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog == this) {
            dialog = null;
        }
    }

    public static class Builder
	{
       
        private String message;
       
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
       
        private View contentView;


        public Builder(Context context)
		{
            this.context = context;
        }

        public Builder setMessage(String message)
		{
            this.message = message;
            return this;
        }

        public Builder setMessage(int message)
		{
            // The resource must be plain text, because getText returns a CharSequence and the cast
            // succeeds only when that is a String.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title)
		{
            this.title = (String) context.getText(title);
            return this;
        }


        public Builder setTitle(String title)
		{
            this.title = title;
            return this;
        }

        public Builder setContentView(View v)
		{
            this.contentView = v;
            return this;
        }

        public ControlTitleDialog create()
		{
            // Each call overwrites the shared slot, so an earlier dialog stays open but can no
            // longer be closed through Builder.dismiss().
            dialog = new ControlTitleDialog(context, R.style.ControlTitleDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.evmevex_control_title_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            // With no message set, the text view keeps whatever text the layout itself defines.
            if (message != null)
            {
                ((TextView) layout.findViewById(R.id.control_tv_title))
                   .setText(message);
            }

            dialog.setContentView(layout);  
            // The back key will not close it, so it stays until dismiss() is called.
            dialog.setCancelable(false);
            return dialog;
        }
       
        public void dismiss(){
        	// Does nothing if no Builder has called create() yet or the last dialog's window is gone.
        	if (dialog != null) {
        		dialog.dismiss();
        	}
        }
    }

}
