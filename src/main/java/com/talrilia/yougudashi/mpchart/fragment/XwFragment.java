/*
 * Lists news items for the stock taken from the host HqsjActivity and opens detail or further
 * screens from them. onCreateView inflates the layout and calls initView, which reads the code and
 * name, hides both footer views, builds the request address and starts getdates. getdates fetches
 * on an AsyncTask and, on the UI thread, fills the list through HqxwListAdapter, then shows either
 * tx_gd or, when there are no items, tx_zwsj. Item clicks read from the adapter's list, so they
 * depend on a finished load.
 */
package com.talrilia.yougudashi.mpchart.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.mpchart.adapter.HqxwListAdapter;
import com.talrilia.yougudashi.mpchart.common.ConnectServers;
import com.talrilia.yougudashi.mpchart.ints.Hqxw;
import com.talrilia.yougudashi.mpchart.ints.ListViewForScrollView;
import com.talrilia.yougudashi.mpchart.notimportant.HqgdxwActivity;
import com.talrilia.yougudashi.mpchart.notimportant.HqsjActivity;
import com.talrilia.yougudashi.mpchart.notimportant.HqxwxqActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XwFragment extends Fragment implements View.OnClickListener {
    String Url;
    private HqxwListAdapter adapter;
    private View mView = null;
    /**
     * Items from the last reply; gpMc is overwritten from its first item when there is one.
     */
    public ArrayList<Hqxw> ary = new ArrayList<Hqxw>();
    ListViewForScrollView xw;
    TextView tx_gd;
    TextView tx_zwsj;
    String gpDm;
    String gpMc;


    private void getdates() {
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                return ConnectServers.hqGet(Url);
                // 相当于开启子线程,注意在子线程中不要进行更新UI的操作
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject json = new JSONObject(result);
                        // The Table text is parsed as a list of Hqxw. If ary is null or any step
                        // below throws, the inner catch logs it and both footer views keep their
                        // hidden state.
                        ary = gson.fromJson(json.optString("Table"), new TypeToken<ArrayList<Hqxw>>() {
                        }.getType());
                        try {
                            if (ary.size() > 0) {
                                gpMc = ary.get(0).getSecname();
                            }
                            adapter = new HqxwListAdapter(getActivity(), ary);
                            xw.setAdapter(adapter);
                            // The height is recomputed from the items after the adapter is
                            // attached, so this call must follow setAdapter.
                            ConnectServers.setListViewHeightBasedOnChildren(xw);
                            // Comparing the size as text is the same as size == 0: no items hides
                            // tx_gd and shows tx_zwsj, and otherwise the reverse.
                            if ("0".equals(String.valueOf(ary.size()))) {
                                tx_gd.setVisibility(View.GONE);
                                tx_zwsj.setVisibility(View.VISIBLE);
                            } else {
                                tx_gd.setVisibility(View.VISIBLE);
                                tx_zwsj.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }


    private void initView() {
        HqsjActivity activity = (HqsjActivity) getActivity();
        gpDm = activity.gpCode;
        gpMc = activity.gpName;
        xw = (ListViewForScrollView) mView.findViewById(R.id.xw);
        tx_gd = (TextView) mView.findViewById(R.id.tx_gd);
        tx_zwsj = (TextView) mView.findViewById(R.id.tx_zwsj);
        // Both views stay hidden until getdates finishes, so neither appears before the item count
        // is known; if the load fails they remain hidden.
        tx_gd.setVisibility(View.GONE);
        tx_zwsj.setVisibility(View.GONE);
        tx_gd.setOnClickListener(this);
        // The query carries the stock code and asks for five items starting at offset 0.
        Url = "http://quotes.example:8080/StockApi/AppService/Getstocknews?Symbol=" + gpDm + "&DataOffset=0&ReadCount=5";
        getdates();
        // A click before the first load finishes finds adapter null, and the exception is caught
        // so nothing opens. Otherwise each extra is copied from the clicked Hqxw for the detail
        // screen.
        xw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Hqxw hqxw =(Hqxw) adapter.getList().get(position);
                    Intent intent = new Intent(getActivity(), HqxwxqActivity.class);
                    intent.putExtra("gpmc", hqxw.getSecname());
                    intent.putExtra("from", hqxw.getFrom());
                    intent.putExtra("date", hqxw.getDate());
                    intent.putExtra("title", hqxw.getTitle());
                    intent.putExtra("content", hqxw.getContent());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.quote_view_xw, container, false);
        initView();
        return mView;
    }

    /**
     * Only tx_gd is registered with this listener, so the single case opens HqgdxwActivity with
     * the current gpMc and gpDm; by then gpMc may have been replaced by the first item's secname.
     */
    @Override
    public void onClick(View view) {
        int ViewId = view.getId();
        switch (ViewId) {
            case R.id.tx_gd:
                Intent intent_first = new Intent(getActivity(), HqgdxwActivity.class);
                intent_first.putExtra("gpmc", gpMc);
                intent_first.putExtra("gpdm", gpDm);
                startActivity(intent_first);
                break;
        }
    }
}
