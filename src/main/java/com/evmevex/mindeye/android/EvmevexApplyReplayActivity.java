/*
 * Activity that plays back one device's recorded video. It reads the device id from the intent,
 * opens a replay handle (qyApplyWatch) through the application session, lists the chosen day's
 * recorded segments in a grid, and plays a tapped segment on a SurfaceView with a seek bar. UI and
 * SDK work is routed as messages to four Handlers: gridViewHandler, replayHandler, wheelHandler
 * and query24HourIndexHandler. replayHandler's what codes drive playback, the spinner (14 hides
 * it, 15 shows it) and toasts (16). The handle, the segment list, clickPosition and
 * currentPlayTime are shared by all of them. A calendar date click queries the day's segments, and
 * a grid click plays one of them.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmevex.audio.AudioPlay;
import com.evmevex.mindeye.android.adapter.EvmevexPlayBackAdapter;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.calendar.widget.CalendarViewPagerLisenter;
import com.evmevex.mindeye.android.custom.view.calendar.widget.CustomViewPagerAdapter;
import com.evmevex.mindeye.android.custom.view.calendar.widget.EvmevexCalendarView;
import com.evmevex.mindeye.android.custom.view.calendar.widget.util.CalendarViewBuilder;
import com.evmevex.mindeye.android.custom.view.calendar.widget.util.CustomDate;
import com.evmevex.mindeye.android.utils.EvmevexAppContextTool;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexTimeUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.view.EvmevexPlayBackInfo;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYRecordStatus;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;
import com.evmevex.video.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**申请回放*/
public class EvmevexApplyReplayActivity extends EvmevexBaseActivity implements View.OnClickListener,EvmevexCalendarView.CallBack,SeekBar.OnSeekBarChangeListener
{
	/**
	 * Public and mutable, but ALBUM_PATH and Second_PATH are built from these once, at class
	 * initialization, so later changes to these strings do not move either folder.
	 */
	public static String FirstFolder = "mindeye";
	public static String SecondFolder = "thumbnail";
	/**
	 * Root folder under external storage; onCreate creates it together with the thumbnail
	 * subfolder.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + File.separator+FirstFolder + File.separator;
	/**
	 * Every segment of a device gets the same thumbnail path: this folder plus deviceID plus
	 * ".png".
	 */
	public static final String Second_PATH = ALBUM_PATH+SecondFolder+File.separator;

	private StringBuffer today;
	/**
	 * Replay handle. It is null until a CreateRePlayHandle callback assigns it, and that callback
	 * assigns it even when ret is negative. onPause, clickDate and gridViewHandler message 2
	 * release it and set it back to null.
	 */
	private QYView qyApplyWatch=null;
	
	/** 当前activity的上下文 */
	private Context context;
	
	/**
	 * The toast shown last. Message 16 hides it before showing a new one, so only one toast is on
	 * screen at a time.
	 */
	private EvmevexCToast mCToast;
	
	/**
	 * Feed the letterbox calculation in replayHandler message 9. A zero videoHeight there would
	 * divide by zero.
	 */
	private int videoWidth;
	private int videoHeight;
	private ProgressBar progress_EvmevexApplyReplayActivity_progress;
	//回放GridView
	private GridView mGistView;
	private EvmevexPlayBackAdapter mPlayBackAdapter;
	/**
	 * Black frame that drawCallBack paints on the surface. onStop recycles it and sets it to null,
	 * and after that drawCallBack decodes a fresh copy on each call.
	 */
	private Bitmap videoBmpBackGround;
	
    /**
     * initDate fills yearDatas and dayDatas; dayDatas holds the days of the month taken from
     * initEndDateTime.
     */
    private String[] yearDatas;
    private String[] monthDatas = new String[]{"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
    private String[] dayDatas;

	private String mCurrentYearName;
	private String mCurrentMonthName;
	private String mCurrentDayName;

	/**
	 * Formatted length of the clicked segment. onItemClick splits it on ':' into hours, minutes
	 * and seconds.
	 */
	private String durationTime2;
	private ImageView imageView_play_left;
	private ImageView imageView_play_right;
	private ImageView centerImageView;
	private LinearLayout linearLayout_center_title;
	private ImageView play_or_pause_imageView;
	private ImageView pause_imageView;
	
	//第三行控件
	private LinearLayout date_select_LinearLayout;//calendar
	private TextView playBack_startTime_TextView;
	private TextView playBack_longTime_TextView;
	/**
	 * Seek bar position, in seconds from the segment start, carried by the last replayHandler
	 * message 6.
	 */
	private int time=0;
	/**
	 * Index into mPlayBackInfoList of the tapped segment. Messages 6, 7 and 100 and their
	 * callbacks read it when they run, so the list must still hold that index at that time.
	 */
	private int clickPosition;
	//video
	private SurfaceView surfaceView;
	/**
	 * Each Handler is created with the no-argument constructor during onCreate, so it runs on the
	 * UI thread. SDK callbacks post to these Handlers instead of touching views.
	 */
	private Handler gridViewHandler;
	private Handler replayHandler;
	//进度条
	private SeekBar playBack_seekBar;
	private TextView titleTextView;
	/**
	 * Set by the pause, play and seek callbacks to record whether playback is paused.
	 */
	private boolean isPause = false;
	//总大小
	private int durationTime_s;
	//当前播放时间
	private long currentPlayTime;
	/**
	 * True after a drag. Message 4 then leaves the seek bar setup alone, and onItemClick resets it
	 * to false.
	 */
	private boolean isPull;
	private Handler wheelHandler;
	private Handler query24HourIndexHandler;
	/**
	 * Set to true when creating or connecting the handle fails with anything other than -12; the
	 * next date click then rebuilds the handle instead of querying the old one.
	 */
	private boolean reConnectRoom;
	
	
	/**
	 * Created once in initGridViewData and shared with the adapter. It is always cleared and
	 * refilled in place, never replaced, so notifyDataSetChanged stays in step with what the grid
	 * shows.
	 */
	private List<EvmevexPlayBackInfo> mPlayBackInfoList;
	
	
	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;

	//日历
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	/**
	 * Maps segment start to segment end, both seconds as strings. A HashMap loses the order, and
	 * two buckets with the same start collapse into one, the later end winning.
	 */
	private Map<String,String> timeMap;
	/**
	 * Reused for each item built in message 2; it ends up holding the last item added.
	 */
	private EvmevexPlayBackInfo playBackInfos;
	/**
	 * Today's date from str2Date2, split on '-' into year, month and day by initdata and initDate.
	 */
	private String initEndDateTime;

	/**
	 * Static, so it is shared by every instance. onResume resets it to a new CustomDate, and
	 * clickDate overwrites it.
	 */
	public static CustomDate mClickDate = null;
	private EvmevexCalendarView[] views;
	private ViewPager viewPager;
	private TextView showMonthView;
	private TextView showYearView;
	
	/**
	 * Comes from the "deviceId" extra and stays null without extras. Handle creation parses it
	 * with Long.valueOf, and applyDayIndex does nothing while it is null.
	 */
	private String deviceID;
	/**
	 * applyDayIndex replaces the list, and each successful month query appends one result to it.
	 */
	private ArrayList<QYDaysIndex> qyDaysIndexList = new ArrayList<QYDaysIndex>();
	/**
	 * Date passed to GetStoreFileIndex. initdata seeds it with today, and each clickDate
	 * overwrites it.
	 */
	private QYDaysIndex.Day day = new QYDaysIndex.Day();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters. initdata comes first because initView passes deviceID to the calendar
		// builder. event wires listeners onto views found in initView. initHandler must run before
		// handlerEvent posts to those handlers.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_playback);
		// 不显示标题栏
		this.setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
		context = this;
		// Creates the album folder and the thumbnail folder that segment thumbnails point into.
		EvmevexFileUtil.creatFiles(context,ALBUM_PATH,Second_PATH);
		initdata();
		initView();
		event();
		initHandler();
		handlerEvent();
		
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground starts with a fresh clicked date.
		mClickDate = new CustomDate();
	}
	
