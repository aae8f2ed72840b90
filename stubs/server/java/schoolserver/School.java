/*
 * Answers the app's API calls and its two web pages from records held in memory, seeded from one
 * JSON object with the course dates moved relative to today, so accounts, answer logs, tests,
 * orders and reservations made at run time last only as long as this object. Each call passes
 * through call(), which returns a reply body or throws Refusal, and ids made at run time come from
 * one counter shared by all record kinds.
 */
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The school's records and the rules of each API path (SERVER.md). Records are fastjson objects with
 * string fields, as in seed.json; every reply is built field by field from them, so nothing internal
 * (passwords) leaks and every field the app reads is present. Not thread-safe: SchoolServer calls it
 * under one lock.
 */
final class School {
    /** A refusal: the reply carries Code "-1" and this message. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] ORDER_TYPES = {"", "全包", "课时（每课时）", "分期", "预报名"};

    private final String host;
    private final JSONObject info;
    private final List<JSONObject> accounts, places, teachers, courses, banners, questions, learning, orders, reservations;
    private final List<JSONObject> logs = new ArrayList<>(), tests = new ArrayList<>(), testRecords = new ArrayList<>(),
            errors = new ArrayList<>(), feedback = new ArrayList<>();
    /** Validation codes by "mobile#msgtype": the last one made, and the ones not used yet. */
    private final Map<String, String> issued = new HashMap<>(), pending = new HashMap<>();
    private final Random random = new Random();
    /** Records made at run time take ids above the seed's. */
    private int lastId = 1000;

    School(JSONObject seed, String host) {
        this.host = host;
        info = seed.getJSONObject("school");
        accounts = list(seed, "accounts");
        places = list(seed, "places");
        teachers = list(seed, "teachers");
        courses = list(seed, "courses");
        banners = list(seed, "banners");
        questions = list(seed, "questions");
        learning = list(seed, "learning");
        orders = list(seed, "orders");
        reservations = list(seed, "reservations");
        // The seed dates courses in days from today, so some are always past and most still to come.
        for (JSONObject c : courses) c.put("classTime", LocalDate.now().plusDays(c.getIntValue("day")).toString());
    }

    /** Answers one API call with its MobileBody, or null for an unknown path. */
    Object call(String path, JSONObject q) {
        switch (path) {
            case "/members/validcode": return validcode(q);
            case "/members/register": return register(q);
            case "/members/resetpw": return resetpw(q);
            case "/api/auth/login": return login(q);
            case "/members/feedback": return feedback(q);
            case "/index/banner": return bannerList();
            case "/index/queryTeacher": return teachersAt(q);
            case "/index/queryPlacesByAddress": return placesNear(q);
            case "/questions/get": return question(q);
            case "/questions/saveError": return saveError(q);
            case "/questions/savaTest": return saveTest(q);
            case "/questions/getClassification": return classifications(q);
            case "/questions/getTestRecord": return testRecordList(q);
            case "/questions/getError": return errorList(q);
            case "/members/queryMyCourse": return myCourses(q);
            case "/members/reservations": return reservationList(q);
            case "/members/cancelReser": return cancelReservation(q);
            case "/members/orderpay": return orderList(q);
            case "/members/queryLearning": return learningList(q);
            case "/members/queryTeacher": return myTeacher(q);
            case "/members/reserve": return reserve(q);
            case "/order/preSave": return preSave(q);
            case "/pay/cashPay": return cashPay(q);
            case "/pay/signalipay": case "/pay/signweixinPay": case "/pay/otheralipay": case "/pay/otherweixinPay":
                // Alipay and WeChat Pay are billing services that are not rebuilt here.
                throw new Refusal("支付未完成：暂不支持支付宝、微信支付，订单仍未支付");
            default: return null;
        }
    }

    // ---- accounts and messages

    private Object validcode(JSONObject q) {
        String mobile = str(q, "mobile"), type = str(q, "msgtype");
        if (!mobile.matches("1\\d{10}")) throw new Refusal("手机号码不正确");
        if (!type.equals("1") && !type.equals("2")) throw new Refusal("短信类型不正确");
        boolean known = byUserName(mobile) != null;
        if (type.equals("1") && known) throw new Refusal("该手机号已注册");
        if (type.equals("2") && !known) throw new Refusal("该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        issued.put(mobile + "#" + type, code);
        pending.put(mobile + "#" + type, code);
        // The validation code is only printed to this server's output and kept for lastCode;
        // nothing is sent to the phone.
        System.out.println("[school] validation code for " + mobile + " (msgtype " + type + "): " + code);
        return new JSONObject();
    }

    String lastCode(String mobile, int msgtype) {
        return issued.get(mobile + "#" + msgtype);
    }

    private void useCode(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(pending.get(mobile + "#" + type))) throw new Refusal("验证码错误");
        pending.remove(mobile + "#" + type);
    }

