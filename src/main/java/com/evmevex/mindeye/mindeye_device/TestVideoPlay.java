/*
 * Shows a playback screen for a relay session whose address and room come from SessionManager's
 * static fields. onCreate copies those values into a RelayServerManager and creates a VideoPlayer
 * instance. The relay runs between onResume and onPause. The activity, passed as MediaHandler,
 * sends video bytes to the player and audio bytes to AudioPlay. The surface callback attaches the
 * player to the SurfaceView and swaps in a new player when the surface goes away, and the talk
 * button builds and starts a separate TalkServerManager from the same static values.
 */
package com.evmevex.mindeye.mindeye_device;

import android.app.Activity;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.evmevex.audio.AudioPlay;
import com.evmevex.common.netty.session.MediaHandler;
import com.evmevex.common.netty.session.RelayServerManager;
import com.evmevex.common.netty.session.SessionManager;
import com.evmevex.common.netty.session.TalkServerManager;
import com.evmevex.video.VideoPlayer;

public class TestVideoPlay extends Activity implements MediaHandler,View.OnClickListener{
    /***播放相关*/
    private SurfaceView surfaceView;
    private long playerID;
    private RelayServerManager relayServer;
    private TalkServerManager talkServer;
    private Button buttonTalks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video_play);

        // The values are copied only once, so this manager does not see changes made to
        // SessionManager's statics after creation.
        relayServer = new RelayServerManager(TestVideoPlay.this, null);
        relayServer.setSvrRsIp(SessionManager.relayIp);
        relayServer.setSvrRsPort(SessionManager.relayPort);
        relayServer.setRoomKey(SessionManager.roomKey);
        relayServer.setRoomID(SessionManager.roomId);

        System.out.println("====房间号====:"+relayServer.getRoomID()+";====房间key====:"+relayServer.getRoomKey()+";====转发地址====:"+relayServer.getSvrRsIp()+";====转发的端口====:"+relayServer.getSvrRsPort());

        initView();
        initEvent();
        playerID = VideoPlayer.createPlayer();
    }

    private void initView(){
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.getHolder().addCallback(surfaceHolderCallback);
        buttonTalks = (Button) findViewById(R.id.buttonTalk);
    }

    private void initEvent(){
        buttonTalks.setOnClickListener(this);
    }

    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Surface surface = holder.getSurface();
            VideoPlayer.setSurfaceView(playerID,surface);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // A destroyed surface also destroys its player and creates a fresh one, so the next
            // surfaceCreated binds a new player to the new surface; onDestroy then frees whichever
            // player is current.
            VideoPlayer.destroyPlayer(playerID);
            playerID = VideoPlayer.createPlayer();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayer.destroyPlayer(playerID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The relay runs only while the activity is in the foreground, and each resume restarts
        // the same manager built in onCreate.
        relayServer.start();
        AudioPlay.getInstance().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        relayServer.stop();
        AudioPlay.getInstance().stop();
    }

    @Override
    public void onRecvVideo(byte[] data) {
        // The logged length is reduced by 15, but the full buffer goes to the player.
        System.out.println("=====VideoData=====:"+(data.length -15));
        VideoPlayer.addVideoData(playerID,data);
    }

    @Override
    public void onRecvAudio(byte[] data) {
        System.out.println("=====AudioData=====:"+(data.length -7));
        AudioPlay.getInstance().play(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonTalk:
                // Each click replaces any previous talkServer with a new one configured from the
                // same static room values, and starts its talk.
                talkServer = new TalkServerManager(TestVideoPlay.this, null);

                talkServer.setRoomTalkID(SessionManager.roomId);
                talkServer.setRoomTalkKey(SessionManager.roomKey);
                talkServer.setSvrTalkRsIp(SessionManager.relayIp);
                talkServer.setSvrTalkRsPort(SessionManager.relayPort);
                talkServer.startTalk();
                break;
            default:
                break;
        }
    }
}
