/*
 * Builds a dialog that cannot be cancelled and shows two lines of text in a toast-style layout.
 * Callers set the top and bottom text on a Builder, from strings or resource ids, then call
 * create. create inflates the layout, fills in the texts and keeps the dialog so Builder.dismiss
 * can close it later. dismiss does nothing if create has not yet run.
 */
package com.evmevex.mindeye.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

public class EvmevexToastDialog extends Dialog {

	@SuppressWarnings("unused")
	private Context context;
	
	/**
	 * Used by Builder.create to apply the custom style; this constructor leaves the context field
	 * null.
	 */
	public EvmevexToastDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public EvmevexToastDialog(Context context) {
		super(context);
		this.context=context;
	}

	public static class Builder {
		private Context context;
		private String topMessage;
		private String bottomMessage;
		private String title;//title 不显示出来
		private View contentView;
		private EvmevexToastDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTopMessage(String message) {
			this.topMessage = message;
			return this;
		}
		public Builder setBottomMessage(String message) {
			this.bottomMessage = message;
			return this;
		}

		public Builder setTopMessage(int message) {
			// getText returns a CharSequence, so this cast succeeds only when the resource holds
			// plain text; styled text throws ClassCastException.
			this.topMessage = (String) context.getText(message);
			return this;
		}
		public Builder setBottomMessage(int message) {
			this.bottomMessage = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public EvmevexToastDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the EvmevexToastDialog with the custom Theme
			EvmevexToastDialog dialog = new EvmevexToastDialog(context, R.style.EvmevexToastDialog);
			View layout = inflater.inflate(R.layout.evmevex_dialog_toast_item, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// A text that is still null leaves that view showing whatever the layout defines.
			if (topMessage != null) {
				((TextView) layout.findViewById(R.id.toast_top))
				.setText(topMessage);
			}
			if (bottomMessage != null) {
				((TextView) layout.findViewById(R.id.toast_bottom))
				.setText(bottomMessage);
			}
			
			dialog.setContentView(layout);
			
			// Back presses and outside taps cannot close it, so callers must close it through
			// Builder.dismiss or the returned dialog.
			dialog.setCancelable(false);
			// Only the latest dialog is kept, so after a second create, dismiss closes only the
			// newer one.
			this.dialog = dialog;
			return dialog;
		}
		
		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	}

}
