package com.alvolio.build.api;

import com.alvolio.build.api.ApiServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.alvolio.build.api.ApiServer.num;
import static com.alvolio.build.api.ApiServer.str;

/**
 * API server stand-in endpoints for lives: lists, rooms, settings and invitations, connecting to
 * the mic (a connect's userStatus: 1 applied, 2 accepted, 3 on the mic; 4 ends it), fine lives
 * and music. liveStatus: 0 not started, 1 waiting (on or after its day), 2 living, 3 replay.
 * The server tells the live's chat room of the changes the rooms follow: start and end, the
 * notice, mute-all, linking opened or closed, an application (to the host), an accepted user's
 * place in the queue (to him) and users going on and off the mic.
 */
class EndpointsLive extends Endpoints {

    static void live() {
        s.on("/api/live/list", req -> {
            String me = id(me(req));
            int type = num(req, "type", 1);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject l : rows("lives")) {
                int status = status(l);
                boolean mine = str(l, "coachId").equals(me) || list(l, "coachIds").contains(me);
                if ((type != 2 || mine) && (type != 3 || status == 2) && (type != 4 || status < 2) && (type != 5 || status == 3)) {
                    all.add(item(l, me));
                }
            }
            all.sort(desc("liveTimeStr"));
            return paged(all, req);
        });
        s.on("/api/live/room/show", req -> item(live(req), str(req, "userId")));
        s.on("/api/live/add", req -> {
            List<String> classes = ids(str(req, "classIds")), groups = new ArrayList<>();
            if (str(req, "name").trim().isEmpty() || str(req, "liveTimeStr").isEmpty() || classes.isEmpty()) {
                throw fail("请填写直播名称、时间和班级");
            }
            for (JsonObject g : rows("classGroups")) {
                if (classes.contains(str(g, "classId"))) {
                    groups.add(str(g, "groupId"));
                }
            }
            JsonObject l = obj("id", newId("l"), "name", str(req, "name").trim(), "coachId", id(me(req)), "coachIds", ids(str(req, "coachIds")),
                    "liveTimeStr", str(req, "liveTimeStr"), "liveStatus", 0, "rtcType", 1, "lockStatus", 0, "speakStatus", 0, "notice", "",
                    "classGroupIds", groups, "groupIds", new JsonArray(), "parentIds", new JsonArray(), "onlineIds", new JsonArray(),
                    "connects", new JsonArray(), "audio", new JsonObject(), "camera", new JsonObject(), "backUrl", "");
            s.table("lives").add(l);
            return Collections.singletonList(item(l, str(req, "userId")));
        });
        s.on("/api/live/start", req -> {
            JsonObject l = own(req);
            if (status(l) == 3) {
                throw fail("直播已结束");
            }
            l.addProperty("liveStatus", 2);
            pushRoom(id(l), "chatroomStart", "sendCount", 1);
            return null;
        });
        s.on("/api/live/end", req -> {
            JsonObject l = own(req);
            l.addProperty("liveStatus", 3);
            l.addProperty("backUrl", s.baseUrl() + "/files/video/" + id(l) + ".mp4");
            l.add("connects", new JsonArray());
            l.add("onlineIds", new JsonArray());
            pushRoom(id(l), "chatroomEnd", "sendCount", 1);
            return null;
        });
        s.on("/api/live/room/close", req -> {
            JsonObject l = own(req);
            drop("lives", x -> x == l);
            return null;
        });
        s.on("/api/live/room/setting/show", req -> {
            JsonObject l = live(req);
            List<String> coaches = new ArrayList<>(), classes = new ArrayList<>();
            for (String id : list(l, "coachIds")) {
                coaches.add(str(user(id), "name"));
            }
            for (JsonObject c : rows("classes")) {
                if (num(liveClass(c, l), "inviteCount", 0) > 0) {
                    classes.add(str(c, "className"));
                }
            }
            return obj("notice", str(l, "notice"), "lockStatus", num(l, "lockStatus", 0), "liveStatus", status(l),
                    "coachNames", String.join("、", coaches), "classNames", String.join("、", classes), "name", str(l, "name"),
                    "liveTimeStr", str(l, "liveTimeStr"));
        });
        s.on("/api/live/room/setting/edit", req -> {
            JsonObject l = own(req);
            boolean other = false;
            for (String f : new String[]{"name", "notice", "liveTimeStr", "coachIds", "classIds", "groupIds", "parentUserIdArray"}) {
                other |= req.has(f);
            }
            if (req.has("name") && str(req, "name").trim().isEmpty()) {
                throw fail("直播间名称不能为空");
            }
            copy(req, l, "name", "notice", "liveTimeStr");
            String[][] lists = {{"coachIds", "coachIds"}, {"classIds", "classGroupIds"}, {"groupIds", "groupIds"}};
            for (String[] f : lists) {
                if (req.has(f[0])) {
                    set(l, f[1], ids(str(req, f[0])));
                }
            }
            if (req.has("parentUserIdArray")) {
                List<String> parents = new ArrayList<>();
                for (JsonElement e : req.getAsJsonArray("parentUserIdArray")) {
                    parents.addAll(ids(str(e.getAsJsonObject(), "parentUserIds")));
                }
                set(l, "parentIds", parents);
            }
            if (!str(req, "notice").isEmpty()) {
                pushRoom(id(l), "chatroomNotice", "msg", str(req, "notice"), "sendCount", 1);
            }
            if (!other) {
                l.addProperty("lockStatus", num(req, "lockStatus", 0));
                pushRoom(id(l), num(l, "lockStatus", 0) == 1 ? "chatroomUnSay" : "chatroomSay", "sendCount", 1);
            }
            return null;
        });
        s.on("/api/live/coach/choose/list", req -> {
            JsonObject l = str(req, "id").isEmpty() ? null : live(req);
            String owner = l == null ? str(req, "userId") : str(l, "coachId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("coaches")) {
                if (!id(c).equals(owner)) {
                    out.add(obj("name", str(c, "name"), "id", id(c), "image", str(c, "image"), "letter", str(c, "letter"),
                            "selected", list(l, "coachIds").contains(id(c))));
                }
            }
            return obj("charList", byLetter(out, "charName", "userList"));
        });
        s.on("/api/live/invite/student/list", req -> {
            JsonObject l = invites(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject stage : rows("stages")) {
                List<JsonObject> classes = new ArrayList<>();
                int full = 0;
                for (JsonObject c : EndpointsStudy.classes(me(req))) {
                    if (num(c, "stage", 0) == num(stage, "stage", 0)) {
                        JsonObject lc = liveClass(c, l);
                        full += lc.get("selected").getAsBoolean() ? 1 : 0;
                        classes.add(lc);
                    }
                }
                if (!classes.isEmpty()) {
                    out.add(obj("stageName", str(stage, "stageName"), "classList", classes, "count", classes.size(),
                            "inviteCount", full, "selected", full == classes.size()));
                }
            }
            return out;
        });
        s.on("/api/live/invite/stage/list", req -> {
            List<String> invited = list(invites(req), "parentIds");
            List<JsonObject> students = EndpointsStudy.students(me(req)), out = new ArrayList<>();
            for (JsonObject stage : rows("stages")) {
                List<JsonObject> users = new ArrayList<>();
                for (JsonObject st : students) {
                    if (num(s.find("classes", "classId", str(st, "classId")), "stage", 0) == num(stage, "stage", 0)) {
                        users.add(audienceUser(st, invited));
                    }
                }
                if (!users.isEmpty()) {
                    out.add(obj("stage", num(stage, "stage", 0), "stageName", str(stage, "stageName"), "userList", users));
                }
            }
            return out;
        });
        s.on("/api/live/invite/group/list", req -> {
            List<String> invited = list(invites(req), "groupIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : rows("groups")) {
                if (list(g, "memberIds").contains(str(req, "userId")) && !str(g, "classId").isEmpty()) {
                    List<JsonObject> users = new ArrayList<>();
                    for (String id : list(g, "memberIds")) {
                        JsonObject st = s.find("students", "id", id);
                        if (st != null) {
                            users.add(audienceUser(st, new ArrayList<>()));
                        }
                    }
                    out.add(obj("id", id(g), "name", str(g, "name"), "selected", invited.contains(id(g)), "userList", users));
                }
            }
            return out;
        });
        s.on("/api/live/invite/list", req -> {
            JsonObject l = invites(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("classes")) {
                JsonObject lc = liveClass(c, l);
                if (num(lc, "inviteCount", 0) > 0) {
                    JsonArray invited = new JsonArray();
                    for (JsonObject g : objs(lc.getAsJsonArray("groupList"))) {
                        if (g.get("selected").getAsBoolean()) {
                            invited.add(g);
                        }
                    }
                    lc.add("groupList", invited);
                    out.add(lc);
                }
            }
            return out;
        });
        s.on("/api/live/invite/delete", req -> {
            JsonObject l = own(req);
            List<String> groups = list(l, "classGroupIds");
            groups.remove(str(req, "classId"));
            set(l, "classGroupIds", groups);
            return null;
        });
        s.on("/api/live/room/member/list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : audience(live(req))) {
                out.add(obj("userName", str(st, "name"), "userImage", str(st, "image"), "letter", str(st, "letter")));
            }
            return byLetter(out, "charName", "userList");
        });
        s.on("/api/live/room/online/member/list", req -> {
            JsonObject l = live(req);
            List<String> online = list(l, "onlineIds");
            Map<String, List<JsonObject>> byClass = new LinkedHashMap<>();
            for (JsonObject st : audience(l)) {
                byClass.computeIfAbsent(str(st, "classId"), k -> new ArrayList<>()).add(obj("id", id(st),
                        "inStatus", online.contains(id(st)) ? 1 : 0, "userImage", str(st, "image"), "userName", str(st, "name")));
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byClass.entrySet()) {
                int in = (int) e.getValue().stream().filter(u -> num(u, "inStatus", 0) == 1).count();
                out.add(obj("classIn", in, "className", str(s.find("classes", "classId", e.getKey()), "className"),
                        "classNum", e.getValue().size(), "userList", e.getValue()));
            }
            return out;
        });
        connects();
        s.on("/api/live/music/list", req -> s.table("music"));
        s.on("/api/live/fine/type/list", req -> s.table("liveTypes"));
        s.on("/api/live/fine/list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : rows("fineLives")) {
                if (str(req, "liveTypeId").isEmpty() || str(req, "liveTypeId").equals(str(f, "liveTypeId"))) {
                    JsonObject copy = f.deepCopy();
                    copy.addProperty("liveTypeName", str(s.need("liveTypes", "id", str(f, "liveTypeId")), "name"));
                    out.add(copy);
                }
            }
            return out;
        });
    }

    private static void connects() {
        s.on("/api/live/room/connect/list", req -> {
            JsonObject l = live(req);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject c : objs(l.getAsJsonArray("connects"))) {
                JsonObject u = user(id(c));
                users.add(obj("userStatus", num(c, "userStatus", 1), "id", id(c), "userName", str(u, "name"), "userImage", str(u, "image")));
            }
            return obj("speakStatus", num(l, "speakStatus", 0), "userList", users);
        });
        s.on("/api/live/room/connect/num", req -> obj("applyCount", count(live(req), 1)));
        s.on("/api/live/room/connect/apply", req -> {
            JsonObject l = live(req);
            String me = str(req, "userId");
            if (status(l) != 2) {
                throw fail("直播未开始");
            }
            if (num(l, "speakStatus", 0) == 0 || str(l, "coachId").equals(me)) {
                throw fail("当前不能申请连麦");
            }
            leaveMic(l, me);
            l.getAsJsonArray("connects").add(obj("id", me, "userStatus", 1));
            pushRoom(id(l), "chatroomApplyNotify", "sendCount", 2, "sendUserId", str(l, "coachId"));
            return obj("waitCount", count(l, 1) + count(l, 2));
        });
        s.on("/api/live/room/connect/apply/cancel", req -> leaveMic(live(req), str(req, "userId")));
        s.on("/api/live/room/mic/end", req -> leaveMic(live(req), str(req, "userId")));
        s.on("/api/live/room/connect/status/set", req -> {
            JsonObject l = own(req);
            l.addProperty("speakStatus", num(req, "speakStatus", 0));
            pushRoom(id(l), num(req, "speakStatus", 0) == 1 ? "chatroomMic" : "chatroomUnMic", "sendCount", 1);
            if (num(req, "speakStatus", 0) == 0) {
                for (JsonObject c : objs(l.getAsJsonArray("connects"))) {
                    leaveMic(l, id(c));
                }
            }
            return null;
        });
        s.on("/api/live/room/connect/operation", req -> {
            JsonObject l = own(req);
            int status = num(req, "userStatus", 0);
            JsonObject c = null;
            for (JsonObject x : objs(l.getAsJsonArray("connects"))) {
                c = id(x).equals(str(req, "speakUserId")) ? x : c;
            }
            if (c == null) {
                throw fail("该用户不在连麦列表中");
            }
            if (status == 4) {
                leaveMic(l, id(c));
            } else {
                c.addProperty("userStatus", status);
            }
            if (status == 2) {
                // the accepted user hears his place among those accepted, then everyone hears him go on the mic
                if (num(l, "rtcType", 2) == 1) {
                    pushRoom(id(l), "chatroomWait", "count", count(l, 2), "sendCount", 2, "sendUserId", id(c));
                } else {
                    pushRoom(id(l), "waitMic", "count", count(l, 2), "sendCount", 2, "userId", id(c));
                }
                pushRoom(id(l), "chatroomUpMic", "userId", id(c), "sendCount", 1);
            }
            return obj("userStatus", status);
        });
        s.on("/api/live/room/audio/status/get", req -> obj("audioStatus", num(live(req).getAsJsonObject("audio"), str(req, "speakUserId"), 0)));
        s.on("/api/live/room/audio/status/set", req -> {
            live(req).getAsJsonObject("audio").addProperty(str(req, "userId"), num(req, "status", 0));
            return obj("audioStatus", num(req, "status", 0));
        });
        s.on("/api/live/room/camera/status/set", req -> {
            JsonObject l = live(req);
            l.getAsJsonObject("camera").addProperty(str(req, "userId"), num(req, "cameraStatus", 0));
            for (JsonObject c : objs(l.getAsJsonArray("connects"))) {
                // an accepted user reports his camera once he has joined the channel: he is on the mic
                if (id(c).equals(str(req, "userId")) && num(c, "userStatus", 0) == 2) {
                    c.addProperty("userStatus", 3);
                }
            }
            return obj("audioStatus", num(l.getAsJsonObject("audio"), str(req, "userId"), 0));
        });
    }

    private static JsonObject live(JsonObject req) throws ApiException {
        return s.need("lives", "id", str(req, "id"));
    }

    /** the live of the request, which only its creator may change */
    private static JsonObject own(JsonObject req) throws ApiException {
        JsonObject l = live(req);
        Endpoints.own(l, "coachId", req);
        return l;
    }

    /** the live whose invitations are shown, or an empty one while a live is being created */
    private static JsonObject invites(JsonObject req) throws ApiException {
        return str(req, "id").isEmpty() ? new JsonObject() : live(req);
    }

    static int status(JsonObject l) {
        int status = num(l, "liveStatus", 0);
        return status == 0 && now().compareTo(day(str(l, "liveTimeStr"))) >= 0 ? 1 : status;
    }

    private static JsonObject item(JsonObject l, String me) {
        JsonObject coach = user(str(l, "coachId"));
        boolean ali = num(l, "rtcType", 2) == 1;
        return obj("id", id(l), "name", str(l, "name"), "coachName", str(coach, "name"), "coachImage", str(coach, "image"),
                "createStatus", str(l, "coachId").equals(me) ? 1 : 0, "userCount", list(l, "onlineIds").size(), "liveStatus", status(l),
                "liveTimeStr", str(l, "liveTimeStr"), "lockStatus", num(l, "lockStatus", 0), "speakStatus", num(l, "speakStatus", 0),
                "coachId", id(coach), "aliRtcInfo", ali ? rtc(id(l), me) : null, "playUrl", s.baseUrl() + "/files/live/" + id(l) + ".flv",
                "shadeStatus", 0, "rtcType", num(l, "rtcType", 2), "backUrl", str(l, "backUrl"));
    }

    /** a class with its groups (班组) and which of them the live invites */
    private static JsonObject liveClass(JsonObject c, JsonObject live) {
        List<String> invited = list(live, "classGroupIds");
        List<JsonObject> groups = new ArrayList<>();
        int n = 0;
        for (JsonObject g : where("classGroups", "classId", str(c, "classId"))) {
            boolean selected = invited.contains(str(g, "groupId"));
            n += selected ? 1 : 0;
            groups.add(obj("groupId", str(g, "groupId"), "groupName", str(g, "groupName"), "selected", selected));
        }
        return obj("className", str(c, "className"), "classId", str(c, "classId"), "groupList", groups, "count", groups.size(),
                "inviteCount", n, "selected", n > 0 && n == groups.size());
    }

    private static JsonObject audienceUser(JsonObject st, List<String> invited) {
        return obj("userName", str(st, "name"), "userImage", str(st, "image"), "parentUserId", id(st), "selected", invited.contains(id(st)));
    }

    /** the students a live invites: by class group, by group chat and one by one */
    private static List<JsonObject> audience(JsonObject l) {
        List<String> groups = list(l, "classGroupIds"), parents = list(l, "parentIds");
        for (String g : list(l, "groupIds")) {
            parents.addAll(list(s.find("groups", "id", g), "memberIds"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : rows("students")) {
            if (groups.contains(str(st, "classGroupId")) || parents.contains(id(st))) {
                out.add(st);
            }
        }
        return out;
    }

    private static int count(JsonObject l, int userStatus) {
        return (int) objs(l.getAsJsonArray("connects")).stream().filter(c -> num(c, "userStatus", 0) == userStatus).count();
    }

    /** drops the user's connect; one accepted or on the mic goes off it, which the room hears */
    private static Object leaveMic(JsonObject l, String userId) {
        JsonArray left = new JsonArray();
        for (JsonObject c : objs(l.getAsJsonArray("connects"))) {
            if (!id(c).equals(userId)) {
                left.add(c);
            } else if (num(c, "userStatus", 0) >= 2) {
                pushRoom(id(l), "chatroomDownMic", "userId", userId, "sendCount", 1);
            }
        }
        l.add("connects", left);
        return null;
    }
}
