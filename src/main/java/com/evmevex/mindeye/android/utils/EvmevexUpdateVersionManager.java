/*
 * Checks a remote address for a newer build, offers it in a dialog, downloads the APK in the
 * background and installs it. checkUpdateInfo starts an EvmevexUpdateService thread that reports
 * back through versionHandler, whose message 1 passes the response text to paserVersionInfo; that
 * method compares version codes and opens the notice dialog. The dialog's update button opens the
 * progress dialog, which starts DownLoad, and DownLoad hands handler to an EvmevexDownloadThread.
 * handler then moves the bar, installs the file once its package name and signature match this
 * app, or reports failure. interceptFlag and downloadTask are volatile because the cancel button
 * on the UI thread and the DownLoad thread both touch them.
 */
package com.evmevex.mindeye.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexLoginActivity;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.constant.EvmevexEnumeration;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.view.EvmevexDownloadInfos;
import com.evmevex.mindeye.android.view.EvmevexUpdateVersionInfo;

import java.util.Arrays;

public class EvmevexUpdateVersionManager{

	private String downloadURL;
	private EvmevexUtils utils;
	/**
	 * Read once per instance: the base address comes from the "changeAddress" preferences, or from
	 * the constant when unset, with the view_type query appended, so a later change of the
	 * preference only reaches managers created afterwards.
	 */
	private String protocalURL = EvmevexMindeyeApplication.getContext().getSharedPreferences("changeAddress", Context.MODE_PRIVATE).getString("UPDATE_VERSION", EvmevexConstants.UPDATE_VERSION) + "view_type="+ EvmevexEnumeration.ANDROID;
	private Context context;
	AlertDialog alert_dialog;
	
	private Dialog downloadDialog;
	
	private static final String savePath = EvmevexUtils.SDCARD_PATH + "/mindeye-android-new/";
	/**
	 * The install check and the installer both read this same fixed path.
	 */
	private static final String saveFileName = savePath + "mindeye-android-new.apk";
	/**
	 * Set by the cancel button and cleared each time the download dialog opens; handler skips
	 * installation while it is true.
	 */
	private volatile boolean interceptFlag = false;
	/**
	 * The latest download runnable, kept so cancel can stop one that is already running; it stays
	 * null until downloadApk runs on the DownLoad thread.
	 */
	private volatile EvmevexDownloadThread downloadTask;

	/**记录进度条数量*/
	public static int progress;
	private ProgressBar progressBar;
	
	/**
	 * context must be an Activity, or the cast throws; the two Handler fields use the no-argument
	 * constructor, so they bind to the Looper of the thread that creates this manager.
	 */
	public EvmevexUpdateVersionManager(Context context,String downloadURL) {
		utils = new EvmevexUtils((Activity) context);
		this.context = context;
		this.downloadURL = downloadURL;
	}
	
	/**
	 * 查找最新的版本
	 * @param updateManager
	 */
	public void checkUpdateInfo(EvmevexUpdateVersionManager updateManager) {
		// The service gets versionHandler, so its reply is handled on this manager's Looper thread
		// rather than on the new thread.
		new Thread(new EvmevexUpdateService(protocalURL,updateManager,versionHandler)).start();
	}
	
