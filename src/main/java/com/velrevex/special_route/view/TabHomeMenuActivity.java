/*
 * Builds the home tab: it hides the back button, sets the title, starts an auto-scrolling banner
 * of cached ads, and fills a grid with menu icons chosen by user type. Grid taps are routed by the
 * icon resource id stored in each item, so the icon list decides both what is shown and where each
 * tap leads. The class fills in the hooks BaseActivity expects, and loadData is empty, so nothing
 * is fetched here.
 */
package com.velrevex.special_route.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.CacheUtils;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.view.adapter.ImagePagerAdapter;
import com.velrevex.special_route.view.adapter.TabHomeMenuAdapter;
import com.velrevex.special_route.view.view.CircleFlowIndicator;
import com.velrevex.special_route.view.view.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class TabHomeMenuActivity extends BaseActivity{
	@ViewInject(R.id.MainActivityGrid) private GridView gridview;
	@ViewInject(R.id.viewflow) private ViewFlow mViewFlow;
	@ViewInject(R.id.viewflowindic) private CircleFlowIndicator mFlowIndicator;
	private TabHomeMenuAdapter menuAdapter;
	//banner 图片
	public List<Map<String, Object>> adbannersList = CacheUtils.getAdbannersList();
	private List<Map<String,Integer>> menusList = new ArrayList<Map<String,Integer>>();
	private Integer[] images=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		init(R.layout.activity_home_menu_layout);
	}

	@Override
	protected String getTAG() {
		return TabHomeMenuActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		//隐藏返回按钮
		backView.setVisibility(View.GONE);
		actionbar_title.setText(getResources().getString(R.string.tab_home));
		// A fully transparent selector hides the grid's press highlight.
		gridview.setSelector(new ColorDrawable(0));		
		initBanner();
		// A "shipper" user gets two icons and any other user type gets three. Both lists start
		// with publish_goods, so the first cell is the same icon for both.
		if("shipper".equals(MCache.getUser().getUser_type())){//货主用户
			images=new Integer[]{
					R.mipmap.publish_goods,//发布货源
					R.mipmap.message_center,//消息中心
		    };
		}
		else{//司机用户
			images=new Integer[]{
					R.mipmap.publish_goods,//找货源
					R.mipmap.match_goods,//配货大厅
					R.mipmap.message_center,//消息中心
		    };
		}
		// Each item is a map with the single key "image", which the adapter and the click handler
		// both read.
		for(int i=0;i<images.length;i++){
			Map<String,Integer> menu=new HashMap<String,Integer>();
			menu.put("image", images[i]);
			menusList.add(menu);
		}
		menuAdapter=new TabHomeMenuAdapter(this, menusList);
		gridview.setAdapter(menuAdapter);
	}

	@Override
	protected void addListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowid) {
				// The drawable id identifies the item, so publish_goods opens PublishGoodsActivity
				// for shippers and drivers alike.
				Integer image=((HashMap<String,Integer>)parent.getItemAtPosition(position)).get("image");
				switch(image){
				case R.mipmap.publish_goods://找货源,发布货源
					Intent in=new Intent(TabHomeMenuActivity.this,PublishGoodsActivity.class);
					startActivityForResult(in, 3000);
					break;
				case R.mipmap.match_goods://配货大厅
					startActivity(new Intent(TabHomeMenuActivity.this,TabMatchGoodsActivity.class));
					break;
				case R.mipmap.message_center://消息中心
					startActivity(new Intent(TabHomeMenuActivity.this,MsgCenterActivity.class));//跳转到消息中心
					break;
				}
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
	
	
	private void initBanner(){
		mViewFlow.setAdapter(new ImagePagerAdapter(this, adbannersList).setInfiniteLoop(true));
		// The side buffer is set to the real number of banners, while the adapter loops them
		// endlessly.
		mViewFlow.setmSideBuffer(adbannersList.size());  //实际图片张数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		// The start position is a multiple of the banner count and far from zero, so swiping has
		// room in both directions. For example, 3 banners start at position 3000. With an empty
		// list the start position is 0.
		mViewFlow.setSelection(adbannersList.size() * 1000); //设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}
}
