/*
 * Converts files to and from Base64 text with Android's Base64 codec. getFileString reads a whole
 * file through getMyByte and encodes it, and createFileToPath decodes a string and writes the
 * bytes to a path. The public converters report failure as a null or false result with console
 * output instead of throwing, but getMyByte passes its I/O exceptions on to its caller.
 */
package com.evmevex.mindeye.android.utils;

import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片编码为base64编码字符串工具类
 */
public class FileUtil {

	/**
	 * 读取文件的全部字节，读取不完整时返回null
	 */
	public static byte[] getMyByte(File file) throws Exception{
		byte[] buffer = null;
		if (file!=null) {
			InputStream inputStream = new FileInputStream(file);
			try {
			// Sizes the buffer from the file length at the moment of reading.
			int len = (int)file.length();

			if (len > Integer.MAX_VALUE) {
				System.out.println("this file is max ");
				return null;
			}
			buffer = new byte[len];
			int offset = 0 ;
			int numRead = 0;
			// read may return fewer bytes than asked for, so the loop fills the remaining slice
			// until the buffer is full or read returns -1; a 10-byte file read as 6 then 4 ends
			// with offset 10.
			while (offset < buffer.length
					&& (numRead=inputStream.read(buffer, offset, buffer.length-offset)) >=0) {
				offset+=numRead;
			}
			// An early end of stream, such as a file that shrank after its length was taken,
			// leaves offset short and gives null.
			if (offset < buffer.length) {
				System.out.println("file length is error");
				return null;
			}
			} finally {
				// Runs on every exit, including both early null returns.
				inputStream.close();
			}
		}
		return buffer;
	}

	/**
	 * 获得base64编码的图片字符串
	 * @param filePath 本地图片存放的路径
	 */
	public static String getFileString(String filePath){
		File file = new File(filePath);
		String fileStr = null;
		try {
			// Any exception from reading or encoding is caught and printed, and the result stays
			// null.
			fileStr =  Base64.encodeToString(getMyByte(file), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileStr;
	}

	/**
	 * 把服务器返回的base64编码字符串转换为图片
	 * @param objPath 要存放的图片路径
	 * @return true成功；false失败
	 */
	public static boolean createFileToPath(String objPath,String fileBuffer){
		// Becomes true only after the write, the flush and both closes finish without an
		// exception.
		boolean bre = false;
		System.out.println("进入创建文件："+objPath);
		try {
			byte[] decode = Base64.decode(fileBuffer, Base64.DEFAULT);
			System.out.println("字节长度："+decode.length);
			File file = new File(objPath);
			FileOutputStream fStream = new FileOutputStream(file);
			BufferedOutputStream stream = new BufferedOutputStream(fStream);
			try {
				stream.write(decode, 0, decode.length);
				stream.flush();
				stream.close();
			} finally {
				// Closing the underlying stream here releases the file handle even when the
				// buffered write fails.
				fStream.close();
			}
			System.out.println("sth wrong");
			bre = true;
		} catch (Exception e) {
			System.out.println("异常："+e.getMessage());
		}
		return bre;
	}

	/**
	 * Round-trips an image: encodes one file, prints the text, then decodes it into a second file.
	 */
	public static void main(String[] args) {
		//将本地的一张图片转换为base64编码的字符串
		String fileStr = FileUtil.getFileString("e:/linux/test.jpg");
		System.out.println("filsStr:");
		System.out.println(fileStr);

		System.out.println("/*----------------*/");
		System.out.println("/*----------------*/");
		System.out.println("/*----------------*/");

		//将base64编码的字符串转换为图片
		String objPath = "e:/linux/test4.jpg";
		boolean bre = FileUtil.createFileToPath(objPath, fileStr);
		System.out.println("转换图片结果:"+bre);
	}
}
