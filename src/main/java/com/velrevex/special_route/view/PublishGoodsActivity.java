/*
 * Lets a user fill in and publish a cargo listing in one of two forms: full truckload ("ftl") or
 * less-than-truckload ("ltl"). Only one form is shown at a time, and a toggle switches between
 * them. Click handlers open pop-ups and dialogs that write the chosen values into the form's text
 * views and AreaInfo objects. Address and photo pickers return their results through
 * onActivityResult. On publish, validate builds a parameter map and a confirmation dialog follows;
 * then either the photo is uploaded and publishing continues when MyHandler gets message 900, or
 * the map is published at once. MyHandler also runs the progress dialog and toasts, and on message
 * 1000 opens the car search screen and closes this one; a "goodsInfo" extra makes loadData prefill
 * the form for editing.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.listener.AreaBackOnClickListener;
import com.velrevex.special_route.listener.GridOnItemClickListener;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.utils.FileUtils;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.SaveImagePath;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.widget.SelectCarLengthPopu;
import com.velrevex.special_route.view.widget.SelectCarTypePopu;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;
import com.velrevex.special_route.view.widget.SelectGoodsTypePopu;
import com.velrevex.special_route.view.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: PublishGoodsActivity
 * @Description: 发布货源界面
 */
public class PublishGoodsActivity extends BaseActivity {

    /**
     * Created in initModule and passed to every UserManager and GoodsManager call made here. Their
     * results come back as Message objects that handleMessage dispatches on the thread that
     * created this handler.
     */
    private MyHandler handler = null;
    @ViewInject(R.id.iv_goods_image)
    private ImageView iv_goods_image;
    @ViewInject(R.id.iv_select_goods_size)
    private ImageView iv_select_goods_size;
    // 货物类型
    private String transportType = "ltl";
    @ViewInject(R.id.ll_ftl)
    private LinearLayout ll_ftl;
    @ViewInject(R.id.ll_ltl)
    private LinearLayout ll_ltl;

    // 选择地区popu
    private SelectDirectionPopu directionPopu;// 选择发货地Popu
    /**
     * Both direction pop-ups are rebuilt on every click. These fields keep only the latest
     * instance, so the shared area listeners can be pointed at the pop-up that is currently open.
     */
    private SelectDirectionPopu destinationPopu;// 选择目的地Popu
    // 选择车长popu
    private SelectCarLengthPopu popuCarLength;
    // 选择车型popu
    private SelectCarTypePopu popuCarType;
    // 选择货物类型popu
    private SelectGoodsTypePopu goodsTypePopu;
    // 选择拍照popu
    private SelectPicPopupWindow selectPicPopupWindow;
    // 进度框
    private ProgressDialog progress;

    // 搜索地区时使用
    private GridOnItemClickListener areaGridOnClick = new GridOnItemClickListener();
    /**
     * Shared by all four address pickers. Each click handler re-targets these two listeners at one
     * AreaInfo and one TextView, so a selection is written to whichever field opened a pop-up
     * last.
     */
    private AreaBackOnClickListener areaBack = new AreaBackOnClickListener();

    // /////////////整车发布布局变量所处的对象/////////////////
    // 整车发布起始地
    @ViewInject(R.id.et_ftl_start_address)
    private TextView et_ftl_start_address;
    // 整车发布目的地
    @ViewInject(R.id.et_ftl_end_address)
    private TextView et_ftl_end_address;
    // 车长
    @ViewInject(R.id.et_ftl_car_length)
    private TextView et_ftl_car_length;
    // 车重(吨)
    @ViewInject(R.id.et_ftl_car_weight)
    private EditText et_ftl_car_weight;
    // 车箱容量(立方)
    @ViewInject(R.id.et_ftl_car_bulk)
    private EditText et_ftl_car_bulk;
    // 运费
    @ViewInject(R.id.et_ftl_car_freight)
    private EditText et_ftl_car_freight;
    // 车型
    @ViewInject(R.id.et_ftl_car_type)
    private TextView et_ftl_car_type;
    // 货物名称
    @ViewInject(R.id.et_ftl_goods_name)
    private EditText et_ftl_goods_name;
    // 货物类型
    @ViewInject(R.id.et_ftl_goods_type)
    private TextView et_ftl_goods_type;

