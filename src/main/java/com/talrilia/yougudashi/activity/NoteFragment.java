/*
 * Hosts a post screen with a short recommended list at the top, filled from one network request,
 * and below it two child NoteItemFragment tabs switched by a radio group. onCreateView binds the
 * views, onActivityCreated runs initView, which creates the child fragments or finds them again
 * depending on saved state, and onStart issues the request for the top list. Responses, or cached
 * JSON when the request fails, go through showPostList, which parses with Gson, keeps at most two
 * entries and sends message 2 to RefreshHandler to stop the swipe spinner. Pulling to refresh
 * reloads both the top list and the visible tab; the viewCreated flag drops late callbacks after
 * the view is torn down.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.RvNoteRecItemAdapter;
import com.talrilia.yougudashi.bean.PostTypeInfo;
import com.talrilia.yougudashi.impl.AppBarStateChangeListener;
import com.talrilia.yougudashi.util.CacheUtil;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteFragment extends BaseFragment {

    @Bind(R.id.appbarly_ne)
    AppBarLayout appbarlyAr;
    @Bind(R.id.rv_ne)
    RecyclerView recView;
    @Bind(R.id.srl_note)
    SwipeRefreshLayout srlNote;
    @Bind(R.id.rg_ne)
    RadioGroup rgNe;
    @Bind(R.id.rb_ne_one)
    RadioButton rbOne;
    @Bind(R.id.rb_ne_two)
    RadioButton rbTwo;
    @Bind(R.id.rbt_ne_pointer1)
    View rbtPointer1;
    @Bind(R.id.rbt_ne_pointer2)
    View rbtPointer2;
    /**
     * Tag i identifies fragments.get(i) in the child FragmentManager; initView recovers children
     * by these tags after a restore, so the order must match tab indexes 0 and 1.
     */
    private String[] fragmentTags = {"fm_note_one", "fm_note_two"};//fm碎片标识集合
    private List<Fragment> fragments = new ArrayList<>();
    private int currentIndex = 0;//当前所处的fm碎片
    /**
     * Indicator views under each tab, filled in initView in the same order as fragments; switchTab
     * keeps only the entry at currentIndex visible.
     */
    private View[] pointers = new View[2];
    private RvNoteRecItemAdapter adapter;
    private RefreshHandler handler;
    private String userName;
    private List<PostTypeInfo.Data> postList = new ArrayList<>();
    /**
     * Set true in onCreateView and false in onDestroyView; showPostList and RefreshHandler check
     * it so asynchronous results arriving after the view is destroyed are ignored.
     */
    private boolean viewCreated = true;

    public static NoteFragment newInstance() {
        return new NoteFragment();
    }


    /**
     * Does nothing when the chosen tab is already current. Otherwise the target child is added
     * under its tag only on first use, then the old one is hidden and the new one shown in one
     * transaction, so added tabs keep their state. For example, the first switch from 0 to 1 adds
     * tab 1, hides tab 0 and moves the pointer from index 0 to 1.
     */
    private void switchTab(int position) {
        if (currentIndex != position) {//选择的圈子不同，切换
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fm_item = fragments.get(position);//切换的fm
            if (!fm_item.isAdded()) {
                ft.add(R.id.fl_note, fm_item,
                        fragmentTags[position]);
            }
            ft.hide(fragments.get(currentIndex)).show(fm_item).commit();
            pointers[currentIndex].setVisibility(View.INVISIBLE);
            pointers[position].setVisibility(View.VISIBLE);
            currentIndex = position;
        }
    }

    private void showPostList(String json, boolean isRefresh) {
        if (!viewCreated) {
            return;
        }
        PostTypeInfo info = new Gson().fromJson(json, PostTypeInfo.class);
        // Only the first two posts are kept: with five returned, subList(0, 2) keeps entries 0 and
        // 1; with one or two the list is used as is.
        postList = info.data.size() > 2 ? info.data.subList(0, 2) : info.data;
        // An existing adapter is only updated on refresh; a first load, or a refresh before any
        // adapter exists, builds and attaches a new one. In both cases item clicks index into the
        // same postList the adapter was given.
        if (isRefresh && adapter != null) {
            adapter.updata(postList);
        } else {
            adapter = new RvNoteRecItemAdapter(getActivity(), postList);
            adapter.setOnRvItemClickListener(new ItemClickListener());
            recView.setAdapter(adapter);
            recView.setNestedScrollingEnabled(false);
        }
        // Message 2 tells RefreshHandler to stop the spinner started in initView or by a pull.
        handler.sendEmptyMessage(2);
    }

    /**
     * @param isCreate 是否是第一次创建（防止fragment重叠）
     */
    private void initView(boolean isCreate) {
        // These must be set before onStart calls loadPosts, which reads userName and, through
        // showPostList, posts to handler.
        handler = new RefreshHandler(this);
        userName = SPUtil.getString(getActivity(), "user_name");
        srlNote.setColorSchemeResources(R.color.blue, R.color.green);
        srlNote.setOnRefreshListener(new RefreshListener());
        // The spinner shows at once because onStart starts the first load right after; message 2
        // clears it.
        srlNote.setRefreshing(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        DividerCustom divider = new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 1, R.color.white_dim);
        recView.addItemDecoration(divider);
        recView.setLayoutManager(llm);
        recView.setHasFixedSize(true);
        recView.setFocusable(false);//避免进来此界面时recyclerView自动获取焦点，滑动到此位置
        FragmentManager fm = getChildFragmentManager();
        // On a fresh start both tabs are created but only tab 0 is added; tab 1 is added by
        // switchTab on first selection. After a restore the child manager already holds the
        // earlier fragments, so they are looked up by tag, with a new instance for any tag not
        // found, which avoids stacking duplicates in the container.
        if (isCreate) {
            NoteItemFragment fmOne = NoteItemFragment.newInstance(0);
            NoteItemFragment fmTwo = NoteItemFragment.newInstance(1);
            fragments.clear();
            fragments.add(fmOne);
            fragments.add(fmTwo);
            fm.beginTransaction().add(R.id.fl_note, fmOne, fragmentTags[0])
                    .commit();
        } else {
            fragments = new ArrayList<>();
            for (int i = 0; i < fragmentTags.length; i++) {
                Fragment restored = fm.findFragmentByTag(fragmentTags[i]);
                fragments.add(restored != null ? restored : NoteItemFragment.newInstance(i));
            }
        }
        // Swipe refresh is enabled only when the reported state is EXPANDED; every other state
        // disables it.
        appbarlyAr.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                //appBarLayout隐藏或打开状态，就将滑动至顶部刷新功能开启/关闭
                srlNote.setEnabled(state == State.EXPANDED);
            }
        });
        pointers[0] = rbtPointer1;
        pointers[1] = rbtPointer2;
        // The left button is checked before the listener is attached, so no tab switch runs for
        // the default selection, which matches currentIndex 0.
        rbOne.toggle();//默认选择左边标签
        rgNe.setOnCheckedChangeListener(new TabCheckListener());
    }

    /**
     * Asks the visible tab to reload its first page as a refresh, not as a load-more.
     */
    private void reloadCurrentItem() {
        ((NoteItemFragment) fragments.get(currentIndex)).loadPosts(true, false);
    }

    /**
     * 加载post列表
     *
     * @param isRefresh 是加载还是刷新
     */
    private void loadPosts(final boolean isRefresh) {
        // Requests page 1 with the user name URL-encoded so special characters survive the query
        // string; the same string serves as the cache key.
        String typePostUrl = "http://app.example:8080/cctv/apppost/GetPostByType?UserID=" + Uri.encode(userName)
                + "&ptid=-1&issort=1&pagenum=1";
        JsonObjectRequest request = new JsonObjectRequest(typePostUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The response is shown first and then cached under the full URL, so the error
                // path can replay the last success for the same user.
                showPostList(jsonObject.toString(), isRefresh);
                CacheUtil.saveCacheInfo(getActivity(), typePostUrl, jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure after the fragment has left its activity is ignored, since both the
                // toast and the cache need a context.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                // Falls back to the last cached JSON; with no cache, message 2 is still sent so
                // the spinner stops.
                String cache = CacheUtil.readCacheInfo(getActivity(), typePostUrl);
                if (!TextUtils.isEmpty(cache)) {
                    showPostList(cache, isRefresh);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null only on a fresh start, which tells initView whether to create
        // the child fragments or recover them by tag.
        initView(savedInstanceState == null);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_note, null);
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // currentIndex goes back to 0 to match the default left tab that initView checks when the
        // next view is built.
        currentIndex = 0;
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen fetches the top list again with
        // isRefresh false, and showPostList builds a fresh adapter for it.
        loadPosts(false);
    }

    private class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
            // Maps each radio button to its tab index; any other id is ignored.
            switch (id) {
                case R.id.rb_ne_one:
                    switchTab(0);
                    break;
                case R.id.rb_ne_two:
                    switchTab(1);
                    break;

            }
        }
    }

    /**
     * 刷新
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Refreshes the top list and the visible tab's first page together.
            loadPosts(true);
            reloadCurrentItem();
        }
    }

    /**
     * Acts only on message 2, stopping the swipe spinner if the fragment's view still exists.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<NoteFragment> fragmentRef;
        private NoteFragment fragment;

        public RefreshHandler(NoteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            if (msg.what == 2 && fragment.viewCreated) {
                fragment.srlNote.setRefreshing(false);
            }
        }
    }

    /**
     * item的点击事件
     */
    private class ItemClickListener implements RvNoteRecItemAdapter.OnRvItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // position indexes postList, the list handed to the adapter, so it matches the tapped
            // row; the post id is passed to the detail screen as extra postId.
            PostTypeInfo.Data data = postList.get(position);
            Intent intent = new Intent(getActivity(), PostDetailWebActivity.class);
            intent.putExtra("postId", data.PostID);
            startActivity(intent);
        }
    }
}
