// Replacement for the app's REST server: the in-memory state and rules behind every v1/ endpoint
// (accounts, dogs, images, walks, places, reds, notices). Not thread-safe on its own: ApiServer
// calls it while holding the instance's lock.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Json.obj;

final class Store {
    static final String OK = "100";
    static final String TIMEOUT = "101";
    static final String FAIL = "102";
    static final String WALK_ALREADY = "30001";
    static final String NO_WALK = "30004";
    static final String SHORT_DISTANCE = "201";
    static final String SHORT_TIME = "202";

    static final int PLACE_RED = 0;
    static final int MEET_RED = 1;
    static final int SHARE_RED = 2;
    static final int WALK_RED = 3;

    /** Walkers and places within this many metres of the map centre are "surrounding". */
    static final double NEAR_METERS = 5000;
    /** Two open walks this close (metres) meet. */
    static final double MEET_METERS = 50;
    /** An open walk counts as walking now when its last position is at most this old. */
    static final long ACTIVE_MS = 10 * 60 * 1000L;
    static final int NOTICE_PAGE = 10;
    static final int PLACE_VISITORS = 14;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd日");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    /** An answer other than code 100: the app toasts msg (101 sends it to the login screen). */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        long id;
        String mobile = "";
        String nick;
        String gender = "N";
        String avatar = "";
        long createdAt;
        long updatedAt;
        String token;
        long moneyCents;
    }

    static final class Dog {
        long id;
        long userId;
        String nick;
        String gender;
        String avatar;
        String breedFci;
        String bornAt;
        double totalMeters;
        long totalSeconds;
        long createdAt;
        long updatedAt;
    }

    static final class Point {
        long at;
        double lat;
        double lng;
        long placeId;
    }

    static final class Walk {
        long id;
        long userId;
        String sign;
        List<Long> dogIds = new ArrayList<Long>();
        long startAt;
        long endAt;
        List<Point> points = new ArrayList<Point>();
        double meters;
        long playMs;
        int redNum;
        long redCents;
        Set<Long> redPlaces = new HashSet<Long>();
        Set<Long> metWalks = new HashSet<Long>();
        boolean shareGranted;

        boolean open() {
            return endAt == 0;
        }

        Point last() {
            return points.isEmpty() ? null : points.get(points.size() - 1);
        }

        long seconds(long now) {
            return ((open() ? now : endAt) - startAt) / 1000;
        }
    }

    static final class Place {
        long id;
        long userId;
        double lat;
        double lng;
        double radius;
        int weekStart;
        int weekEnd;
        String timeStart;
        String timeEnd;
        String surrounding;
        boolean approved;
        /** user id -> time of the last position inside, oldest first. */
        LinkedHashMap<Long, Long> visitors = new LinkedHashMap<Long, Long>();
    }

    static final class Red {
        long id;
        long userId;
        long walkId;
        int type;
        long cents;
        String description;
        boolean opened;
    }

    static final class Notice {
        long id;
        long userId;
        String content;
        long createdAt;
        long readAt;
    }

    static final class Image {
        final byte[] bytes;
        final String type;

        Image(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> usersByLogin = new HashMap<String, Long>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> smsIssued = new HashMap<String, String>();
    private final Map<Long, Dog> dogs = new LinkedHashMap<Long, Dog>();
    private final Map<Long, Walk> walks = new LinkedHashMap<Long, Walk>();
    private final Map<Long, Place> places = new LinkedHashMap<Long, Place>();
    private final Map<Long, Red> reds = new LinkedHashMap<Long, Red>();
    private final Map<Long, Notice> notices = new LinkedHashMap<Long, Notice>();
    private final Map<String, Image> images = new HashMap<String, Image>();
    /** The picture answered for an empty or unknown sign, such as that of a dog added without a photo. */
    private final Image defaultDog = new Image(Json.bytes("default-dog.png"), "image/png");
    private final Map<String, Map<String, Object>> breeds = new LinkedHashMap<String, Map<String, Object>>();
    private final List<String> hotBreeds = new ArrayList<String>();
    private final List<String> correctionTexts = new ArrayList<String>();
    private long nextUser = 1;
    private long nextDog = 1;
    private long nextWalk = 1;
    private long nextPlace = 1;
    private long nextRed = 1;
    private long nextNotice = 1;

    Store() {
        JsonObject breedData = Json.resource("breeds.json").getAsJsonObject();
        for (JsonElement e : breedData.getAsJsonArray("breeds")) {
            JsonObject b = e.getAsJsonObject();
            String fci = Json.str(b, "fci", "");
            breeds.put(fci, obj("fci", fci, "avatar", Json.str(b, "avatar", ""), "name", Json.str(b, "name", ""),
                    "first_letter", Json.str(b, "first_letter", "").toUpperCase(Locale.US),
                    "en_name", Json.str(b, "en_name", ""), "other_name", Json.str(b, "other_name", ""),
                    "shape", Json.str(b, "shape", "")));
        }
        for (JsonElement e : breedData.getAsJsonArray("hot")) {
            hotBreeds.add(e.getAsString());
        }
        for (JsonElement e : Json.resource("places.json").getAsJsonObject().getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            Place p = new Place();
            p.id = Long.parseLong(Json.str(o, "id", "0"));
            p.lat = Json.num(o, "lat", 0);
            p.lng = Json.num(o, "long", 0);
            p.radius = Json.num(o, "radius", 25);
            p.weekStart = (int) Json.num(o, "week_start", 1);
            p.weekEnd = (int) Json.num(o, "week_end", 7);
            p.timeStart = Json.str(o, "time_start", "00:00");
            p.timeEnd = Json.str(o, "time_end", "24:00");
            p.surrounding = Json.str(o, "surrounding", "");
            p.approved = true;
            places.put(p.id, p);
            nextPlace = Math.max(nextPlace, p.id + 1);
        }
        JsonArray texts = Json.resource("correction-texts.json").getAsJsonObject().getAsJsonArray("texts");
        for (JsonElement e : texts) {
            correctionTexts.add(e.getAsString());
        }
    }

    // ---- settings (system properties, read on every use) ----

    static String setting(String key, String def) {
        String v = System.getProperty(key);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    static int intSetting(String key, int def) {
        try {
            return Integer.parseInt(setting(key, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String flagSetting(String key) {
        return "A".equalsIgnoreCase(setting(key, "N")) ? "A" : "N";
    }

    // ---- sessions and accounts ----

    /** The user the userId/token pair belongs to, or null. */
    User session(Map<String, String> p) {
        User u = users.get(parseId(p.get("userId")));
        String token = p.get("token");
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    User auth(Map<String, String> p) {
        User u = session(p);
        if (u == null) {
            throw new Fail(TIMEOUT, "登录超时，请重新登录");
        }
        return u;
    }

    String lastSmsCode(String mobile) {
        return smsIssued.get(mobile);
    }

    Object smsCode(Map<String, String> p) {
        String mobile = trim(p.get("mobile"));
        if (mobile.isEmpty() || !MOBILE.matcher(mobile).matches()) {
            throw new Fail(FAIL, "请输入正确的手机号");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsIssued.put(mobile, code);
        System.out.println("[sms] to " + mobile + ": 验证码 " + code);
        return obj();
    }

    Object loginMobile(Map<String, String> p) {
        String mobile = trim(p.get("mobile"));
        String code = trim(p.get("code"));
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Fail(FAIL, "请输入正确的手机号");
        }
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail(FAIL, "验证码错误");
        }
        smsCodes.remove(mobile);
        User u = findOrCreate("mobile:" + mobile, "用户" + mobile.substring(7));
        u.mobile = mobile;
        return login(u);
    }

    Object loginOpenId(String platform, Map<String, String> p) {
        String openId = trim(p.get("openId"));
        if (openId.isEmpty()) {
            throw new Fail(FAIL, "登录失败，请重试");
        }
        String prefix = platform.equals("wechat") ? "微信用户" : "QQ用户";
        return login(findOrCreate(platform + ":" + openId, prefix + (nextUser + 1000)));
    }

    private User findOrCreate(String loginKey, String nick) {
        Long id = usersByLogin.get(loginKey);
        if (id != null) {
            return users.get(id);
        }
        User u = new User();
        u.id = nextUser++;
        u.nick = nick;
        u.createdAt = u.updatedAt = now();
        users.put(u.id, u);
        usersByLogin.put(loginKey, u.id);
        notice(u.id, "欢迎加入！带上狗狗出门散步吧：进入遛狗点、偶遇其他狗狗都有机会领到红包。");
        return u;
    }

    private Object login(User u) {
        u.token = hex(16);
        return obj("user", userJson(u, true), "token", u.token);
    }

    Object user(User u) {
        return obj("user", userJson(u, true));
    }

    Object userUpdate(User u, Map<String, String> p) {
        String avatar = trim(p.get("avatar"));
        String nick = trim(p.get("nick"));
        if (!avatar.isEmpty()) {
            u.avatar = avatar;
        }
        if (!nick.isEmpty()) {
            u.nick = nick;
        }
        if (p.get("gender") != null) {
            u.gender = genderCode(p.get("gender"));
        }
        u.updatedAt = now();
        return obj("user", userJson(u, true));
    }

    Object userCenter(User u) {
        Map<String, Object> m = userJson(u, true);
        m.put("money", money(u.moneyCents));
        m.put("format_money", money(u.moneyCents));
        m.put("dogs", dogsJson(dogsOf(u.id)));
        return obj("user", m);
    }

    // ---- dogs ----

    Object dogCreate(User u, Map<String, String> p) {
        String nick = trim(p.get("nick"));
        if (nick.isEmpty()) {
            throw new Fail(FAIL, "请填写狗狗的名字");
        }
        String fci = breedOrFail(p.get("dogBreedFCI"));
        String bornAt = bornAtOrFail(p.get("bornAt"));
        Dog d = new Dog();
        d.id = nextDog++;
        d.userId = u.id;
        d.nick = nick;
        d.gender = genderCode(p.get("gender"));
        d.avatar = trim(p.get("avatar"));
        d.breedFci = fci;
        d.bornAt = bornAt;
        d.createdAt = d.updatedAt = now();
        dogs.put(d.id, d);
        return obj("dog", dogJson(d));
    }

    Object dogUpdate(User u, Map<String, String> p) {
        Dog d = dogs.get(parseId(p.get("dogId")));
        if (d == null || d.userId != u.id) {
            throw new Fail(FAIL, "狗狗不存在");
        }
        String nick = trim(p.get("nick"));
        String avatar = trim(p.get("avatar"));
        String fci = p.get("dogBreedFCI") == null ? null : breedOrFail(p.get("dogBreedFCI"));
        String bornAt = trim(p.get("bornAt")).isEmpty() ? null : bornAtOrFail(p.get("bornAt"));
        if (!nick.isEmpty()) {
            d.nick = nick;
        }
        if (p.get("avatar") != null) {
            d.avatar = avatar;
        }
        if (p.get("gender") != null) {
            d.gender = genderCode(p.get("gender"));
        }
        if (fci != null) {
            d.breedFci = fci;
        }
        if (bornAt != null) {
            d.bornAt = bornAt;
        }
        d.updatedAt = now();
        return obj("dog", dogJson(d));
    }

    Object dog(Map<String, String> p) {
        Dog d = dogs.get(parseId(p.get("dogId")));
        if (d == null) {
            throw new Fail(FAIL, "狗狗不存在");
        }
        return obj("dog", dogJson(d));
    }

    Object dogBreeds() {
        List<Object> hot = new ArrayList<Object>();
        for (String fci : hotBreeds) {
            if (breeds.containsKey(fci)) {
                hot.add(breeds.get(fci));
            }
        }
        Map<String, List<Object>> groups = new TreeMap<String, List<Object>>();
        for (Map<String, Object> b : breeds.values()) {
            String letter = (String) b.get("first_letter");
            if (letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
                if (!groups.containsKey(letter)) {
                    groups.put(letter, new ArrayList<Object>());
                }
                groups.get(letter).add(b);
            }
        }
        return obj("hotBreeds", hot, "groupBreeds", groups);
    }

    private String breedOrFail(String fci) {
        String f = trim(fci);
        if (!breeds.containsKey(f)) {
            throw new Fail(FAIL, "请选择狗狗的品种");
        }
        return f;
    }

    /** Accepts "2015-3-8", "2015-03-08 00:00:00", "2015年3月8日"; keeps "yyyy-MM-dd". */
    private static String bornAtOrFail(String text) {
        Matcher m = DATE.matcher(trim(text));
        if (!m.lookingAt()) {
            throw new Fail(FAIL, "请选择狗狗的生日");
        }
        LocalDate date;
        try {
            date = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)));
        } catch (DateTimeException e) {
            throw new Fail(FAIL, "生日格式不正确");
        }
        if (date.isAfter(LocalDate.now())) {
            throw new Fail(FAIL, "生日不能晚于今天");
        }
        return date.toString();
    }

    // ---- images ----

    Object imageUpload(byte[] bytes, String type) {
        if (bytes == null || bytes.length == 0) {
            throw new Fail(FAIL, "图片上传失败，请重试");
        }
        String sign = hex(16);
        images.put(sign, new Image(bytes, type));
        return obj("image", obj("sign", sign));
    }

    Image image(String sign) {
        return images.getOrDefault(sign, defaultDog);
    }

    // ---- walks ----

    Object walkStart(User u, Map<String, String> p) {
        if (openWalk(u.id) != null) {
            throw new Fail(WALK_ALREADY, "已在遛狗中");
        }
        double[] pos = position(p);
        List<Long> chosen = new ArrayList<Long>();
        for (String part : trim(p.get("dogIdStr")).split(",")) {
            Dog d = dogs.get(parseId(part));
            if (d != null && d.userId == u.id && !chosen.contains(d.id)) {
                chosen.add(d.id);
            }
        }
        if (chosen.isEmpty()) {
            List<Dog> own = dogsOf(u.id);
            if (own.isEmpty()) {
                throw new Fail(FAIL, "请先添加狗狗");
            }
            chosen.add(own.get(0).id);
        }
        Walk w = new Walk();
        w.id = nextWalk++;
        w.userId = u.id;
        w.sign = hex(8);
        w.dogIds = chosen;
        w.startAt = now();
        walks.put(w.id, w);
        record(w, pos[0], pos[1], w.startAt);
        return "";
    }

    Object walk(User u, Map<String, String> p) {
        Walk w = openWalkOrFail(u);
        double[] pos = position(p);
        long now = now();
        Place place = record(w, pos[0], pos[1], now);
        Object placeRed = obj();
        if (place != null && w.redPlaces.add(place.id)) {
            Red r = grantRed(u.id, w, PLACE_RED, "进入遛狗点获得红包：" + place.surrounding);
            placeRed = redJson(r);
        }
        Object meetRed = obj();
        Walk other = null;
        double best = MEET_METERS;
        for (Walk o : walks.values()) {
            Point last = o.last();
            if (o.open() && o.userId != u.id && !w.metWalks.contains(o.id) && active(o, now) && last != null) {
                double d = distance(pos[0], pos[1], last.lat, last.lng);
                if (d <= best) {
                    best = d;
                    other = o;
                }
            }
        }
        if (other != null) {
            w.metWalks.add(other.id);
            List<Dog> met = walkDogs(other);
            Red r = grantRed(u.id, w, MEET_RED, "偶遇" + (met.isEmpty() ? "狗狗" : met.get(0).nick) + "获得红包");
            Map<String, Object> m = redJson(r);
            m.put("meetDogs", dogsJson(met));
            m.put("meetUser", userJson(users.get(other.userId), false));
            meetRed = m;
        }
        Object here = place == null ? obj() : placeJson(place, now);
        return obj("walkingData", obj("place", here, "placeRed", placeRed, "meetRed", meetRed));
    }

    Object walkEnd(User u) {
        Walk w = openWalkOrFail(u);
        long now = now();
        int minMeters = intSetting("server.minWalkMeters", 100);
        int minSeconds = intSetting("server.minWalkSeconds", 60);
        if (w.meters < minMeters) {
            throw new Fail(SHORT_DISTANCE, "本次遛狗距离不足" + minMeters + "米，确定要结束遛狗吗？");
        }
        if (w.seconds(now) < minSeconds) {
            String span = minSeconds % 60 == 0 ? minSeconds / 60 + "分钟" : minSeconds + "秒";
            throw new Fail(SHORT_TIME, "本次遛狗时间不足" + span + "，确定要结束遛狗吗？");
        }
        close(w, now);
        // A finished walk earns a red, shown on the finish page.
        Red red = grantRed(u.id, w, WALK_RED, "完成遛狗获得红包");
        return obj("walk", walkJson(w), "whetherCanGetShareRed", w.shareGranted ? "N" : "A",
                "walkDogs", walkDogsJson(w), "red", redJson(red));
    }

    Object walkForcingEnd(User u) {
        close(openWalkOrFail(u), now());
        return "";
    }

    Object walks(User u, Map<String, String> p) {
        long before = Long.MAX_VALUE;
        Matcher m = DATE.matcher(trim(p.get("beforeDate")));
        if (m.lookingAt()) {
            try {
                before = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (DateTimeException ignored) {
            }
        }
        List<Walk> list = new ArrayList<Walk>();
        for (Walk w : walks.values()) {
            if (w.userId == u.id && !w.open() && w.startAt < before) {
                list.add(0, w);
            }
        }
        // The track screen reads a group's date as "yyyy年MM月" and a walk's format_created_at as
        // "dd日", so walks are grouped by month, newest first.
        Map<String, List<Walk>> byMonth = new LinkedHashMap<String, List<Walk>>();
        for (Walk w : list) {
            String month = format(MONTH, w.startAt);
            if (!byMonth.containsKey(month)) {
                byMonth.put(month, new ArrayList<Walk>());
            }
            byMonth.get(month).add(w);
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map.Entry<String, List<Walk>> e : byMonth.entrySet()) {
            double meters = 0;
            List<Object> items = new ArrayList<Object>();
            for (Walk w : e.getValue()) {
                meters += w.meters;
                items.add(walkJson(w));
            }
            groups.add(obj("date", e.getKey(), "format_total_mileage", mileage(meters),
                    "total_mileage", "" + Math.round(meters), "walks", items));
        }
        return obj("groups", groups);
    }

    Object walkDetail(User u, Map<String, String> p) {
        Walk w = walks.get(parseId(p.get("walkId")));
        if (w == null || w.userId != u.id || w.open()) {
            throw new Fail(FAIL, "遛狗记录不存在");
        }
        String share = w.shareGranted ? "N" : "A";
        List<Object> points = new ArrayList<Object>();
        for (Point pt : w.points) {
            points.add(pointJson(pt));
        }
        long seconds = w.seconds(now());
        Map<String, Object> detail = obj("id", "" + w.id, "sign", w.sign, "user_id", w.userId,
                "duration", seconds, "play_duration", w.playMs / 1000, "mileage", Math.round(w.meters),
                "red_num", w.redNum, "red_money_sum", money(w.redCents), "start_at", format(DATE_TIME, w.startAt),
                "end_at", format(DATE_TIME, w.endAt), "created_at", format(DATE_TIME, w.startAt),
                "updated_at", format(DATE_TIME, w.endAt), "format_mileage", mileage(w.meters),
                "format_duration", hms(seconds), "whetherCanGetShareRed", share,
                "walk_data", obj("data", points), "walk_dogs", walkDogsJson(w));
        return obj("whetherCanGetShareRed", share, "walkDetail", detail);
    }

    private Walk openWalk(long userId) {
        for (Walk w : walks.values()) {
            if (w.userId == userId && w.open()) {
                return w;
            }
        }
        return null;
    }

    private Walk openWalkOrFail(User u) {
        Walk w = openWalk(u.id);
        if (w == null) {
            throw new Fail(NO_WALK, "当前没有进行中的遛狗");
        }
        return w;
    }

    /** Adds a position to the walk; returns the approved place it lies in, or null. */
    private Place record(Walk w, double lat, double lng, long at) {
        Place place = placeAt(lat, lng);
        Point last = w.last();
        if (last != null) {
            w.meters += distance(last.lat, last.lng, lat, lng);
            if (last.placeId != 0) {
                w.playMs += at - last.at;
            }
        }
        Point pt = new Point();
        pt.at = at;
        pt.lat = lat;
        pt.lng = lng;
        pt.placeId = place == null ? 0 : place.id;
        w.points.add(pt);
        if (place != null) {
            place.visitors.remove(w.userId);
            place.visitors.put(w.userId, at);
        }
        return place;
    }

    private void close(Walk w, long now) {
        w.endAt = now;
        long seconds = w.seconds(now);
        for (Dog d : walkDogs(w)) {
            d.totalMeters += w.meters;
            d.totalSeconds += seconds;
        }
    }

    private static boolean active(Walk w, long now) {
        Point last = w.last();
        return now - (last == null ? w.startAt : last.at) <= ACTIVE_MS;
    }

    private List<Dog> walkDogs(Walk w) {
        List<Dog> list = new ArrayList<Dog>();
        for (Long id : w.dogIds) {
            if (dogs.containsKey(id)) {
                list.add(dogs.get(id));
            }
        }
        return list;
    }

    // ---- map ----

    Object surroundings(User u, Map<String, String> p) {
        double[] pos = position(p);
        long now = now();
        List<Object> walkers = new ArrayList<Object>();
        for (Walk w : walks.values()) {
            Point last = w.last();
            List<Dog> wd = walkDogs(w);
            if (w.open() && w.userId != u.id && active(w, now) && last != null && !wd.isEmpty()
                    && distance(pos[0], pos[1], last.lat, last.lng) <= NEAR_METERS) {
                Map<String, Object> m = userJson(users.get(w.userId), false);
                m.put("dogs", dogsJson(wd));
                m.put("lat", "" + last.lat);
                m.put("long", "" + last.lng);
                walkers.add(m);
            }
        }
        List<Object> near = new ArrayList<Object>();
        for (Place pl : places.values()) {
            if (pl.approved && distance(pos[0], pos[1], pl.lat, pl.lng) <= NEAR_METERS) {
                near.add(placeJson(pl, now));
            }
        }
        return obj("surroundingUsers", walkers, "surroundingPlaces", near);
    }

    Object placeDetail(Map<String, String> p) {
        Place pl = places.get(parseId(p.get("placeId")));
        if (pl == null || !pl.approved) {
            throw new Fail(FAIL, "遛狗点不存在");
        }
        List<Long> ids = new ArrayList<Long>(pl.visitors.keySet());
        Collections.reverse(ids);
        List<Object> visitors = new ArrayList<Object>();
        for (Long id : ids) {
            List<Dog> own = dogsOf(id);
            if (visitors.size() < PLACE_VISITORS && !own.isEmpty()) {
                Map<String, Object> m = userJson(users.get(id), false);
                m.put("dogs", dogsJson(own));
                m.put("date", format(DATE_TIME, pl.visitors.get(id)));
                visitors.add(m);
            }
        }
        Map<String, Object> m = placeJson(pl, now());
        m.put("users", visitors);
        return obj("place", m);
    }

    Object placeCreate(User u, Map<String, String> p) {
        double[] pos = position(p);
        int weekStart = intParam(p.get("weekStart"), 1);
        int weekEnd = intParam(p.get("weekEnd"), 7);
        if (weekStart < 1 || weekStart > 7 || weekEnd < 1 || weekEnd > 7) {
            throw new Fail(FAIL, "请选择正确的开放日");
        }
        String timeStart = trim(p.get("timeStart"));
        String timeEnd = trim(p.get("timeEnd"));
        if (timeStart.isEmpty() || timeEnd.isEmpty()) {
            throw new Fail(FAIL, "请选择开放时间");
        }
        int radius = intParam(p.get("radii"), 25);
        Place pl = new Place();
        pl.id = nextPlace++;
        pl.userId = u.id;
        pl.lat = pos[0];
        pl.lng = pos[1];
        pl.radius = radius < 1 || radius > 1000 ? 25 : radius;
        pl.weekStart = weekStart;
        pl.weekEnd = weekEnd;
        pl.timeStart = timeStart;
        pl.timeEnd = timeEnd;
        pl.surrounding = trim(p.get("surrounding"));
        pl.approved = Boolean.parseBoolean(setting("server.autoApprove", "false"));
        places.put(pl.id, pl);
        String name = pl.surrounding.isEmpty() ? "" : "「" + pl.surrounding + "」";
        notice(u.id, pl.approved ? "你创建的遛狗点" + name + "已通过审核，现在可以在地图上看到它了。"
                : "你创建的遛狗点" + name + "已提交审核，审核通过后会显示在地图上。");
        return obj("place", placeJson(pl, now()));
    }

    Object correctionTexts() {
        return obj("texts", new ArrayList<String>(correctionTexts));
    }

    private Place placeAt(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place pl : places.values()) {
            double d = distance(lat, lng, pl.lat, pl.lng);
            if (pl.approved && d <= pl.radius && d < bestDistance) {
                best = pl;
                bestDistance = d;
            }
        }
        return best;
    }

    // ---- reds and money ----

    private Red grantRed(long userId, Walk w, int type, String description) {
        Red r = new Red();
        r.id = nextRed++;
        r.userId = userId;
        r.walkId = w.id;
        r.type = type;
        r.cents = type == SHARE_RED ? 50 + random.nextInt(451) : 10 + random.nextInt(191);
        r.description = description;
        reds.put(r.id, r);
        if (type != SHARE_RED) {
            w.redNum++;
            w.redCents += r.cents;
        }
        return r;
    }

    Object reds(User u) {
        List<Object> list = new ArrayList<Object>();
        for (Red r : reds.values()) {
            if (r.userId == u.id && !r.opened) {
                list.add(redJson(r));
            }
        }
        return obj("reds", list);
    }

    Object redOpen(User u, Map<String, String> p) {
        Red r = reds.get(parseId(p.get("redId")));
        if (r == null || r.userId != u.id || r.opened) {
            throw new Fail(FAIL, "红包不存在或已领取");
        }
        r.opened = true;
        u.moneyCents += r.cents;
        notice(u.id, "你打开了红包（" + r.description + "），" + money(r.cents) + "元已存入钱包。");
        return "";
    }

    Object shareCallback(User u, Map<String, String> p) {
        Walk w = walks.get(parseId(p.get("walkId")));
        if (w == null || w.userId != u.id || w.open() || w.shareGranted) {
            return obj("red", obj());
        }
        w.shareGranted = true;
        return obj("red", redJson(grantRed(u.id, w, SHARE_RED, "分享遛狗记录获得红包")));
    }

    // ---- notices ----

    private void notice(long userId, String content) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.userId = userId;
        n.content = content;
        n.createdAt = now();
        notices.put(n.id, n);
    }

    private int unread(long userId) {
        int count = 0;
        for (Notice n : notices.values()) {
            if (n.userId == userId && n.readAt == 0) {
                count++;
            }
        }
        return count;
    }

    Object notices(User u, Map<String, String> p) {
        int page = Math.max(1, intParam(p.get("page"), 1));
        List<Notice> own = new ArrayList<Notice>();
        for (Notice n : notices.values()) {
            if (n.userId == u.id) {
                own.add(0, n);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * NOTICE_PAGE; i < own.size() && i < page * NOTICE_PAGE; i++) {
            Notice n = own.get(i);
            list.add(obj("id", "" + n.id, "content", n.content, "created_at", format(DATE_TIME, n.createdAt),
                    "format_created_at", format(MINUTE, n.createdAt),
                    "read_at", n.readAt == 0 ? "0000-00-00 00:00:00" : format(DATE_TIME, n.readAt)));
        }
        return obj("notices", list);
    }

    Object noticeRead(User u, Map<String, String> p) {
        Notice n = notices.get(parseId(p.get("noticeId")));
        if (n == null || n.userId != u.id) {
            throw new Fail(FAIL, "消息不存在");
        }
        if (n.readAt == 0) {
            n.readAt = now();
        }
        return "";
    }

    // ---- v1/init ----

    Object init(Map<String, String> p, String base) {
        User u = session(p);
        Walk w = u == null ? null : openWalk(u.id);
        Map<String, Object> newest = obj("version_code", intSetting("server.versionCode", 1),
                "download", setting("server.download", base + ApiServer.DOWNLOAD_PATH.substring(1)),
                "description", setting("server.versionDescription", "修复已知问题，提升稳定性。"));
        return obj("noticeUnReadCount", "" + (u == null ? 0 : unread(u.id)),
                "isMaintenance", flagSetting("server.maintenance"),
                "isForce", flagSetting("server.forceUpdate"),
                "newestVersion", newest,
                "imageUrlDefine", base + "v1/image?sign=#sign&rule=#rule",
                "imageUploadUrlDefine", base + "v1/imageupload",
                "isLogin", u == null ? "N" : "A",
                "isDogExist", u != null && !dogsOf(u.id).isEmpty() ? "A" : "N",
                "isWalking", w == null ? "N" : "A",
                "walkingData", w == null ? null : initWalkData(w));
    }

    private Object initWalkData(Walk w) {
        long seconds = w.seconds(now());
        Point last = w.last();
        List<String> dogIds = new ArrayList<String>();
        for (Long id : w.dogIds) {
            dogIds.add("" + id);
        }
        List<Object> points = new ArrayList<Object>();
        for (Point pt : w.points) {
            points.add(pointJson(pt));
        }
        return obj("userId", "" + w.userId, "dogId", dogIds, "sign", w.sign,
                "startAt", format(DATE_TIME, w.startAt), "endAt", "", "redNum", "" + w.redNum,
                "redMoneySum", money(w.redCents), "lastestGeo", last.lat + "," + last.lng,
                "lastestLat", "" + last.lat, "lastestLong", "" + last.lng, "duration", "" + seconds,
                "playDuration", "" + w.playMs / 1000, "mileage", String.format(Locale.US, "%.2f", w.meters),
                "formatRedMoneySum", money(w.redCents), "formatDuration", hms(seconds),
                "formatMileage", mileage(w.meters), "data", points);
    }

    // ---- JSON shapes ----

    private Map<String, Object> userJson(User u, boolean self) {
        return obj("id", "" + u.id, "mobile", self ? u.mobile : null, "nick", u.nick, "gender", u.gender,
                "avatar", u.avatar, "created_at", format(DATE_TIME, u.createdAt),
                "updated_at", format(DATE_TIME, u.updatedAt));
    }

    private List<Dog> dogsOf(long userId) {
        List<Dog> list = new ArrayList<Dog>();
        for (Dog d : dogs.values()) {
            if (d.userId == userId) {
                list.add(d);
            }
        }
        return list;
    }

    private List<Object> dogsJson(List<Dog> list) {
        List<Object> out = new ArrayList<Object>();
        for (Dog d : list) {
            out.add(dogJson(d));
        }
        return out;
    }

    private Map<String, Object> dogJson(Dog d) {
        return obj("id", "" + d.id, "user_id", "" + d.userId, "nick", d.nick, "gender", d.gender,
                "avatar", d.avatar, "dog_breed_fci", d.breedFci, "born_at", d.bornAt,
                "total_mileage", "" + Math.round(d.totalMeters), "total_duration", "" + d.totalSeconds,
                "created_at", format(DATE_TIME, d.createdAt), "updated_at", format(DATE_TIME, d.updatedAt),
                "format_born_at", age(d.bornAt), "format_total_mileage", mileage(d.totalMeters),
                "format_total_duration", hms(d.totalSeconds), "dog_breed", breeds.get(d.breedFci));
    }

    private Map<String, Object> placeJson(Place pl, long now) {
        int inside = 0;
        for (Walk w : walks.values()) {
            Point last = w.last();
            if (w.open() && active(w, now) && last != null
                    && distance(last.lat, last.lng, pl.lat, pl.lng) <= pl.radius) {
                inside++;
            }
        }
        return obj("id", "" + pl.id, "lat", "" + pl.lat, "long", "" + pl.lng, "user_count", "" + inside,
                "week_start", pl.weekStart, "week_end", pl.weekEnd, "time_start", pl.timeStart,
                "time_end", pl.timeEnd, "surrounding", pl.surrounding);
    }

    private static Map<String, Object> redJson(Red r) {
        return obj("id", "" + r.id, "money", money(r.cents), "description", r.description, "type", r.type);
    }

    private static Object pointJson(Point pt) {
        return obj("date", format(DATE_TIME, pt.at), "geo", pt.lat + "," + pt.lng, "lat", pt.lat,
                "long", pt.lng, "placeId", pt.placeId);
    }

    private Object walkJson(Walk w) {
        long seconds = w.seconds(now());
        return obj("id", "" + w.id, "user_id", "" + w.userId, "sign", w.sign, "mileage", "" + Math.round(w.meters),
                "format_mileage", mileage(w.meters), "duration", "" + seconds, "format_duration", hms(seconds),
                "play_duration", "" + w.playMs / 1000, "red_num", "" + w.redNum, "red_money_sum", money(w.redCents),
                "start_at", format(DATE_TIME, w.startAt), "end_at", format(DATE_TIME, w.endAt),
                "created_at", format(DATE_TIME, w.startAt), "updated_at", format(DATE_TIME, w.endAt),
                "format_created_at", format(DAY, w.startAt));
    }

    private List<Object> walkDogsJson(Walk w) {
        long seconds = w.seconds(now());
        long playMinutes = w.playMs / 60000;
        List<Object> out = new ArrayList<Object>();
        for (Dog d : walkDogs(w)) {
            String analysis = d.nick + "这次散步走了" + mileage(w.meters) + "，用时" + hms(seconds)
                    + (playMinutes > 0 ? "，在遛狗点玩了" + playMinutes + "分钟" : "")
                    + (w.redNum > 0 ? "，帮你找到" + w.redNum + "个红包" : "") + "。";
            out.add(obj("id", w.id + "-" + d.id, "walk_id", "" + w.id, "dog_id", "" + d.id, "analysis", analysis,
                    "created_at", format(DATE_TIME, w.startAt), "updated_at", format(DATE_TIME, w.endAt),
                    "dog", dogJson(d)));
        }
        return out;
    }

    // ---- small helpers ----

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(trim(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int intParam(String s, int def) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** lat/long from the form; a missing, unparsable or 0,0 position is refused. */
    private static double[] position(Map<String, String> p) {
        try {
            double lat = Double.parseDouble(trim(p.get("lat")));
            double lng = Double.parseDouble(trim(p.get("long")));
            if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && (lat != 0 || lng != 0)) {
                return new double[]{lat, lng};
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(FAIL, "定位失败，请稍后再试");
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String genderCode(String g) {
        String s = trim(g);
        if (s.equals("M") || s.equals("F")) {
            return s;
        }
        return "N";
    }

    static String money(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    static String hms(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    static String mileage(double meters) {
        return meters < 1000 ? Math.round(meters) + "米" : String.format(Locale.US, "%.2f公里", meters / 1000);
    }

    static String age(String bornAt) {
        Period p = Period.between(LocalDate.parse(bornAt), LocalDate.now());
        if (p.getYears() > 0) {
            return p.getYears() + "岁";
        }
        return p.getMonths() > 0 ? p.getMonths() + "个月" : "不满1个月";
    }

    private static String format(DateTimeFormatter f, long ms) {
        return f.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
