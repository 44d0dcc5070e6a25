/*
 * Holds one video list entry (name, date and thumbnail resource id) with its selection state. It
 * can hold a tick ImageView and keeps that view's visibility in step with the state.
 */
package com.evmevex.mindeye.android.view;

import android.view.View;
import android.widget.ImageView;

public class Video {
	private String name;
	private String date;
	private int resIdThumbnail;
	private boolean isSelected;
	private ImageView imageViewTick;
	
	public Video(String name, String date, int resIdThumbnail) {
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

	public void setSelected(boolean isSelected) {
		// The flag is stored first; the tick is then shown when selected and removed from layout
		// with GONE otherwise. With no tick view attached, only the flag changes.
		this.isSelected = isSelected;
		if (imageViewTick != null) {
			if (isSelected) {
				imageViewTick.setVisibility(View.VISIBLE);
			}else {
				imageViewTick.setVisibility(View.GONE);
			}
		}
	}

	public ImageView getImageViewTick() {
		return imageViewTick;
	}

	public void setImageViewTick(ImageView imageViewTick) {
		// Attaching a view does not apply the current state; call setSelected after this to sync
		// it.
		this.imageViewTick = imageViewTick;
	}
}
