/*
 * Answers province, city and district queries from one flat list of area records that
 * LocalDataManager supplies and this class keeps in a static field. Each record points to its
 * parent through a parent code, with "0" marking provinces. Every query is therefore a linear scan
 * matching on parent code, own code or name, which copies fields into Province, City or District
 * objects and sorts them by numeric code. Most methods call initAreaList first, so a failed load
 * is retried; the others use whatever the singleton's constructor loaded. Exceptions caught in the
 * query methods are printed, and the result built so far is returned, which may be null.
 */
package com.velrevex.special_route.biz;

import android.text.TextUtils;

import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.entity.AreaResponse;
import com.velrevex.special_route.entity.City;
import com.velrevex.special_route.entity.District;
import com.velrevex.special_route.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区管理器
 */
public class AreaDataManager {

	private static AreaDataManager sInstance;
	/**
	 * Static and shared by all callers; it stays null until a load succeeds, and every scan below
	 * assumes it is non-null.
	 */
	private static List<AreaResponse> areaResponseList;

	/**
	 * Keys of the map built by findAreaStrByCode; the three name keys and KEY_SIMPLE_AREA are
	 * always put there, the code keys only for levels that were found.
	 */
	public static final String KEY_PROVINCE_NAME = "province_name";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_DISTRICT_NAME = "district_name";
	public static final String KEY_SIMPLE_AREA = "simple_area_string";
	public static final  String KEY_PROVINCE_CODE="province_code";
	public static final  String KEY_CITY_CODE="city_code";
	public static final  String KEY_DISTRICT_CODE="district_code";

	/**
	 * Private, so instances come only from getInstance; the load attempt here means a list is
	 * normally present before any query.
	 */
	private AreaDataManager() {
		initAreaList();
	}

	/**
	 * The first call constructs the instance, which loads the area list on the calling thread.
	 */
	public static AreaDataManager getInstance() {
		if (null == sInstance) {
			sInstance = new AreaDataManager();
		}
		return sInstance;
	}

	/**
	 * Loads only while the list is still null, so after one success later calls do nothing; a
	 * failure is logged and leaves it null, so the next call retries.
	 */
	private void initAreaList() {
		try {
            if (areaResponseList == null) {
                areaResponseList = LocalDataManager.getInstance().getAreaList();
            }
        } catch (Exception e) {
            LogUtil.e("initAreaList", e);
        }
	}

	/**
	 * 获取所有的省数据，江苏置于首位
	 */
	public List<Province> getAllProvinces() {
		List<Province> provinceList = new ArrayList<Province>();
		initAreaList();
		try {
            for (AreaResponse temp : areaResponseList) {
                // A parent code of "0" marks a top-level (province) record.
                if (TextUtils.equals(temp.getpAreaCode(), "0")) {
                    Province province = new Province();
                    province.setId(temp.getId());
                    province.setCode(temp.getAreaCode());
                    province.setName(temp.getAreaName());
                    province.setsName(temp.getShortAreaName());
                    provinceList.add(province);
                }
            }
            // Orders by the integer value of each code; a code that does not parse throws
            // NumberFormatException, which the catch below absorbs, skipping the reordering that
            // follows.
            Collections.sort(provinceList, new Comparator<Province>() {
                @Override
                public int compare(Province province1, Province province2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(province1.getCode());
                    pcode2 = Integer.parseInt(province2.getCode());
                    return pcode1 - pcode2;
                }
            });
            // Moves code 320000 to the front and keeps the rest in code order, e.g. [110000,
            // 120000, 320000, 330000] becomes [320000, 110000, 120000, 330000]; breaking right
            // after the move stops iteration over the changed list.
            for (Province temp : provinceList) {
                if (temp.getCode().equals("320000")) {
                    provinceList.remove(temp);
                    provinceList.add(0, temp);
                    break;
                }

            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinceList;
	}
	/**
	 * 获取所有的省数据
	 */
	public List<Province> getAllProvinceList() {
		// Same scan as getAllProvinces, but every province stays in plain ascending code order.
		List<Province> provinceList = new ArrayList<Province>();
		initAreaList();
		try {

            for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getpAreaCode(), "0")) {
                    Province province = new Province();
                    province.setId(temp.getId());
                    province.setCode(temp.getAreaCode());
                    province.setName(temp.getAreaName());
                    province.setsName(temp.getShortAreaName());
                    provinceList.add(province);
                }
            }
            Collections.sort(provinceList, new Comparator<Province>() {
                @Override
                public int compare(Province province1, Province province2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(province1.getCode());
                    pcode2 = Integer.parseInt(province2.getCode());
                    return pcode1 - pcode2;
                }
            });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinceList;
	}

