package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Request;

/**
 * Version B's API: /mobile/..., /rest/common/getClientConfig, /rest/common/getDictionary,
 * /rest/common/apiName/&lt;name&gt; and /services/fileUpload (B's ServerAppConfig fileRootUrl is
 * the host itself). Answers {rtnCode, msg, data}; rtnCode 0 is success and data is the result as
 * JSON text (a plain string result is sent as it is), which the app parses a second time.
 *
 * Every request carries the headers appId, timestamp, clientType, clientVersion and token, where
 * token = Base64(md5(md5("appId:timestamp:clientType:clientVersion:secretKey"))) with lowercase
 * hex, the way the app's MyHttpUtils builds it; the secret of each app id is in seed bApps. A
 * request without a valid token is refused with TOKEN_INVALID. B has no sessions: requests name
 * their user or company by id.
 *
 * apiName GETs carry their conditions as params=&lt;json&gt; with page and pageSize; POST, PUT and
 * DELETE send a JSON body. The value "$server_end_current_time" is replaced by the server's time.
 *
 * Data: the seed tables whose names start with "b" (bUsers, bCompanies, bGoods, bBids...). Money
 * (bid_price, a waybill's costs and payments) is kept in fen; the app sends yuan. Goods status: 1 bidding, 2 dealt (in transit),
 * 3 failed or given up, 4 finished. Bid status: 1 bidding, 2 won, 3 lost, 4 given up. Relative
 * times in the seed ("-2d 09:30", "+3d", "-5h") in fields ending in _time or _date become epoch
 * millis when the stand-in starts; freightDate becomes "yyyy-MM-dd".
 */
class ApiB extends StubServer.Api {

    static final int ERROR = 1;
    static final int TOKEN_INVALID = 401;

    private static final String API = "/rest/common/apiName/";
    private static final long DAY = 24L * 3600 * 1000;

    interface Route {
        Object call(Request r);
    }

    private final Map<String, Route> routes = new HashMap<>();

    ApiB(StubServer s) throws IOException {
        super(s, "/");
        resolveTimes();
        // Log in, client config, dictionary, app version, files
        routes.put("mobile/goods/specialRouteLogin", this::login);
        routes.put("rest/common/getClientConfig", r -> versioned(r, "bClientConfig", "cm_client_config_version"));
        routes.put("rest/common/getDictionary", r -> versioned(r, "bDictionary", "cm_dictionary_version"));
        routes.put("mobile/setting/getLatestAppVersion", this::getLatestAppVersion);
        routes.put("mobile/setting/checkIdNo", this::checkIdNo);
        routes.put("services/fileUpload", this::fileUpload);
        api("getAdBanner", this::getAdBanner);
        // Users
        routes.put("mobile/user/sendSms", this::sendSms);
        routes.put("mobile/user/register", this::register);
        routes.put("mobile/user/saveProfile", this::saveProfile);
        routes.put("mobile/user/searchDriverViaPhone", this::searchDriverViaPhone);
        routes.put("mobile/user/addTruckToMyPark", this::addTruckToMyPark);
        routes.put("mobile/user/saveNonRegisterDriver", this::saveNonRegisterDriver);
        routes.put("mobile/user/getDriverLocationByLBS", this::getDriverLocationByLBS);
        routes.put("mobile/user/getFreightPayment", this::getFreightPayment);
        api("updateUserPhoto", this::updateUserPhoto);
        api("saveFeedBack", this::saveFeedBack);
        // Goods and bids
        routes.put("mobile/goods/publishGoods", this::publishGoods);
        routes.put("mobile/goods/getMyLTLGoods", this::getMyLTLGoods);
        routes.put("mobile/goods/getMyHistoryWayBill", this::getMyHistoryWayBill);
        routes.put("mobile/goods/publishBid", this::publishBid);
        routes.put("mobile/goods/getBidsByGoodsID", this::getBidsByGoodsID);
        routes.put("mobile/goods/getMySuccessBid", r -> myBids(r, r.str("company_id"), "company", b -> "2".equals(b.getString("status"))
                && goodsStatus(b).equals(r.str("status").isEmpty() ? "2" : r.str("status"))));
        routes.put("mobile/goods/confirmBill", this::confirmBill);
        routes.put("mobile/goods/giveUpBid", this::giveUpBid);
        routes.put("mobile/goods/finishWayBill", this::finishWayBill);
        api("getLTLGoodsByID", r -> goodsRow(goods(r.str("id"))));
        api("getWayBillByGoodsID", r -> wayBill(goods(r.str("id"))));
        api("getHistoryWayBillByGoodsID", r -> wayBill(goods(r.str("id"))));
        api("deleteGoods", this::deleteGoods);
        api("giveUpLTLGoods", this::giveUpLTLGoods);
        api("delayDeal", this::delayDeal);
        api("updateMyGoodsLocation", this::updateMyGoodsLocation);
        api("getMyOnBiding", r -> myBids(r, r.str("company_id"), "company", b -> "1".equals(b.getString("status"))));
        api("getMyFailedBid", r -> myBids(r, r.str("company_id"), "company",
                b -> "3".equals(b.getString("status")) || "4".equals(b.getString("status"))));
        api("getMyHistoryBid", r -> myBids(r, r.str("user_id"), "user", b -> "2".equals(b.getString("status")) && "4".equals(goodsStatus(b))));
        api("getGoodsTracks", this::getGoodsTracks);
        // Special lines, routes, reviews
        routes.put("mobile/goods/searchSpecialRoute", this::searchSpecialRoute);
        routes.put("mobile/goods/getSpecialRouteCompanyByID", r -> companyDetail(company(r.str("id"))));
        routes.put("mobile/goods/searchSpecialRoutesByLocation", this::searchSpecialRoutesByLocation);
        routes.put("mobile/goods/pushGoodsToSpecialRoutes", this::pushGoodsToSpecialRoutes);
        api("getRoutes", this::getRoutes);
        api("addMyMatchGoodsRoute", this::addMyMatchGoodsRoute);
        api("deleteRoute", r -> deleteById("bMatchRoutes", r.str("id"), "线路"));
        api("saveReview", this::saveReview);
        api("getReviewsByCompanyID", this::getReviewsByCompanyID);
        // Addresses and messages
        routes.put("mobile/goods/saveGoodsAddress", this::saveGoodsAddress);
        api("getMyGoodsAddress", r -> page(r, filter("bAddresses", a -> a.getString("user_id").equals(r.str("user_id"))
                && (r.str("type").isEmpty() || r.str("type").equals(a.getString("type"))))));
        api("deleteMyGoodsAddress", r -> deleteById("bAddresses", r.str("id"), "地址"));
        api("getMyMessages", this::getMyMessages);
        api("deleteMyAllMsgs", this::deleteMyAllMsgs);
        makeSeedFiles();
    }

