/*
 * Shared singleton for app-wide data. It asks the server for the latest app version and reports
 * through a Handler. It syncs client config and dictionary rows into the local database, each
 * request carrying the stored version. It reads dictionary rows by type, and it answers area
 * questions from AppConfig's code-to-AreaInfo map. In that map each area points to its parent
 * through p_code, and an empty p_code marks a province. The province list is built once and cached
 * in this instance.
 */
package com.velrevex.special_route.manager;

import android.os.Handler;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.dao.MyDbUtils;
import com.velrevex.special_route.http.MyHttpUtils;
import com.velrevex.special_route.http.MyRequestCallBack;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.model.Dictionary;
import com.velrevex.special_route.model.ServerConfigVO;
import com.velrevex.special_route.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: CommonManager.java
 * @Description: 公共的一些管理
 */
public class CommonManager extends BaseManager {

    /**
     * Created on the first getInstance call and reused afterwards, so the provinces cache lives as
     * long as the process.
     */
    private static CommonManager instance = null;
    /**
     * Filled by getAllProvince and returned to callers as the same list object, so a caller that
     * changes it changes the cache.
     */
    private List<AreaInfo> provinces = null;

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        if (instance == null) {
            instance = new CommonManager();
        }
        return instance;
    }

    /**
     * 获取最新的APP版本
     *
     * @param handler
     * @param isShow
     */
    public void getLatestAppVersion(final Handler handler, final boolean isShow) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("client_type", "android");
            map.put("app_type", "special_route");
            map.put("status", "0");

            MyHttpUtils.queryByUrl("/mobile/setting/getLatestAppVersion", map,
                    new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>() {
                    }) {

                        @Override
                        public void onSuccess(Map<String, Object> app, String msg) {
                            // The result goes out whether or not isShow is set, so a silent check
                            // still delivers the version data.
                            handler.sendMessage(handler.obtainMessage(1000, app));
                            if (isShow) {
                                handler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (isShow) {
                                handler.sendMessage(handler.obtainMessage(1, "正在检查版本中，请稍后..."));
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            if (isShow) {
                                handler.sendEmptyMessage(2);
                                handler.sendMessage(handler.obtainMessage(-1, msg));
                            }
                        }

                    });
        } catch (Exception e) {
            // A request that fails before it starts is reported like a network failure: 2, then -1
            // with the exception message.
            LogUtils.e(e.getMessage(), e);
            if (isShow) {
                handler.sendEmptyMessage(2);
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }
        }
    }

    /**
     * 客户端公共配置
     */
    public void getClientConfig() {
        try {
            // The stored version row is sent so the server can tell which config the device
            // already holds; with no row, or a null value, version 0 goes out.
            ServerConfigVO conf = MyDbUtils.getDB()
                    .findFirst(Selector.from(ServerConfigVO.class).where("type", "=", "cm_client_config_version"));
            Map<String, Object> map = new HashMap<String, Object>();
            if (conf == null || conf.getValue() == null) {
                map.put("cm_client_config_version", 0);
            } else {
                map.put("cm_client_config_version", conf.getValue());
            }

            MyHttpUtils.queryByUrl("/rest/common/getClientConfig", map,
                    new MyRequestCallBack<List<ServerConfigVO>>(new TypeReference<List<ServerConfigVO>>() {
                    }) {

                        @Override
                        public void onSuccess(List<ServerConfigVO> configs, String msg) {
                            try {
                                // An empty reply leaves the table untouched. A non-empty one
                                // replaces the whole table, so rows the server leaves out are
                                // removed.
                                if (configs.size() > 0) {
                                    MyDbUtils.getDB().dropTable(ServerConfigVO.class);
                                    MyDbUtils.getDB().createTableIfNotExist(ServerConfigVO.class);
                                    for (ServerConfigVO config : configs) {
                                        MyDbUtils.getDB().save(config);
                                    }
                                }
                            } catch (DbException e) {
                                LogUtils.e(e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(String msg) {
                            LogUtils.e(msg);
                        }

                    });
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * 客户端字典信息
     */
    public void getDictionary() {
        try {
            // Same scheme as getClientConfig, keyed by the cm_dictionary_version row of the
            // dictionary table.
            Dictionary dict = MyDbUtils.getDB()
                    .findFirst(Selector.from(Dictionary.class).where("type", "=", "cm_dictionary_version"));
            Map<String, Object> map = new HashMap<String, Object>();
            if (dict == null || dict.getValue() == null) {
                map.put("cm_dictionary_version", 0);
            } else {
                map.put("cm_dictionary_version", dict.getValue());
            }

            MyHttpUtils.queryByUrl("/rest/common/getDictionary", map,
                    new MyRequestCallBack<List<Dictionary>>(new TypeReference<List<Dictionary>>() {
                    }) {

                        @Override
                        public void onSuccess(List<Dictionary> dicts, String msg) {
                            try {
                                // Replacing the table wipes every dictionary type at once, so the
                                // reply must hold the full set, not only the changed types.
                                if (dicts.size() > 0) {
                                    MyDbUtils.getDB().dropTable(Dictionary.class);
                                    MyDbUtils.getDB().createTableIfNotExist(Dictionary.class);
                                    for (Dictionary dict : dicts) {
                                        MyDbUtils.getDB().save(dict);
                                    }
                                }
                            } catch (DbException e) {
                                LogUtils.e(e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(String msg) {
                            LogUtils.e(msg);
                        }

                    });
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * 获取所有车型
     *
     * @return
     */
    public List<Dictionary> getAllTruckType() {
        // The dictionary getters below each filter one type from the local table filled by
        // getDictionary, and return null after a database error.
        List<Dictionary> truckType = null;
        try {
            truckType = MyDbUtils.getDB().findAll(Selector.from(Dictionary.class).where("type", "=", "truck_type"));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return truckType;
    }

    /**
     * 获取车长
     *
     * @return
     */
    public List<Dictionary> getAllTruckLength() {
        List<Dictionary> truckLength = null;
        try {
            truckLength = MyDbUtils.getDB()
                    .findAll(Selector.from(Dictionary.class).where("type", "=", "truck_length"));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return truckLength;
    }

    /**
     * 获取货物重量
     *
     * @return
     */
    public List<Dictionary> getAllGoodsWeight() {
        List<Dictionary> goodsWeight = null;
        try {
            goodsWeight = MyDbUtils.getDB().findAll(Selector.from(Dictionary.class).where("type", "=", "goods_weight"));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return goodsWeight;
    }

    /**
     * 获取不良评价原因
     */
    public List<Dictionary> getBadReviewType() {
        List<Dictionary> badReviewTypeList = null;
        try {
            badReviewTypeList = MyDbUtils.getDB()
                    .findAll(Selector.from(Dictionary.class).where("type", "=", "bad_review_type"));
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
        return badReviewTypeList;
    }


    /**
     * 获取所有货物类型
     *
     * @return
     */
    public List<Dictionary> getAllGoodsType() {
        List<Dictionary> goodsType = null;
        try {
            goodsType = MyDbUtils.getDB().findAll(Selector.from(Dictionary.class).where("type", "=", "goods_type"));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return goodsType;
    }

    /**
     * 通过代码获取省、市
     *
     * @return
     */
    public AreaInfo getArea(String code) {
        // Direct map lookup; an unknown code gives null.
        AreaInfo area = AppConfig.getAreaMap().get(code);
        return area;
    }

    /**
     * 通过名称获取省、市
     *
     * @return
     */
    public AreaInfo getAreaByName(String name) {
        // Linear scan over the whole map. The first exact name match wins, in the map's iteration
        // order, and null means no match.
        Map<String, AreaInfo> areaMap = AppConfig.getAreaMap();
        AreaInfo area = null;
        for (String key : areaMap.keySet()) {
            area = areaMap.get(key);
            if (area.getName().equals(name)) {
                return area;
            }
        }
        return null;
    }

    /**
     * 通过代码获取区域多级关系
     *
     * @return
     */
    public String getMultistageArea(String code) {
        // Builds the chain top-down by inserting each parent's name at the front, for at most
        // three levels. Example: a district under a city under a province gives
        // "province-city-district".
        AreaInfo area = getArea(code);
        if (area != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(area.getName());
            // 1级
            if (StringUtils.notEmpty(area.getP_code())) {
                AreaInfo p_area = getArea(area.getP_code());
                sb.insert(0, p_area.getName() + "-");
                // 2级
                if (StringUtils.notEmpty(p_area.getP_code())) {
                    AreaInfo p_p_area = getArea(p_area.getP_code());
                    sb.insert(0, p_p_area.getName() + "-");
                }
            }
            code = sb.toString();
        }
        // An unknown code comes back unchanged, so callers always get a string they can show.
        return code;
    }

    /**
     * 通过代码获取市县名称
     *
     * @param code
     * @return
     */
    public String getCityAndDistrict(String code) {
        // Like getMultistageArea, but each name loses full-width and ASCII spaces, and any name of
        // three or more characters loses its last character. The top level is then dropped and the
        // "-" joins become spaces.
        AreaInfo area = getArea(code);
        if (area != null) {
            StringBuffer sb = new StringBuffer();
            //1级
            String areaName = area.getName().replaceAll("　", "").replaceAll(" ", "");
            // Names of one or two characters are kept whole, so nothing is cut down to a single
            // character.
            if (areaName.length() >= 3) {
                sb.append(areaName.substring(0, areaName.length() - 1));
            } else {
                sb.append(areaName);
            }

            //2级
            if (StringUtils.notEmpty(area.getP_code())) {
                AreaInfo p_area = getArea(area.getP_code());
                areaName = p_area.getName().replaceAll("　", "").replaceAll(" ", "");
                if (areaName.length() >= 3) {
                    sb.insert(0, areaName.substring(0, areaName.length() - 1) + "-");
                } else {
                    sb.insert(0, areaName + "-");
                }

                //3级
                if (StringUtils.notEmpty(p_area.getP_code())) {
                    AreaInfo p_p_area = getArea(p_area.getP_code());
                    areaName = p_p_area.getName().replaceAll("　", "").replaceAll(" ", "");
                    if (areaName.length() >= 3) {
                        sb.insert(0, areaName.substring(0, areaName.length() - 1) + "-");
                    } else {
                        sb.insert(0, areaName + "-");
                    }
                }
            }
            // Example: 江苏省, 南京市, 玄武区 gives "江苏-南京-玄武", which becomes "南京 玄武". A two-level chain
            // keeps only the lower name, and a single name stays as it is.
            if (sb.toString().contains("-"))
                code = sb.substring(sb.indexOf("-") + 1, sb.length()).replaceAll("-", " ");
            else
                code = sb.toString().replaceAll("-", " ");
        }
        return code;
    }

    /**
     * 通过上级代码的获取区域
     *
     * @param p_code
     * @return
     */
    public List<AreaInfo> getAreaListByPCode(String p_code) {
        // Unlike getAllCity, the result is not sorted and follows the map's iteration order.
        List<AreaInfo> citys = new ArrayList<AreaInfo>();
        Map<String, AreaInfo> areaMap = AppConfig.getAreaMap();
        for (String key : areaMap.keySet()) {
            AreaInfo area = areaMap.get(key);
            if (area.getP_code().equals(p_code)) {
                citys.add(area);
            }
        }
        return citys;
    }

    /**
     * 获取所有省份
     *
     * @return
     */
    public List<AreaInfo> getAllProvince() {
        // Rebuilt only while the cache is null or empty; later calls return the same list.
        if (provinces == null || provinces.size() == 0) {
            provinces = new ArrayList<AreaInfo>();
            Map<String, AreaInfo> areaMap = AppConfig.getAreaMap();
            for (String key : areaMap.keySet()) {
                AreaInfo area = areaMap.get(key);
                // Only an exact empty p_code counts as a province.
                if (area.getP_code().equals("")) {
                    provinces.add(area);
                }
            }
            Collections.sort(provinces, new Comparator<AreaInfo>() {

                @Override
                public int compare(AreaInfo lhs, AreaInfo rhs) {
                    // Sorts by numeric code; parseInt throws on a code that is not a number.
                    // Six-digit codes keep the subtraction well inside int range.
                    return Integer.parseInt(lhs.getCode()) - Integer.parseInt(rhs.getCode());
                }
            });

            //江苏排到第一个
            for (AreaInfo p : provinces) {
                // Moves code 320000 to the front. The break right after changing the list stops
                // the for-each before its iterator can throw ConcurrentModificationException.
                if (p.getCode().equals("320000")) {
                    provinces.remove(p);
                    provinces.add(0, p);
                    break;
                }
            }
        }
        return provinces;
    }

    /**
     * 获取所有城市
     *
     * @return
     */
    public List<AreaInfo> getAllCity(String code) {
        // Returns a new list on each call: children of the given code, sorted by numeric code.
        List<AreaInfo> citys = new ArrayList<AreaInfo>();
        Map<String, AreaInfo> areaMap = AppConfig.getAreaMap();
        for (String key : areaMap.keySet()) {
            AreaInfo area = areaMap.get(key);
            if (area.getP_code().equals(code)) {
                citys.add(area);
            }
        }
        Collections.sort(citys, new Comparator<AreaInfo>() {

            @Override
            public int compare(AreaInfo lhs, AreaInfo rhs) {
                return Integer.parseInt(lhs.getCode()) - Integer.parseInt(rhs.getCode());
            }
        });
        return citys;
    }

    /**
     * 获取所有区域
     *
     * @return
     */
    public List<AreaInfo> getAllDistrict(String code) {
        List<AreaInfo> districts = new ArrayList<AreaInfo>();
        Map<String, AreaInfo> areaMap = AppConfig.getAreaMap();
        for (String key : areaMap.keySet()) {
            AreaInfo area = areaMap.get(key);
            if (area.getP_code().equals(code)) {
                districts.add(area);
            }
        }
        Collections.sort(districts, new Comparator<AreaInfo>() {

            @Override
            public int compare(AreaInfo lhs, AreaInfo rhs) {
                return Integer.parseInt(lhs.getCode()) - Integer.parseInt(rhs.getCode());
            }
        });
        // A 全部 entry is put first, with both code and p_code set to the parent code, so picking it
        // selects the parent itself. With no children the list holds only this entry.
        AreaInfo all = new AreaInfo();
        all.setCode(code);
        all.setName("全部");
        all.setP_code(code);
        districts.add(0, all);
        return districts;
    }

    /**
     * 获取所有车龄
     *
     * @return
     */
    public List<Dictionary> getAllTruckYear() {
        List<Dictionary> carYear = null;
        try {
            carYear = MyDbUtils.getDB().findAll(Selector.from(Dictionary.class).where("type", "=", "truck_year"));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return carYear;
    }

    /**
     * 获取所有省份简称
     *
     * @return
     */
    public List<Dictionary> getAllProvinceShort() {
        List<Dictionary> provinceShort = null;
        try {
            // The only lookup here with an explicit order, by the show_order column.
            provinceShort = MyDbUtils.getDB().findAll(
                    Selector.from(Dictionary.class).where("type", "=", "province_simple_name").orderBy("show_order", true));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return provinceShort;
    }

    /*查询范围数据*/
    public List<Dictionary> getLBSRadius() {
        List<Dictionary> radiuses = null;
        try {
            radiuses = MyDbUtils.getDB().findAll(Selector.from(Dictionary.class).where("type", "=", "lbs_radius"));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        return radiuses;
    }
}
