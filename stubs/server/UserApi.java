// Stands in for the app server's user and welfare endpoints: my-center sidebar, version check,
// tasks, sign-in and make-up sign-in, gold coins, integral, welfare activities, new-year info, the
// user's own records. Rewards come from data/welfare.json; what each user did is kept in Data.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import static server.Server.Reply;
import static server.Server.Req;
import static server.Server.n;
import static server.Server.obj;
import static server.Server.ok;
import static server.Server.fail;
import static server.Server.s;

/**
 * Routes each request by its path to one handler method, or returns null when no path matches so
 * that another handler can try it. All state lives in the shared Data object, in per-user maps
 * keyed by uid. taskState holds keys such as "uid:taskId", "uid:taskId:video", "uid:streakN" and
 * "uid:read:bookId:date", where 1 means done and 2 means rewarded. Sign-in days are per-user
 * TreeSets of yyyy-MM-dd strings, locked while they are read or changed, and a streak counts back
 * from today, or from yesterday when today is unsigned. Reward amounts are read from d.welfare and
 * d.service on every request, and a uid of "0" means nobody is logged in, so the bind, sign-in
 * click and add-coin writes refuse it.
 */
final class UserApi implements Server.Handler {

    private final Data d;

    UserApi(Data d) {
        this.d = d;
    }

    @Override
    public Reply handle(Req r) {
        String p = r.path;
        if (r.is("/cx/itf/mySidebar")) return sidebar(r);
        if (r.is("/h5/bindphone")) return Reply.html("绑定手机号", "<form method=\"post\" action=\"/h5/bindphone/submit\">"
                + "<input type=\"hidden\" name=\"uid\" value=\"" + r.uid() + "\"><input type=\"tel\" name=\"phone\" placeholder=\"手机号\">"
                + "<button type=\"submit\">绑定</button></form>");
        if (r.is("/h5/bindphone/submit")) return bind(r);
        if (r.is("/api/v1/message/getPageList")) {
            List<JsonObject> list = d.messages.getOrDefault(r.uid(), new ArrayList<JsonObject>());
            synchronized (list) {
                return Reply.json(ok(obj("list", Server.page(list, Math.max(1, r.i("page", 1)), 20, 1), "total", list.size())));
            }
        }
        if (r.is("/cx/itf/checkVersionUpdate", "/cx/itf/checkVersion")) return version(r);
        if (r.is("/cx/itf/taskInfo")) return readTasks(r);
        if (r.is("/user/tasklist", "/cx/tasklist", "/user/getUserTaskListWithGroup", "/cx/userscore/taskStatus")) return tasks(r);
        if (r.is("/cx/userscore/taskStatusUpdate", "/cx/userscore/updateTaskStatus", "/user/finish/task", "/cx/userFinishTask")) return taskDone(r);
        if (r.is("/cx/userscore/receiveTaskOrReward", "/welfare/award")) return taskReward(r);
        if (p.startsWith("/api/signin/") || p.startsWith("/api/user-extend/") || r.is("/api/reward/getContinuitySignInReward")) return signIn(r);
        if (p.startsWith("/api/user-coin/") || r.is("/api/getAdViode/reward")) return coins(r);
        if (r.is("/welfare/activitylist")) return activities(r);
        if (r.is("/cx/itf/listEarnIntegralByHd", "/cx/itf/listEarnIntegral", "/cx/integral/earnList")) return earnList(r);
        if (r.is("/cx/itf/addIntegral", "/cx/itf/addIntegral2")) return addIntegral(r);
        if (r.is("/cx/itf/checkBookIntegral")) return checkBookIntegral(r);
        if (r.is("/cx/user/integral", "/cx/itf/list_user_inte")) {
            return Reply.json(ok(obj("uid", r.uid(), "integral", d.integral.getOrDefault(r.uid(), 0))));
        }
        if (r.is("/cx/springFestival")) return newYear(r);
        if (r.is("/cx/itf/updateBirthDay")) {
            String birthday = r.any("birthday", "birthDay", "birth");
            if (birthday.isEmpty()) return Reply.json(fail(1, "生日不能为空"));
            d.birthdays.put(r.uid(), birthday + "|" + r.p("sex"));
            d.taskState.putIfAbsent(r.uid() + ":301", 1); // the task "完善个人资料" is done
            return Reply.json(ok(obj("birthday", birthday, "sex", r.p("sex"))));
        }
        if (r.is("/cx/itf/myRed")) {
            boolean signed = d.signIns.getOrDefault(r.uid(), new TreeSet<String>()).contains(today(0));
            JsonObject o = ok(null);
            o.addProperty("isred", signed ? 0 : 1);
            o.addProperty("dataTime", today(0));
            return Reply.json(o);
        }
        if (r.is("/cx/itf/regUser", "/cx/itf/regUserByHttps", "/cx/user/login", "/cx/applet/getUserInfo", "/cx/applet/user",
                "/api/v1/init/saveUserInfo", "/cx/zb/userInfo")) return user(r);
        if (r.is("/cx/itf/updateNickName", "/cx/user/checkNickName", "/cx/user/updateCity", "/cx/itf/uploadIcon")) {
            return Reply.json(ok(obj("uid", r.uid(), "nickName", r.any("nickName", "nickname", "name"))));
        }
        if (r.is("/user/bind/wechat", "/user/bindWechat", "/cx/user/oneClickBind")) return Reply.json(fail(401, "未登录"));
        if (p.startsWith("/cx/withdrawDeposit/")) return withdraw(r);
        if (r.is("/cx/popup", "/cx/popupInit", "/cx/popup/giveUserVip", "/cx/newUserIgnoreChannel", "/cx/getUserRecord",
                "/cx/itf/getRootPathInfo", "/cx/itf/gtInfo", "/cx/itf/list_sdk_info", "/cx/applet/vipMessage")) {
            return configList(r);
        }
        return null;
    }

