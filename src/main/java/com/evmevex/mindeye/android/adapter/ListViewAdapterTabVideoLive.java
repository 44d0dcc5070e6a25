/*
 * Shows a flattened tree of TreeElement nodes as list rows, drawing each element's expanded state
 * as an arrow and indenting its icon by tree level. Each row's text comes from the element's
 * NodeInfo, and level-1 nodes replace the play status with an online or offline label and matching
 * colors. Views are reused through a ViewHolder, which also keeps the text views' original colors
 * so a recycled row can be reset before it is recolored.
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
import com.evmevex.mindeye.android.imageload.ImageLoader;
import com.evmevex.mindeye.android.view.NodeInfo;
import com.evmevex.mindeye.android.view.TreeElement;

import java.util.List;
import java.util.Map;

public class ListViewAdapterTabVideoLive extends BaseAdapter {
	private Activity activity;
	/**
	 * The rows are exactly this list in order; the adapter draws the expanded arrow but shows or
	 * hides no rows by itself.
	 */
	private List<TreeElement> treeElementList;
	private Map<String, String> imageUrls;
	private ImageLoader imageLoader;
	
	public ListViewAdapterTabVideoLive(Activity activity,List<TreeElement> treeElementList,Map<String, String> imageUrls) {
		this.activity=activity;
		this.treeElementList=treeElementList;
		this.imageUrls=imageUrls;
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}
	
	@Override
	public int getCount() {
		// One row per element in the list.
		return treeElementList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object and every id is 0, so callers must read treeElementList to
		// learn which node a row shows.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=activity.getLayoutInflater().inflate(R.layout.listitem_vedio_live, null);
			viewHolder.vediolive_image=(ImageView) convertView.findViewById(R.id.image_vediolive_image);
			viewHolder.dir_image=(ImageView) convertView.findViewById(R.id.imageView_listitem_live_video_arrow);
			viewHolder.text_vediolive_title=(TextView) convertView.findViewById(R.id.text_vediolive_title);
			viewHolder.text_vediolive_sourceperson=(TextView) convertView.findViewById(R.id.text_vediolive_messagesource);
			viewHolder.text_vediolive_statue=(TextView) convertView.findViewById(R.id.text_vediolive_statue);
			viewHolder.text_vediolive_endtimes=(TextView) convertView.findViewById(R.id.text_vediolive_time);
			viewHolder.text_vediolive_content=(TextView) convertView.findViewById(R.id.text_vediolive_messagecontent);
			viewHolder.relativeLayout_img=(RelativeLayout) convertView.findViewById(R.id.relative_vediolive_image);
			viewHolder.liveRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.video_live_RelativeLayout);
			// Taken at inflation, before any recoloring, so they hold the layout's default colors
			// for later resets.
			viewHolder.sourcepersonDefaultColors=viewHolder.text_vediolive_sourceperson.getTextColors();
			viewHolder.statueDefaultColors=viewHolder.text_vediolive_statue.getTextColors();
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The expanded flag, level and node are read fresh on each bind, because a recycled view
		// may have shown a different element.
		TreeElement element=treeElementList.get(position);
		NodeInfo node=element.getNodeInfo();
		boolean isExpanded=element.isExpanded();
		/*描述：判断是否展开列表*/
		if (isExpanded) {
			viewHolder.dir_image.setImageResource(R.drawable.icon_listview_arrow_down);
		}else {
			viewHolder.dir_image.setImageResource(R.drawable.icon_listview_arrow_right);
		}
		/*设置缩进*/
		int level=element.getLevel();
		/*设置图片缩进*/
		viewHolder.vediolive_image.setPadding(level*25, viewHolder.vediolive_image.getPaddingTop(), 0, viewHolder.vediolive_image.getPaddingBottom());
		// The icon's left padding above is level times 25 pixels, so level 2 gives 50, and right
		// padding is forced to 0. Levels 0 and 1 set a gray image background and level 0 also
		// makes the row white; rows at level 2 or deeper set no background here.
		if (level==0) {
			viewHolder.relativeLayout_img.setBackgroundColor(activity.getResources().getColor(R.color.gray_main_activity_bg));
			viewHolder.liveRelativeLayout.setBackgroundColor(Color.WHITE);
		}else if (level==1) {
			viewHolder.relativeLayout_img.setBackgroundColor(activity.getResources().getColor(R.color.gray_main_activity_bg));
		}
		
		String deviceID=node.getDeviceID();
		// The icon is set to the same drawable on every bind, whatever the node.
		viewHolder.vediolive_image.setImageResource(R.drawable.icon_listview_tab_video_activity);
		viewHolder.text_vediolive_title.setText(node.getTitle());
		viewHolder.text_vediolive_sourceperson.setText(node.getName());
		viewHolder.text_vediolive_content.setText(node.getContent());
		// The play status text stays unless the node is at level 1 with online 0 or 1. Those cases
		// replace it with "离线" in gray or "在线" in black and recolor the name to match. Other
		// levels or online values show the layout's default text colors.
		viewHolder.text_vediolive_statue.setText(node.getPlayStatue());
		viewHolder.text_vediolive_endtimes.setText(node.getEndTime());
		// Both colors go back to their defaults first, so a row recycled from a gray or black
		// level-1 row doesn't keep that color.
		viewHolder.text_vediolive_sourceperson.setTextColor(viewHolder.sourcepersonDefaultColors);
		viewHolder.text_vediolive_statue.setTextColor(viewHolder.statueDefaultColors);
		int online=node.getOnline();
		if (online==0&&level==1) {
			viewHolder.text_vediolive_statue.setText("离线");
			viewHolder.text_vediolive_sourceperson.setTextColor(activity.getResources().getColor(R.color.gray_common_tab_text));
			viewHolder.text_vediolive_statue.setTextColor(activity.getResources().getColor(R.color.gray_common_tab_text));
		}else if (online==1&&level==1) {
			viewHolder.text_vediolive_statue.setText("在线");
			viewHolder.text_vediolive_sourceperson.setTextColor(activity.getResources().getColor(R.color.black));
			viewHolder.text_vediolive_statue.setTextColor(activity.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}
	
	/**
	 * Cached in the row view's tag, along with the default colors taken when the row was first
	 * inflated.
	 */
	class ViewHolder{
		RelativeLayout liveRelativeLayout;
		ImageView vediolive_image,dir_image;
		TextView text_vediolive_title,text_vediolive_sourceperson,
				text_vediolive_statue,text_vediolive_endtimes,text_vediolive_content;
		RelativeLayout relativeLayout_img;
		ColorStateList sourcepersonDefaultColors,statueDefaultColors;
	}

}