	private void initdata(){
		// Parsing below needs at least three '-' separated integers, read as year, month and day.
		initEndDateTime = EvmevexTimeUtils.str2Date2();
		if(getIntent().getExtras()!=null)
		{
			deviceID = getIntent().getExtras().getString("deviceId");
		}
		String[] strs = initEndDateTime.split("-");
		day.setYear(Integer.valueOf(strs[0]));
		day.setMonth(Integer.valueOf(strs[1]));
		day.setDay(Integer.valueOf(strs[2]));
	}

	@Override
	public void initView()
	{
		super.initView();
		// Decoded once here and reused by drawCallBack until onStop recycles it.
		videoBmpBackGround = BitmapFactory.decodeResource(
				getResources(), R.drawable.black_bg);
		progress_EvmevexApplyReplayActivity_progress = (ProgressBar)findViewById(R.id.progress_EvmevexApplyReplayActivity_progress);
		// The spinner stays up until some path posts replayHandler message 14.
		progress_EvmevexApplyReplayActivity_progress.setVisibility(View.VISIBLE);
		mGistView = (GridView) findViewById(R.id.playBack_listview);
		titleTextView = (TextView) findViewById(R.id.textView_common_titlebar_title);
		
		centerImageView = (ImageView) findViewById(R.id.imageView_common_titlebar_center);
		linearLayout_center_title = (LinearLayout) findViewById(R.id.linearLayout_center_title);
		ImageView rightImageView = (ImageView)findViewById(R.id.imageView_common_titlebar_right);
		rightImageView.setVisibility(View.GONE);
		
		play_or_pause_imageView = (ImageView) findViewById(R.id.play_or_pause_imageView);
		pause_imageView = (ImageView) findViewById(R.id.pause_imageView);
		//日历
		date_select_LinearLayout = (LinearLayout) findViewById(R.id.linear_calendar);
		//第三行控件
		playBack_seekBar = (SeekBar) findViewById(R.id.playBack_seekBar);
		// Kept disabled until message 4 enables it when a segment starts, and disabled again on
		// each date click.
		playBack_seekBar.setEnabled(false);
		// While a finger is down, seekFlag is false, so message 7 stops overwriting progress under
		// the drag. Returning false lets the SeekBar still handle the touch.
		playBack_seekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					seekFlag = false;
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					seekFlag = true;
				}
				return false;
			}
		});
		
		playBack_startTime_TextView = (TextView) findViewById(R.id.playBack_startTime_TextView);
		playBack_longTime_TextView = (TextView) findViewById(R.id.playBack_longTime_TextView);
		//第四行控件
		surfaceView = (SurfaceView) findViewById(R.id.playBack_SurfaceView);
		//月份切换
		viewPager = (ViewPager) findViewById(R.id.viewpager);
        showMonthView = (TextView) findViewById(R.id.show_month_view);
        showYearView = (TextView) findViewById(R.id.show_year_view);
        // Builds three calendar pages with this activity as the CallBack, so clickDate and
        // changeDate arrive here.
        views = builder.createMassCalendarViews(this,3, EvmevexApplyReplayActivity.this,deviceID);
        imageView_play_left = (ImageView) findViewById(R.id.imageView_play_left);
        imageView_play_right = (ImageView) findViewById(R.id.imageView_play_right);
        setViewPager();
		
	}
    /**
     * 设置月份
     */
    private void setViewPager(){
        CustomViewPagerAdapter<EvmevexCalendarView> viewPagerAdapter = new CustomViewPagerAdapter<EvmevexCalendarView>(views);
        viewPager.setAdapter(viewPagerAdapter);
        // Starts the pager at position 498; the left and right arrows in onClick move one position
        // either way from there.
        viewPager.setCurrentItem(498);
        viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
    }
	@Override
	public void event()
	{
		super.event();
		
		// Shows today's date until clickDate replaces it with the picked month and day.
		titleTextView.setText(EvmevexTimeUtils.str2Date());
		linearLayout_center_title.setOnClickListener(this);
		
		pause_imageView.setOnClickListener(this);
		play_or_pause_imageView.setOnClickListener(this);
		centerImageView.setVisibility(View.VISIBLE);
		playBack_seekBar.setOnSeekBarChangeListener(this);
		imageView_play_left.setOnClickListener(this);
		imageView_play_right.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler()
	{
		// 回放正在查询数据Handler
		gridViewHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// What code 1 queries this month's day index and then builds the grid list. Code 2
				// rebuilds the handle. Code 3 shows the pause button after a successful seek.
				switch (msg.what)
				{
				case 1:
					//查询当月的回放索引
					String currentDate = EvmevexTimeUtils.strToDateShort4(System.currentTimeMillis());
					EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_回放的年月===:", "年:"+Integer.valueOf(currentDate.split("-")[0])+";月:"+Integer.valueOf(currentDate.split("-")[1]),EvmevexLogManager.INFO);
					// The month query is asynchronous, so initGridViewData runs right away and the
					// list exists before any segment message can reach replayHandler.
					applyDayIndex(Integer.valueOf(currentDate.split("-")[0]),Integer.valueOf(currentDate.split("-")[1]));
					initGridViewData();
					break;
				
				case 2://重新创建回放房间
					// Release comes before createReplayRoom so that only one handle is open at a
					// time. Without a session, nothing is done.
					if(EvmevexMindeyeApplication.getApplication().getSession() != null)
					{
						if (qyApplyWatch != null)
						{
							qyApplyWatch.Relase();
							qyApplyWatch = null;
						}
						createReplayRoom();
					}
					break;
				case 3:// 开始/暂停播放回放
					if (pause_imageView != null)
						pause_imageView.setVisibility(View.VISIBLE);
					if (play_or_pause_imageView != null)
						play_or_pause_imageView.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}

		};

		// 回放播放handler
		replayHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// What codes: 0–2 fill the list, 3 and 14 hide the spinner and 15 shows it, 4
				// marks the segment as started, 5 pauses, 6 seeks, 7 updates progress, 8 resumes,
				// 9 letterboxes, 10 and 11 report failures, 12 and 13 swap the buttons, 16 shows a
				// toast and 100 starts the tapped segment.
				switch (msg.what)
				{
				case 0:// 清空数据
					if (mPlayBackInfoList.size() > 0)
					{
						mPlayBackInfoList.clear();
					}
					break;
				case 1:// 当天没有回放记录

					// No segments for the day: the list was already cleared by clickDate, so the
					// adapter refresh empties the grid. Play and pause stay blocked until a
					// segment is tapped.
					sendReplayHandler(14);
					
					if (mPlayBackAdapter != null)
						mPlayBackAdapter.notifyDataSetChanged();
					canClickPlay = false;
					toastInfo("未获取到该日的回放数据");
					if(surfaceView!=null){
						surfaceView.setBackgroundColor(Color.BLACK);
					}
					break;
					
				case 2:// 生成回放片段列表

					//清空集合
					if (mPlayBackInfoList.size() > 0)
					{
						mPlayBackInfoList.clear();
					}
					
					// Builds one grid item per bucket. The key is the start in seconds and the
					// value is the end. Example: start 1000 and end 1600 give 600 s, which is
					// 600000 ms.
					if (timeMap != null)
					{
						for (String key:timeMap.keySet())
						{
							playBackInfos = new EvmevexPlayBackInfo();
							EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放片段时间===:", key,EvmevexLogManager.VERBOSE);
							playBackInfos.setLongStartTime(key);
							// The hour is read from characters 11–13 of the formatted time, which
							// assumes a "yyyy-MM-dd HH:mm" layout. Hours from 12 on get 下午.
							if (Integer.valueOf(EvmevexTimeUtils.getStrTime(key).substring(11, 13)) >= 12)
							{
								playBackInfos.setStartTime("下午"+ EvmevexTimeUtils.getStrTime(key).substring(11, 16));
							}
							else
							{
								playBackInfos.setStartTime("上午"+ EvmevexTimeUtils.getStrTime(key).substring(11, 16));
							}
							
							// longTime2str turns the millisecond length into the text that
							// onItemClick later splits on ':'.
							playBackInfos.setDurationTime(EvmevexTimeUtils.longTime2str((Long.valueOf(timeMap.get(key))-Long.valueOf(key)) * 1000));
							playBackInfos.setDuration((int) ((Long.valueOf(timeMap.get(key))-Long.valueOf(key)) * 1000));
							if(EvmevexUtils.hasSDcard())
							{
								// The thumbnail path is set only when an SD card is present, and
								// otherwise left unset.
								playBackInfos.setMapPath(Second_PATH+deviceID+".png");
							}
							mPlayBackInfoList.add(playBackInfos);
						}
						// HashMap iteration has no order, so the list is sorted by start time
						// before the grid is refreshed.
						sortList(mPlayBackInfoList);
						mPlayBackAdapter.notifyDataSetChanged();
						
						// The spinner is hidden only when timeMap is non-null; otherwise this
						// message leaves the spinner as it is.
						sendReplayHandler(14);
					
					}
					
					
					break;
				case 3://隐藏进度
					
					sendReplayHandler(14);
					
					break;
				case 4:// 片段开始播放
					
					// The segment has started: hide the spinner and show the pause button.
					sendReplayHandler(14);
								
					if (play_or_pause_imageView != null){
						play_or_pause_imageView.setVisibility(View.GONE);
					}
					if (pause_imageView != null){
						pause_imageView.setVisibility(View.VISIBLE);
					}
					//未拖拽时初始化进度条
					if(!isPull)
					{
						isClose=false;
						playBack_longTime_TextView.setText(durationTime2);
						playBack_seekBar.setEnabled(true);
						playBack_seekBar.setMax(durationTime_s);
					}
					
					break;
				case 5://暂停
					
					// In this class, CtrlReplayTime's second argument is 0 where playback is
					// paused or stopped and 1 where it plays. The position here is milliseconds
					// divided down to seconds.
					mTempTime = currentPlayTime;
					if (qyApplyWatch != null)
					{
						qyApplyWatch.CtrlReplayTime(currentPlayTime/1000, 0,new QYView.OnCtrlReplayTime() {
							
							@Override
							public void on(int ret) {
								EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击暂停_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
								if (ret >= 0)
								{
									isPause = true;
									sendReplayHandler(13);
								}
								else
								{
									toastInfo("暂停播放失败");
								}
							}
						});
					}
					break;
				case 6:// 拖拽播放
					System.out.println("===进度条:");
					if (pause_imageView != null){
						pause_imageView.setVisibility(View.VISIBLE);
					}
					if (play_or_pause_imageView != null){
						play_or_pause_imageView.setVisibility(View.GONE);
					}
					
					// msg.obj is the boxed Integer progress. Example: a segment start of 1000 s
					// and a drag to 30 give 1030000 ms, sent as 1030 s.
					isPull = true;
					time = (int) msg.obj;
					playBack_seekBar.setProgress(time);
					currentPlayTime = Long.valueOf(mPlayBackInfoList.get(clickPosition).getLongStartTime())*1000+time*1000;//片段开始时间+拖拽时间
					// Without a handle, message 8 creates one and seeks to mStartTime plus
					// seekBarTime, which onProgressChanged has set to this same drag position.
					if (qyApplyWatch == null)
					{
						sendReplayHandler(8);
						break;
					}
					isPause = false;
					qyApplyWatch.CtrlReplayTime(currentPlayTime/1000, 1, new QYView.OnCtrlReplayTime() {
						@Override
						public void on(int ret) {
							if (ret >= 0)
							{
								Message msg = gridViewHandler.obtainMessage();
								msg.what = 3;
								gridViewHandler.sendMessage(msg);
							}
							EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击播放_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
						}
					});
					break;
				case 7:// 调用回放回调
					
					// Skipped while the user holds the seek bar (seekFlag false) and when the list
					// is empty.
					if (seekFlag && mPlayBackInfoList.size()>0)
					{
						try {
							// Seconds into the segment. Example: currentPlayTime 1045000 with a
							// start of 1000 gives (1045000 − 1000000) / 1000 = 45. Parsing the
							// start string can throw NumberFormatException, which is caught.
							showTime = (int) ((currentPlayTime-Long.valueOf(mPlayBackInfoList.get(clickPosition).getLongStartTime())*1000)/1000);	
							playBack_seekBar.setProgress(showTime);
							playBack_startTime_TextView.setText(EvmevexTimeUtils.longTime2str(showTime * 1000));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						
					}
					
					
					break;
				case 8://暂停之后的开始播放
					
					// Resume position in seconds: the start of the segment that began last plus
					// the current seek bar progress. Example: 1000 + 45 = 1045.
					mTempTime = mStartTime+seekBarTime;
					if(EvmevexMindeyeApplication.getApplication().getSession()!=null)
					{
						if (qyApplyWatch != null)
						{
							qyApplyWatch.CtrlReplayTime(mTempTime, 1, new QYView.OnCtrlReplayTime() {
								@Override
								public void on(int ret) {
									EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击播放_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
									if (ret >= 0)
									{
										isPause = false;
										sendReplayHandler(12);
									}
								}
							});
						}
						else
						{
							// No handle yet: create it, attach the surface before connecting, and
							// after a successful connect seek to mTempTime. Nothing happens while
							// there is no session.
							EvmevexMindeyeApplication.getApplication().getSession().CreateRePlayHandle(Long.valueOf(deviceID), 0, new QYSession.OnCreateView() {
							
								@Override
								public void on(int ret, QYView view) {
									EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_创建回放房间_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
									qyApplyWatch = view;
									if(ret>=0){
										qyApplyWatch.SetCanvas(surfaceView.getHolder());
										view.StartConnect(new QYView.OnStartConnect() {
											
											@Override
											public void on(int ret) {
												EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_连接回放房间_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
												if (ret >= 0)
												{
													reConnectRoom = false;
													qyApplyWatch.CtrlReplayTime(mTempTime, 1, new QYView.OnCtrlReplayTime() {
														@Override
														public void on(int ret) {
															EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击播放_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
															if (ret >= 0)
															{
																isPause = false;
																sendReplayHandler(12);
															}
														}
													});
													// A delegate is installed both right after creation
													// and again after connecting. Both copies store the
													// reported time and post message 7 to move the seek
													// bar.
													qyApplyWatch.SetEventDelegate(new QYViewDelegate() {
														@Override
														public void onVolumeChange(double volume) {}														
														@Override
														public void onVideoSizeChange(int width, int height) {}
														//回放时间的回调
														@Override
														public void onReplayTimeChange(long time) {
															EvmevexLogManager.LogShow("===回放的回调时间WholeallyApplyReplayActivity:", String.valueOf(time),EvmevexLogManager.INFO);
															currentPlayTime = time ;
															sendReplayHandler(7);
														}
														
														@Override
														public void onRecordStatus(QYRecordStatus status) {}
														
														@Override
														public void onDisConnect(QYDisconnectReason reason) {}
													});
												}
												else
												{
													// -12 means another account is using the feature, so
													// only a toast is shown. Any other failure sets
													// reConnectRoom so the next date click rebuilds the
													// handle.
													if (-12==ret)
													{
														sendReplayHandler(14);
														toastInfo("该功能正在被其他账号操作");
													}
													else
													{
														
														reConnectRoom = true;
													}
													
												}
											}
										});
									
										view.SetEventDelegate(new QYViewDelegate() {
											
											@Override
											public void onVolumeChange(double volume) {
											}
											
											@Override
											public void onVideoSizeChange(int width, int height) {
											}
											
											@Override
											public void onReplayTimeChange(long time) {
												EvmevexLogManager.LogShow("===回放的回调时间WholeallyApplyReplayActivity:", String.valueOf(time),EvmevexLogManager.INFO);
												currentPlayTime = time ;
												sendReplayHandler(7);
											}
											
											@Override
											public void onRecordStatus(QYRecordStatus status) {
											}
											
											@Override
											public void onDisConnect(QYDisconnectReason reason) {
											}
										});
									}
								
								}
							});
						}
					}
					
					
					break;
				case 9:
					DisplayMetrics dm = new DisplayMetrics();
		            getWindowManager().getDefaultDisplay().getMetrics(dm);
		            mSurfaceViewWidth = dm.widthPixels;
		            mSurfaceViewHeight = dm.heightPixels;
		            // Letterboxing applies only in landscape. The width is scaled to the screen
		            // height and the rest is split into side margins. Example: a 1920×1080 screen
		            // with 480×360 video gives w = 1440 and margins of 240 each.
		            if (mSurfaceViewWidth > mSurfaceViewHeight)
		            {
		            	//横屏
	            		int w = (mSurfaceViewHeight * videoWidth) / videoHeight;
		            	int margin = (mSurfaceViewWidth - w) / 2;

	                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
	                    lp.setMargins(margin, 0, margin, 0);
	                    surfaceView.setLayoutParams(lp);
	                }
		            break;
		        
		        case 10://观看失败
		        	sendReplayHandler(14);
		        	toastInfo("观看失败");
		        	break;
		        case 11://当天没有数据
		        	
		        	sendReplayHandler(14);
		        	toastInfo("当天无回放数据");
		        	
		        	break;
		        case 12://开始播放
		        	if(pause_imageView!=null){
		        		pause_imageView.setVisibility(View.VISIBLE);
		        	}
		        	if(play_or_pause_imageView!=null){
		        		play_or_pause_imageView.setVisibility(View.GONE);
		        	}
		        	break;
		        case 13://暂停
		        	if(pause_imageView!=null){
		        		pause_imageView.setVisibility(View.GONE);
		        	}
		        	if(play_or_pause_imageView!=null){
		        		play_or_pause_imageView.setVisibility(View.VISIBLE);
		        	}
		        	break;
		        case 14:
		        	// The spinner is hidden by most paths here, including the failure paths.
		        	progress_EvmevexApplyReplayActivity_progress.setVisibility(View.GONE);
		        	break;
		        case 15://开始播放之前
		        	progress_EvmevexApplyReplayActivity_progress.setVisibility(View.VISIBLE);
		        	break;
		        case 16://Toast
			         String msgInfo = (String)msg.obj;
			         if (mCToast != null)
			         {
			        	 mCToast.hide();
			         }
			         // Shows the text for 1500, after hiding any toast still on screen.
			         mCToast = EvmevexCToast.makeText(context, msgInfo, 1500);
			         mCToast.show();
		        	break;
		        
		        case 100:
		        	// Starts the tapped segment from its start time in seconds. With a handle it
		        	// only seeks. Without one it creates and connects a handle first, and nothing
		        	// happens while there is no session.
		        	if(EvmevexMindeyeApplication.getApplication().getSession()!=null)
					{
						if (qyApplyWatch != null)
						{
							//开启回放
							EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity点击片段开始时间===:", mPlayBackInfoList.get(clickPosition).getLongStartTime(),EvmevexLogManager.VERBOSE);
							// The start is passed as seconds unchanged, while seeks built from
							// currentPlayTime divide milliseconds by 1000. On success, mStartTime
							// is recorded for later resumes.
							qyApplyWatch.CtrlReplayTime(Long.valueOf(mPlayBackInfoList.get(clickPosition).getLongStartTime()), 1, new QYView.OnCtrlReplayTime() {
								@Override
								public void on(int ret) {
									EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击播放_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
									if (ret >= 0)
									{
										// clickPosition is read when the callback runs, so a tap
										// made before then changes which segment's start is
										// recorded.
										mStartTime = Long.valueOf(mPlayBackInfoList.get(clickPosition).getLongStartTime());
										sendReplayHandler(4);
									}else{
										sendReplayHandler(10);
									}
								}
							});
						}else{
							EvmevexMindeyeApplication.getApplication().getSession().CreateRePlayHandle(Long.valueOf(deviceID), 0, new QYSession.OnCreateView() {
								@Override
								public void on(int ret, QYView view) {
									EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_创建回放房间_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
									qyApplyWatch = view;
	
									if(ret>=0)
									{
										qyApplyWatch.SetCanvas(surfaceView.getHolder());
										view.StartConnect(new QYView.OnStartConnect() {
											@Override
											public void on(int ret) 
											{
												EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_连接回放房间_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
												if (ret >= 0)
												{
													// The connect succeeded, so the spinner goes away
													// before the seek to the segment start.
													sendReplayHandler(14);
													reConnectRoom = false;
													qyApplyWatch.CtrlReplayTime(Long.valueOf(mPlayBackInfoList.get(clickPosition).getLongStartTime()), 1, new QYView.OnCtrlReplayTime() {
														@Override
														public void on(int ret) {
															EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击播放_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
															if (ret >= 0)
															{
																isPause = false;
																mStartTime = Long.valueOf(mPlayBackInfoList.get(clickPosition).getLongStartTime());
																sendReplayHandler(4);
															}
															else
															{
																sendReplayHandler(10);
															}
														}
													});
													
													qyApplyWatch.SetEventDelegate(new QYViewDelegate() {
														
														@Override
														public void onVolumeChange(double volume) {}
														
														@Override
														public void onVideoSizeChange(int width, int height) {}
														
														@Override
														public void onReplayTimeChange(long time) {
															EvmevexLogManager.LogShow("===回放的回调时间WholeallyApplyReplayActivity:", String.valueOf(time),EvmevexLogManager.INFO);
															currentPlayTime = time ;
															sendReplayHandler(7);
														}
														
														@Override
														public void onRecordStatus(QYRecordStatus status) {}
														
														@Override
														public void onDisConnect(QYDisconnectReason reason) {}
													});
												}
												else
												{
													// This path only sets reConnectRoom, with no toast
													// and without hiding the spinner.
													reConnectRoom = true;
												}
											}
										});
										view.SetEventDelegate(new QYViewDelegate() {
											
											@Override
											public void onVolumeChange(double volume) {}
											
											@Override
											public void onVideoSizeChange(int width, int height) {}
											
											@Override
											public void onReplayTimeChange(long time) {
												EvmevexLogManager.LogShow("===回放的回调时间WholeallyApplyReplayActivity:", String.valueOf(time),EvmevexLogManager.INFO);
												currentPlayTime = time ;
												sendReplayHandler(7);
											}
											
											@Override
											public void onRecordStatus(QYRecordStatus status) {}
											
											@Override
											public void onDisConnect(QYDisconnectReason reason) {}
										});
									}
								}
							});
						}
					}
		        	break;
				default:
					break;
				}
			}

		};

		//日期数据与播放进度重置
		wheelHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 0:
					// Fills the year and day labels for the month of initEndDateTime.
					initDate();
					break;
				case 1://选择日期
					// A new date stops playback at position 0 with mode 0, then zeroes the seek
					// bar and both time labels.
					if(qyApplyWatch!=null){
						
						qyApplyWatch.CtrlReplayTime(0, 0, new QYView.OnCtrlReplayTime() {
							
							@Override
							public void on(int ret) {
								EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity回放点击暂停_ret===:", String.valueOf(ret),EvmevexLogManager.VERBOSE);
								if (ret >= 0)
								{
									isPause = false;
								}
							}
						});
						
					}
					if (playBack_seekBar != null)
						playBack_seekBar.setProgress(0);
					playBack_startTime_TextView.setText(EvmevexTimeUtils.longTime2str(0 * 1000));
					playBack_longTime_TextView.setText(EvmevexTimeUtils.longTime2str(0 * 1000));
					break;
				default:
					break;
				}
			}

		};
		
		query24HourIndexHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 0:
					System.out.println("======replay0002====");
					// Queries the recorded buckets for the date in day. Without a handle it only
					// hides the spinner.
					if(qyApplyWatch!= null)
					{
						qyApplyWatch.GetStoreFileIndex(day, new QYView.OnGetStoreFileIndex() {

							@Override
							public void on(int ret, QYTimeIndex qyTimeIndex) {
								//每段的起始时间和结束时间 返回的是一个数组。
								tbList = qyTimeIndex.getTimes();
								EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_查询24小时_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
								if (ret >= 0)
								{
									timeMap = new HashMap<String, String>();
									// One timeMap entry per bucket. Message 2 builds the grid from
									// them; an empty result or a negative ret goes to message 1.
									if (tbList.size() > 0)
									{
										for (int i = 0; i < tbList.size(); i++)
										{
											timeMap.put(tbList.get(i).getStart()+"", tbList.get(i).getEnd()+"");
										}
										sendReplayHandler(2);
									}
									else
									{
										sendReplayHandler(1);
									}
								}
								else
								{
									sendReplayHandler(1);
								}
							}
						});
					}else{
						sendReplayHandler(14);
					}
					
					
					break;
				default:
					break;
				}
				
			}
			
		};
		
	}
	
	private void createReplayRoom(){
		if(EvmevexMindeyeApplication.getApplication().getSession() != null)
		{
			// Creates a handle for deviceID and stores it even when ret is negative. After a
			// successful connect it queries the selected day, which is how a date click with a new
			// handle gets its segments.
			EvmevexMindeyeApplication.getApplication().getSession().CreateRePlayHandle(Long.valueOf(deviceID), 0, new QYSession.OnCreateView() {
			
				@Override
				public void on(int ret, QYView view) {
					qyApplyWatch = view;
					EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_创建回放房间_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
					//连接回放房间后查询当前日期的视频
					if (ret >= 0) 
					{
						// The canvas is set before connecting so decoded frames land on
						// surfaceView.
						qyApplyWatch.SetCanvas(surfaceView.getHolder());
						view.StartConnect(new QYView.OnStartConnect() {
							@Override
							public void on(int ret) {
								EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_连接回放房间_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
								if (ret >= 0) {
									reConnectRoom = false;
									//查询24小时
									
									Message message = query24HourIndexHandler.obtainMessage();
									message.what = 0;
									query24HourIndexHandler.sendMessage(message);
									
								}
								else
								{
									if (-12==ret)
									{
										sendReplayHandler(14);
										toastInfo("该功能正在被其他账号操作");
									}
									else
									{
										// A failure other than -12 marks the handle for rebuilding
										// on the next date click.
										reConnectRoom = true;
										sendReplayHandler(14);
										toastInfo("连接观看房间失败,无法获取回放数据");
									}
									
								}
							}
						});
						
						view.SetEventDelegate(new QYViewDelegate() {
							
							@Override
							public void onVolumeChange(double volume) {}
							
							@Override
							public void onVideoSizeChange(int width, int height) {}
							
							@Override
							public void onReplayTimeChange(long time) {
								EvmevexLogManager.LogShow("===回放的回调时间WholeallyApplyReplayActivity:", String.valueOf(time),EvmevexLogManager.INFO);
								currentPlayTime = time ;
								sendReplayHandler(7);
							}
							
							@Override
							public void onRecordStatus(QYRecordStatus status) {}
							
							@Override
							public void onDisConnect(QYDisconnectReason reason) {}
							
						});
					}
					else
					{
						// A failed create is also marked for rebuilding.
						reConnectRoom = true;
						sendReplayHandler(14);
						toastInfo("申请进入回放房间失败");
					}
				}
			});
		}
		else
		{
			sendReplayHandler(14);
			toastInfo("申请进入回放房间失败");
		}
		
	}
	
	private void handlerEvent()
	{
		// Both messages go to the same UI looper, so the month query and grid setup run before the
		// date labels are filled, after onCreate returns.
		Message msg = gridViewHandler.obtainMessage();
		msg.what = 1;
		gridViewHandler.sendMessage(msg);
		//初始化日期数据
		Message message = wheelHandler.obtainMessage();
		message.what = 0;
		wheelHandler.sendMessage(message);

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		//退出时候释放底层回放
		if (qyApplyWatch != null)
		{
			// Releasing here means any later date click or segment tap must create a new handle.
			qyApplyWatch.Relase();
			qyApplyWatch = null;
		}
		// Stops the shared AudioPlay player and puts the buttons back in the paused state shown
		// after a date click.
		AudioPlay.getInstance().stop();
		
		if(mCToast != null){
			mCToast.hide();
		}
		
		if(play_or_pause_imageView!=null){
			play_or_pause_imageView.setVisibility(View.VISIBLE);
		}
		if(pause_imageView!=null){
			pause_imageView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		//释放canvas资源
		if(videoBmpBackGround!=null&&!videoBmpBackGround.isRecycled())
		{
			videoBmpBackGround.recycle();
			//回收并且置为null
			System.gc();
			videoBmpBackGround = null;
		}
	}
	

	/** 初始化grideView数据并 计算简短时间展示在界面上 */
	private void initGridViewData()
	{
		// The list and adapter share one ArrayList; the replayHandler messages fill and clear that
		// same object.
		mPlayBackInfoList = new ArrayList<EvmevexPlayBackInfo>();
		mPlayBackAdapter = new EvmevexPlayBackAdapter(context, mPlayBackInfoList);
		mGistView.setAdapter(mPlayBackAdapter);
		//点击回放片段
		mGistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A clear background lets the video show, and canClickPlay lets the play and pause
				// buttons act.
				surfaceView.setBackgroundColor(Color.TRANSPARENT);
				canClickPlay = true;
				clickPosition = position;
				currentPlayTime = 0;
				sendReplayHandler(15);
				isPull = false;
				
				durationTime2 = mPlayBackInfoList.get(clickPosition).getDurationTime();
				String[] strs = durationTime2.split(":");
				// The formatted length must have three ':' parts. Example: "00:10:00" gives 0·3600
				// + 10·60 + 0 = 600 seconds.
				durationTime_s = Integer.valueOf(strs[0]) * 60*60 + Integer.valueOf(strs[1])*60+Integer.valueOf(strs[2]);
				
				// Message 100 seeks to or creates the handle for this segment.
				sendReplayHandler(100);
				
			}
		});

	}
	/**初始化时间**/
	private void initDate() {

		// Reads the year and month from today's date string. getDaysOfMonth gets the length of
		// that month.
		String startYear = initEndDateTime.split("-")[0];
		String startMonth = initEndDateTime.split("-")[1];
		
		yearDatas = EvmevexAppContextTool.getYearDatas();
		dayDatas = EvmevexAppContextTool.getDaysOfMonth(Integer.parseInt(startYear), Integer.parseInt(startMonth));
		
	}

	private void applyDayIndex(int year,int month) {
		// Runs only with a device id and a session; otherwise nothing happens and the spinner
		// stays up.
		if(deviceID!=null)
		{
			qyDaysIndexList = new ArrayList<QYDaysIndex>();
			if (EvmevexMindeyeApplication.getApplication().getSession()!= null)
			{
				EvmevexMindeyeApplication.getApplication().getSession().GetStoreFileListDayIndex(Long.valueOf(deviceID), year, month, 0, new QYSession.OnGetStoreFileListDayIndex() {

					@Override
					public void on(int ret,
							QYDaysIndex qyDayIndexs) {
						EvmevexLogManager.LogShow("===EvmevexApplyReplayActivity_查询天索引_ret===:", String.valueOf(ret),EvmevexLogManager.INFO);
						if (ret >= 0) 
						{
							// Each successful month result is appended, and the message posted to
							// gridViewHandler has no matching case.
							qyDaysIndexList.add(qyDayIndexs);
							Message message = gridViewHandler.obtainMessage();
							message.what = 2;
							gridViewHandler.sendMessage(message);
						}
						else
						{
							// On failure the spinner is hidden, a toast is shown and the play and
							// pause buttons are blocked.
							sendReplayHandler(14);
							toastInfo("该设备未查询到回放数据");
							canClickPlay = false;
						}
					}
				});
			}
		}
	}
	/**
	 * seekFlag is false only while a finger is on the seek bar. seekBarTime and showTime are in
	 * seconds, and mStartTime holds the segment start in seconds. canClickPlay gates play and
	 * pause, and mTempTime holds the last seek target.
	 */
	private boolean seekFlag = true;
	private long seekBarTime;
	private int showTime;
	private long mStartTime;
	private boolean canClickPlay=false;
	private long mTempTime;

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		
		// Recorded whether or not the user moved it, so progress set by message 7 also updates the
		// resume position used by message 8.
		seekBarTime = progress;
	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

		// Only the release of the drag seeks, using the final progress in seconds.
		int i = seekBar.getProgress();
		//开始拖拽
		Message message = replayHandler.obtainMessage();
		message.what = 6;
		message.obj = i;
		replayHandler.sendMessage(message);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.play_or_pause_imageView:// 开始播放
			// canClickPlay turns true only when a segment is tapped, and false again on a date
			// click or an empty result.
			if(canClickPlay){
				
				sendReplayHandler(8);
				
			}
			
			break;
		case R.id.pause_imageView:// 暂停播放
			if(canClickPlay){
				
				sendReplayHandler(5);
				
			}
			break;
		case R.id.imageView_play_left:// 上一页日历
			// Moves the calendar pager one position each way; CalendarViewPagerLisenter handles
			// the page change.
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
			break;
		case R.id.imageView_play_right:// 下一页日历
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			break;
		case R.id.linearLayout_center_title:
			// Toggles the calendar. The grid is disabled while the calendar shows, so taps meant
			// for it cannot start a segment.
			if (date_select_LinearLayout.getVisibility() != View.VISIBLE)
			{
				date_select_LinearLayout.setVisibility(View.VISIBLE);
				mGistView.setEnabled(false);
				
			}
			else
			{
				date_select_LinearLayout.setVisibility(View.GONE);
				mGistView.setEnabled(true);
			}
			
			break;
		default:
			break;
		}
	}
	
	  //对list进行升序排列  
  	public void sortList(List<EvmevexPlayBackInfo> list){  
		
		if(!list.isEmpty()&&list.size()>0){
			 // Compares the start times as strings, which matches numeric order only while every
			 // start has the same number of digits.
			 Collections.sort(list, new Comparator<EvmevexPlayBackInfo>() {
		         @Override
		         public int compare(EvmevexPlayBackInfo lhs, EvmevexPlayBackInfo rhs) {
		             return lhs.getLongStartTime().compareTo(rhs.getLongStartTime());
		         }
		     });
		}
		
	  }
	
	/**发送消息**/
	private void sendReplayHandler(int i){
		// obtainMessage reuses a pooled Message; every what code goes to replayHandler.
		Message message = replayHandler.obtainMessage();
		message.what = i;
		replayHandler.sendMessage(message);
	}
	
	/**Toast的内容**/
	public void toastInfo(String info){
		// SDK callbacks call this freely; the toast is shown when replayHandler handles message 16
		// on the UI thread.
		Message message = replayHandler.obtainMessage();
		message.what = 16;
		message.obj = info;
		replayHandler.sendMessage(message);
	}
	


	/**
	 * Buckets returned by the last GetStoreFileIndex call.
	 */
	private ArrayList<QYTimeIndex.TimeBucket> tbList;

	@Override
	public void clickDate(CustomDate date) {
		System.out.println("======replay0001====");
		//黑屏
		surfaceView.setBackgroundColor(Color.BLACK);
		mClickDate = date;
		String mClickDate_ ="01";
		// Months below 10 get a leading zero, so 9 shows as "09", and the day is not padded.
		if(date.month<10){
			mClickDate_="0"+date.month+"月"+date.day+"日";
		}else{
			mClickDate_=date.month+"月"+date.day+"日";
		}
		titleTextView.setText(mClickDate_);
		showYearView.setText(date.year + "年");
		if(date.month<10){
			showMonthView.setText("0"+date.month + "月");
		}else{
			showMonthView.setText(date.month + "月");
		}
		
		if (playBack_seekBar != null)
		{
			playBack_seekBar.setEnabled(false);//seekbar不可用
		}
		
		// The spinner shows until the query or rebuild below reports back. The list is cleared
		// now, and the grid refreshes when message 1 or 2 arrives.
		sendReplayHandler(15);
		if(mPlayBackInfoList!=null&&mPlayBackInfoList.size()>0){
			mPlayBackInfoList.clear();
		}
		
		//日历隐藏
		date_select_LinearLayout.setVisibility(View.GONE);
		mGistView.setEnabled(true);
		// day must be set before either query path below runs, because both read it later.
		day.setYear(mClickDate.getYear());
		day.setMonth(mClickDate.getMonth());
		day.setDay(mClickDate.getDay());
		canClickPlay=false;
		// Stops the current playback and zeroes the seek bar before the new day's segments arrive.
		Message messages = wheelHandler.obtainMessage();
		messages.what = 1;
		wheelHandler.sendMessage(messages);
		
		//调用黑块
		drawCallBack(surfaceView.getHolder());
		
		System.out.println("======replay0003===="+"year:"+mClickDate.getYear()+";month:"+mClickDate.getMonth()+";"+mClickDate.getDay());
		// After a failed create or connect, the old handle cannot serve queries, and onPause
		// releases the handle. A date click then rebuilds the room, and the room queries the day
		// once connected. Otherwise the day is queried on the existing handle.
		if(reConnectRoom || qyApplyWatch == null){
			//调用重连
			System.out.println("======replay0004====");
			if(qyApplyWatch!=null){
				 qyApplyWatch.Relase();
				 qyApplyWatch = null;
			}
			 createReplayRoom();
		}else{
			Message message = query24HourIndexHandler.obtainMessage();
			message.what = 0;
			query24HourIndexHandler.sendMessage(message);
		}
		
		// Puts the buttons back in the paused state for the new day.
		if(play_or_pause_imageView != null){
			play_or_pause_imageView.setVisibility(View.VISIBLE);
		}
		if(pause_imageView != null){
			pause_imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {
		
	}

	@Override
	public void changeDate(CustomDate date) {
		// A page swipe only updates the year and month header; it queries nothing.
		setShowDateViewText(date.year,date.month);
	}
	   public void setShowDateViewText(int year, int month) {
	        showYearView.setText(year + "年");
	        // Months below 10 get a leading zero.
	        if(month<10){
	        	showMonthView.setText("0"+month + "月");
	        }else{
	        	showMonthView.setText(month + "月");
	        }
	    }
	   
	   /**
	    * Paints the black frame on the given surface. Drawing errors are printed and not rethrown,
	    * and a null holder does nothing.
	    */
	   public synchronized void drawCallBack(SurfaceHolder sfh){
		   
		   if(sfh!=null){
			   try {
				   if(videoBmpBackGround!=null)
					{
						VideoPlayer.DrawBitmap(sfh, videoBmpBackGround);
					}
					else
					{
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black_bg);
						VideoPlayer.DrawBitmap(sfh, bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		   }
			
		}
}