    private Object register(JSONObject q) {
        String mobile = str(q, "userName"), password = str(q, "passWord");
        if (byUserName(mobile) != null) throw new Refusal("该手机号已注册");
        if (password.isEmpty()) throw new Refusal("密码不能为空");
        useCode(mobile, "1", str(q, "valideCode"));
        // A new student has no teacher or place yet; the mobile stands as the name until the school sets one.
        JSONObject a = record("accountId", newId(), "userName", mobile, "password", password, "name", mobile,
                "teacherId", "0", "placeId", "", "address", "", "sources", str(q, "sources"));
        accounts.add(a);
        return record("accountId", a.get("accountId"));
    }

    private Object resetpw(JSONObject q) {
        String mobile = str(q, "userName"), password = str(q, "newPassWord");
        JSONObject a = byUserName(mobile);
        if (a == null) throw new Refusal("该手机号尚未注册");
        if (password.isEmpty()) throw new Refusal("密码不能为空");
        useCode(mobile, "2", str(q, "valideCode"));
        a.put("password", password);
        return new JSONObject();
    }

    private Object login(JSONObject q) {
        JSONObject a = byUserName(str(q, "username"));
        if (a == null || !a.getString("password").equals(str(q, "password"))) throw new Refusal("用户名或密码错误");
        a.put("token", UUID.randomUUID().toString());
        a.put("refreshToken", UUID.randomUUID().toString());
        JSONObject detail = pick(a, "name", "teacherId", "address", "placeId", "userName");
        detail.put("driverSchoolId", info.getString("id"));
        detail.put("schoolName", info.getString("name"));
        return record("token", a.get("token"), "refreshToken", a.get("refreshToken"),
                "info", record("accountId", a.get("accountId"), "detail", detail));
    }

    private Object feedback(JSONObject q) {
        if (str(q, "content").isEmpty()) throw new Refusal("意见内容不能为空");
        JSONObject f = pick(q, "accountId", "content", "channel", "contact");
        f.put("id", newId());
        f.put("createTime", now());
        feedback.add(f);
        return record("id", f.get("id"));
    }

    // ---- home

    private Object bannerList() {
        JSONArray rows = new JSONArray();
        for (JSONObject b : banners)
            rows.add(record("id", b.getString("id"), "picture", url(b.getString("picture")), "link", url(b.getString("link"))));
        return rows;
    }

    /** That place's teachers, highest star first; an empty placeId (nobody logged in) ranks them all. */
    private Object teachersAt(JSONObject q) {
        String placeId = str(q, "placeId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : teachers) {
            if (!placeId.isEmpty() && !placeId.equals(t.getString("placeId"))) continue;
            JSONObject row = pick(t, "id", "name", "star");
            row.put("placeName", placeName(t));
            row.put("picture", url(t.getString("picture")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JSONObject t) -> -t.getDoubleValue("star")));
        return page(rows, q);
    }

