/*
 * Shows a pull-to-refresh, paged list of news items. onCreate binds the views and sends the first
 * request through Volley. handleInfoResponse then uses the refresh and loadMore flags to choose
 * one of three paths: build the list and adapter on the first load, replace the list on a pull
 * refresh, or append a page on load more. The next page's address comes from the previous
 * response's url field, and an empty url marks the end. UI events reach the activity as
 * InfosHandler messages: 2 stops the refresh spinner and 13 asks for the next page.
 */
package com.talrilia.yougudashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.adapter.MyHlvInfoAdapter;
import com.talrilia.yougudashi.bean.InfoInfo;
import com.talrilia.yougudashi.impl.OnRvItemThreeListener;
import com.talrilia.yougudashi.util.SPUtil;
import com.talrilia.yougudashi.util.ToPayUtil;
import com.talrilia.yougudashi.util.Utils;
import com.talrilia.yougudashi.util.VolleyUtil;
import com.talrilia.yougudashi.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯信息的页面
 */
public class InfosActivity extends AppCompatActivity{
	
	
	@Bind( R.id.iv_arv_back ) ImageView ivBack;
	@Bind( R.id.tv_arv_title ) TextView tvTitle;
	@Bind( R.id.tv_empty ) TextView tvEmpty;
	
	@Bind( R.id.rv_arv ) RecyclerView rvInfo;
	@Bind( R.id.srl_arv ) SwipeRefreshLayout srlInfo;
	
