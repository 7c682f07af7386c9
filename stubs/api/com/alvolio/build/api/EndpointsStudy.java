package com.alvolio.build.api;

import com.alvolio.build.api.ApiServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.alvolio.build.api.ApiServer.num;
import static com.alvolio.build.api.ApiServer.str;

/**
 * API server stand-in endpoints for classes, homework (jobs a student replies to), lesson plans
 * and the student pages (info, tasks, document, orders, tests, service records).
 */
class EndpointsStudy extends Endpoints {

    static void study() {
        s.on("/api/2/job/class/group/list/v315", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : classes(me(req))) {
                out.add(classModel(c));
            }
            return out;
        });
        s.on("/api/job/reply/list", req -> {
            List<String> classes = classIds(me(req));
            String classId = str(req, "classId");
            int week = num(req, "weekNum", 0), readType = num(req, "readType", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject uj : rows("userJobs")) {
                JsonObject job = job(uj);
                String time = lastStudentReply(uj);
                int read = unread(uj) == 0 ? 1 : 0;
                if (classes.contains(str(job, "classId")) && (classId.isEmpty() || classId.equals(str(job, "classId")))
                        && (week == 0 || week == num(job, "weekNum", 0)) && !time.isEmpty() && (readType == 0 || read == readType - 1)) {
                    JsonObject st = user(str(uj, "parentUserId"));
                    all.add(obj("jobId", id(uj), "jobName", str(job, "jobName"), "readStatus", read, "jobImage", str(job, "jobImage"),
                            "userName", str(st, "name"), "userImage", str(st, "image"), "replyTime", time));
                }
            }
            all.sort(desc("replyTime"));
            return obj("list", ApiServer.page(all, req));
        });
        s.on("/api/job/show", req -> {
            JsonObject uj = s.need("userJobs", "id", str(req, "jobId"));
            return lesson(job(uj), uj);
        });
        s.on("/api/job/reply/show", req -> replies(s.need("userJobs", "id", str(req, "jobId"))));
        s.on("/api/job/send/reply", req -> {
            JsonObject me = me(req);
            JsonObject uj = s.need("userJobs", "id", str(req, "userJobId"));
            int type = 20 + num(req, "replyType", 1);
            String content = type == 23 ? saveImage(str(req, "replyContent"), "jpg") : str(req, "replyContent");
            if (content.isEmpty()) {
                throw fail("回复内容为空");
            }
            JsonObject r = reply(uj, type, content, id(me));
            return obj("id", id(r), "replyContent", content, "replyType", type, "userName", str(me, "name"),
                    "userImage", str(me, "image"), "replyTime", str(r, "replyTime"));
        });
        s.on("/api/plan/list", req -> {
            List<String> classes = classIds(me(req));
            String classId = str(req, "classId");
            int week = num(req, "weekNum", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject job : rows("jobs")) {
                if (classes.contains(str(job, "classId")) && (classId.isEmpty() || classId.equals(str(job, "classId")))
                        && (week == 0 || week == num(job, "weekNum", 0))) {
                    out.add(obj("jobId", str(job, "jobId"), "jobName", str(job, "jobName"), "jobImage", str(job, "jobImage"),
                            "classId", str(job, "classId"), "weekNum", num(job, "weekNum", 0)));
                }
            }
            return out;
        });
        s.on("/api/plan/show", req -> lesson(s.need("jobs", "jobId", str(req, "jobId")), null));

        s.on("/api/contact/user/show/v34", req -> {
            JsonObject st = student(req);
            JsonObject c = s.need("classes", "classId", str(st, "classId"));
            return obj("name", str(st, "name"), "userImage", str(st, "image"), "classList", Collections.singletonList(classModel(c)),
                    "jobList", tasks(id(st), str(c, "classId"), num(c, "currentWeekNum", 0)));
        });
        s.on("/api/contact/job/jump/week", req -> {
            int week = num(req, "weekNum", 0);
            List<JsonObject> tasks = tasks(id(student(req)), str(req, "classId"), week);
            return obj("jobList", tasks, "jobTime", tasks.isEmpty() ? "" : str(tasks.get(0), "jobTime"), "weekNum", week);
        });
        s.on("/api/contact/user/doc", req -> {
            JsonObject doc = s.find("docs", "parentUserId", id(student(req)));
            if (doc == null) {
                throw fail("学员尚未填写档案");
            }
            return doc;
        });
        s.on("/api/contact/user/order/list", req -> where("orders", "parentUserId", id(student(req))));
        s.on("/api/contact/user/test/result", req -> {
            JsonObject test = s.find("tests", "parentUserId", id(student(req)));
            return test == null ? obj("finishPercent", "0", "typeList", new JsonArray())
                    : obj("finishPercent", str(test, "finishPercent"), "typeList", test.get("typeList"));
        });
        s.on("/api/contact/user/test/detail", req -> {
            JsonObject test = s.find("tests", "parentUserId", id(student(req)));
            return test == null ? new JsonArray() : test.get("questions");
        });
        s.on("/api/contact/service/list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : where("services", "parentUserId", id(student(req)))) {
                JsonObject coach = user(str(r, "coachId"));
                list.add(obj("coachImage", str(coach, "image"), "coachName", str(coach, "name"), "date", str(r, "date"),
                        "id", id(r), "remarkRecord", str(r, "remarkRecord")));
            }
            list.sort(desc("date"));
            return obj("hasNext", 0, "pageIndex", 1, "list", list);
        });
        s.on("/api/contact/service/show", req -> s.need("services", "id", str(req, "id")));
        s.on("/api/contact/service/add", req -> {
            JsonObject r = obj("id", newId("s"), "parentUserId", id(student(req)), "coachId", id(me(req)));
            if (str(req, "date").isEmpty()) {
                throw fail("请选择服务日期");
            }
            remarks(req, r);
            s.table("services").add(r);
            return null;
        });
        s.on("/api/contact/service/edit", req -> {
            JsonObject r = s.need("services", "id", str(req, "id"));
            own(r, "coachId", req);
            remarks(req, r);
            return null;
        });
    }

    /** copies a service record's date and remarks, each remark 500 characters at most */
    private static void remarks(JsonObject req, JsonObject record) throws ApiException {
        String[] fields = {"remarkRecord", "remarkFollow", "remarkInfo", "remarkTest", "remarkWork"};
        for (String f : fields) {
            if (str(req, f).trim().length() > 500) {
                throw fail("不可超过五百字");
            }
        }
        copy(req, record, fields);
        copy(req, record, "date");
    }

    static List<JsonObject> classes(JsonObject coach) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("classes")) {
            if (list(c, "coachIds").contains(id(coach))) {
                out.add(c);
            }
        }
        return out;
    }

    static List<String> classIds(JsonObject coach) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : classes(coach)) {
            out.add(str(c, "classId"));
        }
        return out;
    }

    /** the students of a coach's classes */
    static List<JsonObject> students(JsonObject coach) {
        List<String> classes = classIds(coach);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : rows("students")) {
            if (classes.contains(str(st, "classId"))) {
                out.add(st);
            }
        }
        return out;
    }

    private static JsonObject student(JsonObject req) throws ApiException {
        return s.need("students", "id", str(req, "parentUserId"));
    }

    static JsonObject classModel(JsonObject c) {
        int current = num(c, "currentWeekNum", 0);
        List<JsonObject> weeks = new ArrayList<>();
        for (int w = 1; w <= num(c, "weekCount", 0); w++) {
            weeks.add(obj("weekNum", w, "currentStatus", w == current ? 1 : 0, "weekName", "第" + w + "周"));
        }
        return obj("classId", str(c, "classId"), "className", str(c, "className"), "stageStatus", num(c, "stageStatus", 0),
                "select", false, "weekNumList", weeks, "weekNum", current, "currentWeekNum", current,
                "currentWeekName", current > 0 ? "第" + current + "周" : "");
    }

    static JsonObject job(JsonObject userJob) {
        JsonObject job = s.find("jobs", "jobId", str(userJob, "jobId"));
        return job != null ? job : new JsonObject();
    }

    /** time of the student's last reply, "" if none */
    static String lastStudentReply(JsonObject userJob) {
        String time = "";
        for (JsonObject r : objs(userJob.getAsJsonArray("replies"))) {
            time = num(r, "replyType", 0) > 30 ? str(r, "replyTime") : time;
        }
        return time;
    }

    /** student replies (types 3x) since the coach's last reply (types 2x) */
    static int unread(JsonObject userJob) {
        int n = 0;
        for (JsonObject r : objs(userJob.getAsJsonArray("replies"))) {
            n = num(r, "replyType", 0) > 30 ? n + 1 : 0;
        }
        return n;
    }

    static JsonObject reply(JsonObject userJob, int type, String content, String senderId) {
        JsonObject r = obj("id", newId("r"), "replyType", type, "replyContent", content, "sendId", senderId, "replyTime", now());
        userJob.getAsJsonArray("replies").add(r);
        if (num(userJob, "jobStatus", 0) == 4) {
            userJob.addProperty("jobStatus", 2);
        }
        return r;
    }

    /** replies of a student's job, newest first */
    private static List<JsonObject> replies(JsonObject userJob) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : objs(userJob.getAsJsonArray("replies"))) {
            JsonObject u = user(str(r, "sendId"));
            out.add(0, obj("replyType", num(r, "replyType", 0), "replyContent", str(r, "replyContent"), "sendName", str(u, "name"),
                    "sendImage", str(u, "image"), "replyTime", str(r, "replyTime")));
        }
        return out;
    }

    /** a lesson (plan) with its tasks, and with a student's replies when userJob is given */
    private static JsonObject lesson(JsonObject job, JsonObject userJob) {
        JsonObject coach = user(str(job, "coachId"));
        JsonObject c = s.find("classes", "classId", str(job, "classId"));
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : job.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("className", c == null ? "" : str(c, "className"));
            t.addProperty("weekNum", num(job, "weekNum", 0));
            tasks.add(t);
        }
        List<JsonObject> replies = userJob == null ? new ArrayList<>() : replies(userJob);
        return obj("userJobId", userJob == null ? "" : id(userJob), "replyCount", replies.size(), "collectStatus", 0,
                "replyList", replies, "jobCoachImage", str(coach, "image"), "jobName", str(job, "jobName"),
                "jobCoachName", str(coach, "name"), "jobTime", str(job, "jobTime"), "jobList", tasks);
    }

    /** a student's jobs of one class week */
    private static List<JsonObject> tasks(String parentUserId, String classId, int week) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject uj : where("userJobs", "parentUserId", parentUserId)) {
            JsonObject job = job(uj);
            if (str(job, "classId").equals(classId) && num(job, "weekNum", 0) == week) {
                out.add(obj("id", id(uj), "name", str(job, "jobName"), "jobImage", str(job, "jobImage"),
                        "replyTime", lastStudentReply(uj), "jobStatus", num(uj, "jobStatus", 0), "msgCount", unread(uj),
                        "jobTime", str(job, "jobTime")));
            }
        }
        return out;
    }
}
