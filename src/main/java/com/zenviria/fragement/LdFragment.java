/*
 * Shows a ranked list for the code held by the hosting HqxqActivity. initView builds a request for
 * rows of that plate, ordered on the increase field, and getdates posts it on an AsyncTask. The
 * callback refills ary, sets a new HqZdListAdapter and recomputes the list height. Tapping a row
 * opens another HqxqActivity for that row's name and symbol.
 */
package com.zenviria.fragement;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.R;
import com.talrilia.yougudashi.util.OkHttpUtil;
import com.zenviria.activity.HqxqActivity;
import com.zenviria.adapter.HqZdListAdapter;
import com.zenviria.net.Plate;
import com.zenviria.utils.ConnectServer;
import com.zenviria.utils.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 行情详情，领涨Fragment
* */

public class LdFragment extends Fragment{

    //创建View
   private View mView = null;
    ListViewForScrollView lzld_list;//领涨领跌列表
   private HqZdListAdapter adapter;
    String sjpojosnStr;//入参
    String gpdm;//股票代码

    /**
     * The adapter receives this same list, not a copy. Each response clears and refills it before
     * a new adapter is set.
     */
    public ArrayList<Plate> ary = new ArrayList<Plate>();

    String url = "http://stockdata.example/API/Stock";


    private int i=0;
    private int TIME = 5000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs here because it needs mView. The fragment is already attached at this
        // point, so getActivity returns the host.
        mView = inflater.inflate(R.layout.view_lzld,container,false);

        //初始化布局
        initView();
        return mView;
    }
    //加载布局和数据
    private void initView() {

        //获取股票代码
        gpdm = ( (HqxqActivity)getActivity()).gpdm;

        lzld_list = (ListViewForScrollView)mView.findViewById(R.id.lzld_list);

        try {
            JSONArray plateArray = new JSONArray();
            plateArray.put(gpdm);

            JSONArray parray = new JSONArray();
            parray.put("symbol");
            parray.put("name");
            parray.put("price");
            parray.put("vol");
            parray.put("increase");

            // The body has the form
            // {"plate":["000001"],"field":["symbol","name","price","vol","increase"],"order":1,"orderfield":"increase","start":0,"end":10}.
            // start and end bound the range of rows asked for.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("plate",plateArray);
            jsonObject2.put("field",parray);
            jsonObject2.put("order",1);
            jsonObject2.put("orderfield","increase");
            jsonObject2.put("start",0);
            jsonObject2.put("end",10);
            sjpojosnStr = jsonObject2+"";


            //执行网络请求;
            getdates();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tapped position indexes the current adapter's list. A tap before the first response
        // finds adapter null, and the NullPointerException is caught, so nothing happens.
        lzld_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳走，
                try {

                    Plate temp = (Plate) adapter.getList().get(position);
                    // Opens a new detail screen for the tapped row by passing "name" and "code"
                    // extras to HqxqActivity.
                    Intent intent2 = new Intent(getActivity(), HqxqActivity.class);
                    intent2.putExtra("name",temp.getName());
                    intent2.putExtra("code",temp.getSymbol());
                    startActivity(intent2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    //网络请求
    private void getdates() {

        new AsyncTask<Void, Integer,String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpUtil.postJson(url,sjpojosnStr);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    // 此时，便可对JsonString类型参数进行解析了
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If "stock" is missing, ccas is null, and addAll throws after ary has
                        // been cleared. The inner catch handles it, so no new adapter is set.
                        ArrayList<Plate> ccas = gson.fromJson(jsonObject.optString("stock"), new TypeToken<ArrayList<Plate>>(){}.getType());

                        try {

                            ary.clear();
                            ary.addAll(ccas);

                            if (ary != null) {
                                adapter = new HqZdListAdapter(getActivity(), ary);
                                lzld_list.setAdapter(adapter);

                                //强制重算高度
                                ConnectServer.setListViewHeightBasedOnChildren(lzld_list);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.execute();

    }


}
