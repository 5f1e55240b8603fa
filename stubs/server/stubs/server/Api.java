// Stand-in for the app's REST API; see the class comment.
package stubs.server;

import static stubs.server.Http.denied;
import static stubs.server.Http.fail;
import static stubs.server.Http.map;
import static stubs.server.Http.ok;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

import stubs.server.Http.Request;
import stubs.server.Http.Upload;
import stubs.server.Store.Item;
import stubs.server.Store.Level;
import stubs.server.Store.News;
import stubs.server.Store.Province;
import stubs.server.Store.StayAlert;
import stubs.server.Store.Type;
import stubs.server.Store.User;
import stubs.server.Store.Zone;

/**
 * Stands in for the REST API at Service.getApiUrl(): every endpoint of Connection/RetrofitService
 * except the chat ones, each answer computed from the request and the {@link Store}.
 */
final class Api {

    private static final String[] STATUS = {"", "Pending", "Approved", "Rejected"};

    private final Store db;
    private final Media media;
    private final String base;

    Api(Store db, Media media, Http http) {
        this.db = db;
        this.media = media;
        this.base = http.base;
        String a = Http.API;
        // users
        http.route("POST", a + "register", this::register);
        http.route("POST", a + "login", this::login);
        http.route("POST", a + "facebook_login", this::facebookLogin);
        http.route("POST", a + "forgot_password", this::forgotPassword);
        http.route("GET", a + "user_profile", this::profile);
        http.route("POST", a + "user_profile", this::updateProfile);
        http.route("PATCH", a + "change_password", this::changePassword);
        http.route("POST", a + "firebasetoken", this::firebaseToken);
        http.route("POST", a + "setting", this::setting);
        // news
        http.route("GET", a + "disaster_news", this::newsList);
        http.route("GET", a + "disaster_news_detail", this::newsDetail);
        http.route("POST", a + "disaster_news", this::report);
        http.route("POST", a + "disaster_news_edit", this::edit);
        http.route("DELETE", a + "disaster_news", this::delete);
        http.route("PATCH", a + "disaster_news", this::approve);
        http.route("GET", a + "disaster_news_history", this::history);
        http.route("GET", a + "disaster_news_admin", this::approveList);
        http.route("GET", a + "disaster_news_type", this::types);
        http.route("GET", a + "province", this::provinces);
        http.route("POST", a + "search", this::search);
        // maps
        http.route("GET", a + "mapnews", this::mapNews);
        http.route("GET", a + "mapstayalert", this::mapStayAlert);
        http.route("POST", a + "stayalert_detail", this::stayAlertDetail);
        // home, weather and charts
        http.route("POST", a + "home", this::home);
        http.route("POST", a + "weatherdetail", this::weatherDetail);
        http.route("POST", a + "dailychart", this::dailyChart);
        http.route("POST", a + "barchart", this::barChart);
        http.route("POST", a + "home_pie_chart", this::typeChart);
        http.route("GET", a + "yeardata", this::yearData);
        // notifications, information and contacts
        http.route("GET", a + "disaster_alert", this::alerts);
        http.route("GET", a + "feed", this::feeds);
        http.route("GET", a + "dailyreport", this::dailyReports);
        http.route("GET", a + "informationlist", this::informationList);
        http.route("GET", a + "informationDetail", this::informationDetail);
        http.route("GET", a + "publicrelationslist", this::publicRelationsList);
        http.route("GET", a + "publicrelationsdetail", this::publicRelationsDetail);
        http.route("GET", a + "contact", this::contacts);
        // the pages that share links point to
        http.route("GET", "/web/news", r -> page(db.news(r.param("id")) == null ? null : db.news(r.param("id")).title));
        http.route("GET", "/web/information", r -> page(title(find(db.information, r.param("id")))));
        http.route("GET", "/web/publicrelations", r -> page(title(find(db.promotions, r.param("id")))));
    }

    /** The URL of a stored or placeholder file. Full URLs (a Facebook picture) pass unchanged. */
    String file(String name) {
        return name == null || name.startsWith("http") ? name : base + Http.FILES + media.name(name);
    }

    private static String title(Item item) {
        return item == null ? null : item.title;
    }

    private static String page(String title) {
        return title == null ? "<html><body>Not found</body></html>" : "<html><body><h1>" + title + "</h1></body></html>";
    }

    // ----- users -----

