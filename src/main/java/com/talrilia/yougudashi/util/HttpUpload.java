/*
 * Builds a multipart/form-data POST to an endpoint chosen by a type key, carrying text fields from
 * a map and optionally one file, then reports the outcome to an UploadDownloadListener.
 * getServerPath maps the key to a URL. upLoad assembles the text parts and the file part header in
 * memory before opening the connection, then copies the file in 1 KB chunks. A response body of
 * exactly "1" counts as success. closeQuietly releases the file and output streams in the finally
 * block, whichever path exits.
 */
package com.talrilia.yougudashi.util;

import android.util.Log;

import com.talrilia.yougudashi.impl.UploadDownloadListener;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HttpUpload {

	/**
	 * Matching is exact and case-sensitive, and any key not listed falls through to the last URL.
	 * A null type throws NullPointerException here, before upLoad's try block is entered.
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
		}else if(type.equals("upload_discuss_tea")){
			return "http://app.example:8080/app/CommDotCircle/AddContents";
		}else{
			return "http://app.example:8080/app/AppInterface/AddDiscussion";
		}
	}
	
	public static void upLoad(String type, String path, HashMap<String, String> paramsMap, UploadDownloadListener listener){
				
		// The 60-second budget checked during the file copy starts here, so building the parts and
		// connecting count against it.
		long time1 = System.currentTimeMillis();
		String serverPath = getServerPath(type);
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		try {
			StringBuilder params = new StringBuilder();
			byte[] paramsByte = null;
			if(paramsMap != null){
				// Each entry becomes a part opened by a boundary line, with its value URL-encoded
				// as UTF-8: a space arrives as "+" and "a&b" as "a%26b". HashMap iteration order
				// decides the part order.
				for (Map.Entry<String, String> entry : paramsMap.entrySet()) { 
					params.append("--" + HttpUpload.BOUNDARY + "\r\n");
					params.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"\r\n");
					params.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
					params.append(URLEncoder.encode(entry.getValue(), "UTF-8") + "\r\n");
				}
				paramsByte = params.toString().getBytes("UTF-8");
				Log.i("mylog", "par : " + params.toString());
			}
			
			StringBuilder fileParams = new StringBuilder();
			byte[] fileParamsByte = null;
			File uploadFile = null;
			// The file part header starts with CRLF so it begins on a fresh line after the text
			// parts. The part name is UserImg for portrait uploads and FilePath otherwise, and the
			// filename is the last path segment. Whether the file exists is first checked when
			// FileInputStream opens it.
			if (path != null) {
	       		uploadFile = new File(path);
	       		fileParams.append("\r\n");
	       		fileParams.append("--" + HttpUpload.BOUNDARY + "\r\n");
	       		if(type.equals("upload_portrait")){
	       			fileParams.append("Content-Disposition: form-data; name=\"UserImg\"; filename=\"" + uploadFile.getName() + "\"\r\n");
	       		}else{
	       			fileParams.append("Content-Disposition: form-data; name=\"FilePath\"; filename=\"" + uploadFile.getName() + "\"\r\n");
	       		}
	       		fileParams.append("\r\n");
	       		fileParamsByte = fileParams.toString().getBytes("UTF-8");
			}
       		
			URL url = null;
			try {
				url = new URL(serverPath);
			} catch (Exception e) {
				Log.i("mylog", "url : " + e.toString());
			}
			conn =  (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);// 允许输入流
			conn.setDoOutput(true);// 允许输出流
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");// 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data"
					+ ";boundary=" + HttpUpload.BOUNDARY);
			
			// No fixed-length or chunked mode is set, so HttpURLConnection holds the request body
			// in memory until the response is requested. The chunk loop below therefore times
			// writes into that buffer.
			dos = new DataOutputStream(conn.getOutputStream());
     		
			if(paramsByte != null){
				dos.write(paramsByte);
			}
			
			if (fileParamsByte != null) {
				dos.write( fileParamsByte );
				fis = new FileInputStream(uploadFile);
				byte[] buffer = new byte[1024];
				int count = 0;  
				// After each chunk, elapsed time since time1 is checked with integer division.
				// 60,999 ms gives 60 and continues, while 61,000 ms gives 61 and aborts. The early
				// return still runs the finally block.
				while ((count = fis.read(buffer)) != -1)  {  
					dos.write(buffer, 0, count);  
		            long time2 = System.currentTimeMillis();
		            if((time2 - time1) / 1000 > 60){
		            	listener.onFailed("当前网速太慢");
		            	return;
		            }
				}  
				fis.close(); 
			}
			// The closing delimiter (boundary plus a trailing "--") gets a leading CRLF only when
			// file bytes were written, because text parts already end in CRLF.
			dos.writeBytes((fileParamsByte != null ? "\r\n" : "") + "--" + HttpUpload.BOUNDARY + "--\r\n");
			dos.flush();
			dos.close();

			// Reading the input stream sends the buffered body and waits for the reply. A status
			// of 400 or above makes getInputStream throw, and the catch block reports that as a
			// failure.
			InputStream is = conn.getInputStream();  
			StringBuilder builder = new StringBuilder();  
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
            String line = null;  
            while ((line = reader.readLine()) != null) {  		                
            	builder.append(line);
            }  		   
            String resp = builder.toString();
            Log.i("mylog", "resp : " + resp);
			
            if(listener != null){
            	// The whole body, joined without line breaks, must equal "1" exactly. Anything
            	// else, including "1" with surrounding spaces, is reported as failed.
            	if("1".equals(resp)){
            		listener.onSucceed();
            	}else{
            		listener.onFailed("网络连接异常");
            	}
            }
		} catch (Exception e) {
			if(listener != null){
				listener.onFailed("网络连接异常");
				Log.i("mylog", "upload e : " + e.toString());
			}
		} finally {
			closeQuietly(fis);
			closeQuietly(dos);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Close errors are swallowed so the remaining close and the disconnect in the finally block
	 * still run.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * This one constant feeds both the Content-Type header and every part delimiter, which keeps
	 * them identical.
	 */
	private static final String BOUNDARY = "*****"; 
}
