// Stand-in for the training platform's /ipad/default.aspx: every method the app calls, state in memory from data.json.
import java.util.*;
import java.util.function.Function;

class Platform extends StandIn {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final Map<String, Function<Map<String, Object>, Object>> METHODS = new HashMap<>();
    static final Map<String, Object> NOT_LOGGED_IN = m("Result", 401, "Message", "登录已失效，请重新登录");
    static Map<String, Map<String, Object>> users;
    static List<Object> classes, notices, messages;
    static Map<String, Object> codes;

    static void load(Map<String, Object> d) throws Exception {
        codes = d;
        users = new LinkedHashMap<>();
        for (Object o : list(d.get("users"))) {
            Map<String, Object> u = map(o);
            String id = s(u.get("Account"));
            users.put(id, u);
            if (u.get("face") == null) continue;
            byte[] face = image((long) num(u.get("face")));
            u.put("Contrast_Photo", file("face-" + id + ".png", face));
            u.put("face_Token", md5(face));
        }
        classes = list(d.get("classes"));
        for (Object o : classes) {
            Map<String, Object> c = map(o);
            List<Object> dates = list(c.remove("d")), photos = new ArrayList<>();
            c.putIfAbsent("su", new LinkedHashMap<>());
            c.putIfAbsent("in", new LinkedHashMap<>());
            String[] keys = {"StartDate", "EndDate", "SignStartDate", "SignEndDate"};
            for (int k = 0; k < 4; k++) c.put(keys[k], t(TIME, num(dates.get(k))));
            map(c.get("in")).replaceAll((k, v) -> t(TIME, num(v)));
            for (Object ph : list(c.getOrDefault("ph", List.of()))) {
                List<Object> l = list(ph);
                photos.add(m("PhotoName", users.get(s(l.get(0))).get("Username"), "PhotoUrl", file("photo-" + c.get("Id") + "-" + photos.size() + ".png", image(1000 + photos.size())), "PhotoTime", t(TIME, num(l.get(1)))));
            }
            c.remove("ph");
            c.put("photos", photos);
            c.put("Url", file("class-" + c.get("Id") + ".png", image(100 + (long) num(c.get("Id")))));
        }
        notices = new ArrayList<>();
        for (Object o : list(d.get("notices"))) {
            List<Object> n = list(o);
            String id = "" + (notices.size() + 1), url = HOST + "/notice/" + id + ".html";
            files.put("/notice/" + id + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + n.get(0) + "</title></head><body><h3>" + n.get(0)
                    + "</h3><p>" + n.get(1) + "</p><p>" + n.get(3) + "</p></body></html>").getBytes("UTF-8"));
            notices.add(m("Noticeid", id, "Noticetitle", n.get(0), "NoticeContent", url, "Noticecreatedate", t("yyyy/MM/dd HH:mm:ss", num(n.get(2))), "Noticeimg", "", "NoticeAuthor", n.get(1)));
        }
        messages = new ArrayList<>();
    }

    static Object call(Map<String, Object> p) {
        Function<Map<String, Object>, Object> f = METHODS.get(s(p.get("method")).toLowerCase());
        return f == null ? result(0, "未知的方法", null) : f.apply(p);
    }

    static void on(String method, Function<Map<String, Object>, Object> f) {
        METHODS.put(method.toLowerCase(), f);
    }

    static Map<String, Object> result(int r, String message, String url) {
        return m("Result", r, "Message", message, "photo_url", url);
    }

    static Map<String, Object> user(Map<String, Object> p, String key) {
        return users.get(s(p.get(key)));
    }

    static boolean loggedIn(Map<String, Object> u) {
        return u != null && u.get("mac") != null;
    }

    /** The device id the app sends: null, "null" and empty all mean "no id". */
    static String mac(Object o) {
        return s(o).equals("null") ? "" : s(o);
    }

    static String now() {
        return t(TIME, 0);
    }

    static Map<String, Object> cls(Map<String, Object> p) {
        for (Object c : classes) if (s(map(c).get("Id")).equals(s(p.get("classid")))) return map(c);
        return null;
    }

    /** Sign-ups of a class: user id to "1" (on the roster) or "2" (pending review). */
    static Map<String, Object> signUps(Map<String, Object> c) {
        return map(c.get("su"));
    }

    /** Sign-up window: "0" not yet open, "1" open, "2" closed. */
    static String status(Map<String, Object> c) {
        String now = now();
        return now.compareTo(s(c.get("SignStartDate"))) < 0 ? "0" : now.compareTo(s(c.get("SignEndDate"))) > 0 ? "2" : "1";
    }

    static Map<String, Object> pxbInfo(Map<String, Object> c, String userId) {
        Map<String, Object> r = m("Id", s(c.get("Id")), "IP", "", "RScount", "" + signUps(c).size(), "Ispass", s(signUps(c).getOrDefault(userId, "0")), "Status", status(c));
        for (String k : new String[]{"Url", "Name", "Coutent", "StartDate", "EndDate", "SignStartDate", "SignEndDate"}) r.put(k, c.get(k));
        return r;
    }

    static Map<String, Object> attendance(Map<String, Object> c, String userId) {
        Object time = map(c.get("in")).get(userId);
        return m("USER_ID", userId, "USER_NAME", users.get(userId).get("Username"), "Time", s(time), "Result", time == null ? 0 : 1,
                "Result_Photo", s(users.get(userId).get("Contrast_Photo")));
    }

    /** The class roster (sign-up "1"), signed-in members first. */
    static List<Map<String, Object>> roster(Map<String, Object> c) {
        List<Map<String, Object>> r = new ArrayList<>();
        signUps(c).forEach((id, st) -> { if (st.equals("1")) r.add(attendance(c, id)); });
        r.sort(Comparator.comparing(a -> -(int) a.get("Result")));
        return r;
    }

    /** One page (page / pagecount, 1-based) of l. */
    static List<?> page(Map<String, Object> p, List<?> l) {
        int n = Integer.parseInt(s(p.getOrDefault("pagecount", "10"))), from = (Integer.parseInt(s(p.getOrDefault("page", "1"))) - 1) * n;
        return l.subList(Math.min(from, l.size()), Math.min(from + n, l.size()));
    }

    static List<Object> codeList(String key, String id, String name) {
        List<Object> r = new ArrayList<>();
        for (Object o : list(codes.get(key))) r.add(m(id, list(o).get(0), name, list(o).get(1)));
        return r;
    }

    static String codeName(String key, String code) {
        for (Object o : list(codes.get(key))) if (s(list(o).get(0)).equals(code)) return s(list(o).get(1));
        return "";
    }

    static Map<String, Object> userInfoBean(Map<String, Object> u) {
        String b = s(u.get("Birthday"));
        Map<String, Object> r = m("Account", u.get("Account"), "Name", u.get("Username"), "GroupName", u.get("Usergroup"), "SEX", s(u.get("SEX")),
                "Birthday", b.isEmpty() ? "" : b.replace('-', '/') + " 00:00:00", "TotalCredit", s(u.get("TotalCredit")));
        for (String k : new String[]{"Idcard", "Tel", "Email", "Business"}) r.put(k, s(u.get(k)));
        for (String k : new String[]{"Grade", "Degree", "Nation", "Party"}) {
            String code = s(u.getOrDefault(k, 0));
            r.put(k, code);
            r.put(k + "Name", codeName(k, code));
        }
        return r;
    }

    static {
        on("ValidateUser", p -> {
            Map<String, Object> u = user(p, "userid");
            String mac = mac(p.get("mac"));
            int r = u == null ? 4 : !s(u.get("pwd")).equals(p.get("password")) ? 2 : u.get("off") != null ? 3
                    : u.get("mac") != null && !mac.equals(u.get("mac")) ? 6 : 1;
            Map<String, Object> m = m("Result", r);
            if (r != 1 && r != 6) return m;
            if (r == 1) u.put("mac", mac);
            for (String k : new String[]{"Username", "Usergroup", "Card_Photo1", "Url_Photo", "TotalCredit", "Card_Photo2", "Contrast_Photo", "face_Token"}) m.put(k, u.get(k));
            m.put("Is_Contrast", u.get("Contrast_Photo") == null ? 0 : 1);
            return m;
        });
        on("UpdateLoginStatus", p -> {
            Map<String, Object> u = user(p, "userid");
            if (u == null) return "0";
            if (s(p.get("islogin")).equals("1")) u.put("mac", mac(p.get("mac")));
            else u.remove("mac");
            return "1";
        });
        on("UpdateUserPhoto", p -> {
            Map<String, Object> u = user(p, "userid");
            if (u == null || p.get("file") == null) return result(0, "上传失败", null);
            String url = store(p), type = s(p.get("type"));
            if (type.equals("3")) {
                u.put("Contrast_Photo", url);
                u.put("face_Token", s(p.get("face_token")));
            } else u.put("Card_Photo" + type, url);
            return result(1, "上传成功", url);
        });
        on("UploadClassPhoto", p -> {
            Map<String, Object> u = user(p, "userid"), c = cls(p);
            if (u == null || c == null || p.get("file") == null) return result(0, "上传失败", null);
            String url = store(p);
            list(c.get("photos")).add(0, m("PhotoName", u.get("Username"), "PhotoUrl", url, "PhotoTime", now()));
            return result(1, "上传成功", url);
        });
        on("SetUserExamPhoto", p -> {
            Map<String, Object> u = user(p, "userid");
            if (u == null) return m("Result", "用户不存在");
            u.put("ExamPhotoTime", now());
            return m("Result", "考试照片已记录", "photo_url", s(u.get("Contrast_Photo")));
        });
        on("GetTrainingClass", p -> {
            List<Object> l = new ArrayList<>();
            for (Object c : classes) if (s(map(c).get("Name")).contains(s(p.get("trainname")))) l.add(pxbInfo(map(c), s(p.get("userid"))));
            return m("totalCount", l.size(), "ClassInfoList", page(p, l));
        });
        on("GetUserClassInfoList", p -> {
            List<Object> l = new ArrayList<>();
            String id = s(p.get("userid"));
            for (Object o : classes) {
                Map<String, Object> c = map(o);
                if (signUps(c).containsKey(id) && (s(c.get("EndDate")).compareTo(now()) < 0) == s(p.get("finish")).equals("1")) l.add(pxbInfo(c, id));
            }
            return m("totalCount", l.size(), "ClassInfoList", page(p, l));
        });
        on("GetClassSignUp", p -> {
            Map<String, Object> u = user(p, "userid"), c = cls(p);
            if (!loggedIn(u)) return NOT_LOGGED_IN;
            if (c == null) return result(0, "培训班不存在", null);
            String st = status(c);
            if (!st.equals("1")) return result(0, st.equals("0") ? "该培训班报名时间未开始" : "该培训班报名时间已结束", null);
            if (signUps(c).containsKey(s(p.get("userid")))) return result(0, "您已报名该培训班", null);
            signUps(c).put(s(p.get("userid")), "1");
            return result(1, "报名成功", null);
        });
        on("getNoticeInfoList", p -> m("totalCount", notices.size(), "NoticeInfoList", page(p, notices)));
        on("GetSigninInfo", p -> {
            List<Map<String, Object>> r = roster(cls(p)), l = new ArrayList<>();
            for (Map<String, Object> a : r) if (s(a.get("Result")).equals(s(p.get("states")))) l.add(a);
            long signed = r.stream().filter(a -> (int) a.get("Result") == 1).count();
            return m("notSignin", "" + (r.size() - signed), "Signin", "" + signed, "StudentInfoList", page(p, l));
        });
        on("GetClassUserInfo", p -> page(p, roster(cls(p))));
        on("GetStudentSigninInfo", p -> {
            Map<String, Object> c = cls(p);
            String id = s(p.get("user_id"));
            if (c == null || !"1".equals(signUps(c).get(id))) return m("States", "0", "Message", "您不在该培训班名单中，签到失败", "StudentInfoList", List.of());
            map(c.get("in")).put(id, now());
            return m("States", "1", "Message", "签到成功", "StudentInfoList", List.of(attendance(c, id)));
        });
        on("GetPhotoInfo", p -> {
            List<Object> l = list(cls(p).get("photos"));
            return m("PhotoCount", l.size(), "GetPhotoInfoList", page(p, l));
        });
        on("getUserInfo", p -> user(p, "account") == null ? List.of() : List.of(userInfoBean(user(p, "account"))));
        on("getGradeList", p -> codeList("Grade", "Grade", "Grade_Name"));
        on("getDegreeList", p -> codeList("Degree", "Degree_id", "Degree_Name"));
        on("getUserNation", p -> codeList("Nation", "Nation", "NationName"));
        on("getUserZzsfinfo", p -> codeList("Party", "Party", "PartyName"));
        on("getUpdateUserinfo", p -> {
            Map<String, Object> u = user(p, "account");
            if (!loggedIn(u)) return NOT_LOGGED_IN;
            String[] fields = {"Username", "name", "Usergroup", "groupid", "Idcard", "idcard", "Email", "email", "Grade", "grade", "Business", "business",
                    "SEX", "sex", "Nation", "nation", "Degree", "degree", "Party", "party", "Birthday", "birthday", "Tel", "tel"};
            for (int k = 0; k < fields.length; k += 2) u.put(fields[k], s(p.get(fields[k + 1])));
            if (!s(u.get("Birthday")).matches("\\d{4}-\\d{2}-\\d{2}")) u.put("Birthday", "");
            return result(1, "修改成功", null);
        });
        on("SetUserPassword", p -> {
            Map<String, Object> u = user(p, "userid");
            if (!loggedIn(u)) return NOT_LOGGED_IN;
            if (!s(u.get("pwd")).equals(p.get("oldpwd"))) return result(0, "原密码错误", null);
            u.put("pwd", s(p.get("newpwd")));
            return result(1, "修改成功", null);
        });
        on("AddMessage", p -> {
            Map<String, Object> u = user(p, "userid");
            if (!loggedIn(u)) return NOT_LOGGED_IN;
            messages.add(m("userid", u.get("Account"), "Title", p.get("title"), "Content", p.get("content"), "Time", now()));
            return result(1, "提交成功", null);
        });
    }
}