    private void api(String name, Route route) {
        routes.put(API.substring(1) + name, route);
    }

    @Override
    void handle(HttpExchange ex, Request req, String path) throws IOException {
        Route route = routes.get(path);
        if (route == null) {
            StubServer.send(ex, 404, "text/plain", "not found: /" + path);
            return;
        }
        JSONObject answer = new JSONObject(true);
        try {
            checkToken(req);
            if (("/" + path).startsWith(API) && req.params.get("params") instanceof String) {
                req.params.putAll(JSON.parseObject(req.str("params")));
            }
            for (Map.Entry<String, Object> e : req.params.entrySet()) {
                if ("$server_end_current_time".equals(e.getValue())) e.setValue(System.currentTimeMillis());
            }
            Object data = route.call(req);
            answer.put("rtnCode", 0);
            answer.put("msg", "成功");
            answer.put("data", data == null ? null : data instanceof String ? data : JSON.toJSONString(data));
        } catch (ApiException e) {
            answer.put("rtnCode", e.code);
            answer.put("msg", e.getMessage());
            answer.put("data", null);
        }
        sendJson(ex, answer);
    }

    private static ApiException error(String msg) {
        return new ApiException(ERROR, msg);
    }

    // ---------------------------------------------------------------- request token

    private void checkToken(Request r) {
        String appId = r.header("appId");
        JSONObject app = s.find("bApps", "appId", appId);
        String expected = app == null ? null : token(appId, r.header("timestamp"), r.header("clientType"),
                r.header("clientVersion"), app.getString("secretKey"));
        if (expected == null || !expected.equals(r.header("token"))) {
            throw new ApiException(TOKEN_INVALID, "非法请求");
        }
    }

    static String token(String appId, String timestamp, String clientType, String clientVersion, String secret) {
        String text = appId + ":" + timestamp + ":" + clientType + ":" + clientVersion + ":" + secret;
        return Base64.getEncoder().encodeToString(md5(md5(text)).getBytes(StandardCharsets.UTF_8));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private List<JSONObject> filter(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : s.rows(table)) if (p.test(row)) out.add(row);
        return out;
    }

    /** The page asked for (page from 1, pageSize 20 by default) of rows. */
    private static <T> List<T> page(Request r, List<T> rows) {
        int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
        int size = r.str("pageSize").isEmpty() ? 20 : Integer.parseInt(r.str("pageSize"));
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Comparator<JSONObject> newestFirst(String field) {
        return Comparator.comparingLong((JSONObject o) -> o.getLongValue(field)).reversed();
    }

    private Object deleteById(String table, String id, String what) {
        for (Iterator<Object> it = s.table(table).iterator(); it.hasNext(); ) {
            if (id.equals(((JSONObject) it.next()).getString("id"))) {
                it.remove();
                return null;
            }
        }
        throw error(what + "不存在");
    }

    private static void require(Request r, String... keys) {
        for (String k : keys) if (r.str(k).isEmpty()) throw error("缺少参数：" + k);
    }

    /** An area code matches a condition code when it lies in that area (110105 lies in 110100 and 110000). */
    static boolean inArea(String code, String condition) {
        if (condition == null || condition.isEmpty()) return true;
        if (code == null) return false;
        String prefix = condition;
        while (prefix.endsWith("00") && prefix.length() > 2) prefix = prefix.substring(0, prefix.length() - 2);
        return code.startsWith(prefix);
    }

    /** A line's area serves an asked area when either lies in the other (a line to 310100 serves 310115 and 310000). */
    static boolean overlap(String lineArea, String asked) {
        return inArea(lineArea, asked) || inArea(asked, lineArea);
    }

    /** Yuan as entered in the app to fen. */
    private static String fen(String yuan) {
        try {
            return new BigDecimal(yuan).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            throw error("金额格式不正确：" + yuan);
        }
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static final Pattern RELATIVE = Pattern.compile("([-+])(\\d+)([dhm])(?: (\\d{1,2}):(\\d{2}))?");

    private long relative(String spec) {
        Matcher m = RELATIVE.matcher(spec.trim());
        if (!m.matches()) throw new IllegalArgumentException("seed time: " + spec);
        int n = Integer.parseInt(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.startTime);
        c.add(m.group(3).equals("d") ? Calendar.DAY_OF_MONTH : m.group(3).equals("h") ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, n);
        if (m.group(4) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c.getTimeInMillis();
    }

    private void resolveTimes() {
        for (String table : s.db.keySet()) {
            if (!table.matches("b[A-Z].*") || !(s.db.get(table) instanceof JSONArray)) continue;
            for (JSONObject row : s.rows(table)) {
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    if (!(e.getValue() instanceof String) || !RELATIVE.matcher((String) e.getValue()).matches()) continue;
                    if (e.getKey().endsWith("_time") || e.getKey().endsWith("_date")) {
                        e.setValue(relative((String) e.getValue()));
                    } else if (e.getKey().equals("freightDate")) {
                        e.setValue(new SimpleDateFormat("yyyy-MM-dd").format(new Date(relative((String) e.getValue()))));
                    }
                }
            }
        }
    }

    /** A date sent by the app ("2024-3-5", "2024-03-05"), the start of that day or, with endOfDay, its end. */
    private static Long day(String text, boolean endOfDay) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            long t = f.parse(text.trim()).getTime();
            return endOfDay ? t + DAY - 1 : t;
        } catch (ParseException e) {
            throw error("日期格式不正确：" + text);
        }
    }

