/*
 * Shows a driver's photo, phone number and truck details passed in as a map, and lets the user add
 * that driver's truck to their own park. loadData reads the "driver" intent extra and keeps its
 * id. The save button passes that id and the activity's MyHandler to UserManager.addTruckToMyPark.
 * On message 1000 the activity returns RESULT_OK and closes; -1 shows an error toast, and 1 and 2
 * open and close a progress dialog.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.Map;

public class RegisterFriendActivity extends BaseActivity {

	@ViewInject(R.id.image_header)
	private ImageView image_header;
	@ViewInject(R.id.phone_number)
	private TextView phone_number;
	@ViewInject(R.id.truck_number)
	private TextView truck_number;
	@ViewInject(R.id.truck_type)
	private TextView truck_type;
	@ViewInject(R.id.truck_load)
	private TextView truck_load;
	@ViewInject(R.id.truck_length)
	private TextView truck_length;
	private ProgressDialog progress;
	private MyHandler handler = null;
	
	/**
	 * Filled in loadData from the map's "id" entry and read by saveMyTruck.
	 */
	private String driver_id = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_register_friend_layout);
	}
	
	@Override
	protected String getTAG() {
		return RegisterFriendActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.add_friend));
	}

	@OnClick(R.id.save_my_truck)
	public void saveMyTruck(View view) {
		UserManager.getInstance().addTruckToMyPark(handler, driver_id);
	}
	
	@Override protected void addListener() {}
	@Override
	protected void initData() {
		loadData();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void loadData() {
		// Expects the "driver" extra to be a serializable Map whose keys are the names read below.
		Map<String,Object> map = (Map<String, Object>) getIntent().getSerializableExtra("driver");
		// String.valueOf turns a missing entry into the text "null" rather than throwing.
		driver_id = String.valueOf(map.get("id"));
		MyBitmapUtils.getHeadPhotoBitmap(this).display(image_header, String.valueOf(map.get("head_photo")));
		phone_number.setText(String.valueOf(map.get("username")));
		truck_number.setText(String.valueOf(map.get("truck_number")));
		truck_type.setText(String.valueOf(map.get("truck_type")));
		// A truck_load of 10 shows as "车重10吨"; the length line follows the same pattern with "米".
		truck_load.setText("车重" + map.get("truck_load") + "吨");
		truck_length.setText("车长" + map.get("truck_length") + "米");
	}
		
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				ToastUtils.toastShort((String)msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(RegisterFriendActivity.this, false, (String)msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000 : 
				// Reports success to the starting activity before closing this screen.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