	/**
	 * 根据省的code获取城市数据
	 */
	public List<City> findCitiesByPcode(String pcode) {
		List<City> cityList = new ArrayList<City>();
		initAreaList();
		try {

            for (AreaResponse temp : areaResponseList) {
                // Collects the direct children of pcode; an unknown or null code yields an empty
                // list.
                if (TextUtils.equals(temp.getpAreaCode(), pcode)) {
                    City city = new City();
                    city.setId(temp.getId());
                    city.setCode(temp.getAreaCode());
                    city.setName(temp.getAreaName());
                    city.setsName(temp.getShortAreaName());
                    city.setPcode(temp.getpAreaCode());
                    cityList.add(city);
                }
            }
            Collections.sort(cityList, new Comparator<City>() {
                @Override
                public int compare(City city1, City city2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(city1.getCode());
                    pcode2 = Integer.parseInt(city2.getCode());
                    return pcode1 - pcode2;
                }
            });
            // 直辖市在首位加入“全部”
            if (pcode != null
                    && (pcode.equals("110100") || pcode
                    .equals("120100") || pcode.equals("310100")
                    || pcode.equals("500100"))) {

                // For the four listed codes this entry carries the given code and an empty parent
                // code, and it sits at index 0 ahead of the sorted children, even when no children
                // were found.
                City city = new City();
                city.setCode(pcode);
                city.setName("全部");
                city.setPcode("");
                cityList.add(0, city);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}

	/**
	 * 根据省的code获取城市数据列表
	 */
	public List<City> findCitieListByPcode(String pcode) {
		// Unlike findCitiesByPcode, this variant also copies coordinates and adds no "全部" entry.
		List<City> cityList = null;
		initAreaList();
		try {

            cityList = new ArrayList<City>();
            // A null pcode throws here and is caught, so the empty list created above is returned;
            // for each of the four codes checked below, a one-element list with a fixed name is
            // returned without scanning the area list.
            if (pcode.equals("110100")) {//北京只有一个城市，需要特殊处理下
                City city = new City();
                city.setPcode("110100");
                city.setName("北京市");
                city.setCode("110100");
                cityList.add(city);
                return cityList;
            }
            if ("120100".equals(pcode)) {//天津的市也只有一个
                City city = new City();
                city.setPcode("120100");
                city.setName("天津市");
                city.setCode("120100");
                cityList.add(city);
                return cityList;
            }

            if ("310100".equals(pcode)) {//上海的市也只有一个
                City city = new City();
                city.setPcode("310100");
                city.setName("上海市");
                city.setCode("310100");
                cityList.add(city);
                return cityList;
            }

            if ("500100".equals(pcode)) {//重庆的市也只有一个
                City city = new City();
                city.setPcode("500100");
                city.setName("重庆市");
                city.setCode("500100");
                cityList.add(city);
                return cityList;
            }

            for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getpAreaCode(), pcode)) {
                    City city = new City();
                    city.setId(temp.getId());
                    city.setCode(temp.getAreaCode());
                    // Coordinates are parsed from strings; a missing or non-numeric value throws,
                    // ending the loop, and the cities gathered so far are returned unsorted.
                    city.setLatitude(Double.parseDouble(temp.getLatitude()));
                    city.setLongitude(Double.parseDouble(temp.getLongitude()));
                    city.setName(temp.getAreaName());
                    city.setsName(temp.getShortAreaName());
                    city.setPcode(temp.getpAreaCode());
                    cityList.add(city);
                }
            }
            Collections.sort(cityList, new Comparator<City>() {
                @Override
                public int compare(City city1, City city2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(city1.getCode());
                    pcode2 = Integer.parseInt(city2.getCode());
                    return pcode1 - pcode2;
                }
            });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}
	/**
	 * 根据省的name获取城市数据列表
	 */
	public List<City> findCitieListByName(String name) {
		// Finds the area by full or short name and returns its direct children sorted by code,
		// with coordinates.
		List<City> cityList = null;
		Province temp = null;
		initAreaList();
		try {
            if (name.equals("北京市")) {//北京只有一个城市，需要特殊处理下
                cityList = new ArrayList<City>();
                City city = new City();
                city.setPcode("110100");
                city.setName("北京市");
                city.setCode("110100");
                cityList.add(city);
                return cityList;
            }

            // The first record whose name matches is taken, at any level, so a name shared by two
            // areas resolves to whichever comes first in the list.
            for (AreaResponse item : areaResponseList) {
                if (TextUtils.equals(item.getAreaName(), name) || TextUtils.equals(item.getShortAreaName(), name)) {
                    temp = new Province();
                    temp.setId(item.getId());
                    temp.setName(item.getAreaName());
                    temp.setsName(item.getShortAreaName());
                    temp.setCode(item.getAreaCode());
                    break;
                }
            }
            if (temp != null) {
                cityList = new ArrayList<City>();
                for (AreaResponse item : areaResponseList) {
                    if (TextUtils.equals(item.getpAreaCode(), temp.getCode())) {
                        City city = new City();
                        city.setId(item.getId());
                        city.setName(item.getAreaName());
                        city.setsName(item.getShortAreaName());
                        city.setLatitude(Double.parseDouble(item.getLatitude()));
                        city.setLongitude(Double.parseDouble(item.getLongitude()));
                        city.setCode(item.getAreaCode());
                        city.setPcode(item.getpAreaCode());
                        cityList.add(city);
                    }
                }
            }
            // When no record matched the name, cityList is still null, sorting it throws, and the
            // catch lets null be returned.
            Collections.sort(cityList, new Comparator<City>() {
                @Override
                public int compare(City city1, City city2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(city1.getCode());
                    pcode2 = Integer.parseInt(city2.getCode());
                    return pcode1 - pcode2;
                }
            });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}

	/**
	 * 根据code查找所有的区/县数据
	 */
	public List<District> findDistrictsByCode(String code) {
		// Children of the given code, sorted, with coordinates left unset.
		List<District> districtList = new ArrayList<District>();
		initAreaList();
		try {
            for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getpAreaCode(), code)) {
                    District district = new District();
                    district.setId(temp.getId());
                    district.setCode(temp.getAreaCode());
                    district.setName(temp.getAreaName());
                    district.setsName(temp.getShortAreaName());
                    district.setPcode(temp.getpAreaCode());
                    districtList.add(district);
                }
            }
            Collections.sort(districtList, new Comparator<District>() {
                @Override
                public int compare(District district1, District district2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(district1.getCode());
                    pcode2 = Integer.parseInt(district2.getCode());
                    return pcode1 - pcode2;
                }
            });
            // "全部" is prepended only when at least one child exists, using the given code as both
            // its code and parent code; an unmatched code gives an empty list with no "全部".
            if (!districtList.isEmpty()) {
                District district = new District();
                district.setCode(code);
                district.setName("全部");
                district.setPcode(code);
                districtList.add(0, district);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return districtList;
	}

