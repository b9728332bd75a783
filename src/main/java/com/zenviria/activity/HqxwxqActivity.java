/*
 * Shows the detail of one news item, investor-relations record or announcement, picked by the
 * "xwpd" intent extra. onCreate reads the extras and stored user name, then invitn binds views,
 * chooses the endpoint and JSON body for that kind, and starts one loader. getdates handles
 * company, executive and negative news, dGetdates investor relations, and gGetdates announcements.
 * getdates and gGetdates store pdfUrl and contentText and call toShowPdf, which either shows the
 * text or goes through checkPermission and getPdfData to download the PDF on a worker thread.
 * MyDownloadListener returns to the UI thread to display it, and onDestroy clears isViewCreate and
 * deletes the downloaded file.
 */
package com.zenviria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.view.CreateShareDialog;
import com.zenviria.utils.HqUtils;
import com.zenviria.utils.HttpDownloadFile;
import com.talrilia.yougudashi.util.MyPermissionCheck;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高管新闻，公司新闻，负面新闻
 */

public class HqxwxqActivity extends Activity implements View.OnClickListener,OnPageChangeListener {
	TextView tx_bt, tx_ly, tx_bd, tx_sj, tx_nr;
	TextView tx_gpmc;
	TextView tx_fx;
	Button bt_xwxq_x;
	ScrollView scroll_ggxq;
	FrameLayout fl_pdf;
	ContentLoadingProgressBar pb_xwxq;
	PDFView pdfView;
	TextView tv_ggxq_num;
	/**
	 * Written by the download thread in getPdfData and read later on the UI thread by
	 * displayPdfData and onDestroy; null until a download starts.
	 */
	String folder, pdfSavePath;
	LinearLayout la_ly;
	String gpmc;
	String date;
	String xwpd;
	String title;
	String user;
	String newsId;
	String contentText = "";
	String pdfUrl = "";
	String Bytext = "";
	String text = "";
	String bfpd = "bybf";
	String url;
	String pojosnStr;
	/**
	 * True between onCreate and onDestroy; displayPdfData checks it so a download finishing after
	 * the screen is destroyed does not touch the views.
	 */
	private boolean isViewCreate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xwxq);
		HqUtils.setStatusBarColor(this);
		isViewCreate = true;
		Intent intent = getIntent();
		xwpd = intent.getStringExtra("xwpd");
		gpmc = intent.getStringExtra("gpmc");
		date = intent.getStringExtra("date");
		title = intent.getStringExtra("title");
		newsId = intent.getStringExtra("id");
		// Sent as "userid" in every request.
		user = SPUtil.getString(this, SPUtil.USER_NAME, "");
		invitn();
	}
	private void invitn() {
		bt_xwxq_x = (Button) findViewById(R.id.bt_xwxq_x);// 返回
		bt_xwxq_x.setOnClickListener(this);
		tx_bd = (TextView) findViewById(R.id.tx_bd);// 新闻标题(高管新闻，...)
		tx_gpmc = (TextView) findViewById(R.id.tx_gpmc);// 股票名称
		tx_fx = (TextView) findViewById(R.id.tx_fx);// 分享
		tx_fx.setOnClickListener(this);
		scroll_ggxq = (ScrollView) findViewById(R.id.scroll_ggxq);
		fl_pdf = (FrameLayout) findViewById(R.id.fl_pdf);
		pb_xwxq = (ContentLoadingProgressBar) findViewById(R.id.pb_xwxq);
		pdfView = (PDFView) findViewById(R.id.pdfView_ggxq);
		tv_ggxq_num = (TextView) findViewById(R.id.tv_ggxq_num);
		tx_bt = (TextView) findViewById(R.id.tx_bt);// 新闻标题
		tx_bt.setText(title);
		la_ly = (LinearLayout) findViewById(R.id.la_ly);
		la_ly.setVisibility(View.VISIBLE);
		tx_ly = (TextView) findViewById(R.id.tx_ly);// 来源
		tx_sj = (TextView) findViewById(R.id.tx_sj);// 时间
		try {
			// Keeps the first ten characters of the date; a null or shorter string throws, is only
			// printed and leaves the time field empty.
			String sj= date.subSequence(0, 10)+ "";// 时间
			tx_sj.setText(sj);
		}catch (Exception e){
			e.printStackTrace();
		}
		tx_nr = (TextView) findViewById(R.id.tx_nr);
		// Each branch sends {"userid":user,"id":newsId,"filed":["content","source"]} to its own
		// endpoint, but the investor-relations branch asks only for "content". An xwpd value
		// matching no branch sends nothing and leaves only title and date on screen.
		if ("zxgs".equals(xwpd)) {
			// 公司新闻
			tx_gpmc.setText("");
			tx_bd.setText("公司新闻");
			url = "http://quotes.example/API/NewsStockDetail";
			try {
				JSONArray filed = new JSONArray();
				filed.put("content");
				filed.put("source");
				JSONObject jsonMessage = new JSONObject();
				jsonMessage.put("userid", "" + user);
				jsonMessage.put("id", "" + newsId);
				jsonMessage.put("filed",filed);
				pojosnStr = jsonMessage.toString();
				getdates();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("zxgg".equals(xwpd)) {
			// 高管新闻
			tx_gpmc.setText("");
			tx_bd.setText("高管新闻");
			url = "http://quotes.example/API/NewsTopManagersDetail";
			try {
				JSONArray filed = new JSONArray();
				filed.put("content");
				filed.put("source");
				JSONObject jsonMessage = new JSONObject();
				jsonMessage.put("userid", "" + user);
				jsonMessage.put("id", "" + newsId);
				jsonMessage.put("filed",filed);
				pojosnStr = jsonMessage.toString();
				getdates();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("zxfm".equals(xwpd)) {
			// 负面新闻
			tx_gpmc.setText("");
			tx_bd.setText("负面新闻");
			url = "http://quotes.example/api/NewsNegativeDetail";
			try {
				JSONArray filed = new JSONArray();
				filed.put("content");
				filed.put("source");
				JSONObject jsonMessage = new JSONObject();
				jsonMessage.put("userid", "" + user);
				jsonMessage.put("id", "" + newsId);
				jsonMessage.put("filed",filed);
				pojosnStr = jsonMessage.toString();
				getdates();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if("zxdy".equals(xwpd)){
			// 投资者关系
			tx_gpmc.setText("");
			tx_bd.setText("调研内容");
			url = "http://quotes.example/API/InvestorRelationsDetail";
			try {
				JSONArray filed = new JSONArray();
				filed.put("content");
				JSONObject jsonMessage = new JSONObject();
				jsonMessage.put("userid", "" + user);
				jsonMessage.put("id", "" + newsId);
				jsonMessage.put("filed",filed);
				pojosnStr = jsonMessage.toString();
				// This branch uses a loader that shows the text directly instead of going through
				// toShowPdf.
				dGetdates();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else  if("zxgggg".equals(xwpd)) {
			tx_gpmc.setText(gpmc);
			tx_bd.setText("-公告");
			url = "http://quotes.example/API/ReportStockDetail";
			try {
				JSONArray filed = new JSONArray();
				filed.put("content");
				filed.put("source");
				JSONObject jsonMessage = new JSONObject();
				jsonMessage.put("userid", "" + user);
				jsonMessage.put("id", "" + newsId);
				jsonMessage.put("filed",filed);
				pojosnStr = jsonMessage.toString();
				gGetdates();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	// 投资者关系
	private void dGetdates() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				String resultretule = OkHttpUtil.postJson(url, pojosnStr);
				return resultretule;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null) {
					return;
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Only the first element of "list" is used; an empty or missing array
						// throws JSONException and the screen keeps its initial content.
						JSONArray JsArr = jsonObject.getJSONArray("list");
						contentText = "" + JsArr.getJSONObject(0).get("content");
						// Title and source are cleared and then hidden along with the source row,
						// leaving only the normalized content.
						tx_bt.setText("");
						tx_ly.setText("");
						try {
							// A "\r\n" pair or a lone "\r" becomes a single newline.
							contentText = contentText.replaceAll("\r\n|\r","\n");
							tx_nr.setText(contentText + "");// 内容
						} catch (Exception e) {
							e.printStackTrace();
						}
						tx_bt.setVisibility(View.GONE);
						la_ly.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}
	// 公告
	private void gGetdates() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				String resultretule = OkHttpUtil.postJson(url, pojosnStr);
				return resultretule;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null) {
					return;
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Announcements arrive under "report" rather than "list"; any failure
						// here, including an empty array, is only logged.
						JSONArray JsArr = jsonObject.getJSONArray("report");
						pdfUrl = "" + JsArr.getJSONObject(0).get("source");// pdf
						contentText = "" + JsArr.getJSONObject(0).get("content");// 内容
						toShowPdf();
					} catch (Exception e) {
						Log.i("mylog", "gonggao pdf : "+e.toString());
					}
				}
			}
		}.execute();
	}
	/**
	 * Decides between text and PDF by the first 100 characters of the trimmed content: an "@", "#"
	 * or "$" there, or empty content, means PDF. Content "Board resolution passed" has none of
	 * these, so it is shown as text with the source URL in the source field.
	 */
	private void toShowPdf() {
		// 公告的显示有两种，一种直接显示content
		// 一种 显示pdf（内容为空或含有@、#、$时）
		boolean isContenPdf = true;
		if (!TextUtils.isEmpty(contentText)) {
			String content = contentText.trim();
			if (content.length()>100){
				content = content.substring(0,100);
			}
			isContenPdf = content.contains("@")
					|| content.contains("#")
					|| content.contains("$");
		}
		// PDF mode hides the text scroll view and shows the PDF frame before any download starts.
		if (isContenPdf) {
			scroll_ggxq.setVisibility(View.GONE);
			fl_pdf.setVisibility(View.VISIBLE);
			checkPermission();
		} else {
			tx_ly.setText(pdfUrl);
			tx_nr.setText(contentText);
			fl_pdf.setVisibility(View.GONE);
		}
	}
	private void checkPermission() {
		// On API 23 and above, when MyPermissionCheck.checkPermission returns true for storage, a
		// request is made and the download waits for onRequestPermissionsResult; otherwise the
		// download starts at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& MyPermissionCheck.checkPermission(this,MyPermissionCheck.P_STORAGE)){
			MyPermissionCheck.toRequestPermis(this,null,MyPermissionCheck.P_STORAGE);
		} else {
			getPdfData();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked; a denial shows a dialog and no download happens.
		if (requestCode == MyPermissionCheck.T_ACCESS) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getPdfData();
			} else {
				MyPermissionCheck.showShouldRequestDialog(this,null,MyPermissionCheck.P_STORAGE);
			}
		}
	}
	/**
	 * 下载文件
	 */
	private void getPdfData() {
		// Runs on its own thread because the download does network and file I/O that must stay off
		// the UI thread.
		new Thread(){
			@Override
			public void run() {
				super.run();
				folder = HqUtils.getFileFolder(HqxwxqActivity.this, "files");
				// The file name is everything after the last "/", so ".../files/notice.pdf" saves
				// as "notice.pdf"; a URL with no "/" gives index 0 and the whole URL as the name.
				int index = pdfUrl.lastIndexOf("/")+1;
				String fileName = pdfUrl.substring(index);
				pdfSavePath = folder + fileName;
				HttpDownloadFile.DownloadListener listener = new MyDownloadListener();
				new HttpDownloadFile(pdfUrl, folder, fileName,listener)
						.downloadFromNet();
			}
		}.start();
	}
	/**
	 * Wraps both callbacks in runOnUiThread so view work runs on the UI thread whichever thread
	 * HttpDownloadFile calls them from.
	 */
	private class MyDownloadListener implements HttpDownloadFile.DownloadListener{
		@Override
		public void onSucceed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					displayPdfData();
				}
			});
		}

		@Override
		public void onFailed(final String errorStr) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On failure only the progress bar is hidden; the empty PDF frame stays
					// visible.
					pb_xwxq.hide();
					Log.i("mylog" , "onFailed : " + errorStr);
				}
			});
		}
	}
	private void displayPdfData(){
		if (!isViewCreate) return;
		pb_xwxq.hide();
		File file = new File(pdfSavePath);
		// Page changes call onPageChanged, which shows "page/pageCount", for example "3/12".
		pdfView.fromFile(file)
				.defaultPage(1)
				.onPageChange(this)
				.load();
	}
	// 新闻
	private void getdates() {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				String resultretule = OkHttpUtil.postJson(url, pojosnStr);
				return resultretule;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null) {
					return;
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray JsArr = jsonObject.getJSONArray("list");
						// Concatenation with "" turns each JSON value into text whatever its JSON
						// type.
						pdfUrl = "" + JsArr.getJSONObject(0).get("source");// pdf
						contentText = "" + JsArr.getJSONObject(0).get("content");// 内容
						toShowPdf();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isViewCreate = false;
		try {

			// If no download ran, pdfSavePath is null, the File constructor throws
			// NullPointerException and the catch absorbs it.
			File file = new File(pdfSavePath);
			file.delete();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_xwxq_x:// 返回
				finish();
				break;
			case R.id.tx_fx:// 分享
				// Shares the current pdfUrl, title and contentText, so what is shared depends on
				// how far loading has got.
				CreateShareDialog.createDialog(this, pdfUrl, "" + title, contentText).show();
				break;
		}
	}
	@Override
	public void onPageChanged(int page, int pageCount) {
		tv_ggxq_num.setText(page + "/" + pageCount);
	}
}
