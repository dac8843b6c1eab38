/*
 * Shows a full-screen bottom popup with three linked wheels for province, city and district,
 * backed by lists from AreaDataManager. setSelectedAreaData fills all three wheels for a starting
 * selection. onChanged cascades each wheel move downward: a province change reloads the cities,
 * which reloads the districts, and each reloaded wheel is reset to its first entry. The shared
 * data map collects the chosen names and codes under the AREA_ keys, while strProvince, strCity
 * and strArea hold the names used for index lookup. On confirm, getSelectedContent builds a
 * display string and hands it with data to the OnAreaSelectListener.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.AreaDataManager;
import com.velrevex.special_route.entity.City;
import com.velrevex.special_route.entity.District;
import com.velrevex.special_route.entity.Province;
import com.velrevex.special_route.view.widget.wheel.views.AbstractWheelTextAdapter;
import com.velrevex.special_route.view.widget.wheel.views.OnWheelChangedListener;
import com.velrevex.special_route.view.widget.wheel.views.OnWheelScrollListener;
import com.velrevex.special_route.view.widget.wheel.views.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the changing listener of all three wheels in initData, so every wheel move arrives
 * in onChanged.
 */
public class NewAreaSelectPopup extends PopupWindow implements OnWheelChangedListener{

	static final String TAG="NewAreaSelectPopup";
	
	public static final String AREA_PROVINCE_CODE = "provinceCode";
	public static final String AREA_CITY_CODE = "cityCode";
	public static final String AREA_DISTRICT_CODE = "districtCode";
	public static final String AREA_PROVINCE = "province";
	public static final String AREA_CITY = "city";
	public static final String AREA_DISTRICT = "district";
	
	@Bind(R.id.whv_provinces) WheelView mProvicesView;
	@Bind(R.id.whv_cities) WheelView mCityView;
	@Bind(R.id.whv_districts) WheelView mDistrictView;
	@Bind(R.id.tv_confirm) TextView mConfirmTv;
	@Bind(R.id.tv_cancel) TextView mCancelTv;
	
	private AddressTextAdapter<Province> mProvinceAdapter;
	private AddressTextAdapter<City> mCityAdapter;
	private AddressTextAdapter<District> mDistrictAdapter;
	
	private OnAreaSelectListener onAreaSelectListener;

	private String strProvince;
	private String strCity;
	private String strArea;
	/**
	 * Shared popup returned by getInstance; it is reset to null on dismiss, so the next
	 * getInstance call builds a new popup with the context it is given.
	 */
	private static NewAreaSelectPopup instance;
	
	/**
	 * Text sizes for the centered item and for all other items; setTextviewSize applies them, and
	 * each adapter receives them when it is built.
	 */
	private int maxsize = 20;
	private int minsize = 16;

	View view;
	/**
	 * Number of rows each wheel shows; it is set on the wheels only in setSelectedAreaData.
	 */
	private static final int VISIIBLE_ITEM_COUNT = 7;
	private List<Province> provinceList = new ArrayList<>();
	private List<City> cityList = new ArrayList<>();
	private List<District> districtList = new ArrayList<>();
	/**
	 * Selected names and codes keyed by the AREA_ constants. The listener receives this same map
	 * on confirm, and dismissal blanks only its three name entries.
	 */
	HashMap<String, String> data = new HashMap<>();
	private int currentIndex = 1;
	Context context;

