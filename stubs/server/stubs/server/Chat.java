// Stand-in for the app's chat servers (chat REST API and socket.io); see the class comment.
package stubs.server;

import static stubs.server.Http.denied;
import static stubs.server.Http.fail;
import static stubs.server.Http.map;
import static stubs.server.Http.ok;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Http.Request;
import stubs.server.Store.Group;
import stubs.server.Store.Message;
import stubs.server.Store.Room;
import stubs.server.Store.User;

/**
 * Stands in for the chat servers: the chat REST API at Service.getApiChatService() (the *.php
 * endpoints) and the socket.io server at Service.getApiChatSocket() (netty-socketio, which speaks
 * the socket.io 1.x protocol of the app's nkzawa client). Events go to every connected client:
 * "c" + room_id with socket_type 1 (a new message) or 2 (a message was read), and "cl" with the
 * room's last message; each payload is {"data": [name, {...}]}, the object at index 1 as the
 * app's listeners read it.
 */
final class Chat {

    private static final int PAGE = 20;

    private final Store db;
    private final Api api;
    final SocketIOServer socket;

    Chat(Store db, Api api, Http http, int socketPort) {
        this.db = db;
        this.api = api;
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(socketPort);
        socket = new SocketIOServer(configuration);
        socket.start();
        String c = Http.CHAT;
        http.route("GET", c + "chat_list.php", this::chatList);
        http.route("POST", c + "chat_room.php", this::chatRoom);
        http.route("POST", c + "new_chat.php", this::newChat);
        http.route("POST", c + "chat_read.php", this::chatRead);
        http.route("POST", c + "chat_status.php", this::chatStatus);
        http.route("POST", c + "chat_room_badge.php", this::roomBadge);
        http.route("POST", c + "update_group_expand.php", this::groupExpand);
    }

    private void emit(String event, Map<String, Object> payload) {
        socket.getBroadcastOperations().sendEvent(event, map("data", List.of(event, payload)));
    }

    private List<Message> messages(Room room) {
        List<Message> list = new ArrayList<>();
        for (Message message : db.chat_messages) {
            if (message.room == room.id) list.add(message);
        }
        list.sort((a, b) -> a.at.compareTo(b.at) != 0 ? a.at.compareTo(b.at) : Integer.compare(a.id, b.id));
        return list;
    }

    private int badge(Room room, User user) {
        int unread = 0;
        for (Message message : messages(room)) {
            if (message.sender != user.user_id && !message.read.contains(user.user_id)) unread++;
        }
        return unread;
    }

    private boolean canWrite(Room room, User user) {
        return (db.group(room.group).broadcast ? user.can_write_chatbroadcast : user.can_write_chat) == 1;
    }

    /** The message as the viewer sees it: read marks only on the viewer's own messages. */
    private Map<String, Object> message(Message message, User viewer) {
        User sender = db.user(String.valueOf(message.sender));
        boolean read = message.sender == viewer.user_id && !message.read.isEmpty();
        int members = db.room(String.valueOf(message.room)).members.size();
        return map("message_id", String.valueOf(message.id), "message", message.message,
                "send_date_value", Store.sql(message.at), "sender_id", message.sender,
                "sender_name", sender.name, "profile_image", api.file(sender.profile_image), "is_read", read,
                "display_read_text", !read ? "" : members > 2 ? "Read " + message.read.size() : "Read");
    }

    private Map<String, Object> roomState(Room room) {
        List<Message> messages = messages(room);
        Message last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        return map("room_id", String.valueOf(room.id),
                "room_last_date", Store.sql(last == null ? LocalDateTime.now().withNano(0) : last.at),
                "room_last_message", last == null ? "" : last.message);
    }

    /** Every group with the user's rooms in it; can_access and can_write follow the user's chat flags. */
    private Object chatList(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        List<Object> groups = new ArrayList<>();
        for (Group group : db.chat_groups) {
            List<Object> rooms = new ArrayList<>();
            for (Room room : db.chat_rooms) {
                if (room.group != group.id || !room.members.contains(user.user_id)) continue;
                Map<String, Object> state = roomState(room);
                state.put("room_title", room.title);
                state.put("room_profile_image", api.file(room.image));
                state.put("room_badge", badge(room, user));
                rooms.add(state);
            }
            groups.add(map("group_id", group.id, "group_title", group.title,
                    "can_access", group.broadcast ? user.can_access_chatbroadcast : user.can_access_chat,
                    "is_expand", !user.collapsed_groups.contains(group.id), "rooms", rooms));
        }
        return ok(r, "", groups);
    }

    private Room memberRoom(String id, User user) {
        Room room = db.room(id);
        return room == null || !room.members.contains(user.user_id) ? null : room;
    }