    // ///////////////////////零担发布布局变量所处的对象////////////////////////////
    // 零担发布起始地
    @ViewInject(R.id.tv_ltl_start_area)
    private TextView tv_ltl_start_area;
    // 零担详细地址
    @ViewInject(R.id.tv_start_area_detail)
    private TextView tv_start_area_detail;
    // 零担发布目的地
    @ViewInject(R.id.tv_ltl_end_area)
    private TextView tv_ltl_end_area;
    // 货物名称
    @ViewInject(R.id.et_ltl_goods_name)
    private EditText et_ltl_goods_name;
    // 货物重量或体积
    @ViewInject(R.id.et_ltl_weight_volume)
    private EditText et_ltl_weight_volume;
    // 货物重量单位
    @ViewInject(R.id.tv_ltl_unit)
    private TextView tv_ltl_unit;
    // 货物数量
    @ViewInject(R.id.et_ltl_number)
    private EditText et_ltl_number;
    // 发货方式
    @ViewInject(R.id.tv_ltl_transit_way)
    private TextView tv_ltl_transit_way;
    // 提货方式
    @ViewInject(R.id.tv_ltl_picking_way)
    private TextView tv_ltl_picking_way;
    // 货源图片
    private File goodsPhotofile;
    // 送货地址
    @ViewInject(R.id.tv_end_area_detail)
    private TextView tv_end_area_detail;
    // 送货地址
    @ViewInject(R.id.ll_end_area_detail)
    private LinearLayout ll_end_area_detail;
    // 提货地址
    @ViewInject(R.id.ll_start_area_detail)
    private LinearLayout ll_start_area_detail;
    // 取货之间的线
    @ViewInject(R.id.quhuo_line)
    private View quhuo_line;
    // 送货之间的线
    @ViewInject(R.id.songhuo_line)
    private View songhuo_line;
    // 提货经度
    private String longitude = "";
    // 提货纬度
    private String latitude = "";
    /**
     * Filled from the message 1000 payload and forwarded to SearchCarLocActivity as the "goods_id"
     * extra.
     */
    private String goods_id = "";

    // 整车发布起始地
    private AreaInfo ftl_start_area = new AreaInfo();
    // 整车发布目的地
    private AreaInfo ftl_end_area = new AreaInfo();

    // 零担发布起始地
    private AreaInfo ltl_start_area = new AreaInfo();
    // 零担发布目的地
    private AreaInfo ltl_end_area = new AreaInfo();
    // 传递过来的货源信息
    private Map<String, Object> goodsInfo = null;
    /**
     * The map validate returns when publish is pressed. It is kept in a field because the photo
     * path adds "goods_image" to it later, in MyHandler case 900, before publishing the same map.
     */
    private Map<String, Object> data;

    /**
     * Camera result. goodsPhotofile is built from this file's path in onActivityResult case 1.
     */
    private File file;
    /**
     * Gallery result: the file whose path the MediaStore query returned. It is reset to null
     * before each query so that a failed lookup can be detected.
     */
    private File mCurrentPhotoFile;

    /**
     * The content URI returned by the gallery picker, which is queried for the real file path.
     */
    private Uri uri = null;
    /**
     * Wraps the resolved gallery file so goodsPhotofile can be built from its path.
     */
    private Uri fileUri = null;

