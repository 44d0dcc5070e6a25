/*
 * Drives an in-app update. checkUpdateInfo runs UpdateService on a background thread, which hands
 * the version JSON to versionHandler; paserVersionInfo compares its version number with the
 * installed version code and, if it is newer, shows a custom notice dialog. Choosing update with a
 * network present opens a progress dialog and starts a DownLoad thread, which starts a
 * DownloadThread that posts to handler. handler moves the progress bar on DOWN_UPDATE, and on
 * DOWN_OVER installs the APK at saveFileName unless the user cancelled, first checking its package
 * name and signatures against this app. Cancellation reaches the running task through
 * interceptFlag and downloadTask.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmevex.mindeye.android.LoginActivity;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.constant.Enumeration;
import com.evmevex.mindeye.android.view.DownloadInfos;
import com.evmevex.mindeye.android.view.UpdateVersionInfo;

import java.util.Arrays;

public class UpdateVersionManager {

  /**
   * The download is told to save into this folder and file, and installApk reads back the same
   * file path.
   */
  private static final String savePath = Utils.SDCARD_PATH + "/mindeye-android-new/";//下载到本地的路径
  private static final String saveFileName = savePath + "mindeye-android-new.apk";

  private Context context;

  /**
   * Replaced by the server's version_url once a newer version is found.
   */
  private String downloadURL;
  /* 版本信息获取地址 */
  private String protocalURL="http://192.168.0.20:8080/maintenance/version/fetch?view_type=" + Enumeration.ANDROID;

  private ProgressBar progressBar;
  private Utils utils;
  private Dialog downloadDialog;
  /**
   * Set true when the user cancels the download dialog and reset to false each time a new one
   * opens; handler checks it to skip installing.
   */
  private boolean interceptFlag = false;
  /**
   * Written on the DownLoad thread and read by the cancel listener on the UI thread, hence
   * volatile; it is null until downloadApk runs, so an earlier cancel only sets interceptFlag.
   */
  private volatile DownloadThread downloadTask;


  private static final int DOWN_UPDATE = 1;// 更新下载
  private static final int DOWN_OVER = 2;// 下载结束

  /**
   * Static and public, so it is shared by all instances; handler reads it on each DOWN_UPDATE.
   */
  public static int progress;

  /**
   * The context must be an Activity, because it is cast here and again in the update button
   * listener.
   */
  public UpdateVersionManager(Context context, String downloadURL) {
    this.utils = new Utils((Activity) context);
    this.context = context;
    this.downloadURL = downloadURL;
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    // progressBar and downloadDialog are assigned in showDownloadDialog, so these messages are
    // only handled correctly after that dialog exists.
    public void handleMessage(Message msg) {
      switch (msg.what){
        case DOWN_UPDATE:
          progressBar.setProgress(UpdateVersionManager.progress);
          break;
        case DOWN_OVER:
          // A cancelled download skips installing, but the dialog is still dismissed.
          if (!interceptFlag) {
            installApk();
          }
          downloadDialog.dismiss();
          break;
        default:
          break;
      }
    }
  };

  /**
   * 获取新版本信息，线程操作
   */
  public void checkUpdateInfo(UpdateVersionManager updateManager) {
    // The worker reports back through this manager's versionHandler, not through the passed
    // manager's.
    new Thread(new UpdateService(protocalURL,updateManager,versionHandler)).start();
  }

  AlertDialog alert_dialog;

  @SuppressLint("HandlerLeak")
  private Handler versionHandler = new Handler() {
    public void handleMessage(Message msg) {
      // Only what == 1 is handled, and its obj is taken as the raw JSON string.
      if(msg.what==1) {
        try {
          Log.i("版本更新返回数据:", "dfdfd" + (String) msg.obj);
          paserVersionInfo((String) msg.obj);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
    }
  };

  /**
   * 版本升级信息解析
   */
  public void paserVersionInfo(String jsonRetStr) throws PackageManager.NameNotFoundException {
    try {
      // Any exception from parsing or comparing is caught below and printed, so the user sees no
      // dialog.
      UpdateVersionInfo updateInfo = JSON.parseObject(jsonRetStr, UpdateVersionInfo.class);
      //当前版本
      int appVersion = new Utils(context).getVersionCode();

      // Installed code 5 with server version_no 6 shows the dialog; an equal or lower number does
      // nothing.
      if (appVersion < updateInfo.getVersion_no()) {
        this.downloadURL = updateInfo.getVersion_url();
        Log.i("下载的地址","dfadf"+downloadURL);
        showNoticeDialog("思维眼 企业版2.0.0",updateInfo);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 自定义升级信息提示
   */
  public void showNoticeDialog(String title,UpdateVersionInfo updateInfo){
    // Cancels an earlier notice dialog, so repeated checks never stack dialogs.
    if (alert_dialog!=null) {
      alert_dialog.cancel();
    }
    alert_dialog = new AlertDialog.Builder(context).create();
    alert_dialog.setCancelable(false);

    // The dialog is shown first, then its window is resized and its content replaced with the
    // custom layout.
    alert_dialog.show();
    Window window = alert_dialog.getWindow();
    // 设置窗口的内容页面,dialog_version_update.xml文件中定义view内容
    WindowManager.LayoutParams lp = window.getAttributes();

    // 50 pixels narrower than the screen width held by LoginActivity, and offset 50 pixels
    // vertically from its default position.
    lp.width = LoginActivity.screenWidth - 50 ;// 宽度
    lp.x = 0;

    lp.y = -50;
    window.setAttributes(lp);
    window.setContentView(R.layout.dialog_version_update);

    // 为升级和取消按钮添加事件
    Button button_dialog_version_update_cancels = (Button) window.findViewById(R.id.button_dialog_version_update_cancel);
    Button button_dialog_version_update_updates = (Button) window.findViewById(R.id.button_dialog_version_update_update);
    TextView text_dialog_version_update_titles = (TextView) window.findViewById(R.id.text_dialog_version_update_title);
    TextView text_dialog_version_update_texts = (TextView) window.findViewById(R.id.text_dialog_version_update_text);
    if (title!=null) {
      text_dialog_version_update_titles.setText(title);
    }
    if (updateInfo!=null) {
      // A null or empty description falls back to the update_desc string resource.
      if (updateInfo.getVersion_description()!=null && !"".equals(updateInfo.getVersion_description())) {
        text_dialog_version_update_texts.setText(updateInfo.getVersion_description());
      }else{
        text_dialog_version_update_texts.setText(context.getString(R.string.update_desc));
      }
    }else{
      alert_dialog.setMessage(context.getString(R.string.update_message));
    }

    // Lets a long description scroll inside the text view.
    text_dialog_version_update_texts.setMovementMethod(new ScrollingMovementMethod());

    button_dialog_version_update_updates.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // 连接是否可用
        if (NetUtils.isAvailableNet((Activity) context)) {
          alert_dialog.dismiss();
          showDownloadDialog();
        } else {
          new ViewUtils((Activity) context).showToast(R.string.network_is_unavailable);
        }
      }
    });
    button_dialog_version_update_cancels.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {

        alert_dialog.cancel();

      }
      });

  }

  /**
   * 显示下载需要升级的apk的对话框
   */
  public void showDownloadDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.download_title));
    // 给下载对话框增加进度条
    final LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.download_progress, null);
    progressBar = (ProgressBar) v.findViewById(R.id.progress);
    builder.setView(v);
    // 取消更新
    builder.setNegativeButton(context.getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置取消状态
                interceptFlag = true;
                // Reads the volatile field once, so the null check and the call act on the same
                // task.
                DownloadThread task = downloadTask;
                if (task != null) {
                  task.setInterceptFlag(true);
                }
              }
            });
    // Reset before the download starts, so a cancel from an earlier download can't block
    // installing this one.
    interceptFlag = false;
    downloadDialog = builder.create();
    downloadDialog.show();
    // This thread only builds and starts a further thread for the DownloadThread.
    new DownLoad().start();
  }

  /**
   * 下载APK的线程
   */
  public class DownLoad extends Thread {

    public void run() {
      downloadApk();
    }

  }

  //下载Apk
  public void downloadApk() {
    DownloadInfos dl = new DownloadInfos();
    dl.setUrl(downloadURL);
    dl.setSavePath(savePath);
    dl.setSaveFileName(saveFileName);
    DownloadThread dt = new DownloadThread();
    downloadTask = dt;
    // The task copies the flag's value now; a later cancel reaches it through downloadTask and
    // setInterceptFlag.
    dt.setInterceptFlag(interceptFlag);
    dt.setHandler(handler);
    dt.setDownloadInfo(dl);
    Thread downloadThread = new Thread(dt);
    downloadThread.start();
  }
  //安装Apk
  public void installApk() {
    // When the check fails, nothing is installed and no message is shown.
    if (isSignedLikeThisApp(saveFileName)) {
      utils.installApk(saveFileName);
    }
  }

  private boolean isSignedLikeThisApp(String apkPath) {
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
      // A file that can't be parsed or carries no signatures is rejected.
      if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
        return false;
      }
      PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      // Accepts only a matching package name together with signature arrays that are equal element
      // by element, in order.
      return context.getPackageName().equals(archive.packageName)
              && Arrays.equals(archive.signatures, installed.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

}
