/*
 * Shows a waybill's tracking page inside a WaybillDetailsActivity: a stack of truck-load blocks
 * built from the waybill's load list, followed by a list of track records. bindData does the setup
 * once the host activity is known. It fills the load container through initLoadLayout and copies
 * the receipt photo URLs into a string list. It then starts a Pagin whose request asks
 * WayBillManager for the waybill detail. When the pager hands over the collected records, a
 * TrackHistoryListAdapter is set on the list. Its first row shows the sign marker chosen by isSign
 * and up to three receipt photos that open in SeeImageViewActivity.
 */
package com.velrevex.special_route.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.WayBillManager;
import com.velrevex.special_route.entity.WaybillInfoEntity;
import com.velrevex.special_route.entity.WaybillLoad;
import com.velrevex.special_route.entity.WaybillReceiptPhotos;
import com.velrevex.special_route.entity.WaybillTruckEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.utils.ColorPhrase;
import com.velrevex.special_route.view.activity.SeeImageViewActivity;
import com.velrevex.special_route.view.activity.WaybillDetailsActivity;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.UILoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaybilTrackingFragment extends BaseFragment {

	/**
	 * Set in onAttach and used by bindData for the handler, the fallback entity and the photo
	 * click handlers, which start activities through it.
	 */
	public WaybillDetailsActivity activity;
	@Bind(R.id.uil_content)
	UILoadListView mWayBillHistoryLv;
	private TrackHistoryListAdapter mListAdapter;
	/**
	 * The waybill shown; setData may supply it, and bindData otherwise takes the host activity's
	 * entity.
	 */
	private WaybillInfoEntity entity = null;
	private List<WaybillTruckEntity> data;
	@Bind(R.id.ll_truck_load)
	LinearLayout ll_truck_load;
	private Pagin<WaybillTruckEntity> pagin;
	/**
	 * Created in bindData and afterwards only cleared and refilled by the detail callback, in the
	 * same order as photoUrls. The first three entries feed the image slots on row 0, and the
	 * whole list is handed to the image viewer.
	 */
	private ArrayList<String> photoUrlStrList;
	/**
	 * Its size decides how many image slots row 0 fills, and a null or empty list hides the image
	 * area.
	 */
	private List<WaybillReceiptPhotos> photoUrls;
	private Handler mHandler;
	/**
	 * 1 when the waybill status equals the signed status text, otherwise 0; only the first track
	 * row reads it, to choose between its two marker images.
	 */
	private int isSign = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * May be called before the view is bound; bindData keeps an entity set here and falls back to
	 * the activity's only when nothing was set.
	 */
	public void setData(WaybillInfoEntity entity) {
		this.entity=entity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type leaves activity null, and bindData then does nothing.
		if (activity instanceof WaybillDetailsActivity) {
			this.activity = (WaybillDetailsActivity) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public int initView() {
		return R.layout.fragment_waybiltracking;
	}

	@Override
	protected void bindData() {
		try {
			if (activity != null) {
				mWayBillHistoryLv.mListView.setDivider(null);
				mHandler = activity.getHandler();
				
				if (entity == null) {
					entity = activity.entity;
				}
				if(!TextUtils.isEmpty(entity.waybillStatus)&&entity.waybillStatus.equals("已签收")){
					isSign=1;
				}
				// Each load gets its own block appended to ll_truck_load, and only index 0 passes
				// isFirstOne, so the title row appears once above the stack. Example: three loads
				// give three blocks, with the title on the first only. With no loads, one
				// placeholder block is added instead.
				if(null!=entity.waybillLoad&&entity.waybillLoad.size()>0){
					for(int i=0;i<entity.waybillLoad.size();i++){
						boolean isFirstOne=false;
						if(i==0){
							isFirstOne=true;
						}
						ll_truck_load.addView(initLoadLayout(entity.waybillLoad.get(i),isFirstOne));
					}
				}else{
					ll_truck_load.addView(initLoadLayout(null,false));
				}

				data = entity.waybillTrucks;
				photoUrls=entity.waybillReceiptPhotos;
				// A null or empty photo list leaves this list empty.
				photoUrlStrList=new ArrayList<String>();
				if(null!=photoUrls&&photoUrls.size()>0){
					for(WaybillReceiptPhotos photo:photoUrls){
						photoUrlStrList.add(photo.photoUrl);
					}
				}
				mListAdapter = new TrackHistoryListAdapter(context, data);
				// The pager is given a page size of 1000 and the list's more-view is hidden. The
				// list gets its adapter only when onAllData hands over the collected records.
				pagin = new Pagin<>(mWayBillHistoryLv);
				mWayBillHistoryLv.hideMoreView();
				pagin.setPageSize(1000);
				pagin.setOnNetWorkRequest(new Pagin.NetWorkRequest<WaybillTruckEntity>() {

					@Override
					public void OnNetWorkRequest() {
						// The pager itself is passed along with the listener; the listener here
						// only refreshes the receipt photo URLs from the returned detail.
						WayBillManager.getInstance().httpQueryWaybillDetail(
								entity.id, null,
								new WaybillDetailsActivity.OnWaybillDetaisListener() {
									@Override
									public void onSuccess(WaybillInfoEntity entity) {
										try {
											if (null != entity&&entity.waybillReceiptPhotos!=null) {
												photoUrls=entity.waybillReceiptPhotos;
												if(null!=photoUrls){
													photoUrlStrList.clear();
													for(WaybillReceiptPhotos photo:photoUrls){
														photoUrlStrList.add(photo.photoUrl);
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								},pagin);

					}

					@Override
					public void onAllData(List<WaybillTruckEntity> allData) {
						// A new adapter over the delivered records replaces any earlier one, so
						// its positions and getCount follow allData.
						mWayBillHistoryLv.setAdapter(new TrackHistoryListAdapter(context, allData));
					}
				});
				pagin.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void bindEvents() {
	}
	/**
	 * Builds one load block; a null load shows the no-load placeholder and hides the content area.
	 * The view is inflated without a parent, so the caller has to add it to a container.
	 */
	private View initLoadLayout(final WaybillLoad load, boolean isFirstOne){
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_num,null,false);
		LinearLayout ll_no_load= (LinearLayout) view.findViewById(R.id.ll_no_load);
		LinearLayout ll_content= (LinearLayout) view.findViewById(R.id.ll_content);
		TextView tv_loadnum= (TextView) view.findViewById(R.id.tv_loadnum);
		RelativeLayout titleView= (RelativeLayout) view.findViewById(R.id.rl_title_view);
		TextView tv_car_num= (TextView) view.findViewById(R.id.tv_car_num);
		TextView tv_driver_name= (TextView) view.findViewById(R.id.tv_driver_name);
		TextView tv_phone_num= (TextView) view.findViewById(R.id.tv_phone_num);
		TextView tv_loadtime= (TextView) view.findViewById(R.id.tv_loadtime);
		if(null!=load){
			ll_no_load.setVisibility(View.GONE);
			// The braces mark the part ColorPhrase colors. With loadNo A12, the number is drawn in
			// red and the label before it in light gray.
			String pattern = "装车编号:{" + load.loadNo + "}";
			CharSequence chars = ColorPhrase.from(pattern)
					.withSeparator("{}")
					.innerColor(getResources().getColor(R.color.red))
					.outerColor(getResources().getColor(R.color.lgray))
					.format();

			tv_loadnum.setText(chars);
			tv_car_num.setText("车牌:"+load.plateNumber);
			tv_driver_name.setText("司机:"+load.driverName);
			tv_phone_num.setText("手机:"+load.driverPhone);
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
			// an empty phone shows a toast instead.
			tv_phone_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(load.driverPhone)){
							//用intent启动拨打电话
							Uri uri = Uri.parse("tel:" + load.driverPhone);
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(intent);
					}else{
						ToastUtils.toastShort("收货人电话不存在");
					}
				}
			});
			// loadTime must be a decimal number string. Long.parseLong throws on anything else,
			// and that exception ends bindData through its catch.
			if(!TextUtils.isEmpty(load.loadTime)){
				long timestamp=Long.parseLong(load.loadTime);
				tv_loadtime.setText("时间:"+DateTimeUtils.getStringDate(timestamp));
			}else{
				tv_loadtime.setText("时间:暂无");
			}
			if(!isFirstOne){
				titleView.setVisibility(View.GONE);
			}else{
				titleView.setVisibility(View.VISIBLE);
			}
		}else{
			ll_no_load.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		}

		return view;
	}
	/**
	 * Uses the default time zone and locale; convert joins this after getDate, giving text in the
	 * form yyyy-MM-dd HH:mm.
	 */
	private String getTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date dt = new Date(time);
		return sdf.format(dt);
	}
	private String getDate(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date(time);
		return sdf.format(dt);
	}
	/**
	 * Binds each track record to item_waybill_tracklayout. Row 0 carries the sign marker and the
	 * receipt photos, while the other rows show the plain marker with gray texts.
	 */
	private class TrackHistoryListAdapter extends
			CommonAdapter<WaybillTruckEntity> {
		private int currentType = 0;

		public TrackHistoryListAdapter(Context context, List datas) {
			super(context, datas, R.layout.item_waybill_tracklayout);
		}

		@Override
		public void convert(CommonViewHolder holder,final WaybillTruckEntity entity) {

			// The divider below a row is hidden only on the last one. With four records, position
			// 3 hides it and positions 0 to 2 keep it.
			final int position = holder.getPosition();
			currentType = getItemViewType(position);
			if(position==getCount()-1){
				holder.setVisible(R.id.view_line,false);
			}else{
				holder.setVisible(R.id.view_line,true);
			}
			// Both parts come from the same track time, so the row shows date and time of one
			// instant.
			String time = getTime(entity.getTrackTime());
			String date = getDate(entity.getTrackTime());
			holder.setText(R.id.tv_track_time, date+" "+time);
			// A signed waybill shows iv_sign1 on the first row, with both texts in the title
			// color. Otherwise iv_sign is shown with the gray dot drawable and the time in gray.
			if(position==0){
				if(isSign==1){
					holder.setVisible(R.id.iv_sign, false);
					ImageView iv_sign1= (ImageView) holder.getView(R.id.iv_sign1);
					iv_sign1.setVisibility(View.VISIBLE);
					holder.setTextColor(R.id.tv_track_time,getResources().getColor(R.color.title_color));
					holder.setTextColor(R.id.tv_trackinfo,getResources().getColor(R.color.title_color));
				}else{
					holder.setVisible(R.id.iv_sign1, false);
					ImageView itemImage= (ImageView) holder.getView(R.id.iv_sign);
					itemImage.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImageByDrawable(itemImage,
							R.mipmap.item_graydot);
					holder.setTextColor(R.id.tv_track_time,getResources().getColor(R.color.gray));
				}

			}else{
				holder.setTextColor(R.id.tv_track_time,getResources().getColor(R.color.gray));
				holder.setTextColor(R.id.tv_trackinfo,getResources().getColor(R.color.gray));
				holder.setVisible(R.id.iv_sign1, false);
				holder.setVisible(R.id.iv_sign, true);
			}
			int count = 0;
			// Receipt photos appear only on row 0. A count of 1, 2 or 3 fills that many image
			// slots, in list order; a larger count fills all three with the first three photos.
			if (null != photoUrls && photoUrls.size() > 0 && position == 0) {
				count = photoUrls.size();
				holder.setVisible(R.id.ll_image_content, true);
				ImageView itemImage1 = (ImageView) holder.getView(R.id.iv_image1);
				ImageView itemImage2 = (ImageView) holder.getView(R.id.iv_image2);
				ImageView itemImage3 = (ImageView) holder.getView(R.id.iv_image3);
				// Sets default_error in the loader's custom options before the displays below.
				ImageLoaderHelper.getInstance().setCustomOptions(R.mipmap.default_error, R.mipmap.default_error);
				if (count == 1) {
					ImageLoaderHelper.getInstance().displayImage(itemImage1, photoUrlStrList.get(0), 3);
				} else if (count == 2) {
					ImageLoaderHelper.getInstance().displayImage(itemImage1, photoUrlStrList.get(0), 3);
					ImageLoaderHelper.getInstance().displayImage(itemImage2, photoUrlStrList.get(1), 3);
				} else if (count >= 3) {
					ImageLoaderHelper.getInstance().displayImage(itemImage1, photoUrlStrList.get(0), 3);
					ImageLoaderHelper.getInstance().displayImage(itemImage2, photoUrlStrList.get(1), 3);
					ImageLoaderHelper.getInstance().displayImage(itemImage3, photoUrlStrList.get(2), 3);

				}
				// All three slots pass the same complete URL list and differ only in the index
				// extra. The list field is read when the click happens, so a later refill is what
				// the viewer receives.
				holder.setOnClickListener(R.id.iv_image1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WaybilTrackingFragment.this.context, SeeImageViewActivity.class);
						intent.putStringArrayListExtra("data", photoUrlStrList);
						intent.putExtra("index", 0);
						activity.startActivity(intent);
					}
				});
				holder.setOnClickListener(R.id.iv_image2, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WaybilTrackingFragment.this.context, SeeImageViewActivity.class);
						intent.putStringArrayListExtra("data", photoUrlStrList);
						intent.putExtra("index", 1);
						activity.startActivity(intent);
					}
				});
				holder.setOnClickListener(R.id.iv_image3, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WaybilTrackingFragment.this.context, SeeImageViewActivity.class);
						intent.putStringArrayListExtra("data", photoUrlStrList);
						intent.putExtra("index", 2);
						activity.startActivity(intent);
					}
				});

			} else {
				// Other rows, and row 0 when there are no photos, hide the image area and show the
				// record's comment.
				holder.setVisible(R.id.ll_image_content, false);
				holder.setVisible(R.id.tv_trackinfo, true);
				holder.setText(R.id.tv_trackinfo, entity.getWaybillComment());
			}
			holder.setText(R.id.tv_trackinfo, entity.getWaybillComment());
			// The detail link is hidden on every row.
			holder.setVisible(R.id.tv_look_detail,false);

		}
	}
}