	/**
	 * 根据code查找所有的区/县数据列表
	 */
	public List<District> findDistrictListByCode(String code) {
		// Same result as findDistrictsByCode, plus each district's coordinates.
		List<District> districtList = null;
		initAreaList();
		try {

            districtList = new ArrayList<District>();
            for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getpAreaCode(), code)) {
                    District district = new District();
                    district.setId(temp.getId());
                    district.setCode(temp.getAreaCode());
                    district.setLatitude(Double.parseDouble(temp.getLatitude()));
                    district.setLongitude(Double.parseDouble(temp
                            .getLongitude()));
                    district.setName(temp.getAreaName());
                    district.setsName(temp.getShortAreaName());
                    district.setPcode(temp.getpAreaCode());
                    districtList.add(district);
                }
            }
            Collections.sort(districtList, new Comparator<District>() {
                @Override
                public int compare(District district1, District district2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(district1.getCode());
                    pcode2 = Integer.parseInt(district2.getCode());
                    return pcode1 - pcode2;
                }
            });
            if (!districtList.isEmpty()) {
                District district = new District();
                district.setCode(code);
                district.setName("全部");
                district.setPcode(code);
                districtList.add(0, district);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return districtList;
	}

	/**
	 * 根据城市名字查找所有的区/县数据列表
	 */
	public List<District> findDistrictListByDisName(String cityName) {
		// Matches the first record whose full or short name equals cityName, then returns that
		// record's direct children sorted by code, with "全部" in front.
		List<District> districtList = null;
		City temp = null;
		initAreaList();
		try {

            for (AreaResponse item : areaResponseList) {
                if (TextUtils.equals(item.getAreaName(), cityName)|| TextUtils.equals(item.getShortAreaName(), cityName)) {
                    temp = new City();
                    temp.setId(item.getId());
                    temp.setName(item.getAreaName());
                    temp.setsName(item.getShortAreaName());
                    temp.setPcode(item.getpAreaCode());
                    temp.setCode(item.getAreaCode());
                    temp.setLatitude(Double.parseDouble(item.getLatitude()));
                    temp.setLongitude(Double.parseDouble(item.getLongitude()));
                    break;
                }
            }
            if (temp != null) {
                districtList = new ArrayList<District>();
                for (AreaResponse item : areaResponseList) {
                    if (TextUtils.equals(item.getpAreaCode(), temp.getCode())) {
                        District district = new District();
                        district.setCode(item.getAreaCode());
                        district.setName(item.getAreaName());
                        district.setPcode(item.getpAreaCode());
                        district.setId(item.getId());
                        district.setsName(item.getShortAreaName());
                        district.setLatitude(Double.parseDouble(item.getLatitude()));
                        district.setLongitude(Double.parseDouble(item.getLongitude()));
                        districtList.add(district);
                    }
                }
            }
            // If no record matched, districtList is still null, sorting it throws, and the catch
            // returns null.
            Collections.sort(districtList, new Comparator<District>() {
                @Override
                public int compare(District district1, District district2) {
                    int pcode1, pcode2;
                    pcode1 = Integer.parseInt(district1.getCode());
                    pcode2 = Integer.parseInt(district2.getCode());
                    return pcode1 - pcode2;
                }
            });
            // temp is non-null here, because a non-empty list can only come from the branch that
            // found it.
            if (!districtList.isEmpty()) {
                District district = new District();
                district.setCode(temp.getCode());
                district.setName("全部");
                district.setPcode(temp.getCode());
                districtList.add(0, district);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return districtList;
	}

	/**
	 * 根据code查找地址名称
	 */
	public Map<String, String> findAreaStrByCode(String code) {
		// Builds names and codes for an area code by walking up parent links: a district code
		// climbs to its city and then its province, and a city code climbs to its province. Levels
		// not found keep empty names, so an unknown code gives empty province, city and district
		// names and an empty KEY_SIMPLE_AREA.
		Province province = null;
		City city = null;
		District district = null;
		Map<String, String> addressMap = new HashMap<String, String>();
		String pname = "";
		String cname = "";
		String dname = "";
		initAreaList();
		// isPCode is true for codes whose parent code ends in "0000", so the else branch treats
		// such a code as a city; any other code, including an unknown one, is treated as a
		// district.
		if (!isPCode(code)) {
			// The break sits inside the match, so the scan stops at the first record with this
			// code.
			for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getAreaCode(), code)) {
                    district = new District();
                    district.setId(temp.getId());
                    district.setName(temp.getAreaName());
                    district.setsName(temp.getShortAreaName());
                    district.setPcode(temp.getpAreaCode());
                    district.setCode(temp.getAreaCode());
                    district.setLatitude(Double.parseDouble(temp.getLatitude()));
                    district.setLongitude(Double.parseDouble(temp.getLongitude()));
                    addressMap.put(KEY_DISTRICT_CODE, district.getCode());
                    dname = district.getName();

                break;
            }
			}
			// The city is the record whose code equals the district's parent code.
			if (district != null) {
                for (AreaResponse temp : areaResponseList) {
                    if (TextUtils.equals(temp.getAreaCode(), district.getPcode())) {
                        city = new City();
                        city.setId(temp.getId());
                        city.setName(temp.getAreaName());
                        city.setsName(temp.getShortAreaName());
                        city.setPcode(temp.getpAreaCode());
                        city.setCode(temp.getAreaCode());
                        city.setLatitude(Double.parseDouble(temp.getLatitude()));
                        city.setLongitude(Double.parseDouble(temp.getLongitude()));
                        addressMap.put(KEY_CITY_CODE, city.getCode());

                        cname = city.getName();

                        break;
                    }
                }
            }
		} else {
            for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getAreaCode(), code)) {
                    city = new City();
                    city.setId(temp.getId());
                    city.setName(temp.getAreaName());
                    city.setsName(temp.getShortAreaName());
                    city.setPcode(temp.getpAreaCode());
                    city.setCode(temp.getAreaCode());
                    city.setLatitude(Double.parseDouble(temp.getLatitude()));
                    city.setLongitude(Double.parseDouble(temp.getLongitude()));

                    addressMap.put(KEY_CITY_CODE, city.getCode());
                    cname = city.getName();
                    break;
                }
            }
		}

		// Whichever branch set city, the province is the record whose code equals the city's
		// parent code.
		if (city != null) {

            for (AreaResponse temp : areaResponseList) {
                if (TextUtils.equals(temp.getAreaCode(), city.getPcode())) {
                    province = new Province();
                    province.setId(temp.getId());
                    province.setName(temp.getAreaName());
                    province.setsName(temp.getShortAreaName());
                    province.setCode(temp.getAreaCode());
                    province.setLatitude(Double.parseDouble(temp.getLatitude()));
                    province.setLongitude(Double.parseDouble(temp.getLongitude()));
                    pname = province.getName();
                    addressMap.put(KEY_PROVINCE_CODE, province.getCode());
                    break;
                }
            }
		}

		addressMap.put(KEY_CITY_NAME, cname);
		addressMap.put(KEY_PROVINCE_NAME, pname);
		addressMap.put(KEY_DISTRICT_NAME, dname);

		// Only these four exact province names drop the province prefix: pname "北京", cname "北京市",
		// dname "朝阳区" gives "北京市朝阳区", while pname "江苏省", cname "南京市", dname "玄武区" gives all three
		// joined.
		if("北京".equals(pname)||"天津".equals(pname)||
				"上海".equals(pname)
				||"重庆".equals(pname)){

			addressMap.put(KEY_SIMPLE_AREA, cname + dname);
		}else{
			addressMap.put(KEY_SIMPLE_AREA, pname + cname + dname);
		}


		return addressMap;
	}

	/**
	 * 根据地区名称找到code
	 */
	public String findAreaCodeByName(String name) {
		// Returns the code of the first record at any level whose full or short name equals name,
		// or "" when none matches.
		String code = "";
		initAreaList();

        for (AreaResponse area : areaResponseList) {
            if (TextUtils.equals(area.getAreaName(), name) || TextUtils.equals(area.getShortAreaName(), name)) {
                code = area.getAreaCode();
                break;
            }
        }

		return code;
	}

	/**
	 * 根据城市名称找到code
	 * 
	 * @param proName
	 *            省份／直辖市/...
	 * @param cityName
	 *            城市名称
	 */
	public String findCityCodeByName(String proName, String cityName) {
		// Stays "0" when nothing matches.
		String code = "0";
        // With no province given, the first record at any level matching cityName wins; this path
        // does not call initAreaList and relies on the list loaded earlier.
        if (TextUtils.isEmpty(proName)) {
            for (AreaResponse area : areaResponseList) {
                if (TextUtils.equals(area.getAreaName(), cityName)
                        || TextUtils.equals(area.getShortAreaName(), cityName)) {
                    code = area.getAreaCode();
                    break;
                }
            }
            return code;
        }

		// The list is null when the province name matches nothing, which leaves "0"; with no break
		// below, the last city matching by name or short name decides the code.
		List<City> list = findCitieListByName(proName);
        if (list != null) {
            for (City item : list) {
                if (TextUtils.equals(cityName, item.getName())
                        || TextUtils.equals(cityName, item.getsName())) {
                    code = item.getCode();
                }
            }
        }


		return code;
	}

	/**
	 * 根据区县名称找到code
	 * 
	 * @param cityName
	 *            城市
	 * @param districtName
	 *            区县名
	 */
	public String findDisCodeByDistrictName(String cityName, String districtName) {
		// Stays "0" unless a district with this name is found under a city matching cityName.
		String code = "0";
		initAreaList();

        // District names can repeat across cities, so each name match is kept only if its parent
        // record's name or short name equals cityName.
        for (AreaResponse area : areaResponseList) {
            if (TextUtils.equals(area.getAreaName(), districtName)|| TextUtils.equals(area.getShortAreaName(), districtName)) {
                String pCode = area.getpAreaCode();
                code = area.getAreaCode();
                City mCity = findCityByCode(pCode);
                // E.g. districts named X exist under cities A and B, and cityName is B: the match
                // under A fails this check and code is reset to "0"; the match under B passes and
                // breaks with its code.
                if (mCity != null
                        && (TextUtils.equals(mCity.getName(), cityName)|| TextUtils.equals(mCity.getsName(), cityName))) {
                    break;
                }
                code = "0";
            }
        }

		return code;
	}

	/**
	 * 根据城市code找city
	 * 
	 * @param code
	 *            城市code
	 */
	public City findCityByCode(String code) {
		// Returns the first record with this code as a City, whatever its level, or null; it does
		// not call initAreaList and has no catch around the coordinate parsing.
		City city = null;

        for (AreaResponse item : areaResponseList) {
            if (TextUtils.equals(item.getAreaCode(), code)) {
                city = new City();
                city.setId(item.getId());
                city.setId(item.getId());
                city.setName(item.getAreaName());
                city.setsName(item.getShortAreaName());
                city.setPcode(item.getpAreaCode());
                city.setCode(item.getAreaCode());
                city.setLatitude(Double.parseDouble(item.getLatitude()));
                city.setLongitude(Double.parseDouble(item.getLongitude()));
                break;
            }
        }

		return city;
	}


	/**
	 * 是否是省ID
	 */
	public boolean isPCode(String code) {
		// Finds the record with this code and reports whether its parent code ends in "0000":
		// 320100 with parent 320000 gives true, 320102 with parent 320100 gives false, and a
		// record with parent "0" gives false. An unknown code gives false.
		boolean bool = false;
		for (AreaResponse temp : areaResponseList) {
            if (TextUtils.equals(temp.getAreaCode(), code)) {
                bool = temp.getpAreaCode().endsWith("0000");
                break;
            }
        }
		return bool;
	}


	/**
	 * 根据城市名称查找地区
	 * 
	 * @param cityName
	 *            城市名称
	 */
	public Province findProvinceByCityName(String cityName) {
		// cityName must be non-null, since contains is called on it outside any try; the Province
		// returned carries the matched record's own code, name and coordinates, not those of its
		// parent.
		Province mProvince = null;
		for (AreaResponse item : areaResponseList) {
            // Any name containing "襄阳" is searched as "襄樊"; after the first pass replaces it,
            // later iterations leave it alone.
            if (cityName.contains("襄阳")) {// 襄阳按襄樊查找
                cityName = "襄樊";
            }
            // The first record at any level matching by full or short name is returned.
            if (TextUtils.equals(item.getAreaName(), cityName)
                    || TextUtils.equals(item.getShortAreaName(), cityName)) {
                mProvince = new Province();
                mProvince.setId(item.getId());
                mProvince.setId(item.getId());
                mProvince.setName(item.getAreaName());
                mProvince.setsName(item.getShortAreaName());
                mProvince.setCode(item.getAreaCode());
                mProvince.setLatitude(Double.parseDouble(item.getLatitude()));
                mProvince.setLongitude(Double.parseDouble(item.getLongitude()));
                break;
            }
        }
		return mProvince;
	}


}
