/*
 * A stand-in for the app's own server, for runs and tests on 127.0.0.1. It answers the calls of
 * AccountService, RateService and ImService and the update check, keeps all of its state in
 * memory (lost when it stops) and prints the verification codes it would have sent by SMS.
 */
package com.brirario.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

/**
 * Every answer is HTTP 200 with {"code": 0, "msg": "ok", "data": ...} or {"code": n, "msg": reason}.
 * Failure codes: 400 bad or missing parameter, 401 wrong verification code or unknown user,
 * 404 unknown path or rating, 405 wrong HTTP method, 500 unexpected error.
 */
public class StandInServer {

    private static final String SEP = "\u0001";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final int PAGE_SIZE = 10;
    private static final int MAX_POP_COMMENTS = 20;
    private static final String ANONYMOUS = "Anonymous";

    private record User(String userId, String nickName, String phoneNumber, String avatarUrl, int userType) {
    }

    private record Comment(String commentId, String userId, String content, long commentDate) {
    }

    private record Remind(String rateDataId, String raterId, boolean anonymous, String content, long tipDate) {
    }

    private static final class Rating {
        String rateDataId, raterId, rateeNumber, rateeName, comment;
        double rating;
        List<String> tags;
        boolean anonymous;
        long rateDate;
        int likeCount, unLikeCount;
        final List<Comment> comments = new ArrayList<>();
    }

