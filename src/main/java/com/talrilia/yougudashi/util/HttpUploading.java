/*
 * Sends a multipart/form-data POST with text fields and an optional file to an endpoint chosen by
 * a type key. Progress, success and failure go to an UploadingListener. getServerPath supplies the
 * URL, and upLoad builds the part headers in memory. The body is then streamed in chunked mode, so
 * each 16 KB write leaves as it is made, and onUploading receives the running byte total. Success
 * is judged by HTTP status 200, not by the body content.
 */
package com.talrilia.yougudashi.util;

import android.text.TextUtils;
import android.util.Log;

import com.talrilia.yougudashi.impl.UploadingListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HttpUploading {

	/**
	 * Same mapping as HttpUpload, but with no upload_discuss_tea case, so that key falls through
	 * to the default URL.
	 */
	private static String getServerPath(String type){
		if(type.equals("upload_picture")){
			return "http://chat.example:8080/chat/AppChat/SendMsg";
		}else if(type.equals("upload_answer")){
			return "http://app.example:8080/app/AppInterface/AddAnswer";
		}else if(type.equals("upload_change_answer")){
			return "http://app.example:8080/app/AppInterface/ChangeAnswer";
		}else if(type.equals("upload_addpost")){
			return "http://app.example:8080/app/AppPost/AddPost";
		}else if(type.equals("upload_change_post")){
			return "http://app.example:8080/app/AppPost/UpdatePost";
		}else if(type.equals("upload_reply")){
			return "http://app.example:8080/app/AppPost/AddReplyPost";
		}else if(type.equals("upload_question")){
			return "http://app.example:8080/app/AppInterface/AddQuestion";
		}else if(type.equals("upload_portrait")){
			return "http://app.example:8080/app/AppInterface/UpdateUserImg";
		}else if(type.equals("upload_addtctele")){
			return "http://app.example:8080/app/LiterLive/AddContents";
		}else{
			return "http://app.example:8080/app/AppInterface/AddDiscussion";
		}
	}
	
	public static void upLoad(String type, String path, HashMap<String, Object> paramsMap, UploadingListener listener){
		long time1 = System.currentTimeMillis();
		String serverPath = getServerPath(type);
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		try {
			StringBuilder params = new StringBuilder();
			byte[] paramsByte = null;
			if(paramsMap != null){
				// Each value is written through its string form, after the blank line that ends
				// the part headers, with no encoding. A null value appends the text "null".
				for (Map.Entry<String, Object> entry : paramsMap.entrySet()) { 
					params.append("--" + HttpUploading.BOUNDARY + "\r\n");
					params.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"\r\n");
					params.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n" + "\r\n");
					params.append(entry.getValue());
					params.append("\r\n");
				}
				paramsByte = params.toString().getBytes("UTF-8");
			}
			
			StringBuilder fileParams = new StringBuilder();
			byte[] fileParamsByte = null;
			File uploadFile = null;
			// TextUtils.isEmpty skips the file part for both a null and an empty path.
			if (!TextUtils.isEmpty(path)) {
	       		uploadFile = new File(path);
	       		String fileName = "FilePath";
	       		if("upload_portrait".equals(type)){
	       			fileName = "UserImg";
	       		}
	       		fileParams.append("--" + HttpUploading.BOUNDARY + "\r\n");
	       		fileParams.append("Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"" + uploadFile.getName() + "\"\r\n");
	       		fileParams.append("\r\n");
	       		fileParamsByte = fileParams.toString().getBytes("UTF-8");
			}
			
			conn = (HttpURLConnection) new URL(serverPath).openConnection();
			
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(25000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + HttpUploading.BOUNDARY);
			// A chunk length of 0 requests the default chunk size. Chunked mode streams the body
			// instead of holding it whole, so progress follows bytes handed to the connection.
			conn.setChunkedStreamingMode(0);
			
			dos = new DataOutputStream(conn.getOutputStream());
     		
			if(paramsByte != null){
				dos.write(paramsByte);
			}
			
			if (fileParamsByte != null) {
				dos.write(fileParamsByte);
				fis = new FileInputStream(uploadFile);
				byte[] buffer = new byte[16 * 1024];
				int count = 0;  
				int totalCount = 0;
				// totalCount is cumulative: a 40,000-byte file reports 16384, 32768 and then
				// 40000. The same cutoff as HttpUpload, at 61 s of elapsed time, is checked after
				// each write.
				while ((count = fis.read(buffer)) != -1) {  
					dos.write(buffer, 0, count);  
					totalCount += count;
					Log.i("mylog", "write : " + count + ", " + totalCount);
					listener.onUploading(totalCount);
		            long time2 = System.currentTimeMillis();
		            if((time2 - time1) / 1000 > 60){
		            	listener.onFailed("当前网速太慢");
		            	return;
		            }
				}  				
				fis.close(); 
			} else {
				// With no file, one onUploading call passes the value 100 in place of a byte
				// total.
				listener.onUploading(100);
			}
			
			// A CRLF is written before the closing delimiter whether or not a file part was sent.
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + HttpUploading.BOUNDARY + "--" + "\r\n");
			dos.flush();
			dos.close();

			// The body is read and joined only for the log line below. A status of 400 or above
			// makes getInputStream throw, so those responses go to the catch block, not the status
			// check.
			InputStream is = conn.getInputStream();
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			reader.close();
			is.close();

			if(listener != null){
				// By this point the response is fully read. Any 2xx status other than 200 is
				// reported as a failure.
				int responseCode = conn.getResponseCode();
				if(responseCode == HttpURLConnection.HTTP_OK){
					listener.onSucceed();
				}else{
					listener.onFailed("请求数据失败");
				}
				Log.i("mylog", "upload response: " + builder + ", " + responseCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("mylog", "exception : " + e.toString());
			// Any exception, including a failed connect or file open, ends in this one failure
			// callback. The finally block then releases the streams and the connection.
			listener.onFailed("请求数据失败");
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(dos != null){
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn != null){
				conn.disconnect();
			}
		}
	}

	private static final String BOUNDARY = "*****"; 
}
