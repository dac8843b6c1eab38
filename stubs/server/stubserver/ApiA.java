package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Request;

/**
 * Version A's API under /tmsMobile/services/: specialLine/... and fileUpload. Answers
 * {code, msg, data}; code 0 is success, ERROR a refused request, TOKEN_INVALID / TOKEN_EXPIRED
 * (the app's HttpConfig.TOKEN_ENABLE_CODE / TOKEN_OUTTIME_CODE) a missing, unknown or expired
 * token. Login and /authenticate issue tokens; every other request carries one in the "token"
 * header, except the OPEN paths. Requests act for the token's user, within that user's company;
 * list queries without a branch are limited to the user's permitted branches.
 */
class ApiA extends StubServer.Api {

    static final int ERROR = 1;
    static final int TOKEN_INVALID = 200;
    static final int TOKEN_EXPIRED = 201;

    private static final String SL = "specialLine/";
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(SL + "login", SL + "authenticate",
            SL + "sendSms", SL + "resetPassword", SL + "getLatestAppVersion"));
    private static final String[] CHARGES = {"totalFreight", "spotPayment", "spotPaymentOilCardMoney", "arrivalPayment",
            "backPayment", "backPaymentOilCardMoney", "selfReceive", "arrearagePayment", "departLoadingCharge", "departOtherCharge"};
    private static final String[] PAYMENTS = {"spotPayment", "arrivalPayment", "backPayment", "monthPayment", "cardPayment",
            "arrearagePayment", "kickback", "goodsPaymentDeduct"};

    interface Route {
        Object call(Request r);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    /** token -> {userId, expires} */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** name of an uploaded file -> its url */
    private final Map<String, String> uploads = new HashMap<>();

    ApiA(StubServer s) throws IOException {
        super(s, "/tmsMobile/services/");
        routes.put(SL + "login", this::login);
        routes.put(SL + "authenticate", this::authenticate);
        routes.put(SL + "getClientConfig", r -> versioned("clientConfig"));
        routes.put(SL + "getDictionary", r -> versioned("dictionary"));
        routes.put(SL + "getAreas", r -> versioned("areas"));
        routes.put(SL + "sendSms", this::sendSms);
        routes.put(SL + "resetPassword", this::resetPassword);
        routes.put(SL + "modifyPassword", this::modifyPassword);
        routes.put(SL + "getAdBanner", this::getAdBanner);
        routes.put(SL + "querySpecialMessageSum", this::querySpecialMessageSum);
        routes.put(SL + "getLatestAppVersion", this::getLatestAppVersion);
        routes.put(SL + "saveFeedback", this::saveFeedback);
        routes.put(SL + "updateHeadPhoto", this::updateHeadPhoto);
        routes.put("fileUpload", this::fileUpload);
        routes.put(SL + "queryWaybills", this::queryWaybills);
        routes.put(SL + "queryWaybillDetail", this::queryWaybillDetail);
        routes.put(SL + "queryUnLoadWaybills", this::queryUnLoadWaybills);
        routes.put(SL + "queryLoadedWaybills", this::queryLoadedWaybills);
        routes.put(SL + "updateWaybillDeliveryWayOrTransfer", this::updateWaybillDeliveryWayOrTransfer);
        routes.put(SL + "saveWaybillSign", this::saveWaybillSign);
        routes.put(SL + "queryLoads", this::queryLoads);
        routes.put(SL + "queryLoadInfo", r -> loadInfo(load(r, r.str("loadId"))));
        routes.put(SL + "queryLoadWaybills", r -> loadDetail(load(r, r.str("loadId"))));
        routes.put(SL + "queryLoadDetail", r -> loadDetail(load(r, r.str("loadId"))));
        routes.put(SL + "saveLoad", this::saveLoad);
        routes.put(SL + "updateLoadInfo", this::updateLoadInfo);
        routes.put(SL + "pushLoad", this::pushLoad);
        routes.put(SL + "queryUnloadBranchsByWaybillIds", this::queryUnloadBranchsByWaybillIds);
        routes.put(SL + "queryUnloadBranchsAndCharge", this::queryUnloadBranchsAndCharge);
        routes.put(SL + "updateLoadCharge", this::updateLoadCharge);
        routes.put(SL + "calculateLoadCharge", this::calculateLoadCharge);
        routes.put(SL + "queryCompanyTrucks", this::queryCompanyTrucks);
        routes.put(SL + "saveCompanyTruck", this::saveCompanyTruck);
        routes.put(SL + "deleteCompanyTruck", this::deleteCompanyTruck);
        routes.put(SL + "queryCompanyDrivers", this::queryCompanyDrivers);
        routes.put(SL + "saveCompanyDriver", this::saveCompanyDriver);
        routes.put(SL + "deleteCompanyDriver", this::deleteCompanyDriver);
        routes.put(SL + "queryPlatformOrders", this::queryPlatformOrders);
        routes.put(SL + "queryPlatformOrderDetail", this::queryPlatformOrderDetail);
        routes.put(SL + "savePlatformOrder", this::savePlatformOrder);
        // Web pages the app opens in a WebView (config specialMessageUrl, waybill_share; banner links).
        pages.put(SL + "messagePage", this::messagePage);
        pages.put(SL + "waybillPage", this::waybillPage);
        pages.put(SL + "bannerPage", this::bannerPage);
        makeSeedFiles();
    }

    @Override
    void handle(HttpExchange ex, Request req, String path) throws IOException {
        if (pages.containsKey(path)) {
            StubServer.send(ex, 200, "text/html", (String) pages.get(path).call(req));
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            StubServer.send(ex, 404, "text/plain", "no such api: " + prefix + path);
            return;
        }
        JSONObject answer = new JSONObject(true);
        try {
            if (!OPEN.contains(path)) {
                req.user = checkToken(req);
            }
            Object data = route.call(req);
            answer.put("code", 0);
            answer.put("msg", "成功");
            answer.put("data", data);
        } catch (ApiException e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
            answer.put("data", null);
        }
        sendJson(ex, answer);
    }

    private static ApiException error(String msg) {
        return new ApiException(ERROR, msg);
    }

    // ---------------------------------------------------------------- users and tokens

    private JSONObject checkToken(Request r) {
        String token = r.header("token");
        JSONObject session = token == null ? null : sessions.get(token);
        if (session == null) {
            throw new ApiException(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (session.getLongValue("expires") < System.currentTimeMillis()) {
            sessions.remove(token);
            throw new ApiException(TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return s.find("users", "id", session.get("userId"));
    }

    private String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject session = new JSONObject();
        session.put("userId", user.get("id"));
        session.put("expires", System.currentTimeMillis() + Long.parseLong(config("tokenPeriod")));
        sessions.put(token, session);
        return token;
    }

    private static boolean passwordMatches(JSONObject user, String field, String md5) {
        return !md5.isEmpty() && md5.equalsIgnoreCase(user.getString(field));
    }

    private Object login(Request r) {
        String username = r.str("username");
        if (username.isEmpty()) throw error("请输入用户名");
        JSONObject user = s.find("users", "username", username);
        if (user == null || !passwordMatches(user, "password", r.str("password"))) throw error("用户名或密码错误");
        JSONObject data = new JSONObject(true);
        data.put("token", newToken(user));
        data.put("userInfo", userInfo(user));
        data.put("clientConfigVersion", version("clientConfig").equals(r.str("clientConfigVersion")));
        data.put("dictionaryVersion", version("dictionary").equals(r.str("dictionaryVersion")));
        data.put("areaVersion", version("areas").equals(r.str("areaVersion")));
        JSONArray permitted = new JSONArray();
        JSONArray all = new JSONArray();
        for (JSONObject b : s.rows("branches")) {
            if (!b.getString("companyCode").equals(user.getString("companyCode"))) continue;
            JSONObject item = new JSONObject(true);
            item.put("branchId", b.getString("id"));
            item.put("branchCode", b.getString("code"));
            item.put("branchName", b.getString("name"));
            all.add(item);
            if (permitted(user).contains(b.getString("id"))) permitted.add(item);
        }
        data.put("branchsPermission", permitted);
        data.put("branchs", all);
        return data;
    }

    /** POST {username, password}: data is the JSON text {"token":...}. GET ?userId with a "sign" header: data is the token. */
    private Object authenticate(Request r) {
        if (r.method.equals("GET")) {
            JSONObject user = s.find("users", "id", r.str("userId"));
            String sign = String.valueOf(r.header("sign"));
            if (user == null || !(sign.equalsIgnoreCase(md5("userId=" + r.str("userId") + "&apiKey=" + user.getString("password")))
                    || sign.equalsIgnoreCase(md5("userId=" + r.str("userId") + "&apiKey=" + user.getString("password").toLowerCase())))) {
                throw new ApiException(TOKEN_INVALID, "签名不正确，请重新登录");
            }
            return newToken(user);
        }
        JSONObject user = s.find("users", "username", r.str("username"));
        if (user == null || !passwordMatches(user, "password", r.str("password"))) {
            throw new ApiException(TOKEN_INVALID, "用户名或密码已变更，请重新登录");
        }
        JSONObject token = new JSONObject();
        token.put("token", newToken(user));
        return token.toJSONString();
    }

    private JSONObject userInfo(JSONObject u) {
        JSONObject branch = s.find("branches", "id", u.getString("branchId"));
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"id", "username", "realname", "nickname", "headPhoto", "balance", "isProtocolUser",
                "companyCode", "userType", "branchId"}) {
            info.put(k, u.get(k));
        }
        info.put("hasPayPassword", u.getString("payPassword") == null || u.getString("payPassword").isEmpty() ? 0 : 1);
        info.put("companyName", s.db.getJSONObject("company").getString("name"));
        info.put("companyBranchName", branch == null ? "" : branch.getString("name"));
        info.put("companyBranchAddress", branch == null ? "" : branch.getString("address"));
        return info;
    }

    private Set<String> permitted(JSONObject user) {
        Set<String> ids = new HashSet<>();
        for (Object id : user.getJSONArray("branchsPermission")) ids.add(id.toString());
        return ids;
    }

    private Object sendSms(Request r) {
        if (s.find("users", "username", r.str("username")) == null) throw error("该手机号未注册");
        if (r.str("validateNum").isEmpty()) throw error("验证码不能为空");
        JSONObject sms = new JSONObject(true);
        sms.put("username", r.str("username"));
        sms.put("content", "您的验证码是" + r.str("validateNum") + "，10分钟内有效。");
        sms.put("sendTime", System.currentTimeMillis());
        s.table("sms").add(sms);
        return null;
    }

    /** type 0: login password, 1: payment password. Needs a code sent to the user in the last 10 minutes, or the user's own token. */
    private Object resetPassword(Request r) {
        JSONObject user = s.find("users", "username", r.str("username"));
        if (user == null) throw error("该手机号未注册");
        JSONObject session = sessions.get(String.valueOf(r.header("token")));
        boolean ownToken = session != null && session.getString("userId").equals(user.getString("id"))
                && session.getLongValue("expires") > System.currentTimeMillis();
        boolean smsSent = false;
        for (JSONObject sms : s.rows("sms")) {
            smsSent |= sms.getString("username").equals(r.str("username"))
                    && System.currentTimeMillis() - sms.getLongValue("sendTime") < 10 * 60 * 1000;
        }
        if (!ownToken && !smsSent) throw error("请先获取验证码");
        if (r.str("newPassword").isEmpty()) throw error("新密码不能为空");
        user.put(r.str("type").equals("1") ? "payPassword" : "password", r.str("newPassword"));
        return null;
    }

    private Object modifyPassword(Request r) {
        JSONObject user = r.user;
        if (!r.str("id").isEmpty() && !r.str("id").equals(user.getString("id"))) throw error("只能修改自己的密码");
        String field = r.str("type").equals("1") ? "payPassword" : "password";
        boolean hasOld = user.getString(field) != null && !user.getString(field).isEmpty();
        if (hasOld && !passwordMatches(user, field, r.str("oldPassword"))) throw error("当前密码不正确");
        if (r.str("newPassword").isEmpty()) throw error("新密码不能为空");
        user.put(field, r.str("newPassword"));
        return null;
    }

    // ---------------------------------------------------------------- config, dictionary, areas

    private String version(String name) {
        return s.db.getJSONObject(name).getString("version");
    }

    private String config(String name) {
        for (Object o : s.db.getJSONObject("clientConfig").getJSONArray("items")) {
            if (((JSONObject) o).getString("name").equals(name)) return ((JSONObject) o).getString("value");
        }
        return null;
    }

    /** {versionCode, value[]}; config values "$xxxVersion" carry the current versions. */
    private Object versioned(String name) {
        JSONObject data = new JSONObject(true);
        data.put("versionCode", version(name));
        JSONArray value = new JSONArray();
        for (Object o : s.db.getJSONObject(name).getJSONArray("items")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            String v = item.getString("value");
            if (v != null && v.startsWith("$")) {
                item.put("value", version(v.equals("$clientConfigVersion") ? "clientConfig" : v.equals("$dictionaryVersion") ? "dictionary" : "areas"));
            }
            value.add(item);
        }
        data.put("value", value);
        return data;
    }

    private String dictText(String name, String value) {
        for (Object o : s.db.getJSONObject("dictionary").getJSONArray("items")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("name").equals(name) && d.getString("value").equals(value)) return d.getString("text");
        }
        return "";
    }

    private String dictValue(String name, String value, String what) {
        if (value.isEmpty()) return value;
        if (dictText(name, value).isEmpty()) throw error(what + "不正确：" + value);
        return value;
    }

    // ---------------------------------------------------------------- home, messages, files

    private Object getAdBanner(Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : s.rows("adBanners")) {
            String city = b.getString("cityCode");
            if (city == null || city.isEmpty() || city.equals(r.str("cityCode"))) {
                JSONObject item = new JSONObject(true);
                item.put("title", b.getString("title"));
                item.put("url", b.getString("url"));
                item.put("link", b.getString("link"));
                list.add(item);
            }
        }
        return list;
    }

    private Object querySpecialMessageSum(Request r) {
        int unread = 0;
        for (JSONObject m : s.rows("messages")) {
            if (m.getString("userId").equals(r.user.getString("id")) && !m.getBooleanValue("read")) unread++;
        }
        return unread;
    }

    /** The user's messages, newest first; viewing them marks them read. */
    private Object messagePage(Request r) {
        StringBuilder html = page("消息");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : s.rows("messages")) {
            if (m.getString("userId").equals(r.str("userId"))) mine.add(m);
        }
        sortDesc(mine, "createTime");
        if (mine.isEmpty()) html.append("<p>暂无消息</p>");
        for (JSONObject m : mine) {
            html.append("<div class='msg").append(m.getBooleanValue("read") ? "" : " unread").append("'><h3>")
                    .append(esc(m.getString("title"))).append("</h3><p>").append(esc(m.getString("content")))
                    .append("</p><small>").append(fmtTime(m.getLong("createTime"))).append("</small></div>");
            m.put("read", true);
        }
        return html.append("</body></html>").toString();
    }

    private Object waybillPage(Request r) {
        JSONObject w = s.find("waybills", "id", r.str("id"));
        StringBuilder html = page("运单跟踪");
        if (w == null) return html.append("<p>运单不存在</p></body></html>").toString();
        html.append("<h2>运单号 ").append(esc(w.getString("waybillNo"))).append("</h2><p>")
                .append(esc(branchName(w.getString("startBranchId")))).append(" → ").append(esc(branchName(w.getString("transferBranchId"))))
                .append("</p><p>状态：").append(dictText("waybill_status", w.getString("status"))).append("</p><ul>");
        for (Object o : w.getJSONArray("tracks")) {
            JSONObject t = (JSONObject) o;
            html.append("<li>").append(fmtTime(t.getLong("trackTime"))).append(" ").append(esc(t.getString("waybillComment"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private Object bannerPage(Request r) {
        List<JSONObject> banners = s.rows("adBanners");
        int i = r.str("id").matches("\\d+") ? Integer.parseInt(r.str("id")) - 1 : -1;
        String title = i >= 0 && i < banners.size() ? banners.get(i).getString("title") : "活动";
        return page(title) + "<h2>" + esc(title) + "</h2></body></html>";
    }

    private static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>")
                .append(esc(title)).append("</title><style>.unread h3{color:#1B9FFF}</style></head><body>");
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object getLatestAppVersion(Request r) {
        String appType = r.str("app_type").isEmpty() ? r.str("appType") : r.str("app_type");
        String clientType = r.str("client_type").isEmpty() ? r.str("clientType") : r.str("client_type");
        for (JSONObject v : s.rows("appVersions")) {
            if ((appType.isEmpty() || appType.equals(v.getString("appType"))) && (clientType.isEmpty() || clientType.equals(v.getString("clientType")))) {
                JSONObject info = (JSONObject) v.clone();
                File apk = fileOf(v.getString("apkUrl"));
                info.put("apkSize", apk != null && apk.isFile() ? apk.length() : 0);
                return info;
            }
        }
        throw error("没有可用的版本信息");
    }

    private Object saveFeedback(Request r) {
        if (r.str("feedback").isEmpty()) throw error("反馈内容不能为空");
        JSONObject f = new JSONObject(true);
        f.put("userId", r.user.get("id"));
        f.put("type", r.str("type"));
        f.put("feedback", r.str("feedback"));
        f.put("deviceInfo", r.str("deviceInfo"));
        f.put("createTime", System.currentTimeMillis());
        s.table("feedbacks").add(f);
        return null;
    }

    private Object updateHeadPhoto(Request r) {
        String url = uploads.get(r.str("photoName"));
        if (url == null) throw error("头像文件不存在：" + r.str("photoName"));
        r.user.put("headPhoto", url);
        return null;
    }

    /** Multipart: the file part and uploadCode, fileName, folder. Stored under files/<folder or uploadCode>/. */
    private Object fileUpload(Request r) {
        if (r.files.isEmpty()) throw error("没有上传文件");
        StubServer.Upload file = r.files.values().iterator().next();
        String ext = file.fileName.contains(".") ? file.fileName.substring(file.fileName.lastIndexOf('.')) : ".jpg";
        String name = (r.str("fileName").isEmpty() ? UUID.randomUUID().toString().replace("-", "") : r.str("fileName").replaceAll("[^\\w.-]", "_")) + ext;
        String folder = (r.str("folder").isEmpty() ? r.str("uploadCode") : r.str("folder")).replaceAll("[^\\w-]", "_");
        File dir = new File(s.fileDir, folder.isEmpty() ? "upload" : folder);
        dir.mkdirs();
        // The app names every batch temp0, temp1...: a name already taken gets a suffix, so earlier files stay.
        if (uploads.containsKey(name) || new File(dir, name).exists()) {
            name = name.substring(0, name.length() - ext.length()) + "_" + UUID.randomUUID().toString().substring(0, 8) + ext;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(file.bytes);
        } catch (IOException e) {
            throw error("文件保存失败");
        }
        String url = StubServer.HOST + "/tmsMobile/files/" + dir.getName() + "/" + name;
        uploads.put(name, url);
        JSONObject data = new JSONObject(true);
        data.put("fileName", name);
        data.put("url", url);
        return data;
    }

    private File fileOf(String url) {
        String base = StubServer.HOST + "/tmsMobile/files/";
        return url != null && url.startsWith(base) ? new File(s.fileDir, url.substring(base.length())) : null;
    }

    /** Files the seed names: a plain image for each banner, user head photo and receipt photo, a package for each app version, a PDF for each policy. */
    private void makeSeedFiles() throws IOException {
        List<String> images = new ArrayList<>();
        for (JSONObject b : s.rows("adBanners")) images.add(b.getString("url"));
        for (JSONObject u : s.rows("users")) images.add(u.getString("headPhoto"));
        for (String url : images) {
            File f = fileOf(url);
            if (f == null) continue;
            f.getParentFile().mkdirs();
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(720, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0x1B9FFF));
            g.fillRect(0, 0, 720, 300);
            g.dispose();
            javax.imageio.ImageIO.write(img, "png", f);
        }
        for (JSONObject v : s.rows("appVersions")) {
            File f = fileOf(v.getString("apkUrl"));
            if (f == null) continue;
            f.getParentFile().mkdirs();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((v.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // A plain photo for each receipt photo, and a two-page PDF for each insurance policy.
        for (JSONObject w : s.rows("waybills")) {
            for (Object url : w.getJSONArray("receiptPhotos")) {
                File f = fileOf((String) url);
                if (f == null || f.exists()) continue;
                f.getParentFile().mkdirs();
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(480, 640, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, 480, 640);
                g.dispose();
                javax.imageio.ImageIO.write(img, "jpg", f);
            }
            File pdf = fileOf(w.getString("insuranceDownloadUrl"));
            if (pdf == null) continue;
            pdf.getParentFile().mkdirs();
            java.nio.file.Files.write(pdf.toPath(), policyPdf("Insurance policy " + w.getString("waybillNo"), "Terms of the policy"));
        }
    }

    /** A PDF with one line of text on each page. */
    private static byte[] policyPdf(String... lines) {
        List<String> objects = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>", null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder kids = new StringBuilder();
        for (String line : lines) {
            String content = "BT /F1 18 Tf 50 780 Td (" + line + ") Tj ET";
            kids.append(objects.size() + 1).append(" 0 R ");
            objects.add("<< /Type /Page /Parent 2 0 R /Contents " + (objects.size() + 2) + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + lines.length + " /MediaBox [0 0 595 842] >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- waybills

    private String branchName(String id) {
        JSONObject b = s.find("branches", "id", id);
        return b == null ? "" : b.getString("name");
    }

    private String companyBranch(Request r, String id) {
        JSONObject b = s.find("branches", "id", id);
        if (b == null || !b.getString("companyCode").equals(r.user.getString("companyCode"))) throw error("网点不存在：" + id);
        return id;
    }

    /** The company's waybills in the branch given (start branch), or else in the user's permitted branches. */
    private List<JSONObject> waybills(Request r, String startBranchKey) {
        String start = r.str(startBranchKey);
        Set<String> permitted = permitted(r.user);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.rows("waybills")) {
            if (!w.getString("companyCode").equals(r.user.getString("companyCode"))) continue;
            if (start.isEmpty() ? !permitted.contains(w.getString("startBranchId")) && !permitted.contains(w.getString("transferBranchId"))
                    : !start.equals(w.getString("startBranchId"))) continue;
            out.add(w);
        }
        return out;
    }

    private JSONObject waybill(Request r, String id) {
        JSONObject w = s.find("waybills", "id", id);
        if (w == null || !w.getString("companyCode").equals(r.user.getString("companyCode"))) throw error("运单不存在：" + id);
        return w;
    }

    private static boolean like(String value, String query) {
        return query.isEmpty() || (value != null && value.contains(query));
    }

    private static boolean inTime(Long time, Request r) {
        Long start = StubServer.parseTime(r.str("startTime"), false);
        Long end = StubServer.parseTime(r.str("endTime"), true);
        return (start == null || (time != null && time >= start)) && (end == null || (time != null && time <= end));
    }

    private static void sortDesc(List<JSONObject> list, String field) {
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(field)).reversed());
    }

    private static List<JSONObject> page(List<JSONObject> list, Request r) {
        int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
        int size = r.str("pageSize").isEmpty() ? 10 : Integer.parseInt(r.str("pageSize"));
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static double num(Object v) {
        try {
            return v == null || v.toString().trim().isEmpty() ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            throw error("金额或数量不正确：" + v);
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String qty(double v) {
        return new BigDecimal(String.format("%.4f", v)).stripTrailingZeros().toPlainString();
    }

    private static String fmtTime(Long t) {
        return t == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    /** Total of a goods field, or the measured total set when a platform order was taken. */
    private static double total(JSONObject w, String goodsField, String totalField) {
        if (w.containsKey(totalField)) return num(w.get(totalField));
        double sum = 0;
        for (Object g : w.getJSONArray("goods")) sum += num(((JSONObject) g).get(goodsField));
        return sum;
    }

    private JSONObject waybillItem(JSONObject w) {
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "waybillNo", "goodsName", "shipper", "shipperPhone", "shipperTelephone", "shipperAddress",
                "consignee", "consigneePhone", "consigneeTelephone", "consigneeAddress", "startAreaName", "endAreaName",
                "deliveryWay", "pickWay", "paymentType", "receiptStatus", "receiptNumber", "receiptRequirement", "insurance",
                "insuranceDownloadUrl", "totalFreight", "totalCost", "deliveryCharge", "pickCharge", "orderNo", "remark",
                "createTime", "updateTime"}) {
            item.put(k, w.get(k));
        }
        item.putAll(moneyOf(w, PAYMENTS));
        item.put("goodsName", ((JSONObject) w.getJSONArray("goods").get(0)).getString("goodsName"));
        item.put("totalNumber", qty(total(w, "number", "totalNumber")));
        item.put("totalWeight", qty(total(w, "weight", "totalWeight")));
        item.put("totalVolume", qty(total(w, "volume", "totalVolume")));
        item.put("waybillStatus", w.getString("status"));
        item.put("waybillStatusName", dictText("waybill_status", w.getString("status")));
        item.put("isSign", "4".equals(w.getString("status")) ? "2" : "1");
        item.put("isOrder", w.containsKey("orderNo") ? "1" : "0");
        item.put("deliveryWayName", dictText("delivery_way", w.getString("deliveryWay")));
        item.put("paymentTypeName", dictText("payment_type", w.getString("paymentType")));
        item.put("receiptStatusName", dictText("receipt_status", w.getString("receiptStatus")));
        item.put("startBranchName", branchName(w.getString("startBranchId")));
        item.put("transferBranchName", branchName(w.getString("transferBranchId")));
        item.put("endSiteName", branchName(w.getString("transferBranchId")));
        item.put("collectionCharge", w.getString("goodsPaymentDeduct"));
        return item;
    }

    private static JSONObject moneyOf(JSONObject w, String[] keys) {
        JSONObject m = new JSONObject(true);
        for (String k : keys) m.put(k, money(num(w.get(k))));
        return m;
    }

    private JSONObject waybillsSum(List<JSONObject> list) {
        double number = 0, weight = 0, volume = 0, freight = 0, cost = 0;
        double[] pay = new double[PAYMENTS.length];
        for (JSONObject w : list) {
            number += total(w, "number", "totalNumber");
            weight += total(w, "weight", "totalWeight");
            volume += total(w, "volume", "totalVolume");
            freight += num(w.get("totalFreight"));
            cost += num(w.get("totalCost"));
            for (int i = 0; i < PAYMENTS.length; i++) pay[i] += num(w.get(PAYMENTS[i]));
        }
        JSONObject sum = new JSONObject(true);
        sum.put("waybillNum", String.valueOf(list.size()));
        sum.put("totalNumber", qty(number));
        sum.put("totalWeight", qty(weight));
        sum.put("totalVolume", qty(volume));
        sum.put("totalFreight", money(freight));
        sum.put("totalCost", money(cost));
        for (int i = 0; i < PAYMENTS.length; i++) sum.put(PAYMENTS[i], money(pay[i]));
        sum.put("collectionCharge", money(pay[Arrays.asList(PAYMENTS).indexOf("goodsPaymentDeduct")]));
        return sum;
    }

    private JSONArray items(List<JSONObject> waybills) {
        JSONArray out = new JSONArray();
        for (JSONObject w : waybills) out.add(waybillItem(w));
        return out;
    }

    /**
     * waybillStatus: the dictionary value; isSign: 1 arrived and not signed, 2 signed, 3 either;
     * text filters match parts; startTime/endTime bound the creation time.
     */
    private Object queryWaybills(Request r) {
        String status = r.str("waybillStatus");
        String isSign = r.str("isSign");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject w : waybills(r, "startBranchId")) {
            String st = w.getString("status");
            if (!status.isEmpty() && !status.equals(st)) continue;
            if (isSign.equals("1") && !st.equals("3") || isSign.equals("2") && !st.equals("4")
                    || isSign.equals("3") && !st.equals("3") && !st.equals("4")) continue;
            if (!r.str("transferBranchId").isEmpty() && !r.str("transferBranchId").equals(w.getString("transferBranchId"))) continue;
            if (!like(w.getString("waybillNo"), r.str("waybillNo")) || !like(w.getString("shipper"), r.str("shipper"))
                    || !like(w.getString("consignee"), r.str("consignee")) || !like(w.getString("consigneeAddress"), r.str("consigneeAddress"))
                    || !like(w.getJSONArray("goods").toJSONString(), r.str("goodsName"))) continue;
            if (!inTime(w.getLong("createTime"), r)) continue;
            list.add(w);
        }
        sortDesc(list, "createTime");
        JSONObject data = new JSONObject(true);
        data.put("waybills", items(page(list, r)));
        data.put("waybillsSum", waybillsSum(list));
        return data;
    }

    /** Waybills in stock at their start branch, not on any load. */
    private Object queryUnLoadWaybills(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject w : waybills(r, "startBranchId")) {
            if (w.getString("status").equals("0") && inTime(w.getLong("createTime"), r)) list.add(w);
        }
        sortDesc(list, "createTime");
        JSONObject data = new JSONObject(true);
        data.put("unLoadWaybills", items(page(list, r)));
        data.put("unLoadWaybillsSum", waybillsSum(list));
        return data;
    }

    private Object queryLoadedWaybills(Request r) {
        List<JSONObject> list = loadWaybills(load(r, r.str("loadId")));
        JSONObject data = new JSONObject(true);
        data.put("waybills", items(page(list, r)));
        data.put("waybillsSum", waybillsSum(list));
        return data;
    }

    private Object queryWaybillDetail(Request r) {
        JSONObject w = waybill(r, r.str("waybillId"));
        JSONObject d = waybillItem(w);
        JSONObject branch = s.find("branches", "id", w.getString("transferBranchId"));
        d.put("waybillStatus", dictText("waybill_status", w.getString("status")));
        d.put("receiptStatus", dictText("receipt_status", w.getString("receiptStatus")));
        d.put("branchMobilePhone", branch == null ? "" : branch.getString("mobilePhone"));
        d.put("branchTelephone", branch == null ? "" : branch.getString("telephone"));
        d.put("goods", w.getJSONArray("goods"));
        List<JSONObject> tracks = new ArrayList<>();
        for (Object t : w.getJSONArray("tracks")) tracks.add((JSONObject) t);
        sortDesc(tracks, "trackTime");
        d.put("waybillTrucks", tracks);
        d.put("waybillLocations", w.getJSONArray("locations"));
        JSONArray loads = new JSONArray();
        for (Object id : w.getJSONArray("loadIds")) {
            JSONObject load = s.find("loads", "id", id);
            if (load == null) continue;
            JSONObject truck = s.find("trucks", "id", load.getString("truckId"));
            JSONObject driver = s.find("drivers", "id", load.getString("driverId"));
            JSONObject l = new JSONObject(true);
            l.put("loadNo", load.getString("loadNo"));
            l.put("loadTime", load.get("loadTime"));
            l.put("plateNumber", truck == null ? "" : truck.getString("plateNumber"));
            l.put("driverName", driver == null ? "" : driver.getString("realname"));
            l.put("driverPhone", driver == null ? "" : driver.getString("phoneNumber"));
            loads.add(l);
        }
        d.put("waybillLoad", loads);
        JSONArray photos = new JSONArray();
        for (Object url : w.getJSONArray("receiptPhotos")) {
            JSONObject p = new JSONObject();
            p.put("photoUrl", url);
            photos.add(p);
        }
        d.put("waybillReceiptPhotos", photos);
        return d;
    }

    private void track(JSONObject w, String comment, String loadNo, boolean hasTrack) {
        JSONObject t = new JSONObject(true);
        t.put("goodsLoadNo", loadNo);
        t.put("waybillComment", comment);
        t.put("hasTrack", hasTrack);
        t.put("trackTime", System.currentTimeMillis());
        w.getJSONArray("tracks").add(t);
        w.put("updateTime", System.currentTimeMillis());
    }

    private Object updateWaybillDeliveryWayOrTransfer(Request r) {
        JSONObject w = waybill(r, r.str("waybillId"));
        if (w.getString("status").equals("4")) throw error("运单已签收，不能修改");
        String way = dictValue("delivery_way", r.str("deliveryWay"), "配送方式");
        if (!way.isEmpty()) {
            w.put("deliveryWay", way);
            track(w, "配送方式改为" + dictText("delivery_way", way), "", false);
        }
        if (!r.str("transferBranchId").isEmpty()) {
            w.put("transferBranchId", companyBranch(r, r.str("transferBranchId")));
            track(w, "目的网点改为" + branchName(r.str("transferBranchId")), "", false);
            JSONObject load = w.getString("loadId") == null ? null : s.find("loads", "id", w.getString("loadId"));
            if (load != null && load.getString("loadStatus").equals("1")) syncUnloadBranchs(load);
        }
        return null;
    }

    /** Signs an arrived waybill; receiptPhotos are the names of uploaded files, comma separated. */
    private Object saveWaybillSign(Request r) {
        JSONObject w = waybill(r, r.str("waybillId"));
        if (w.getString("status").equals("4")) throw error("运单已签收");
        if (!w.getString("status").equals("3")) throw error("货物尚未到达，不能签收");
        if (r.str("signPerson").isEmpty()) throw error("请填写签收人");
        JSONObject sign = new JSONObject(true);
        for (String k : new String[]{"signPerson", "signIdcardNo", "actualFreight", "actualGoodsMoney"}) sign.put(k, r.str(k));
        Long signTime = StubServer.parseTime(r.str("signTime"), false);
        sign.put("signTime", signTime == null ? System.currentTimeMillis() : signTime);
        sign.put("userId", r.user.get("id"));
        sign.put("branchId", r.str("branchId"));
        w.put("sign", sign);
        JSONArray photos = w.getJSONArray("receiptPhotos");
        for (String name : r.str("receiptPhotos").split(",")) {
            if (name.trim().isEmpty()) continue;
            String url = uploads.get(name.trim());
            if (url == null) throw error("回单照片未上传：" + name);
            photos.add(url);
        }
        if (!photos.isEmpty() && !"0".equals(w.getString("receiptStatus"))) w.put("receiptStatus", "2");
        w.put("status", "4");
        track(w, "货物已签收，签收人：" + r.str("signPerson"), "", false);
        return null;
    }

    // ---------------------------------------------------------------- loads

    private JSONObject load(Request r, String id) {
        JSONObject load = s.find("loads", "id", id);
        if (load == null || !load.getString("companyCode").equals(r.user.getString("companyCode"))) throw error("车单不存在：" + id);
        return load;
    }

    private List<JSONObject> loadWaybills(JSONObject load) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.rows("waybills")) {
            if (load.getString("id").equals(w.getString("loadId"))) out.add(w);
        }
        sortDesc(out, "createTime");
        return out;
    }

    private JSONObject loadItem(JSONObject load) {
        JSONObject truck = s.find("trucks", "id", load.getString("truckId"));
        JSONObject driver = s.find("drivers", "id", load.getString("driverId"));
        List<JSONObject> waybills = loadWaybills(load);
        JSONObject sum = waybillsSum(waybills);
        JSONObject item = new JSONObject(true);
        item.put("id", load.getString("id"));
        item.put("loadId", load.getString("id"));
        for (String k : new String[]{"loadNo", "truckId", "driverId", "loadStatus", "startBranchId", "loadTime", "departureTime", "arriveTime", "remark"}) {
            item.put(k, load.get(k));
        }
        item.putAll(moneyOf(load, CHARGES));
        item.put("loadStatusName", dictText("load_status", load.getString("loadStatus")));
        item.put("isPushLoad", load.getString("loadStatus").equals("1") ? "1" : "0");
        item.put("startBranchName", branchName(load.getString("startBranchId")));
        List<String> ends = new ArrayList<>();
        for (Object o : load.getJSONArray("unloadBranchs")) ends.add(branchName(((JSONObject) o).getString("unloadBranchId")));
        item.put("endBranchNames", String.join(",", ends));
        item.put("plateNumber", truck == null ? "" : truck.getString("plateNumber"));
        item.put("realname", driver == null ? "" : driver.getString("realname"));
        item.put("phoneNumber", driver == null ? "" : driver.getString("phoneNumber"));
        item.put("totalCost", sum.getString("totalCost"));
        item.put("totalNumber", sum.getString("totalNumber"));
        item.put("totalWeight", sum.getString("totalWeight"));
        item.put("totalVolume", sum.getString("totalVolume"));
        item.put("waybillNum", sum.getString("waybillNum"));
        return item;
    }

    /** The load's detail with its route: the start branch (left at departure) first, then the unload branches. */
    private JSONObject loadInfo(JSONObject load) {
        JSONObject d = loadDetail(load);
        JSONObject start = new JSONObject(true);
        start.put("id", load.getString("id") + "_" + load.getString("startBranchId"));
        start.put("unloadBranchId", load.getString("startBranchId"));
        start.put("branchName", branchName(load.getString("startBranchId")));
        start.put("arrivalPayment", money(0));
        start.put("arrivalTime", load.getLongValue("departureTime"));
        d.getJSONArray("unloadBranchs").add(0, start);
        return d;
    }

    private JSONObject loadDetail(JSONObject load) {
        JSONObject d = loadItem(load);
        List<JSONObject> waybills = loadWaybills(load);
        JSONArray branches = new JSONArray();
        for (Object o : load.getJSONArray("unloadBranchs")) {
            JSONObject u = (JSONObject) o;
            JSONObject b = new JSONObject(true);
            b.put("id", load.getString("id") + "_" + u.getString("unloadBranchId"));
            b.put("unloadBranchId", u.getString("unloadBranchId"));
            b.put("branchName", branchName(u.getString("unloadBranchId")));
            b.put("arrivalPayment", money(num(u.get("arrivalPayment"))));
            b.put("arrivalTime", u.getLongValue("arrivalTime"));
            branches.add(b);
        }
        d.put("unloadBranchs", branches);
        d.put("waybills", items(waybills));
        d.put("waybillsSum", waybillsSum(waybills));
        d.put("spotOilCardMoney", d.getString("spotPaymentOilCardMoney"));
        d.put("backOilCardMoney", d.getString("backPaymentOilCardMoney"));
        double insurance = 0;
        for (JSONObject w : waybills) insurance += num(w.get("insurance"));
        d.put("insuranceCharge", money(insurance));
        return d;
    }

    private Object queryLoads(Request r) {
        String start = r.str("startBranchId");
        Set<String> permitted = permitted(r.user);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject load : s.rows("loads")) {
            if (!load.getString("companyCode").equals(r.user.getString("companyCode"))) continue;
            if (start.isEmpty() ? !permitted.contains(load.getString("startBranchId")) : !start.equals(load.getString("startBranchId"))) continue;
            if (!r.str("loadStatus").isEmpty() && !r.str("loadStatus").equals(load.getString("loadStatus"))) continue;
            if (!like(load.getString("loadNo"), r.str("loadNo")) || !inTime(load.getLong("loadTime"), r)) continue;
            list.add(load);
        }
        sortDesc(list, "loadTime");
        double freight = 0, arrival = 0, cost = 0, kickback = 0;
        for (JSONObject load : list) {
            freight += num(load.get("totalFreight"));
            arrival += num(load.get("arrivalPayment"));
            JSONObject sum = waybillsSum(loadWaybills(load));
            cost += num(sum.get("totalCost"));
            kickback += num(sum.get("kickback"));
        }
        JSONObject sum = new JSONObject(true);
        sum.put("loadNum", String.valueOf(list.size()));
        sum.put("loadTotalFreight", money(freight));
        sum.put("loadArrivalPayment", money(arrival));
        sum.put("waybillTotalCost", money(cost));
        sum.put("waybillKickback", money(kickback));
        sum.put("loadProfit", money(cost - freight - kickback));
        JSONArray loads = new JSONArray();
        for (JSONObject load : page(list, r)) loads.add(loadItem(load));
        JSONObject data = new JSONObject(true);
        data.put("loads", loads);
        data.put("loadsSum", sum);
        return data;
    }

    private static void requireLoading(JSONObject load) {
        if (!load.getString("loadStatus").equals("1")) throw error("车辆已发车，不能再修改装车");
    }

    private JSONObject truck(Request r, String id) {
        JSONObject t = s.find("trucks", "id", id);
        if (t == null || !t.getString("companyCode").equals(r.user.getString("companyCode"))) throw error("请选择车辆");
        return t;
    }

    private JSONObject driver(Request r, String id) {
        JSONObject d = s.find("drivers", "id", id);
        if (d == null || !d.getString("companyCode").equals(r.user.getString("companyCode"))) throw error("请选择司机");
        return d;
    }

    /** The waybills picked in the app, [{waybillId, updateTime}]; a changed updateTime means the list was stale. */
    private List<JSONObject> picked(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : r.list("waybills")) {
            JSONObject p = (JSONObject) o;
            JSONObject w = waybill(r, p.getString("waybillId"));
            String seen = p.getString("updateTime");
            if (seen != null && !seen.isEmpty() && !seen.equals(w.getString("updateTime"))) {
                throw error("运单" + w.getString("waybillNo") + "已被修改，请刷新后重试");
            }
            out.add(w);
        }
        return out;
    }

    /**
     * isAddWaybills empty: a new load (truck, driver, charges, unloadBranchs, waybills); "1": adds
     * the waybills to loadId, or to a new load when loadId is empty; "2": takes them off loadId.
     * Answers {loadId, waybillNum}.
     */
    private Object saveLoad(Request r) {
        String mode = r.str("isAddWaybills");
        List<JSONObject> picked = picked(r);
        JSONObject load = r.str("loadId").isEmpty() ? null : load(r, r.str("loadId"));
        if (mode.equals("2")) {
            if (load == null) throw error("车单不存在");
            requireLoading(load);
            for (JSONObject w : picked) {
                if (!load.getString("id").equals(w.getString("loadId"))) throw error("运单" + w.getString("waybillNo") + "不在此车单上");
            }
            for (JSONObject w : picked) {
                w.put("status", "0");
                w.put("loadId", null);
                w.getJSONArray("loadIds").remove(load.getString("id"));
                track(w, "货物已从装车编号" + load.getString("loadNo") + "卸下", load.getString("loadNo"), false);
            }
        } else {
            for (JSONObject w : picked) {
                if (!w.getString("status").equals("0")) throw error("运单" + w.getString("waybillNo") + "已配载");
            }
            if (load == null) {
                load = newLoad(r);
            } else {
                requireLoading(load);
            }
            JSONObject truck = s.find("trucks", "id", load.getString("truckId"));
            for (JSONObject w : picked) {
                w.put("status", "1");
                w.put("loadId", load.getString("id"));
                w.getJSONArray("loadIds").add(load.getString("id"));
                track(w, "货物已装车，装车编号" + load.getString("loadNo") + "，车牌" + (truck == null ? "" : truck.getString("plateNumber")),
                        load.getString("loadNo"), false);
                addUnloadBranch(load, w.getString("transferBranchId"), "0.00");
            }
        }
        syncUnloadBranchs(load);
        load.put("updateTime", System.currentTimeMillis());
        JSONObject data = new JSONObject(true);
        data.put("loadId", load.getString("id"));
        data.put("waybillNum", String.valueOf(loadWaybills(load).size()));
        return data;
    }

    private JSONObject newLoad(Request r) {
        truck(r, r.str("truckId"));
        driver(r, r.str("driverId"));
        String id = s.nextId("loads");
        JSONObject load = new JSONObject(true);
        load.put("id", id);
        load.put("loadNo", "ZC" + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        load.put("companyCode", r.user.getString("companyCode"));
        load.put("startBranchId", companyBranch(r, r.str("startBranchId").isEmpty() ? r.user.getString("branchId") : r.str("startBranchId")));
        load.put("truckId", r.str("truckId"));
        load.put("driverId", r.str("driverId"));
        load.put("loadStatus", "1");
        Long loadTime = StubServer.parseTime(r.str("loadTime"), false);
        load.put("loadTime", loadTime == null ? System.currentTimeMillis() : loadTime);
        load.put("departureTime", null);
        load.put("arriveTime", null);
        for (String k : CHARGES) load.put(k, money(num(r.params.get(k))));
        load.put("remark", r.str("remark"));
        load.put("unloadBranchs", new JSONArray());
        for (Object o : r.list("unloadBranchs")) {
            JSONObject u = (JSONObject) o;
            addUnloadBranch(load, companyBranch(r, u.getString("unloadBranchId")), money(num(u.get("arrivalPayment"))));
        }
        load.put("createTime", System.currentTimeMillis());
        s.table("loads").add(load);
        return load;
    }

    /** A loading load unloads where its waybills go: branches no waybill goes to are dropped, new ones added; the rest keep their arrival payments. */
    private void syncUnloadBranchs(JSONObject load) {
        Set<String> served = new java.util.LinkedHashSet<>();
        for (JSONObject w : loadWaybills(load)) served.add(w.getString("transferBranchId"));
        load.getJSONArray("unloadBranchs").removeIf(o -> !served.contains(((JSONObject) o).getString("unloadBranchId")));
        for (String branchId : served) addUnloadBranch(load, branchId, "0.00");
    }

    private static void addUnloadBranch(JSONObject load, String branchId, String arrivalPayment) {
        for (Object o : load.getJSONArray("unloadBranchs")) {
            if (((JSONObject) o).getString("unloadBranchId").equals(branchId)) return;
        }
        JSONObject u = new JSONObject(true);
        u.put("unloadBranchId", branchId);
        u.put("arrivalPayment", arrivalPayment);
        u.put("arrivalTime", 0);
        load.getJSONArray("unloadBranchs").add(u);
    }

    private Object updateLoadInfo(Request r) {
        JSONObject load = load(r, r.str("loadId"));
        requireLoading(load);
        truck(r, r.str("truckId"));
        driver(r, r.str("driverId"));
        load.put("truckId", r.str("truckId"));
        load.put("driverId", r.str("driverId"));
        load.put("updateTime", System.currentTimeMillis());
        JSONObject data = new JSONObject(true);
        data.put("loadId", load.getString("id"));
        data.put("waybillNum", String.valueOf(loadWaybills(load).size()));
        return data;
    }

    /** Dispatches a load: it departs, its waybills are in transit, and the user gets a message. */
    private Object pushLoad(Request r) {
        JSONObject load = load(r, r.str("loadId"));
        requireLoading(load);
        List<JSONObject> waybills = loadWaybills(load);
        if (waybills.isEmpty()) throw error("车单上没有运单，不能发车");
        JSONObject truck = s.find("trucks", "id", load.getString("truckId"));
        load.put("loadStatus", "3");
        load.put("departureTime", System.currentTimeMillis());
        load.put("updateTime", System.currentTimeMillis());
        for (JSONObject w : waybills) {
            w.put("status", "2");
            track(w, "车辆已从" + branchName(load.getString("startBranchId")) + "发车，前往" + branchName(w.getString("transferBranchId")),
                    load.getString("loadNo"), true);
        }
        JSONObject msg = new JSONObject(true);
        msg.put("id", s.nextId("messages"));
        msg.put("userId", r.user.get("id"));
        msg.put("title", "系统通知");
        msg.put("content", "车辆" + (truck == null ? "" : truck.getString("plateNumber")) + "已发车，装车编号" + load.getString("loadNo") + "。");
        msg.put("createTime", System.currentTimeMillis());
        msg.put("read", false);
        s.table("messages").add(msg);
        return null;
    }

    /** The destination branches of the waybills with the arrival payments they collect. */
    private Object queryUnloadBranchsByWaybillIds(Request r) {
        Map<String, Double> byBranch = new LinkedHashMap<>();
        double arrival = 0;
        for (String id : r.str("waybillIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            JSONObject w = waybill(r, id.trim());
            double pay = num(w.get("arrivalPayment"));
            byBranch.merge(w.getString("transferBranchId"), pay, Double::sum);
            arrival += pay;
        }
        JSONArray branches = new JSONArray();
        for (Map.Entry<String, Double> e : byBranch.entrySet()) {
            JSONObject b = new JSONObject(true);
            b.put("id", e.getKey());
            b.put("unloadBranchId", e.getKey());
            b.put("branchName", branchName(e.getKey()));
            b.put("arrivalPayment", money(e.getValue()));
            branches.add(b);
        }
        JSONObject data = new JSONObject(true);
        data.put("arrivalPayment", money(arrival));
        data.put("selfReceive", money(0));
        data.put("unloadBranchs", branches);
        return data;
    }

    private Object queryUnloadBranchsAndCharge(Request r) {
        JSONObject d = loadDetail(load(r, r.str("loadId")));
        JSONObject data = new JSONObject(true);
        for (String k : CHARGES) data.put(k, d.get(k));
        data.put("remark", d.getString("remark"));
        data.put("loadTime", String.valueOf(d.get("loadTime")));
        data.put("unloadBranchs", d.get("unloadBranchs"));
        return data;
    }

    private Object updateLoadCharge(Request r) {
        JSONObject load = load(r, r.str("loadId"));
        JSONObject charge = charge(r);
        for (String k : CHARGES) load.put(k, charge.get(k));
        load.put("remark", r.str("remark"));
        Long loadTime = StubServer.parseTime(r.str("loadTime"), false);
        if (loadTime != null) load.put("loadTime", loadTime);
        for (Object o : r.list("unloadBranchs")) {
            JSONObject u = (JSONObject) o;
            for (Object existing : load.getJSONArray("unloadBranchs")) {
                if (((JSONObject) existing).getString("unloadBranchId").equals(u.getString("unloadBranchId"))) {
                    ((JSONObject) existing).put("arrivalPayment", money(num(u.get("arrivalPayment"))));
                }
            }
        }
        load.put("updateTime", System.currentTimeMillis());
        return null;
    }

    private Object calculateLoadCharge(Request r) {
        return charge(r);
    }

    /**
     * The load charges: what the truck is paid on departure (spot) is the total freight less the
     * arrival, return, owed and self-pickup parts; the oil card share (config oil_card_rule) of the
     * spot and return payments is paid by card.
     */
    private JSONObject charge(Request r) {
        double total = num(r.params.get("totalFreight"));
        double rest = total;
        for (String k : new String[]{"arrivalPayment", "backPayment", "arrearagePayment", "selfReceive"}) rest -= num(r.params.get(k));
        if (rest < -0.005) throw error("到付、回付、欠付与自提之和超过总运费");
        double rule = num(config("oil_card_rule"));
        JSONObject c = new JSONObject(true);
        c.put("totalFreight", money(total));
        c.put("spotPayment", money(rest));
        c.put("spotPaymentOilCardMoney", money(rest * rule));
        for (String k : new String[]{"arrivalPayment", "backPayment", "arrearagePayment", "selfReceive", "departLoadingCharge", "departOtherCharge"}) {
            c.put(k, money(num(r.params.get(k))));
        }
        c.put("backPaymentOilCardMoney", money(num(r.params.get("backPayment")) * rule));
        return c;
    }

    // ---------------------------------------------------------------- trucks and drivers

    private List<JSONObject> companyRows(Request r, String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : s.rows(table)) {
            if (row.getString("companyCode").equals(r.user.getString("companyCode"))) out.add(row);
        }
        return out;
    }

    /** Trucks matching plateNumber; those driven by driverId first. */
    private Object queryCompanyTrucks(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : companyRows(r, "trucks")) {
            if (like(t.getString("plateNumber"), r.str("plateNumber"))) list.add(t);
        }
        sortDesc(list, "createTime");
        String driverId = r.str("driverId");
        list.sort(Comparator.comparing((JSONObject t) -> !driverId.equals(t.getString("driverId"))));
        JSONArray out = new JSONArray();
        for (JSONObject t : page(list, r)) {
            JSONObject item = (JSONObject) t.clone();
            item.put("plateTypeName", dictText("license_plate_type_code", t.getString("plateType")));
            item.put("plateColorName", dictText("vehicle_license_plate_color", t.getString("plateColor")));
            item.put("truckTypeName", dictText("vehicle_classification_code", t.getString("truckType")));
            item.put("truckOwnTypeName", dictText("truck_own_type", t.getString("truckOwnType")));
            out.add(item);
        }
        return out;
    }

    private Object saveCompanyTruck(Request r) {
        String plate = r.str("plateNumber").toUpperCase();
        if (plate.isEmpty()) throw error("请输入车牌号码");
        JSONObject same = s.find("trucks", "plateNumber", plate);
        if (same != null && !same.getString("id").equals(r.str("truckId"))) throw error("车牌号码" + plate + "已存在");
        JSONObject t = r.str("truckId").isEmpty() ? null : truck(r, r.str("truckId"));
        if (t == null) {
            t = new JSONObject(true);
            t.put("id", s.nextId("trucks"));
            t.put("companyCode", r.user.getString("companyCode"));
            t.put("createTime", System.currentTimeMillis());
            s.table("trucks").add(t);
        }
        t.put("branchId", companyBranch(r, r.str("startBranchId").isEmpty() ? r.user.getString("branchId") : r.str("startBranchId")));
        t.put("plateNumber", plate);
        t.put("plateType", dictValue("license_plate_type_code", r.str("plateType"), "车牌类型"));
        t.put("plateColor", dictValue("vehicle_license_plate_color", r.str("plateColor"), "车牌颜色"));
        t.put("truckType", dictValue("vehicle_classification_code", r.str("truckType"), "车辆类型"));
        t.put("truckOwnType", dictValue("truck_own_type", r.str("truckOwnType"), "车辆所属"));
        for (String k : new String[]{"length", "loadWeight", "fullLoadWeight", "owner", "optCertNo", "taxpayerIdNo", "remark"}) t.put(k, r.str(k));
        if (!r.str("driverId").isEmpty()) t.put("driverId", driver(r, r.str("driverId")).getString("id"));
        return t.getString("id");
    }

    private Object deleteCompanyTruck(Request r) {
        JSONObject t = truck(r, r.str("truckId"));
        for (JSONObject load : s.rows("loads")) {
            if (t.getString("id").equals(load.getString("truckId")) && load.getString("loadStatus").equals("1")) {
                throw error("车辆正在装车编号" + load.getString("loadNo") + "上，不能删除");
            }
        }
        s.table("trucks").remove(t);
        return null;
    }

    /** Drivers whose name or phone contains driver; the one driving truckId first. */
    private Object queryCompanyDrivers(Request r) {
        JSONObject truck = r.str("truckId").isEmpty() ? null : s.find("trucks", "id", r.str("truckId"));
        String truckDriver = truck == null ? "" : String.valueOf(truck.getString("driverId"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : companyRows(r, "drivers")) {
            if (like(d.getString("realname"), r.str("driver")) || like(d.getString("phoneNumber"), r.str("driver"))) list.add(d);
        }
        sortDesc(list, "createTime");
        list.sort(Comparator.comparing((JSONObject d) -> !truckDriver.equals(d.getString("id"))));
        JSONArray out = new JSONArray();
        for (JSONObject d : page(list, r)) {
            JSONObject item = (JSONObject) d.clone();
            item.put("typeName", dictText("driver_type", d.getString("type")));
            out.add(item);
        }
        return out;
    }

    private Object saveCompanyDriver(Request r) {
        if (r.str("realname").isEmpty()) throw error("请输入司机姓名");
        if (!r.str("phoneNumber").matches("1\\d{10}")) throw error("手机号码不正确");
        JSONObject same = s.find("drivers", "phoneNumber", r.str("phoneNumber"));
        if (same != null && !same.getString("id").equals(r.str("driverId"))) throw error("手机号码" + r.str("phoneNumber") + "已存在");
        JSONObject d = r.str("driverId").isEmpty() ? null : driver(r, r.str("driverId"));
        if (d == null) {
            d = new JSONObject(true);
            d.put("id", s.nextId("drivers"));
            d.put("companyCode", r.user.getString("companyCode"));
            d.put("createTime", System.currentTimeMillis());
            s.table("drivers").add(d);
        }
        d.put("branchId", companyBranch(r, r.str("branchId").isEmpty() ? r.user.getString("branchId") : r.str("branchId")));
        for (String k : new String[]{"realname", "phoneNumber", "driverLicenseNo", "qualificationCertNo", "remark"}) d.put(k, r.str(k));
        d.put("sex", r.str("sex").equals("2") ? "2" : "1");
        d.put("type", r.str("type").isEmpty() ? "1" : r.str("type"));
        if (!r.str("truckId").isEmpty()) truck(r, r.str("truckId")).put("driverId", d.getString("id"));
        return d.getString("id");
    }

    private Object deleteCompanyDriver(Request r) {
        JSONObject d = driver(r, r.str("driverId"));
        for (JSONObject load : s.rows("loads")) {
            if (d.getString("id").equals(load.getString("driverId")) && load.getString("loadStatus").equals("1")) {
                throw error("司机正在装车编号" + load.getString("loadNo") + "上，不能删除");
            }
        }
        for (JSONObject t : companyRows(r, "trucks")) {
            if (d.getString("id").equals(t.getString("driverId"))) t.put("driverId", null);
        }
        s.table("drivers").remove(d);
        return null;
    }

    // ---------------------------------------------------------------- platform orders

    private JSONObject order(Request r, String id) {
        JSONObject o = s.find("platformOrders", "id", id);
        if (o == null || !o.getString("companyCode").equals(r.user.getString("companyCode"))) throw error("订单不存在：" + id);
        return o;
    }

    private JSONObject orderItem(JSONObject o) {
        JSONObject item = (JSONObject) o.clone();
        double number = 0, weight = 0, volume = 0;
        for (Object g : o.getJSONArray("goods")) {
            number += num(((JSONObject) g).get("number"));
            weight += num(((JSONObject) g).get("weight"));
            volume += num(((JSONObject) g).get("volume"));
        }
        item.put("goodsName", ((JSONObject) o.getJSONArray("goods").get(0)).getString("goodsName"));
        item.put("goodsNumber", o.containsKey("goodsNumber") ? o.getString("goodsNumber") : qty(number));
        item.put("goodsWeight", o.containsKey("goodsWeight") ? o.getString("goodsWeight") : qty(weight));
        item.put("totalVolume", o.containsKey("totalVolume") ? o.getString("totalVolume") : qty(volume));
        item.put("paymentWayName", dictText("payment_way", o.getString("paymentWay")));
        item.put("deliveryWayName", dictText("delivery_way", o.getString("deliveryWay")));
        item.put("totalAmount", o.getString("totalCost"));
        item.put("actualFreight", o.getString("freight"));
        item.put("actualPickUpCharge", o.getString("pickCharge"));
        item.put("actualDeliveryCharge", o.getString("deliveryCharge"));
        return item;
    }

    /** Orders the platform passed to the user's branch that are not yet taken. */
    private Object queryPlatformOrders(Request r) {
        String branch = permitted(r.user).contains(r.str("companyBranchId")) ? r.str("companyBranchId") : r.user.getString("branchId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : s.rows("platformOrders")) {
            if (o.getString("companyCode").equals(r.user.getString("companyCode")) && o.getString("branchId").equals(branch)
                    && o.getString("status").equals("0") && inTime(o.getLong("submitTime"), r)) {
                list.add(o);
            }
        }
        sortDesc(list, "submitTime");
        JSONArray out = new JSONArray();
        for (JSONObject o : page(list, r)) out.add(orderItem(o));
        return out;
    }

    private Object queryPlatformOrderDetail(Request r) {
        return orderItem(order(r, r.str("orderId")));
    }

    /** Takes an order with the measured number, weight and volume: it becomes a waybill in stock at the order's branch. Answers the waybill number. */
    private Object savePlatformOrder(Request r) {
        JSONObject o = order(r, r.str("orderId"));
        if (!o.getString("status").equals("0")) throw error("订单已被受理");
        if (num(r.params.get("goodsNumber")) <= 0) throw error("请填写件数");
        o.put("goodsNumber", qty(num(r.params.get("goodsNumber"))));
        o.put("goodsWeight", qty(num(r.params.get("goodsWeight"))));
        o.put("totalVolume", qty(num(r.params.get("totalVolume"))));
        String id = s.nextId("waybills");
        JSONObject w = new JSONObject(true);
        w.put("id", id);
        w.put("waybillNo", "YD" + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        w.put("orderNo", o.getString("orderNo"));
        w.put("companyCode", o.getString("companyCode"));
        w.put("startBranchId", o.getString("branchId"));
        w.put("transferBranchId", o.getString("transferBranchId"));
        w.put("status", "0");
        w.put("loadId", null);
        w.put("loadIds", new JSONArray());
        w.put("deliveryWay", o.getString("deliveryWay"));
        w.put("pickWay", o.getString("pickWay"));
        w.put("paymentType", o.getString("paymentWay").equals("2") ? "2" : "1");
        w.put("receiptStatus", o.getString("receiptStatus"));
        w.put("receiptNumber", o.getString("receiptNumber"));
        w.put("receiptRequirement", "0".equals(o.getString("receiptNumber")) ? "" : "签字盖章");
        w.put("goods", o.getJSONArray("goods"));
        w.put("totalNumber", o.getString("goodsNumber"));
        w.put("totalWeight", o.getString("goodsWeight"));
        w.put("totalVolume", o.getString("totalVolume"));
        w.put("remark", o.getString("remark"));
        w.put("insuranceDownloadUrl", "");
        for (String[] p : new String[][]{{"shipper", "shipperName"}, {"shipperPhone", "shipperPhone"}, {"shipperAddress", "shipperAddress"},
                {"consignee", "consigneeName"}, {"consigneePhone", "consigneePhone"}, {"consigneeAddress", "consigneeAddress"},
                {"startAreaName", "startAreaName"}, {"endAreaName", "endAreaName"}, {"totalFreight", "freight"},
                {"insurance", "insurance"}, {"pickCharge", "pickCharge"}, {"deliveryCharge", "deliveryCharge"}, {"totalCost", "totalCost"}}) {
            w.put(p[0], o.getString(p[1]));
        }
        w.put("shipperTelephone", "");
        w.put("consigneeTelephone", "");
        for (String k : PAYMENTS) w.put(k, "0.00");
        w.put(w.getString("paymentType").equals("2") ? "arrivalPayment" : "spotPayment", o.getString("totalCost"));
        w.put("createTime", System.currentTimeMillis());
        w.put("locations", new JSONArray());
        w.put("receiptPhotos", new JSONArray());
        w.put("tracks", new JSONArray());
        track(w, "货物已在" + branchName(w.getString("startBranchId")) + "开单（平台订单" + o.getString("orderNo") + "）", "", false);
        s.table("waybills").add(w);
        o.put("status", "1");
        o.put("waybillNo", w.getString("waybillNo"));
        return w.getString("waybillNo");
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
