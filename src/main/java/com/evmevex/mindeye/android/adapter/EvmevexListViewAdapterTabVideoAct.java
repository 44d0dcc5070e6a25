/*
 * Shows a flattened device tree (organization nodes, SWH boxes, level-0 devices and level-1
 * channels) as indented ListView rows with expand arrows, status subtitles and thumbnails. getView
 * chooses the icon, colors and the "在线"/"离线" subtitle from the node type, device type, level and
 * online flag. For online channels it calls loadDeviceCapture. When the node's reflesh flag is
 * set, that method asks the application session to save a capture to the node's bitmap path and
 * clears the flag. It then loads the thumbnail through EvmevexAsyncImageLoader. A successful
 * capture calls notifyDataSetChanged, so the rows bind again and pick up the new image.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.utils.EvmevexAsyncImageLoader;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexTreeElement;
import com.evmevex.qysdk.QYSession;

import java.util.List;

public class EvmevexListViewAdapterTabVideoAct extends BaseAdapter {

	private List<EvmevexTreeElement> treeElementList;
	private Activity activity;
	
	/**
	 * One loader per adapter, built with the activity and used by loadDeviceCapture for every
	 * online channel row.
	 */
	private EvmevexAsyncImageLoader imageLoader;
	
	
	public EvmevexListViewAdapterTabVideoAct(Activity activity, List<EvmevexTreeElement> treeElementList) {
		this.activity = activity;
		this.treeElementList = treeElementList;
		
		this.imageLoader = new EvmevexAsyncImageLoader(activity);
	}
	
	static class ViewHolder {
		RelativeLayout  layout_thumbnail;
		ImageView iv_thumbnail;
		ImageView iv_arrow;
		TextView tv_title;
		TextView tv_subTitle;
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.evmevex_listitem_tab_video_activity, null);
			viewHolder.layout_thumbnail = (RelativeLayout) convertView.findViewById(R.id.layout_listitem_tab_video_activity_thumbnail);
            viewHolder.iv_thumbnail = (ImageView) convertView.findViewById(R.id.imageView_listitem_tab_video_activity_thumbnail);
            viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.imageView_listitem_tab_video_activity_arrow);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.textView_listitem_tab_video_activity_title);
            viewHolder.tv_subTitle = (TextView) convertView.findViewById(R.id.textView_listitem_tab_video_activity_subtitle);
            convertView.setTag(viewHolder);
		} 
		else {
			// A reused row still carries the colors, icon and padding of its last bind until the
			// branches below overwrite them.
			viewHolder = (ViewHolder) convertView.getTag();
			// Undo the GONE states a previous bind may have set (organization, SWH, level-0
			// non-channel and leaf rows). Fresh rows rely on the layout defaults.
			viewHolder.tv_subTitle.setVisibility(View.VISIBLE);
			viewHolder.iv_arrow.setVisibility(View.VISIBLE);
		}
		// A position past the list end returns the row without binding, so a reused row then shows
		// whatever its last bind left.
		if (position < treeElementList.size()) {
			EvmevexTreeElement element = treeElementList.get(position);
	    	EvmevexNodeInfo info = element.getNodeInfo();
	    	int level = element.getLevel();
	    	int online = info.getOnline();
	    	boolean isExpanded = element.isExpanded();
	    	boolean mhasChild = element.isMhasChild();
	    	int type = info.getType();
	    	
	    	// The tag holds the position, but the online-channel branches below replace it with
	    	// the image path before loading.
	    	viewHolder.iv_thumbnail.setTag(Integer.valueOf(position));
	    	// The left indent grows by 50 px per level, so level 0 gets 0 and level 1 gets 50. The
	    	// right padding is always forced to 0.
	    	viewHolder.layout_thumbnail.setPadding(level * 50, viewHolder.layout_thumbnail.getPaddingTop(), 0, viewHolder.layout_thumbnail.getPaddingBottom());
	    	if (isExpanded) {
	    		viewHolder.iv_arrow.setImageResource(R.drawable.evmevex_icon_listview_arrow_down);
	    	}
	    	else {
	    		viewHolder.iv_arrow.setImageResource(R.drawable.evmevex_icon_listview_arrow_right);
	    	}
	    	
	    	// type 4: organization node, type 3: channel node
	    	if (type == 4) {
	    		viewHolder.iv_thumbnail.setImageResource(R.drawable.evmevex_organize);
	    		viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
	    		viewHolder.tv_subTitle.setVisibility(View.GONE);
			}
	    	else if ("SWH".equals(info.getDeviceType())) {
				// SWH is tested only after type 4, so an organization node with device type SWH
				// still gets the organization icon.
				viewHolder.iv_thumbnail.setImageResource(R.drawable.evmevex_mindbox);
				viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
				viewHolder.tv_subTitle.setVisibility(View.GONE);
			}
	    	else if (level == 0) {
	    		// These colors are set for every level-0 row; the type-3 branch then sets the same
	    		// colors again along with its subtitle text.
	    		if (online == 1) {
	    			viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
		    		viewHolder.tv_subTitle.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
			    }
			    else {
			    	viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_gray_common_tab_text));
				    viewHolder.tv_subTitle.setTextColor(activity.getResources().getColor(R.color.evmevex_gray_common_tab_text));
			    }
	    		// A level-0 channel is shown like a level-1 channel: a loaded capture when online,
	    		// the offline icon otherwise.
	    		if (type == 3) {
	    			
	    			if (1 == online) {
	    			    String imgUrl = info.getBitmapPath(); 
	    			    viewHolder.iv_thumbnail.setTag(imgUrl);
	    			    loadDeviceCapture(viewHolder.iv_thumbnail,imgUrl, Long.valueOf(info.getDeviceID()),info);
	    			    viewHolder.tv_subTitle.setText("在线");
	    			    viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
	    		    	viewHolder.tv_subTitle.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
	    		    	
		    		}
				    else {
				        viewHolder.iv_thumbnail.setImageResource(R.drawable.evmevex_device_offline);
				    	viewHolder.tv_subTitle.setText("离线");
				    	viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_gray_common_tab_text));
			    	    viewHolder.tv_subTitle.setTextColor(activity.getResources().getColor(R.color.evmevex_gray_common_tab_text));
				    }
	    			
				}
		        else {
		        	// Other level-0 nodes show no subtitle, only the box icon chosen by the online
		        	// flag.
		        	viewHolder.tv_subTitle.setVisibility(View.GONE);
		        	if (online == 1) {
			        	viewHolder.iv_thumbnail.setImageResource(R.drawable.evmevex_mindbox_online);
			        }
			        else {
			        	viewHolder.iv_thumbnail.setImageResource(R.drawable.evmevex_mindbox_offline);
			        }
				}
			}
	    	else if (level == 1) {
	    		
			    // Level 1 takes this path for any node type except 4 or SWH. Levels other than 0
			    // and 1 get only padding, arrow and title, so a reused row keeps its icon and
			    // colors from the previous bind.
			    String imgUrl = info.getBitmapPath(); 
				
			    if (online == 1) {
				    viewHolder.iv_thumbnail.setTag(imgUrl);
				    loadDeviceCapture(viewHolder.iv_thumbnail,imgUrl, Long.valueOf(info.getDeviceID()),info);
				    viewHolder.tv_subTitle.setText("在线");
				    viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
			    	viewHolder.tv_subTitle.setTextColor(activity.getResources().getColor(R.color.evmevex_black));
			    }
			    else {
			    	viewHolder.iv_thumbnail.setImageResource(R.drawable.evmevex_device_offline);
			    	viewHolder.tv_subTitle.setText("离线");
			    	viewHolder.tv_title.setTextColor(activity.getResources().getColor(R.color.evmevex_gray_common_tab_text));
			    	viewHolder.tv_subTitle.setTextColor(activity.getResources().getColor(R.color.evmevex_gray_common_tab_text));
			    }
	    	}
	    	viewHolder.tv_title.setText(info.getName());
	    	// Leaves hide the arrow. The reuse branch above makes it visible again before the next
	    	// bind.
	    	if (!mhasChild) {
	    		viewHolder.iv_arrow.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * The capture request is sent before loadImage runs. When it finishes, the refreshed bind
	 * reaches here with the flag already false, so only the image is reloaded and no second
	 * request is made.
	 */
	private void loadDeviceCapture(ImageView iv_thumnbnail,
			String listviewDevPath, Long deviceID,EvmevexNodeInfo info) {
		try {
			if(info.isReflesh()){
				downloadDeviceCaptureToSdCard(listviewDevPath, deviceID);
				info.setReflesh(false);
			}
			Bitmap bitmap = imageLoader.loadImage(iv_thumnbnail,listviewDevPath);
			if (bitmap != null) {
				// Both the loaded capture and the fallback icon are scaled to 160x90, whatever
				// their source size.
				bitmap=Bitmap.createScaledBitmap(bitmap, 160, 90, true);
				iv_thumnbnail.setImageBitmap(bitmap);
			}
			else {
				Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.evmevex_icon_listview_channel_tab_video_activity);
				defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, 160, 90, true);
				iv_thumnbnail.setImageBitmap(defaultBitmap);
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void downloadDeviceCaptureToSdCard(String listviewDevPath,
			Long deviceID) {
		// Without a session no request is made, but the caller still clears the node's reflesh
		// flag.
		if (EvmevexMindeyeApplication.getApplication()
				.getSession() != null) {
			EvmevexMindeyeApplication.getApplication()
					.getSession()
					.GetDeviceCapture(deviceID, listviewDevPath,
							new QYSession.OnGetDeviceCapture() {

								@Override
								public void on(int result) {
									// A negative result is treated as failure and leaves the list
									// as it is; zero or more triggers a rebind.
									if (result >= 0) {
										System.out.println("========listviewDevPath:"
												+ listviewDevPath
												+ ";=======deviceIDS:"
												+ String.valueOf(deviceID));
                                        notifyDataSetChanged();
									}
								}
							});
		}
	}
}
