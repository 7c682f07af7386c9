/*
 * Handlers registered on the shared ApiServer for contacts, group chats, coach calls, clock-in
 * tasks and a coach's mass messages, all working on JSON rows in its store. Contact lists are
 * sorted by the pinyin of each name, then grouped under the stored letter field. A call row moves
 * through start, add-user, operation and audio requests until end() marks it over. Each step
 * pushes a message to the members, and a 60-second timer ends a call that nobody has answered.
 * Clock-in tasks are sorted into closed, waiting and started lists by comparing their startTime
 * with now().
 */
package com.alvolio.build.api;

import com.alvolio.build.api.ApiServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.alvolio.build.api.ApiServer.num;
import static com.alvolio.build.api.ApiServer.str;

/**
 * API server stand-in endpoints for contacts, coaches and group chats, calls and call history,
 * clock-in tasks and the mass messages a coach sends.
 */
class EndpointsContact extends Endpoints {

    static void contact() {
        s.on("/api/contact/list", req -> contacts(req, false));
        s.on("/api/contact/new/list", req -> contacts(req, true));
        s.on("/api/contact/class/group/list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : EndpointsStudy.classes(me(req))) {
                out.add(obj("classId", str(c, "classId"), "className", str(c, "className"), "select", false));
            }
            return obj("classList", out);
        });
        s.on("/api/contact/coach/list", req -> {
            JsonObject me = me(req);
            List<JsonObject> coaches = new ArrayList<>();
            for (String id : list(me, "contactIds")) {
                coaches.add(contact(user(id), 3));
            }
            return obj("userIndexList", new JsonArray(), "userList", byLetter(coaches, "charName", "contactList"));
        });
        s.on("/api/contact/select/coach/list", req -> {
            JsonObject me = me(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("coaches")) {
                if (!id(c).equals(id(me))) {
                    out.add(obj("id", id(c), "contactName", str(c, "name"), "contactImage", str(c, "image"), "letter", str(c, "letter"),
                            "add", list(me, "contactIds").contains(id(c))));
                }
            }
            return byLetter(out, "charName", "contactList");
        });
        s.on("/api/contact/add/coach", req -> {
            JsonObject me = me(req);
            List<String> added = list(me, "contactIds");
            for (String id : ids(str(req, "coachIds"))) {
                s.need("coaches", "id", id);
                if (!added.contains(id) && !id.equals(id(me))) {
                    added.add(id);
                }
            }
            set(me, "contactIds", added);
            return null;
        });
        s.on("/api/contact/group/list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : groups(me(req))) {
                out.add(contact(g, 1));
            }
            return out;
        });
        s.on("/api/contact/group/member/list", req -> members(req));
        s.on("/api/contact/group/user/list", req -> {
            List<JsonObject> members = members(req);
            return obj("allList", members, "charList", byLetter(members, "charName", "userList"));
        });
        s.on("/api/contact/info", req -> {
            JsonObject o = num(req, "type", 1) == 2 ? s.need("groups", "id", str(req, "id")) : user(str(req, "id"));
            if (!o.has("id")) {
                throw new ApiException(4004, "数据不存在");
            }
            return token(o);
        });
        calls();
        clocks();
        s.on("/api/send/text", req -> send(req, 1, str(req, "content")));
        s.on("/api/send/image", req -> {
            if (ids(str(req, "sendMemberIds")).isEmpty()) {
                throw fail("请选择发送对象");
            }
            String url = saveImage(str(req, "imageStr"), str(req, "imageType"));
            send(req, 2, url);
            return obj("url", url);
        });
        s.on("/api/send/list", req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : where("sends", "coachId", str(req, "userId"))) {
                List<JsonObject> members = new ArrayList<>();
                for (String id : list(m, "memberIds")) {
                    JsonObject g = s.find("groups", "id", id);
                    members.add(obj("memberId", id, "memberName", str(g != null ? g : user(id), "name"), "memberType", g != null ? 1 : 2));
                }
                all.add(obj("contentType", num(m, "contentType", 1), "content", str(m, "content"), "sendTime", str(m, "sendTime"),
                        "memberList", members));
            }
            all.sort(desc("sendTime"));
            return obj("list", ApiServer.page(all, req));
        });
        s.on("/api/send/clear", req -> {
            drop("sends", m -> str(m, "coachId").equals(str(req, "userId")));
            return null;
        });
    }

    /** the groups and students of the coach's classes (classIds "0" or none: all), and with coaches the coaches added, by pinyin */
    private static Object contacts(JsonObject req, boolean coaches) throws ApiException {
        JsonObject me = me(req);
        List<String> mine = EndpointsStudy.classIds(me), wanted = ids(str(req, "classIds"));
        wanted.remove("0");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : groups(me)) {
            if (wanted.isEmpty() ? mine.contains(str(g, "classId")) : wanted.contains(str(g, "classId"))) {
                items.add(contact(g, 1));
            }
        }
        for (JsonObject st : EndpointsStudy.students(me)) {
            if (wanted.isEmpty() || wanted.contains(str(st, "classId"))) {
                items.add(contact(st, 2));
            }
        }
        for (String id : coaches && wanted.isEmpty() ? list(me, "contactIds") : new ArrayList<String>()) {
            items.add(contact(user(id), 3));
        }
        items.sort(Comparator.comparing(o -> pinyin(str(o, "contactName"))));
        return obj("calling", calling(id(me)), "userList", byLetter(items, "charName", "contactList"));
    }

    private static String pinyin(String name) {
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] p = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(p == null || p.length == 0 ? String.valueOf(c) : p[0]);
        }
        return out.toString();
    }

    private static List<JsonObject> groups(JsonObject coach) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows("groups")) {
            if (list(g, "memberIds").contains(id(coach))) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonObject contact(JsonObject o, int type) {
        return obj("id", id(o), "contactName", str(o, "name"), "contactImage", str(o, "image"), "contactType", type,
                "letter", str(o, "letter"), "select", false);
    }

    private static JsonObject token(JsonObject o) {
        return obj("id", id(o), "name", str(o, "name"), "userImage", str(o, "image"), "letter", str(o, "letter"));
    }

    private static List<JsonObject> members(JsonObject req) throws ApiException {
        List<JsonObject> out = new ArrayList<>();
        for (String id : list(s.need("groups", "id", str(req, "id")), "memberIds")) {
            out.add(token(user(id)));
        }
        return out;
    }

    private static Object send(JsonObject req, int type, String content) throws ApiException {
        List<String> to = ids(str(req, "sendMemberIds"));
        if (to.isEmpty() || content.isEmpty()) {
            throw fail(to.isEmpty() ? "请选择发送对象" : "发送内容为空");
        }
        JsonObject m = obj("id", newId("m"), "coachId", str(req, "userId"), "contentType", type, "content", content, "sendTime", now());
        set(m, "memberIds", to);
        s.table("sends").add(m);
        return null;
    }

    // ---- calls: callStatus 0 going on, 1 ended; a user's callStatus 0 called, 1 answered, 2 left;
    // result (the history's callStatus) 0 cancelled, 1 answered, 2 not answered, 3 declined.
    // The server pushes CallStart to the people called, CallRefresh to the members when people are
    // added, CallAudio to the others when one mutes, CallOver to the members when the call ends ----

    /** the callers' apps wait this long for an answer (VideoCallManager's join wait), and so does the server */
    private static final long RING_MILLIS = 60000;

    private static void calls() {
        s.on("/api/rtc/call/start", req -> {
            String me = id(me(req));
            List<String> users = ids(str(req, "callUserIds"));
            if (users.isEmpty()) {
                throw fail("请选择通话对象");
            }
            if (calling(me) != null) {
                throw fail("您正在通话中");
            }
            JsonObject c = obj("callId", newId("call"), "coachId", me, "users", new JsonArray(), "callStatus", 0, "result", 0,
                    "startTime", now(), "answerTime", "", "endTime", "", "coachAudioStatus", 0);
            addUsers(c, users);
            s.table("calls").add(c);
            later(RING_MILLIS, () -> {
                if (num(c, "callStatus", 0) == 0 && str(c, "answerTime").isEmpty()) {
                    end(c, num(c, "result", 0) == 0 ? 2 : num(c, "result", 0));
                }
            });
            return record(c, me);
        });
        s.on("/api/rtc/call/add/user", req -> {
            JsonObject c = going(req);
            addUsers(c, ids(str(req, "callUserIds")));
            push(callMembers(c), "callRefresh", "callId", str(c, "callId"));
            return null;
        });
        s.on("/api/rtc/call/detail", req -> record(s.need("calls", "callId", str(req, "callId")), str(req, "userId")));
        s.on("/api/rtc/call/ing", req -> calling(str(req, "userId")));
        s.on("/api/rtc/call/operation", req -> {
            JsonObject c = going(req);
            int op = num(req, "status", 0);
            if (str(c, "coachId").equals(str(req, "userId"))) {
                if (op != 1) {
                    boolean timedOut = op == 0 && num(c, "result", 0) == 0 && seconds(str(c, "startTime"), now()) >= 60;
                    end(c, timedOut ? 2 : num(c, "result", 0));
                }
                return null;
            }
            JsonObject u = callUser(c, str(req, "userId"));
            u.addProperty("callStatus", op == 1 ? 1 : 2);
            if (op == 1 && str(c, "answerTime").isEmpty()) {
                c.addProperty("answerTime", now());
                c.addProperty("result", 1);
            } else if (op == 0 && num(c, "result", 0) == 0) {
                c.addProperty("result", 3);
            }
            if (objs(c.getAsJsonArray("users")).stream().allMatch(x -> num(x, "callStatus", 0) == 2)) {
                end(c, num(c, "result", 0));
            }
            return null;
        });
        s.on("/api/rtc/call/audio/status", req -> {
            JsonObject c = going(req);
            if (str(c, "coachId").equals(str(req, "userId"))) {
                c.addProperty("coachAudioStatus", num(req, "status", 0));
            } else {
                callUser(c, str(req, "userId")).addProperty("audioStatus", num(req, "status", 0));
            }
            List<String> others = callMembers(c);
            others.remove(str(req, "userId"));
            push(others, "callAudio", "callId", str(c, "callId"), "userId", str(req, "userId"), "audioStatus", num(req, "status", 0));
            return null;
        });
        s.on("/api/rtc/call/history", req -> {
            String me = str(req, "userId"), other = str(req, "callUserId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("calls")) {
                List<String> members = new ArrayList<>();
                members.add(str(c, "coachId"));
                for (JsonObject u : objs(c.getAsJsonArray("users"))) {
                    members.add(id(u));
                }
                if (num(c, "callStatus", 0) == 1 && members.remove(me) && members.contains(other)) {
                    List<String> names = new ArrayList<>();
                    for (String id : members) {
                        names.add(str(user(id), "name"));
                    }
                    out.add(obj("activeLong", seconds(str(c, "answerTime"), str(c, "endTime")), "callStatus", num(c, "result", 0),
                            "endTime", str(c, "endTime"), "otherUserName", String.join(",", names), "ryCallId", str(c, "callId"),
                            "startTime", str(c, "startTime")));
                }
            }
            out.sort(desc("startTime"));
            return out;
        });
    }

    /** the call of the request, which must still be going on */
    private static JsonObject going(JsonObject req) throws ApiException {
        JsonObject c = s.need("calls", "callId", str(req, "callId"));
        if (num(c, "callStatus", 0) == 1) {
            throw fail("通话已结束");
        }
        if (!str(c, "coachId").equals(str(req, "userId")) && callUser(c, str(req, "userId")) == null) {
            throw fail("您不在本次通话中");
        }
        return c;
    }

    private static JsonObject callUser(JsonObject call, String userId) {
        for (JsonObject u : objs(call.getAsJsonArray("users"))) {
            if (id(u).equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private static void addUsers(JsonObject call, List<String> userIds) throws ApiException {
        for (String id : userIds) {
            if (!user(id).has("id")) {
                throw new ApiException(4004, "数据不存在");
            }
            JsonObject u = callUser(call, id);
            if (u == null && !id.equals(str(call, "coachId"))) {
                call.getAsJsonArray("users").add(obj("id", id, "callStatus", 0, "audioStatus", 0));
            } else if (u != null) {
                u.addProperty("callStatus", 0);
            }
        }
        List<String> called = new ArrayList<>(userIds);
        called.remove(str(call, "coachId"));
        push(called, "callStart", "callId", str(call, "callId"));
    }

    /** the coach and everyone called */
    private static List<String> callMembers(JsonObject call) {
        List<String> out = new ArrayList<>();
        out.add(str(call, "coachId"));
        for (JsonObject u : objs(call.getAsJsonArray("users"))) {
            out.add(id(u));
        }
        return out;
    }

    private static void end(JsonObject call, int result) {
        call.addProperty("callStatus", 1);
        call.addProperty("result", result);
        call.addProperty("endTime", now());
        for (JsonObject u : objs(call.getAsJsonArray("users"))) {
            u.addProperty("callStatus", 2);
        }
        push(callMembers(call), "callOver", "callId", str(call, "callId"));
    }

    /** the call a user is in, or null */
    static JsonObject calling(String userId) {
        for (JsonObject c : rows("calls")) {
            JsonObject u = callUser(c, userId);
            if (num(c, "callStatus", 0) == 0 && (str(c, "coachId").equals(userId) || u != null && num(u, "callStatus", 0) != 2)) {
                return record(c, userId);
            }
        }
        return null;
    }

    private static JsonObject record(JsonObject call, String userId) {
        JsonObject coach = user(str(call, "coachId"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : objs(call.getAsJsonArray("users"))) {
            JsonObject p = user(id(u));
            users.add(obj("id", id(u), "userName", str(p, "name"), "userImage", str(p, "image"), "audioStatus", num(u, "audioStatus", 0),
                    "callStatus", num(u, "callStatus", 0), "openCamera", false));
        }
        return obj("callId", str(call, "callId"), "callStatus", num(call, "callStatus", 0), "type", users.size() > 1 ? 2 : 1,
                "coachId", id(coach), "coachName", str(coach, "name"), "coachImage", str(coach, "image"),
                "coachAudioStatus", num(call, "coachAudioStatus", 0), "callUserList", users, "aliRtcInfo", rtc(str(call, "callId"), userId));
    }

    // ---- clock-in tasks of a group chat: repeatType 1 once, 2 daily ----

    private static void clocks() {
        s.on("/api/clock/list", req -> {
            List<JsonObject> start = new ArrayList<>(), wait = new ArrayList<>(), close = new ArrayList<>();
            List<JsonObject> all = where("clocks", "groupId", str(s.need("groups", "id", str(req, "groupId")), "id"));
            all.sort(desc("startTime"));
            for (JsonObject k : all) {
                (flag(k, "closed") ? close : str(k, "startTime").compareTo(now()) > 0 ? wait : start).add(clock(k));
            }
            return obj("closeList", close, "startList", start, "waitList", wait);
        });
        s.on("/api/clock/show", req -> clock(s.need("clocks", "id", str(req, "id"))));
        s.on("/api/clock/user/list", req -> {
            JsonObject k = s.need("clocks", "id", str(req, "id"));
            String date = str(req, "clockDate");
            List<JsonObject> finished = new ArrayList<>(), missing = new ArrayList<>();
            List<String> done = new ArrayList<>();
            for (JsonObject r : where("clockRecords", "clockId", id(k))) {
                if (str(r, "clockDate").equals(date)) {
                    JsonObject st = user(str(r, "parentUserId"));
                    finished.add(obj("userName", str(st, "name"), "userImage", str(st, "image"), "clockTime", str(r, "clockTime"),
                            "clockContent", str(r, "clockContent")));
                    done.add(id(st));
                }
            }
            for (String id : list(s.find("groups", "id", str(k, "groupId")), "memberIds")) {
                JsonObject st = s.find("students", "id", id);
                if (st != null && !done.contains(id)) {
                    missing.add(obj("userName", str(st, "name"), "userImage", str(st, "image"), "clockTime", "", "clockContent", ""));
                }
            }
            String startDate = day(str(k, "startTime"));
            String endDate = num(k, "repeatType", 1) == 1 ? startDate : day(flag(k, "closed") ? str(k, "closeTime") : now());
            return obj("clockDate", date, "endDate", endDate, "finishList", finished, "startDate", startDate, "unList", missing);
        });
        s.on("/api/clock/add", req -> {
            JsonObject g = s.need("groups", "id", str(req, "groupId"));
            if (str(req, "title").trim().isEmpty() || str(req, "startTime").isEmpty()) {
                throw fail("请填写打卡标题和时间");
            }
            JsonObject k = obj("id", newId("k"), "groupId", id(g), "coachId", str(req, "userId"), "closed", false);
            copy(req, k, "title", "content", "startTime", "repeatType", "imageList");
            s.table("clocks").add(k);
            return null;
        });
        s.on("/api/clock/edit", req -> {
            JsonObject k = s.need("clocks", "id", str(req, "id"));
            own(k, "coachId", req);
            if (flag(k, "closed")) {
                throw fail("打卡已关闭");
            }
            copy(req, k, "title", "content", "startTime", "repeatType", "imageList");
            return null;
        });
        s.on("/api/clock/close", req -> {
            JsonObject k = s.need("clocks", "id", str(req, "id"));
            own(k, "coachId", req);
            k.addProperty("closed", true);
            k.addProperty("closeTime", now());
            return null;
        });
        s.on("/api/clock/delete", req -> {
            JsonObject k = s.need("clocks", "id", str(req, "id"));
            own(k, "coachId", req);
            drop("clocks", x -> x == k);
            drop("clockRecords", r -> str(r, "clockId").equals(id(k)));
            return null;
        });
    }

    private static JsonObject clock(JsonObject k) {
        JsonObject coach = user(str(k, "coachId"));
        return obj("id", id(k), "title", str(k, "title"), "content", str(k, "content"), "startTime", str(k, "startTime"),
                "userName", str(coach, "name"), "userImage", str(coach, "image"), "imageList", str(k, "imageList"),
                "repeatType", num(k, "repeatType", 1));
    }
}
