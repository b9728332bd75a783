/*
 * Screen with a back arrow and two test entries; each test opens WebViewActivity with a title
 * under 'target' and a page address under 'path' that carries the stored user name as UserID.
 */
package com.talrilia.yougudashi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrilia.yougudashi.R;
import com.talrilia.yougudashi.util.SPUtil;

/**
 * 投资者测试界面，包含两种测试 风险承受能力测试和交易性格测试
 */
@Deprecated
public class InvestTestActivity extends AppCompatActivity{
	
	@Bind( R.id.iv_test_left ) ImageView ivTestLeft;
	@Bind( R.id.iv_test_risk ) ImageView ivTestRisk;
	@Bind( R.id.iv_test_deal ) ImageView ivTestDeal;
	
	
	@Override protected void onCreate( @Nullable Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_invest_test );
		ButterKnife.bind( this );
		
	}
	
	
	@OnClick( { R.id.iv_test_left, R.id.iv_test_deal, R.id.iv_test_risk } )
	public void onClick( View view ){
		Intent intent;
		// Read on each click so the test addresses use whichever user name is saved at that
		// moment.
		String userName = SPUtil.getString( this, "user_name" );
		switch( view.getId() ){
			case R.id.iv_test_left:
				// The back arrow closes the screen without starting anything.
				finish();
				break;
			case R.id.iv_test_deal:
				intent = new Intent( this, WebViewActivity.class );
				intent.putExtra( "target", "交易性格测试" );
				// With a saved user name of u1, the path ends in TradingPersonality?UserID=u1.
				intent.putExtra( "path", "http://api.example:8080/cctv/RiskPowerTest/TradingPersonality?UserID=" + userName );
				startActivity( intent );
				break;
			case R.id.iv_test_risk:
				intent = new Intent( this, WebViewActivity.class );
				intent.putExtra( "target", "风险承受能力测试" );
				intent.putExtra( "path", "http://api.example:8080/cctv/RiskPowerTest/DangerHand?UserID=" + userName );
				startActivity( intent );
				break;
		}
	}
	
	
}
