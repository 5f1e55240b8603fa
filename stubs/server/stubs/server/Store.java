// Stand-in for the app's backend database; see the class comment.
package stubs.server;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the backend's database: one in-memory store, seeded from stubs/data/seed.json
 * (read from the test class path). Field names are the seed's keys. Seed dates are given as days
 * ("ago" and "time") or minutes ("minutes_ago") before the start, so that today's charts and
 * lists always have data. Also holds the date and label formats that the app parses.
 */
final class Store {

    static final class Zone { String name, color; }
    static final class Weather { int icon, temp, min, max, humidity, rain, pressure, aqi; String description; }
    static final class Province { int id; String name, zone; double lat, lng; Weather weather; }
    static final class Type { int id; String name, color; }
    static final class Level { int id; String name, color; }
    static final class StayAlert { int type, province, level; String time, location; double lat, lng; }
    static final class Contact { int id; String name; List<String> tel; }
    static final class Group { int id; String title; boolean broadcast; }
    static final class Room { int id, group; String title, image; List<Integer> members; }

    static final class User {
        int user_id, role_id, can_post_mobilenews, can_approve_mobilenews, can_access_chat, can_read_chat,
                can_write_chat, can_access_chatbroadcast, can_read_chatbroadcast, can_write_chatbroadcast;
        String name, email, password, phone_number, profile_image, facebook_id, firebasetoken, devicetype;
        List<String> tokens = new ArrayList<>();
        Map<String, Integer> setting = new HashMap<>();
        Set<Integer> collapsed_groups = new HashSet<>();
    }

    /** Status 1 pending, 2 approved, 3 rejected. Media are file names served by {@link Media}. */
    static final class News {
        int id, type, user, province, status, ago;
        String time, title, detail, location, video, sound;
        double lat, lng;
        List<String> images = new ArrayList<>();
        transient LocalDateTime at;
    }

    /** An alert, feed, daily report, information or public relations item. */
    static final class Item {
        int id, ago;
        String ref, title, detail, time = "09:00", pdf, cover, create_by, ref_name;
        List<Integer> types = new ArrayList<>();
        List<String> images = new ArrayList<>();
        transient LocalDateTime at;
    }

    static final class Message {
        int id, room, sender, minutes_ago;
        String message, lat, lng;
        Set<Integer> read = new HashSet<>();
        transient LocalDateTime at;
    }

    List<Zone> zones;
    List<Province> provinces;
    List<Type> types;
    List<Level> levels;
    List<User> users;
    List<News> news;
    List<StayAlert> stayalerts;
    List<Item> alerts, feeds, reports, information, promotions;
    List<Contact> contacts;
    List<Group> chat_groups;
    List<Room> chat_rooms;
    List<Message> chat_messages;