	/**
	 * Items from the first load or the last pull refresh; each refresh replaces the list rather
	 * than merging into it.
	 */
	private List<InfoInfo.Data> infoList;
	private MyHlvInfoAdapter adapter;
	/**
	 * Next-page address returned by the server; load-more requests use it unchanged.
	 */
	private String url;
	/**
	 * True when the last response carried no next-page url; stops scroll and footer triggers from
	 * requesting more.
	 */
	private boolean noMoreData;
	/**
	 * Set while a page request is in flight so repeated scroll or footer triggers send no second
	 * request; cleared on success or error.
	 */
	private boolean loadingMore;
	private InfosHandler handler;
	private RequestQueue requestQueue;
	
	
	@Override protected void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_srl_rv );
		ButterKnife.bind( this );
		Utils.setStatusBarColor( this );
		initView();
		// With neither flag set, the response takes the first-load path that creates the layout
		// manager, divider and adapter.
		requestInfos( false, false );
	}
	
	
	@OnClick( R.id.iv_arv_back )
	public void onViewClicked(){
		finish();
	}
	
	
	private void initView(){
		tvTitle.setText( "最新资讯" );
		handler = new InfosHandler( this );
		srlInfo.setColorSchemeResources( R.color.blue, R.color.green );
		srlInfo.setOnRefreshListener( new RefreshListener() );
		// The spinner shows during the first load and is stopped by message 2 after the response
		// or the error.
		srlInfo.setRefreshing( true );
	}
	
	
	/**
	 * Users with a negative stored role are sent to the purchase flow, and other users get the
	 * item marked as read. Read ids are kept in one string of '#'-prefixed ids. Adding '#' before
	 * the search makes the match exact: with read '#12#34' and id '3', the string '#12#34#' has no
	 * '#3#', so '#3' is appended, while id '34' is found and nothing changes.
	 */
	private void onInfoItemClick( int position ){
		int role = SPUtil.getInt( this, "user_role" );
		InfoInfo.Data data = infoList.get( position );
		if( role < 0 ){
			ToPayUtil.toBuyAccess( this, 0 );
		}else{
			String read = SPUtil.getString( this, "key_read_stock" );
			String id = infoList.get( position ).Id;
			if( !( read + "#" ).contains( "#" + id + "#" ) ) SPUtil.put( this, "key_read_stock", read + "#" + id );
			adapter.refreshSingleItem( position );
		}
	}
	
	
	private void requestInfos( final boolean refresh, final boolean loadMore ){
		String infoUrl;
		if( loadMore ){
			// Drop a load-more while one is in flight. The adapter must already exist, which holds
			// because load-more is only requested after the first response has built it.
			if( loadingMore ) return;
			loadingMore = true;
			adapter.startFooterAnim();
			infoUrl = url;
		}else{
			infoUrl = "http://api.example:8080/cctv/AppInterface/GetAppInfoMsgForContent?typeid=-1&pageNumber=1";
		}
		requestQueue = VolleyUtil.getQueue( this );
		JsonObjectRequest request = new JsonObjectRequest( infoUrl, null, new Response.Listener<JSONObject>(){
			@Override public void onResponse( JSONObject jsonObject ){
				String response = jsonObject.toString();
				handleInfoResponse( response, refresh, loadMore );
			}
		}, new Response.ErrorListener(){
			@Override public void onErrorResponse( VolleyError volleyError ){
				// On failure, load-more state is undone so a later scroll can retry, and the
				// spinner is stopped in every mode.
				if( loadMore ){
					loadingMore = false;
					adapter.stopFooterAnim();
				}
				handler.sendEmptyMessage( 2 );
				Utils.showToast( InfosActivity.this, "加载失败" );
			}
		} );
		requestQueue.add( request );
	}
	
	
	private void handleInfoResponse( String infoStr, boolean refresh, boolean loadMore ){
		final InfoInfo info = new Gson().fromJson( infoStr, InfoInfo.class );
		url = info.url;
		// An empty or missing url means the server has no further page.
		noMoreData = TextUtils.isEmpty( url );
		// Pull refresh swaps in the new first page and toggles between the list and the empty
		// text.
		if( refresh ){
			infoList = info.data;
			boolean empty = infoList.size() < 1;
			rvInfo.setVisibility( empty ? View.GONE : View.VISIBLE );
			tvEmpty.setVisibility( empty ? View.VISIBLE : View.GONE );
			adapter.isGetAllDataOver( noMoreData );
			adapter.updateList( infoList );
		}else if( loadMore ){
			loadingMore = false;
			List<InfoInfo.Data> newList = info.data;
			adapter.isGetAllDataOver( noMoreData );
			adapter.addFooterList( newList );
			adapter.stopFooterAnim();
			return;
		}else{
			// The first load creates the views and the adapter once; later refreshes reuse them.
			infoList = info.data;
			if( infoList.size() < 1 ){
				rvInfo.setVisibility( View.GONE );
				tvEmpty.setVisibility( View.VISIBLE );
			}
			LinearLayoutManager lm = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
			DividerCustom divider = new DividerCustom( this, LinearLayoutManager.VERTICAL, 1, R.color.white_dim );
			rvInfo.setLayoutManager( lm );
			rvInfo.setHasFixedSize( true );
			rvInfo.setFocusable( false );
			rvInfo.addItemDecoration( divider );
			ItemListener itemListener = new ItemListener();
			adapter = new MyHlvInfoAdapter( this, infoList );
			adapter.isGetAllDataOver( noMoreData );
			adapter.setOnRvItemClickListener( itemListener );
			rvInfo.setAdapter( adapter );
			rvInfo.addOnScrollListener( new ScrollListener() );
		}
		handler.sendEmptyMessage( 2 );
	}
	
	
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
		@Override public void onRefresh(){
			// If the first load has not yet produced an adapter, the pull is handled as a first
			// load so the adapter still gets built.
			requestInfos( adapter != null, false );
		}
	}
	
	
	private class ScrollListener extends RecyclerView.OnScrollListener{

		@Override public void onScrollStateChanged( RecyclerView recyclerView, int newState ){
			super.onScrollStateChanged( recyclerView, newState );
			// Once scrolling stops with the last adapter row fully visible and more pages remain,
			// ask for the next page through message 13.
			if( newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData ){
				if( adapter != null ){
					LinearLayoutManager layoutManager = ( LinearLayoutManager )rvInfo.getLayoutManager();
					int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					if( lastVisibleItemPosition == adapter.getItemCount() - 1 ){
						handler.sendEmptyMessage( 13 );
					}
				}
			}
		}

	}
	
	
	private class ItemListener implements OnRvItemThreeListener{

		@Override public void onInnerViewClick( int position ){
		
		}

		/**
		 * A footer tap takes the same path as reaching the bottom; message 13 shows a toast
		 * instead when nothing is left.
		 */
		@Override public void onFooterClick(){
			handler.sendEmptyMessage( 13 );
		}

		@Override public void onItemClick( View view, int position ){
			onInfoItemClick( position );
		}

	}
	
	
	private static class InfosHandler extends Handler{
		
		/**
		 * A weak reference keeps queued messages from holding a closed activity alive; messages
		 * for a finishing or collected activity are ignored.
		 */
		private WeakReference<InfosActivity> activityRef;
		
		
		public InfosHandler( InfosActivity activity ){
			activityRef = new WeakReference<>( activity );
		}
		
		
		@Override public void handleMessage( Message msg ){
			super.handleMessage( msg );
			InfosActivity activity = activityRef.get();
			if( activity == null || activity.isFinishing() ) return;
			switch( msg.what ){
				case 2:
					activity.srlInfo.setRefreshing( false );
					break;
				case 13:
					if( !activity.noMoreData ) activity.requestInfos( false, true );
					else Utils.showToast( activity, "没有更多数据了" );
					break;
				default:
					break;
			}
		}
		
	}

}
