/*
 * Builds a horizontal row of icon buttons from drawable ids and turns each icon click into a
 * message sent to a Handler. getSlideMenuLinerLayout wraps each icon in a padded LinearLayout,
 * records the icon in menuList, bumps a counter on the util object and gives the icon the next id
 * from this instance's counter. The click listener maps those ids to message codes, and clicks
 * send nothing when the handler is null.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.utils.EvmevexVideoCtrlSlideMenuUtil;

import java.util.ArrayList;

public class VideoCtrlSlideMenuLayout {

    private Activity activity;

    private ArrayList<ImageView> menuList = null;
    private EvmevexVideoCtrlSlideMenuUtil menuUtil = null;

    private Handler mHandler;

    /**
     * Never reset, so a second call to getSlideMenuLinerLayout keeps numbering from where the
     * first stopped, and ids past 263 match no click case.
     */
    private int viewID = 0x100;
    
    public VideoCtrlSlideMenuLayout(Activity activity ,Handler handler) {
	this.activity = activity;
	this.mHandler = handler;

	menuList = new ArrayList<ImageView>();
	menuUtil = new EvmevexVideoCtrlSlideMenuUtil();
    }

    public ArrayList<ImageView> getMenuList() {
	return menuList;
    }

    /**
     * The list given here receives the icons of later builds; a null list makes the next build
     * throw when it adds an icon.
     */
    public void setMenuList(ArrayList<ImageView> menuList) {
	this.menuList = menuList;
    }

    /**
     * One item per drawable id. Each item is added with the shared wrap-content, weight-1 params,
     * which replace the layoutWidth / 5 by 30 px params set on it first. The array order decides
     * which message code each icon sends.
     */
    public View getSlideMenuLinerLayout(int[] menuTextViews, int layoutWidth) {
	LinearLayout menuLinerLayout = new LinearLayout(activity);
	menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
	LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
	for (int i = 0; i < menuTextViews.length; i++) {
	    LinearLayout linearLayout = new LinearLayout(activity);
	    // The wrapper is tagged with the drawable id it shows.
	    linearLayout.setTag(menuTextViews[i]);
	    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
		    layoutWidth / 5, 30));
	    linearLayout.setPadding(45, 30, 45, 0);
	    linearLayout.setGravity(Gravity.CENTER);

	    ImageView ivMenu = new ImageView(activity);
	    ivMenu.setImageResource(menuTextViews[i]);
	    ivMenu.setId(viewID++);
	    ivMenu.setOnClickListener(SlideMenuOnClickListener);

	    linearLayout.addView(ivMenu);
	    // The util object's counter goes up once per icon built.
	    menuUtil.count++;
	    menuLinerLayout.addView(linearLayout, menuLinerLayoutParames);

	    menuList.add(ivMenu);
	}
	return menuLinerLayout;
    }

    // menu items get consecutive ids starting at 0x100 in the order they were added
    View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    // In adding order: first icon (256) sends quality, 257 the yuntai code, 258 talk, 259
	    // defense, 260 playback, 261 the literal 4114, 262 flip and 263 sound.
	    switch (v.getId()) {
	    case 259:
		System.out.println("!!!!!!!==布防被点击");
		if(mHandler!=null){
		// obtainMessage takes a pooled message already targeted at mHandler, and sendMessage
		// queues it for the handler's thread.
		Message msgDefense=mHandler.obtainMessage();
		msgDefense.what=VideoConstant.CODE_SET_DEFENSE_STATE;
		mHandler.sendMessage(msgDefense);
		}
		break;
	    case 257:
		System.out.println("!!!!!!!==云台被点击");
		if(mHandler!=null){
			Message msgPtz=mHandler.obtainMessage();
			msgPtz.what=VideoConstant.CODE_SHOW_YUNTAI;
			mHandler.sendMessage(msgPtz);
			}
		break;
	    case 258:
		System.out.println("!!!!!!!==对讲被点击");
		if(mHandler!=null){
			Message msgTalk=mHandler.obtainMessage();
			msgTalk.what=VideoConstant.CODE_TALK;
			mHandler.sendMessage(msgTalk);
			}
		break;
	    case 256:
		System.out.println("!!!!!!!==画质被点击");
		if(mHandler!=null){
			Message msgQuality=mHandler.obtainMessage();
			msgQuality.what=VideoConstant.CODE_SHOW_QUALITY;
			mHandler.sendMessage(msgQuality);
			}
		break;
	    case 260:
			System.out.println("!!!!!!!==回放被点击");
			if(mHandler!=null){
				Message msgPlayback=mHandler.obtainMessage();
				msgPlayback.what=VideoConstant.CODE_PLAYBACK;
				mHandler.sendMessage(msgPlayback);
				}
			break;
		case 261:
			System.out.println("!!!!!!!==截图被点击");
			if(mHandler!=null){
				Message msgShot=mHandler.obtainMessage();
				// This case sends a literal rather than a VideoConstant field, so it must match
				// whatever value the handler checks.
				msgShot.what=4114;
				mHandler.sendMessage(msgShot);
				}
			break;
		case 262:
			System.out.println("!!!!!!!==翻转被点击");
			if(mHandler!=null){
				Message msgFlip=mHandler.obtainMessage();
				msgFlip.what=VideoConstant.CODE_SHOW_FLIP;
				mHandler.sendMessage(msgFlip);
				}
			break;
		case 263:
			System.out.println("!!!!!!!==声音被点击");
			if(mHandler!=null){
				Message msgSound=mHandler.obtainMessage();
				msgSound.what=VideoConstant.CODE_SOUND_CHANGE;
				mHandler.sendMessage(msgSound);
				}
			break;

	    // Ids outside 256–263 send nothing.
	    default:
		break;
	    }
	}
    };

}