    static Store load() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Store store = Http.GSON.fromJson(reader, Store.class);
            LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
            for (News item : store.news) {
                item.at = LocalDate.now().minusDays(item.ago).atTime(LocalTime.parse(item.time));
            }
            for (List<Item> items : List.of(store.alerts, store.feeds, store.reports, store.information, store.promotions)) {
                for (Item item : items) {
                    item.at = LocalDate.now().minusDays(item.ago).atTime(LocalTime.parse(item.time));
                }
            }
            for (int i = 0; i < store.chat_messages.size(); i++) {
                Message message = store.chat_messages.get(i);
                message.id = i + 1;
                message.at = now.minusMinutes(message.minutes_ago);
            }
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/seed.json can't be read", e);
        }
    }

    /** Puts every list back to the seed's. */
    void reset() throws IllegalAccessException {
        Store seed = load();
        for (Field field : Store.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) field.set(this, field.get(seed));
        }
    }

    // ----- look-ups -----

    User user(String id) {
        for (User user : users) {
            if (String.valueOf(user.user_id).equals(id)) return user;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User user : users) {
            if (user.email != null && !email.isEmpty() && user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** The user holding the Authorization header's token ("Bearer " + token, or the bare token). */
    User userByToken(String authorization) {
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization;
        for (User user : users) {
            if (!token.isEmpty() && user.tokens.contains(token)) return user;
        }
        return null;
    }

    News news(String id) {
        for (News item : news) {
            if (String.valueOf(item.id).equals(id)) return item;
        }
        return null;
    }

    Type type(int id) {
        for (Type type : types) {
            if (type.id == id) return type;
        }
        return null;
    }

    Province province(int id) {
        for (Province province : provinces) {
            if (province.id == id) return province;
        }
        return null;
    }

    /** The province named (as the geocoder gives it), else the one nearest to the coordinates. */
    Province province(String name, double lat, double lng) {
        Province nearest = provinces.get(0);
        for (Province province : provinces) {
            if (province.name.equals(name.trim())) return province;
            if (distance(province, lat, lng) < distance(nearest, lat, lng)) nearest = province;
        }
        return nearest;
    }

    private static double distance(Province province, double lat, double lng) {
        return Math.hypot(province.lat - lat, province.lng - lng);
    }

    Zone zone(String name) {
        for (Zone zone : zones) {
            if (zone.name.equals(name)) return zone;
        }
        return zones.get(0);
    }

    Level level(int id) {
        for (Level level : levels) {
            if (level.id == id) return level;
        }
        return levels.get(0);
    }

    Room room(String id) {
        for (Room room : chat_rooms) {
            if (String.valueOf(room.id).equals(id)) return room;
        }
        return null;
    }

    Message message(String id) {
        for (Message message : chat_messages) {
            if (String.valueOf(message.id).equals(id)) return message;
        }
        return null;
    }

    Group group(int id) {
        for (Group group : chat_groups) {
            if (group.id == id) return group;
        }
        return null;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    static double decimal(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    /** A filter that is blank, not a number, or not above 0 means "all". */
    static boolean matches(String filter, int value) {
        int wanted = number(filter, -1);
        return wanted <= 0 || wanted == value;
    }

    // ----- dates as the app writes and reads them -----

    static final String[] MONTHS = {"มกราคม", "กุมภาพันธ์", "มีนาคม", "เมษายน", "พฤษภาคม", "มิถุนายน",
            "กรกฎาคม", "สิงหาคม", "กันยายน", "ตุลาคม", "พฤศจิกายน", "ธันวาคม"};
    static final String[] MONTHS_SHORT = {"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.",
            "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};
    static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

    /** "yyyy-MM-dd HH:mm:ss", the form of dates that the app compares and sorts. */
    static String sql(LocalDateTime time) {
        return time.format(SQL);
    }

    /** "12 มี.ค. 2567 | 08:15 น.": Thai short month and Buddhist-era year, as the app's labels. */
    static String label(LocalDateTime time) {
        return shortDate(time.toLocalDate()) + " " + (time.getYear() + 543) + " | " + time.format(HOUR) + " น.";
    }

    /** "12 มี.ค." */
    static String shortDate(LocalDate date) {
        return date.getDayOfMonth() + " " + MONTHS_SHORT[date.getMonthValue() - 1];
    }

    /** "12 มีนาคม 2567": day, full Thai month and Buddhist-era year (news_date). */
    static String thaiDate(LocalDate date) {
        return date.getDayOfMonth() + " " + MONTHS[date.getMonthValue() - 1] + " " + (date.getYear() + 543);
    }

    /**
     * Reads "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". A Buddhist-era year (a JVM formats th_TH dates
     * with one) is turned back into the Gregorian year. Null when the text is none of these.
     */
    static LocalDateTime parse(String text) {
        try {
            String[] parts = text.trim().split("[- :]");
            int year = Integer.parseInt(parts[0]);
            LocalDateTime time = LocalDateTime.of(year > 2400 ? year - 543 : year, Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]), 0, 0);
            return parts.length >= 6 ? time.withHour(Integer.parseInt(parts[3])).withMinute(Integer.parseInt(parts[4])).withSecond(Integer.parseInt(parts[5]))
                    : parts.length >= 5 ? time.withHour(Integer.parseInt(parts[3])).withMinute(Integer.parseInt(parts[4])) : time;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