    static String today(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The bind-phone page's submit: the number binds the account named by the form's uid. */
    private Reply bind(Req r) {
        String phone = r.any("phone", "mobile");
        if ("0".equals(r.uid()) || phone.isEmpty()) return Reply.html("绑定失败", "<p>" + (phone.isEmpty() ? "请输入手机号" : "未登录") + "</p>");
        if (d.phones.put(r.uid(), phone) == null) d.addMessage(r.uid(), "绑定成功", "手机号" + phone + "已绑定");
        return Reply.html("绑定成功", "<p>手机号" + phone + "已绑定</p>");
    }

    /** The account a user-data request names; one without a uid gets its device's guest account. */
    private JsonObject account(Req r) {
        String uid = r.uid();
        if ("0".equals(uid) && !r.p("uuid").isEmpty()) uid = d.guests.computeIfAbsent(r.p("uuid"), k -> String.valueOf(d.nextId.incrementAndGet()));
        int id = Server.toInt(uid, 0);
        return obj("id", id, "uid", id, "nickName", id > 0 ? "书友" + id : "游客", "logo", "", "tel", d.phones.getOrDefault(uid, ""),
                "isBind", d.phones.containsKey(uid) ? 1 : 0, "isVip", 0, "vipPopupStatus", 0, "shieldAd", 0, "isNew", d.signIns.containsKey(uid) ? 0 : 1,
                "showRedEnvelopeForm", 0, "currentTime", Data.now(),
                "chargeVipDate", 0, "createTime", "2024-01-01 08:00:00", "lastLoginTime", today(0) + " 08:00:00",
                "loginNum", d.signIns.getOrDefault(uid, new TreeSet<String>()).size(),
                "coin", d.coins.getOrDefault(uid, 0), "integral", d.integral.getOrDefault(uid, 0));
    }

    private Reply sidebar(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : d.service.getAsJsonArray("sidebar")) items.add(e.getAsJsonObject());
        JsonObject o = ok(items);
        o.add("user", account(r));
        o.add("hotWords", d.store.get("hotWords"));
        o.add("live", obj("show", 0, "name", "", "url", ""));
        return Reply.json(o);
    }

    private Reply user(Req r) {
        return Reply.json(ok(account(r)));
    }

