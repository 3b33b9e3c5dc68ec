/*
 * Hashes a downloaded file with MD5 on its own thread and compares the hex digest, ignoring case,
 * with the expected value; the caller reads isMatched and lastException after the thread ends.
 */
package com.zalvovan.revolutionthm;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hashes a downloaded file on its own thread and compares the hash with the expected MD5.
 */
class MD5CalcThread extends Thread {
	public final String filename;
	private final String localPath;
	private final String md5;
	/**
	 * Stays false when hashing fails, so a failure reads as a mismatch, with lastException holding
	 * the cause.
	 */
	private volatile boolean matched = false;
	public volatile Exception lastException = null;

	public MD5CalcThread(String filename, String localPath, String md5) {
		this.filename = filename;
		this.localPath = localPath;
		this.md5 = md5;
	}

	@Override
	public void run() {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream input = new FileInputStream(localPath);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				input.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// Two lowercase hex digits per byte, so the 16 digest bytes give 32 characters.
				hex.append(String.format("%02x", b));
			}
			matched = hex.toString().equalsIgnoreCase(md5);
		} catch (Exception e) {
			lastException = e;
		}
	}

	public boolean isMatched() {
		return matched;
	}
}
