/*
 * Holds app-wide flags, keys and message codes, and at class load builds the home grid entries and
 * reads the deposit value. Several statics are computed during class initialization from
 * WytApplication's package name and from LocalDataManager's config map, so the first access to
 * this class must come after both of those are ready. The static block fills homeData once, and
 * each entry's action is the package name plus ".view.activity." plus an activity name. The HTTP
 * message codes reuse status-like numbers: 200 for success, 300 for timeout, 400 for failure.
 */
package com.velrevex.special_route.constants;

import com.velrevex.special_route.R;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.HomeGridVeiwEvent;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	// 打印日志开关
	public static final boolean ISDUBUG = false;

	// 列表动画开关
	public static final boolean isListAnimation = true;

	// 判断是否发货，是则为发货
	public static final boolean ISSHIPPER = true;

	// 包名
	public static final String PACKAGE_NAME = WytApplication.getInstance()
			.getPackageName();

	/**
	 * Prefix for the home grid actions: with package p it yields "p.view.activity.", and the
	 * static block appends a name such as "SignActivity".
	 */
	public static final String baseAction = PACKAGE_NAME
			+ ".view.activity.";

	/**
	 * The three payment actions share the package-name prefix, e.g. "p.MENU_CASH_PAYMENT", so they
	 * differ between packages built from this code.
	 */
	public final static String MY_ORDER_CASH_PAY_ACTION = PACKAGE_NAME
			+ ".MENU_CASH_PAYMENT";// 我的订单现付

	public final static String MY_ORDER_ARRIVE_PAY_ACTION = PACKAGE_NAME
			+ ".MENU_ARRIVE_PAYMENT";// 到付

	public final static String MY_ORDER_PROTOCAL_PAY_ACTION = PACKAGE_NAME
			+ ".MENU_PROTOCAL_PAYMENT";// 协议

	// 定时支付事件时间
	public static final int PAYMENTDELAY = 3 * 1000;// 定时支付事件时间

	// 分页默认每页数量
	public final static int ROWS_PER_PAGE = 10;

	// 更新地址配置key
	public static final String CONFIG_UPLOAD_URL = "baseUploadUrl";
	
	// 发货信息地址配置key
	public static final String CONFIG_SHIPPER_URL = "shipper_message_url";

	// 启动页显示和消失
	public static final boolean IS_SHOW_SPLASH = true;

	// 公司编码key
	public static final String KEY_COMANY_CODE = "commany_code";

	// 用来判断用户是否第一次使用该系统
	public static final String IS_FIRST_LOGIN = "user_is_first_use";

	// 用来判断用户是否退出系统
	public static final String IS_LOGIN_OUT = "user_is_logout";

	// GridView信息实体集合
	public static List<HomeGridVeiwEvent> homeData = new ArrayList<HomeGridVeiwEvent>();
	// HTTP请求，开始
	public final static int MSG_HTTP_START = 201;
	// HTTP请求，进度
	public final static int MSG_HTTP_PROGRESS = 202;
	// HTTP请求，成功
	public final static int MSG_HTTP_SUCCESS = 200;
	// HTTP请求，错误
	public final static int MSG_HTTP_FAIL = 400;
	// HTTP请求，超时
	public final static int MSG_HTTP_TIMEOUT = 300;

	// 定义未发货订单请求参数
	public static final int ORDER_TYPE_NOT_SEND = 1;

	// 照片保存目录名
	public final static String DEF_PHOTO_SAVE_PATH_NAME = "wyt_photo";

	// pdf文件保存地址
	public final static String DEF_PDF_SAVE_PATH_NAME = "wyt_pdf";

	/**
	 * Evaluated once at class load. The "deposit" entry is dereferenced directly, and "100" is
	 * used only when that entry's value is null. The lookup runs twice, once for the test and once
	 * for the result.
	 */
	public static final String DEPOSIT = LocalDataManager.getInstance()
			.getConfigMap().get("deposit").getValue() != null ? LocalDataManager
			.getInstance().getConfigMap().get("deposit").getValue()
			: "100";// 保证金

	static {

		// This runs after homeData is assigned, because static initializers run in source order.
		// Entries are added in display order, and each one pairs an icon and a title with its
		// action string.
		homeData.add(new HomeGridVeiwEvent(9, "平台交易",
				R.mipmap.platform_transaction, true, baseAction
						+ "PlatformTransactionActivity"));
		homeData.add(new HomeGridVeiwEvent(7, "运单管理",
				R.mipmap.waybill_admin, true, baseAction
						+ "NewWayBillQueryActivity"));
		homeData.add(new HomeGridVeiwEvent(10, "发站库存", R.mipmap.station_stock,
				true, baseAction + "StationStockActivity"));
		homeData.add(new HomeGridVeiwEvent(10, "发车配载", R.mipmap.start_load,
				true, baseAction + "StartLoadActivity"));
		// 运单签收
		homeData.add(new HomeGridVeiwEvent(8, "运单签收", R.mipmap.waybill_sain,
				true, baseAction + "SignActivity"));

	}
	public static final String EXITINFO = "EXITINFO";
	public static final String EXTRA_DATA = "data";
	/**
	 * Unlike the statics above, EXCEPTION, the progress codes and the request codes below are
	 * instance fields, so they are reachable only through a Constants object. EXCEPTION, SHIPPER
	 * and SPECIAL also have package-private access.
	 */
	final int EXCEPTION = -1;
	// 加载进度条
	public final int SHOW_PROGRESS = 0x0001;
	// 关闭进度条
	public final int CLOSE_PROGRESS = 0x0002;

	public static final String TADAY_DATE = "TADAY_DATE";

	// 启动照相intent的code
	public int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;

	// 启动图片剪裁intent的code
	public int REQUESTCODE_UPLOADAVATAR_CROP = 2;

	// 启动定位session的code
	public int REQUESTCODE_UPLOADAVATAR_LOCATION = 3;

	String SHIPPER = "shipper";

	String SPECIAL = "special";

	// 华为应用市场
	public static final String CHANNEL_HUAWEI = "华为应用市场";

	// 应用宝
	public static final String CHANNEL_TENCENT = "应用宝";

	// 百度手机助手
	public static final String CHANNEL_BAIDU = "百度手机助手";

	// 360手机助手
	public static final String CHANNEL_360 = "360手机助手";

}