    /** Update offered when the client's version code is below the record's. */
    private Reply version(Req r) {
        JsonObject v = d.service.getAsJsonObject("version");
        int client = r.any("vcode", "versionCode", "verCode").isEmpty() ? -1 : Server.toInt(r.any("vcode", "versionCode", "verCode"), 0);
        if (client < 0 && !r.p("version").isEmpty()) client = compare(r.p("version"), s(v, "versionName")) < 0 ? 0 : n(v, "versionCode");
        boolean update = client >= 0 && client < n(v, "versionCode");
        JsonObject info = obj("isUpdate", update ? 1 : 0, "type", n(v, "type"), "isShowDialog", update ? 1 : 0,
                "url", r.base() + "/download/app-" + s(v, "versionName") + ".apk", "version", s(v, "versionName"),
                "versionName", s(v, "versionName"), "versionCode", n(v, "versionCode"), "content", s(v, "content"));
        JsonObject o = ok(info);
        for (java.util.Map.Entry<String, JsonElement> e : info.entrySet()) o.add(e.getKey(), e.getValue());
        return Reply.json(o);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Server.toInt(x[i], 0) : 0, i < y.length ? Server.toInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ------------------------------------------------------------ tasks

    private JsonObject task(String id) {
        for (JsonElement g : d.welfare.getAsJsonArray("taskGroups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tasks")) {
                if (s(t.getAsJsonObject(), "id").equals(id)) return t.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply tasks(Req r) {
        String uid = r.uid();
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> flat = new ArrayList<>();
        for (JsonElement ge : d.welfare.getAsJsonArray("taskGroups")) {
            JsonObject g = ge.getAsJsonObject();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement te : g.getAsJsonArray("tasks")) {
                JsonObject t = te.getAsJsonObject().deepCopy();
                int state = d.taskState.getOrDefault(uid + ":" + s(t, "id"), 0);
                t.addProperty("status", state);
                t.addProperty("myTaskId", Server.toInt(s(t, "id"), 0));
                t.addProperty("taskId", Server.toInt(s(t, "id"), 0));
                t.addProperty("taskName", s(t, "title"));
                t.addProperty("rewardIntegral", n(t, "taskAward"));
                list.add(t);
                flat.add(t);
            }
            groups.add(obj("groupId", n(g, "groupId"), "groupName", s(g, "groupName"), "name", s(g, "groupName"), "taskList", list));
        }
        JsonObject o = ok(groups);
        o.add("list", Server.arr(flat));
        o.addProperty("coin", d.coins.getOrDefault(uid, 0));
        return Reply.json(o);
    }

    /** The reading-time tasks (TaskValidData: id, readtime in minutes, type, datatime) with the user's state. */
    private Reply readTasks(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement ge : d.welfare.getAsJsonArray("taskGroups")) {
            for (JsonElement te : ge.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject t = te.getAsJsonObject();
                if (n(t, "readtime") <= 0) continue;
                out.add(obj("id", n(t, "id"), "taskId", n(t, "id"), "readtime", n(t, "readtime"), "type", n(t, "type"),
                        "datatime", today(0), "title", s(t, "title"), "taskAward", n(t, "taskAward"),
                        "status", d.taskState.getOrDefault(r.uid() + ":" + s(t, "id"), 0)));
            }
        }
        return Reply.json(ok(out));
    }

    private String taskId(Req r) {
        return r.any("id", "taskid", "taskId", "myTaskId", "userWelfareId");
    }

    private Reply taskDone(Req r) {
        String uid = r.uid(), id = taskId(r);
        if (task(id) == null) return Reply.json(fail(1, "任务不存在"));
        String key = uid + ":" + id;
        // The client reports the task done (status 1, the default); a reward already taken stays taken.
        if (d.taskState.getOrDefault(key, 0) < 2 && Server.toInt(r.p("status").isEmpty() ? "1" : r.p("status"), 1) >= 1) {
            d.taskState.put(key, 1);
        }
        return Reply.json(ok(obj("id", Server.toInt(id, 0), "myTaskId", Server.toInt(id, 0), "status", d.taskState.getOrDefault(key, 0))));
    }

    /** Takes the reward of a done task once; the coins go to the user's total. */
    private Reply taskReward(Req r) {
        String uid = r.uid(), id = taskId(r);
        JsonObject t = task(id);
        if (t == null) return Reply.json(fail(1, "任务不存在"));
        String key = uid + ":" + id;
        int state = d.taskState.getOrDefault(key, 0);
        if ("2".equals(r.p("type"))) {
            // The video award (after the reward video) is a second, separate award of a done task.
            if (state == 0) return Reply.json(fail(3, "任务还没完成"));
            if (d.taskState.containsKey(key + ":video")) {
                JsonObject o = fail(2, "奖励已领取");
                o.addProperty("status", 2);
                return Reply.json(o);
            }
            d.taskState.put(key + ":video", 2);
            int award = n(t, "videoAward");
            int total = d.addCoins(uid, award, s(t, "title") + "(视频奖励)");
            JsonObject o = ok(obj("coin", award, "totalCoin", total));
            o.addProperty("myTaskId", Server.toInt(id, 0));
            o.addProperty("status", 2);
            o.addProperty("integral", award);
            return Reply.json(o);
        }
        if (state == 2) {
            JsonObject o = fail(2, "奖励已领取");
            o.addProperty("status", 2);
            return Reply.json(o);
        }
        if (state == 0 && Server.toInt(r.p("status"), 0) < 1) return Reply.json(fail(3, "任务还没完成"));
        boolean video = "2".equals(r.p("type"));
        int award = video ? n(t, "videoAward") : n(t, "taskAward");
        d.taskState.put(key, 2);
        int total = d.addCoins(uid, award, s(t, "title"));
        d.addIntegral(uid, award);
        JsonObject o = ok(obj("coin", award, "totalCoin", total));
        o.addProperty("myTaskId", Server.toInt(id, 0));
        o.addProperty("status", 2);
        o.addProperty("integral", award);
        return Reply.json(o);
    }

    // ------------------------------------------------------------ sign-in

    private int rewardOfDay(int streakDay) {
        com.google.gson.JsonArray rewards = d.welfare.getAsJsonArray("signInRewards");
        return rewards.get((streakDay - 1) % rewards.size()).getAsJsonObject().get("coin").getAsInt();
    }

    /** Days signed in a row, ending today (or yesterday when today is not signed yet). */
    private int streak(TreeSet<String> days) {
        int n = 0;
        int start = days.contains(today(0)) ? 0 : -1;
        while (days.contains(today(start - n))) n++;
        return n;
    }

    private JsonObject signView(String uid) {
        TreeSet<String> days = d.signIns.computeIfAbsent(uid, k -> new TreeSet<String>());
        synchronized (days) {
            int streak = streak(days);
            boolean todaySigned = days.contains(today(0));
            int missed = 0;
            List<JsonObject> week = new ArrayList<>();
            // This week's seven days, Monday first.
            Calendar c = Calendar.getInstance();
            int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            for (int i = 0; i < 7; i++) {
                String day = today(i - dow);
                boolean signed = days.contains(day);
                boolean past = i < dow;
                if (past && !signed) missed++;
                week.add(obj("day", i + 1, "date", day, "coin", rewardOfDay(i + 1), "signStatus", signed ? 1 : 0,
                        "status", signed ? 1 : past ? 2 : 0, "isToday", i == dow ? 1 : 0));
            }
            int nextDays = 0, nextCoin = 0;
            for (JsonElement e : d.welfare.getAsJsonArray("continuityRewards")) {
                JsonObject cr = e.getAsJsonObject();
                if (n(cr, "days") > streak) {
                    nextDays = n(cr, "days") - streak;
                    nextCoin = n(cr, "coin");
                    break;
                }
            }
            JsonObject make = d.welfare.getAsJsonObject("supplementSign");
            return obj("signInDays", streak, "todaySignStatus", todaySigned, "missSignInDays", missed,
                    "nextRewardDays", nextDays, "nextRewardCoin", nextCoin, "list", week,
                    "todayCoin", rewardOfDay(streak + (todaySigned ? 0 : 1)), "totalCoin", d.coins.getOrDefault(uid, 0),
                    "consumeCoin", n(make, "consumeCoin"), "freeTotalCount", n(make, "freeTotalCount"),
                    "freeUseCount", n(make, "freeUseCount"), "canUseFree", missed > 0,
                    "canUseCoin", missed > 0 && d.coins.getOrDefault(uid, 0) >= n(make, "consumeCoin"),
                    "day", missed, "signTip", d.pushIds.containsKey("tip:" + uid) ? 1 : 0);
        }
    }

    private Reply signIn(Req r) {
        String uid = r.uid();
        if ("0".equals(uid) && (r.is("/api/signin/click") || r.p("supplement").equals("1"))) return Reply.json(fail(401, "未登录"));
        TreeSet<String> days = d.signIns.computeIfAbsent(uid, k -> new TreeSet<String>());
        if (r.is("/api/signin/click")) {
            synchronized (days) {
                String day = r.any("date", "signDate");
                boolean makeUp = !day.isEmpty() && !day.equals(today(0));
                if (day.isEmpty()) day = today(0);
                if (days.contains(day)) return Reply.json(fail(2, "今天已签到"));
                if (makeUp) {
                    if (day.compareTo(today(0)) > 0) return Reply.json(fail(3, "不能补签未来的日子"));
                    int cost = n(d.welfare.getAsJsonObject("supplementSign"), "consumeCoin");
                    if (d.coins.getOrDefault(uid, 0) < cost) return Reply.json(fail(4, "金币不足"));
                    d.addCoins(uid, -cost, "补签");
                }
                days.add(day);
                int coin = makeUp ? 0 : rewardOfDay(streak(days));
                if (coin > 0) d.addCoins(uid, coin, "签到");
                JsonObject view = signView(uid);
                view.addProperty("coin", coin);
                view.addProperty("getCoin", coin);
                view.addProperty("againGetCoin", coin > 0 ? n(d.welfare, "videoRewardCoin") : 0); // after the reward video
                return Reply.json(ok(view));
            }
        }
        if (r.is("/api/reward/getContinuitySignInReward")) {
            int streak;
            synchronized (days) {
                streak = streak(days);
            }
            for (JsonElement e : d.welfare.getAsJsonArray("continuityRewards")) {
                JsonObject cr = e.getAsJsonObject();
                String key = uid + ":streak" + n(cr, "days");
                if (n(cr, "days") <= streak && !d.taskState.containsKey(key)) {
                    d.taskState.put(key, 2);
                    int total = d.addCoins(uid, n(cr, "coin"), "连续签到" + n(cr, "days") + "天");
                    return Reply.json(ok(obj("coin", n(cr, "coin"), "totalCoin", total, "days", n(cr, "days"))));
                }
            }
            return Reply.json(fail(2, "暂无可领取的连续签到奖励"));
        }
        if (r.is("/api/user-extend/setSignTip")) {
            if ("1".equals(r.any("signTip", "status", "tip"))) d.pushIds.put("tip:" + uid, "1");
            else d.pushIds.remove("tip:" + uid);
        }
        return Reply.json(ok(signView(uid)));
    }

    // ------------------------------------------------------------ coins and integral

    private Reply coins(Req r) {
        String uid = r.uid();
        if (r.is("/api/user-coin/addCoin", "/api/getAdViode/reward")) {
            if ("0".equals(uid)) return Reply.json(fail(401, "未登录"));
            int coin = Server.toInt(r.any("userCoin", "coin"), r.is("/api/getAdViode/reward") ? n(d.welfare, "videoRewardCoin") : 0);
            if (coin <= 0 || coin > 1000) return Reply.json(fail(1, "金币数不对"));
            if (r.is("/api/getAdViode/reward")) d.taskDone(uid, "314"); // the task "看一段视频"
            int total = d.addCoins(uid, coin, r.is("/api/getAdViode/reward") ? "看视频奖励" : "奖励(" + r.p("type") + ")");
            if (Server.toInt(r.p("userIntegral"), 0) > 0) d.addIntegral(uid, Server.toInt(r.p("userIntegral"), 0));
            return Reply.json(ok(obj("coin", coin, "totalCoin", total)));
        }
        List<JsonObject> records = d.coinRecords.getOrDefault(uid, new ArrayList<JsonObject>());
        if (r.is("/api/user-coin/getRecords")) {
            int page = Math.max(1, Server.toInt(r.any("page", "pageNo", "pageNum"), 1));
            int size = Server.toInt(r.any("pageSize", "size"), 20);
            List<JsonObject> copy;
            synchronized (records) {
                copy = new ArrayList<>(records);
            }
            return Reply.json(ok(obj("total", copy.size(), "page", page, "list", Server.page(copy, page, size, 1))));
        }
        int today = 0;
        synchronized (records) {
            for (JsonObject rec : records) if (s(rec, "createTime").startsWith(today(0)) && n(rec, "coin") > 0) today += n(rec, "coin");
        }
        int total = d.coins.getOrDefault(uid, 0);
        return Reply.json(ok(obj("totalCoin", total, "coin", total, "todayCoin", today, "todayIncomeCoin", today,
                "money", String.format("%.2f", total / 10000.0))));
    }

    private Reply activities(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.welfare.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("imgUrl", r.base() + "/img/activity/" + s(a, "id") + ".png");
            a.addProperty("url", r.base() + "/h5/activity?id=" + s(a, "id"));
            list.add(a);
        }
        return Reply.json(ok(obj("activityCount", list.size(), "welfareActivities", list)));
    }

