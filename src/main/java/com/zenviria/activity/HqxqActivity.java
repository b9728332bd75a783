/*
 * Shows a detail screen for one security whose code, name and user id arrive as the Intent extras
 * "code", "name" and "userId". onCreate binds the views and sets which sections are visible from
 * the code's suffix. It then builds the quote request body and the Handler, adds the first
 * fragment of each of five tab groups, and asks the server whether the code is in the user's list.
 * Between onStart and onStop a Runnable posts the request body every five seconds, and getdatas
 * writes the parsed first record into the header views. Taps switch tab fragments, add or remove
 * the code from the list, expand the analysis panel, or open a dialog that a second request fills.
 */
package com.zenviria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.mpchart.common.commonUtil;
import com.talrilia.yougudashi.util.HttpGetString;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.adapter.AnalyseListAdapter;
import com.zenviria.fragement.BqFragment;
import com.zenviria.fragement.CwFragment;
import com.zenviria.fragement.DyFragment;
import com.zenviria.fragement.FsFragment;
import com.zenviria.fragement.GdFragment;
import com.zenviria.fragement.GgFragment;
import com.zenviria.fragement.HdyFragment;
import com.zenviria.fragement.JkFragment;
import com.zenviria.fragement.LzLdFragment;
import com.zenviria.fragement.MxFragment;
import com.zenviria.fragement.PkFragment;
import com.zenviria.fragement.RkFragment;
import com.zenviria.fragement.WrFragment;
import com.zenviria.fragement.WudangFragment;
import com.zenviria.fragement.XwFragment;
import com.zenviria.fragement.XwfmFragment;
import com.zenviria.fragement.XwggFragment;
import com.zenviria.net.Analyse;
import com.talrilia.yougudashi.mpchart.newbeen.HqgpTwo;
import com.zenviria.utils.HqUtils;
import com.zenviria.utils.ListViewForScrollView;
import com.zenviria.view.HqLoadingDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: initView registers it on every tappable view, and
 * onClick routes each tap by comparing the view id with the final id fields below.
 */
