package com.talrilia.yougudashi.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Passes the date-list response to handleDateResponse. The activity field must be set before the
 * response arrives.
 */
class AwardHistoryActivity$1 implements Response.Listener
{
	public void onJsonResponse( JSONObject response )
	{
		this.activity.handleDateResponse( response.toString( ) );
	}
	@ Override
	public void onResponse( Object object )
	{
		onJsonResponse( (JSONObject) object );
	}
	AwardHistoryActivity activity;
}
