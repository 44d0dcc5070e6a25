/*
 * Captures 8 kHz mono 16-bit microphone audio on a background thread and passes each 640-byte
 * chunk to a handler, which by default frames it with a 7-byte header and sends it through a
 * QYView. The constructor opens the AudioRecord and starts the thread at once. The loop runs while
 * the static isRun flag is true, then stops and releases the recorder. playWav separately appends
 * bytes to a file and plays that file.
 */
package com.evmevex.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.evmevex.qysdk.QYView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * 功能介绍: 封装录音线程
 */
public class RecordThread {
    private AudioRecord recordAudioObject;


    /**
     * Static, so start(), pause() or setRun on any instance affects every instance; volatile, so
     * the recording thread sees changes made from other threads.
     */
    public static volatile boolean isRun = false;
    private Thread record;

    private Handler handler;

    /**
     * A no-arg Handler binds to the Looper of the thread constructing this object, so packet
     * building and sending run there, not on the recording thread.
     */
    private Handler voiceEncodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            byte[] bArray = (byte[]) msg.obj;
            byte[] tempArray =new byte[bArray.length];
            // 7-byte header followed by the raw audio payload
            byte[] temp_NBarray = new  byte[tempArray.length+7];
            // The payload starts at offset 7, leaving the first seven bytes for the header written
            // below.
            System.arraycopy(bArray,0,temp_NBarray,7,bArray.length);
            temp_NBarray[0]=0x2;
            temp_NBarray[1]=0x1F;
            temp_NBarray[2]=0x40;
            temp_NBarray[3]=0x10;
            temp_NBarray[4]=0x01;
            // Payload length as two bytes, high byte first: a 640-byte chunk is 0x0280, giving
            // 0x02 then 0x80; lengths above 65535 lose their high bits.
            temp_NBarray[5]=(byte)(bArray.length>>8 & 0xff);
            temp_NBarray[6]=(byte)(bArray.length);
            if (qyTalk!= null){
                qyTalk.sendAudioData(temp_NBarray);
            }

        }
    };

    private QYView qyTalk;

    private int voiceType = MediaRecorder.AudioSource.MIC;
    protected int writeBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private boolean flag = true;

    /**
     * 640 bytes of 16-bit mono at 8000 Hz is 320 samples, 40 ms of audio per read.
     */
    private byte[] recordByteArray = new byte[640];

    /**
     * Holds at most two recent chunks; the oldest is dropped before each add.
     */
    private  LinkedList<byte[]> saveRecordByteSize = new LinkedList<byte[]>();;

    public RecordThread() {
        recordAudioObject = new AudioRecord(voiceType, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, writeBufSize);
        // The thread checks isRun when it reaches its loop; if isRun is false then, the recorder
        // is stopped and released at once, so isRun has to be true by that moment.
        record = new Thread(new recordSound());
        record.start();


    }

    class recordSound implements Runnable {
        @Override
        public void run() {
            try {

                if (recordAudioObject != null) {
                    recordAudioObject.startRecording();
                    // Once this loop exits, this instance cannot record again, because the
                    // recorder is released and start() creates no new thread.
                    while (isRun) {
                        int temp = recordAudioObject.read(recordByteArray, 0, 640);

                            if (temp > 0) {
                                int remoteNumber = temp;

                                if (remoteNumber > 0) {
                                    // A copy is queued so the next read into recordByteArray
                                    // cannot overwrite it.
                                    byte[] bytes_pkg = recordByteArray.clone();
                                    if (saveRecordByteSize.size() >= 2){
                                        saveRecordByteSize.removeFirst();
                                    }

                                    saveRecordByteSize.add(bytes_pkg);
                                    // With two chunks queued, getFirst is the previous chunk, so
                                    // the handler gets data one read behind, except on the first
                                    // read; msg.what carries the byte count read.
                                    if (handler != null)
                                        handler.sendMessage(handler.obtainMessage(remoteNumber, saveRecordByteSize.getFirst()));
                                }
                            }

                    }
                    recordAudioObject.stop();
                    recordAudioObject.release(); // Release audio recorder
                    recordAudioObject = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Halves each byte in lin[off, off+len) in place with a sign-preserving shift; for example, 7
     * becomes 3 and -4 becomes -2.
     */
    public void calc1(byte[] lin, int off, int len)
    {
        int i = 0;
        for (i = 0; i < len; i++) {
            int j;
            j = lin[i + off];
            lin[ i + off ] = (byte) (j >> 1);
        }
    }

    /**
     * The loop ends after its current read, and the thread then releases the recorder.
     */
    public void pause() {
        isRun = false;
    }

    /**
     * Only sets the flag; it does not restart a thread whose loop has already ended.
     */
    public void start() {
        if (!isRun) {
            isRun = true;
    
        }
    }

    public  Handler getHandler(){
        return  handler;
    }
  

    /**
     * Installs voiceEncodeHandler so each recorded chunk is framed and sent through qyTalk.
     */
    public void setHandlers(QYView qyTalk){
        setHandler(voiceEncodeHandler,qyTalk);
    }

    public void setHandler(Handler handler, QYView qyTalk){
        this.handler = handler;
        this.qyTalk = qyTalk;
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean isRun) {
        RecordThread.isRun = isRun;
    }

    /**
     * Appends the bytes to one file in a fixed external-storage folder, then plays the whole file,
     * so each call also replays everything earlier calls wrote; it does nothing unless storage is
     * mounted.
     */
    public  void playWav(byte[] byteWav){

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String path = "/sdcard/send_crash_test/";
            File directory = new File(path);
            if(!directory.exists()){
                directory.mkdirs();
            }

            try {
                File testFile = new File(directory, "temps.wavs");
                if(!testFile.exists()){
                    testFile.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(testFile, true);
                try {
                    outputStream.write(byteWav);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }

                // The player is released if prepare fails or when playback completes; the rethrown
                // IOException is caught below and only printed.
                MediaPlayer mediaPlayer = new MediaPlayer();
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(testFile);
                    mediaPlayer.setDataSource(fis.getFD());
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    mediaPlayer.release();
                    throw e;
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
