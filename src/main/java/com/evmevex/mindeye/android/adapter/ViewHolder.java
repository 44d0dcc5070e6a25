package com.evmevex.mindeye.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表内容
 * 
 */
class ViewHolder {
	/** 缩略图 **/
	ImageView iv_thumbnail;
	/** 标题 **/
	TextView tv_title;
	/** 副标题 **/
	TextView tv_subTitle;
	/** 箭头 **/
	ImageView iv_arrow;
	/** 缩略图布局 **/
	RelativeLayout layout_thumbnail;
}
