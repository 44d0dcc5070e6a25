/*
 * Holds one video list entry (name, date, thumbnail resource id) plus its selection state, which
 * it mirrors onto an optional tick image.
 */
package com.evmevex.mindeye.android.view;

import android.view.View;
import android.widget.ImageView;

public class EvmevexVideo {
	private String name;
	private String date;
	private int resIdThumbnail;

	private boolean isSelected;
	private ImageView imageViewTick;
	
	public EvmevexVideo(String name, String date, int resIdThumbnail) {
		this.name = name;
		this.date = date;
		this.resIdThumbnail = resIdThumbnail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getResIdThumbnail() {
		return resIdThumbnail;
	}

	public void setResIdThumbnail(int resIdThumbnail) {
		this.resIdThumbnail = resIdThumbnail;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Stores the flag, then shows the tick when selected and hides it with GONE otherwise. If no
	 * tick is attached, only the flag changes.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (imageViewTick != null) {
			if (isSelected)
				imageViewTick.setVisibility(View.VISIBLE);
			else
				imageViewTick.setVisibility(View.GONE);
		}
	}

	public ImageView getImageViewTick() {
		return imageViewTick;
	}

	/**
	 * Attaching a view does not sync it to the current selection; its visibility updates only on
	 * the next setSelected call.
	 */
	public void setImageViewTick(ImageView imageViewTick) {
		this.imageViewTick = imageViewTick;
	}
	

}
