/*
 * Handlers registered on the shared ApiServer that answer login, password, profile, feedback,
 * version, upload and work-summary requests from JSON rows held in its store, and then register
 * the contact, study and live handlers. register must run first, because every helper here reads
 * the static s it sets. Rows are Gson objects that handlers change in place. The shared "seq"
 * counter numbers new ids, and files are kept as Base64 in the "files" map and returned as URLs.
 * Pushes go through RongIMClient.deliverFromServer, and later() runs delayed steps on the main
 * looper while holding the lock on s.
 */
package com.alvolio.build.api;

import android.os.Handler;
import android.os.Looper;

import com.alvolio.build.api.ApiServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import io.rong.imlib.RongIMClient;

import static com.alvolio.build.api.ApiServer.num;
import static com.alvolio.build.api.ApiServer.str;

/**
 * Endpoints of the API server stand-in (see ApiServer): login and account, mine, version and
 * uploads, plus the store helpers the EndpointsStudy/Contact/Live classes share, the IM pushes
 * the server sends through the IM stand-in and its timer.
 */
class Endpoints {
    static ApiServer s;
    private static final Random random = new Random();

    static void register(ApiServer server) {
        s = server;
        account();
        EndpointsStudy.study();
        EndpointsContact.contact();
        EndpointsLive.live();
    }

