/*
 * Downloads a list of files over HTTP into a local directory as a bound Android service, resuming
 * partial files and keeping each file's state between runs. A client binds through LocalBinder,
 * sets the local path and base URL, registers an ICallback and calls startDownload, which runs
 * DownloadAsyncTask off the UI thread. The task reads downloadRequest.txt and downloadStatus.txt
 * into two TreeMaps keyed by remote filename, then fetches every file not yet Complete in key
 * order, rewriting the status file after each state change. Files with an MD5 go to MD5CalcThread
 * objects that run alongside later downloads and are joined at the end, after which the callback
 * gets a final status.
 */
package com.zalvovan.revolutionthm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.zalvovan.revolutionthm.DownloadFileStatus.Status;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class DownloadService extends Service {

	private static final String TAG = "L2DownloadService";
	private final IBinder mBinder = new LocalBinder();
	/**
	 * Set from registerCallback and read on the UI thread by onProgressUpdate and onPostExecute;
	 * while it is null, progress and completion are simply not reported.
	 */
	private ICallback mCallback = null;
	
	public interface ICallback {
		public void onProgressUpdate(long downloadedSize, long totalSize);		
		public void onDownloadFinished(DownloadFileStatus.Status status);
	}
	
	public void registerCallback(ICallback callback) {
		mCallback = callback;
	}
	
	/**
	 * getService hands back the service object itself, so the bound client calls its methods
	 * directly within the same process.
	 */
	public class LocalBinder extends Binder {
        DownloadService getService() {
            // Return this instance of DownloadService so clients can call public methods
            return DownloadService.this;
        }
    }
	
	String localStorePath;
	String downloadBaseUrl;
	
	/**
	 * Drops at most one trailing slash so GetFullDownloadLocalPath can add its own: "/data/dl/"
	 * becomes "/data/dl", while "a//" becomes "a/". Until this is called localStorePath is null
	 * and every local path begins with "null/".
	 */
	public void SetLocalPath(String p) {
		int pathLen = p.length();
		if (pathLen>0 && p.charAt(pathLen-1)=='/')
			--pathLen;
		localStorePath = p.substring(0, pathLen);						
	}
	
	/**
	 * Same trimming as SetLocalPath: a base ending in "/files/" becomes ".../files", so
	 * GetFullDownloadUrl("a.bin") yields ".../files/a.bin".
	 */
	public void SetDownloadBaseUrl(String u) {		
		int urlLen = u.length();
		if (urlLen>0 && u.charAt(urlLen-1)=='/')
			--urlLen;
		downloadBaseUrl = u.substring(0, urlLen);						
	}
	
	/**
	 * Both path helpers join with a single slash, relying on the setters having removed a trailing
	 * one.
	 */
	String GetFullDownloadUrl(String downloadingFile) {
		return downloadBaseUrl+"/"+downloadingFile; 
	}

	String GetFullDownloadLocalPath(String downloadingFile) {
		return localStorePath+"/"+downloadingFile; 
	}
	
	/**
	 * Both files sit in localStorePath beside the downloaded data and are located through
	 * GetFullDownloadLocalPath.
	 */
	static final String DownloadRequestFilename = "downloadRequest.txt";
	static final String DownloadStatusFilename = "downloadStatus.txt";
	
	/**
	 * Both maps are keyed by the remote filename, so statuses line up with requests; TreeMap's
	 * sorted keys fix the download order and the order GetLastDownloadStatusError scans.
	 */
	Map<String, DownloadFileStatus> downloadFileStatus = new TreeMap<String, DownloadFileStatus>();
	Map<String, DownloadFileRequest> downloadRequest = new TreeMap<String, DownloadFileRequest>();

	/**
	 * Rebuilds downloadRequest from scratch; with no request file the map stays empty and the task
	 * downloads nothing. Only IOException is caught here, so anything ReadFromTokens throws
	 * reaches doInBackground.
	 */
	void LoadDownloadRequest() throws Exception
	{
		Log.i(TAG, "LoadDownloadRequest()");
		downloadRequest.clear();
		BufferedReader reader = null;
		final String sourcePath = GetFullDownloadLocalPath(DownloadRequestFilename);
		File source = new File(sourcePath);
		if (!source.exists())			
			return;
		
		try {
			reader = new BufferedReader(new FileReader(source));
			String line;			
			while ((line = reader.readLine()) != null) {
				Log.i(TAG, "LoadDownloadRequest line : " + line);
				// The bar is escaped because split takes a regex, and split drops trailing empty
				// fields, so "a|b|c|" yields three tokens and takes the three-token branch.
				String[] tokens = line.split("\\|");
				// Both accepted field counts are parsed the same way by ReadFromTokens; a later
				// line with the same filename replaces an earlier one in the map.
				if (tokens.length == 4) {
					final DownloadFileRequest request = new DownloadFileRequest();
					request.ReadFromTokens(tokens);
					downloadRequest.put(request.filename, request);
					continue;
				}
				if (tokens.length == 3) {
					DownloadFileRequest request = new DownloadFileRequest();
					request.ReadFromTokens(tokens);
					downloadRequest.put(request.filename, request);
					continue;
				}				
				Log.i(TAG, "LoadDownloadRequest unrecognized line : " + line);
			}
		} catch (IOException e) {			
			Log.e(TAG, "LoadDownloadRequest Error : " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {					
					Log.e(TAG, "reader close fail: " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Sums the declared sizes of all requests, finished or not, to pair with GetDownloadedSize,
	 * which also counts bytes already on disk, so progress starts at the share already done.
	 */
	long GetTotalDownloadSize() {
		long ret = 0;
		for (DownloadFileRequest f : downloadRequest.values()) {
			ret += f.fileSize;
		}
		Log.i(TAG, "GetTotalDownloadSize: " + ret);
        return ret;
	}
	
	/**
	 * Returns "" when the remote name has no request, the value GetDownloadedSize checks for.
	 */
	String getLocalFilenameByRemoteFileName(String remoteFilename) {
		String ret = "";
		Log.i(TAG, "getLocalFilenameByRemoteFileName for : " + remoteFilename);
		 DownloadFileRequest request = downloadRequest.get(remoteFilename);		    	
		 if (request != null) {
			 Log.i(TAG, "getLocalFilenameByRemoteFileName is : " + request.localFilename);
			 ret = request.localFilename;
		 }
		 
		 return ret;
	}
	
	// complete 된거 사이즈 더해주고 중간 받던게 찌끄러기 있다면 해당 사이즈 더해주기
	long GetDownloadedSize() { 
		// Measures bytes actually on disk rather than trusting the recorded states: a Downloading
		// entry adds its partial length and a missing file adds 0, since File.length returns 0 for
		// it. Only names that already have a status entry are counted.
		Log.i(TAG, "GetDownloadedSize()");
		long ret = 0;
		for ( Entry<String, DownloadFileStatus> file : downloadFileStatus.entrySet() ) {
			DownloadFileStatus curStatus = file.getValue();
			// A mismatched file is deleted and fetched again from zero in the download loop, so
			// counting its current bytes would count them twice.
			if (curStatus.status == Status.ErrorMD5Mismatch)
				continue;			
			
			String localFilename = getLocalFilenameByRemoteFileName(file.getKey());
			if (localFilename == "") {
				Log.i(TAG, "no matching local filename. key: " + file.getKey());
				continue;
			}
			
			final String localFullPath = GetFullDownloadLocalPath(localFilename);
			File f = new File(localFullPath);
			ret += f.length();		
		}
		
		return ret;
	}
	
	/**
	 * Rebuilds downloadFileStatus from "name|Status" lines as written by SaveDownloadStatus; with
	 * no status file every request reads as NotStarted through GetDownloadStatus.
	 */
	void LoadDownloadStatus() {
		Log.i(TAG, "LoadDownloadStatus()");
		downloadFileStatus.clear();
		BufferedReader reader = null;
		final String sourcePath = GetFullDownloadLocalPath(DownloadStatusFilename);
		File source = new File(sourcePath);
		if (!source.exists())			
			return;

		try {
			reader = new BufferedReader(new FileReader(source));
			String line;			
			while ((line = reader.readLine()) != null) {
				Log.i(TAG, "LoadDownloadStatus line : " + line);
				String tokens[] = line.split("\\|");				
				if (tokens.length == 2) {
					final DownloadFileStatus status = new DownloadFileStatus();
					// valueOf throws IllegalArgumentException for a name not in Status; that is
					// not an IOException, so it leaves this method (the finally still closes the
					// reader) and doInBackground records ErrorUnknown.
					status.status = DownloadFileStatus.Status.valueOf(tokens[1]);					
					downloadFileStatus.put(tokens[0], status); 					
				}
				else {
					Log.i(TAG, "LoadDownloadStatus unrecognized line : " + line);
				}
			}
		} catch (IOException e) {			
			Log.e(TAG, "LoadDownloadStatus Error : " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {					
					Log.e(TAG, "LoadDownloadStatus reader close error : " + e.getMessage());					
				}
			}
		}
	}
	
	/**
	 * Overwrites the whole file (append is false) with one "name|Status" line per entry in key
	 * order, so the file mirrors the map; write errors are only logged.
	 */
	void SaveDownloadStatus() {
		final String targetPath = GetFullDownloadLocalPath(DownloadStatusFilename);
		final File target = new File(targetPath);
		BufferedWriter writer = null;
		
		try {			
			writer = new BufferedWriter(new FileWriter(targetPath, false));			
			for (Entry<String, DownloadFileStatus> e : downloadFileStatus.entrySet()) {
				String line = String.format("%s|%s\n", e.getKey(), e.getValue().status.toString());
				writer.write(line);				
			}
			writer.flush();			
		} catch (IOException e) {
			Log.e(TAG, "SaveDownloadStatus Error : " + e.getMessage());	
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, "SaveDownloadStatus writer close error : " + e.getMessage());					
				}
			}
		}
	}	
	
	/**
	 * Callers pass the remote filename, the same key downloadRequest uses. Every call saves the
	 * full map, so a run cut off mid-file leaves its last reached state on disk for the next
	 * LoadDownloadStatus.
	 */
	void SetDownloadStatus(String localPath, DownloadFileStatus.Status status) {
		Log.i(TAG, "SetDownloadStatus : " + localPath + " / " + status.toString());
		DownloadFileStatus dfs = downloadFileStatus.get(localPath);
		if (dfs == null) {
			dfs = new DownloadFileStatus();
			downloadFileStatus.put(localPath, dfs);
		}
		dfs.status = status;
		SaveDownloadStatus();
	}

	/**
	 * Names never recorded count as NotStarted, which sends them down the normal download path.
	 */
	DownloadFileStatus.Status GetDownloadStatus(String localPath) {
		DownloadFileStatus dfs = downloadFileStatus.get(localPath);
		if (dfs != null)
			return dfs.status;

		return DownloadFileStatus.Status.NotStarted;
	}
		
	/**
	 * Scans in key order and keeps the last error it meets, so with errors on "a" and "c" the
	 * result is c's status; with none it returns Complete. Status.IsError decides which states
	 * count.
	 */
	DownloadFileStatus.Status GetLastDownloadStatusError() {
		DownloadFileStatus.Status ret = DownloadFileStatus.Status.Complete;
		for (DownloadFileStatus status : downloadFileStatus.values()) {
			if (status.status.IsError()) {
				ret = status.status;
			}
		}
		return ret;
	}
	
	/**
	 * Replaced with a new task on each startDownload call.
	 */
	DownloadAsyncTask task;	
			
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {				
		return mBinder;
	}
	
	/**
	 * A new task is built each time because an AsyncTask instance can be executed only once.
	 */
	public void startDownload() {
		Log.i(TAG, "startDownload()");
		task = new DownloadAsyncTask();
		task.execute();				
	}

	/**
	 * Progress is published as the pair (downloaded, total), which onProgressUpdate unpacks as
	 * values[0] and values[1].
	 */
	private class DownloadAsyncTask extends AsyncTask<String, Long, Long> {

		private boolean isCanceled = false;
		private long totalSize = 0; 
				
		@Override
		protected void onCancelled() {			
			isCanceled = true;
		}
			
		@Override
		protected void onPreExecute() {			
			isCanceled = false;
		}

		@Override
		protected Long doInBackground(String... params) {
            // Runs on a worker thread. input, output and the MD5 thread map are declared outside
            // the try so the finally block and the join loop after it can still reach them, and
            // currentFilename lets the general catches pin an error to the file in progress.
            Log.i(TAG, "doInBackground Start");
            String currentFilename = "";
            InputStream input = null;
        	OutputStream output = null;        	
        	Map<String, MD5CalcThread> md5ThreadMap = new TreeMap<String, MD5CalcThread>();
        	WakeLock wl = null;        		
        	
			try
			{
				// Both maps have to be loaded before GetTotalDownloadSize and GetDownloadedSize
				// read them; reloading on every run picks up any change to the two files.
				LoadDownloadRequest();
				LoadDownloadStatus();
				totalSize = GetTotalDownloadSize();
				
				PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
				wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "L2BackgroundDownloadWakeLock");
				// The timed acquire makes the partial wake lock lapse by itself after 20 minutes
				// even if the release in finally is never reached; a longer run carries on without
				// it.
				wl.acquire(20*60*1000L /*20분*/);
				
	            // Seeds the counter with bytes already on disk, so the first report shows resumed
	            // progress such as 4000 of 10000.
	            long downloadedSize = GetDownloadedSize();            
	            publishProgress(downloadedSize, totalSize);    	        
	        	            
	            // One 8192-byte buffer is reused for every read of every file.
	            final byte data[] = new byte[8192];	            
	            
	            for (final DownloadFileRequest f : downloadRequest.values()) {
	            	currentFilename = f.filename;
                    
                    String sUrl = GetFullDownloadUrl(currentFilename);
                    final String localFileName = GetFullDownloadLocalPath(f.localFilename);
                    		
					// Files recorded as Downloading, DownloadComplete or any error other than a
					// mismatch fall through and resume from their local length.
					DownloadFileStatus.Status fileStatus = GetDownloadStatus(currentFilename);                    	
					Log.i(TAG, "downloading.. filename: " + currentFilename + " / status : " + fileStatus.toString());
					Log.i(TAG, "downloading.. url: " + sUrl + " / localPath : " + localFileName);						    							    				
										
					if (fileStatus == DownloadFileStatus.Status.Complete) {
	    				continue;
	    			}
					else if (fileStatus == DownloadFileStatus.Status.ErrorMD5Mismatch) {
						// 이전에 패치용 파일에 문제가 있어서 발생한 에러인경우 어쩔 수 없으니까 한번 삭제해주고.
						final File file = new File(localFileName);
						file.delete();
					}
					
                    final URL url = new URL(sUrl);
                    
                    // A stalled connect or read raises SocketTimeoutException, which is not a
                    // SocketException, so it lands in the general catch as ErrorUnknown.
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000); 
                    conn.setReadTimeout(5000); 
                    
                    final File localFile = new File(localFileName);
                    							    							    				
                    // 로컬 파일에 이전에 받다 만 크기가 있으면 그 부분부터 받는다.                    
                    long startFrom = 0;
                    // A mismatched file was deleted just above, so for it startFrom stays 0.
                    if (localFile.exists()) {
                    	startFrom = localFile.length();
                    	Log.i(TAG, "file exist download from " + startFrom);
                    }
                    
                    // When the local file already holds fileSize bytes or more, nothing is
                    // requested and the file goes straight to the MD5 or Complete step below.
                    if (startFrom < (f.fileSize)) {
	                    SetDownloadStatus(currentFilename, DownloadFileStatus.Status.Downloading);
	                    
                        
	                    // For startFrom 4000 and fileSize 10000 this sends "bytes=4000-10000"; the
	                    // read loop still stops once fileSize - startFrom bytes are written.
	                    if (startFrom != 0)
	                    	conn.setRequestProperty("Range", "bytes="+startFrom+"-"+f.fileSize);
	                    
	                    conn.connect(); 
	                    // getInputStream is where HttpURLConnection reports 404 or 410 as
	                    // FileNotFoundException, which the catch below records as ErrorNotFound.
	                    input = new BufferedInputStream(conn.getInputStream()); 
	                    
	                    // A server that ignores Range answers 200 with the whole body, which then
	                    // replaces the earlier bytes instead of following them.
	                    if (startFrom != 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                    	// With 4000 bytes counted at the start, a full 200 body subtracts
	                    	// those 4000 so progress again ends at fileSize as the file is
	                    	// rewritten from zero.
	                    	downloadedSize -= startFrom;
	                    	startFrom = 0;
	                    }
	                    // Appends when resuming so earlier bytes are kept.
	                    if (startFrom != 0)
	                    	output = new FileOutputStream(localFile, true);
	            		else
	            			output = new FileOutputStream(localFile);            		            		
	            		
	            	    // Integer division maps 200 to 299 onto 2; any other code ends the whole
	            	    // run with this file marked ErrorNetworkError.
	            	    if (conn.getResponseCode()/100 != 2)
	            	    {
	            	    	// error 로 처리해준다.
	            	    	throw new DownloadException(currentFilename, DownloadFileStatus.Status.ErrorNetworkError);
	            	    }
                        
	            	    // Bytes still owed; after the 200 fallback above this is the full
	            	    // fileSize.
	            	    long rest = f.fileSize - startFrom;
	            	    
	            	    while (true) {
	            	    	// Reads are capped at rest so the file never grows past fileSize: with
	            	    	// 6000 left one read asks for 6000, a shorter read leaves the
	            	    	// remainder for the next pass, and at 0 the else branch ends the loop.
	            	    	int toDownload = (rest > 8192)? 8192 : (int)rest; 
	            	    	if (toDownload > 0) {
	            	    		final int downloadedBytes = input.read(data, 0, toDownload);
	            	    		if (downloadedBytes == -1) {
	            	    			// 스트림이 끝났음.
	            	    			break;
	            	    		}	
	            	    		output.write(data, 0, downloadedBytes);
	            	    		downloadedSize += downloadedBytes;
	            	    		rest -= downloadedBytes;
	                        	    		
	            	    		// Reported after every chunk; AsyncTask delivers the values to
	            	    		// onProgressUpdate on the UI thread.
	            	    		publishProgress(downloadedSize, totalSize);
	                    	    
	                    	    // Checked after each chunk and again between files; the partial
	                    	    // bytes stay on disk, and since ErrorCancelled is neither Complete
	                    	    // nor ErrorMD5Mismatch a later run resumes from them.
	                    	    if (isCancelled()) {
	                    	    	throw new DownloadException(currentFilename, DownloadFileStatus.Status.ErrorCancelled);
	                    	    }	                    	    
	            	    	}                    	    
	            	    	// 필요한 사이즈 만큼 다썼다.
	            	    	else {
	            	    		break;
	            	    	}
	            	    }	                        	    
	            	    // A stream that ends before fileSize leaves the file short, which is a
	            	    // network error; the next run resumes it.
	            	    if (rest > 0) {
	            	    	throw new DownloadException(currentFilename, DownloadFileStatus.Status.ErrorNetworkError);
	            	    }
	    	            output.flush();	    	        
	    	            
	    	            // DownloadComplete means every byte is written; the file becomes Complete
	    	            // only after the MD5 step, so if the run stops in between, the next run
	    	            // skips the fetch (length equals fileSize) and checks again.
	    	            SetDownloadStatus(currentFilename, DownloadFileStatus.Status.DownloadComplete);
	    	            
	    	            // Closing and nulling here lets the next file reuse the variables without
	    	            // the finally block closing them a second time.
	    	            try {
		    	            if (output != null) {
		    	            	output.close();
		    	            	output = null;
		    	            }
	                        if (input != null) {
	                        	input.close();
	                        	input = null;
	                        }
	    	            } catch (IOException e) {
	    	            	Log.e(TAG, "close failed: " + e.getMessage());
	    	            }
	                    
                    } // end if (startFrom < f.fileSize)
	                
    	    		// On the first branch the file is marked Complete with no check; on the other
    	    		// an MD5CalcThread is started and the loop goes on to the next file while it
    	    		// runs.
    	    		if (f.MD5 == null || f.MD5 == "") { 
    	    			SetDownloadStatus(currentFilename, DownloadFileStatus.Status.Complete);    	    			
    	    		}
    	    		else {
    	    			MD5CalcThread thread = new MD5CalcThread(currentFilename, localFileName, f.MD5);    	    			    	    			    	    		
    	    			md5ThreadMap.put(currentFilename, thread);    	    			
    	    			thread.start();
    	    		}
    	    		
    	    		// ended file 들 ended thread 버린다.    	    		
    	    		List<String> md5CheckEndedFiles = new ArrayList<String>();
    	    		// Polls instead of waiting: only threads already finished are judged. A stored
    	    		// exception or a mismatch aborts the whole run and records that thread's file,
    	    		// not necessarily the current one; threads still running are left for the join
    	    		// loop after finally.
    	    		for (Entry<String, MD5CalcThread> e : md5ThreadMap.entrySet()) {
    	    			final MD5CalcThread t = e.getValue();    	    			
    	    			if (t.isAlive() == false) {
    	    				if (t.lastException != null) {
    	    					throw t.lastException;
    	    				}
    	    				if (t.isMatched() == false) {    	    					
    	    					throw new DownloadException(t.filename, DownloadFileStatus.Status.ErrorMD5Mismatch);
    	    				}
    	    				SetDownloadStatus(t.filename, DownloadFileStatus.Status.Complete);    	    				
    	    				md5CheckEndedFiles.add(e.getKey());
    	    			}
    	    		}
    	    		// Removal waits until the scan ends because removing from the TreeMap while
    	    		// iterating its entry set would throw ConcurrentModificationException.
    	    		for (String name : md5CheckEndedFiles) {
    	    			md5ThreadMap.remove(name);
    	    		}	                                        
    	    				                    	    
                    if (isCancelled()) {
                    	throw new DownloadException(currentFilename, DownloadFileStatus.Status.ErrorCancelled);
                    }	                    	    
	            }            
            } catch (DownloadException e) {        		
            	// Each handler records one file's error and ends the run; files later in key order
            	// keep their old state until the next startDownload.
            	Log.e(TAG, "doInBackground throws DownloadException: " + e.status);
        		SetDownloadStatus(e.downloadingFile, e.status);
        	} catch (SocketException e) {
        		Log.e(TAG, "doInBackground throws SocketException");
        		// SocketException covers failures such as a reset connection, recorded against the
        		// file being fetched.
        		SetDownloadStatus(currentFilename, DownloadFileStatus.Status.ErrorNetworkError);
        	} catch (FileNotFoundException e) {
        		Log.e(TAG, "doInBackground  FileNotFoundException");
        		// FileOutputStream also throws this when the local file can't be created, for
        		// example in a missing directory, so that case is recorded as ErrorNotFound as
        		// well.
        		SetDownloadStatus(currentFilename, DownloadFileStatus.Status.ErrorNotFound);
        	} catch (Exception e) {
        		Log.e(TAG, "doInBackground throws exception : " + e.getMessage());
        		SetDownloadStatus(currentFilename, DownloadFileStatus.Status.ErrorUnknown);	                	
        	} finally {
        		// Release is wrapped because a timed lock that has already lapsed throws when
        		// released.
        		if (wl != null) {
					try {
					wl.release();
					} catch (Exception e) {
					Log.e(TAG, "WakeLock.release() throws exception : " + e.getMessage());									
					}
				}
        		
        		try {
	            	if (output != null) {
	            		output.close();
	            		output = null;
	            	}
                    if (input != null) { 
                    	input.close();
                    	input = null;
                    }
                } catch (IOException e)
                {
                	Log.e(TAG, "close failed: " + e.getMessage());	                    	
                }
        	}
                
            // Reached whether the loop ended normally or by an exception, so every started MD5
            // thread is waited for and its file gets a final state.
            currentFilename = "";
            try {	            
    			for (Entry<String, MD5CalcThread> e : md5ThreadMap.entrySet()) {
    				final MD5CalcThread t = e.getValue();
    				currentFilename = t.filename;
    				// join blocks this worker until the thread ends; an exception here or from
    				// SetDownloadStatus stops the remaining checks and marks the current file
    				// ErrorUnknown.
    				t.join();    				
    				if (t.lastException != null) {
    					// A failed thread gives ErrorUnknown; a match gives Complete, and a
    					// mismatch gives ErrorMD5Mismatch, which makes the next run delete and
    					// refetch the file.
    					SetDownloadStatus(t.filename, DownloadFileStatus.Status.ErrorUnknown);
    					continue;
    				}
    				
    				if (t.isMatched()) {
    					SetDownloadStatus(t.filename, DownloadFileStatus.Status.Complete);    	    				
    				}
    				else {
    					SetDownloadStatus(t.filename, DownloadFileStatus.Status.ErrorMD5Mismatch);    	    			
    				}   				
    			}
            } catch (Exception e) {
            	Log.e(TAG, "exception thrown while md5 checking : " + e.getMessage());
            	SetDownloadStatus(currentFilename, DownloadFileStatus.Status.ErrorUnknown);
            }
                                                                   		
			Log.i(TAG, "Download Finished");			
        	return 0L;
		}		
		
		@Override
		protected void onProgressUpdate(Long... values) {
			// Runs on the UI thread with the pair passed to publishProgress.
			if (mCallback !=null)
			{
				mCallback.onProgressUpdate(values[0], values[1]);
			}
		}
		
		@Override
		protected void onPostExecute(Long result) {
			// Not called for a cancelled task, since AsyncTask calls onCancelled instead; the
			// callback receives the status chosen by GetLastDownloadStatusError.
			if (mCallback !=null) {
				mCallback.onDownloadFinished(GetLastDownloadStatusError());
			}
		}
	}

}