    /**
     * The 20 messages up to date_time (included; all when blank), or the 20 after it when is_next
     * is 1, grouped by day, oldest first. The viewer has now read them: their senders are told
     * with socket_type 2.
     */
    private Object chatRoom(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Room room = memberRoom(r.param("chat_room_id"), user);
        if (room == null) return fail(r, "404", "You are not in this chat room.");
        LocalDateTime date = Store.parse(r.param("date_time"));
        boolean next = r.param("is_next").equals("1");
        List<Message> page = new ArrayList<>();
        for (Message message : messages(room)) {
            if (date == null || (next ? message.at.isAfter(date) : !message.at.isAfter(date))) page.add(message);
        }
        page = next ? page.subList(0, Math.min(PAGE, page.size())) : page.subList(Math.max(0, page.size() - PAGE), page.size());
        Map<String, List<Object>> days = new LinkedHashMap<>();
        Map<Integer, Message> newlyRead = new LinkedHashMap<>();
        for (Message message : page) {
            if (message.sender != user.user_id && message.read.add(user.user_id)) newlyRead.put(message.sender, message);
            days.computeIfAbsent(message.at.toLocalDate().toString(), key -> new ArrayList<>()).add(message(message, user));
        }
        List<Object> datas = new ArrayList<>();
        days.forEach((day, messages) -> datas.add(map("date", day, "message_datas", messages)));
        newlyRead.values().forEach(this::emitRead);
        return ok(r, "", map("chat_room_id", String.valueOf(room.id), "chat_name", room.title,
                "can_write", canWrite(room, user) ? 1 : 0, "datas", datas));
    }

    private void emitRead(Message message) {
        emit("c" + message.room, map("socket_type", 2, "username", message.sender, "room_id", String.valueOf(message.room),
                "message_id", String.valueOf(message.id)));
    }

    private Object newChat(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Room room = memberRoom(r.param("chat_room_id"), user);
        if (room == null) return fail(r, "404", "You are not in this chat room.");
        if (!canWrite(room, user)) return fail(r, "401", "You can only read this chat room.");
        if (r.param("message").isEmpty()) return fail(r, "400", "The message is empty.");
        Message message = new Message();
        message.id = db.chat_messages.size() + 1;
        message.room = room.id;
        message.sender = user.user_id;
        message.message = r.params.get("message");
        message.lat = r.param("lat");
        message.lng = r.param("lng");
        message.at = LocalDateTime.now().withNano(0);
        db.chat_messages.add(message);
        Map<String, Object> data = message(message, user);
        emit("c" + room.id, map("socket_type", 1, "username", user.user_id, "room_id", String.valueOf(room.id),
                "message_datas", List.of(data)));
        emit("cl", map("username", user.user_id, "rooms", roomState(room)));
        return ok(r, "", map("message_datas", List.of(data)));
    }

    /** Marks the message, and the earlier ones of its room, read by the user. */
    private Object chatRead(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Message read = db.message(r.param("message_id"));
        if (read == null || memberRoom(String.valueOf(read.room), user) == null) return fail(r, "404", "No such message.");
        for (Message message : messages(db.room(String.valueOf(read.room)))) {
            if (message.sender != user.user_id && !message.at.isAfter(read.at)) message.read.add(user.user_id);
        }
        emitRead(read);
        return ok(r, "", null);
    }

    /** The user's messages in the room of message_id that someone has read, with their read labels. */
    private Object chatStatus(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Message asked = db.message(r.param("message_id"));
        if (asked == null || memberRoom(String.valueOf(asked.room), user) == null) return fail(r, "404", "No such message.");
        List<Object> list = new ArrayList<>();
        for (Message message : messages(db.room(String.valueOf(asked.room)))) {
            if (message.sender == user.user_id && !message.read.isEmpty()) {
                Map<String, Object> data = message(message, user);
                list.add(map("message_id", data.get("message_id"), "display_read_text", data.get("display_read_text")));
            }
        }
        return ok(r, "", list);
    }

    private Object roomBadge(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Room room = memberRoom(r.param("chat_room_id"), user);
        if (room == null) return fail(r, "404", "You are not in this chat room.");
        return ok(r, "", map("room_id", String.valueOf(room.id), "room_badge", badge(room, user)));
    }

    private Object groupExpand(Request r) {
        User user = db.userByToken(r.header("Authorization"));
        if (user == null) return denied(r);
        Group group = db.group(Store.number(r.param("group_id"), -1));
        if (group == null) return fail(r, "404", "No such group.");
        if (Boolean.parseBoolean(r.param("is_expand"))) user.collapsed_groups.remove(group.id);
        else user.collapsed_groups.add(group.id);
        return ok(r, "", null);
    }
}
