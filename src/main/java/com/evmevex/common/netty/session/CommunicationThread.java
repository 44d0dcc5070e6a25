/*
 * Runs an Android Looper on its own thread and executes reflective method calls on it in the order
 * they are queued. callVoid and callParam1 wrap the target, the Method and an optional argument in
 * a Message sent to the thread's Handler, and doHandleMessage invokes them there.
 */
package com.evmevex.common.netty.session;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;

public class CommunicationThread extends Thread {
    private static final int MSG_CALL = 0x100;
    private volatile Handler handler;

    public CommunicationThread(){
        start();

        // Busy-waits until run has created the Handler, so callVoid can be used as soon as the
        // constructor returns. handler is volatile so this loop sees that write.
        while (handler == null){
            try {
                Thread.sleep(1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            Looper.prepare();

            // Created after Looper.prepare, so it is bound to this thread's looper.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    doHandleMessage(msg);
                }
            };

            Looper.loop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void callVoid(Object obj, Method method){
        Message msg = new Message();
        Paramter param = new Paramter();
        param.obj = obj;
        param.method = method;
        msg.obj = param;
        msg.what = MSG_CALL;
        handler.sendMessage(msg);
    }

    public void callParam1(Object obj, Method method, Object param1){
        Message msg = new Message();
        Paramter param = new Paramter();
        param.obj = obj;
        param.method = method;
        param.param1 = param1;
        msg.obj = param;
        msg.what = MSG_CALL;
        handler.sendMessage(msg);
    }

    private void doHandleMessage(Message msg){
        if (MSG_CALL == msg.what){
            Paramter param = (Paramter)msg.obj;
            try {
                // A null param1 means no argument, so a one-argument method cannot be passed null
                // this way. Invocation failures are only printed.
                if (param.param1 == null){
                    param.method.invoke(param.obj);
                }else {
                    param.method.invoke(param.obj, param.param1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private static class Paramter{
        Object obj;
        Method method;
        Object param1;
    }
}
