/*
 * A plain bean passed to EvmevexDownloadThread, which creates savePath as a directory and opens
 * saveFileName as the full output file path, so both must be set before the download runs.
 */
package com.evmevex.mindeye.android.view;

/**
 * 下载信息: 地址、保存目录、保存文件名
 */
public class EvmevexDownloadInfos {

	private String url;
	private String savePath;
	private String saveFileName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}
}
