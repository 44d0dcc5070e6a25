/*
 * Lists playback recordings as rows showing a thumbnail, start time and duration, and reuses rows
 * through a ViewHolder kept in the view tag. getView loads each thumbnail from the recording's map
 * path with EvmevexBitmapUtil during the bind and uses the channel icon when that returns null.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.utils.EvmevexBitmapUtil;
import com.evmevex.mindeye.android.view.EvmevexPlayBackInfo;

import java.util.List;

public class EvmevexPlayBackAdapter extends BaseAdapter{

	private List<EvmevexPlayBackInfo> mPlayBackInfoList;
	private Context context;
	/**
	 * Holds only the bitmap from the most recent getView call; each bind replaces it.
	 */
	private Bitmap bitmap;
	

	static class ViewHodler{

		ImageView thumbnailImageView1;
		
		TextView startTimeIv1;
		
		TextView durationTimeLv1;
	}
	
	/**
	 * The context must be an Activity, since getView casts it to obtain the layout inflater.
	 */
	public EvmevexPlayBackAdapter(Context context,List<EvmevexPlayBackInfo> mPlayBackInfoList){
		this.context = context;
		this.mPlayBackInfoList = mPlayBackInfoList;
	}
	
	@Override
	public int getCount() {
		return mPlayBackInfoList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mPlayBackInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHodler();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.evmevex_listitem_look_back, null);
			
			viewHolder.thumbnailImageView1 = (ImageView) convertView.findViewById(R.id.playBack_iv1);
			
			viewHolder.startTimeIv1 = (TextView) convertView.findViewById(R.id.playBack_startTime1_tv);
			
			viewHolder.durationTimeLv1 = (TextView) convertView.findViewById(R.id.playBack_durationTime1_tv);
			
            convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHodler) convertView.getTag();
		}
		
		EvmevexPlayBackInfo mPlayBackInfo1 = mPlayBackInfoList.get(position);
		
		bitmap = EvmevexBitmapUtil.getBitmaps(mPlayBackInfo1.getMapPath());
		// The fallback icon is set whenever loading returns null, so a reused row never keeps the
		// previous recording's thumbnail.
		if (bitmap != null) {
			viewHolder.thumbnailImageView1.setImageBitmap(bitmap);
		}else {
			viewHolder.thumbnailImageView1.setImageResource(R.drawable.evmevex_icon_listview_channel_tab_video_activity);
		}
		
		viewHolder.startTimeIv1.setText(mPlayBackInfo1.getStartTime());
		viewHolder.durationTimeLv1.setText(mPlayBackInfo1.getDurationTime());
		return convertView;
	}
}