    private static String fileRoot() {
        return StubServer.HOST + "/tmsMobile/files/";
    }

    // ---------------------------------------------------------------- users, config, files

    private JSONObject user(String id) {
        JSONObject u = s.find("bUsers", "id", id);
        if (u == null) throw error("用户不存在");
        return u;
    }

    private JSONObject company(String id) {
        JSONObject c = s.find("bCompanies", "id", id);
        if (c == null) throw error("专线公司不存在");
        return c;
    }

    /** The user as the app's UserInfo reads it, with the company's fields for a special-line user. */
    private JSONObject userInfo(JSONObject u) {
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"id", "mobile_phone", "password", "realname", "user_type", "head_photo", "telephone",
                "company_name", "company_address", "longitude", "latitude", "current_location"}) {
            if (u.get(k) != null) info.put(k, u.get(k));
        }
        JSONObject c = s.find("bCompanies", "id", u.getString("company_id"));
        if (c != null) {
            info.put("company_id", c.getString("id"));
            info.put("company_name", c.getString("name"));
            info.put("company_address", c.getString("address"));
            info.put("company_latitude", c.getString("latitude"));
            info.put("company_longitude", c.getString("longitude"));
            info.put("logo", c.getString("logo"));
            if (info.get("telephone") == null) info.put("telephone", c.getString("telephone"));
        }
        return info;
    }

    private Object login(Request r) {
        if (r.str("username").isEmpty()) throw error("请输入账号");
        JSONObject u = s.find("bUsers", "mobile_phone", r.str("username"));
        if (u == null || r.str("password").isEmpty() || !r.str("password").equalsIgnoreCase(u.getString("password"))) {
            throw error("账号或密码错误");
        }
        return userInfo(u);
    }

    /** All rows of a versioned table when the app's version differs from the current one, else none. */
    private Object versioned(Request r, String table, String versionType) {
        JSONObject version = s.find(table, "type", versionType);
        if (version != null && version.getString("value").equals(r.str(versionType))) return new JSONArray();
        return s.table(table);
    }

    private Object getLatestAppVersion(Request r) {
        JSONObject latest = null;
        for (JSONObject v : s.rows("bAppVersions")) {
            if (!v.getString("client_type").equals(r.str("client_type")) || !v.getString("app_type").equals(r.str("app_type"))) continue;
            if (!r.str("status").isEmpty() && !r.str("status").equals(v.getString("status"))) continue;
            if (latest == null || v.getIntValue("version_code") > latest.getIntValue("version_code")) latest = v;
        }
        if (latest == null) throw error("没有可用的版本信息");
        return latest;
    }

    /** Name present and an 18-character id number with a valid check character (GB 11643). */
    private Object checkIdNo(Request r) {
        String id = r.str("id_no").toUpperCase();
        if (r.str("realname").isEmpty()) throw error("请输入姓名");
        if (!id.matches("\\d{17}[\\dX]")) throw error("身份证号码格式不正确");
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) throw error("身份证号码不正确");
        return "身份验证通过";
    }

    private Object getAdBanner(Request r) {
        return filter("bAdBanners", b -> b.getString("user_type").isEmpty() || b.getString("user_type").equals(r.str("user_type")));
    }

    private Object fileUpload(Request r) {
        if (r.files.isEmpty()) throw error("没有上传文件");
        StubServer.Upload file = r.files.values().iterator().next();
        String folder = r.str("fileType").equals("headPhoto") ? "head" : r.str("fileType").equals("goods") ? "goods" : "upload";
        String ext = file.fileName.contains(".") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
        String name = r.str("fileName").isEmpty() ? UUID.randomUUID().toString().replace("-", "") + ext
                : r.str("fileName").replaceAll("[^\\w.-]", "_");
        File dir = new File(s.fileDir, "b/" + folder);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(file.bytes);
        } catch (IOException e) {
            throw error("文件保存失败");
        }
        JSONObject data = new JSONObject(true);
        data.put("fileName", name);
        data.put("url", fileRoot() + "b/" + folder + "/" + name);
        return data;
    }

    private Object sendSms(Request r) {
        require(r, "username");
        if (!r.str("username").matches("1\\d{10}")) throw error("手机号码格式不正确");
        boolean exists = s.find("bUsers", "mobile_phone", r.str("username")) != null;
        if ("register".equals(r.str("type")) && exists) throw error("该手机号已注册");
        JSONObject sms = new JSONObject(true);
        sms.put("mobile_phone", r.str("username"));
        sms.put("type", r.str("type"));
        sms.put("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
        sms.put("create_time", System.currentTimeMillis());
        s.table("bSms").add(sms);
        return sms.getString("code");
    }

    private Object register(Request r) {
        require(r, "username", "realname");
        if (s.find("bUsers", "mobile_phone", r.str("username")) != null) throw error("该手机号已注册");
        JSONObject u = new JSONObject(true);
        u.put("id", s.nextId("bUsers"));
        u.put("mobile_phone", r.str("username"));
        u.put("password", md5("123456"));
        u.put("realname", r.str("realname"));
        u.put("id_card_no", r.str("id_card_no"));
        u.put("head_photo", r.str("head_photo"));
        u.put("user_type", r.str("userType").isEmpty() ? "shipper" : r.str("userType"));
        u.put("auth_status", r.str("auth_status"));
        u.put("create_time", System.currentTimeMillis());
        s.table("bUsers").add(u);
        return u.getString("id");
    }

    private Object saveProfile(Request r) {
        require(r, "user_id");
        JSONObject u = user(r.str("user_id"));
        u.put("company_name", r.str("company_name"));
        u.put("company_address", r.str("company_address"));
        u.put("telephone", r.str("telephone"));
        return null;
    }

    private Object updateUserPhoto(Request r) {
        require(r, "id");
        user(r.str("id")).put("head_photo", r.str("head_photo"));
        return null;
    }

    private Object saveFeedBack(Request r) {
        require(r, "user_id");
        if (r.str("feedback").isEmpty()) throw error("反馈内容不能为空");
        JSONObject f = new JSONObject(true);
        f.put("id", s.nextId("bFeedbacks"));
        f.put("user_id", r.str("user_id"));
        f.put("feedback", r.str("feedback"));
        f.put("device_info", r.str("device_info"));
        f.put("create_time", r.params.get("create_time"));
        s.table("bFeedbacks").add(f);
        return null;
    }

    /** A driver with his truck, as the contacts screens read it. */
    private JSONObject driverRow(JSONObject d) {
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"id", "realname", "head_photo", "truck_number", "truck_length", "truck_type", "truck_load",
                "longitude", "latitude", "current_location"}) {
            if (d.get(k) != null) row.put(k, d.get(k));
        }
        row.put("username", d.getString("mobile_phone"));
        return row;
    }

    private Object searchDriverViaPhone(Request r) {
        require(r, "username");
        JSONObject d = s.find("bUsers", "mobile_phone", r.str("username"));
        if (d == null || !"driver".equals(d.getString("user_type"))) throw error("该手机号未注册为司机");
        JSONObject row = driverRow(d);
        row.put("in_my_park", !filter("bPark", p -> p.getString("user_id").equals(r.str("shipper_id"))
                && p.getString("driver_id").equals(d.getString("id"))).isEmpty());
        return row;
    }

    private Object addTruckToMyPark(Request r) {
        require(r, "user_id", "driver_id");
        JSONObject d = user(r.str("driver_id"));
        if (!"driver".equals(d.getString("user_type"))) throw error("该用户不是司机");
        if (!filter("bPark", p -> p.getString("user_id").equals(r.str("user_id")) && p.getString("driver_id").equals(r.str("driver_id"))).isEmpty()) {
            throw error("该车辆已在您的车队中");
        }
        JSONObject p = new JSONObject(true);
        p.put("user_id", r.str("user_id"));
        p.put("driver_id", r.str("driver_id"));
        p.put("create_time", System.currentTimeMillis());
        s.table("bPark").add(p);
        return null;
    }

    private Object saveNonRegisterDriver(Request r) {
        require(r, "username");
        if (s.find("bUsers", "mobile_phone", r.str("username")) != null) throw error("该手机号已注册");
        JSONObject d = new JSONObject(true);
        d.put("id", s.nextId("bUsers"));
        d.put("mobile_phone", r.str("username"));
        d.put("password", md5("123456"));
        d.put("user_type", "driver");
        for (String k : new String[]{"realname", "truck_number", "truck_length", "truck_type", "truck_load"}) d.put(k, r.str(k));
        d.put("create_time", System.currentTimeMillis());
        s.table("bUsers").add(d);
        if (!r.str("user_id").isEmpty()) {
            JSONObject p = new JSONObject(true);
            p.put("user_id", r.str("user_id"));
            p.put("driver_id", d.getString("id"));
            p.put("create_time", System.currentTimeMillis());
            s.table("bPark").add(p);
        }
        return d.getString("id");
    }

    private Object getDriverLocationByLBS(Request r) {
        JSONObject d = !r.str("driver_id").isEmpty() ? s.find("bUsers", "id", r.str("driver_id"))
                : s.find("bUsers", "mobile_phone", r.str("username"));
        if (d == null || d.get("latitude") == null) throw error("未找到司机位置");
        JSONObject loc = new JSONObject(true);
        loc.put("longitude", d.get("longitude"));
        loc.put("latitude", d.get("latitude"));
        loc.put("current_location", d.get("current_location"));
        return loc;
    }

    private Object getFreightPayment(Request r) {
        require(r, "companyId");
        Long from = day(r.str("startDate"), false), to = day(r.str("endDate"), true);
        String key = r.str("searchKey");
        List<JSONObject> rows = filter("bFreightPayments", p -> {
            if (!p.getString("companyId").equals(r.str("companyId"))) return false;
            long t = day(p.getString("freightDate"), false);
            if (from != null && t < from || to != null && t > to) return false;
            return key.isEmpty() || p.getString("freightOrderId").contains(key) || p.getString("goodsName").contains(key)
                    || p.getString("consignmentCustomerName").contains(key) || p.getString("receiveCustomerName").contains(key);
        });
        rows.sort(Comparator.comparing((JSONObject p) -> p.getString("freightDate")).reversed());
        return page(r, rows);
    }

    // ---------------------------------------------------------------- goods

    private JSONObject goods(String id) {
        JSONObject g = s.find("bGoods", "id", id);
        if (g == null) throw error("货源不存在");
        return g;
    }

    private String goodsStatus(JSONObject bid) {
        JSONObject g = s.find("bGoods", "id", bid.getString("goods_id"));
        return g == null ? "" : g.getString("status");
    }

    private List<JSONObject> bidsOf(String goodsId) {
        return filter("bBids", b -> b.getString("goods_id").equals(goodsId));
    }

    /** A goods row as the lists and details read it: the goods, its owner as contact and its number of bids. */
    private JSONObject goodsRow(JSONObject g) {
        JSONObject row = (JSONObject) g.clone();
        JSONObject owner = s.find("bUsers", "id", g.getString("consign_customer_id") != null ? g.getString("consign_customer_id") : g.getString("owner_id"));
        if (owner != null) {
            row.put("contact_man", owner.getString("realname"));
            row.put("phone", owner.getString("mobile_phone"));
            row.put("head_photo", owner.getString("head_photo"));
            row.put("shipper_username", owner.getString("mobile_phone"));
            row.put("shipper_realname", owner.getString("realname"));
        }
        row.put("bid_number", filter("bBids", b -> b.getString("goods_id").equals(g.getString("id"))
                && !"4".equals(b.getString("status"))).size());
        return row;
    }

    /** A dealt goods with the winning bid and the special line that carries it. */
    private JSONObject wayBill(JSONObject g) {
        JSONObject row = goodsRow(g);
        row.put("goods_id", g.getString("id"));
        JSONObject bid = s.find("bBids", "id", g.getString("bid_id"));
        if (bid != null) {
            row.put("bid_id", bid.getString("id"));
            row.put("bid_price", bid.get("bid_price"));
            row.put("expect_arrive_date", bid.get("expect_arrive_date"));
            row.put("bid_remark", bid.get("bid_remark"));
            JSONObject c = s.find("bCompanies", "id", bid.getString("bid_company_id"));
            JSONObject cu = s.find("bUsers", "id", bid.getString("bid_company_user_id"));
            if (c != null) {
                row.put("company_id", c.getString("id"));
                row.put("company_name", c.getString("name"));
                row.put("logo", c.getString("logo"));
            }
            if (cu != null) {
                row.put("company_username", cu.getString("mobile_phone"));
                row.put("company_user_realname", cu.getString("realname"));
            }
        }
        return row;
    }

    private Object publishGoods(Request r) {
        JSONObject g;
        boolean ltl = !"ftl".equals(r.str("transport_type"));
        if (r.str("id").isEmpty()) {
            if (ltl) require(r, "consign_customer_id", "name", "number", "start_area", "end_area");
            else require(r, "owner_id", "goods_name", "start_area", "end_area");
            g = new JSONObject(true);
            g.put("id", s.nextId("bGoods"));
            g.put("create_time", System.currentTimeMillis());
            s.table("bGoods").add(g);
        } else {
            g = goods(r.str("id"));
            if (!"1".equals(g.getString("status")) && !"0".equals(g.getString("status")) && !"3".equals(g.getString("status"))) {
                throw error("该货源已成交，不能修改");
            }
            // A republished goods starts over: earlier bids no longer stand.
            for (JSONObject b : bidsOf(g.getString("id"))) if ("1".equals(b.getString("status"))) b.put("status", "3");
        }
        for (Map.Entry<String, Object> e : r.params.entrySet()) {
            if (!e.getKey().equals("id")) g.put(e.getKey(), e.getValue());
        }
        if (ltl) {
            g.put("status", "1");
            // Exactly one of weight and volume is sent; the other one is cleared.
            if (r.str("weight").isEmpty()) g.remove("weight");
            if (r.str("volume").isEmpty()) g.remove("volume");
        }
        g.put("update_time", System.currentTimeMillis());
        return g.getString("id");
    }

    private Object getMyLTLGoods(Request r) {
        String status = r.str("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.rows("bGoods")) {
            if (!status.isEmpty() && !status.equals(g.getString("status"))) continue;
            if (!r.str("consign_customer_id").isEmpty()) {
                if (!r.str("consign_customer_id").equals(g.getString("consign_customer_id"))) continue;
            } else {
                // A special line looking for goods on its route.
                if (g.getString("consign_customer_id") == null) continue;
                if (!inArea(g.getString("start_area"), r.str("start_area")) || !inArea(g.getString("end_area"), r.str("end_area"))) continue;
            }
            rows.add("2".equals(g.getString("status")) || "4".equals(g.getString("status")) ? wayBill(g) : goodsRow(g));
        }
        rows.sort(newestFirst("update_time"));
        return page(r, rows);
    }

    private Object getMyHistoryWayBill(Request r) {
        require(r, "consign_customer_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : filter("bGoods", g -> r.str("consign_customer_id").equals(g.getString("consign_customer_id"))
                && "4".equals(g.getString("status")))) {
            rows.add(wayBill(g));
        }
        rows.sort(newestFirst("update_time"));
        return page(r, rows);
    }

    private Object deleteGoods(Request r) {
        JSONObject g = goods(r.str("id"));
        if ("2".equals(g.getString("status")) || "4".equals(g.getString("status"))) throw error("该货源已成交，不能撤销");
        for (JSONObject b : bidsOf(g.getString("id"))) if ("1".equals(b.getString("status"))) b.put("status", "3");
        return deleteById("bGoods", g.getString("id"), "货源");
    }

    private Object giveUpLTLGoods(Request r) {
        JSONObject g = goods(r.str("id"));
        if (!"1".equals(g.getString("status"))) throw error("只有招标中的货源可以放弃");
        g.put("status", r.str("status").isEmpty() ? "3" : r.str("status"));
        g.put("update_time", System.currentTimeMillis());
        for (JSONObject b : bidsOf(g.getString("id"))) if ("1".equals(b.getString("status"))) b.put("status", "3");
        return null;
    }

    private Object delayDeal(Request r) {
        JSONObject g = goods(r.str("id"));
        if (!"2".equals(g.getString("status"))) throw error("只有运输中的运单可以延期");
        require(r, "deal_end_time");
        g.put("deal_end_time", Long.parseLong(r.str("deal_end_time")));
        g.put("update_time", r.params.get("update_time"));
        return null;
    }

    private Object updateMyGoodsLocation(Request r) {
        JSONObject g = goods(r.str("id"));
        for (String k : new String[]{"latitude", "longitude", "start_area_detail"}) {
            if (!r.str(k).isEmpty()) g.put(k, r.str(k));
        }
        return null;
    }

    // ---------------------------------------------------------------- bids and deals

    /** A bid with its company and bidder, as the bid lists read it. */
    private JSONObject bidRow(JSONObject b, JSONObject goods) {
        JSONObject row = (JSONObject) b.clone();
        JSONObject c = s.find("bCompanies", "id", b.getString("bid_company_id"));
        JSONObject u = s.find("bUsers", "id", b.getString("bid_company_user_id"));
        if (c != null) {
            row.put("company_id", c.getString("id"));
            row.put("company_name", c.getString("name"));
            row.put("logo", c.getString("logo"));
            row.put("latitude", c.getString("latitude"));
            row.put("longitude", c.getString("longitude"));
            if (goods != null && goods.get("latitude") != null && c.get("latitude") != null) {
                row.put("distance", Math.round(distanceKm(goods.getDoubleValue("latitude"), goods.getDoubleValue("longitude"),
                        c.getDoubleValue("latitude"), c.getDoubleValue("longitude")) * 10) / 10.0);
            }
        }
        if (u != null) {
            row.put("realname", u.getString("realname"));
            row.put("head_photo", u.getString("head_photo"));
            row.put("phone", u.getString("mobile_phone"));
        }
        return row;
    }

    private Object publishBid(Request r) {
        require(r, "goods_id", "bid_company_id", "bid_company_user_id", "bid_price", "expect_arrive_date");
        JSONObject g = goods(r.str("goods_id"));
        if (!"1".equals(g.getString("status"))) throw error("该货源已停止招标");
        company(r.str("bid_company_id"));
        if (!filter("bBids", b -> b.getString("goods_id").equals(g.getString("id")) && b.getString("bid_company_id").equals(r.str("bid_company_id"))
                && "1".equals(b.getString("status"))).isEmpty()) {
            throw error("您已对该货源投标");
        }
        JSONObject b = new JSONObject(true);
        b.put("id", s.nextId("bBids"));
        b.put("goods_id", g.getString("id"));
        b.put("bid_company_id", r.str("bid_company_id"));
        b.put("bid_company_user_id", r.str("bid_company_user_id"));
        b.put("bid_price", fen(r.str("bid_price")));
        b.put("expect_arrive_date", Long.parseLong(r.str("expect_arrive_date")));
        b.put("bid_remark", r.str("bid_remark"));
        b.put("status", "1");
        b.put("create_time", System.currentTimeMillis());
        b.put("update_time", System.currentTimeMillis());
        s.table("bBids").add(b);
        JSONObject owner = s.find("bUsers", "id", g.getString("consign_customer_id"));
        if (owner != null) {
            JSONObject params = new JSONObject(true);
            params.put("status", "1");
            params.put("goods_id", g.getString("id"));
            params.put("bid_info", JSON.toJSONString(bidRow(b, g)));
            message(owner.getString("mobile_phone"), "新的报价", "您的货源“" + g.getString("name") + "”收到新的报价", 1,
                    "com.velrevex.special_route.view.LTLBidDetailsFromGoodsActivity", params.toJSONString());
        }
        return b.getString("id");
    }

    private Object getBidsByGoodsID(Request r) {
        JSONObject g = goods(r.str("goods_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : bidsOf(g.getString("id"))) if (!"4".equals(b.getString("status"))) rows.add(bidRow(b, g));
        String order = r.str("orderBy");
        if (order.equals("bid_price")) rows.sort(Comparator.comparingLong(b -> b.getLongValue("bid_price")));
        else if (order.equals("expect_arrive_date")) rows.sort(Comparator.comparingLong(b -> b.getLongValue("expect_arrive_date")));
        else if (order.equals("distance")) rows.sort(Comparator.comparingDouble(b -> b.get("distance") == null ? Double.MAX_VALUE : b.getDoubleValue("distance")));
        else rows.sort(newestFirst("create_time"));
        return page(r, rows);
    }

    /** Bids of a company (by company_id) or of a bidder (by user_id) that pass the test, with their goods. */
    private Object myBids(Request r, String who, String by, Predicate<JSONObject> test) {
        if (who.isEmpty()) throw error("缺少参数：" + (by.equals("company") ? "company_id" : "user_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : s.rows("bBids")) {
            if (!who.equals(b.getString(by.equals("company") ? "bid_company_id" : "bid_company_user_id")) || !test.test(b)) continue;
            JSONObject g = s.find("bGoods", "id", b.getString("goods_id"));
            if (g == null) continue;
            JSONObject row = "2".equals(b.getString("status")) ? wayBill(g) : goodsRow(g);
            JSONObject bid = bidRow(b, g);
            // The row is the goods seen from the bid: goods_id names the goods, id, the bid_ fields and realname (the bidder) the bid.
            row.put("goods_id", g.getString("id"));
            row.put("goods_status", g.getString("status"));
            for (String k : new String[]{"id", "bid_price", "expect_arrive_date", "bid_remark", "status", "update_time", "bid_company_id", "realname"}) {
                row.put(k, bid.get(k));
            }
            row.put("bid_info", bid);
            rows.add(row);
        }
        rows.sort(newestFirst("update_time"));
        return page(r, rows);
    }

    private Object confirmBill(Request r) {
        require(r, "id", "bid_id");
        JSONObject g = goods(r.str("id"));
        JSONObject bid = s.find("bBids", "id", r.str("bid_id"));
        if (bid == null || !bid.getString("goods_id").equals(g.getString("id"))) throw error("报价不存在");
        if (!"1".equals(g.getString("status"))) throw error("该货源已停止招标");
        if (!"1".equals(bid.getString("status"))) throw error("该报价已失效");
        long now = System.currentTimeMillis();
        for (String k : new String[]{"picking_way", "transit_way", "picking_cost", "transit_cost", "total_cost", "current_payment",
                "arrive_payment", "back_payment", "arrearage_payment", "start_area_detail", "end_area_detail", "remark"}) {
            if (!r.params.containsKey(k)) continue;
            boolean money = k.endsWith("_cost") || k.endsWith("_payment");
            g.put(k, money && !r.str(k).isEmpty() ? fen(r.str(k)) : r.params.get(k));
        }
        g.put("status", "2");
        g.put("bid_id", bid.getString("id"));
        JSONObject c = s.find("bCompanies", "id", bid.getString("bid_company_id"));
        g.put("truck_number", c == null ? "" : c.getString("truck_number"));
        g.put("deal_start_time", now);
        g.put("deal_end_time", now + 7 * DAY);
        g.put("shipper_confirm", "0");
        g.put("consign_customer_confirm", "0");
        g.put("update_time", now);
        for (JSONObject b : bidsOf(g.getString("id"))) {
            if (b == bid) b.put("status", "2");
            else if ("1".equals(b.getString("status"))) b.put("status", "3");
            b.put("update_time", now);
        }
        JSONObject bidder = s.find("bUsers", "id", bid.getString("bid_company_user_id"));
        if (bidder != null) {
            JSONObject params = new JSONObject(true);
            params.put("type", "1");
            params.put("goodsInfo", JSON.toJSONString(wayBill(g)));
            message(bidder.getString("mobile_phone"), "中标通知", "您对“" + g.getString("name") + "”的报价已中标", 2,
                    "com.velrevex.special_route.view.LTLWayBillDetailsActivity", params.toJSONString());
        }
        return g.getString("id");
    }

    private Object giveUpBid(Request r) {
        require(r, "bid_id");
        JSONObject bid = s.find("bBids", "id", r.str("bid_id"));
        if (bid == null || !r.str("goods_id").isEmpty() && !r.str("goods_id").equals(bid.getString("goods_id"))) throw error("报价不存在");
        // The app sends the same request to delete a failed (lost or given-up) bid from its list.
        if ("3".equals(bid.getString("status")) || "4".equals(bid.getString("status"))) return deleteById("bBids", bid.getString("id"), "报价");
        if (!"1".equals(bid.getString("status"))) throw error("只有竞标中的报价可以放弃");
        bid.put("status", "4");
        bid.put("update_time", System.currentTimeMillis());
        return null;
    }

    private Object finishWayBill(Request r) {
        JSONObject g = goods(r.str("id"));
        if (!"2".equals(g.getString("status"))) throw error("该运单不在运输中");
        if ("1".equals(r.str("shipper_confirm"))) g.put("shipper_confirm", "1");
        if ("1".equals(r.str("consign_customer_confirm"))) g.put("consign_customer_confirm", "1");
        if ("1".equals(g.getString("shipper_confirm")) && "1".equals(g.getString("consign_customer_confirm"))) {
            g.put("status", "4");
            g.put("finish_time", System.currentTimeMillis());
        }
        g.put("update_time", System.currentTimeMillis());
        // The app reads the answer as the number of parties that have confirmed (2: finished).
        return String.valueOf(("1".equals(g.getString("shipper_confirm")) ? 1 : 0)
                + ("1".equals(g.getString("consign_customer_confirm")) ? 1 : 0));
    }

    private Object getGoodsTracks(Request r) {
        require(r, "truck_number");
        Long from = r.str("deal_start_time").isEmpty() ? null : Long.parseLong(r.str("deal_start_time"));
        Long to = r.str("deal_end_time").isEmpty() ? null : Long.parseLong(r.str("deal_end_time"));
        List<JSONObject> rows = filter("bTracks", t -> t.getString("truck_number").equals(r.str("truck_number"))
                && (from == null || t.getLongValue("location_time") >= from) && (to == null || t.getLongValue("location_time") <= to));
        rows.sort(newestFirst("location_time"));
        return page(r, rows);
    }

    // ---------------------------------------------------------------- special lines

    private List<JSONObject> companyRoutes(String companyId) {
        return filter("bCompanyRoutes", x -> x.getString("company_id").equals(companyId));
    }

    /** A special line with its head photo and, as end_area, the first of its routes' ends that serves end (any end when end is ""). */
    private JSONObject companyRow(JSONObject c, String end) {
        JSONObject row = (JSONObject) c.clone();
        JSONObject owner = s.find("bUsers", "company_id", c.getString("id"));
        if (owner != null) row.put("head_photo", owner.getString("head_photo"));
        for (JSONObject route : companyRoutes(c.getString("id"))) {
            if (overlap(route.getString("end_area"), end)) {
                row.put("end_area", route.getString("end_area"));
                break;
            }
        }
        return row;
    }

    private Object companyDetail(JSONObject c) {
        JSONObject row = companyRow(c, "");
        row.put("routes", companyRoutes(c.getString("id")));
        return row;
    }

    private Object searchSpecialRoute(Request r) {
        String name = r.str("company_name");
        String start = r.str("startAreaCode"), end = r.str("endAreaCode").isEmpty() ? r.str("end_area") : r.str("endAreaCode");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.rows("bCompanies")) {
            if (!name.isEmpty() && !c.getString("name").contains(name)) continue;
            boolean served = false;
            for (JSONObject route : companyRoutes(c.getString("id"))) {
                served |= overlap(route.getString("start_area"), start) && overlap(route.getString("end_area"), end);
            }
            if (served) rows.add(companyRow(c, end));
        }
        return page(r, rows);
    }

    private Object searchSpecialRoutesByLocation(Request r) {
        require(r, "latitude", "longitude");
        double lat = Double.parseDouble(r.str("latitude")), lng = Double.parseDouble(r.str("longitude"));
        double radius = r.str("radius").isEmpty() ? 10 : Double.parseDouble(r.str("radius").replaceAll("[^\\d.]", ""));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.rows("bCompanies")) {
            double d = distanceKm(lat, lng, c.getDoubleValue("latitude"), c.getDoubleValue("longitude"));
            if (d > radius) continue;
            boolean served = false;
            for (JSONObject route : companyRoutes(c.getString("id"))) served |= overlap(route.getString("end_area"), r.str("end_area"));
            if (!served) continue;
            JSONObject row = companyRow(c, r.str("end_area"));
            row.put("distance", Math.round(d * 10) / 10.0);
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble(x -> x.getDoubleValue("distance")));
        return rows;
    }

    private Object pushGoodsToSpecialRoutes(Request r) {
        require(r, "goods_id");
        JSONObject g = goods(r.str("goods_id"));
        JSONArray ids = r.list("companys");
        if (ids.isEmpty() && !r.str("companys").isEmpty()) ids.addAll(java.util.Arrays.asList(r.str("companys").split(",")));
        if (ids.isEmpty()) throw error("请选择专线公司");
        int sent = 0;
        for (Object id : ids) {
            String companyId = id instanceof JSONObject ? ((JSONObject) id).getString("id") : id.toString().trim();
            company(companyId);
            JSONObject params = new JSONObject(true);
            params.put("goodsInfo", goodsRow(g));
            for (JSONObject u : filter("bUsers", u -> companyId.equals(u.getString("company_id")))) {
                message(u.getString("mobile_phone"), "货源推荐", "有新的货源“" + g.getString("name") + "”适合您的线路", 0,
                        "com.velrevex.special_route.view.LTLGoodsDetailsActivity", params.toJSONString());
                sent++;
            }
        }
        return String.valueOf(sent);
    }

    private Object getRoutes(Request r) {
        require(r, "company_id");
        return filter("bMatchRoutes", x -> x.getString("company_id").equals(r.str("company_id")));
    }

    private Object addMyMatchGoodsRoute(Request r) {
        require(r, "company_id", "end_area");
        JSONObject c = company(r.str("company_id"));
        if (!filter("bMatchRoutes", x -> x.getString("company_id").equals(c.getString("id")) && x.getString("end_area").equals(r.str("end_area"))).isEmpty()) {
            throw error("该线路已添加");
        }
        JSONObject route = new JSONObject(true);
        route.put("id", s.nextId("bMatchRoutes"));
        route.put("company_id", c.getString("id"));
        route.put("start_area", c.getString("start_area"));
        route.put("end_area", r.str("end_area"));
        route.put("end_area_name", r.str("end_area_name"));
        s.table("bMatchRoutes").add(route);
        return route.getString("id");
    }

    private Object saveReview(Request r) {
        require(r, "goods_id", "company_id", "reviewer_id", "type");
        JSONObject g = goods(r.str("goods_id"));
        if (!r.str("reviewer_id").equals(g.getString("consign_customer_id"))) throw error("只有货主可以评价");
        if (!filter("bReviews", x -> x.getString("goods_id").equals(g.getString("id")) && x.getString("reviewer_id").equals(r.str("reviewer_id"))).isEmpty()) {
            throw error("您已评价过该运单");
        }
        JSONObject review = new JSONObject(true);
        review.put("id", s.nextId("bReviews"));
        for (String k : new String[]{"goods_id", "company_id", "reviewer_id", "type", "bad_review_type", "comment"}) review.put(k, r.str(k));
        review.put("create_time", r.params.get("create_time") instanceof Number ? r.params.get("create_time") : System.currentTimeMillis());
        s.table("bReviews").add(review);
        return review.getString("id");
    }

    private Object getReviewsByCompanyID(Request r) {
        require(r, "company_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : filter("bReviews", x -> x.getString("company_id").equals(r.str("company_id"))
                && (r.str("type").isEmpty() || r.str("type").equals(x.getString("type"))))) {
            JSONObject row = (JSONObject) x.clone();
            JSONObject reviewer = s.find("bUsers", "id", x.getString("reviewer_id"));
            JSONObject g = s.find("bGoods", "id", x.getString("goods_id"));
            if (reviewer != null) {
                row.put("realname", reviewer.getString("realname"));
                row.put("head_photo", reviewer.getString("head_photo"));
            }
            if (g != null) row.put("goods_name", g.getString("name"));
            rows.add(row);
        }
        rows.sort(newestFirst("create_time"));
        return page(r, rows);
    }

    // ---------------------------------------------------------------- addresses and messages

    private Object saveGoodsAddress(Request r) {
        require(r, "user_id", "type", "area_code", "address_detail");
        user(r.str("user_id"));
        JSONObject a = new JSONObject(true);
        a.put("id", s.nextId("bAddresses"));
        for (String k : new String[]{"user_id", "type", "area_code", "city_name", "address_detail", "latitude", "longitude"}) {
            if (!r.str(k).isEmpty()) a.put(k, r.str(k));
        }
        if (a.get("latitude") == null) {
            // The app sends no point: the address is placed at its area, or the nearest area above
            // it, in the area table ("0.0" when none is known, which the app's map leaves out).
            JSONObject area = area(r.str("area_code"));
            a.put("latitude", area == null ? "0.0" : area.getString("latitude"));
            a.put("longitude", area == null ? "0.0" : area.getString("longitude"));
        }
        a.put("create_time", System.currentTimeMillis());
        s.table("bAddresses").add(a);
        return a;
    }

    /** The area table's row for a code, else for its city, else for its province (320102, 320100, 320000). */
    private JSONObject area(String code) {
        if (code.length() != 6) return null;
        for (String c : new String[]{code, code.substring(0, 4) + "00", code.substring(0, 2) + "0000"}) {
            for (Object item : s.db.getJSONObject("areas").getJSONArray("items")) {
                if (c.equals(((JSONObject) item).getString("areaCode"))) return (JSONObject) item;
            }
        }
        return null;
    }

    private void message(String receiver, String title, String content, int type, String link, String params) {
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(System.nanoTime()));
        m.put("receiver_name", receiver);
        m.put("title", title);
        m.put("content", content);
        m.put("type", type);
        m.put("link", link);
        m.put("params", params);
        m.put("create_time", System.currentTimeMillis());
        s.table("bMessages").add(m);
    }

    private Object getMyMessages(Request r) {
        require(r, "receiver_name");
        List<JSONObject> rows = filter("bMessages", m -> m.getString("receiver_name").equals(r.str("receiver_name")));
        rows.sort(newestFirst("create_time"));
        return page(r, rows);
    }

    private Object deleteMyAllMsgs(Request r) {
        require(r, "receiver_name");
        s.table("bMessages").removeIf(m -> r.str("receiver_name").equals(((JSONObject) m).getString("receiver_name")));
        return null;
    }

    // ---------------------------------------------------------------- seed files

    /** A plain image for each seeded banner and goods photo, a package for each app version. */
    private void makeSeedFiles() throws IOException {
        List<String> images = new ArrayList<>();
        for (JSONObject b : s.rows("bAdBanners")) images.add(b.getString("url"));
        for (JSONObject g : s.rows("bGoods")) {
            if (g.getString("goods_image") != null && !g.getString("goods_image").isEmpty()) images.add(fileRoot() + "b/goods/" + g.getString("goods_image"));
        }
        for (String url : images) {
            File f = fileOf(url);
            if (f == null || f.exists()) continue;
            f.getParentFile().mkdirs();
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D gr = img.createGraphics();
            gr.setColor(new java.awt.Color(0xF08C2E));
            gr.fillRect(0, 0, 640, 320);
            gr.dispose();
            javax.imageio.ImageIO.write(img, "png", f);
        }
        for (JSONObject v : s.rows("bAppVersions")) {
            File f = fileOf(v.getString("downloadUrl"));
            if (f == null) continue;
            f.getParentFile().mkdirs();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((v.getString("version_name") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    private File fileOf(String url) {
        return url != null && url.startsWith(fileRoot()) ? new File(s.fileDir, url.substring(fileRoot().length())) : null;
    }
}
