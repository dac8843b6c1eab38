/*
 * Shows the waybills loaded under one load record, fetched by the "id" extra of the host
 * activity's intent. bindData shows a loading dialog and passes the id and the handler to
 * WayBillManager. The handler dismisses the dialog and either stores the returned entity and fills
 * the header and list, or shows the error text as a retry button. The entity field is shared by
 * the handler, the adapter and the row click listener. The list adapter is attached only after the
 * entity is set.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.QueryLoadDetailEntity;
import com.velrevex.special_route.entity.WaybillsLoadEntity;
import com.velrevex.special_route.utils.ChangeViewHelp;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.SharePopup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartLoadListFragment extends BaseFragment {
	private ChangeViewHelp viewHelp;
	private QueryLoadDetailEntity entity;
	private ListView lv_content;
	private LoadingDialog dialog;
	/**
	 * arg1 of 200 marks success, with a QueryLoadDetailEntity in obj; any other code carries a
	 * String message in obj, which is shown in tv_error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			if (msg.arg1 == 200) {
				viewHelp.setVisibility("tv_error", View.GONE);
				entity = (QueryLoadDetailEntity) msg.obj;
				setData();
			} else {
				viewHelp.setVisibility("tv_error", View.VISIBLE);
				// The retry hint matches bindEvents, where tapping tv_error sends the same query
				// again.
				viewHelp.setText("tv_error", (String) msg.obj + ",点击重试!");
			}
		}

	};

	@Override
	public int initView() {
		return R.layout.fragment_start_info_list;
	}

	/**
	 * Reads the fragment's entity on every call, so it must be created only after a successful
	 * response, as setData does.
	 */
	public class StartLoadListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public StartLoadListAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return entity.waybills.size();
		}

		@Override
		public WaybillsLoadEntity getItem(int position) {
			return entity.waybills.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final WaybillsLoadEntity item = getItem(position);
			ChangeViewHelp viewHelp;
			// Recycled rows keep their ChangeViewHelp in the view tag, so the row is inflated and
			// wrapped only once.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_new_see_waybill,
						null, false);
				viewHelp = new ChangeViewHelp(convertView);
				convertView.setTag(viewHelp);
			} else {
				viewHelp = (ChangeViewHelp) convertView.getTag();
			}
			viewHelp.setBackgroundColor("rl_seewaybill", "#ffffff");
			viewHelp.setText(R.id.tv_waybill_no, "运单号: " + item.waybillNo);
			viewHelp.setText(R.id.tv_waybillStatusName, item.waybillStatusName);
			// createTime must be a numeric string of epoch milliseconds; a non-numeric value makes
			// parseLong throw. Only the date part is shown.
			viewHelp.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(Long.parseLong(item.createTime))));
			viewHelp.setText(R.id.tv_startBranchName, item.startBranchName);
			viewHelp.setText(R.id.tv_transferBranchName, item.transferBranchName);
			// Goods names longer than six characters are cut with an ellipsis, e.g. "ABCDEFGH",
			// weight 2 and volume 3 give "ABCDEF...,2吨,3方".
			viewHelp.setText(R.id.tv_detailed, (item.goodsName.length() > 6 ? item.goodsName
					.substring(0, 6) + "...," : item.goodsName + ",") + item.totalWeight + "吨,"+ item.totalVolume + "方");
			viewHelp.setText(R.id.tv_totalFreight, "总运费: " + item.totalFreight
					+ "元(" + item.paymentTypeName + ")");
			viewHelp.setOnClickListener(R.id.iv_share, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new SharePopup(getActivity(), new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Popup positions 0 and 1 send a plain-text share limited to one app
							// package each; any later position shares by SMS instead.
							if (position < 2) {
								Intent it = new Intent(Intent.ACTION_SEND);

								// 设置分享内容的类型
								it.setType("text/plain");
								if (position == 0) {
									it.setPackage("com.tencent.mobileqq");
								} else if (position == 1) {
									it.setPackage("com.tencent.mm");
								}
								// 添加分享内容标题
								it.putExtra(Intent.EXTRA_SUBJECT, "分享");
								// 添加分享内容
								it.putExtra(
										Intent.EXTRA_TEXT,
										((ConfigInfo) LocalDataManager.getInstance().getConfigMap()
												.get("waybill_share")).getValue()
												+ item.id);
								it.putExtra(Intent.EXTRA_TITLE, "标题");
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 调用系统的分享Activity
								startActivityForResult(
										Intent.createChooser(it, "请选择"), 10022);
							} else {
								// SMS sharing uses the same text as the other targets: the
								// "waybill_share" config value followed by the waybill id.
								sendSMS(((ConfigInfo) LocalDataManager.getInstance().getConfigMap()
										.get("waybill_share")).getValue()
										+ item.id);
							}
						}
					}).showWindow();
				}
			});
			return convertView;
		}
	}

	@Override
	protected void bindData() {
		dialog = new LoadingDialog(context, "加载中");
		// tv_error starts visible and stays visible unless a query succeeds, so the user always
		// has something to tap.
		viewHelp = new ChangeViewHelp(view);
		viewHelp.setVisibility("tv_error", View.VISIBLE);
		lv_content = (ListView) viewHelp.getObject("lv_content");

		// No request is made when the intent has no "id", so the dialog is never shown in that
		// case.
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("id"))) {
			dialog.show();
			WayBillManager.getInstance().httpQueryLoadWaybills(
					getActivity().getIntent().getStringExtra("id"), handler);
		}
	}

	private void setData() {
		viewHelp.setText("tv_plateNumber", entity.plateNumber);
		viewHelp.setText("tv_loadNo", "装车编号：" + entity.loadNo);
		viewHelp.setText("tv_totalWeight", "已装重量：" + entity.totalWeight + "吨");
		viewHelp.setText("tv_totalVolume", "已装体积：" + entity.totalVolume + "方");
		lv_content.setAdapter(new StartLoadListAdapter());
	}

	@Override
	protected void bindEvents() {
		// Retry reuses the intent's "id" and the same handler, so the result takes the same
		// success or error path.
		viewHelp.setOnClickListener("tv_error", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				WayBillManager.getInstance().httpQueryLoadWaybills(
						getActivity().getIntent().getStringExtra("id"),
						handler);
			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes entity.waybills directly, because the list has no
				// header rows.
				startActivity(new Intent(context,WaybillDetailsActivity.class).putExtra("id", entity.waybills.get(position).id));
			}
		});
	}

	private void sendSMS(String shareContent) {
		String smsBody = shareContent;
		// The "smsto:" URI has no recipient, so the user picks one in the messaging app, and the
		// text goes in the "sms_body" extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", smsBody);
		sendIntent.setType("vnd.android-dir/mms-sms");
		// 调用系统的短信Activity
		startActivityForResult(sendIntent, 10022);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result reloads the load details, whatever its request or result code.
		dialog.show();
		WayBillManager.getInstance().httpQueryLoadWaybills(
				getActivity().getIntent().getStringExtra("id"), handler);
	}

}
