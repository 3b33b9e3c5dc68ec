package com.zalvovan.revolutionthm;

/**
 * A download that stopped, with the file it stopped at and the status that file gets.
 */
class DownloadException extends Exception {
	public final String downloadingFile;
	public final DownloadFileStatus.Status status;

	public DownloadException(String downloadingFile, DownloadFileStatus.Status status) {
		super(downloadingFile + " : " + status);
		this.downloadingFile = downloadingFile;
		this.status = status;
	}
}
