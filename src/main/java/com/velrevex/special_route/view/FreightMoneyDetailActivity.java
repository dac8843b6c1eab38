/*
 * Displays one freight payment record that the list screen passes in the intent extra
 * "freightPaymentVO". initModule reads the record and sets the title, and initData copies the
 * record's fields into the injected TextViews. initModule therefore has to run before initData, or
 * the record is still null.
 */
package com.velrevex.special_route.view;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.model.FreightPaymentVO;

/**
 * 运费管理详情
 */

public class FreightMoneyDetailActivity extends BaseActivity {
	private FreightPaymentVO freightPaymentVO;
	@ViewInject(R.id.tv_order_number) private TextView tv_order_number;
	@ViewInject(R.id.tv_goods_name) private TextView tv_goods_name;
	@ViewInject(R.id.tv_goods_weight) private TextView tv_goods_weight;
	@ViewInject(R.id.tv_xf) private TextView tv_xf;
	@ViewInject(R.id.tv_df) private TextView tv_df;
	@ViewInject(R.id.tv_hf) private TextView tv_hf;
	@ViewInject(R.id.tv_qf) private TextView tv_qf;
	@ViewInject(R.id.tv_tk) private TextView tv_tk;
	@ViewInject(R.id.tv_yftk) private TextView tv_yftk;
	@ViewInject(R.id.tv_dshk) private TextView tv_dshk;
	@ViewInject(R.id.tv_kdrq) private TextView tv_kdrq;
	@ViewInject(R.id.tv_fhr) private TextView tv_fhr;
	@ViewInject(R.id.tv_fhr_phone) private TextView tv_fhr_phone;
	@ViewInject(R.id.tv_shr) private TextView tv_shr;
	@ViewInject(R.id.tv_shr_phone) private TextView tv_shr_phone;
	@ViewInject(R.id.tv_ddz) private TextView tv_ddz;
	@ViewInject(R.id.tv_shr_adress) private TextView tv_shr_adress;
	@ViewInject(R.id.tv_ssyf) private TextView tv_ssyf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.freight_money_details_layout);
	}

	@Override
	protected String getTAG() {
		return FreightMoneyDetailActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		// The extra is cast directly; if it is missing, the record stays null and initData fails
		// on its first getter.
		freightPaymentVO=(FreightPaymentVO) getIntent().getSerializableExtra("freightPaymentVO");
		actionbar_title.setText("运费详情");
	}

	@Override
	protected void addListener() {
		
	}

	@Override
	protected void initData() {
		tv_order_number.setText(freightPaymentVO.getFreightOrderId());
		tv_goods_name.setText(freightPaymentVO.getGoodsName());
		// Weight and volume share one view, joined with a slash, so 12 and 3 show as "12/3".
		tv_goods_weight.setText(freightPaymentVO.getWeight()+"/"+freightPaymentVO.getVolume());
		tv_xf.setText(freightPaymentVO.getSpotPayment());
		tv_df.setText(freightPaymentVO.getPickUpGoods());
		tv_hf.setText(freightPaymentVO.getArrearage());
		tv_qf.setText(freightPaymentVO.getArrearagedue());
		tv_tk.setText(freightPaymentVO.getRakeOff());
		tv_yftk.setText(freightPaymentVO.getActurlRakeOff());
		tv_dshk.setText(freightPaymentVO.getCoolectionMoney());
		tv_kdrq.setText(freightPaymentVO.getFreightDate());
		tv_fhr.setText(freightPaymentVO.getConsignmentCustomerName());
		tv_fhr_phone.setText(freightPaymentVO.getConsignmentCustomerMobile());
		tv_shr.setText(freightPaymentVO.getReceiveCustomerName());
		tv_shr_phone.setText(freightPaymentVO.getReceiveCustomerMobile());
		tv_ddz.setText(freightPaymentVO.getEndAreaName());
		tv_shr_adress.setText(freightPaymentVO.getReceiveCustomerAddr());
	}

	@Override
	protected void loadData() {
		
	}

}