    @Override
    protected String getTAG() {
        return PublishGoodsActivity.class.getSimpleName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_publish_goods_layout);
    }

    @Override
    protected void initModule() {
        handler = new MyHandler();
        // The title text comes from the publish_goods string resource.
        actionbar_title.setText(getResources().getString(R.string.publish_goods));
    }

    /**
     * Wires the clicks on the form. None of these handlers publishes anything; they only fill in
     * the text views, AreaInfo codes, dialogs and row visibility that validate later reads.
     */
    @Override
    protected void addListener() {

        // 打开选择相册弹出框
        iv_goods_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus is null when no view holds focus, and then the keyboard is not
                // hidden. This unbraced if guards only the hide call below it.
                if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // A new photo pop-up is made on each click and kept in the field, because
                // uploadItemsOnClick dismisses it through selectPicPopupWindow.
                selectPicPopupWindow = new SelectPicPopupWindow(PublishGoodsActivity.this,
                        uploadItemsOnClick);
                // 显示窗口
                selectPicPopupWindow.showAtLocation(
                        (View) findViewById(R.id.sv_publish_goods), Gravity.BOTTOM
                                | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 切换模块，货物规格（整车，零担）
        iv_select_goods_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two forms. For example, from "ftl" a click shows the odd_goods
                // icon, sets "ltl" and shows only ll_ltl; any other value switches to "ftl". Text
                // typed into the hidden form is kept, but validate reads only the visible form.
                if (transportType.equals("ftl")) {
                    iv_select_goods_size
                            .setImageDrawable(getResources().getDrawable(
                                    R.mipmap.odd_goods));
                    transportType = "ltl";
                    ll_ftl.setVisibility(View.GONE);
                    ll_ltl.setVisibility(View.VISIBLE);
                } else {
                    iv_select_goods_size.setImageDrawable(getResources().getDrawable(
                            R.mipmap.entire_goods));
                    transportType = "ftl";
                    ll_ftl.setVisibility(View.VISIBLE);
                    ll_ltl.setVisibility(View.GONE);
                }
            }
        });
        // 整车发布----设置发货地
        areaGridOnClick.setShowMode(1);

        et_ftl_start_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh pop-up filled with the full province list from
                // CommonManager and anchors it at the clicked view's top-left.
                directionPopu = new SelectDirectionPopu(
                        PublishGoodsActivity.this);
                directionPopu.setProvince(initPovince(), areaGridOnClick, areaBack);
                directionPopu.showAtLocation(v,
                        (Gravity.TOP | Gravity.LEFT), 0, 0);
                // This re-targeting must run on every click. Until it does, the shared listeners
                // still point at the pop-up, AreaInfo and TextView of the previous picker;
                // afterwards the choice lands in ftl_start_area and et_ftl_start_address.
                areaBack.setAreaPopu(directionPopu);
                areaBack.setGridOnClick(areaGridOnClick);
                areaGridOnClick.setArea(ftl_start_area);// 设置整车发布起始地
                areaGridOnClick.setAreaBack(areaBack);
                areaGridOnClick.setAreaPopu(directionPopu);
                areaGridOnClick.setTv_area(et_ftl_start_address);
            }
        });

        // 整车发布----设置目的地
        et_ftl_end_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destinationPopu = new SelectDirectionPopu(
                        PublishGoodsActivity.this);
                destinationPopu.setProvince(initPovince(), areaGridOnClick, areaBack);
                destinationPopu.showAtLocation(v, (Gravity.TOP | Gravity.LEFT),
                        0, 0);
                // Same re-targeting as the start picker, here aimed at ftl_end_area and
                // et_ftl_end_address.
                areaBack.setAreaPopu(destinationPopu);
                areaBack.setGridOnClick(areaGridOnClick);
                areaGridOnClick.setArea(ftl_end_area);// 设置整车发布目的地
                areaGridOnClick.setAreaBack(areaBack);
                areaGridOnClick.setAreaPopu(destinationPopu);
                areaGridOnClick.setTv_area(et_ftl_end_address);
            }
        });
        // 零担发布----设置发货地
        tv_ltl_start_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directionPopu = new SelectDirectionPopu(
                        PublishGoodsActivity.this);
                directionPopu.setProvince(initPovince(), areaGridOnClick, areaBack);
                directionPopu.showAtLocation(v,
                        (Gravity.TOP | Gravity.LEFT), 0, 0);
                // Re-targets the shared listeners at ltl_start_area and tv_ltl_start_area. This
                // reuses the directionPopu field, which also serves the ftl start picker.
                areaBack.setAreaPopu(directionPopu);
                areaBack.setGridOnClick(areaGridOnClick);
                areaGridOnClick.setArea(ltl_start_area);// 设置零担发布起始地
                areaGridOnClick.setAreaBack(areaBack);
                areaGridOnClick.setAreaPopu(directionPopu);
                areaGridOnClick.setTv_area(tv_ltl_start_area);
            }
        });
        // 零担发布----设置目的地
        tv_ltl_end_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destinationPopu = new SelectDirectionPopu(
                        PublishGoodsActivity.this);
                destinationPopu.setProvince(initPovince(), areaGridOnClick, areaBack);
                destinationPopu.showAtLocation(v, (Gravity.TOP | Gravity.LEFT),
                        0, 0);
                // Re-targets the shared listeners at ltl_end_area and tv_ltl_end_area, reusing the
                // destinationPopu field.
                areaBack.setAreaPopu(destinationPopu);
                areaBack.setGridOnClick(areaGridOnClick);
                areaGridOnClick.setArea(ltl_end_area);// 设置零担发布目的地
                areaGridOnClick.setAreaBack(areaBack);
                areaGridOnClick.setAreaPopu(destinationPopu);
                areaGridOnClick.setTv_area(tv_ltl_end_area);
            }
        });

        // 车型
        et_ftl_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The truck type, truck length and goods type pickers each build a new pop-up from
                // a CommonManager list. The tapped Dictionary value is written back by the
                // matching item listener at the end of the class.
                popuCarType = new SelectCarTypePopu(PublishGoodsActivity.this);
                popuCarType
                        .setCarType(initCarType(), carTypeItemsOnClick);
                popuCarType.showAtLocation(v, (Gravity.TOP | Gravity.LEFT), 0,
                        0);
            }
        });
        // 车长
        et_ftl_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuCarLength = new SelectCarLengthPopu(PublishGoodsActivity.this);
                popuCarLength.setCarLength(initCarLength(), carLengthItemsOnClick);
                popuCarLength.showAtLocation(v, (Gravity.TOP | Gravity.LEFT), 0,
                        0);
            }
        });
        // 货物类型
        et_ftl_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsTypePopu = new SelectGoodsTypePopu(
                        PublishGoodsActivity.this);
                goodsTypePopu
                        .setGoodsType(initGoodsType(), goodsTypeItemsOnClick);
                goodsTypePopu.showAtLocation(v, (Gravity.TOP | Gravity.LEFT),
                        0, 0);
            }
        });
        // 选择计量单位
        tv_ltl_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen unit is stored only as label text. validate puts the amount under
                // "weight" when the label reads "吨" and under "volume" otherwise.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PublishGoodsActivity.this);
                builder.setIcon(R.mipmap.app_icon);
                builder.setTitle("选择一种计量方式");
                final String transit_way[] = new String[]{"吨", "立方米"};
                builder.setItems(transit_way, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_ltl_unit.setText(transit_way[which]);
                    }
                });
                builder.show();
            }
        });
        // 提货方式
        tv_ltl_picking_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PublishGoodsActivity.this);
                builder.setIcon(R.mipmap.app_icon);
                builder.setTitle("选择一种提货方式");
                final String transit_way[] = new String[]{"提货", "送达"};
                builder.setItems(transit_way, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 ("提货") shows the pickup detail row and its divider; index 1
                        // ("送达") hides them. validate sends the pickup detail and coordinates only
                        // while this label reads "提货".
                        if (which == 0) {
                            quhuo_line.setVisibility(View.VISIBLE);
                            ll_start_area_detail.setVisibility(View.VISIBLE);
                        } else {
                            quhuo_line.setVisibility(View.GONE);
                            ll_start_area_detail.setVisibility(View.GONE);
                        }
                        tv_ltl_picking_way.setText(transit_way[which]);
                    }
                });
                builder.show();
            }
        });
        // 发货方式
        tv_ltl_transit_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PublishGoodsActivity.this);
                builder.setIcon(R.mipmap.app_icon);
                builder.setTitle("选择一种送货方式");
                final String transit_way[] = new String[]{"自提", "送货"};
                builder.setItems(transit_way, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Chosen by label rather than index. "自提" hides the delivery address row
                        // and its divider; "送货" shows them, and validate then requires the
                        // delivery address.
                        if (transit_way[which].equals("自提")) {
                            songhuo_line.setVisibility(View.GONE);
                            ll_end_area_detail.setVisibility(View.GONE);
                        } else {
                            songhuo_line.setVisibility(View.VISIBLE);
                            ll_end_area_detail.setVisibility(View.VISIBLE);
                        }
                        tv_ltl_transit_way.setText(transit_way[which]);
                    }
                });
                builder.show();
            }
        });

    }

    // 发布-----
    @OnClick(R.id.tv_publish)
    private void publish(View v) {
        // validate shows a toast for the first failed field and returns null, so invalid input
        // stops here without a dialog.
        data = validate();
        if (data != null) {
            // The negative button is the confirm action and the positive button means "check
            // again". The dialog cannot be cancelled by an outside touch or by back, so the user
            // must press one of the two.
            AlertDialog alert = new AlertDialog.Builder(PublishGoodsActivity.this)
                    .setMessage("确实发布货源？")
                    .setTitle("货源发布")
                    .setNegativeButton("确认发布",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // With a photo chosen, only the upload starts here, and
                                    // publishing continues in MyHandler case 900 with the uploaded
                                    // file name. Without a photo the map is published straight
                                    // away.
                                    if (null != goodsPhotofile) {
                                        UserManager.getInstance().uploadGoodsPhoto(
                                                handler, goodsPhotofile);
                                    } else {
                                        GoodsManager.getInstance().publishGoods(
                                                handler, data);
                                    }
                                }
                            })
                    .setPositiveButton("再检查下",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        }
    }

    // 提货行政区域地址
    @OnClick(R.id.ll_start_area_detail)
    private void inputAddress(View v) {
        // Both address screens use request code 500. onActivityResult tells them apart by whether
        // the result carries "tihuoAddress" or "songhuoAddress".
        Intent intent = new Intent(PublishGoodsActivity.this,
                TiHuoAddressActivity.class);
        startActivityForResult(intent, 500);
    }

    // 送货行政区域地址
    @OnClick(R.id.ll_end_area_detail)
    private void outputAddress(View v) {
        Intent intent = new Intent(PublishGoodsActivity.this,
                SongHuoAddressActivity.class);
        startActivityForResult(intent, 500);
    }

    // 校验
    private Map<String, Object> validate() {
        // map stays null on every early return, which is what publish checks. Only a form that
        // passes every check reaches the HashMap creation.
        Map<String, Object> map = null;
        // Only the visible form is checked. In ftl every field is required, checked in this order:
        // name, start, end, length, weight, volume, truck type, goods type, fee. The first empty
        // field produces the only toast.
        if (transportType.equals("ftl")) {
            String goods_name = et_ftl_goods_name.getText().toString();
            if (StringUtils.isEmpty(goods_name)) {
                ToastUtils.toastShort("货物名称不能为空！");
                return map;
            }
            // 验证货物名称是否超过30个字
            if (goods_name.length() > 30) {
                ToastUtils.toastShort("货物名称不能超过30个字符！");
                return map;
            }
            String start_address = et_ftl_start_address.getText().toString();
            if (StringUtils.isEmpty(start_address)) {
                ToastUtils.toastShort("起始地不能为空！");
                return map;
            }
            String end_address = et_ftl_end_address.getText().toString();
            if (StringUtils.isEmpty(end_address)) {
                ToastUtils.toastShort("目的地不能为空！");
                return map;
            }
            String car_length = et_ftl_car_length.getText().toString();
            if (StringUtils.isEmpty(car_length)) {
                ToastUtils.toastShort("车长不能为空！");
                return map;
            }
            String car_weight = et_ftl_car_weight.getText().toString();
            if (StringUtils.isEmpty(car_weight)) {
                ToastUtils.toastShort("重量不能为空！");
                return map;
            }
            String car_bulk = et_ftl_car_bulk.getText().toString();
            if (StringUtils.isEmpty(car_bulk)) {
                ToastUtils.toastShort("体积不能为空！");
                return map;
            }
            String car_type = et_ftl_car_type.getText().toString();
            if (StringUtils.isEmpty(car_type)) {
                ToastUtils.toastShort("车辆类型不能为空！");
                return map;
            }
            String goods_type = et_ftl_goods_type.getText().toString();
            if (StringUtils.isEmpty(goods_type)) {
                ToastUtils.toastShort("货物类型不能为空！");
                return map;
            }
            String car_freight = et_ftl_car_freight.getText().toString();
            if (StringUtils.isEmpty(car_freight)) {
                ToastUtils.toastShort("费用不能为空！");
                return map;
            }
            map = new HashMap<String, Object>();
            // Only when editing, the existing listing's "id" is sent along with the fields.
            if (goodsInfo != null) {
                map.put("id", goodsInfo.get("id"));
            }
            // Skipped when no user is cached, in which case the map has no owner field.
            if (MCache.getUser() != null) {
                map.put("owner_id", MCache.getUser().getId());
            }
            map.put("goods_name", goods_name);
            // Area codes come from the AreaInfo objects that the pickers or loadData filled, not
            // from the displayed text.
            map.put("start_area", ftl_start_area.getCode());// 始发地地区代码
            map.put("end_area", ftl_end_area.getCode());// 目的地地区代码
            map.put("truck_length", car_length);
            map.put("weight", car_weight);
            map.put("volume", car_bulk);
            map.put("truck_type", car_type);
            map.put("goods_type", goods_type);
            map.put("fee", car_freight);
            // Every ftl listing is sent with status "0".
            map.put("status", "0");
        } else {
            // In ltl the name, amount, count, start and end are required. The delivery address is
            // required only in "送货" mode, and the pickup detail is never required.
            String goods_name = et_ltl_goods_name.getText().toString();
            if (StringUtils.isEmpty(goods_name)) {
                ToastUtils.toastShort("货物名称不能为空！");
                return map;
            }
            // 验证货物名称是否超过30个字
            if (goods_name.length() > 30) {
                ToastUtils.toastShort("货物名称不能超过30个字符！");
                return map;
            }

            String ltl_weight_volume = et_ltl_weight_volume.getText()
                    .toString();
            if (StringUtils.isEmpty(ltl_weight_volume)) {
                ToastUtils.toastShort("货物的重量或体积不能为空！");
                return map;
            }
            String ltl_number = et_ltl_number.getText().toString();
            if (StringUtils.isEmpty(ltl_number)) {
                ToastUtils.toastShort("货物的数量不能为空！");
                return map;
            }
            // 判断送货方式是送货时，详细地址不能为空
            String end_detail_address = tv_end_area_detail.getText().toString();
            // Triggers only when the transit way label is exactly "送货"; a blank or "自提" label
            // skips the check.
            if (tv_ltl_transit_way.getText().toString().equals("送货")) {
                if (StringUtils.isEmpty(end_detail_address)) {
                    ToastUtils.toastShort("送货的详细地址不能为空！");
                    return map;
                }
            }
            String start_area = tv_ltl_start_area.getText().toString();
            if (StringUtils.isEmpty(start_area)) {
                ToastUtils.toastShort("起始地不能为空！");
                return map;
            }
            String end_area = tv_ltl_end_area.getText().toString();
            if (StringUtils.isEmpty(end_area)) {
                ToastUtils.toastShort("目的地不能为空！");
                return map;
            }
            map = new HashMap<String, Object>();
            if (goodsInfo != null) {
                map.put("id", goodsInfo.get("id"));
            }
            if (MCache.getUser() != null) {
                // The ltl map uses different keys from ftl: "consign_customer_id" instead of
                // "owner_id", and "name" instead of "goods_name".
                map.put("consign_customer_id", MCache.getUser().getId());
            }
            map.put("name", goods_name);
            map.put("number", ltl_number);
            // 判断计量单位
            String ltl_unit = tv_ltl_unit.getText().toString();
            // For example, unit "立方米" with input "12" gives volume=12 and no weight key; a blank
            // unit label also lands in volume.
            if (ltl_unit.equals("吨")) {
                map.put("weight", ltl_weight_volume);
            } else {
                map.put("volume", ltl_weight_volume);
            }
            map.put("start_area", ltl_start_area.getCode());// 始发地地区代码
            map.put("end_area", ltl_end_area.getCode());// 目的地地区代码

            String ltl_picking_way = tv_ltl_picking_way.getText().toString();
            map.put("picking_way", ltl_picking_way);
            // 判断提货方式
            if (ltl_picking_way.equals("提货")) {
                // The coordinates are the ones returned by the pickup address screen. If none was
                // picked they stay "".
                map.put("start_area_detail",
                        tv_start_area_detail.getText().toString());
                map.put("longitude", longitude);
                map.put("latitude", latitude);
            }
            // When editing without a new photo, the existing image is resent as a bare file name,
            // so "img/2/abc.jpg" becomes "abc.jpg" and a value without "/" is sent unchanged. A
            // new photo instead gets its name in MyHandler case 900.
            if (goodsInfo != null && StringUtils.notEmpty(goodsInfo.get("goods_image")) && goodsPhotofile == null) {
                String goods_image = goodsInfo.get("goods_image").toString();
                if (goods_image.contains("/")) {
                    goods_image = goods_image.substring(
                            goods_image.lastIndexOf("/") + 1, goods_image.length());
                }
                map.put("goods_image", goods_image);
            }

            String ltl_transit_way = tv_ltl_transit_way.getText().toString();
            map.put("transit_way", ltl_transit_way);
            // 判断发货方式
            if (ltl_transit_way.equals("送货")) {
                map.put("end_area_detail",
                        tv_end_area_detail.getText().toString());
            }
        }
        // Added after either branch, so every non-null result carries the mode it was built from.
        map.put("transport_type", transportType);
        return map;
    }

    @Override
    protected void initData() {
        // Initial data loading is just loadData.
        loadData();
    }

    /**
     * @Title: loadData
     * @Description: 加载货源信息数据
     */
    @Override
    protected void loadData() {
        // Present means an existing listing is being edited. Absent means a new listing, whose
        // start area is prefilled from the cached current area.
        Serializable ser = getIntent().getSerializableExtra("goodsInfo");
        if (ser != null) {
            goodsInfo = (Map<String, Object>) ser;
            // The stored type picks the form; any value other than "ftl" is shown in the ltl form
            // with its image.
            if (goodsInfo.get("transport_type").equals("ftl")) {
                iv_select_goods_size
                        .setImageDrawable(getResources().getDrawable(
                                R.mipmap.entire_goods));
                transportType = "ftl";
                ll_ftl.setVisibility(View.VISIBLE);
                ll_ltl.setVisibility(View.GONE);
                // The code is copied into the AreaInfo too, so resubmitting without reopening the
                // picker still sends the original area code.
                if (null != goodsInfo.get("start_area")) {
                    et_ftl_start_address.setText(CommonManager.getInstance()
                            .getMultistageArea(
                                    goodsInfo.get("start_area").toString()));
                    ftl_start_area.setCode(goodsInfo.get("start_area").toString());
                }
                if (null != goodsInfo.get("end_area")) {
                    et_ftl_end_address.setText(CommonManager.getInstance()
                            .getMultistageArea(
                                    goodsInfo.get("end_area").toString()));
                    ftl_end_area.setCode(goodsInfo.get("end_area").toString());
                }
                // Each missing key becomes an empty field, which validate in ftl mode would reject
                // until the user fills it in.
                et_ftl_goods_name.setText(null == goodsInfo.get("goods_name") ? ""
                        : goodsInfo.get("goods_name").toString());
                et_ftl_car_length.setText(null == goodsInfo.get("length") ? "" :
                        goodsInfo.get("length").toString());
                et_ftl_car_weight.setText(null == goodsInfo.get("weight") ? "" :
                        goodsInfo.get("weight").toString());
                et_ftl_car_bulk.setText(null == goodsInfo.get("volume") ? "" :
                        goodsInfo.get("volume").toString());
                et_ftl_car_type.setText(null == goodsInfo.get("truck_type") ? "" :
                        goodsInfo.get("truck_type").toString());
                et_ftl_goods_type.setText(null == goodsInfo.get("goods_type") ? "" :
                        goodsInfo.get("goods_type").toString());
                et_ftl_car_freight.setText(null == goodsInfo.get("freight") ? "" :
                        goodsInfo.get("freight").toString());
            } else {
                // Shows the stored image in the photo view. goodsPhotofile stays null, so validate
                // resends this image's name unless a new photo is picked.
                MyBitmapUtils.getGoodsImageBitmap(PublishGoodsActivity.this).display(
                        iv_goods_image, goodsInfo.get("goods_image") + "");
                iv_select_goods_size
                        .setImageDrawable(getResources().getDrawable(
                                R.mipmap.odd_goods));
                transportType = "ltl";
                ll_ftl.setVisibility(View.GONE);
                ll_ltl.setVisibility(View.VISIBLE);
                et_ltl_goods_name.setText(null == goodsInfo.get("name") ? "" :
                        goodsInfo.get("name").toString());
                et_ltl_number.setText(null == goodsInfo.get("number") ? "" :
                        goodsInfo.get("number").toString());
                // A weight that is missing or exactly "0.000" means the amount was stored as
                // volume. For example, weight "0.000" with volume "3.5" shows 3.5 立方米, while
                // weight "2.000" shows 2.000 吨.
                if (null == goodsInfo.get("weight")
                        || goodsInfo.get("weight").toString()
                        .equals("0.000")) {
                    et_ltl_weight_volume
                            .setText(null == goodsInfo.get("volume") ? ""
                                    : goodsInfo.get("volume").toString());
                    tv_ltl_unit.setText("立方米");
                } else {
                    et_ltl_weight_volume
                            .setText(null == goodsInfo.get("weight") ? ""
                                    : goodsInfo.get("weight").toString());
                    tv_ltl_unit.setText("吨");
                }
                // The pickup detail text is filled in either case. Only the row's visibility
                // depends on the picking way being "提货".
                tv_ltl_picking_way.setText(StringUtils.getString(goodsInfo,
                        "picking_way", ""));
                if ("提货".equals(tv_ltl_picking_way.getText().toString())) {
                    tv_start_area_detail.setText(StringUtils.getString(
                            goodsInfo, "start_area_detail", ""));
                    ll_start_area_detail.setVisibility(View.VISIBLE);
                    quhuo_line.setVisibility(View.VISIBLE);
                } else {
                    tv_start_area_detail.setText(StringUtils.getString(
                            goodsInfo, "start_area_detail", ""));
                    ll_start_area_detail.setVisibility(View.GONE);
                    quhuo_line.setVisibility(View.GONE);
                }
                // The delivery address text is filled in either case. Its row and divider show
                // only when the transit way is "送货".
                tv_ltl_transit_way.setText(StringUtils.getString(goodsInfo,
                        "transit_way", ""));
                if ("送货".equals(tv_ltl_transit_way.getText().toString())) {
                    tv_end_area_detail.setText(StringUtils.getString(goodsInfo,
                            "end_area_detail", ""));
                    ll_end_area_detail.setVisibility(View.VISIBLE);
                    songhuo_line.setVisibility(View.VISIBLE);
                } else {
                    tv_end_area_detail.setText(StringUtils.getString(goodsInfo,
                            "end_area_detail", ""));
                    ll_end_area_detail.setVisibility(View.GONE);
                    songhuo_line.setVisibility(View.GONE);
                }
                // Restores the display name and the code for the ltl areas, as in the ftl branch.
                if (null != goodsInfo.get("start_area")) {
                    tv_ltl_start_area.setText(CommonManager.getInstance()
                            .getMultistageArea(
                                    goodsInfo.get("start_area").toString()));
                    ltl_start_area.setCode(goodsInfo.get("start_area").toString());
                }
                if (null != goodsInfo.get("end_area")) {
                    tv_ltl_end_area.setText(CommonManager.getInstance()
                            .getMultistageArea(
                                    goodsInfo.get("end_area").toString()));
                    ltl_end_area.setCode(goodsInfo.get("end_area").toString());
                }
            }
        } else {
            // 设置始发地信息
            String current_city_code = MCache.getCurrent_area_code();
            // Runs only when a current area code is cached. Both start fields show its multi-level
            // name if CommonManager resolves one, and the code is stored in both AreaInfo objects
            // even when no name is found.
            if (StringUtils.notEmpty(current_city_code)) {
                if (CommonManager.getInstance().getMultistageArea(
                        current_city_code) != null) {
                    et_ftl_start_address.setText(CommonManager.getInstance()
                            .getMultistageArea(current_city_code));
                    tv_ltl_start_area.setText(CommonManager.getInstance()
                            .getMultistageArea(current_city_code));
                }
                ftl_start_area.setCode(current_city_code);
                ltl_start_area.setCode(current_city_code);
            }
        }
    }

    /**
     * These helpers fetch picker data from CommonManager each time a pop-up opens.
     */
    private List<AreaInfo> initPovince() {
        List<AreaInfo> proList = CommonManager.getInstance().getAllProvince();
        return proList;
    }

    private List<Dictionary> initCarType() {
        List<Dictionary> proList = CommonManager.getInstance()
                .getAllTruckType();
        return proList;
    }

    private List<Dictionary> initCarLength() {
        List<Dictionary> proList = CommonManager.getInstance()
                .getAllTruckLength();
        return proList;
    }

    private List<Dictionary> initGoodsType() {
        List<Dictionary> proList = CommonManager.getInstance()
                .getAllGoodsType();
        return proList;
    }

    /**
     * @Class: MyHandler
     * @Description: Handler类,用以处理UI线程
     */
    class MyHandler extends Handler {
        /**
         * Binds to the creating thread's looper. initModule creates the instance that every
         * manager call here receives.
         */
        public MyHandler() {

        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 and 2 show and hide a progress dialog whose text is msg.obj, -1
            // toasts msg.obj, 900 continues publishing after the image upload, and 1000 handles a
            // finished publish.
            switch (msg.what) {
                case 1:// 显示圆环滚动条
                    // A new dialog is built for every code 1. Code 2 cancels only the latest one
                    // stored in progress.
                    progress = ViewTools.initPorgress(PublishGoodsActivity.this,
                            false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:// 取消圆环滚动条
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                    break;
                case -1:// 提示
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 900:// 货物图片上传完成后发布货源
                    // Expects msg.obj to be a map with "fileName". That name is added to the map
                    // validate built, and the same handler is passed so the publish result returns
                    // here as code 1000.
                    Map<String, Object> imageMap = (Map<String, Object>) msg.obj;
                    data.put("goods_image", imageMap.get("fileName"));
                    GoodsManager.getInstance().publishGoods(handler, data);
                    break;
                case 1000:// 发布成功，跳转到找车界面
                    // An empty or null id leaves the user on this screen with the form intact.
                    goods_id = (String) msg.obj;
                    if (!TextUtils.isEmpty(goods_id)) {
                        Intent intent = new Intent(PublishGoodsActivity.this,
                                SearchCarLocActivity.class);
                        // Coordinates are forwarded only when the ltl pickup label reads "提货". The
                        // end area code is taken from whichever form the current mode selects.
                        if (tv_ltl_picking_way.getText().toString().equals("提货")) {
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("latitude", latitude);
                        }
                        intent.putExtra("end_area", transportType.equals("ftl")
                                ? ftl_end_area.getCode() : ltl_end_area.getCode());
                        intent.putExtra("goods_id", goods_id);
                        startActivity(intent);
                        // finish closes the form after moving on, so back does not return to a
                        // listing that was already submitted.
                        finish();
                    }

                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every request code that arrives, including results for other screens.
        LogUtils.e("requestCode：" + requestCode);
        switch (requestCode) {
            case 1:// 从相机获取照片
                // Camera case: the photo is read from the path SaveImagePath reports, not from the
                // returned intent. Setting goodsPhotofile makes the next publish upload it first.
                if (resultCode == PublishGoodsActivity.this.RESULT_OK) {
                    if (!FileUtils.isSDExist()) {
                        Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        file = new File(
                                SaveImagePath.instance().getCameraPath());
                        goodsPhotofile = new File(file.getPath());
                        MyBitmapUtils.getGoodsImageBitmap(PublishGoodsActivity.this)
                                .display(iv_goods_image, goodsPhotofile.getPath());
                    }
                } else {
                    Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                }

                break;
            case 3:// 从相册获取照片
                // The null-intent check runs before the result code, so a cancelled pick shows
                // "取消上传" rather than the failure toast.
                if (data == null) {
                    Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (resultCode == PublishGoodsActivity.this.RESULT_OK) {
                    if (!FileUtils.isSDExist()) {
                        Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Resolves the content URI to a file path through MediaStore, so the photo
                        // can be uploaded as a File.
                        uri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        Cursor cursor = cr.query(uri, null, null, null,
                                null);
                        mCurrentPhotoFile = null;
                        if (cursor != null) {
                            // The data column of the first row is read as the image file path.
                            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && index >= 0 && cursor.getString(index) != null) {
                                mCurrentPhotoFile = new File(cursor.getString(index));
                            }
                            cursor.close();
                        }
                        if (mCurrentPhotoFile == null) {
                            Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // goodsPhotofile ends up with the same path as mCurrentPhotoFile, reached
                        // by round-tripping through a file Uri.
                        fileUri = Uri.fromFile(mCurrentPhotoFile);
                        goodsPhotofile = new File(fileUri.getPath());
                        MyBitmapUtils.getGoodsImageBitmap(PublishGoodsActivity.this)
                                .display(iv_goods_image, goodsPhotofile.getPath());
                    }
                } else {
                    Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // Shared by both address screens. A result other than RESULT_OK changes nothing.
            case 500:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String tihuoAddress = data
                                .getStringExtra("tihuoAddress");
                        String songhuoAddress = data
                                .getStringExtra("songhuoAddress");
                        // Only the pickup screen's result updates the coordinates. "-" separators
                        // are removed from the shown address, so "A-B-C" becomes "ABC".
                        if (null != tihuoAddress) {
                            longitude = data.getStringExtra("longitude");
                            latitude = data.getStringExtra("latitude");
                            tv_start_area_detail.setText(tihuoAddress
                                    .replaceAll("-", ""));
                        }
                        if (null != songhuoAddress) {
                            tv_end_area_detail.setText(songhuoAddress
                                    .replaceAll("-", ""));
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    // 车型popu点击效果
    private AdapterView.OnItemClickListener carTypeItemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (parent.getId()) {
                case R.id.car_type_grid_view:// 选择车型
                    // Shows the tapped Dictionary's value; validate later sends that display text
                    // as truck_type. All three picker pop-ups use the grid id car_type_grid_view.
                    Dictionary dict = popuCarType.adapter.getItem(position);
                    et_ftl_car_type.setText(dict.getValue());
                    popuCarType.dismiss();
                default:
                    break;
            }
        }

    };
    // 车长popu点击效果
    private AdapterView.OnItemClickListener carLengthItemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (parent.getId()) {
                case R.id.car_type_grid_view:// 选择车长
                    // Shows the tapped length's value; validate sends that text as truck_length.
                    Dictionary dict = popuCarLength.adapter.getItem(position);
                    et_ftl_car_length.setText(dict.getValue());
                    popuCarLength.dismiss();
                default:
                    break;
            }
        }
    };
    // 货物类型popu点击效果
    private AdapterView.OnItemClickListener goodsTypeItemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (parent.getId()) {
                case R.id.car_type_grid_view:// 货物类型
                    // Shows the tapped goods type's value; validate sends that text as goods_type.
                    Dictionary dict = goodsTypePopu.adapter.getItem(position);
                    et_ftl_goods_type.setText(dict.getValue());
                    goodsTypePopu.dismiss();
                default:
                    break;
            }
        }
    };
    // 为弹出窗口实现监听类
    private View.OnClickListener uploadItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The photo pop-up closes before either action runs. The camera or album result then
            // arrives in onActivityResult's matching case.
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    SaveImagePath.instance().camera(PublishGoodsActivity.this);
                    break;
                case R.id.btn_pick_photo:
                    FileUtils.getSystemImage(PublishGoodsActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

}