public class HqxqActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Tab colors are ARGB ints: a pressed tab gets light text on a red background, and a normal
	 * tab gets dark text on a background whose alpha byte is 0, so it is fully transparent.
	 */
	private int tabTvPressColor=0xfffefefe;
	private int tabTvNormalColor=0xff2b2b2b;
	private int tabBgPressColor=0xfff34e42;
	private int tabBgNormalColor=0x00000000;
	
	/**
	 * Throughout the file rising values, including zero change, are drawn in redColor and falling
	 * values in greenColor.
	 */
	private int redColor=0xfff34e42;
	private int greenColor=0xff0b982c;
	
	/**
	 * Filled from the Intent in onCreate; gpdm drives the request bodies, the visibility rules in
	 * initView and the list requests.
	 */
	public String gpmc,gpdm;
	public String userId;
	/**
	 * Replaced by each parsed response in both getdatas and pkGetdates. Index 0 is the requested
	 * code and, for the two codes that get a companion in initHDate, index 1 is that companion.
	 */
	public ArrayList<HqgpTwo> ary=new ArrayList<HqgpTwo>();  //实体类的集合	
	public ArrayList<Analyse> analyList=new ArrayList<Analyse>();
	/**
	 * Created in initHDate, which onCreate runs before onStart first posts to it.
	 */
	private Handler handler;
	/**
	 * Polling interval in milliseconds used by runnable.
	 */
	private int TIME=5*1000; //发送的时间
	/**
	 * Both the polling request and the dialog request POST their JSON bodies to this address.
	 */
	String url="http://stock-api.example/API/Stock";
	/**
	 * First six characters of gpdm, set in initView and used for the prefix rules there.
	 */
	String jqdm="";
	
	String pzxUrl="http://stock-api.example/API/SelfStock";
	String zxUrl="http://stock-api.example/API/SelfStockOp";
	/**
	 * Quote request body built once in initHDate and reused unchanged by every poll.
	 */
	String pzxPojsonStr;
	String zxPojosnStr;
	String sjPoJsonStr;
	/**
	 * Dialog request body, rebuilt each time showChaojipankouDialog runs.
	 */
	String pkPoJsonStr;
	

	TextView tx_gpdm,tx_xj,tx_zd,tx_zf,tx_jk,tx_zs,tx_zgj,tx_zdj,tx_cje,tx_cjl;
	TextView tx_zk,tx_gpmc;
	/**
	 * im_cjpk is the button that opens the dialog; initView shows or hides it by the code's
	 * suffix.
	 */
	ImageView im_rong,im_hgu,im_tong,im_cjpk;
	LinearLayout lay_zdf,layout_lzld,layout_jcg,layout_xwgg,layout_wmp;
	/**
	 * la_zk is the analysis panel: onClick toggles its height, and getdatas hides it when a record
	 * has no analysis list.
	 */
	FrameLayout la_zk;
	ListViewForScrollView analyse_list;
	private AnalyseListAdapter analyAdapter;	
	
		/**
		 * Resource ids are copied into final fields so onClick can compare them in one if-else
		 * chain.
		 */
		private final int id_back=R.id.bt_xq_back;
		private final int id_choose=R.id.tv_choose_state;
		private final int id_cjpk=R.id.im_cjpk;
		private final int id_zk=R.id.tx_zk;
		//K线视图页
			private TextView tv_choose_state;
			private TextView text_fs;
			private TextView text_rk;
			private TextView text_wr;
			private final int id_fs=R.id.text_fs;
			private final int id_rk=R.id.text_rk;
			private final int id_wr=R.id.text_wr;
			/**
			 * The order of each fragment list fixes the index that onClick passes and that the
			 * switch cases in the matching Replace method expect.
			 */
			private List<Fragment>klFmList;
			/**
			 * Index of the fragment currently shown in zs_fragment. It starts at 0 to match the
			 * fragment initFragment adds first, and klReplace reads it before updating it.
			 */
			private int fenshiCurIndex;
		//灵长论道页
			private TextView text_lz;
			private TextView text_ld;
			private final int id_lz=R.id.text_lz;
			private final int id_ld=R.id.text_ld;
			private List<Fragment>lzFmList;
			private int lingzhangCurIndex;
		//盘口视图页
			private TextView text_wd;
			private TextView text_mx;
			private TextView text_pk;
			private TextView text_bq;
			private final int id_wd=R.id.text_wd;
			private final int id_mx=R.id.text_mx;
			private final int id_pk=R.id.text_pk;
			private final int id_bq=R.id.text_bq;
			private List<Fragment>wdFmList;
			private int wudangCurIndex;
		//新闻视图页
			private TextView text_gg;
			private TextView text_xw;
			private TextView text_xwgg;
			private TextView text_xwfm;
			private TextView text_dy;
			private TextView text_hdy;
			private final int id_gg=R.id.text_gg;
			private final int id_xw=R.id.text_xw;
			private final int id_xwgg=R.id.text_xwgg;
			
			private final int id_xwfm=R.id.text_xwfm;
			private final int id_dy=R.id.text_dy;
			private final int id_hdy=R.id.text_hdy;
			private List<Fragment>xwFmList;
			private int xinwenCurIndex;
		//监控视图页
			private TextView text_jk;
			private TextView text_cw;
			private TextView text_gd;
			private final int id_jk=R.id.text_jk;
			private final int id_cw=R.id.text_cw;
			private final int id_gd=R.id.text_gd;
			private List<Fragment>jkFmList;
			private int jiankuangCurIndex;
	
	/**
	 * Polls: starts one getdatas request and schedules itself again TIME ms later. The reschedule
	 * sits after getdatas inside the same try, so an exception while starting the request ends the
	 * loop until the next onStart posts it again. The next poll starts whether or not the previous
	 * response has arrived.
	 */
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			try {
				getdatas();
				handler.postDelayed(this, TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Asks the server whether gpdm is in userId's list and sets tv_choose_state to match. The
	 * selected flag set here is what onClick reads to choose between add and delete. A response of
	 * exactly "1" means present, any other text means absent, and a null result leaves the label
	 * as it was.
	 */
	private void getChooseState() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// 判断该股的自选状态
				String url = "http://stock-app.example:8080/app/Stock/ExistsOplStk?UserID="
						+ encodeParam(userId) + "&StockCode=" + encodeParam(gpdm);
				String result = HttpGetString.requestByGet(url);

				return result;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null)
					return;
				if (result.equals("1")) {
					tv_choose_state.setSelected(true);
					tv_choose_state.setText("-自选");
				} else {
					tv_choose_state.setSelected(false);
					tv_choose_state.setText("+自选");
				}

			}

		}.execute();
	}

	/**
	 * One poll: POSTs sjPoJsonStr off the main thread, then on the main thread dismisses the
	 * loading dialog that onStart added under the tag "hq_loading" and writes the first record
	 * into the header views. The dismissal comes before the null check, so the dialog closes even
	 * when the request fails.
	 */
	@SuppressLint("StaticFieldLeak")
	private void getdatas() {
		new AsyncTask<Void, Integer, String>()
		{
			@Override
			protected String doInBackground(Void... params) {
				String result=OkHttpUtil.postJson(url, sjPoJsonStr);
				return result;
			}
			
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The lookup returns null once the dialog has been dismissed by an earlier poll,
				// hence the check.
				HqLoadingDialogFragment loadingDialog = (HqLoadingDialogFragment) getSupportFragmentManager().findFragmentByTag("hq_loading");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (result==null)
					return;
				
				try {
					Gson mapper = new Gson();
					
					JSONObject obj=new JSONObject(result);
					// The body's "stock" member holds the array of records. optString returns an
					// empty string when it is missing, Gson then yields null, and ary.get(0)
					// throws into the inner catch, so the views keep their previous values.
					String jsonObject2=obj.optString("stock");
					ary = mapper.fromJson(jsonObject2, new TypeToken<ArrayList<HqgpTwo>>() {}.getType());  
					
					try {
						// 转换各个数据
						HqgpTwo hqgp = ary.get(0);
						// Every price is formatted with the record's own decimal count through
						// commonUtil.decimal, so all prices on the header share one precision.
						String decimal = hqgp.getDecimal() + "";

						String zf = commonUtil.decimal(hqgp.getIncrease() + "", decimal) + "";
						String zd = commonUtil.decimal(hqgp.getRisefall() + "", decimal) + "";
						String zs = commonUtil.decimal(hqgp.getYclose() + "", decimal) + "";
						String jk = commonUtil.decimal(hqgp.getOpen() + "", decimal) + "";
						String zg = commonUtil.decimal(hqgp.getHigh() + "", decimal) + "";
						String zd1 = commonUtil.decimal(hqgp.getLow() + "", decimal) + "";
						String xj = commonUtil.decimal(hqgp.getPrice() + "", decimal) + "";
						String gpmc = hqgp.getName() + "";
						
						tx_zf.setText(zf + "%");
						tx_zd.setText(zd + "");
						tx_xj.setText(xj + "");
						tx_zs.setText(zs + "");
						tx_jk.setText(jk + "");
						tx_zgj.setText(zg + "");
						tx_zdj.setText(zd1 + "");
						tx_gpmc.setText(gpmc + "");
						// Volume is divided by 100 before DealAmount and shown with the "手"
						// suffix; for vol 250000 the value passed on is 2500. Double.valueOf
						// accepts the text whether the division produced an integer or a decimal
						// form.
						String cjl = hqgp.getVol() / 100 + "";
						String cje = hqgp.getAmount() + "";
						// 这两个指数的成交量和成交额取自请求的第二个代码
						if (gpdm.equals("399001.sz")
								|| gpdm.equals("399006.sz")) {
							HqgpTwo hqgp2 = ary.get(1);
							cjl = hqgp2.getVol() / 100 + "";
							cje = hqgp2.getAmount() + "";
						}
						tx_cjl.setText(commonUtil.DealAmount(Double.valueOf(cjl)
								.doubleValue(), false) + "手");
						tx_cje.setText(commonUtil.DealAmount(Double.valueOf(cje)
								.doubleValue(), false) + "");
						// 是否显示融资融券，沪港通，深港通图标
						
						try {
							String margin = hqgp.getEvents().getMargin() + "";
							if ("1".equals(margin)) {
								im_rong.setVisibility(View.VISIBLE);
							} else {
								im_rong.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							String margin = hqgp.getEvents().getShhk() + "";
							if ("1".equals(margin)) {
								im_tong.setVisibility(View.VISIBLE);
							} else {
								im_tong.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							String margin = hqgp.getEvents().getHk() + "";
							if ("1".equals(margin)) {
								im_hgu.setVisibility(View.VISIBLE);
							} else {
								im_hgu.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// 判断涨跌颜色
						try {
							String aa = zf.substring(0, 1);
							if ("-".equals(aa)) {
								tx_xj.setTextColor(greenColor);
								lay_zdf.setBackgroundColor(greenColor);
							} else {
								tx_xj.setTextColor(redColor);
								lay_zdf.setBackgroundColor(redColor);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// 显示分析数据列表
						try {
							if (ary.get(0).getAnalyse() != null) {
								analyList = hqgp.getAnalyse();
								analyAdapter = new AnalyseListAdapter(HqxqActivity.this, analyList);
								analyse_list.setAdapter(analyAdapter);
							} else {
								la_zk.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
			};
		}.execute();
	}

	/**
	 * Builds five fragment lists and adds only element 0 of each to its container, each in its own
	 * committed transaction. The other fragments are added lazily by the matching Replace method
	 * the first time their tab is tapped. The list orders must match the indices passed from
	 * onClick.
	 */
	private void initFragment() {
		// K线视图页
		klFmList = new ArrayList<Fragment>();
		klFmList.add(new FsFragment());
		klFmList.add(new RkFragment());
		klFmList.add(new WrFragment());
		FragmentTransaction fmt1 = getSupportFragmentManager()
				.beginTransaction();
		fmt1.add(R.id.zs_fragment, klFmList.get(0));
		fmt1.commit();
		// 灵长论道页
		lzFmList = new ArrayList<Fragment>();
		lzFmList.add(LzLdFragment.newInstance(0));
		lzFmList.add(LzLdFragment.newInstance(1));
		FragmentTransaction fmt2 = getSupportFragmentManager()
				.beginTransaction();
		fmt2.add(R.id.lzld_fragment, lzFmList.get(0));
		fmt2.commit();
		// 盘口视图页
		wdFmList = new ArrayList<Fragment>();
		wdFmList.add(new WudangFragment());
		wdFmList.add(new MxFragment());
		wdFmList.add(new PkFragment());
		wdFmList.add(new BqFragment());
		FragmentTransaction fmt3 = getSupportFragmentManager()
				.beginTransaction();
		fmt3.add(R.id.wd_fragment, wdFmList.get(0));
		fmt3.commit();
		// 新闻视图页
		xwFmList = new ArrayList<Fragment>();
		xwFmList.add(new GgFragment());
		xwFmList.add(new XwFragment());
		xwFmList.add(new XwggFragment());
		xwFmList.add(new XwfmFragment());
		xwFmList.add(new DyFragment());
		xwFmList.add(new HdyFragment());
		FragmentTransaction fmt4 = getSupportFragmentManager()
				.beginTransaction();
		fmt4.add(R.id.xw_fragment, xwFmList.get(0));
		fmt4.commit();
		// 监控视图页
		jkFmList = new ArrayList<Fragment>(3);
		jkFmList.add(new JkFragment());
		jkFmList.add(new CwFragment());
		jkFmList.add(new GdFragment());
		FragmentTransaction fmt5 = getSupportFragmentManager()
				.beginTransaction();
		fmt5.add(R.id.jk_fragment, jkFmList.get(0));
		fmt5.commit();
	}

	/**
	 * Builds the quote request body as {"symbol": [...], "field": [...]}, stores it as text in
	 * sjPoJsonStr and creates the Handler. onStart needs both, which is why onCreate calls this
	 * before returning.
	 */
	private void initHDate() {
		// 股票上方数据
		try {
			JSONArray ja1 = new JSONArray();
			// The two index codes get a second symbol, so the response carries a second record
			// that getdatas reads for volume and amount.
			if (gpdm.equals("399001.sz"))
			{
				ja1.put(gpdm);
				ja1.put("399106.sz");
			}
			else if (gpdm.equals("399006.sz"))
			{
				ja1.put(gpdm);
				ja1.put("399102.sz");
			}
			else ja1.put(gpdm);

			// These names are the fields the response is asked to carry; getdatas reads decimal,
			// name and the price fields, plus analyse and events for the list and icons.
			JSONArray ja2 = new JSONArray();
			ja2.put("decimal");// 0
			ja2.put("symbol");// 1
			ja2.put("name");// 2
			ja2.put("price");// 3
			ja2.put("open");// 4
			ja2.put("high");// 5
			ja2.put("low");// 6
			ja2.put("yclose");// 7
			ja2.put("vol");// 8
			ja2.put("amount");// 9
			ja2.put("risefall");// 10
			ja2.put("increase");// 11
			ja2.put("analyse");// 12
			ja2.put("exchangerate");// 13
			ja2.put("events");// 14

			JSONObject jo1 = new JSONObject();
			jo1.put("symbol", ja1);
			jo1.put("field", ja2);
			sjPoJsonStr = jo1 + "";

			handler = new Handler();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds views and listeners and chooses the visible sections from gpdm. It runs before
	 * initHDate and initFragment, so fragments are added into containers whose visibility is
	 * already set.
	 */
	private void initView() {
		// 初始化标题栏数据
		tx_gpmc = (TextView) findViewById(R.id.tx_xq_gpmc);
		tx_gpdm = (TextView) findViewById(R.id.tx_xq_gpdm);
		tx_gpmc.setText(gpmc);
		tx_gpdm.setText(gpdm);
		// 返回按钮
		((Button) findViewById(id_back)).setOnClickListener(this);
		//自选按钮
		tv_choose_state=(TextView) findViewById(id_choose);
		tv_choose_state.setOnClickListener(this);
		// 股票上方数据综合
		im_rong = (ImageView) findViewById(R.id.im_rong);
		im_tong = (ImageView) findViewById(R.id.im_tong);
		im_hgu = (ImageView) findViewById(R.id.im_hgu);

		// The three flag icons and the dialog button start hidden; getdatas and the suffix rules
		// below show them when they apply.
		im_rong.setVisibility(View.GONE);
		im_tong.setVisibility(View.GONE);
		im_hgu.setVisibility(View.GONE);
		
		im_cjpk = (ImageView) findViewById(R.id.im_cjpk);
		im_cjpk.setVisibility(View.GONE);
		im_cjpk.setOnClickListener(this);
		
		tx_xj = (TextView) findViewById(R.id.tx_xj);
		tx_zd = (TextView) findViewById(R.id.tx_zd);
		tx_zf = (TextView) findViewById(R.id.tx_zf);
		tx_jk = (TextView) findViewById(R.id.tx_jk);
		tx_zs = (TextView) findViewById(R.id.tx_zs);
		tx_zgj = (TextView) findViewById(R.id.tx_zgj);
		tx_zdj = (TextView) findViewById(R.id.tx_zdj);
		tx_cjl = (TextView) findViewById(R.id.tx_cjl);
		tx_cje = (TextView) findViewById(R.id.tx_cje);
		lay_zdf = (LinearLayout) findViewById(R.id.lay_zdf);
		la_zk = (FrameLayout) findViewById(R.id.la_zk);
		
		la_zk.setVisibility(View.VISIBLE);
		
		tx_zk = (TextView) findViewById(R.id.tx_zk);
		tx_zk.setOnClickListener(this);
		analyse_list = (ListViewForScrollView) findViewById(R.id.analyse_list);
		
		layout_lzld = (LinearLayout) findViewById(R.id.layout_lzld);
		layout_jcg = (LinearLayout) findViewById(R.id.layout_jcg);
		layout_xwgg = (LinearLayout) findViewById(R.id.layout_xwgg);
		layout_wmp=(LinearLayout) findViewById(R.id.layout_wmp);
		
		
		// A code shorter than six characters makes substring throw here. The catch then keeps the
		// defaults set above: icons and dialog button hidden, la_zk visible and the four sections
		// as inflated.
		try {
			jqdm = gpdm.substring(0, 6);
			//提取详情页面传来的股票代码（带后缀的）的后两位
			String type = gpdm.substring(gpdm.length() - 2, gpdm.length());
			if ("sh".equals(type)) 
			{
				// The first digit of jqdm picks one of three layouts. "0" shows only layout_lzld,
				// "5" hides all four sections, and any other digit shows layout_jcg, layout_xwgg
				// and the dialog button. Integer.parseInt throws on a non-digit, and the catch
				// below absorbs it.
				String substring = jqdm.substring(0, 1);
				int qianzhui=Integer.parseInt(substring);
				if ("0".equals(substring)&&qianzhui<3000) 
				{
					layout_lzld.setVisibility(View.VISIBLE);
					layout_jcg.setVisibility(View.GONE);
					layout_xwgg.setVisibility(View.GONE);
					layout_wmp.setVisibility(View.GONE);
					la_zk.setVisibility(View.GONE);
					im_cjpk.setVisibility(View.GONE);
				} 
				else if ("5".equals(substring)) 
				{
					layout_lzld.setVisibility(View.GONE);
					layout_jcg.setVisibility(View.GONE);
					layout_xwgg.setVisibility(View.GONE);
					layout_wmp.setVisibility(View.GONE);
					la_zk.setVisibility(View.GONE);
					im_cjpk.setVisibility(View.GONE);
				}
				else
				{
					layout_lzld.setVisibility(View.GONE);
					layout_wmp.setVisibility(View.GONE);
					layout_jcg.setVisibility(View.VISIBLE);
					layout_xwgg.setVisibility(View.VISIBLE);
					im_cjpk.setVisibility(View.VISIBLE);
				}
			} 
			else if ("sz".equals(type)) 
			{
				
				// Codes beginning "39", such as "399001.sz", get the same layout as an "sh" code
				// beginning with 0. Other "sz" codes show layout_jcg, layout_xwgg and the dialog
				// button, and leave la_zk visible.
				if ("39".equals(jqdm.substring(0, 2))) {
					layout_lzld.setVisibility(View.VISIBLE);
					layout_jcg.setVisibility(View.GONE);
					layout_xwgg.setVisibility(View.GONE);
					layout_wmp.setVisibility(View.GONE);
					la_zk.setVisibility(View.GONE);
					im_cjpk.setVisibility(View.GONE);
				}
				else
				{
					layout_lzld.setVisibility(View.GONE);
					layout_wmp.setVisibility(View.GONE);
					layout_jcg.setVisibility(View.VISIBLE);
					layout_xwgg.setVisibility(View.VISIBLE);
					im_cjpk.setVisibility(View.VISIBLE);
				}
			}
			else if ("hk".equals(type)) 
			{
				// Every "hk" code gets the layout_lzld-only layout, whatever its digits.
				layout_lzld.setVisibility(View.VISIBLE);
				layout_jcg.setVisibility(View.GONE);
				layout_xwgg.setVisibility(View.GONE);
				layout_wmp.setVisibility(View.GONE);
				la_zk.setVisibility(View.GONE);
				im_cjpk.setVisibility(View.GONE);
			}
			else
			{
				// Any other suffix gets the full layout with the dialog button, and la_zk stays
				// visible.
				layout_lzld.setVisibility(View.GONE);
				layout_jcg.setVisibility(View.VISIBLE);
				layout_xwgg.setVisibility(View.VISIBLE);
				layout_wmp.setVisibility(View.GONE);
				im_cjpk.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// K线视图页
		text_fs = (TextView) findViewById(R.id.text_fs);
		text_rk = (TextView) findViewById(R.id.text_rk);
		text_wr = (TextView) findViewById(R.id.text_wr);
		text_fs.setOnClickListener(this);
		text_rk.setOnClickListener(this);
		text_wr.setOnClickListener(this);
		
		// 灵长论道页
		text_lz = (TextView) findViewById(R.id.text_lz);
		text_ld = (TextView) findViewById(R.id.text_ld);
		text_lz.setOnClickListener(this);
		text_ld.setOnClickListener(this);
		// 盘口视图页
		text_wd = (TextView) findViewById(R.id.text_wd);
		text_mx = (TextView) findViewById(R.id.text_mx);
		text_pk = (TextView) findViewById(R.id.text_pk);
		text_bq = (TextView) findViewById(R.id.text_bq);
		text_wd.setOnClickListener(this);
		text_mx.setOnClickListener(this);
		text_pk.setOnClickListener(this);
		text_bq.setOnClickListener(this);
		// 新闻视图页
		text_xw = (TextView) findViewById(R.id.text_xw);
		text_gg = (TextView) findViewById(R.id.text_gg);
		text_xwgg = (TextView) findViewById(R.id.text_xwgg);
		text_xwfm = (TextView) findViewById(R.id.text_xwfm);
		text_dy = (TextView) findViewById(R.id.text_dy);
		text_hdy = (TextView) findViewById(R.id.text_hdy);
		text_xw.setOnClickListener(this);
		text_gg.setOnClickListener(this);
		text_xwgg.setOnClickListener(this);
		text_xwfm.setOnClickListener(this);
		text_dy.setOnClickListener(this);
		text_hdy.setOnClickListener(this);
		// 监控视图页
		text_jk = (TextView) findViewById(R.id.text_jk);
		text_cw = (TextView) findViewById(R.id.text_cw);
		text_gd = (TextView) findViewById(R.id.text_gd);
		text_jk.setOnClickListener(this);
		text_cw.setOnClickListener(this);
		text_gd.setOnClickListener(this);
	}

	/**
	 * Order matters: the extras must be read before initView uses gpdm, and initHDate must create
	 * the Handler that onStart, onStop and onDestroy use. getChooseState only starts a request and
	 * returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hqxq);
		HqUtils.setStatusBarColor(this);

		Intent intent=getIntent();
		gpmc=intent.getStringExtra("name");
		gpdm=intent.getStringExtra("code");
		userId=intent.getStringExtra("userId");
		
		initView();
		initHDate();
		initFragment();
		getChooseState();
	}
	
	/**
	 * removeCallbacksAndMessages(null) clears every pending callback on this handler, so no poll
	 * runs after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * Starts polling at once and adds the loading dialog that a finished poll dismisses. Each
	 * onStart adds a new dialog under the same tag, and each poll result dismisses whichever one
	 * the tag lookup finds.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		handler.post(runnable);
	    getSupportFragmentManager().beginTransaction().add(new HqLoadingDialogFragment(),"hq_loading").commit();
	}
	/**
	 * Stops the polling loop while the screen is not visible, and the next onStart restarts it.
	 * Requests already in flight still reach onPostExecute.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * The if-else chain compares the tapped id with each final id field; an id that matches none
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id==id_back) 
		{
			try {
				// Removing the callback before finish stops further polls; onStop and onDestroy
				// also clear the handler afterwards.
				handler.removeCallbacks(runnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}else if (id==id_choose) {
			// An empty or null userId shows the "请先登录" toast and sends nothing. Otherwise the
			// selected state from getChooseState or a previous toggle picks the action: selected
			// sends delete (1), not selected sends add (0).
			if (TextUtils.isEmpty(userId)) {
				Toast.makeText(HqxqActivity.this, "请先登录", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (tv_choose_state.isSelected()) {
					toAddOrDeleteChoose(1);
				} else {
					toAddOrDeleteChoose(0);
				}
			}
		}
		
		else if (id==id_zk) 
		{
			// The label text is the panel state. "详情" means collapsed, so the tap expands la_zk to
			// wrap its content and relabels it "收起"; any other text collapses it to 70 dp and
			// restores "详情". The cast requires la_zk's parent to be a LinearLayout.
			String zkText=tx_zk.getText().toString().trim();
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) la_zk.getLayoutParams();
			if (zkText.equals("详情")) 
			{
				layoutParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				tx_zk.setText("收起");
			}
			else
			{
				layoutParams.height=HqUtils.dp2px(70);
				tx_zk.setText("详情");
			}
			la_zk.setLayoutParams(layoutParams);
		}
		
		else if (id==id_fs) {
			klReplace(0);
		}else if (id==id_rk) {
			klReplace(1);
		}else if (id==id_wr) {
			klReplace(2);
		}
		
		else if (id==id_lz) {
			lzldReplace(0);
		}else if (id==id_ld) {
			lzldReplace(1);
		}
		
		else if (id==id_wd) {
			wdReplace(0);
		}else if (id==id_mx) {
			wdReplace(1);
		}else if (id==id_pk) {
			wdReplace(2);
		}else if (id==id_bq) {
			wdReplace(3);
		}
		
		else if (id==id_gg) {
			xwReplace(0);
		}else if (id==id_xw) {
			xwReplace(1);
		}else if (id==id_xwgg) {
			xwReplace(2);
		}else if (id==id_xwfm) {
			xwReplace(3);
		}else if (id==id_dy) {
			xwReplace(4);
		}else if (id==id_hdy) {
			xwReplace(5);
		}else if (id==id_jk) {
			jkReplace(0);
		}else if (id==id_cw) {
			jkReplace(1);
		}else if (id==id_gd) {
			jkReplace(2);
		}else if (id==id_cjpk) {
			showChaojipankouDialog();
		}
	}
	
	/**
	 * Opens a dialog backed by its own quote request for gpdm alone, with no companion code, that
	 * also asks for valuation fields. The request starts before the dialog is shown, and
	 * pkGetdates fills the inflated TextViews whenever the response arrives; on failure the views
	 * stay as inflated.
	 */
	private void showChaojipankouDialog() {
		View inflate = View.inflate(this, R.layout.dialog_cjpk, null);
		TextView tx_x = (TextView) inflate.findViewById(R.id.cjpk_x);
		TextView zs = (TextView) inflate.findViewById(R.id.zs);
		TextView jk = (TextView) inflate.findViewById(R.id.jk);
		TextView zg = (TextView) inflate.findViewById(R.id.zg);
		TextView zd = (TextView) inflate.findViewById(R.id.zd);
		TextView xj = (TextView) inflate.findViewById(R.id.xj);
		TextView zdf = (TextView) inflate.findViewById(R.id.zdf);
		TextView cjl = (TextView) inflate.findViewById(R.id.cjl);
		TextView cje = (TextView) inflate.findViewById(R.id.cje);
		TextView wb = (TextView) inflate.findViewById(R.id.wb);
		TextView wc = (TextView) inflate.findViewById(R.id.wc);
		TextView zf = (TextView) inflate.findViewById(R.id.zf);
		TextView hsl = (TextView) inflate.findViewById(R.id.hsl);
		TextView ltsz = (TextView) inflate.findViewById(R.id.ltsz);
		TextView tzsz = (TextView) inflate.findViewById(R.id.tzsz);
		TextView syl = (TextView) inflate.findViewById(R.id.syl);
		TextView sjl = (TextView) inflate.findViewById(R.id.sjl);
		try {
			JSONArray ja1 = new JSONArray();
			ja1.put(gpdm + "");

			JSONArray ja2 = new JSONArray();
			ja2.put("decimal");// 0
			ja2.put("symbol");// 1
			ja2.put("name");// 2
			ja2.put("price");// 3
			ja2.put("open");// 4
			ja2.put("high");// 5
			ja2.put("low");// 6
			ja2.put("yclose");// 7
			ja2.put("vol");// 8
			ja2.put("amount");// 9
			ja2.put("risefall");// 10
			ja2.put("increase");// 11
			ja2.put("bookrate");// 12
			ja2.put("bookdiffer");// 13
			ja2.put("marketvalue");// 14
			ja2.put("flowmarketvalue");// 15
			ja2.put("exchangerate");// 16
			ja2.put("pe");// 17
			ja2.put("pb");// 18
			ja2.put("amplitude");// 19

			JSONObject jo1 = new JSONObject();
			jo1.put("symbol", ja1);
			jo1.put("field", ja2);
			pkPoJsonStr = jo1 + "";		
			
			pkGetdates(zs,jk,zg,zd,xj,zdf,cjl,cje,wb,wc,zf,hsl,ltsz,tzsz,syl,sjl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// setContentView runs after show() because AlertDialog builds its default content when it
		// is first shown, and content set before that would be replaced. Tapping outside or on
		// cjpk_x closes the dialog.
		final Dialog dialogs = new AlertDialog.Builder(this).create();
		dialogs.show();
		Window window = dialogs.getWindow();
		window.setContentView(inflate);
		dialogs.setCanceledOnTouchOutside(true);		
		tx_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogs.dismiss();			
			}
		});
		
	}

	/**
	 * Like getdatas, posts to url, replaces the shared ary with the parsed list and formats the
	 * first record, but writes into the dialog views passed in. Unlike getdatas, it takes volume
	 * and amount from the first record for every code. It also colors price and open by direct
	 * comparison with yclose, not by the sign of a formatted string.
	 */
	@SuppressLint("StaticFieldLeak")
	private void pkGetdates(final TextView zs, final TextView jk, final TextView zg,
			final TextView zd, final TextView xj, final TextView zdf, final TextView cjl,
			final TextView cje, final TextView wb, final TextView wc, final TextView zf,
			final TextView hsl, final TextView ltsz, final TextView tzsz, final TextView syl,
			final TextView sjl) {
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = OkHttpUtil.postJson(url, pkPoJsonStr);
				return result;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				if (result != null) {
					try {
						Gson mapper = new Gson();
						JSONObject obj = new JSONObject(result);
						String jsonObject2 = obj.optString("stock");
						ary = mapper.fromJson(jsonObject2,
								new TypeToken<ArrayList<HqgpTwo>>() {
								}.getType());

						try {
							// 转换各个数据
							HqgpTwo hqgp = ary.get(0);
							String decimal = hqgp.getDecimal() + "";
							
							String zs1 =commonUtil.decimal(hqgp.getYclose() + "",decimal) + "";
							String jk1 = commonUtil.decimal(hqgp.getOpen()+ "",decimal) + "";
							String zg1 = commonUtil.decimal(hqgp.getHigh()+ "",decimal) + "";
							String zd1 = commonUtil.decimal(hqgp.getLow()+ "",decimal) + "";
							String xj1 = commonUtil.decimal(hqgp.getPrice()+ "",decimal) + "";
							// Volume is divided by 100 and shown with "手", the same as in
							// getdatas.
							String cjl1 = hqgp.getVol()/100 + "";
							String cje1 = hqgp.getAmount() + "";
							
							String wb1=commonUtil.decimal(hqgp.getBookrate() + "",decimal) + "";
							String wc1=hqgp.getBookdiffer() + "";
							String zf1=commonUtil.decimal(hqgp.getAmplitude() + "",decimal) + "";
							String ltsz1=commonUtil.decimal(hqgp.getFlowmarketvalue() + "",decimal) + "";
							String tzsz1=commonUtil.decimal(hqgp.getMarketvalue() + "",decimal) + "";
							String syl1=commonUtil.decimal(hqgp.getPe() + "",decimal) + "";
							String sjl1=commonUtil.decimal(hqgp.getPb() + "",decimal) + "";
							String zdf1=commonUtil.decimal(hqgp.getRisefall() + "",decimal) + "";
							
							
							zs.setText(zs1);
							jk.setText(jk1);
							zg.setText(zg1);
							zd.setText(zd1);
							xj.setText(xj1);
							cjl.setText(commonUtil.DealAmount(Double.valueOf(cjl1).doubleValue(), false)+ "手");
							cje.setText(commonUtil.DealAmount(Double.valueOf(cje1).doubleValue(), false));
							zf.setText(zf1+"%");
							// Turnover is amount divided by flowmarketvalue times 100, passed to
							// commonUtil.decimal with "2". For example, amount 5000000 and
							// flowmarketvalue 1000000000 give 0.5 before formatting. If either
							// value is zero or negative, the code shows "0.00%" and never divides
							// by zero.
							long amount = hqgp.getAmount();
							double flowmarketvalue = hqgp.getFlowmarketvalue();
							if (flowmarketvalue>0&&amount>0) 
							{
								String result2 = String.valueOf(amount/flowmarketvalue*100);
								String hslAfter = commonUtil.decimal(result2,"2");
								hsl.setText(hslAfter+"%");
							}
							else
							{
								hsl.setText("0.00%");
							}
							 							
							ltsz.setText(commonUtil.DealAmount(Double.valueOf(ltsz1).doubleValue(), false));
							tzsz.setText(commonUtil.DealAmount(Double.valueOf(tzsz1).doubleValue(), false));
							syl.setText(syl1);
							sjl.setText(sjl1);
							
							// 判断涨跌颜色
							try {
								// Raw values are compared, so a price equal to yclose shows red.
								if (hqgp.getPrice() < hqgp.getYclose()) {
									xj.setTextColor(greenColor);
								} else {
									xj.setTextColor(redColor);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							try {
								if (hqgp.getOpen() < hqgp.getYclose()) {
									jk.setTextColor(greenColor);
								} else {
									jk.setTextColor(redColor);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								//判断涨跌颜色
								String aa=zdf1.substring(0, 1);
								if ("-".equals(aa))
								{
									zdf.setTextColor(greenColor);
									zdf.setText(zdf1+"");
								}
								else
								{
									zdf.setTextColor(redColor);
									zdf.setText("+"+zdf1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								//判断涨跌颜色
								
								String aa=String.valueOf(wc1);
								aa=aa.substring(0, 1);
								if ("-".equals(aa))
								{
									wc.setTextColor(greenColor);
									wc.setText(wc1+"");
								}
								else
								{
									wc.setTextColor(redColor);
									wc.setText("+"+wc1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								//判断涨跌颜色
								String aa=wb1.substring(0, 1);
								if ("-".equals(aa))
								{
									wb.setTextColor(greenColor);
									wb.setText(wb1+"%");
								}
								else
								{
									wb.setTextColor(redColor);
									wb.setText("+"+wb1+"%");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();

	}
			

	/**
	 * Shows fragment index in zs_fragment and hides the current one in one transaction, adding the
	 * target first if it was never added. Tapping the current tab hides and shows the same
	 * fragment, which leaves it visible. The old tab's colors are reset before the new tab is
	 * highlighted, so the same index ends highlighted. fenshiCurIndex is updated last because the
	 * hide and the reset both read it.
	 */
	private void klReplace(int index) {
		FragmentTransaction beginTransaction2 = getSupportFragmentManager()
				.beginTransaction();
		Fragment fmtNow = klFmList.get(index);
		if (!fmtNow.isAdded()) {
			beginTransaction2.add(R.id.zs_fragment, fmtNow);
		}
		Fragment fmtLast = klFmList.get(fenshiCurIndex);
		beginTransaction2.hide(fmtLast);
		beginTransaction2.show(fmtNow).commit();
		switch (fenshiCurIndex) {
		case 0:
			text_fs.setTextColor(tabTvNormalColor);
			text_fs.setBackgroundColor(tabBgNormalColor);
			break;
		case 1:
			text_rk.setTextColor(tabTvNormalColor);
			text_rk.setBackgroundColor(tabBgNormalColor);
			break;
		case 2:
			text_wr.setTextColor(tabTvNormalColor);
			text_wr.setBackgroundColor(tabBgNormalColor);
			break;
		default:
			break;
		}

		switch (index) {
		case 0:
			text_fs.setTextColor(tabTvPressColor);
			text_fs.setBackgroundColor(tabBgPressColor);
			break;
		case 1:
			text_rk.setTextColor(tabTvPressColor);
			text_rk.setBackgroundColor(tabBgPressColor);
			break;
		case 2:
			text_wr.setTextColor(tabTvPressColor);
			text_wr.setBackgroundColor(tabBgPressColor);
			break;
		default:
			break;
		}
		fenshiCurIndex = index;
	}

	/**
	 * Same steps as klReplace for jk_fragment; indices 0 to 2 map to text_jk, text_cw and text_gd,
	 * and jiankuangCurIndex is updated last.
	 */
	private void jkReplace(int index) {
		FragmentTransaction beginTransaction2 = getSupportFragmentManager()
				.beginTransaction();
		Fragment fmtNow = jkFmList.get(index);
		if (!fmtNow.isAdded()) {
			beginTransaction2.add(R.id.jk_fragment, fmtNow);
		}
		Fragment fmtLast = jkFmList.get(jiankuangCurIndex);
		beginTransaction2.hide(fmtLast);
		beginTransaction2.show(fmtNow).commit();

		switch (jiankuangCurIndex) {
		case 0:
			text_jk.setTextColor(tabTvNormalColor);
			text_jk.setBackgroundColor(tabBgNormalColor);
			break;
		case 1:
			text_cw.setTextColor(tabTvNormalColor);
			text_cw.setBackgroundColor(tabBgNormalColor);
			break;
		case 2:
			text_gd.setTextColor(tabTvNormalColor);
			text_gd.setBackgroundColor(tabBgNormalColor);
			break;
		default:
			break;
		}

		switch (index) {
		case 0:
			text_jk.setTextColor(tabTvPressColor);
			text_jk.setBackgroundColor(tabBgPressColor);
			break;
		case 1:
			text_cw.setTextColor(tabTvPressColor);
			text_cw.setBackgroundColor(tabBgPressColor);
			break;
		case 2:
			text_gd.setTextColor(tabTvPressColor);
			text_gd.setBackgroundColor(tabBgPressColor);
			break;
		default:
			break;
		}
		jiankuangCurIndex = index;
	}

	/**
	 * Same steps as klReplace for xw_fragment; indices 0 to 5 map to text_gg, text_xw, text_xwgg,
	 * text_xwfm, text_dy and text_hdy, in the same order as xwFmList.
	 */
	private void xwReplace(int index) {
		FragmentTransaction beginTransaction2 = getSupportFragmentManager()
				.beginTransaction();
		Fragment fmtNow = xwFmList.get(index);
		if (!fmtNow.isAdded()) {
			beginTransaction2.add(R.id.xw_fragment, fmtNow);
		}
		Fragment fmtLast = xwFmList.get(xinwenCurIndex);
		beginTransaction2.hide(fmtLast);
		beginTransaction2.show(fmtNow).commit();

		switch (xinwenCurIndex) {
		case 0:
			text_gg.setTextColor(tabTvNormalColor);
			text_gg.setBackgroundColor(tabBgNormalColor);
			break;
		case 1:
			text_xw.setTextColor(tabTvNormalColor);
			text_xw.setBackgroundColor(tabBgNormalColor);
			break;
		case 2:
			text_xwgg.setTextColor(tabTvNormalColor);
			text_xwgg.setBackgroundColor(tabBgNormalColor);
			break;
		case 3:
			text_xwfm.setTextColor(tabTvNormalColor);
			text_xwfm.setBackgroundColor(tabBgNormalColor);
			break;
		case 4:
			text_dy.setTextColor(tabTvNormalColor);
			text_dy.setBackgroundColor(tabBgNormalColor);
			break;
		case 5:
			text_hdy.setTextColor(tabTvNormalColor);
			text_hdy.setBackgroundColor(tabBgNormalColor);
			break;
		default:
			break;
		}

		switch (index) {
		case 0:
			text_gg.setTextColor(tabTvPressColor);
			text_gg.setBackgroundColor(tabBgPressColor);
			break;
		case 1:
			text_xw.setTextColor(tabTvPressColor);
			text_xw.setBackgroundColor(tabBgPressColor);
			break;
		case 2:
			text_xwgg.setTextColor(tabTvPressColor);
			text_xwgg.setBackgroundColor(tabBgPressColor);
			break;
		case 3:
			text_xwfm.setTextColor(tabTvPressColor);
			text_xwfm.setBackgroundColor(tabBgPressColor);
			break;
		case 4:
			text_dy.setTextColor(tabTvPressColor);
			text_dy.setBackgroundColor(tabBgPressColor);
			break;
		case 5:
			text_hdy.setTextColor(tabTvPressColor);
			text_hdy.setBackgroundColor(tabBgPressColor);
			break;
		default:
			break;
		}
		xinwenCurIndex = index;
	}

	/**
	 * Same steps as klReplace for wd_fragment; indices 0 to 3 map to text_wd, text_mx, text_pk and
	 * text_bq.
	 */
	private void wdReplace(int index) {
		FragmentTransaction beginTransaction2 = getSupportFragmentManager()
				.beginTransaction();
		Fragment fmtNow = wdFmList.get(index);
		if (!fmtNow.isAdded()) {
			beginTransaction2.add(R.id.wd_fragment, fmtNow);
		}
		Fragment fmtLast = wdFmList.get(wudangCurIndex);
		beginTransaction2.hide(fmtLast);
		beginTransaction2.show(fmtNow).commit();

		switch (wudangCurIndex) {
		case 0:
			text_wd.setTextColor(tabTvNormalColor);
			text_wd.setBackgroundColor(tabBgNormalColor);
			break;
		case 1:
			text_mx.setTextColor(tabTvNormalColor);
			text_mx.setBackgroundColor(tabBgNormalColor);
			break;
		case 2:
			text_pk.setTextColor(tabTvNormalColor);
			text_pk.setBackgroundColor(tabBgNormalColor);
			break;
		case 3:
			text_bq.setTextColor(tabTvNormalColor);
			text_bq.setBackgroundColor(tabBgNormalColor);
			break;
		default:
			break;
		}

		switch (index) {
		case 0:
			text_wd.setTextColor(tabTvPressColor);
			text_wd.setBackgroundColor(tabBgPressColor);
			break;
		case 1:
			text_mx.setTextColor(tabTvPressColor);
			text_mx.setBackgroundColor(tabBgPressColor);
			break;
		case 2:
			text_pk.setTextColor(tabTvPressColor);
			text_pk.setBackgroundColor(tabBgPressColor);
			break;
		case 3:
			text_bq.setTextColor(tabTvPressColor);
			text_bq.setBackgroundColor(tabBgPressColor);
			break;
		default:
			break;
		}
		wudangCurIndex = index;
	}

	/**
	 * Same steps as klReplace for lzld_fragment; indices 0 and 1 map to text_lz and text_ld, the
	 * two LzLdFragment instances.
	 */
	private void lzldReplace(int index) {
		FragmentTransaction beginTransaction2 = getSupportFragmentManager()
				.beginTransaction();
		Fragment fmtNow = lzFmList.get(index);
		if (!fmtNow.isAdded()) {
			beginTransaction2.add(R.id.lzld_fragment, fmtNow);
		}
		Fragment fmtLast = lzFmList.get(lingzhangCurIndex);
		beginTransaction2.hide(fmtLast);
		beginTransaction2.show(fmtNow).commit();

		switch (lingzhangCurIndex) {
		case 0:
			text_lz.setTextColor(tabTvNormalColor);
			text_lz.setBackgroundColor(tabBgNormalColor);
			break;
		case 1:
			text_ld.setTextColor(tabTvNormalColor);
			text_ld.setBackgroundColor(tabBgNormalColor);
			break;
		default:
			break;
		}

		switch (index) {
		case 0:
			text_lz.setTextColor(tabTvPressColor);
			text_lz.setBackgroundColor(tabBgPressColor);
			break;
		case 1:
			text_ld.setTextColor(tabTvPressColor);
			text_ld.setBackgroundColor(tabBgPressColor);
			break;
		default:
			break;
		}
		lingzhangCurIndex = index;
	}
	
	
	/**
	 * Index 0 sends the add request with gpmc as the name, and any other value sends the delete
	 * request. A response of "1" flips tv_choose_state and shows the matching success toast. Any
	 * other non-null response keeps the state and shows "网络异常", and a null result shows nothing.
	 */
	private void toAddOrDeleteChoose(final int index) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String url;
				if (index == 0) {
					url = "http://stock-app.example:8080/app/Stock/AddOptionalStock?UserID="
							+ encodeParam(userId) + "&StockCode=" + encodeParam(gpdm) + "&StockName="
							+ encodeParam(gpmc);
				} else {
					url = "http://stock-app.example:8080/app/Stock/DeleteOptStk?UserID="
							+ encodeParam(userId) + "&StockCode=" + encodeParam(gpdm);
				}
				String result = HttpGetString.requestByGet(url);
				return result;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result == null)
					return;
				String msg = "网络异常";
				if (result.equals("1")) {
					if (index == 0) {
						tv_choose_state.setSelected(true);
						tv_choose_state.setText("-自选");
						msg = "添加成功！";
					} else {
						tv_choose_state.setSelected(false);
						tv_choose_state.setText("+自选");
						msg = "删除成功！";
					}
				}
				Toast.makeText(HqxqActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		}.execute();
	}

	/**
	 * URL-encodes one query value as UTF-8. String.valueOf turns null into "null", which is sent
	 * as that text. Every Java platform must support UTF-8, so the empty-string fallback is not
	 * expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
