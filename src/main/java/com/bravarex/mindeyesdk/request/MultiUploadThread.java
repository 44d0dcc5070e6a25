/*
 * Uploads files for a feedback entry on whatever thread runs it and reports the outcome through a
 * Handler. Either constructor stores the target path, feedback id, files and handler; the list
 * form copies the list into an array and throws NullPointerException for a null or empty list. run
 * calls uploadFile, which sends the feedback id as the only form parameter through
 * RequestManger.postFiles, then posts a message with what 10000 and obj "success" or "fail" to the
 * handler.
 */
package com.bravarex.mindeyesdk.request;

import android.os.Handler;
import android.os.Message;

import com.bravarex.mindeyesdk.util.FormFileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiUploadThread implements Runnable {

    private String mPath;
    private String mFeedbackId;
    private FormFileUtil[] formFile;
    private Handler mHandler;


    public MultiUploadThread(String path, String feedbackId, FormFileUtil[] formFile, Handler handler) {
        this.mPath = path;
        this.mFeedbackId = feedbackId;
        this.formFile = formFile;
        this.mHandler = handler;
    }

    public MultiUploadThread(String path, String feedbackId, List<FormFileUtil> formFiles, Handler handler) {
        this.mPath = path;
        this.mFeedbackId = feedbackId;
        if (formFiles == null || formFiles.isEmpty()) {
            throw new NullPointerException("param formFile is null or empty");
        }
        FormFileUtil[] formFile = new FormFileUtil[formFiles.size()];
        this.formFile = formFiles.toArray(formFile);
        this.mHandler = handler;
    }

    @Override
    public void run() {
        boolean flag = uploadFile(mPath, mFeedbackId, formFile);
        Message msg = mHandler.obtainMessage();
        if (msg != null) {
            if (flag) {
                msg.obj = "success";
            } else {
                msg.obj = "fail";
            }
            // message code signalling that the upload has finished
            msg.what = 10000;
            mHandler.sendMessage(msg);
        }
    }

    public boolean uploadFile(String path, String feedId, FormFileUtil[] formFile) {
        boolean flag = false;
        // Any exception, including one thrown by postFiles, leaves flag false, so run reports
        // "fail".
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("feedbackId", feedId);
            flag = RequestManger.postFiles(path, param, formFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