	/**解析版本信息*/
	public void paserVersionInfo(String version) throws PackageManager.NameNotFoundException{

		try {
			// Any failure, such as bad JSON, a null field or the declared lookup exception, ends
			// in the catch below, so no dialog appears.
			EvmevexUpdateVersionInfo updateInfo = JSON.parseObject(version, EvmevexUpdateVersionInfo.class);
			EvmevexUtils utils = new EvmevexUtils(context);
			int appVersion = utils.getVersionCode();
			//比较版本号
			if(appVersion < updateInfo.getVersion_no()){
				//保存下载路径
				downloadURL = updateInfo.getVersion_url();
				EvmevexLogManager.LogShow("===下载的地址===:",downloadURL, EvmevexLogManager.VERBOSE);
			showNoticeDialog("思维眼 企业版2.0.0", updateInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**显示更新的对话框,告知用户有新的版本,询问用户是否现在更新*/
	   public void showNoticeDialog(String title, EvmevexUpdateVersionInfo updateInfo){		  
		   // Cancels an earlier notice first, so repeated checks leave only one on screen.
		   if (alert_dialog != null) {
			   alert_dialog.cancel();
		   }
			   alert_dialog = new AlertDialog.Builder(context).create(); //创建对话框
			   alert_dialog.setCancelable(false);
			   // show() runs before the window is styled, since showing installs the dialog's
			   // default content, which would otherwise replace the custom layout set below.
			   alert_dialog.show();
			   Window window = alert_dialog.getWindow();
			   
			   /**设置对话框的宽度与位置*/
			   WindowManager.LayoutParams lp = window.getAttributes();
			   // Width is the screen width recorded by the login activity minus 50 pixels; y = -50
			   // lifts the dialog 50 pixels from its default position.
			   lp.width = EvmevexLoginActivity.screenWidth-50;
			   lp.x = 0;
			   lp.y = -50;
			   window.setAttributes(lp);
			   window.setContentView(R.layout.evmevex_dialog_version_update);
			   Button button_dialog_version_update_cancels = (Button)window.findViewById(R.id.button_dialog_version_update_cancel);
			   Button button_dialog_version_update_updates = (Button)window.findViewById(R.id.button_dialog_version_update_update);
			   TextView text_dialog_version_update_titles = (TextView)window.findViewById(R.id.text_dialog_version_update_title);
			   TextView text_dialog_version_update_texts = (TextView)window.findViewById(R.id.text_dialog_version_update_text);
			   if (title != null) {
				   text_dialog_version_update_titles.setText(title);
			   }
			   if (updateInfo != null) {
				   // A null or empty description falls back to the default text resource.
				   if (updateInfo.getVersion_description() != null
						&& !"".equals(updateInfo.getVersion_description())) {
					   text_dialog_version_update_texts.setText(updateInfo.getVersion_description());
				   } else {
					   text_dialog_version_update_texts.setText(context.getString(R.string.evmevex_update_desc));
				   }
			   } else {
				   alert_dialog.setMessage(context.getString(R.string.evmevex_update_message));
			   } 
			   
			   /**设置文本位移*/
			   text_dialog_version_update_texts.setMovementMethod(new ScrollingMovementMethod());
			   /**点击版本更新*/
			   button_dialog_version_update_updates.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The network is checked at tap time; without it the notice stays open and
						// only a toast appears.
						if (EvmevexNetUtils.isAvailableNet((Activity)context)) {
							alert_dialog.dismiss();
							showDownloadDialog();
						} else {
							new EvmevexViewUtils((Activity) context).showToast(R.string.evmevex_network_is_unavailable);
						}
					}
				});
			   /**点击取消*/
			   button_dialog_version_update_cancels.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alert_dialog.cancel();
					}
				});

	   }
	   
		/** 
	     * 显示版本下载对话框 
	     */  
	    public void showDownloadDialog(){  
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	        builder.setTitle(context.getString(R.string.evmevex_download_title));  
	        final LayoutInflater inflater = LayoutInflater.from(context);  
	        View v = inflater.inflate(R.layout.evmevex_download_progress, null);  
	        progressBar = (ProgressBar) v.findViewById(R.id.progress);  
	          
	        builder.setView(v);  
	        builder.setNegativeButton(context.getString(R.string.evmevex_cancel),  new DialogInterface.OnClickListener() {         
	              @Override  
	              public void onClick(DialogInterface dialog, int which) {  
	                  dialog.dismiss();  
	                  // Sets both flags, because a task that is not created yet copies
	                  // interceptFlag when downloadApk builds it.
	                  interceptFlag = true;  
	                  EvmevexDownloadThread task = downloadTask;
	                  if (task != null) {
	                      task.setInterceptFlag(true);
	                  }
	              }  
	        });  
	        // Cleared before the download starts, so an earlier cancel does not block this one.
	        interceptFlag = false;
	        downloadDialog = builder.create();  
	        downloadDialog.show();
	        /**下载apk，下载后自动安装*/
	    	new DownLoad().start(); 
	    }
	    
	    /**处理下载进度与安装*/
	    @SuppressLint("HandlerLeak")
		private Handler handler = new Handler()  
	    {  
	        // Runs on the thread that created this manager. Message what 1 copies the static
	        // progress value to the bar, what 2 means the file is ready to install, and what 3
	        // that the download failed.
	        public void handleMessage(Message msg)   
	        {  
	            switch (msg.what)   
	            {  
	            // 正在下载
	            case 1:  
	                // 设置进度条位置  
	                progressBar.setProgress(progress); 
	                break;  
	            case 2:  
	                // 安装文件  
	                if (!interceptFlag) {
	                    installApk();
	                }
	                // Unless the download was cancelled, installation is attempted before the progress
	                // dialog closes; a rejected file just closes the dialog without a message.
	                downloadDialog.dismiss();
	                break;  
	            case 3:
	                downloadDialog.dismiss();
	                EvmevexToastUtils.showToast(context, "下载失败");
	                break;
	            default:  
	                break;  
	            }  
	        }  
	    };
		/**下载版本*/
	    public class DownLoad extends Thread{  
	        @Override  
	        public void run() {  
	                downloadApk();  
	        }  
	    }
	    
		/**下载apk*/  
	     public void downloadApk()   
	     {  
	    	 // Uses downloadURL as set by paserVersionInfo, or as passed to the constructor when
	    	 // no check has run.
	    	 EvmevexDownloadInfos dl = new EvmevexDownloadInfos();
	    	 dl.setUrl(downloadURL);
	    	 dl.setSavePath(savePath);
	    	 dl.setSaveFileName(saveFileName);
	    	 EvmevexDownloadThread dt = new EvmevexDownloadThread();
	    	 // The task is published before the flag is copied: a cancel before this line lands in
	    	 // interceptFlag, one after it reaches the task directly.
	    	 downloadTask = dt;
	    	 dt.setInterceptFlag(interceptFlag);
	    	 dt.setHandler(handler);
	    	 dt.setDownloadInfo(dl);
	         //使用Runnable控制线程对象 
	         Thread downloadThread = new Thread(dt);  
	         //开启线程  
	         downloadThread.start();  
	     }  

	    /**安装apk*/
	    public void installApk(){    
	    	if (isSignedLikeThisApp(saveFileName)) {
	    		utils.installApk(saveFileName);
	    	}
	    }

	    /**校验下载的apk与当前应用包名及签名一致*/
	    private boolean isSignedLikeThisApp(String apkPath) {
	    	try {
	    		PackageManager pm = context.getPackageManager();
	    		// Returns null when the file cannot be parsed as a package, which counts as a
	    		// mismatch.
	    		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
	    		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
	    			return false;
	    		}
	    		PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
	    		// Both the package name and the whole signature array must match; Arrays.equals
	    		// compares element by element and in order. Any exception also yields false.
	    		return context.getPackageName().equals(archive.packageName)
	    				&& Arrays.equals(installed.signatures, archive.signatures);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		return false;
	    	}
	    }
	

	/**用来检查更新版本,给用户提示新的版本消息*/
	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new Handler(){
		// Only what 1 is handled; msg.obj must be a non-null String, since it is logged through
		// toString and then cast.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 版本更新
			case 1:
				try {
					EvmevexLogManager.LogShow("===版本更新返回数据===:",msg.obj.toString(),EvmevexLogManager.VERBOSE);
					paserVersionInfo((String) msg.obj);
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
				break;
			}
		};
	};
}
