/*
 * Runs a test screen that logs in to a schedule server, applies to watch or talk to one fixed
 * device, and plays the media that comes back. Button clicks run network calls on new threads
 * through one shared SessionManager, which reports results as Message objects to InfoHandler, and
 * InfoHandler writes them into TextViews. A watch application builds relayServer from
 * SessionManager's static relay address and room values, and the start, stop and turn buttons then
 * act on it. The activity is passed to the relay and talk managers as their MediaHandler; its
 * onRecvVideo and onRecvAudio push bytes into a VideoPlayer instance and the shared AudioPlay.
 * Login has to come first, since later requests pass the token it obtains.
 */
package com.evmevex.mindeye.mindeye_device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevex.audio.AudioPlay;
import com.evmevex.common.netty.session.MediaHandler;
import com.evmevex.common.netty.session.RelayServerManager;
import com.evmevex.common.netty.session.SessionManager;
import com.evmevex.common.netty.session.TalkServerManager;
import com.evmevex.common.protocol.request.Request1718003;
import com.evmevex.video.VideoPlayer;

import java.util.ArrayList;

public class TestTotalSched extends Activity implements View.OnClickListener,MediaHandler {

    private Button get_gateway_ip_ports,application_watchs,button_lefts,button_rights;
    private TextView text_devlist_jsons,text_subdevlist_jsons,text_room_ids,text_room_keys,text_watchs;
    private TextView text_listener_steps,text_tokens,text_relay_ips,text_relay_ports;
    private ImageView image_talks;
    private Button btnTestVideo;
    private SurfaceView surfaceView;
    /**===============实例化类===============*/
    private SessionManager session;
    /**
     * Created on the UI thread in init_view, so handleMessage always runs on the UI thread and can
     * update views whichever thread sends the message.
     */
    private InfoHandler handler;
    /**===================================*/
    Request1718003.DevList dev;
    /**
     * Each watch or talk request starts a new list holding dev once, with the type that request
     * sets.
     */
    ArrayList<Request1718003.DevList> devList;
    /***播放相关*/
    private long playerID;
    /**
     * Built on a worker thread by GetThirdThreads, then used on the UI thread by the buttons and
     * by onPause.
     */
    private RelayServerManager relayServer;
    /**
     * Only GetTalkThreads assigns it; the push-to-talk touch listener uses it and does nothing
     * while it is null.
     */
    private TalkServerManager talkServer;
    /**===================================*/
    private String thressDes = "czFYScb5pAu+Ze7rXhGh/9uPwdYuglYJFqey4VmhA8TqZT0kIwn8XzIAmUIVEGRg1GQAOX4DoXM=";
    private Button startWatchs,stopWatchs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_sched);
        init_view();
        event();

        // The player is created after init_view registers the surface callback, and the surface
        // only appears once the view is laid out after onCreate returns, so surfaceCreated sees
        // this id.
        playerID = VideoPlayer.createPlayer();
    }

    /**
     * 界面初始化
     * */
    public void init_view(){
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView2);
        surfaceView.getHolder().addCallback(surfaceHolderCallback);

        get_gateway_ip_ports = (Button) findViewById(R.id.get_gateway_ip_port);
        text_listener_steps = (TextView) findViewById(R.id.text_listener_step);
        text_devlist_jsons = (TextView) findViewById(R.id.text_devlist_json);
        text_subdevlist_jsons = (TextView) findViewById(R.id.text_subdevlist_json);
        text_relay_ips = (TextView) findViewById(R.id.text_relay_ip);
        text_relay_ports = (TextView) findViewById(R.id.text_relay_port);
        btnTestVideo = (Button) findViewById(R.id.btnTestVideo);

        /**第三方申请观看模块控制*/
        application_watchs = (Button) findViewById(R.id.application_watch);
        text_tokens = (TextView) findViewById(R.id.text_token);
        text_room_ids = (TextView) findViewById(R.id.text_room_id);
        text_room_keys = (TextView) findViewById(R.id.text_room_key);
        text_watchs = (TextView) findViewById(R.id.text_watch);

        /***transmit_models*/
        image_talks = (ImageView) findViewById(R.id.image_talk);
        startWatchs = (Button) findViewById(R.id.startWatch);
        stopWatchs = (Button) findViewById(R.id.stopWatch);
        button_lefts = (Button) findViewById(R.id.button_left);
        button_rights = (Button) findViewById(R.id.button_right);
        //session
        handler = new InfoHandler();
        // One SessionManager serves every click and worker thread and reports its results through
        // handler.
        session = new SessionManager(handler);
        devList = new ArrayList<>();
        // dev is reused by both watch and talk requests; only its type is changed between them.
        dev = new Request1718003.DevList();
        //固定的观看设备
        dev.setDevId("1000000009001");

    }

    /**点击事件*/
    public void event(){
        get_gateway_ip_ports.setOnClickListener(this);
        application_watchs.setOnClickListener(this);
        image_talks.setOnTouchListener(new ImageViewTalkSwitchOnTouchListener());
        startWatchs.setOnClickListener(this);
        stopWatchs.setOnClickListener(this);

        btnTestVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 启动测试Activity
                 */
                Intent intent = new Intent(TestTotalSched.this,TestVideoPlay.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /***==============获取设备列表===============*/
            case R.id.get_gateway_ip_port:
                // Server address and port come from the changeAddress preferences, with fixed
                // defaults when nothing has been saved there.
                session.setSvrScheduleIp(getSharedPreferences("changeAddress", MODE_PRIVATE).getString("scheduleIp", "203.0.113.134"));
                session.setSvrSchedulePort(getSharedPreferences("changeAddress", MODE_PRIVATE).getInt("schedulePort", 39100));
                session.setAppBaseId("YOUR_APP_BASE_ID");
                session.setAppAuth(thressDes);
                //连接服务器，获取TOKEN
                Thread tt = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // start runs on this worker thread, not the UI thread; only a true result
                        // leads on to the device-list request, made one second later with the
                        // token from session.getToken().
                        if (session.start()){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            System.out.println("获取第三方设备列表IP:"+session.getSvrScheduleIp()+";端口:"+session.getSvrSchedulePort()+";appid======:"+session.getAppBaseId()+";加密==="+":"+session.getAppAuth());
                            //用TOKEN获取设备列表
                            session.getDevList(session.getToken());
                        }

                    }
                });
                tt.start();
                break;
            /***================第三方申请观看=============*/
            case R.id.application_watch:
                // Watch requests send dev with type 2, and talk requests send type 4 on the same
                // object. The token is read here on the UI thread and handed to the new thread.
                dev.setType(2);
                devList = new ArrayList<>();
                devList.add(dev);
                //用TOKEN申请观看
                GetThirdThreads getTh = new GetThirdThreads(session.getToken(),devList);
                getTh.start();
                break;
            case R.id.startWatch:
                // relayServer is only assigned in GetThirdThreads.run, so start, stop and the
                // camera turns do nothing until a watch application has finished.
                if (relayServer != null) {
                    relayServer.start();
                }
                break;
            case R.id.stopWatch:
                if (relayServer != null) {
                    relayServer.stop();
                }
                break;
            case R.id.button_left:
                if (relayServer != null) {
                    relayServer.operateCloudControl(8,0);
                }
                break;
            case R.id.button_right:
                if (relayServer != null) {
                    relayServer.operateCloudControl(9,0);
                }
                break;
            /***===================transmit_models======================*/
            case R.id.image_talk:
                //设置监听类型
                dev.setType(4);
                devList = new ArrayList<>();
                devList.add(dev);
                // Talk requests run GetTalkThreads, which also starts the talk as soon as it is
                // configured.
                GetTalkThreads getTk = new GetTalkThreads(session.getToken(),devList);
                getTk.start();
                break;
            default:
                break;
        }
    }

    /**第三方申请观看线程*/
    public class GetThirdThreads extends Thread{
        public long token;
        public ArrayList<Request1718003.DevList> devList;

        public GetThirdThreads(long token,ArrayList<Request1718003.DevList> devList){
            this.token = token;
            this.devList = devList;
        }

        @Override
        public void run() {
            // Only the first entry is logged; an empty list would throw here before any request is
            // made.
            System.out.println("=====设备列表传人的Token=====:"+token+";====传入的DevList====:"+devList.get(0).getDevId()+";111:"+devList.get(0).getType());
            session.getThirdAppliWatch(token, devList);
            // The relay manager is built only after getThirdAppliWatch returns, and it takes
            // SessionManager's static relay address, port, room key and id as they are at that
            // moment. It is configured here but not started; startWatch starts it.
            relayServer = new RelayServerManager(TestTotalSched.this, null);

            relayServer.setSvrRsIp(SessionManager.relayIp);
            relayServer.setSvrRsPort(SessionManager.relayPort);
            relayServer.setRoomKey(SessionManager.roomKey);
            relayServer.setRoomID(SessionManager.roomId);
        }
    }
    /**transmit_models api 申请对讲*/
    public class GetTalkThreads extends  Thread{
        public long token;
        public ArrayList<Request1718003.DevList> devList;

        public GetTalkThreads(long token,ArrayList<Request1718003.DevList> devList){
            this.token = token;
            this.devList = devList;
        }

        @Override
        public void run() {
            session.getThirdAppliWatch(token, devList);
            // Same order as the watch thread: apply, build the manager from the same static room
            // values, then start the talk immediately.
            talkServer = new TalkServerManager(TestTotalSched.this, null);

            talkServer.setSvrTalkRsIp(SessionManager.relayIp);
            talkServer.setSvrTalkRsPort(SessionManager.relayPort);
            talkServer.setRoomTalkKey(SessionManager.roomKey);
            talkServer.setRoomTalkID(SessionManager.roomId);
            talkServer.startTalk();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio output starts on every resume and stops in onPause.
        AudioPlay.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate.
        VideoPlayer.destroyPlayer(playerID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The relay is stopped on pause but not restarted in onResume, so watching has to be
        // started again with startWatch.
        if (relayServer != null) {
            relayServer.stop();
        }
        AudioPlay.getInstance().stop();
    }

    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Binds each newly created surface to the same player. surfaceDestroyed leaves the
            // player alive, so a later surface attaches to that player.
            Surface surface = holder.getSurface();
            VideoPlayer.setSurfaceView(playerID,surface);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    @Override
    public void onRecvVideo(byte[] data) {
        // The logged length is reduced by 15, but the whole buffer goes to the player unchanged.
        System.out.println("=====VideoData=====:"+(data.length -15));
        VideoPlayer.addVideoData(playerID,data);
    }

    @Override
    public void onRecvAudio(byte[] data) {
        // The logged length is reduced by 7, but the whole buffer is played through the shared
        // AudioPlay instance.
        System.out.println("=====AudioData=====:"+(data.length -7));
        AudioPlay.getInstance().play(data);
    }



    /**-============ImageView touch 事件 ====================*/
    class ImageViewTalkSwitchOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下时开始对讲
                if(talkServer != null) {
                    // Talk starts on press and ends on release. If startTalk returns false it is
                    // called once more, and that second result is not checked.
                    boolean ret = talkServer.startTalk();
                    if(!ret) {
                        talkServer.startTalk();
                    }
                }
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                // 松开时停止对讲
                if(talkServer != null) {
                    // On release, stopTalk ends the talk.
                    talkServer.stopTalk();
                }
            }
            // false:下面会执行点击事件  true:下面不会执行点击事件
            return false;
        }
    }
    /** InfoHanler接口*/
    class InfoHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String, so every message sent here must carry a String or null.
            // Each known what value adds a label and writes the text into one view; a value with
            // no case is ignored.
            String array = (String) msg.obj;
            switch (msg.what){
                case 100000:
                    text_devlist_jsons.setText("设备列表json数据:\n"+array +"\n");
                    break;
                case 333333:
                    text_tokens.setText("登录返回的token为:\n" + array +"\n");
                    break;
                case 1000001:
                    text_subdevlist_jsons.setText("子设备列表json数据:\n"+ array +"\n");
                    break;
                case 10210001:
                    text_listener_steps.setText("监听连接到哪里:\n"+array +"\n");
                    break;
                case 11111:
                    text_room_ids.setText("申请登录返回的房间ID号:\n"+array +"\n");
                    break;
                case 22222:
                    text_room_keys.setText("申请登录返回的房间Key号:\n"+array +"\n");
                    break;
                case 0:
                    text_watchs.setText("第三方申请观看成功:\n"+array +"\n");
                    break;
                case 20000:
                    text_relay_ips.setText("获取转发服务器IP为:\n"+array +"\n");
                    break;
                case 20001:
                    text_relay_ports.setText("获取转发服务器PORT为:\n"+array +"\n");
                    break;
            }
        }
    }

}
