/*
 * Holds one screenshot's details and keeps an optional tick view in step with the selected flag:
 * setSelected stores the flag and, once setImageViewTick has supplied a view, shows or hides that
 * view.
 */
package com.evmevex.mindeye.android.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 一张截图：时间、名称、日期、缩略图和文件路径，选中状态与勾选图标同步（同 EvmevexVideo）
 */
public class EvmevexPic {
	private String time;
	private String name;
	private String date;
	private Drawable drawable;
	private String path;

	private boolean isSelected;
	private ImageView imageViewTick;

	public EvmevexPic(String time, String name, String date, Drawable drawable, String path) {
		this.time = time;
		this.name = name;
		this.date = date;
		this.drawable = drawable;
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (imageViewTick != null) {
			// Uses GONE rather than INVISIBLE, so the tick takes no space when unselected.
			if (isSelected)
				imageViewTick.setVisibility(View.VISIBLE);
			else
				imageViewTick.setVisibility(View.GONE);
		}
	}

	/**
	 * Setting a view does not apply the current flag; the view changes only on the next
	 * setSelected call.
	 */
	public void setImageViewTick(ImageView imageViewTick) {
		this.imageViewTick = imageViewTick;
	}
}
