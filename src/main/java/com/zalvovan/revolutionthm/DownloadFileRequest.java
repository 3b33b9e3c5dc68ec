package com.zalvovan.revolutionthm;

/**
 * One line of downloadRequest.txt: remote name, local name, size in bytes and, optionally, the
 * file's MD5 in hex.
 */
class DownloadFileRequest {
	public String filename;
	public String localFilename;
	public long fileSize;
	public String MD5;

	/**
	 * tokens holds "remote|local|size|md5" split on '|', or the first three of them.
	 */
	public void ReadFromTokens(String[] tokens) {
		filename = tokens[0];
		localFilename = tokens[1];
		fileSize = Long.parseLong(tokens[2].trim());
		if (tokens.length > 3) {
			MD5 = tokens[3].trim();
		}
	}
}
