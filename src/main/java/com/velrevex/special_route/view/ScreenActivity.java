/*
 * Collects search filters (up to five destination areas, a truck length and a truck type) and
 * returns them to the calling activity. Tapping the direction row opens a SelectDirectionPopu. Its
 * province grid loads that province's cities, and its city grid adds the picked area to
 * chooseDirectionList and as a removable chip in linearlayout_choose_direction. The truck-type
 * popup writes the picked Dictionary value into text_cartype. loadData restores earlier choices
 * from the intent extras, and search writes the comma-joined area codes, length and type back into
 * that same intent as the result.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.listener.AreaBackOnClickListener;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.view.widget.SelectCarTypePopu;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import java.util.ArrayList;
import java.util.List;

//选择筛选条件的界面
public class ScreenActivity extends BaseActivity {
	
	/**
	 * Given the current popup and grid listener each time the direction popup opens.
	 */
	private AreaBackOnClickListener arenaBack = new AreaBackOnClickListener();
	private GridOnItemClickListener arenaGridOnClick = new GridOnItemClickListener();
	/**
	 * Selected destination areas in the order they were picked. The list is created in initModule,
	 * filled by the city grid and by loadData, and read by search.
	 */
	private List<AreaInfo> chooseDirectionList;
	
	private SelectCarTypePopu popuCarType;
	
	@ViewInject(R.id.linear_question)
	private LinearLayout direction;
	
	@ViewInject(R.id.car_length)
	private TextView car_length;
	
	@ViewInject(R.id.text_cartype)
	private TextView text_cartype;
	
	@ViewInject(R.id.linearlayout_choose_direction)
	private LinearLayout linearlayout_choose_direction;
	@ViewInject(R.id.text_car_direction)
	private TextView text_car_direction;

	private SelectDirectionPopu directionPopu;
	private TextView tvName;
	private ImageView tv_del_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_screen_layout);
	}
	
	@Override
	protected String getTAG() {
		return ScreenActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		actionbar_title.setText(getResources().getString(R.string.choose_screen));
		chooseDirectionList = new ArrayList<AreaInfo>();
	}

	@Override
	protected void addListener() {
		direction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Once five areas are chosen the row does nothing, so another area can be added
				// only after a chip is deleted or the filters are cleared.
				if (chooseDirectionList != null && chooseDirectionList.size() < 5) {
					// A new popup is built on every tap and stored in directionPopu, which
					// GridOnItemClickListener reads for its adapter and title.
					directionPopu = new SelectDirectionPopu(ScreenActivity.this);
					directionPopu.setProvince(initPovince(), arenaGridOnClick, arenaBack);
					directionPopu.showAtLocation(view, Gravity.LEFT|Gravity.TOP, 0, 0);
					arenaBack.setAreaPopu(directionPopu);
					arenaBack.setGridOnClick(arenaGridOnClick);
				}
			}
		});
		
		text_cartype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popuCarType = new SelectCarTypePopu(ScreenActivity.this);
				popuCarType.setCarType(initCarType(), carTypeItemsOnClick);
				popuCarType.showAtLocation(v, Gravity.LEFT|Gravity.TOP, 0, 0);
			}
		});
	}

	/**
	 * A field initializer, so it exists before addListener hands it to the popup; only clicks from
	 * car_type_grid_view change the text.
	 */
	private OnItemClickListener carTypeItemsOnClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.car_type_grid_view:
				Dictionary dict = popuCarType.adapter.getItem(position);
				text_cartype.setText(dict.getValue());
				popuCarType.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	class GridOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from whichever grid the popup's adapter currently shows, and its name
			// goes into the popup title before the branch on grid id.
			AreaInfo arena = directionPopu.adapter.getItem(position);
			directionPopu.textViewSelectValue.setText(arena.getName());
			
			switch (parent.getId()) {
			case R.id.province_grid_view:
				directionPopu.setCity(initCity(arena.getCode()), arenaBack, this);
				break;
			case R.id.city_grid_view:
				// The list and the chip are added together, and each chip's delete icon removes
				// both, which keeps them in step.
				chooseDirectionList.add(arena);
				addData(arena);
				directionPopu.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	private void addData(final AreaInfo areaInfo) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		linearlayout_choose_direction.setVisibility(View.VISIBLE);
		text_car_direction.setVisibility(View.GONE);
        // Each chip is inflated fresh. tvName and tv_del_image are overwritten for every chip, but
        // the delete listener captures the final view and areaInfo, so it removes exactly its own
        // chip and list entry.
        final View view = inflater.inflate(R.layout.activity_layout_add_text, null);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tv_del_image = (ImageView) view.findViewById(R.id.tv_del_image);
        linearlayout_choose_direction.addView(view);
        tvName.setText(areaInfo.getName());
        tv_del_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linearlayout_choose_direction.removeView(view);
				chooseDirectionList.remove(areaInfo);
			}
		});
	}

	@OnClick(R.id.button_sure)
	private void search(View view) {
		// Codes are joined with commas and the trailing comma is dropped. Two areas with codes A
		// and B give "A,B"; with no areas the extra is the empty string.
		StringBuffer sb = new StringBuffer();  
		for (AreaInfo arena : chooseDirectionList) {
			sb.append(arena.getCode()).append(",");
		}
		if (sb.toString().endsWith(",")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// The extras go into the activity's own starting intent, which is then returned as the
		// result.
		getIntent().putExtra("end_arena", sb.toString());
		getIntent().putExtra("truck_length", car_length.getText().toString());
		getIntent().putExtra("truck_type", text_cartype.getText().toString());
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	@OnClick(R.id.button_cancel)
	private void cancel(View view) {
		linearlayout_choose_direction.removeAllViews();
		chooseDirectionList.clear();
		car_length.setText("");
		text_cartype.setText("");
	}

	@Override
	protected void initData() {
		loadData();
	}
	
	@Override
	protected void loadData() {
		String end_arena = getIntent().getStringExtra("end_arena");
		String truck_length = getIntent().getStringExtra("truck_length");
		String truck_type = getIntent().getStringExtra("truck_type");
		if (StringUtils.notEmpty(end_arena)) {
			// Each comma-separated code is looked up through CommonManager and added back as a
			// chip, reversing the join done in search.
			String[] arenas = end_arena.split(",");
			AreaInfo arena = null;
			for (String code : arenas) {
				arena = CommonManager.getInstance().getArea(code);
				chooseDirectionList.add(arena);
				addData(arena);
			}
		}
		if (StringUtils.notEmpty(truck_length)) {
			car_length.setText(truck_length);
		}
		if (StringUtils.notEmpty(truck_type)) {
			text_cartype.setText(truck_type);
		}
	}
	
	private List<Dictionary> initCarType() {
		return CommonManager.getInstance().getAllTruckType();
	}
	
	private List<AreaInfo> initPovince() {
		return CommonManager.getInstance().getAllProvince();
	}
	
	private List<AreaInfo> initCity(String code) {
		return CommonManager.getInstance().getAllCity(code);
	}
}
