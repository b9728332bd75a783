/*
 * Shows a company profile for one stock. onCreateView inflates the layout and calls initView,
 * which binds the profile text views, builds the GetStockInfo URL from the code of the hosting
 * HqsjActivity and starts getdates. The task fetches the response off the main thread;
 * onPostExecute then reads the "Table" object, collects every field first and only then writes
 * them to the views, turning the two yyyyMMdd integers into dashed dates.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqjk;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JkFragment extends Fragment  {

	private View mView = null;

	TextView tx_gsqc;
	TextView  tx_ywmc,tx_clrq,tx_zcd,tx_zczj,tx_frdb,tx_hy,tx_sssj,tx_fhjg,tx_fhsl,tx_zyyw;
	/**
	 * Assigned in initView and read by the background task, so it must be set before getdates
	 * runs.
	 */
	public String url;
	String gpDm;
	public ArrayList<Hqjk> ary = new ArrayList<Hqjk>();


	// Loads the company profile and fills the views
	private void getdates() {
		new AsyncTask<Void, Integer, String>() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(Void... uri) {
				String responseText = ConnectServers.hqGet(url);
				return responseText;
			}

			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				if (null != result) {
					Gson jsonbinder = new Gson();
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Here "Table" is a single object, not an array.
						JSONObject array = jsonObject.getJSONObject("Table");
						// Every field is read before any view is written, so a missing or mistyped
						// key (getString and getInt throw) leaves all views unchanged.
						try {
							String CName = array.getString("CName");
							String EName = array.getString("EName");
							int Date = array.getInt("Date");
							String Address = array.getString("Address");
							int capital = array.getInt("capital");
							String LPerson = array.getString("LPerson");
							String Industry = array.getString("Industry");
							int ReleaseDate = array.getInt("ReleaseDate");
							double Price = array.getDouble("Price");
							int Vol = array.getInt("Vol");
							String Business = array.getString("Business");
							
							
							tx_gsqc.setText(CName);
							tx_ywmc.setText(EName);
							tx_zcd.setText(Address);
							tx_frdb.setText(LPerson);
							tx_hy.setText(Industry);
							
							// For a JSON null, org.json's getString returns the text "null"; in
							// that case tx_zyyw keeps its layout text.
							if(!"null".equals(Business)){
								tx_zyyw.setText(Business);
							}
							
							tx_zczj.setText(String.valueOf(capital));
							tx_fhjg.setText(Double.toString(Price));
							tx_fhsl.setText(String.valueOf(Vol));
							
							// yyyyMMdd -> yyyy-MM-dd
							String dateText = String.valueOf(Date);
							// Rebuilds the date with dashes: 19981216 becomes "1998-12-16"; fewer
							// than 8 digits throws, which is caught below and leaves tx_clrq and
							// tx_sssj unset while the fields above are already filled.
							StringBuilder sb = new StringBuilder();
							sb.append(dateText.subSequence(0, 4));
							sb.append("-");
							sb.append(dateText.subSequence(4, 6));
							sb.append("-");
							sb.append(dateText.subSequence(6, 8));
							String ni = String.valueOf(sb);
							tx_clrq.setText(ni);
							
							
							// Same yyyyMMdd conversion for the release date; if it fails, tx_clrq
							// is already set.
							String releaseText = String.valueOf(ReleaseDate);
							StringBuilder sb1 = new StringBuilder();
							sb1.append(releaseText.subSequence(0, 4));
							sb1.append("-");
							sb1.append(releaseText.subSequence(4, 6));
							sb1.append("-");
							sb1.append(releaseText.subSequence(6, 8));
							String ni1 = String.valueOf(sb1);
							tx_sssj.setText(ni1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}

		}.execute();
	}



	private void initView() {

		// The host must be an HqsjActivity, or this cast throws.
		gpDm = ((HqsjActivity) getActivity()).gpCode;

		tx_gsqc = (TextView) mView.findViewById(R.id.tx_gsqc);
		tx_ywmc = (TextView) mView.findViewById(R.id.tx_ywmc);
		tx_clrq = (TextView) mView.findViewById(R.id.tx_clrq); 
		tx_zcd = (TextView) mView.findViewById(R.id.tx_zcd); 
		tx_zczj = (TextView) mView.findViewById(R.id.tx_zczj); 
		tx_frdb = (TextView) mView.findViewById(R.id.tx_frdb); 
		tx_hy = (TextView) mView.findViewById(R.id.tx_hy); 
		tx_sssj = (TextView) mView.findViewById(R.id.tx_sssj); 
		tx_fhjg = (TextView) mView.findViewById(R.id.tx_fhjg); 
		tx_fhsl = (TextView) mView.findViewById(R.id.tx_fhsl); 
		tx_zyyw = (TextView) mView.findViewById(R.id.tx_zyyw); 
		url = "http://stockapi.example:8080/StockApi/AppService/GetStockInfo?Symbol="+gpDm;
		getdates();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not attached to the container; initView needs it set before it runs.
		mView = inflater.inflate(R.layout.quote_view_jk, container, false);
		initView();
		return mView;
	}

}