    /** A failed call: its code and reason go back in the JSON answer. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final int requestedPort;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray rateTags = loadRateTags();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    private final Map<String, String> codes = new HashMap<>();                 // phoneNumber -> last code
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByNumber = new HashMap<>();
    private final Map<String, Map<String, String>> contacts = new HashMap<>(); // userId -> number -> name
    private final List<Rating> ratings = new ArrayList<>();                    // oldest first
    private final Map<String, Rating> ratingsById = new HashMap<>();
    private final Map<String, List<Remind>> reminds = new HashMap<>();         // rated number -> oldest first
    private long lastRateDate;

    private int versionCode = 1;
    private String versionName = "1.0", downloadUrl, releaseNote = "";

    private HttpServer http;

    public StandInServer(int port) {
        this.requestedPort = port;
        route("POST account/requestVerifyCode", this::requestVerifyCode);
        route("POST account/loginByVerifyCode", this::loginByVerifyCode);
        route("GET account/queryUserInfoByNumber", this::queryUserInfoByNumber);
        route("POST account/uploadContacts", this::uploadContacts);
        route("GET rate/queryRateTagsByNumber", p -> rateTags);
        route("POST rate/submitRateContent", this::submitRateContent);
        route("GET rate/queryRateDetail", this::queryRateDetail);
        route("GET rate/queryTagCloudByNumber", this::queryTagCloud);
        route("GET rate/queryPopCommentsByNumber", this::queryPopComments);
        route("GET rate/queryFlow", this::queryFlow);
        route("GET rate/queryComments", this::queryComments);
        route("POST rate/sendComment", this::sendComment);
        route("POST rate/likeRate", p -> like(p, true));
        route("POST rate/unlikeRate", p -> like(p, false));
        route("GET rate/queryReminds", this::queryReminds);
        route("POST im/sendAnonyMsg", this::sendAnonyMsg);
        route("GET app/latestVersion", this::latestVersion);
    }

    /** Binds 127.0.0.1 on the port given to the constructor and starts answering. */
    public synchronized void start() {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Stops answering; start() may bind again afterwards. The stored state is kept. */
    public void stop() {
        HttpServer running;
        synchronized (this) { // not held while stopping: a call in progress needs the lock to finish
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The port listened on once started (the requested one before). */
    public synchronized int getPort() {
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last verification code made for that number, or null; it stands in for reading the SMS. */
    public synchronized String lastCode(String phoneNumber) {
        return codes.get(phoneNumber == null ? null : phoneNumber.trim());
    }

    /** What app/latestVersion answers; a null downloadUrl means base URL + "download/brirario.apk". */
    public synchronized void setLatestVersion(int versionCode, String versionName, String downloadUrl, String releaseNote) {
        this.versionCode = versionCode;
        this.versionName = versionName == null ? "" : versionName;
        this.downloadUrl = downloadUrl;
        this.releaseNote = releaseNote == null ? "" : releaseNote;
    }

    /** Arguments: [port (default 8080) [latest versionCode]]. */
    public static void main(String[] args) {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            int code = Integer.parseInt(args[1]);
            server.setLatestVersion(code, code + ".0", null, "Stand-in release " + code);
        }
        server.start();
        System.out.println("[stand-in server] listening on " + server.getBaseUrl());
    }

    // ---- HTTP plumbing ----

    private void route(String key, Function<Map<String, String>, Object> handler) {
        routes.put(key, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod().toUpperCase();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Function<Map<String, String>, Object> handler = routes.get(method + " " + path);
            if (handler == null) {
                boolean known = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path));
                throw known ? new Fail(405, "wrong method " + method + " for " + path) : new Fail(404, "unknown path: " + path);
            }
            Object data;
            synchronized (this) {
                data = handler.apply(params);
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", "internal error: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.getOrDefault(name, "").trim();
        if (value.isEmpty()) {
            throw new Fail(400, "missing parameter: " + name);
        }
        return value;
    }

    private static String optional(Map<String, String> p, String name) {
        return p.getOrDefault(name, "").trim();
    }

    private static long longParam(Map<String, String> p, String name) {
        try {
            return Long.parseLong(required(p, name));
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a whole number: " + name);
        }
    }

    private User user(Map<String, String> p) {
        User user = usersById.get(required(p, "userId"));
        if (user == null) {
            throw new Fail(401, "unknown user");
        }
        return user;
    }

    private Rating rating(Map<String, String> p) {
        Rating rating = ratingsById.get(required(p, "rateDataId"));
        if (rating == null) {
            throw new Fail(404, "unknown rating");
        }
        return rating;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static JsonArray loadRateTags() {
        try (InputStream in = StandInServer.class.getResourceAsStream("rate_tags.json")) {
            if (in == null) {
                throw new IllegalStateException("resource com/brirario/server/rate_tags.json not on the class path");
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- scores ----

    /** {detail score, rateScore, rateCount} of a number: detail = 20 * (sum + 3) / (n + 1). */
    private double[] score(String phoneNumber) {
        double sum = 0;
        int n = 0;
        for (Rating r : ratings) {
            if (r.rateeNumber.equals(phoneNumber)) {
                sum += r.rating;
                n++;
            }
        }
        double detail = 20 * (sum + 3) / (n + 1);
        return new double[]{detail, detail / 20, n};
    }

    // ---- account ----

    private Object requestVerifyCode(Map<String, String> p) {
        String number = required(p, "phoneNumber");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(number, code);
        System.out.println("[stand-in server] verification code for " + number + ": " + code);
        System.out.flush();
        return "";
    }

    private Object loginByVerifyCode(Map<String, String> p) {
        String number = required(p, "phoneNumber");
        if (!required(p, "verifyCode").equals(codes.get(number))) {
            throw new Fail(401, "wrong verification code");
        }
        User user = usersByNumber.get(number);
        if (user == null) {
            String last4 = number.substring(Math.max(0, number.length() - 4));
            user = new User(UUID.randomUUID().toString(), "User " + last4, number, "", 0);
            usersById.put(user.userId(), user);
            usersByNumber.put(number, user);
        }
        Map<String, Object> data = userInfo(user, number);
        data.put("imToken", UUID.randomUUID().toString().replace("-", ""));
        return data;
    }

    private Object queryUserInfoByNumber(Map<String, String> p) {
        String number = required(p, "phoneNumber");
        return userInfo(usersByNumber.get(number), number);
    }

    private Map<String, Object> userInfo(User user, String number) {
        double[] score = score(number);
        return obj("userId", user == null ? "" : user.userId(), "nickName", user == null ? "" : user.nickName(),
                "phoneNumber", number, "avatarUrl", user == null ? "" : user.avatarUrl(),
                "rateScore", score[1], "rateCount", (int) score[2], "userType", user == null ? 0 : user.userType());
    }

    private Object uploadContacts(Map<String, String> p) {
        User user = user(p);
        JsonArray list;
        try {
            list = JsonParser.parseString(required(p, "contacts")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(400, "contacts is not a JSON array");
        }
        Map<String, String> stored = contacts.computeIfAbsent(user.userId(), k -> new LinkedHashMap<>());
        for (JsonElement e : list) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("phoneNumber")) {
                throw new Fail(400, "each contact needs a phoneNumber");
            }
            JsonObject c = e.getAsJsonObject();
            String name = c.has("phoneName") && !c.get("phoneName").isJsonNull() ? c.get("phoneName").getAsString() : "";
            stored.put(c.get("phoneNumber").getAsString().trim(), name);
        }
        return obj("count", list.size());
    }

    // ---- rate ----

    private Object submitRateContent(Map<String, String> p) {
        User rater = user(p);
        String number = required(p, "phoneNumber");
        double stars;
        try {
            stars = Double.parseDouble(required(p, "rating"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "rating is not a number");
        }
        if (!(stars >= 1 && stars <= 5)) {
            throw new Fail(400, "rating must be from 1 to 5");
        }
        List<String> tags = new ArrayList<>();
        for (String tag : optional(p, "tags").split(SEP)) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        String comment = optional(p, "comment").replace(SEP, " ");
        if (tags.isEmpty() && comment.isEmpty()) {
            throw new Fail(400, "give some tags or a comment");
        }
        String anonymous = optional(p, "anonymous");
        if (!anonymous.isEmpty() && !anonymous.equals("true") && !anonymous.equals("false")) {
            throw new Fail(400, "anonymous must be true or false");
        }
        double before = score(number)[0];

        Rating r = new Rating();
        r.rateDataId = UUID.randomUUID().toString();
        r.raterId = rater.userId();
        r.rateeNumber = number;
        r.rateeName = optional(p, "phoneName");
        r.rating = stars;
        r.tags = tags;
        r.comment = comment;
        r.anonymous = anonymous.equals("true");
        r.rateDate = lastRateDate = Math.max(System.currentTimeMillis(), lastRateDate + 1);
        ratings.add(r);
        ratingsById.put(r.rateDataId, r);

        String about = comment.isEmpty() ? String.join(", ", tags) : comment;
        String content = "rated you " + starText(stars) + (stars == 1 ? " star: " : " stars: ") + about;
        reminds.computeIfAbsent(number, k -> new ArrayList<>())
                .add(new Remind(r.rateDataId, rater.userId(), r.anonymous, content, r.rateDate));

        double[] after = score(number);
        return obj("rateDataId", r.rateDataId, "beforeRateDetailScore", before, "afterRateDetailScore", after[0],
                "rateScore", after[1], "rateCount", (int) after[2]);
    }

    private static String starText(double stars) {
        return stars == Math.rint(stars) ? String.valueOf((long) stars) : String.valueOf(stars);
    }

    /** The type of a rating seen on its own: the user's own rating, one about the user, or any other. */
    private Object queryRateDetail(Map<String, String> p) {
        Rating r = rating(p);
        User viewer = usersById.get(optional(p, "userId"));
        String type = viewer == null ? "RATE_ALL" : viewer.userId().equals(r.raterId) ? "RATE_FROM_ME"
                : viewer.phoneNumber().equals(r.rateeNumber) ? "RATE_TO_ME" : "RATE_ALL";
        return flowItem(r, type);
    }

    private Map<String, Object> flowItem(Rating r, String type) {
        User ratee = usersByNumber.get(r.rateeNumber);
        double[] score = score(r.rateeNumber);
        return obj("type", type, "rateDataId", r.rateDataId, "rating", r.rating, "rateeName", r.rateeName,
                "rateeNumber", r.rateeNumber, "rateeAvatarUrl", ratee == null ? "" : ratee.avatarUrl(),
                "rateeScore", score[1], "rateeCount", (int) score[2], "rateName", raterName(r.raterId, r.anonymous),
                "tags", String.join(SEP, r.tags), "comment", r.comment, "likeCount", r.likeCount,
                "unLikeCount", r.unLikeCount, "commentCount", r.comments.size(), "rateDate", r.rateDate);
    }

    private String raterName(String raterId, boolean anonymous) {
        User rater = usersById.get(raterId);
        return anonymous || rater == null ? ANONYMOUS : rater.nickName();
    }

    private Object queryTagCloud(Map<String, String> p) {
        String number = required(p, "phoneNumber");
        Map<String, Integer> counts = new TreeMap<>();
        for (Rating r : ratings) {
            if (r.rateeNumber.equals(number)) {
                r.tags.forEach(tag -> counts.merge(tag, 1, Integer::sum));
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<Object> cloud = new ArrayList<>();
        sorted.forEach(e -> cloud.add(obj("tag", e.getKey(), "count", e.getValue())));
        return cloud;
    }

    private Object queryPopComments(Map<String, String> p) {
        String number = required(p, "phoneNumber");
        List<Rating> commented = new ArrayList<>();
        for (Rating r : ratings) {
            if (r.rateeNumber.equals(number) && !r.comment.isEmpty()) {
                commented.add(r);
            }
        }
        commented.sort(Comparator.comparingInt((Rating r) -> r.likeCount - r.unLikeCount)
                .thenComparingLong(r -> r.rateDate).reversed());
        List<String> texts = new ArrayList<>();
        commented.stream().limit(MAX_POP_COMMENTS).forEach(r -> texts.add(r.comment));
        return String.join(SEP, texts);
    }

    private Object queryFlow(Map<String, String> p) {
        User user = user(p);
        String type = required(p, "type");
        long beforeMs = longParam(p, "beforeMs");
        if (!type.equals("RATE_ALL") && !type.equals("RATE_TO_ME") && !type.equals("RATE_FROM_ME")) {
            throw new Fail(400, "unknown flow type: " + type);
        }
        List<Object> page = new ArrayList<>();
        boolean hasMore = false;
        long lastDate = beforeMs;
        for (int i = ratings.size() - 1; i >= 0; i--) {
            Rating r = ratings.get(i);
            boolean wanted = r.rateDate < beforeMs && (type.equals("RATE_ALL")
                    || type.equals("RATE_TO_ME") && r.rateeNumber.equals(user.phoneNumber())
                    || type.equals("RATE_FROM_ME") && r.raterId.equals(user.userId()));
            if (wanted && page.size() == PAGE_SIZE) {
                hasMore = true;
                break;
            }
            if (wanted) {
                page.add(flowItem(r, type));
                lastDate = r.rateDate;
            }
        }
        return obj("list", page, "hasMore", hasMore, "lastDate", lastDate);
    }

    private Object queryComments(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        rating(p).comments.forEach(c -> list.add(commentItem(c)));
        return list;
    }

    private Object sendComment(Map<String, String> p) {
        User user = user(p);
        Rating r = rating(p);
        Comment c = new Comment(UUID.randomUUID().toString(), user.userId(), required(p, "content"), System.currentTimeMillis());
        r.comments.add(c);
        return commentItem(c);
    }

    private Map<String, Object> commentItem(Comment c) {
        User author = usersById.get(c.userId());
        return obj("commentId", c.commentId(), "commentName", author.nickName(), "commentAvatarUrl", author.avatarUrl(),
                "content", c.content(), "commentDate", c.commentDate());
    }

    private Object like(Map<String, String> p, boolean like) {
        Rating r = rating(p);
        if (like) {
            r.likeCount++;
        } else {
            r.unLikeCount++;
        }
        return obj("likeCount", r.likeCount, "unLikeCount", r.unLikeCount);
    }

    private Object queryReminds(Map<String, String> p) {
        User user = user(p);
        long days = longParam(p, "days");
        if (days < 0) {
            throw new Fail(400, "days must not be negative");
        }
        long now = System.currentTimeMillis();
        long since = days > now / DAY_MS ? Long.MIN_VALUE : now - days * DAY_MS;
        List<Remind> mine = reminds.getOrDefault(user.phoneNumber(), List.of());
        List<Object> list = new ArrayList<>();
        long firstDate = -1;
        for (int i = mine.size() - 1; i >= 0; i--) {
            Remind m = mine.get(i);
            if (m.tipDate() >= since) {
                User rater = usersById.get(m.raterId());
                firstDate = Math.max(firstDate, m.tipDate());
                list.add(obj("rateDataId", m.rateDataId(), "tipOwner", raterName(m.raterId(), m.anonymous()),
                        "tipAvaterUrl", m.anonymous() || rater == null ? "" : rater.avatarUrl(),
                        "tipContent", m.content(), "tipDate", m.tipDate()));
            }
        }
        return obj("firstDate", firstDate, "list", list);
    }

    // ---- im and update check ----

    private Object sendAnonyMsg(Map<String, String> p) {
        User user = user(p);
        String number = required(p, "phoneNumber");
        String msg = required(p, "msg");
        String text = "Anonymous message sent to " + mask(number) + ": " + msg;
        System.out.println("[stand-in server] from " + user.nickName() + ": " + text);
        System.out.flush();
        return text;
    }

    private static String mask(String number) {
        int n = number.length();
        if (n >= 11) {
            return number.substring(0, 3) + "****" + number.substring(n - 4);
        }
        return n <= 4 ? number : number.substring(0, 2) + "*".repeat(n - 4) + number.substring(n - 2);
    }

    private Object latestVersion(Map<String, String> p) {
        return obj("versionCode", versionCode, "versionName", versionName,
                "downloadURL", downloadUrl != null ? downloadUrl : getBaseUrl() + "download/brirario.apk",
                "releaseNote", releaseNote);
    }
}