    private static void account() {
        s.open("/api/login", req -> {
            JsonObject u = s.find("coaches", "phone", str(req, "phone"));
            if (u == null || !str(u, "password").equals(str(req, "password"))) {
                throw fail("账号或密码错误");
            }
            return login(u, true);
        });
        s.open("/api/login/code/send", req -> {
            if (s.find("coaches", "phone", str(req, "phone")) == null) {
                throw fail("该手机号未注册");
            }
            map("codes").addProperty(str(req, "phone"), String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        s.open("/api/login/code/verify", req -> {
            JsonObject u = s.find("coaches", "phone", str(req, "phone"));
            if (u == null || !str(req, "code").equals(str(map("codes"), str(req, "phone")))) {
                throw fail("验证码错误");
            }
            map("codes").remove(str(req, "phone"));
            return login(u, false);
        });
        s.on("/api/login/password/save", req -> {
            me(req).addProperty("password", str(req, "password"));
            return null;
        });
        s.on("/api/mine/password/edit", req -> {
            JsonObject me = me(req);
            if (!str(me, "password").equals(str(req, "oldPassword"))) {
                throw fail("原密码错误");
            }
            me.addProperty("password", str(req, "password"));
            return null;
        });
        s.on("/api/mine/user/info", req -> {
            JsonObject me = me(req);
            return obj("name", str(me, "name"), "userImage", str(me, "image"), "sex", num(me, "sex", 0),
                    "roleName", str(me, "roleName"), "phone", str(me, "phone"));
        });
        s.on("/api/mine/user/sex/edit", req -> {
            me(req).addProperty("sex", num(req, "sex", 0));
            return null;
        });
        s.on("/api/mine/user/image/upload", req -> {
            String url = saveImage(str(req, "userImageStr"), str(req, "userImageType"));
            me(req).addProperty("image", url);
            return obj("userImage", url);
        });
        s.on("/api/image/upload", req -> obj("imageUrl", saveImage(str(req, "imageStr"), str(req, "imageType"))));
        s.on("/api/mine/feedback", req -> {
            if (str(req, "content").trim().isEmpty()) {
                throw fail("请填写反馈内容");
            }
            s.table("feedbacks").add(obj("id", newId("fb"), "userId", id(me(req)), "content", str(req, "content"),
                    "descImageList", req.get("descImageList"), "time", now()));
            return null;
        });
        s.on("/api/contact/token", req -> id(me(req)) + "@" + ApiServer.md5("rong," + id(me(req))));
        s.open("/api/version/check", req -> {
            JsonObject v = s.store.getAsJsonObject("version");
            return obj("status", num(req, "versionInt", 0) < num(v, "versionInt", 0) ? 1 : 0, "version", str(v, "version"),
                    "content", str(v, "content"), "appUrl", str(v, "appUrl"));
        });
        s.open("/upload/clock/video", req -> obj("url", upload(req)));
        s.open("/upload/job/send/reply/video", req -> {
            String url = upload(req);
            EndpointsStudy.reply(s.need("userJobs", "id", str(req, "userJobId")), 24, url, str(req, "userId"));
            return null;
        });
        s.on("/api/mine/work/summary/more", Endpoints::summary);
    }

    private static JsonObject login(JsonObject u, boolean fresh) {
        String key = s.keys.get(id(u));
        if (fresh || key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            s.keys.put(id(u), key);
        }
        return obj("userId", id(u), "userKey", key);
    }

    /** work summary of the period timeType (1 this week, 2 this month, 3 this year): calls, messages, homework */
    private static Object summary(JsonObject req) throws ApiException {
        JsonObject me = me(req);
        int type = num(req, "timeType", 1);
        Calendar cal = Calendar.getInstance();
        if (s.today != null) {
            cal.set(s.today.getYear(), s.today.getMonthValue() - 1, s.today.getDayOfMonth());
        }
        if (type == 1) {
            cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else {
            cal.set(type == 2 ? Calendar.DAY_OF_MONTH : Calendar.DAY_OF_YEAR, 1);
        }
        String from = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        List<JsonObject> all = new ArrayList<>(), average = new ArrayList<>(), good = new ArrayList<>();
        int[] mine = new int[3];
        for (JsonObject c : rows("coaches")) {
            int secs = 0, calls = 0, goodCalls = 0;
            for (JsonObject call : where("calls", "coachId", id(c))) {
                if (num(call, "result", 0) == 1 && str(call, "startTime").compareTo(from) >= 0) {
                    int len = seconds(str(call, "answerTime"), str(call, "endTime"));
                    secs += len;
                    calls++;
                    goodCalls += len >= 600 ? 1 : 0;
                }
            }
            int[] v = {secs / 60, calls == 0 ? 0 : secs / 60 / calls, goodCalls};
            if (id(c).equals(id(me))) {
                mine = v;
            }
            all.add(obj("num", v[0], "userImage", str(c, "image"), "userName", str(c, "name")));
            average.add(obj("num", v[1], "userImage", str(c, "image"), "userName", str(c, "name")));
            good.add(obj("num", v[2], "userImage", str(c, "image"), "userName", str(c, "name")));
        }
        int homework = 0, corrected = 0, msgs = 0;
        List<String> active = new ArrayList<>();
        List<String> classes = EndpointsStudy.classIds(me);
        for (JsonObject uj : rows("userJobs")) {
            for (JsonObject r : objs(uj.getAsJsonArray("replies"))) {
                msgs += str(r, "sendId").equals(id(me)) && str(r, "replyTime").compareTo(from) >= 0 ? 1 : 0;
            }
            String last = EndpointsStudy.lastStudentReply(uj);
            if (classes.contains(str(EndpointsStudy.job(uj), "classId")) && last.compareTo(from) >= 0) {
                homework++;
                corrected += EndpointsStudy.unread(uj) == 0 ? 1 : 0;
                active.add(str(uj, "parentUserId"));
            }
        }
        for (JsonObject m : where("sends", "coachId", id(me))) {
            msgs += str(m, "sendTime").compareTo(from) >= 0 ? 1 : 0;
        }
        int students = EndpointsStudy.students(me).size();
        int activity = students == 0 ? 0 : (int) active.stream().distinct().count() * 100 / students;
        return obj("callObj", obj("averageNum", mine[1], "allNum", mine[0], "goodNum", mine[2], "allUserList", ranked(all),
                        "goodUserList", ranked(good), "averageUserList", ranked(average)),
                "homeworkObj", obj("homeworkNum", homework, "correct", corrected),
                "msgObj", obj("msgNum", msgs, "activity", activity));
    }

    private static List<JsonObject> ranked(List<JsonObject> list) {
        list.sort((a, b) -> num(b, "num", 0) - num(a, "num", 0));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("orderNo", i + 1);
        }
        return list;
    }

    /** the file part of the multipart upload being handled, stored as a video; the user must be logged in */
    private static String upload(JsonObject req) throws ApiException {
        if (!s.keys.containsKey(str(req, "userId"))) {
            throw new ApiException(4001, "登录已失效，请重新登录");
        }
        String type = s.bodyType == null ? "" : s.bodyType;
        String text = new String(s.body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = text.indexOf("\r\n\r\n", Math.max(part, 0)) + 4;
        int end = text.indexOf("\r\n--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), start);
        if (part < 0 || start < 4 || end < 0 || !type.contains("boundary=")) {
            throw fail("未收到上传文件");
        }
        return saveFile("video", "mp4", Arrays.copyOfRange(s.body, start, end));
    }

    // ---- helpers shared by the endpoint classes ----

    static ApiException fail(String message) {
        return new ApiException(4900, message);
    }

    static JsonObject me(JsonObject req) throws ApiException {
        return s.need("coaches", "id", str(req, "userId"));
    }

    /** a coach or a student (parent user), or an empty object */
    static JsonObject user(String id) {
        JsonObject u = s.find("coaches", "id", id);
        u = u != null ? u : s.find("students", "id", id);
        return u != null ? u : new JsonObject();
    }

    static String id(JsonObject o) {
        return str(o, "id");
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], s.gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonObject map(String name) {
        if (!s.store.has(name)) {
            s.store.add(name, new JsonObject());
        }
        return s.store.getAsJsonObject(name);
    }

    static List<JsonObject> objs(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<JsonObject> rows(String table) {
        return objs(s.table(table));
    }

    static List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (str(o, field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    static void drop(String table, Predicate<JsonObject> which) {
        for (Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (which.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    /** a string array field as a list */
    static List<String> list(JsonObject o, String field) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static void set(JsonObject o, String field, Collection<String> values) {
        o.add(field, s.gson.toJsonTree(new ArrayList<>(values)));
    }

    /** comma-separated ids, without blanks and repeats */
    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty() && !out.contains(id.trim())) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** copies the fields the request carries */
    static void copy(JsonObject req, JsonObject to, String... fields) {
        for (String f : fields) {
            if (req.has(f) && !req.get(f).isJsonNull()) {
                to.add(f, req.get(f));
            }
        }
    }

    static void own(JsonObject row, String field, JsonObject req) throws ApiException {
        if (!str(row, field).equals(str(req, "userId"))) {
            throw fail("无权操作");
        }
    }

    static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    static Comparator<JsonObject> desc(String field) {
        return (a, b) -> str(b, field).compareTo(str(a, field));
    }

    /** items grouped by their letter field, A to Z: [{charKey: letter, listKey: [...]}] */
    static List<JsonObject> byLetter(List<JsonObject> items, String charKey, String listKey) {
        Map<String, List<JsonObject>> groups = new TreeMap<>();
        for (JsonObject o : items) {
            groups.computeIfAbsent(str(o, "letter"), k -> new ArrayList<>()).add(o);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            out.add(obj(charKey, e.getKey(), listKey, e.getValue()));
        }
        return out;
    }

    static JsonObject paged(List<JsonObject> all, JsonObject req) {
        boolean more = all.size() > Math.max(1, num(req, "pageIndex", 1)) * ApiServer.PAGE_SIZE;
        return obj("hasNext", more ? 1 : 0, "list", ApiServer.page(all, req));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** seconds from one "yyyy-MM-dd HH:mm:ss" time to another, 0 if either is missing */
    static int seconds(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    static String newId(String prefix) {
        int n = num(s.store, "seq", 0) + 1;
        s.store.addProperty("seq", n);
        return prefix + n;
    }

    /** keeps a file in the store, served by GET <base>/files/<dir>/<name> */
    static String saveFile(String dir, String ext, byte[] data) {
        String name = dir + "/" + newId("f") + "." + ext;
        map("files").addProperty(name, Base64.getEncoder().encodeToString(data));
        return s.baseUrl() + "/files/" + name;
    }

    static String saveImage(String base64, String type) throws ApiException {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            if (data.length == 0) {
                throw fail("图片为空");
            }
            return saveFile("image", type.isEmpty() ? "jpg" : type, data);
        } catch (IllegalArgumentException e) {
            throw fail("图片格式错误");
        }
    }

    /** the IM server sends these users a SYSTEM message of the app's type tag with these fields */
    static void push(Collection<String> userIds, String tag, Object... fields) {
        RongIMClient.getInstance().deliverFromServer(tag, obj(fields).toString().getBytes(StandardCharsets.UTF_8), null, new ArrayList<>(userIds));
    }

    /** the IM server sends everyone in a live's chat room a message of the app's type tag */
    static void pushRoom(String roomId, String tag, Object... fields) {
        RongIMClient.getInstance().deliverFromServer(tag, obj(fields).toString().getBytes(StandardCharsets.UTF_8), roomId, null);
    }

    /**
     * runs a step of the server after a delay, on the clock of the process's main looper (the
     * stand-in runs inside the app's process; tests move that clock on)
     */
    static void later(long millis, Runnable step) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            synchronized (s) {
                step.run();
            }
        }, millis);
    }

    /** RTC channel credentials for a user (the RTC stand-ins take any) */
    static JsonObject rtc(String channel, String userId) {
        long ts = System.currentTimeMillis() / 1000 + 86400;
        String nonce = "AK-" + ApiServer.md5(channel + userId + ts).substring(0, 16);
        return obj("channelId", channel, "appId", "coach", "nonce", nonce, "timestamp", ts, "userId", userId,
                "gslb", new JsonArray(), "token", ApiServer.md5("coach" + channel + userId + nonce + ts));
    }
}