	public NewAreaSelectPopup(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * Creates the popup only when none exists; a context passed while an instance is alive is
	 * ignored.
	 */
	public static NewAreaSelectPopup getInstance(Context context){
		if(instance==null){
			instance =  new NewAreaSelectPopup(context);
		}
		return instance;
	}

	private void init() {
		initLayout();
		initData();
	}

	private void initLayout() {
		view = LayoutInflater.from(context).inflate(R.layout.pop_newselect_area, null);
		ButterKnife.bind(this, view);
	}

	private void initData() {

		// Seeds the wheels with the default province, city and district names; any name missing
		// from its list is replaced by a fallback during the lookups.
		setSelectedAreaData("江苏省", "无锡市", "惠山区");

		// 添加change事件
		mProvicesView.addChangingListener(this);
		// 添加change事件
		mCityView.addChangingListener(this);
		// 添加change事件
		mDistrictView.addChangingListener(this);
		// 添加滚动事件

		mProvicesView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// After a fling settles, the item whose text matches the centered entry is
				// enlarged and every other created item is shrunk.
				String currentText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mProvinceAdapter);
			}
		});
		mCityView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mCityAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mCityAdapter);
			}
		});
		mDistrictView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mDistrictAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, mDistrictAdapter);
			}
		});

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(android.R.style.Animation_Toast);
		// A non-null background drawable is what lets the outside-touch setting dismiss the popup
		// on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				clearData();
				// With the static reference cleared, getInstance creates a fresh popup after any
				// dismissal, whether it came from confirm, cancel or an outside touch.
				instance = null;
			}
		});
	}


	/**
	 * Builds the display text from data and fills gaps. An empty province falls back to
	 * strProvince. An empty city becomes the first city found for the province name. An empty
	 * district becomes the first district found for the city name, and either one is empty when
	 * nothing is found.
	 */
	private String getSelectedContent(){
		String p = data.get(AREA_PROVINCE);
		String c = data.get(AREA_CITY);
		String d = data.get(AREA_DISTRICT);

		// 港澳的城市和区是空的，单独处理,选择到省份层
        if(TextUtils.isEmpty(p)){
            p = strProvince;
        }
		// For these two regions the province name alone is returned, and the province code is
		// copied into the district code so the listener still gets a code.
		if ("澳门".equals(strProvince) || "香港".equals(strProvince)) {
			data.put(AREA_DISTRICT_CODE, data.get(AREA_PROVINCE_CODE));
			return strProvince;
		}

		if (TextUtils.isEmpty(c)) {
			List<City> list = AreaDataManager.getInstance().findCitieListByName(p);
			if(list != null && list.size() !=0){
				c = list.get(0).getName();
			}else {
				c = "";
			}
		}

		if (TextUtils.isEmpty(d)) {
			List<District> list = AreaDataManager.getInstance().findDistrictListByDisName(c);
			if(list != null && list.size() !=0){
				d = list.get(0).getName();
			}else {
				d = "";
			}
		}

		// A district named 全部 is dropped from the text, as if no district were chosen.
		if (TextUtils.equals("全部", d)){
			d = "";
		}

		// Three shapes are possible. When the province and city names are equal, the result is the
		// province, a space and the district. For the four named cities it is city plus district.
		// Otherwise all three are joined: 江苏省, 无锡市, 惠山区 gives 江苏省无锡市惠山区.
		boolean isSpecialPlace = p.contains("上海") || p.contains("天津") || p.contains("北京") || p.contains("重庆");
		String s = p.equals(c) ? p+" "+d : (isSpecialPlace? c+d: p+c+d);

		return s;
	}



	/**
	 * Only the name entries are blanked; the code entries keep their last values.
	 */
	private void clearData() {
		data.put(AREA_PROVINCE, "");
		data.put(AREA_CITY, "");
		data.put(AREA_DISTRICT, "");
	}

	/**
	 * Compares the text of each item view the adapter has created with the given text and sets
	 * maxsize on matches and minsize on the rest. The match is by text, so items with the same
	 * name are all enlarged.
	 */
	public void setTextviewSize(String curriteItemText,AddressTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	/**
	 * 显示API(带答案----需要先回显)
	 *
	 * @param parent
	 */
	public void showWindow(View parent) {
		// Without a context nothing is shown.
		if (context == null)
		 	return;
		if (!this.isShowing()) {
			// Runs initData again, which resets the wheels to the default selection before the
			// popup appears.
			initData();
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			// Calling this while the popup is showing works as a toggle and dismisses it, which
			// also clears the static instance.
			this.dismiss();
		}
	}
	/**
	 * 显示API(带答案----需要先回显)
	 *
	 */
	public void showWindow(String provicne, String city, String area) {

		// Unlike the other overload, this one sets the wheels to the given names (with fallbacks)
		// and anchors the popup to its own content view.
		if (!this.isShowing()) {
			setSelectedAreaData(provicne, city, area);
			showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener){
		this.onAreaSelectListener = onAreaSelectListener;
	}

	/**
	 * setAddress must run first, because it sets strProvince, strCity and strArea. provinceList
	 * must be loaded before getProvinceItem, which searches it. Each lookup may replace the stored
	 * name with the default or the first entry when no match is found.
	 */
	private void setSelectedAreaData(String province, String city, String district){
		setAddress(province, city, district);
		provinceList = AreaDataManager.getInstance().getAllProvinceList();
		// getProvinceItem runs twice. If the name is missing, the first call replaces strProvince
		// with the default, and the second call then finds that default's real index in the list.
		mProvinceAdapter = new AddressTextAdapter<>(context, provinceList, getProvinceItem(strProvince), maxsize, minsize);
		mProvicesView.setViewAdapter(mProvinceAdapter);
		mProvicesView.setVisibleItems(VISIIBLE_ITEM_COUNT);
		mProvicesView.setCurrentItem(getProvinceItem(strProvince));
		if (!provinceList.isEmpty()) {
			// The code is read at the wheel's resulting position, so it follows whatever index
			// setCurrentItem settled on.
			data.put(AREA_PROVINCE_CODE, provinceList.get(mProvicesView.getCurrentItem()).getCode());
		}

		// 城市
		cityList = AreaDataManager.getInstance().findCitieListByName(province);
			{
				// The city list comes from the province argument as given, while the index is
				// looked up by strCity, which getCityItem may replace with the first city's name.
				mCityAdapter = new AddressTextAdapter<>(context, cityList, getCityItem(strCity), maxsize, minsize);
				mCityView.setViewAdapter(mCityAdapter);
				mCityView.setVisibleItems(VISIIBLE_ITEM_COUNT);
				mCityView.setCurrentItem(getCityItem(strCity));
				if (!cityList.isEmpty()) {
					data.put(AREA_CITY_CODE, cityList.get(mCityView.getCurrentItem()).getCode());
				}
			}

		// 区域
		districtList = AreaDataManager.getInstance().findDistrictListByDisName(city);
		// The district list comes from the city argument. getAreaItem may reset strArea and the
		// district entries of data to the first district.
		mDistrictAdapter = new AddressTextAdapter<>(context, districtList, getAreaItem(strArea), maxsize, minsize);
		mDistrictView.setViewAdapter(mDistrictAdapter);
		mDistrictView.setVisibleItems(VISIIBLE_ITEM_COUNT);
		mDistrictView.setCurrentItem(getAreaItem(strArea));
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Log.i(TAG,"onChanged-> oldValue = "+oldValue +",newValue="+newValue);
		// Each branch stores the new entry's name and code, then rebuilds the wheels below it.
		// newValue indexes whichever list currently backs that wheel, so each list must be
		// replaced together with its adapter.
		if (wheel == mProvicesView) {
			Province p = provinceList.get(newValue);
			data.put(AREA_PROVINCE, p.getName());
			data.put(AREA_PROVINCE_CODE, p.getCode());
			Log.i(TAG,"onChanged-> pcode = "+p.getCode()+",pName = "+ p.getName());
			updateCityAdapter(p.getCode());
		} else if (wheel == mCityView) {
			City selectedCity = cityList.get(newValue);
			data.put(AREA_CITY, selectedCity.getName());
			data.put(AREA_CITY_CODE, selectedCity.getCode());
			Log.i(TAG,"onChanged-> ccode = "+selectedCity.getCode()+",cityName="+ selectedCity.getName());
			updateDistrictAdapter(selectedCity.getCode());
		} else if (wheel == mDistrictView) {
			District selectedDistrict = districtList.get(newValue);
			Log.i(TAG,"onChanged-> districtName="+ selectedDistrict.getName());
			data.put(AREA_DISTRICT, selectedDistrict.getName());
			data.put(AREA_DISTRICT_CODE, selectedDistrict.getCode());
		}
	}

	public void updateCityAdapter(String code) {
		String currentText = (String) mProvinceAdapter.getItemText(mProvicesView.getCurrentItem());
		// strProvince is synced to the centered province so later lookups and the display text use
		// the wheel's value.
		strProvince = currentText;
		setTextviewSize(currentText, mProvinceAdapter);
		cityList = AreaDataManager.getInstance().findCitieListByPcode(code);
		// Cities are reloaded by province code, and the wheel is reset to index 0.
		mCityAdapter = new AddressTextAdapter<>(context, cityList, 0, maxsize, minsize);
		mCityView.setViewAdapter(mCityAdapter);
		mCityView.setCurrentItem(0);
		// The first city becomes the selection and cascades to districts. With no cities, the city
		// entries are blanked and the -1 marker empties the district wheel.
		if(cityList.size() != 0){
			City defCity = cityList.get(0);
			String defCityCode = defCity.getCode();
			data.put(AREA_CITY, defCity.getName());
			data.put(AREA_CITY_CODE, defCityCode);
			updateDistrictAdapter(defCityCode);
		}else{
			data.put(AREA_CITY, "");
			data.put(AREA_CITY_CODE, "");
			// 暂时这样处理
			updateDistrictAdapter("-1");
		}
	}

	public void updateDistrictAdapter(String code) {
		// -1 is the marker updateCityAdapter sends when a province has no cities.
		if("-1".equals(code)){//空的
			districtList = new ArrayList<>();
			mDistrictAdapter = new AddressTextAdapter<>(context, districtList, 0, maxsize, minsize);
			mDistrictView.setViewAdapter(mDistrictAdapter);
			mDistrictView.setCurrentItem(0);
			data.put(AREA_DISTRICT, "");
			data.put(AREA_DISTRICT_CODE, "");

		}else{//不是空的
			// Reads the centered city back from the adapter, so strCity and data match the wheel
			// before the districts are reloaded.
			String currentText = (String) mCityAdapter.getItemText(mCityView.getCurrentItem());
			strCity = currentText;
			data.put(AREA_CITY, strCity);
			setTextviewSize(currentText, mCityAdapter);
			districtList = AreaDataManager.getInstance().findDistrictListByCode(code);
			mDistrictAdapter = new AddressTextAdapter<>(context, districtList, 0, maxsize, minsize);
			{
				mDistrictView.setViewAdapter(mDistrictAdapter);
				mDistrictView.setCurrentItem(0);
				// A city without districts keeps the city code as the district code, so the
				// listener still receives a code at the deepest level reached.
				if(districtList.size()==0){
					data.put(AREA_DISTRICT, "");
					data.put(AREA_DISTRICT_CODE, code);
				}
				else
				{
					data.put(AREA_DISTRICT, districtList.get(0).getName());
					data.put(AREA_DISTRICT_CODE, districtList.get(0).getCode());
				}

			}
			}

	}
	
	@OnClick(R.id.tv_confirm)
	public void onConfirmBtnClick(View v){
		// With no listener set, the click does nothing and the popup stays open.
		if(this.onAreaSelectListener != null){
			this.onAreaSelectListener.onAreaSelected(getSelectedContent(), data);
			dismiss();
		}
	}

	@OnClick(R.id.tv_cancel)
	public void onCancel(View v){
		this.dismiss();
	}
	
	public interface OnAreaSelectListener{
		void onAreaSelected(String areaContent, Map<String, String> areaData);
	}

	/**
	 * Only non-empty arguments overwrite the stored names and data entries; null or empty
	 * arguments keep the previous values. A district also resolves its code by name through
	 * AreaDataManager.
	 */
	public void setAddress(String province, String city, String area) {
		if (province != null && province.length() > 0){
			strProvince = province;
			data.put(NewAreaSelectPopup.AREA_PROVINCE, province);
		}
		if (city != null && city.length() > 0){
			strCity = city;
			data.put(NewAreaSelectPopup.AREA_CITY, city);
		}

		if (area != null && area.length() > 0) {
			strArea = area;
			data.put(NewAreaSelectPopup.AREA_DISTRICT, area);
			if(data.get(NewAreaSelectPopup.AREA_CITY) != null){

			}
			data.put(NewAreaSelectPopup.AREA_DISTRICT_CODE, AreaDataManager.getInstance().findAreaCodeByName(area));
		}
	}

	// 获取省份项对应的下标
	public int getProvinceItem(String province) {
		int i = 0;
		int len = provinceList.size();
		boolean noprovince = true ;
		// Linear search by exact name, and the first match wins.
		for (i = 0; i < len; i++) {
			Province p = provinceList.get(i);
			if (province.equals(p.getName())) {
				noprovince = false;
				return i;
			}
		}

		// On no match, strProvince becomes the default province and the fixed index 10 is returned
		// without consulting the list; data is not changed here.
		if (noprovince) {
			strProvince = "江苏省";
			return 10;//jiangsu
		}

		return i;
	}

	// 获取市区对应的下标
	public int getCityItem(String city) {
		int i = 0;
		int len = cityList.size();
		boolean nocity = true ;

		for (i = 0; i < len; i++) {
			City c = cityList.get(i);
			if (city.equals(c.getName())) {
				nocity = false;
				return i;
			}
		}

		// On no match the index is 0 and strCity becomes the first city's name, which is also
		// written to data. With an empty list strCity becomes the default city name and data is
		// left as it was.
		if (nocity) {
			strCity = "无锡市";
			if (len > 0) {
				strCity = cityList.get(0).getName();
				data.put(AREA_CITY, strCity);
			}
			return 0;
		}

		return i;
	}

	/**
	 * When no name matches, strArea and the district entries in data are reset to the first
	 * district (strArea to the default when the list is empty) and index 0 is returned.
	 */
	public int getAreaItem(String area) {
		int i = 0;
		int len = districtList.size();
		boolean nocity1 = true ;

		for (i = 0; i < len; i++) {
			District c =districtList.get(i);
			if (area.equals(c.getName())) {
				nocity1 = false;
				return i;
			}
		}

		if (nocity1) {
			strArea = "惠山区";
			if (len > 0) {
				strArea = districtList.get(0).getName();
				data.put(AREA_DISTRICT, strArea);
				data.put(AREA_DISTRICT_CODE, districtList.get(0).getCode());
			}
			return 0;
		}

		return i;
	}


	/**
	 * Wheel adapter over a list of Province, City or District entries. Item text is the name of
	 * the entry picked by setSelectItem, and any other type gives an empty string.
	 */
	private class AddressTextAdapter<T> extends AbstractWheelTextAdapter{

		private List<T> list;
		private Class type;
		public T t;

		protected AddressTextAdapter(Context context,List<T> data,int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_wheel_area, 0, currentItem, maxsize, minsize);
			list = data;
			setItemTextResource(R.id.tempValue);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			// getItem and getItemText both move t to the requested index, so t tracks the item
			// last rendered or queried, not the wheel's selection.
			setSelectItem(index);
			return view;
		}
		@Override
		public int getItemsCount() {
			return list.size();
		}
		@Override
		protected CharSequence getItemText(int index) {
			String name = "";
			setSelectItem(index);

			if(t != null){
				// The check is by exact runtime class, so an instance of a subclass of these
				// entity types yields an empty name.
				if(t.getClass().equals(Province.class)){
					Province province = (Province) t;
					name = province.getName();
				}
				else if(t.getClass().equals(City.class)){
					City city = (City) t;
					name = city.getName();
				}
				else if(t.getClass().equals(District.class)){
					District district = (District) t;
					name = district.getName();
				}
			}
			return name;
		}

		public void setSelectItem(int index){
			// An empty list clears t, so getItemText returns an empty string instead of reading an
			// index that does not exist.
			if(list!=null && list.size()==0)
				t = null;
			else
			t = list.get(index);
		}

	}
}
