/*
 * Process-wide handler for uncaught exceptions that writes a crash report and then ends the
 * process. init must be called first: it stores the context used for the version lookup, keeps the
 * previous default handler and installs this one. On a crash, uncaughtException calls
 * handleException, which builds the report through saveCrashInfo2File. The report holds the time,
 * app version, device Build fields and stack traces; it is logged, and it is written to external
 * storage when that is mounted.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context context;

	private String getDate() {
		// yyyyMMdd_HHmmss gives a fixed-width timestamp, so report file names sort in time order.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * 获取error的信息
	 *
	 * @param throwable
	 * @return
	 */
	private String getErrorInfo(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		throwable.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		return error;
	}

	private static MyCrashHandler myCrashHandler;

	private MyCrashHandler() {
	}

	/**
	 * synchronized makes the lazy creation run at most once, even when this is called from several
	 * threads.
	 */
	public static synchronized MyCrashHandler getInstance() {
		if (myCrashHandler != null) {
			return myCrashHandler;
		} else {
			myCrashHandler = new MyCrashHandler();
			return myCrashHandler;
		}
	}

	/**
	 * 获取手机信息
	 *
	 * @return
	 */
	private String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		// 通过反射获取系统的硬件信息
		try {
			// Reads each declared field of Build with get(null) as a static value. Any exception
			// stops the loop, and the text collected so far is returned.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				// 暴力反射 ,获取私有的信息
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 拿到VersionName
	 *
	 * @return
	 */
	private String getVersionInfo() {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback text used when the package lookup throws, for example before init has set the
		// context.
		return "版本号未知";
	}

	/**
	 * Must run before any crash is handled. The previous default handler is saved so it can
	 * receive a crash this class does not handle.
	 */
	public void init(Context context) {
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 自定义错误处理，保存日志文件
	 *
	 * @param ex
	 * @return true:如果处理了该异常信息；否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		saveCrashInfo2File(ex);
		return true;
	}

	/**
	 * handleException returns false only for a null throwable, so every real crash takes the else
	 * branch: the report is written, the thread sleeps one second and the process is killed. A
	 * null throwable with no previous handler also ends there.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 未处理且存在系统默认处理器时交给系统处理
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// 自己处理异常
			try {
				// 等待1秒
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e("TAG", "error : ", e);
			}
			// 杀死当前应用进程
			android.os.Process.killProcess(android.os.Process.myPid());
			// Runs only if killProcess has not already ended the process.
			System.exit(1);
		}
	}

	/**
	 * 保存错误信息到SdCard中
	 *
	 * @param exception
	 */
	private String saveCrashInfo2File(Throwable exception) {
		StringBuilder stringBuilder = new StringBuilder();
		String time = getDate();
		String version = getVersionInfo();
		String mobile = getMobileInfo();
		String error = getErrorInfo(exception);
		stringBuilder.append("yougu" + time + "\n");
		stringBuilder.append(version + "\n");
		stringBuilder.append(mobile + "\n");
		stringBuilder.append(error + "\n");
		StringWriter mWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mWriter); // 将异常堆栈信息转换为字符串，并写到 mPrintWriter中，由mWriter接收
		Throwable mThroable = exception;
		// Prints the throwable, then each cause in turn, until getCause returns null.
		while (mThroable != null) {
			mThroable.printStackTrace(mPrintWriter);
			mThroable = mThroable.getCause();
		}
		mPrintWriter.close();
		stringBuilder.append(mWriter.toString());
		Log.i("mylog", "crash : " + stringBuilder.toString());
		try {
			String fileName = "yg" + time + ".txt";
			// Without mounted external storage, the report is only logged. File errors are
			// swallowed so the handler still goes on to end the process.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/yougu/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// 把错误写入文件
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(stringBuilder.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
		}
		return stringBuilder.toString();
	}

	/**
	 * Sends the error text as UTF-8 bytes in a POST body with a three-second connect timeout;
	 * failures are only printed.
	 */
	private void uploadError(String error) {
		try {
			String requestUrl = "http://app.example/api/AppInterface/SaveErrorMessage";
			byte[] data = error.getBytes("UTF-8");
			URL url = new URL(requestUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			os.write(data);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