    /** The earn-integral wall (EarnIntegralBean): entries changed after updatetime, and the user's total. */
    private Reply earnList(Req r) {
        JsonObject o = ok(null);
        o.add("listObj", d.welfare.get("earnIntegral"));
        o.addProperty("dataTime", today(0));
        o.addProperty("integral", d.integral.getOrDefault(r.uid(), 0));
        o.addProperty("loginNum", d.signIns.getOrDefault(r.uid(), new TreeSet<String>()).size());
        o.addProperty("InteDouble", d.integral.getOrDefault(r.uid(), 0) / 100.0);
        o.addProperty("currTime", Data.now());
        o.add("listLog", Server.arr(new ArrayList<Object>()));
        return Reply.json(o);
    }

    /** The body is encrypted for the real server's key; answer for the request's other fields. */
    private Reply addIntegral(Req r) {
        String uid = r.uid();
        int add = n(d.welfare, "adIntegral");
        int total = d.addIntegral(uid, add);
        JsonObject o = ok(null);
        o.addProperty("dataTime", today(0));
        o.addProperty("earnApkName", "");
        o.addProperty("integral", total);
        o.add("list", Server.arr(new ArrayList<Object>()));
        return Reply.json(o);
    }

    /** Reading a book earns integral once a day per book. */
    private Reply checkBookIntegral(Req r) {
        String uid = r.uid(), bookId = r.any("bookId", "bookid");
        if (d.book(bookId) == null) return Reply.json(fail(1, "书籍不存在"));
        String key = uid + ":read:" + bookId + ":" + today(0);
        boolean first = !d.taskState.containsKey(key);
        int add = first ? n(d.welfare, "readIntegral") : 0;
        if (first) d.taskState.put(key, 2);
        int total = add > 0 ? d.addIntegral(uid, add) : d.integral.getOrDefault(uid, 0);
        JsonObject o = ok(obj("integral", add, "total", total));
        o.addProperty("integral", add);
        o.addProperty("isAdd", first ? 1 : 0);
        return Reply.json(o);
    }

    private Reply newYear(Req r) {
        JsonObject ny = d.welfare.getAsJsonObject("newYear");
        boolean drawn = d.taskState.containsKey(r.uid() + ":newYear");
        return Reply.json(ok(obj("isDraw", drawn ? "yes" : "no", "imgUrl", r.base() + "/img/activity/newyear.png",
                "activityUrl", r.base() + "/h5/newyear?uid=" + r.uid(), "title", s(ny, "title"))));
    }

    private Reply withdraw(Req r) {
        if (r.is("/cx/withdrawDeposit/configList")) return Reply.json(ok(d.welfare.get("withdrawConfigs")));
        if (r.is("/cx/withdrawDeposit/historyList")) return Reply.json(ok(obj("list", new ArrayList<>(), "total", 0)));
        // Paying out is billing: never done here.
        return Reply.json(fail(3, "提现暂未开放"));
    }

    private Reply configList(Req r) {
        JsonObject popups = d.service.getAsJsonObject("popups");
        String key = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonElement e = popups.get(key);
        return Reply.json(ok(e == null ? new ArrayList<>() : e));
    }
}
