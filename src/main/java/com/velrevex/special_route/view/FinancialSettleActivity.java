/*
 * Menu screen with three rows. Two rows only show a short toast, and the third opens
 * FreightMoneyActivity. The click listeners are set in initData, while addListener and loadData
 * are left empty.
 */
package com.velrevex.special_route.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.utils.ToastUtils;

public class FinancialSettleActivity extends BaseActivity {

	@ViewInject(R.id.inearlayout_freight_search)
	private LinearLayout inearlayout_freight_search;
	@ViewInject(R.id.inearlayout_carmoney)
	private LinearLayout inearlayout_carmoney;
	@ViewInject(R.id.inearlayout_freight_money)
	private LinearLayout inearlayout_freight_money;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		init(R.layout.activity_financial_settle_layout);
	}

	@Override
	protected String getTAG() {
		return FinancialSettleActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		// The title comes from a string resource rather than a literal.
		actionbar_title.setText(getResources().getString(R.string.pay_money));
	}

	@Override
	protected void addListener() {

	}

	@Override
	protected void initData() {
		// Both this row and the next only show the same toast and start no screen.
		inearlayout_freight_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.toastShort("功能即将推出");
				
			}
		});
		inearlayout_carmoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.toastShort("功能即将推出");
			}
		});
		inearlayout_freight_money.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started with startActivity, so no result comes back to this screen.
				Intent intent = new Intent(FinancialSettleActivity.this,FreightMoneyActivity.class);
				FinancialSettleActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {

	}

}
