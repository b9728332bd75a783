/*
 * Downloads a document from a URL passed in the intent and shows it, as a paged PDF or as a
 * document converted to HTML. init derives the local file name, then runs HttpDownload on a
 * background thread. On success the listener moves to the UI thread and calls checkPermission.
 * That call either asks for storage permission, with display waiting for
 * onRequestPermissionsResult, or calls displayData at once. isViewCreate stops displayData from
 * touching views once the activity is destroyed.
 */
package com.talrilia.yougudashi.mpchart.notimportant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.impl.UploadDownloadListener;
import com.talrilia.yougudashi.util.DocToHtmlUtil;
import com.talrilia.yougudashi.util.HttpDownload;
import com.talrilia.yougudashi.util.MyPermissionCheck;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.view.HTML5WebView;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

public class HqggxqActivity extends Activity implements View.OnClickListener, OnPageChangeListener {

    ImageView iv_xq_back;
    TextView tx_gpmc;
    String gpmc,fileName,folder,filePath,urlSS;
    PDFView pdfView;
    TextView tv_ggxq_num;
    FrameLayout fl_pdf;
    /**
     * Set true in onCreate and false in onDestroy, because the download can finish after the
     * activity is gone.
     */
    private boolean isViewCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_view_ggxq);
        Utils.setStatusBarColor(this);
        isViewCreate = true;
        Intent intent=getIntent();
        gpmc=intent.getStringExtra("gpmc");
        urlSS=intent.getStringExtra("url");
        Log.i("mylog","urlss : "+urlSS);
        init();
    }

    private void init(){
        iv_xq_back = (ImageView) findViewById(R.id.iv_xq_back);
        iv_xq_back.setOnClickListener(this);
        tx_gpmc = (TextView) findViewById(R.id.tx_gpmc);
        tx_gpmc.setText(gpmc);
        tx_gpmc.setOnClickListener(this);
        pdfView=(PDFView)findViewById(R.id.pdfView);
        tv_ggxq_num = (TextView) findViewById(R.id.tv_ggxq_num);
        fl_pdf=(FrameLayout)findViewById(R.id.fl_pdf);
        folder = Utils.getFileFolder(HqggxqActivity.this,"temp");
        // Takes the text after the last slash, so ".../files/a123.pdf" gives "a123.pdf". With no
        // slash, lastIndexOf returns -1, so the index is 0 and the whole string is used.
        int index=urlSS.lastIndexOf("/")+1;
        fileName = urlSS.substring(index);
        // folder and fileName are joined with no separator added here.
        filePath=folder+fileName;
        // The download runs on its own thread so the network call stays off the UI thread; results
        // come back through MyDownloadListener.
        new Thread(){
            @Override
            public void run() {
                super.run();
                HttpDownload download=new HttpDownload(urlSS,folder,fileName,new MyDownloadListener());
                download.downloadFromNet();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_xq_back:
                finish();
                break;
        }
    }


    private void checkPermission(){
        // On API 23 and above, a true result from MyPermissionCheck.checkPermission sends a
        // storage request, and display then waits for the permission callback. Otherwise the file
        // is shown at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && MyPermissionCheck.checkPermission(HqggxqActivity.this,MyPermissionCheck.P_STORAGE)){
            MyPermissionCheck.toRequestPermis(HqggxqActivity.this,null,MyPermissionCheck.P_STORAGE);
        }else{
            displayData();
        }
    }

    private void displayData(){
        // Returns without touching views if onDestroy has already run.
        if(!isViewCreate){
            return;
        }

        // The suffix check is case-sensitive. Only "PDF" or "pdf" take the PDFView path, and any
        // other ending, such as "Pdf", goes to the HTML conversion.
        if(filePath.endsWith("PDF") || filePath.endsWith("pdf")){
            File file=new File(filePath);
            // Registering this activity as the page listener keeps tv_ggxq_num in step with the
            // visible page.
            pdfView.fromFile(file).defaultPage(1).onPageChange(HqggxqActivity.this).load();
        }else{
            // 非 PDF 文档先转换为 HTML 再显示
            int[] arr=Utils.getScreenSize(HqggxqActivity.this);
            // Cuts at the first dot, so "report.v2.doc" becomes "report.html".
            int index=fileName.indexOf(".");
            String name=fileName.substring(0,index)+".html";
            // The first element of the screen size array is passed to the converter along with the
            // source path, the output folder and the HTML name.
            DocToHtmlUtil util=new DocToHtmlUtil(filePath,folder,name,arr[0]);
            String htmlPath=util.getHtmlPath();
            HTML5WebView webView =new HTML5WebView(HqggxqActivity.this);
            webView.loadUrl("file://"+htmlPath);
            // The web view is added to fl_pdf at run time; the layout does not contain it.
            fl_pdf.addView(webView.getLayout());
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Shows the position as page over total, for example "3/10".
        tv_ggxq_num.setText(page + "/" + pageCount);
    }

    /**
     * A failure is only logged, so nothing is displayed. A success posts checkPermission to the UI
     * thread, because the callback may arrive on the download thread.
     */
    private class MyDownloadListener implements UploadDownloadListener{

        @Override
        public void onFailed(String msg) {
            Log.i("mylog","onFailed : "+msg);
        }

        @Override
        public void onSucceed() {
            Log.i("mylog","onSucceed : ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkPermission();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12 is handled here. A grant shows the file; an empty or denied result
        // opens the dialog from MyPermissionCheck instead.
        if(requestCode==12){
            if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                displayData();
            }else{
                MyPermissionCheck.showShouldRequestDialog(HqggxqActivity.this,null,MyPermissionCheck.P_STORAGE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isViewCreate = false;
    }
}