    private Object placesNear(JSONObject q) {
        if (str(q, "latitude").isEmpty() || str(q, "longitude").isEmpty()) throw new Refusal("缺少位置");
        double lat = q.getDoubleValue("latitude"), lon = q.getDoubleValue("longitude");
        List<JSONObject> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> {
            double dy = p.getDoubleValue("latitude") - lat;
            double dx = (p.getDoubleValue("longitude") - lon) * Math.cos(Math.toRadians(lat));
            return dx * dx + dy * dy;
        }));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : sorted) rows.add(pick(p, "id", "name", "address"));
        return page(rows, q);
    }

    // ---- questions

    private Object question(JSONObject q) {
        JSONObject account = account(q);
        String type = str(q, "type"), cls = str(q, "classification"), logId = str(q, "logId");
        List<JSONObject> set = questions;
        if (!cls.isEmpty()) {
            set = new ArrayList<>();
            for (JSONObject x : questions) if (cls.equals(x.getString("classification"))) set.add(x);
            if (set.isEmpty()) throw new Refusal("没有这个分类");
        }
        JSONObject prior = logId.isEmpty() ? null : own(find(logs, "logId", logId), account, "没有这条答题记录");
        String testId = "";
        JSONObject next;
        switch (type) {
            case "1": set = questions; next = after(set, prior); break;
            case "2": set = questions; next = set.get(random.nextInt(set.size())); break;
            case "3":
                if (cls.isEmpty()) throw new Refusal("请选择分类");
                next = after(set, prior);
                break;
            case "4":
                set = questions;
                testId = openTest(str(q, "testId"), account);
                next = unserved(testId);
                break;
            case "5":
                if (prior == null) throw new Refusal("没有这条答题记录");
                return questionReply(prior);
            default: throw new Refusal("题型不正确");
        }
        JSONObject log = record("logId", newId(), "accountId", account.get("accountId"), "questionId", next.get("id"),
                "testId", testId, "total", String.valueOf(set.size()));
        logs.add(log);
        return questionReply(log);
    }

    private JSONObject questionReply(JSONObject log) {
        JSONObject question = pick(find(questions, "id", log.getString("questionId")), "id", "question",
                "option1", "option2", "option3", "option4", "answer", "explains", "pic", "type", "classification");
        question.put("pic", url(question.getString("pic")));
        return record("testId", log.get("testId"), "total", log.get("total"), "logId", log.get("logId"), "question", question);
    }

    /** The question after the prior log's one in the set, wrapping round; the first without one. */
    private static JSONObject after(List<JSONObject> set, JSONObject prior) {
        int i = prior == null ? -1 : set.indexOf(find(set, "id", prior.getString("questionId")));
        return set.get((i + 1) % set.size());
    }

    /** An empty testId opens a new mock test for the account; otherwise that test, while not handed in. */
    private String openTest(String testId, JSONObject account) {
        if (testId.isEmpty()) {
            JSONObject t = record("testId", newId(), "accountId", account.get("accountId"));
            tests.add(t);
            return t.getString("testId");
        }
        own(find(tests, "testId", testId), account, "没有这场考试");
        if (find(testRecords, "testId", testId) != null) throw new Refusal("该考试已交卷");
        return testId;
    }

    /** A random question not yet served in this test, or any once all have been. */
    private JSONObject unserved(String testId) {
        Set<String> served = new HashSet<>();
        for (JSONObject l : logs) if (testId.equals(l.getString("testId"))) served.add(l.getString("questionId"));
        List<JSONObject> left = new ArrayList<>();
        for (JSONObject x : questions) if (!served.contains(x.getString("id"))) left.add(x);
        if (left.isEmpty()) left = questions;
        return left.get(random.nextInt(left.size()));
    }

    private Object saveError(JSONObject q) {
        JSONObject log = find(logs, "logId", str(q, "logId"));
        if (log == null) throw new Refusal("没有这条答题记录");
        if (find(errors, "logId", log.getString("logId")) == null)
            errors.add(record("logId", log.get("logId"), "accountId", log.get("accountId"),
                    "questionId", log.get("questionId"), "createTime", now()));
        return new JSONObject();
    }

    private Object saveTest(JSONObject q) {
        JSONObject test = find(tests, "testId", str(q, "testId"));
        if (test == null) throw new Refusal("没有这场考试");
        if (find(testRecords, "testId", test.getString("testId")) != null) throw new Refusal("该考试已交卷");
        String wrong = str(q, "errorQuestions");
        if (!wrong.matches("\\d{1,3}")) throw new Refusal("错题数不正确");
        testRecords.add(record("testId", test.get("testId"), "accountId", test.get("accountId"),
                "errorQuestions", String.valueOf(Integer.parseInt(wrong)), "createTime", now()));
        return record("testId", test.get("testId"));
    }

    private Object classifications(JSONObject q) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject x : questions) counts.merge(x.getString("classification"), 1, Integer::sum);
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            rows.add(record("classification", e.getKey(), "total", String.valueOf(e.getValue())));
        return page(rows, q);
    }

    private Object testRecordList(JSONObject q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : newestFirst(testRecords, account(q))) rows.add(pick(r, "testId", "errorQuestions", "createTime"));
        return page(rows, q);
    }

    private Object errorList(JSONObject q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : newestFirst(errors, account(q))) {
            JSONObject row = pick(find(questions, "id", e.getString("questionId")), "question", "explains");
            row.put("createTime", e.getString("createTime"));
            rows.add(row);
        }
        return page(rows, q);
    }

    // ---- member lists, teacher and reservations

    private Object myCourses(JSONObject q) {
        JSONObject account = account(q);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : reservations) {
            if (!mine(r, account) || "fail".equals(r.getString("status"))) continue;
            JSONObject c = find(courses, "id", r.getString("courseId"));
            JSONObject row = pick(c, "courseName", "classTime", "startTime", "endTime");
            row.put("status", open(c) ? "complet" : "finish");
            rows.add(row);
        }
        return page(rows, q);
    }

    private Object reservationList(JSONObject q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : newestFirst(reservations, account(q))) {
            JSONObject row = record("id", r.getString("id"));
            row.putAll(pick(find(courses, "id", r.getString("courseId")), "courseName", "classTime"));
            row.put("status", r.getString("status"));
            rows.add(row);
        }
        return page(rows, q);
    }

    private Object cancelReservation(JSONObject q) {
        JSONObject r = find(reservations, "id", str(q, "reserId"));
        if (r == null) throw new Refusal("没有这条预约");
        reservations.remove(r);
        return new JSONObject();
    }

    private Object orderList(JSONObject q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newestFirst(orders, account(q))) rows.add(pick(o, "id", "orderType", "payAmount", "payStatus", "createTime"));
        return page(rows, q);
    }

    private Object learningList(JSONObject q) {
        JSONObject account = account(q);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : learning) if (mine(l, account)) rows.add(pick(l, "className", "createTime", "type"));
        return page(rows, q);
    }

    /** The account's teacher and courses: open ones first, soonest first, then those already held. */
    private Object myTeacher(JSONObject q) {
        JSONObject account = account(q), t = find(teachers, "id", account.getString("teacherId"));
        if (t == null) throw new Refusal("尚未分配教练");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : courses) if (t.getString("id").equals(c.getString("teacherId"))) list.add(c);
        list.sort(Comparator.comparing((JSONObject c) -> !open(c)).thenComparing(c -> c.getString("classTime") + c.getString("startTime")));
        JSONArray rows = new JSONArray();
        for (JSONObject c : list) {
            JSONObject row = pick(c, "id", "courseName", "classTime", "startTime", "endTime", "price");
            row.put("isReServ", holds(account, c) ? "1" : "0");
            row.put("status", open(c) ? "init" : "finish");
            rows.add(row);
        }
        return record("teacherId", t.get("id"), "teacherName", t.get("name"), "placeName", placeName(t),
                "teacherMobile", t.get("mobile"), "teacherImg", url(t.getString("picture")), "courses", rows);
    }

    private Object reserve(JSONObject q) {
        JSONObject account = account(q), c = find(courses, "id", str(q, "courseId"));
        if (c == null) throw new Refusal("没有这个课程");
        if (!c.getString("teacherId").equals(account.getString("teacherId"))) throw new Refusal("只能预约自己教练的课程");
        if (!open(c)) throw new Refusal("该课程已结束，不能预约");
        if (holds(account, c)) throw new Refusal("您已预约该课程");
        JSONObject r = record("id", newId(), "accountId", account.get("accountId"), "courseId", c.get("id"),
                "status", "init", "createTime", now());
        reservations.add(r);
        return record("id", r.get("id"));
    }

    private static boolean open(JSONObject course) {
        return LocalDateTime.parse(course.getString("classTime") + "T" + course.getString("startTime")).isAfter(LocalDateTime.now());
    }

    /** Whether the account holds a reservation (new or confirmed) for the course. */
    private boolean holds(JSONObject account, JSONObject course) {
        for (JSONObject r : reservations)
            if (mine(r, account) && course.getString("id").equals(r.getString("courseId")) && !"fail".equals(r.getString("status")))
                return true;
        return false;
    }

    // ---- orders and payment

    private Object preSave(JSONObject q) {
        JSONObject account = account(q), place = find(places, "id", str(q, "placeId"));
        if (place == null) throw new Refusal("没有这个训练场");
        JSONArray entries = array(q, "orders");
        if (entries.isEmpty()) throw new Refusal("请添加报名学员");
        List<JSONObject> made = new ArrayList<>();
        int[] count = new int[5];
        int discount = 0, total = 0;
        for (Object e : entries) {
            if (!(e instanceof JSONObject)) throw new Refusal("报名信息格式不正确");
            JSONObject o = pick((JSONObject) e, "name", "gender", "idCardNumber", "mobile", "address", "consessionsCode", "orderType");
            String type = o.getString("orderType"), code = o.getString("consessionsCode");
            if (!type.matches("[1-4]")) throw new Refusal("报名类型不正确");
            if (o.getString("name").isEmpty()) throw new Refusal("学员姓名不能为空");
            int price = place.getJSONObject("prices").getIntValue(type);
            int off = code.isEmpty() ? 0 : Math.min(price, place.getJSONObject("concessions").getIntValue(code));
            o.putAll(record("id", newId(), "accountId", account.get("accountId"), "placeId", place.get("id"),
                    "price", String.valueOf(price), "discount", String.valueOf(off), "payAmount", String.valueOf(price - off),
                    "payStatus", "0", "createTime", now()));
            made.add(o);
            count[Integer.parseInt(type)]++;
            discount += off;
            total += price - off;
        }
        orders.addAll(made);
        JSONArray ids = new JSONArray();
        for (JSONObject o : made) ids.add(Integer.valueOf(o.getString("id")));
        return record("placeName", place.get("name"), "defaultCount", String.valueOf(count[1]),
                "installmentCount", String.valueOf(count[3]), "signupCount", String.valueOf(count[2]),
                "preCount", String.valueOf(count[4]), "signupNum", String.valueOf(made.size()),
                "discount", String.valueOf(discount), "totalPrice", String.valueOf(total), "orderIds", ids);
    }

    /** Offline payment at the school: marks the account's orders paid, all or none. */
    private Object cashPay(JSONObject q) {
        JSONObject account = account(q);
        JSONArray ids = array(q, "orderIds");
        if (ids.isEmpty()) throw new Refusal("没有要支付的订单");
        List<JSONObject> paying = new ArrayList<>();
        for (Object id : ids) paying.add(own(find(orders, "id", String.valueOf(id)), account, "没有这个订单：" + id));
        for (JSONObject o : paying) {
            o.put("payStatus", "1");
            o.put("payMethod", "cash");
            o.put("payTime", now());
        }
        return record("orderIds", ids);
    }

    // ---- web pages

    /** The page for /banner?id=N, or null for an unknown banner. */
    String bannerPage(String id) {
        JSONObject b = find(banners, "id", id);
        return b == null ? null : html(b.getString("title"), "<img src=\"" + url(b.getString("picture"))
                + "\" style=\"width:100%\"><p>" + esc(b.getString("content")) + "</p>");
    }

    /** The page for /drivers_site_info/info_show?id=N, or null for an unknown place. */
    String placePage(String id) {
        JSONObject p = find(places, "id", id);
        if (p == null) return null;
        StringBuilder s = new StringBuilder("<p>地址：" + esc(p.getString("address")) + "</p><p>电话："
                + esc(p.getString("phone")) + "</p><p>" + esc(p.getString("intro")) + "</p><ul>");
        for (int t = 1; t <= 4; t++)
            s.append("<li>").append(ORDER_TYPES[t]).append("：￥").append(p.getJSONObject("prices").getString(String.valueOf(t))).append("</li>");
        return html(p.getString("name"), s + "</ul>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers

    private JSONObject account(JSONObject q) {
        JSONObject a = find(accounts, "accountId", str(q, "accountId"));
        if (a == null) throw new Refusal("请先登录");
        return a;
    }

    private JSONObject byUserName(String userName) {
        return find(accounts, "userName", userName);
    }

    private static boolean mine(JSONObject record, JSONObject account) {
        return account.getString("accountId").equals(record.getString("accountId"));
    }

    /** The record if it exists and is the account's; otherwise a refusal with the message. */
    private static JSONObject own(JSONObject record, JSONObject account, String message) {
        if (record == null || !mine(record, account)) throw new Refusal(message);
        return record;
    }

    /** The account's records, newest (last added) first. */
    private static List<JSONObject> newestFirst(List<JSONObject> list, JSONObject account) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list) if (mine(r, account)) rows.add(r);
        Collections.reverse(rows);
        return rows;
    }

    private String placeName(JSONObject teacher) {
        JSONObject p = find(places, "id", teacher.getString("placeId"));
        return p == null ? "" : p.getString("name");
    }

    /** The seed stores paths; the app gets addresses on this server. */
    private String url(String path) {
        if (path == null) return "";
        return path.isEmpty() || path.startsWith("http") ? path : host + path;
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A field sent as a JSON array or as a string holding one, e.g. "[3,4]". */
    private static JSONArray array(JSONObject q, String key) {
        Object v = q.get(key);
        try {
            JSONArray a = v instanceof JSONArray ? (JSONArray) v : JSON.parseArray(str(q, key));
            if (a != null) return a;
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refusal("请求数据格式不正确：" + key);
    }

    static String str(JSONObject o, String key) {
        Object v = o.get(key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    static JSONObject record(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** The named fields of a record as strings, "" where absent. */
    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, src == null ? "" : str(src, k));
        return o;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (value != null && value.equals(o.getString(key))) return o;
        return null;
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** One page of rows when pageNo/pageSize are sent, else all of them. */
    private static JSONArray page(List<JSONObject> rows, JSONObject q) {
        int size = number(q, "pageSize"), no = Math.max(1, number(q, "pageNo"));
        if (size <= 0) return new JSONArray(new ArrayList<Object>(rows));
        int from = (int) Math.min(rows.size(), (long) (no - 1) * size);
        return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static int number(JSONObject q, String key) {
        try {
            return Integer.parseInt(str(q, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