    private Object register(Request r) {
        String name = r.param("name"), email = r.param("email"), password = r.param("password");
        if (name.isEmpty() || email.isEmpty()) return fail(r, "400", "Please fill in your name and email.");
        if (db.userByEmail(email) != null) return fail(r, "409", "This email is already registered.");
        if (password.isEmpty() || !password.equals(r.param("password_confirmation"))) {
            return fail(r, "400", "The password and its confirmation do not match.");
        }
        User user = newUser(name, email);
        user.password = password;
        user.phone_number = r.param("phone_number");
        return ok(r, "Your account has been created.", map("user_id", user.user_id, "name", name, "email", email));
    }

    private User newUser(String name, String email) {
        User user = new User();
        user.user_id = db.users.stream().mapToInt(u -> u.user_id).max().orElse(0) + 1;
        user.role_id = 2;
        user.name = name;
        user.email = email;
        user.can_post_mobilenews = user.can_access_chat = user.can_read_chat = user.can_write_chat = 1;
        user.can_access_chatbroadcast = user.can_read_chatbroadcast = 1;
        db.users.add(user);
        return user;
    }

    private Object login(Request r) {
        User user = db.userByEmail(r.param("email"));
        if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
            return fail(r, "401", "The email or password is incorrect.");
        }
        return ok(r, "Welcome, " + user.name + ".", session(user, issue(user)));
    }

    private Object facebookLogin(Request r) {
        String facebookId = r.param("user_id"), email = r.param("email");
        if (facebookId.isEmpty() || r.param("access_token").isEmpty()) return fail(r, "400", "Facebook did not sign you in.");
        User user = null;
        for (User each : db.users) {
            if (facebookId.equals(each.facebook_id)) user = each;
        }
        if (user == null) user = db.userByEmail(email);
        if (user == null) user = newUser(r.param("name"), email);
        user.facebook_id = facebookId;
        if (user.profile_image == null && !r.param("profile_image").isEmpty()) user.profile_image = r.param("profile_image");
        return ok(r, "Welcome, " + user.name + ".", session(user, issue(user)));
    }

    private static String issue(User user) {
        String token = UUID.randomUUID().toString();
        user.tokens.add(token);
        return token;
    }

    /** The signed-in user as ResultLogin reads it. */
    private Map<String, Object> session(User user, String token) {
        return map("user_id", String.valueOf(user.user_id), "name", user.name, "email", user.email,
                "phone_number", user.phone_number, "profile_image", file(user.profile_image), "access_token", token,
                "role_id", user.role_id, "can_post_mobilenews", user.can_post_mobilenews,
                "can_approve_mobilenews", user.can_approve_mobilenews, "can_access_chat", user.can_access_chat,
                "can_read_chat", user.can_read_chat, "can_write_chat", user.can_write_chat,
                "can_access_chatbroadcast", user.can_access_chatbroadcast,
                "can_read_chatbroadcast", user.can_read_chatbroadcast, "can_write_chatbroadcast", user.can_write_chatbroadcast);
    }

    private Object forgotPassword(Request r) {
        User user = db.userByEmail(r.param("email"));
        if (user == null) return fail(r, "404", "No account uses this email.");
        return ok(r, "A link to reset your password has been sent to " + user.email + ".", null);
    }

    private Object profile(Request r) {
        User me = db.userByToken(r.header("Authorization"));
        if (me == null) return denied(r);
        User user = r.header("id").isEmpty() ? me : db.user(r.header("id"));
        if (user == null) return fail(r, "404", "No such user.");
        return ok(r, "", map("user_id", String.valueOf(user.user_id), "name", user.name, "email", user.email,
                "phone_number", user.phone_number, "profile_image", file(user.profile_image)));
    }

    /** Form or multipart (fields in the query, the picture as a file part). */
    private Object updateProfile(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        String email = r.param("email");
        User owner = db.userByEmail(email);
        if (owner != null && owner != user) return fail(r, "409", "This email is already registered.");
        if (!r.param("name").isEmpty()) user.name = r.param("name");
        if (!email.isEmpty()) user.email = email;
        user.phone_number = r.param("phone_number");
        for (Upload upload : r.uploads) {
            user.profile_image = store("profile" + user.user_id, upload);
        }
        return ok(r, "Your profile has been saved.", session(user, r.header("Authorization").replace("Bearer ", "")));
    }

    /** Keeps an uploaded file under a new name and returns that name. */
    private String store(String prefix, Upload upload) {
        String extension = Media.extension(upload.filename);
        String name = prefix + "_" + UUID.randomUUID().toString().substring(0, 8) + (extension.isEmpty() ? "" : "." + extension);
        media.put(name, upload.data);
        return name;
    }

    private Object changePassword(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        if (user.password == null || !user.password.equals(r.param("currentpassword"))) {
            return fail(r, "401", "The current password is incorrect.");
        }
        String password = r.param("newpassword");
        if (password.isEmpty() || !password.equals(r.param("confirmpassword"))) {
            return fail(r, "400", "The new password and its confirmation do not match.");
        }
        user.password = password;
        return ok(r, "Your password has been changed.", null);
    }

    private Object firebaseToken(Request r) {
        User user = db.user(r.param("userid"));
        if (user == null) return fail(r, "404", "No such user.");
        user.firebasetoken = r.param("firebasetoken");
        user.devicetype = r.param("devicetype");
        return ok(r, "", null);
    }

    /** Saves the flags that were sent ("1"/"true" on) and answers with all of them. */
    private Object setting(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Map<String, Object> setting = map("user_id", String.valueOf(user.user_id));
        for (String key : new String[]{"disaster_alert", "feed_alert", "daily_report_alert", "chat_alert", "nearby_alert"}) {
            String value = r.param(key);
            if (!value.isEmpty()) user.setting.put(key, value.equals("1") || value.equalsIgnoreCase("true") ? 1 : 0);
            setting.put(key + "_notification", user.setting.getOrDefault(key, 1));
        }
        return ok(r, "Your settings have been saved.", map("setting", setting));
    }

    // ----- news -----

    /** One news item with every field that the list, detail, edit, history and approval models read. */
    private Map<String, Object> news(News n) {
        Type type = db.type(n.type);
        User reporter = db.user(String.valueOf(n.user));
        List<Object> images = new ArrayList<>(), sound = new ArrayList<>(), video = new ArrayList<>();
        for (String image : n.images) images.add(map("image_name", image, "image_url", file(image)));
        if (n.sound != null) sound.add(map("sound_name", n.sound, "sound_url", file(n.sound), "sound_duration", media.duration(n.sound)));
        if (n.video != null) {
            video.add(map("video_name", n.video, "video_url", file(n.video), "video_image", file(n.video + ".png")));
        }
        String reporterName = reporter == null ? "" : reporter.name;
        String reporterImage = reporter == null ? null : file(reporter.profile_image);
        return map("disaster_news_id", String.valueOf(n.id), "news_type_id", n.type, "news_type_name", type.name,
                "news_title", n.title, "news_detail", n.detail, "news_location", n.location,
                "latitude", String.valueOf(n.lat), "longtitude", String.valueOf(n.lng),
                "news_date", Store.thaiDate(n.at.toLocalDate()), "news_time", n.at.format(Store.HOUR),
                "news_datetime_label", Store.label(n.at), "news_url", base + "/web/news?id=" + n.id,
                "news_status_id", String.valueOf(n.status), "news_status_name", STATUS[n.status],
                "news_report_by", reporterName, "created_by_name", reporterName,
                "profile_image", reporterImage, "created_by_image", reporterImage,
                "news_files", map("images", images, "sound", sound, "video", video));
    }

    private List<Object> newsList(Predicate<News> filter) {
        List<Object> list = new ArrayList<>();
        db.news.stream().filter(filter).sorted(Comparator.comparing((News n) -> n.at).reversed()).forEach(n -> list.add(news(n)));
        return list;
    }

    private List<News> approved() {
        List<News> list = new ArrayList<>();
        for (News n : db.news) {
            if (n.status == 2) list.add(n);
        }
        return list;
    }

    /** Approved news, filtered by the type and the from/to days (yyyy-MM-dd, both included). */
    private Object newsList(Request r) {
        LocalDateTime from = Store.parse(r.header("from")), to = Store.parse(r.header("to"));
        return ok(r, "", map("news_list", newsList(n -> n.status == 2 && Store.matches(r.header("typeId"), n.type)
                && (from == null || !n.at.toLocalDate().isBefore(from.toLocalDate()))
                && (to == null || !n.at.toLocalDate().isAfter(to.toLocalDate())))));
    }

    private Object newsDetail(Request r) {
        News n = db.news(r.header("id"));
        if (n == null) return fail(r, "404", "This news item no longer exists.");
        return ok(r, "", map("news_list", List.of(news(n))));
    }

    /** A new report, form or multipart (fields in the query, images, video and sound as parts). */
    private Object report(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        News n = new News();
        n.id = db.news.stream().mapToInt(each -> each.id).max().orElse(0) + 1;
        n.user = user.user_id;
        n.status = 1;
        String problem = fill(n, r);
        if (problem != null) return fail(r, "400", problem);
        db.news.add(n);
        return ok(r, "Thank you. Your report is waiting for approval.", map("disaster_news_id", String.valueOf(n.id)));
    }

    private Object edit(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        News n = db.news(r.param("disaster_news_id"));
        if (n == null || n.user != user.user_id || n.status != 1) {
            return fail(r, "401", "Only your own reports that wait for approval can be edited.");
        }
        String problem = fill(n, r);
        if (problem != null) return fail(r, "400", problem);
        return ok(r, "Your report has been saved.", map("disaster_news_id", String.valueOf(n.id)));
    }

    /** Copies the report's fields and replaces its media with the uploaded ones; a problem or null. */
    private String fill(News n, Request r) {
        Type type = db.type(Store.number(r.param("news_type_id"), 0));
        if (type == null) return "Please choose the type of disaster.";
        if (r.param("news_title").isEmpty()) return "Please give the report a title.";
        LocalDateTime at = Store.parse(r.param("news_date"));
        n.type = type.id;
        n.title = r.param("news_title");
        n.detail = r.param("news_detail");
        n.location = r.param("news_location");
        n.lat = Store.decimal(r.param("latitude"), 0);
        n.lng = Store.decimal(r.param("longtitude"), 0);
        n.province = db.province("", n.lat, n.lng).id;
        n.at = at == null ? LocalDateTime.now().withSecond(0).withNano(0) : at;
        n.images = new ArrayList<>();
        n.video = n.sound = null;
        for (Upload upload : r.uploads) {
            String kind = (upload.field + " " + upload.type).toLowerCase(Locale.ROOT);
            String name = store("news" + n.id, upload);
            if (kind.contains("video")) n.video = name;
            else if (kind.contains("sound") || kind.contains("audio")) n.sound = name;
            else n.images.add(name);
        }
        return null;
    }

    private Object delete(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        News n = db.news(r.param("id"));
        if (n == null || n.user != user.user_id || n.status != 1) {
            return fail(r, "401", "Only your own reports that wait for approval can be deleted.");
        }
        db.news.remove(n);
        return ok(r, "The report has been deleted.", null);
    }

    private Object approve(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        if (user.role_id != 1) return fail(r, "401", "Only an administrator can approve reports.");
        News n = db.news(r.param("news_id"));
        int status = Store.number(r.param("status_id"), 0);
        if (n == null) return fail(r, "404", "This news item no longer exists.");
        if (status < 1 || status > 3) return fail(r, "400", "Unknown status.");
        n.status = status;
        return ok(r, "The report is now " + STATUS[status].toLowerCase(Locale.ROOT) + ".", null);
    }

    private Object history(Request r) {
        User user = db.user(r.header("id"));
        if (user == null) return fail(r, "404", "No such user.");
        return ok(r, "", map("news_list", newsList(n -> n.user == user.user_id)));
    }

    private Object approveList(Request r) {
        User user = db.user(r.header("id"));
        if (user == null || user.role_id != 1) return fail(r, "401", "Only an administrator can approve reports.");
        return ok(r, "", map("news_list", newsList(n -> n.status == 1
                && Store.matches(r.header("newstypeid"), n.type) && Store.matches(r.header("provinceid"), n.province))));
    }

    private Object types(Request r) {
        List<Object> list = new ArrayList<>();
        for (Type type : db.types) {
            list.add(map("news_type_id", type.id, "news_type_name", type.name, "news_type_icon", file("type_" + type.id + ".png")));
        }
        return ok(r, "", map("news_type_list", list));
    }

    private Object provinces(Request r) {
        List<Object> list = new ArrayList<>();
        for (Province province : db.provinces) {
            list.add(map("province_id", String.valueOf(province.id), "province_name", province.name));
        }
        return ok(r, "", map("province_list", list));
    }

    /** Approved news, alert images and documents (alerts, feeds, reports, information) whose title holds the words. */
    private Object search(Request r) {
        String words = r.param("searchvalue");
        if (words.isEmpty()) return fail(r, "400", "Please type something to search for.");
        String lower = words.toLowerCase(Locale.ROOT);
        Predicate<String> hit = text -> text != null && text.toLowerCase(Locale.ROOT).contains(lower);
        List<Object> data = new ArrayList<>();
        for (News n : approved()) {
            if (hit.test(n.title) || hit.test(n.detail) || hit.test(n.location)) {
                data.add(map("search_type", "news", "id", String.valueOf(n.id), "title", n.title,
                        "datetime_label", Store.label(n.at), "cover_image", n.images.isEmpty() ? null : file(n.images.get(0))));
            }
        }
        for (Item alert : db.alerts) {
            if (!alert.images.isEmpty() && hit.test(alert.title)) {
                List<Object> images = new ArrayList<>();
                for (String image : alert.images) images.add(map("file_link", file(image)));
                data.add(map("search_type", "image", "id", String.valueOf(alert.id), "title", alert.title,
                        "datetime_label", Store.label(alert.at), "cover_image", file(alert.images.get(0)), "image_files", images));
            }
        }
        for (List<Item> items : List.of(db.alerts, db.feeds, db.reports, db.information)) {
            for (Item item : items) {
                if (item.pdf != null && hit.test(item.title)) {
                    data.add(map("search_type", "pdf", "id", String.valueOf(item.id), "title", item.title,
                            "datetime_label", Store.label(item.at), "cover_image", file(item.cover), "file_link", file(item.pdf)));
                }
            }
        }
        return ok(r, "", map("search_text", words, "count", data.size(), "data", data));
    }

    // ----- maps -----

    /** typeid is the map's disaster/road choice: "14" gives the road accidents, any other the rest. */
    private Object mapNews(Request r) {
        List<Object> list = new ArrayList<>();
        boolean road = "14".equals(r.header("typeid"));
        for (News n : approved()) {
            if ((n.type == 14) == road && Store.matches(r.header("province"), n.province)) {
                list.add(map("disaster_news_id", String.valueOf(n.id), "latitude", String.valueOf(n.lat),
                        "longtitude", String.valueOf(n.lng), "news_localtion", n.location,
                        "news_type_id", String.valueOf(n.type), "news_type_name", db.type(n.type).name));
            }
        }
        return ok(r, "", map("map_list", list));
    }

    private Object mapStayAlert(Request r) {
        List<Object> list = new ArrayList<>();
        for (StayAlert alert : db.stayalerts) {
            if (Store.matches(r.header("typeid"), alert.type)) {
                list.add(map("stayalert_type_id", String.valueOf(alert.type), "stayalert_type_name", db.type(alert.type).name,
                        "stayalert_time", alert.time, "stayalert_localtion", alert.location,
                        "latitude", String.valueOf(alert.lat), "longtitude", String.valueOf(alert.lng)));
            }
        }
        return ok(r, "", map("map_list", list));
    }

    /** The province's stay-alerts grouped by level, the highest level first. */
    private Object stayAlertDetail(Request r) {
        Province province = null;
        for (Province each : db.provinces) {
            if (each.name.equals(r.param("province"))) province = each;
        }
        if (province == null) return fail(r, "404", "Unknown province: " + r.param("province"));
        List<Object> statusList = new ArrayList<>();
        for (int level = 5; level >= 1; level--) {
            List<Object> disasters = new ArrayList<>();
            Level info = db.level(level);
            for (StayAlert alert : db.stayalerts) {
                if (alert.province == province.id && alert.level == level) {
                    disasters.add(map("disaster_type_id", String.valueOf(alert.type), "disaster_type_name",
                            db.type(alert.type).name, "color", info.color));
                }
            }
            if (!disasters.isEmpty()) {
                statusList.add(map("status_type", List.of(map("status_type_name", info.name, "color", info.color)),
                        "disaster_list", disasters));
            }
        }
        return ok(r, "", map("place", province.name, "status_list", statusList));
    }

    // ----- home and weather -----

    private Province requestedProvince(Request r) {
        return db.province(r.param("province"), Store.decimal(r.param("latitude"), 0), Store.decimal(r.param("longtitude"), 0));
    }

    private Object home(Request r) {
        Province province = requestedProvince(r);
        LocalDateTime weekAgo = LocalDateTime.now().minusDays(7);
        List<Object> ticker = new ArrayList<>();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (News n : approved()) {
            if (n.province != province.id) continue;
            if (n.at.isAfter(weekAgo)) ticker.add(map("description", n.title + " - " + n.location, "disaster_type_id", String.valueOf(n.type)));
            counts.merge(n.type, 1, Integer::sum);
            total++;
        }
        List<Object> stats = new ArrayList<>();
        for (Map.Entry<Integer, Integer> count : sortedByCount(counts)) {
            stats.add(map("disaster_type_id", String.valueOf(count.getKey()), "disaster_type_name", db.type(count.getKey()).name,
                    "percent", String.valueOf(Math.round(100.0 * count.getValue() / total))));
        }
        int alertLevel = 0;
        TreeSet<Integer> alertTypes = new TreeSet<>();
        for (StayAlert alert : db.stayalerts) {
            if (alert.province == province.id) {
                alertLevel = Math.max(alertLevel, alert.level);
                alertTypes.add(alert.type);
            }
        }
        List<String> statusList = new ArrayList<>();
        for (int type : alertTypes) statusList.add(String.valueOf(type));
        Store.Weather w = province.weather;
        Map<String, Object> weather = map("location", province.name, "icon_id", String.valueOf(w.icon),
                "description", w.description, "temp", w.temp + "°", "min_temp", w.min + "°", "max_temp", w.max + "°",
                "humidity", w.humidity + "%", "rain", w.rain + "%", "pressure", w.pressure + " hPa",
                "aqius", String.valueOf(w.aqi), "aqius_display", "AQI " + w.aqi);
        return ok(r, "", map("place", province.name, "province_id", String.valueOf(province.id), "news", ticker,
                "alert_list", map("status_id", String.valueOf(alertLevel), "status_list", statusList),
                "weather", weather, "disater_stat", stats));
    }

    private static List<Map.Entry<Integer, Integer>> sortedByCount(Map<Integer, Integer> counts) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        return list;
    }

    private static final String[] AQI = {"Good", "Moderate", "Unhealthy for sensitive groups", "Unhealthy", "Very unhealthy", "Hazardous"};
    private static final String[] AQI_ADVICE = {"Air quality is good.", "Sensitive people should limit long outdoor activity.",
            "Sensitive groups should stay indoors.", "Everyone should limit outdoor activity.",
            "Avoid outdoor activity.", "Stay indoors and keep windows closed."};

    /** Now, the next 8 hours and the next 7 days, worked out from the province's weather. */
    private Object weatherDetail(Request r) {
        Province province = requestedProvince(r);
        Store.Weather w = province.weather;
        int level = w.aqi <= 50 ? 1 : w.aqi <= 100 ? 2 : w.aqi <= 150 ? 3 : w.aqi <= 200 ? 4 : w.aqi <= 300 ? 5 : 6;
        List<Object> hourly = new ArrayList<>(), daily = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < 8; i++) {
            int hour = now.plusHours(i).getHour();
            long temp = Math.round(w.min + (w.max - w.min) * Math.max(0, 1 - Math.abs(hour - 14) / 10.0));
            hourly.add(map("hour", String.format("%02d:00", hour), "weather_status_id", String.valueOf(w.icon), "temp", temp + "°"));
        }
        for (int i = 0; i < 7; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            int shift = i % 3 - 1;
            daily.add(map("date", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + day.getDayOfMonth(),
                    "weather_status_id", String.valueOf((w.icon - 1 + i) % 8 + 1),
                    "max_temp", (w.max + shift) + "°", "min_temp", (w.min + shift) + "°"));
        }
        return ok(r, "", map(
                "current_weather", map("location", province.name, "icon_id", String.valueOf(w.icon), "description", w.description,
                        "temp", w.temp + "°", "min_temp", w.min + "°", "max_temp", w.max + "°", "humidity", w.humidity + "%",
                        "rain", w.rain + "%", "pressure", w.pressure + " hPa"),
                "aqi", map("aqius_id", String.valueOf(level), "aqius_title", AQI[level - 1], "aqius_value", String.valueOf(w.aqi),
                        "aqius_unit", "US AQI", "aqius_detail", AQI_ADVICE[level - 1]),
                "weather_hourly", hourly, "weather_daily", daily));
    }

    // ----- charts, computed from the approved news -----

    private static String percent(double value) {
        return String.format(Locale.ROOT, "%.2f%%", value);
    }

    /** Chart type 0 is the day of date, 3 the year of date: a slice and a news list per type. */
    private Object dailyChart(Request r) {
        LocalDateTime date = Store.parse(r.param("date"));
        if (date == null) return fail(r, "400", "Please choose a date.");
        boolean yearly = r.param("charttype").equals("3");
        Map<Integer, List<News>> byType = new LinkedHashMap<>();
        int total = 0;
        for (News n : approved()) {
            if (yearly ? n.at.getYear() == date.getYear() : n.at.toLocalDate().equals(date.toLocalDate())) {
                byType.computeIfAbsent(n.type, key -> new ArrayList<>()).add(n);
                total++;
            }
        }
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        byType.forEach((type, list) -> counts.put(type, list.size()));
        List<Object> slices = new ArrayList<>(), statistic = new ArrayList<>();
        for (Map.Entry<Integer, Integer> count : sortedByCount(counts)) {
            Type type = db.type(count.getKey());
            double share = 100.0 * count.getValue() / total;
            slices.add(map("disaster_type_id", type.id, "disaster_type_name", type.name, "disaster_color", type.color,
                    "disaster_percent_value", (float) share, "disaster_percent_display", percent(share)));
            List<Object> items = new ArrayList<>();
            for (News n : byType.get(type.id)) {
                items.add(map("disaster_news_id", String.valueOf(n.id), "news_location", n.location,
                        "news_type_id", n.type, "news_type_name", type.name));
            }
            statistic.add(map("statistic_type_id", type.id, "statistic_title", type.name, "statistic_color", type.color,
                    "statistic_percent", percent(share), "statistic_news_list", items));
        }
        String title = yearly ? "Statistics of the year " + (date.getYear() + 543)
                : "Statistics of " + Store.thaiDate(date.toLocalDate());
        return ok(r, "", map("chart_type", title, "place", "All provinces", "piechart", slices, "statistic", statistic));
    }

    /** Chart type 1 is the week (Monday to Sunday) of date, 2 its month: a bar per day, a part per type. */
    private Object barChart(Request r) {
        LocalDateTime date = Store.parse(r.param("date"));
        if (date == null) return fail(r, "400", "Please choose a date.");
        boolean monthly = r.param("charttype").equals("2");
        LocalDate first = monthly ? date.toLocalDate().withDayOfMonth(1) : date.toLocalDate().with(DayOfWeek.MONDAY);
        LocalDate last = monthly ? first.plusMonths(1).minusDays(1) : first.plusDays(6);
        TreeSet<Integer> types = new TreeSet<>();
        for (News n : approved()) {
            LocalDate day = n.at.toLocalDate();
            if (!day.isBefore(first) && !day.isAfter(last)) types.add(n.type);
        }
        List<Object> bars = new ArrayList<>();
        for (LocalDate day = first; !types.isEmpty() && !day.isAfter(last); day = day.plusDays(1)) {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            int total = 0;
            for (News n : approved()) {
                if (n.at.toLocalDate().equals(day)) {
                    counts.merge(n.type, 1, Integer::sum);
                    total++;
                }
            }
            List<Object> parts = new ArrayList<>();
            for (int id : types) {
                Type type = db.type(id);
                parts.add(map("disaster_type_name", type.name, "disaster_color", type.color,
                        "disaster_percent_value", total == 0 ? 0f : (float) (100.0 * counts.getOrDefault(id, 0) / total)));
            }
            bars.add(map("chart_date", Store.shortDate(day), "chart_data", parts));
        }
        return ok(r, "", map("chart_type", monthly ? "Monthly statistics" : "Weekly statistics",
                "place", Store.shortDate(first) + " - " + Store.shortDate(last) + " " + (last.getYear() + 543), "bar_chart", bars));
    }

    /** One type's approved news across the zones, with the provinces that had it. */
    private Object typeChart(Request r) {
        Type type = db.type(Store.number(r.param("type_id"), 0));
        if (type == null) return fail(r, "404", "Unknown disaster type.");
        List<News> all = approved();
        Map<String, List<Province>> zones = new LinkedHashMap<>();
        Map<Integer, Integer> zoneCounts = new LinkedHashMap<>();
        int count = 0;
        for (News n : all) {
            if (n.type != type.id) continue;
            Province province = db.province(n.province);
            List<Province> provinces = zones.computeIfAbsent(province.zone, key -> new ArrayList<>());
            if (!provinces.contains(province)) provinces.add(province);
            zoneCounts.merge(db.zones.indexOf(db.zone(province.zone)), 1, Integer::sum);
            count++;
        }
        List<Object> statistic = new ArrayList<>(), slices = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : sortedByCount(zoneCounts)) {
            Zone zone = db.zones.get(entry.getKey());
            double share = 100.0 * entry.getValue() / count;
            List<Object> provinces = new ArrayList<>();
            for (Province province : zones.get(zone.name)) {
                provinces.add(map("province_id", province.id, "province_name", province.name));
            }
            statistic.add(map("statistic_zone", zone.name, "statistic_percent", percent(share), "statistic_province_list", provinces));
            slices.add(map("disaster_zone", zone.name, "disaster_percent_value", (float) share,
                    "disaster_percent_display", percent(share), "disaster_color", zone.color));
        }
        return ok(r, "", map("chart_title", "Statistics of " + type.name, "chart_type", type.name, "chart_type_id", type.id,
                "place", "All provinces", "overall_percent", String.format(Locale.ROOT, "%.2f", all.isEmpty() ? 0 : 100.0 * count / all.size()),
                "overall_percent_color", type.color, "chart_center_title", count + " reports",
                "statistic", statistic, "pie_chart", slices));
    }

    /** This year and every year that has approved news, newest first. */
    private Object yearData(Request r) {
        TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
        years.add(LocalDate.now().getYear());
        for (News n : approved()) years.add(n.at.getYear());
        List<Object> list = new ArrayList<>();
        for (int year : years) list.add(map("year", String.valueOf(year), "year_show", String.valueOf(year + 543)));
        return ok(r, "", map("year_data", list));
    }

    // ----- notifications, information and contacts -----

    private static List<Item> newestFirst(List<Item> items) {
        List<Item> list = new ArrayList<>(items);
        list.sort(Comparator.comparing((Item item) -> item.at).reversed());
        return list;
    }

    private static Item find(List<Item> items, String id) {
        for (Item item : items) {
            if (String.valueOf(item.id).equals(id)) return item;
        }
        return null;
    }

    /** Alerts with their files: type_file "1" images, "2" a PDF, "0" none. */
    private Object alerts(Request r) {
        List<Object> list = new ArrayList<>();
        for (Item alert : newestFirst(db.alerts)) {
            List<Object> types = new ArrayList<>(), images = new ArrayList<>(), pdf = new ArrayList<>();
            for (int type : alert.types) types.add(map("type_id", String.valueOf(type), "type_name", db.type(type).name));
            for (int i = 0; i < alert.images.size(); i++) {
                images.add(map("id", String.valueOf(i + 1), "alert_file_name_new", file(alert.images.get(i))));
            }
            if (alert.pdf != null) pdf.add(map("id", "1", "alert_file_name_new", file(alert.pdf)));
            String typeFile = !images.isEmpty() ? "1" : !pdf.isEmpty() ? "2" : "0";
            list.add(map("alert_id", String.valueOf(alert.id), "alert_ref", alert.ref, "alert_title", alert.title,
                    "alert_detail", alert.detail, "alert_date", Store.sql(alert.at), "alert_datetime_label", Store.label(alert.at),
                    "created_date", Store.sql(alert.at),
                    "cover_image", file(alert.images.isEmpty() ? "alert_" + alert.id + ".png" : alert.images.get(0)),
                    "disaster_type", types,
                    "disaster_alert_file", List.of(map("type_file", typeFile, "file_images", images, "file_pdf", pdf))));
        }
        return ok(r, "", map("disaster_list", list));
    }

    private Object feeds(Request r) {
        List<Object> list = new ArrayList<>();
        for (Item feed : newestFirst(db.feeds)) {
            list.add(map("title", feed.title, "cover_image", file(feed.cover), "feeds_datetime_label", Store.label(feed.at),
                    "linkpdf", file(feed.pdf)));
        }
        return ok(r, "", map("feeds", list));
    }

    private Object dailyReports(Request r) {
        List<Object> list = new ArrayList<>();
        for (Item report : newestFirst(db.reports)) {
            list.add(map("title", report.title, "report_image", file(report.cover), "report_datetime_label", Store.label(report.at),
                    "link", file(report.pdf)));
        }
        return ok(r, "", map("daily_list", list));
    }

    private Object informationList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Item item : newestFirst(db.information)) {
            list.add(map("id", item.id, "title", item.title, "cover_image", file(item.cover)));
        }
        return ok(r, "", map("info_list", list));
    }

    private Object informationDetail(Request r) {
        Item item = find(db.information, r.header("id"));
        if (item == null) return fail(r, "404", "This item no longer exists.");
        return ok(r, "", map("title", item.title, "create_by", item.create_by, "datetime_label", Store.label(item.at),
                "pdf_link", file(item.pdf), "share_url", base + "/web/information?id=" + item.id,
                "cover_image", map("image_url", file(item.cover))));
    }

    private Object publicRelationsList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Item item : newestFirst(db.promotions)) {
            list.add(map("id", item.id, "title", item.title, "create_by", item.create_by,
                    "datetime_label", Store.label(item.at), "share_url", base + "/web/publicrelations?id=" + item.id,
                    "cover_image", file(item.images.isEmpty() ? "pr_" + item.id + ".png" : item.images.get(0))));
        }
        return ok(r, "", map("promote_list", list));
    }

    private Object publicRelationsDetail(Request r) {
        Item item = find(db.promotions, r.header("id"));
        if (item == null) return fail(r, "404", "This item no longer exists.");
        List<Object> images = new ArrayList<>();
        for (String image : item.images) images.add(map("image_url", file(image)));
        return ok(r, "", map("title", item.title, "detail", item.detail, "create_by", item.create_by,
                "datetime_label", Store.label(item.at), "ref_name", item.ref_name,
                "share_url", base + "/web/publicrelations?id=" + item.id, "images_files", images));
    }

    private Object contacts(Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Contact contact : db.contacts) {
            list.add(map("contact_id", String.valueOf(contact.id), "contact_name", contact.name, "contact_tel", contact.tel));
        }
        return ok(r, "", map("contact_list", list));
    }
}
