/*
 * Moves files to and from Base64 text and manages directories. getMyByte reads a whole file into
 * memory and getFileString Base64-encodes that with Android's Base64. createFileToPath decodes
 * such text and writes it to a path, so the two form a round trip, which main exercises.
 * creatFiles makes two directories when external storage is mounted, and DeleteFile removes a file
 * or a whole directory tree, deepest entries first.
 */
package com.evmevex.mindeye.android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class EvmevexFileUtil {

    /**
     * Returns null for a null file, or when fewer bytes arrive than file.length() reported; open
     * and read errors propagate to the caller.
     */
    public static byte[] getMyByte(File file) throws Exception {
        byte[] buffer = null;
        if (file != null) {
            InputStream inputStream = new FileInputStream(file);
            try {
            int byteNum = (int) file.length();
            if (byteNum > Integer.MAX_VALUE) {
                System.out.println("this file is max ");
                return null;
            }
            buffer = new byte[byteNum];
            int offset = 0;
            int numRead = 0;
            // A read may return fewer bytes than asked, so the loop keeps filling from offset
            // until the buffer is full or read returns -1. For a 10-byte file delivered as 6 then
            // 4 bytes, offset goes 0, 6, 10 and the loop stops.
            while (offset < buffer.length
                    && (numRead = inputStream.read(buffer, offset, buffer.length
                            - offset)) >= 0) {
                offset += numRead;
            }
            // A file that shrank while it was read ends the loop early and is reported as null,
            // not as a partly filled buffer.
            if (offset < buffer.length) {
                System.out.println("file length is error");
                return null;
            }
            } finally {
                // Closing in finally also covers the early null returns above.
                inputStream.close();
            }
        }
        return buffer;
    }

    /**
     * Any exception, for example an unreadable path, is printed and null is returned.
     */
    public static String getFileString(String filepath) {
        File file = new File(filepath);
        String fileStr = null;
        try {
        	fileStr = Base64.encodeToString(getMyByte(file), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileStr;
    }

    public static boolean createFileToPath(String extPath, String encodeStr) {
    	EvmevexLogManager.LogShow("===进入创建文件===:", extPath, EvmevexLogManager.VERBOSE);
        boolean ifCreate = false;
        try {
            // Invalid Base64 makes decode throw, and the catch turns that into a false result.
            byte[] decodestr = Base64.decode(encodeStr, Base64.DEFAULT);
            EvmevexLogManager.LogShow("===字节长度===:", String.valueOf(decodestr.length), EvmevexLogManager.VERBOSE);
            File file = new File(extPath);

            // FileOutputStream creates the file or truncates an existing one; a missing parent
            // directory makes it throw, so the method returns false.
            FileOutputStream fstream = new FileOutputStream(file);
            try {
            BufferedOutputStream outStream = new BufferedOutputStream(fstream);
            outStream.write(decodestr, 0, decodestr.length);
            outStream.flush();
            // Closing the buffered stream also closes fstream, so the close in finally has no
            // further effect.
            outStream.close();
            } finally {
                fstream.close();
            }
            System.out.println("sth wrong");
            ifCreate = true;
        } catch (Exception e) {
            ifCreate = false;
            EvmevexLogManager.LogShow("===异常===:", e.getMessage(), EvmevexLogManager.VERBOSE);
        }

        return ifCreate;
    }

    /**
     * Round-trips one file through getFileString and createFileToPath and logs whether the write
     * succeeded.
     */
    public static void main(String[] args) {
        String filepath = "e:/linux/test.jpg";
        String filsStr = EvmevexFileUtil.getFileString(filepath);
        EvmevexLogManager.LogShow("===filsStr===:", filsStr, EvmevexLogManager.VERBOSE);
        String extPath = "e:/linux/test4.jpg";
        boolean ifcreate = EvmevexFileUtil.createFileToPath(extPath, filsStr);
        EvmevexLogManager.LogShow("===转换图片结果===:", String.valueOf(ifcreate), EvmevexLogManager.VERBOSE);
    }

    /*
     * 创建客户端文件
     */
    public static void creatFiles(Context context, String path1, String path2) {

        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        if (!sdCardExist) {
        	// Without mounted storage nothing is created, and the user sees a toast instead.
        	EvmevexToastUtils.showToast(context, "无外部SD存储卡");
        } else {
            File file1 = new File(path1);
            if (!file1.exists()) {
                // mkdir makes only the last path element, so each path needs an existing parent;
                // path2 may lie inside path1 because path1 is created first.
                file1.mkdir();
            }
            File file2 = new File(path2);
            if (!file2.exists()) {
                file2.mkdir();
            }
        }
    }
    
    /**递归删除文件或目录*/  
    public static void DeleteFile(File file){  
        if(file.exists()){  
            if(file.isFile()){  
                file.delete();  
            }else if(file.isDirectory()){  
                // listFiles returns null when the directory cannot be listed; that case and an
                // empty directory both go straight to deleting the directory itself.
                File[] childFile=file.listFiles();  
                if(childFile == null||childFile.length==0){  
                    file.delete();  
                    return ;  
                }  
                // Children go first because File.delete removes only an empty directory.
                for (File file2 : childFile) {  
                    DeleteFile(file2);  
                }  
                file.delete();  
            }  
        }  
    }  

}
