/*
 * Offers two ways to recommend the app. Tapping contacts opens ContactActivity tagged with
 * from=tellfriend, and tapping message opens the SMS composer with prefilled text that ends in the
 * download URL from ServerAppConfig.
 */
package com.velrevex.special_route.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.ServerAppConfig;

public class MoreTellFriendsActivity extends BaseActivity{
	@ViewInject(R.id.inearlayout_message)private LinearLayout inearlayout_message;
	@ViewInject(R.id.linear_contacts)private LinearLayout linear_contacts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_more_tell_friends_layout);
	}

	@Override
	protected String getTAG() {
		return MoreTellFriendsActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		actionbar_title.setText(getResources().getString(R.string.more_tell_friends));
	}

	@Override
	protected void addListener() {
		linear_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MoreTellFriendsActivity.this, ContactActivity.class);
				// Marks the launch with the "from" extra, so ContactActivity receives the value
				// tellfriend.
				in.putExtra("from", "tellfriend");
				startActivity(in);
			}
		});

		inearlayout_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "smsto:" carries no number, so the user chooses recipients in the messaging app,
				// while the sms_body extra fills in the text.
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", "我刚装了易通行配货软件，免费的，挺好的，下载地址是："+ServerAppConfig.getString(ServerAppConfig.Name.appDownloadUrl));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		
	}

}
