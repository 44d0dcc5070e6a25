/*
 * Renders a tree of live-video entries as ListView rows. Each row shows an arrow for its expansion
 * state, a fixed indented icon, and the title, source name, content, play status and end time from
 * the node info. Level-1 rows replace the status text and its colors with online or offline
 * values. Every bind first restores the two recolored fields to the ColorStateLists captured at
 * inflation, so colors from a level-1 row do not leak into other rows that reuse its view.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.imageload.EvmevexImageLoader;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexTreeElement;

import java.util.List;
import java.util.Map;

public class EvmevexListViewAdapterTabVideoLive extends BaseAdapter{

	private List<EvmevexTreeElement> treeElementList;
	private Activity activity;
	private EvmevexImageLoader imageLoader;
	private Map<String,String> imageUrls;

	public EvmevexListViewAdapterTabVideoLive(Activity activity,List<EvmevexTreeElement> listData,Map<String,String> imageUrls) {
		this.activity = activity;
		this.treeElementList = listData;
		this.imageUrls = imageUrls;
		imageLoader = new EvmevexImageLoader(activity.getApplicationContext());
	}
	
	/**
	 * Besides the views, it keeps the original text colors of the source and status fields so each
	 * bind can restore them.
	 */
	class ViewHolder {
		ImageView vediolive_image;
		ImageView dir_image;
		TextView text_vediolive_title;
		TextView text_vediolive_statue;
		TextView text_vediolive_sourceperson;
		TextView text_vediolive_endtimes;
		RelativeLayout relativeLayout_img;
		RelativeLayout liveRelativeLayout;
		TextView text_vediolive_content;
		ColorStateList sourceperson_colors;
		ColorStateList statue_colors;
	}
	@Override
	public int getCount() {
		return treeElementList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (null == convertView) {
			
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.evmevex_listitem_vedio_live, null);
			viewHolder.vediolive_image = (ImageView)convertView.findViewById(R.id.image_vediolive_image);
			viewHolder.dir_image = (ImageView)convertView.findViewById(R.id.imageView_listitem_live_video_arrow);
			viewHolder.text_vediolive_title = (TextView)convertView.findViewById(R.id.text_vediolive_title);
			viewHolder.text_vediolive_sourceperson = (TextView)convertView.findViewById(R.id.text_vediolive_messagesource);
			viewHolder.text_vediolive_statue = (TextView)convertView.findViewById(R.id.text_vediolive_statue);
			// These are read before any setTextColor call, so they hold the layout's own colors.
			viewHolder.sourceperson_colors = viewHolder.text_vediolive_sourceperson.getTextColors();
			viewHolder.statue_colors = viewHolder.text_vediolive_statue.getTextColors();
			viewHolder.text_vediolive_endtimes = (TextView)convertView.findViewById(R.id.text_vediolive_time);
			viewHolder.text_vediolive_content = (TextView)convertView.findViewById(R.id.text_vediolive_messagecontent);
			viewHolder.relativeLayout_img = (RelativeLayout)convertView.findViewById(R.id.relative_vediolive_image) ;
			viewHolder.liveRelativeLayout =(RelativeLayout) convertView.findViewById(R.id.video_live_RelativeLayout);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		EvmevexTreeElement element = treeElementList.get(position);
		EvmevexNodeInfo info = element.getNodeInfo();
    	boolean isExpanded = element.isExpanded();
    	
    	if (isExpanded) {
    		viewHolder.dir_image.setImageResource(R.drawable.evmevex_icon_listview_arrow_down);
    	}
    	else {
    		viewHolder.dir_image.setImageResource(R.drawable.evmevex_icon_listview_arrow_right);
    	}
    	
    	int level = element.getLevel();
    	
    	// The icon indents by 25 px per level, so level 2 gets a left padding of 50, and its right
    	// padding is always 0.
    	viewHolder.vediolive_image.setPadding(level * 25, viewHolder.vediolive_image.getPaddingTop(), 0, viewHolder.vediolive_image.getPaddingBottom());
    	// Level 0 sets both backgrounds. Level 1 sets only the image area, leaving the row
    	// background as that view last had it.
    	if (level == 0) {
    		viewHolder.relativeLayout_img.setBackgroundColor(activity.getResources().getColor(
					R.color.evmevex_gray_main_activity_bg));
    		viewHolder.liveRelativeLayout.setBackgroundColor(Color.WHITE);
     	}
    	else if (level == 1) {
    		viewHolder.relativeLayout_img.setBackgroundColor(activity.getResources().getColor(
    				R.color.evmevex_gray_main_activity_bg));
     	}
    	
    	info.getDeviceID();
        viewHolder.vediolive_image.setImageResource(R.drawable.evmevex_icon_listview_tab_video_activity);
        viewHolder.text_vediolive_title.setText(info.getTitle());
        viewHolder.text_vediolive_sourceperson.setText(info.getName());
        viewHolder.text_vediolive_content.setText(info.getContent());
        // This status text stays for non-level-1 rows; level-1 rows with online 0 or 1 overwrite
        // it below.
        viewHolder.text_vediolive_statue.setText(info.getPlayStatue());
        viewHolder.text_vediolive_endtimes.setText(info.getEndTime());
        
    	// Restores the layout colors before the level checks, so a reused view starts from
    	// defaults on every bind.
    	viewHolder.text_vediolive_sourceperson.setTextColor(viewHolder.sourceperson_colors);
    	viewHolder.text_vediolive_statue.setTextColor(viewHolder.statue_colors);
    	int online = info.getOnline();
    	// Other levels, and online values other than 0 or 1, keep getPlayStatue's text and the
    	// layout's default text colors.
    	if (online == 0 && level == 1) {
    		viewHolder.text_vediolive_statue.setText("离线");
    		viewHolder.text_vediolive_sourceperson.setTextColor(activity.getResources()
      				  .getColor(R.color.evmevex_gray_common_tab_text));
    		viewHolder.text_vediolive_statue.setTextColor(activity.getResources()
					.getColor(R.color.evmevex_gray_common_tab_text));
		}
    	else if (online == 1 && level == 1) {
    		viewHolder.text_vediolive_statue.setText("在线");
    		viewHolder.text_vediolive_sourceperson.setTextColor(activity.getResources()
    				.getColor(R.color.evmevex_black));
    		viewHolder.text_vediolive_statue.setTextColor(activity.getResources()
      				.getColor(R.color.evmevex_black));
		}
		return convertView;
	}
}
