/*
 * Stand-in for the app's backend, which can't be had here: a small HTTPS server on 127.0.0.1,
 * built on the JDK alone, that keeps users, Facebook users, reminders, sessions, shares and custom
 * streaks in memory and computes every reply from them. It answers the form posts (multipart for
 * a registration with a photo) that the app sends under /Intuition/public/v1.1/ with
 * {"response":{"success":"Y"|"N","Reason":…,…}}, and serves the songs (generated audio), images
 * (one colour each, generated), photos and guide page that its replies link to.
 *
 * On its own:  java stubs/backend/BackendServer.java [port]      (port 8080 when none is given)
 * The app reaches it when the system property intuition.backend is https://127.0.0.1:<port>. Its
 * certificate (for 127.0.0.1, in backend.p12 beside this file) is trusted as a device trusts its
 * server: the host's JVM takes that keystore as its trust store (javax.net.ssl.trustStore).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final String API = "/Intuition/public/v1.1/";
    /** The server's key and certificate for 127.0.0.1 (path from the project's root), and its password. */
    public static final String KEYSTORE = "stubs/backend/backend.p12", KEYSTORE_PASSWORD = "changeit";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The song catalogue: id, name, category, length in seconds. */
    static final String[][] SONGS = {{"101", "Morning Calm", "Music", "12"},
            {"102", "Deep Breath", "GuidedMusic", "10"}, {"103", "Om Chant", "Chants", "8"}};
    static final String[][] QUOTES = {{"Well begun is half done.", "Aristotle"},
            {"Nature does not hurry, yet everything is accomplished.", "Lao Tzu"},
            {"A journey of a thousand miles begins with a single step.", "Lao Tzu"}};
    /** Parts of the day by starting hour: keyword, label, hours. */
    static final String[][] DAY_PARTS = {{"LATE_NIGHT", "Late night", "12 AM - 4 AM"},
            {"EARLY_MORNING", "Early morning", "4 AM - 8 AM"}, {"MORNING", "Morning", "8 AM - 12 PM"},
            {"AFTERNOON", "Afternoon", "12 PM - 4 PM"}, {"EVENING", "Evening", "4 PM - 8 PM"},
            {"NIGHT", "Night", "8 PM - 12 AM"}};

    public static class User {
        public String id, name, email, password, fbId, fbToken, pushToken = "", phraseToken;
        public byte[] photo;
        public LocalDateTime created = LocalDateTime.now();
        public final List<Reminder> reminders = new ArrayList<>();
        public final Set<String> badges = new HashSet<>();
        /** Each share as "Type:SessionId". */
        public final List<String> shares = new ArrayList<>();
        public final List<Streak> streaks = new ArrayList<>();
    }

    public static class Reminder {
        public final String id, time, repeatStatus, enableFlag;

        /** time is "HH:mm"; repeatStatus is the days of the week (1 = Sunday), comma separated. */
        public Reminder(String id, String time, String repeatStatus, String enableFlag) {
            this.id = id; this.time = time; this.repeatStatus = repeatStatus; this.enableFlag = enableFlag;
        }
    }

    public static class Session {
        public String id, musicId = "", musicName = "", category = "", city = "";
        public String startHr = "", endHr = "", startMood = "", endMood = "", notes = "";
        public User user;
        /** end stays null while the session runs. */
        public LocalDateTime start, end;
        public int seconds, paused;
        public boolean auto, closed;
    }

    public static class Streak {
        public String id, name, type, category;
    }

    static class Fail extends RuntimeException {
        Fail(String reason) { super(reason); }
    }

    static class Blob {
        final String type; final byte[] bytes;
        Blob(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base;

        String get(String name) { String v = fields.get(name); return v == null ? "" : v.trim(); }
    }

    public final List<User> users = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    /** Mails sent: {to, text}. */
    public final List<String[]> outbox = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private HttpsServer http;

    /** Starts a server on 127.0.0.1; port 0 takes a free one (see port()). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEYSTORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            server.http.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + server.url() + " (-Dintuition.backend=" + server.url() + ")");
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "https://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** An account with e-mail and password, as a registration makes it. */
    public synchronized User addUser(String name, String email, String password) {
        User u = newUser(name, email);
        u.password = password;
        return u;
    }

    public synchronized User user(String email) { return byEmail(email); }

    /** The user that a sign-in token (the app's UserId) belongs to, or null. */
    public synchronized User userByToken(String token) { return tokens.get(token); }

    /** A new sign-in token for the user, as a log-in gives it. */
    public synchronized String signIn(User u) { return newToken(u); }

    /** An ended session, as the app's bulk upload stores it. */
    public synchronized Session addSession(User u, String start, int seconds, String musicId) {
        Session s = begin(u, start, musicId, "", "", "");
        s.seconds = seconds;
        s.end = s.start.plusSeconds(seconds);
        return s;
    }

    /** A custom streak (type EVERYDAY, EVERYWEEK or EVERYMONTH; an empty category counts all sessions). */
    public synchronized Streak addStreak(User u, String name, String type, String category) {
        Streak k = new Streak();
        k.id = String.valueOf(nextId++);
        k.name = name;
        k.type = type;
        k.category = category;
        u.streaks.add(k);
        return k;
    }

    public synchronized List<Session> sessionsOf(User u) {
        return sessions.stream().filter(s -> s.user == u).collect(Collectors.toList());
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            Req r = read(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "https://" + (host != null ? host : "127.0.0.1:" + port());
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                reply = path.startsWith(API) ? answer(path.substring(API.length()), r) : null;
            }
        } catch (Fail f) {
            reply = map("response", map("success", "N", "Reason", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = map("response", map("success", "N", "Reason", "Bad request: " + e));
            status = 400;
        }
        if (reply == null) {
            status = 404;
            reply = map("response", map("success", "N", "Reason", "Not found"));
        }
        Blob blob = reply instanceof Blob ? (Blob) reply
                : new Blob("application/json; charset=utf-8", json(reply).getBytes(UTF_8));
        ex.getResponseHeaders().set("Content-Type", blob.type);
        ex.sendResponseHeaders(status, blob.bytes.length);
        ex.getResponseBody().write(blob.bytes);
        ex.close();
    }

    private Object answer(String route, Req r) {
        if (route.startsWith("music/")) {
            String[] song = song(route.substring(6).replace(".wav", ""));
            return song == null ? null : new Blob("audio/wav", wav(Integer.parseInt(song[3]), 110 * (Integer.parseInt(song[0]) - 99)));
        }
        if (route.startsWith("images/")) return new Blob("image/png", png(route.substring(7)));
        if (route.startsWith("photos/")) {
            String id = route.substring(7).replace(".jpg", "");
            User u = users.stream().filter(x -> x.id.equals(id) && x.photo != null).findFirst().orElse(null);
            return u == null ? null : new Blob("image/jpeg", u.photo);
        }
        switch (route) {
            case "guide":
                return new Blob("text/html; charset=utf-8", ("<html><body><h1>Meditation guide</h1><ul>"
                        + Arrays.stream(SONGS).map(s -> "<li>" + s[1] + ": " + s[2] + ", " + s[3] + " s</li>")
                        .collect(Collectors.joining()) + "</ul></body></html>").getBytes(UTF_8));
            case "user/userregister": return register(r);
            case "user/userlogin": return login(r);
            case "user/checkfb": return checkFb(r);
            case "user/forgotpassword": {
                User u = byEmail(r.get("Email"));
                if (u == null) throw new Fail("There is no account with this e-mail");
                u.password = hex().substring(0, 8);
                outbox.add(new String[]{u.email, "Your new password is " + u.password});
                return ok();
            }
            case "user/changepassword": {
                User u = auth(r);
                if (u.password == null || !u.password.equals(r.get("OldPassword"))) throw new Fail("The old password is incorrect");
                if (r.get("NewPassword").isEmpty()) throw new Fail("Please enter a new password");
                u.password = r.get("NewPassword");
                return ok();
            }
            case "user/logout":
                auth(r).pushToken = "";
                tokens.remove(r.get("UserId"));
                return ok();
            case "dashboard/getdashboard": return dashboard(r);
            case "session/createsession": {
                User u = auth(r);
                Session s = begin(u, r.get("StartTime"), r.get("MusicId"), r.get("MusicName"), r.get("MusicCategory"), r.get("City"));
                s.startHr = r.get("StartHeartRate");
                s.startMood = r.get("StartMood");
                return ok("SessionId", s.id);
            }
            case "session/endintersession": {
                Session s = running(r);
                s.seconds = seconds(r.get("Duration"));
                s.paused = (int) number(r.get("PauseDuration"));
                return ok("SessionId", s.id);
            }
            case "session/endsession": {
                Session s = finish(running(r), r);
                s.endMood = r.get("AfterEmoji");
                s.endHr = r.get("EndHeartRate");
                s.notes = r.get("Notes");
                return summary(s, r.base);
            }
            case "session/endautocompletesession":
                return summary(finish(running(r), r), r.base);
            case "CloseAutoCloseSession": {
                User u = auth(r);
                Session s = sessions.stream().filter(x -> x.user == u && x.auto && !x.closed
                        && x.id.equals(r.get("SessionId"))).findFirst().orElseThrow(() -> new Fail("No auto-completed session to close"));
                s.closed = true;
                return ok();
            }
            case "session/addbulksession": return addBulk(r);
            case "AddSharing": {
                User u = auth(r);
                u.shares.add(r.get("Type") + ":" + r.get("SessionId"));
                return ok("ShareCount", String.valueOf(u.shares.size()));
            }
            case "session/deletetimeline": {
                User u = auth(r);
                if (!sessions.removeIf(s -> s.user == u && s.end != null && s.id.equals(r.get("TimelineId"))))
                    throw new Fail("This entry no longer exists");
                return ok();
            }
            case "feed/getmetimeline": return feed(r);
            case "stats/getmonthlystats": return monthlyStats(r);
            case "stats/getmonthlystatscustom": {
                User u = auth(r);
                List<Session> done = ended(u);
                Map<String, Object> stats = breakdown(u, done, r);
                stats.put("CustomStreak", page(u.streaks, r).stream().map(k -> streakRow(k, done, r.base)).collect(Collectors.toList()));
                return ok("Stats", Collections.singletonList(stats));
            }
            case "stats/deletecustomstreak": {
                User u = auth(r);
                if (!u.streaks.removeIf(k -> k.id.equals(r.get("StreakId")))) throw new Fail("This streak no longer exists");
                return ok();
            }
            default: return null;
        }
    }

    // ---- accounts ----

    private Object register(Req r) {
        String name = r.get("Name"), email = r.get("Email"), password = r.get("Password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) throw new Fail("Name, e-mail and password are required");
        checkEmail(email);
        if (byEmail(email) != null) throw new Fail("This e-mail is already registered");
        User u = newUser(name, email);
        u.password = password;
        u.photo = r.files.get("Photo");
        return ok("Details", account(u, r));
    }

    private Object login(Req r) {
        User u = byEmail(r.get("Email"));
        if (u == null) throw new Fail("There is no account with this e-mail");
        if (u.password == null || !u.password.equals(r.get("Password"))) throw new Fail("The password is incorrect");
        u.pushToken = r.get("DeviceToken");
        Map<String, Object> details = account(u, r);
        details.put("Reminders", reminders(u));
        return ok("Details", details);
    }

    /** A known Facebook id or e-mail signs in; an unknown one with an e-mail is registered. */
    private Object checkFb(Req r) {
        String fbId = r.get("FBUserId"), email = r.get("Email");
        if (fbId.isEmpty()) throw new Fail("Facebook sign-in failed");
        User u = users.stream().filter(x -> fbId.equals(x.fbId)).findFirst().orElse(null);
        boolean created = false;
        if (u == null && !email.isEmpty()) {
            checkEmail(email);
            u = byEmail(email);
            if (u == null) {
                u = newUser(email.substring(0, email.indexOf('@')), email);
                created = true;
            }
            u.fbId = fbId;
        }
        if (u == null) {   // a new Facebook user without an e-mail: the app asks for one and comes back
            return ok("Details", map("UserId", "", "Name", "", "PhraseToken", "", "NewUserFlag", "Y",
                    "EmailFlag", "N", "Reminders", map("Reminders", new ArrayList<>())));
        }
        u.fbToken = r.get("AccessToken");
        Map<String, Object> details = account(u, r);
        details.put("NewUserFlag", created ? "Y" : "N");
        details.put("EmailFlag", "Y");
        details.put("Reminders", map("Reminders", reminders(u)));
        return ok("Details", details);
    }

    private Map<String, Object> account(User u, Req r) {
        return map("UserId", newToken(u), "Name", u.name, "Email", u.email, "PhraseToken", u.phraseToken,
                "ProfileImage", avatar(u, r.base));
    }

    private List<Object> reminders(User u) {
        return u.reminders.stream().map(m -> map("Id", m.id, "ReminderTime", m.time, "RepeatStatus", m.repeatStatus,
                "EnableFlag", m.enableFlag)).collect(Collectors.toList());
    }

    // ---- home and sessions ----

    private Object dashboard(Req r) {
        User u = auth(r);
        if (!u.phraseToken.equals(r.get("PhraseToken"))) throw new Fail("Please log in again");
        List<Session> done = ended(u);
        String[] song = SONGS[done.size() % SONGS.length];
        int secs = Integer.parseInt(song[3]);
        LocalDate week = monday(LocalDate.now());
        long weekSeconds = sum(done, s -> monday(s.start.toLocalDate()).equals(week));
        return ok("HomeScreen", Arrays.asList(
                map("Type", "MUSIC", "Title", song[1], "Details", map("MusicId", song[0], "MusicName", song[1],
                        "MusicUrl", r.base + API + "music/" + song[0] + ".wav", "MusicCategory", song[2],
                        "Image", image(r.base, "song-" + song[0]), "Duration", secs / 60 + ":" + String.format("%02d", secs % 60))),
                map("Type", "STATS", "Title", minutes(weekSeconds) + " mins this week, " + done.size() + " sessions in all"),
                map("Type", "PDF", "Title", "Meditation guide", "Link", r.base + API + "guide")));
    }

    private Session begin(User u, String start, String musicId, String name, String category, String city) {
        Session s = new Session();
        s.id = String.valueOf(nextId++);
        s.user = u;
        s.start = time(start);
        String[] song = song(musicId);
        s.musicId = musicId;
        s.musicName = name.isEmpty() && song != null ? song[1] : name;
        s.category = category.isEmpty() && song != null ? song[2] : category;
        s.city = city;
        sessions.add(s);
        return s;
    }

    /** The caller's session that is still running. */
    private Session running(Req r) {
        User u = auth(r);
        Session s = sessions.stream().filter(x -> x.user == u && x.id.equals(r.get("SessionId"))).findFirst()
                .orElseThrow(() -> new Fail("Unknown session"));
        if (s.end != null) throw new Fail("This session has already ended");
        return s;
    }

    private Session finish(Session s, Req r) {
        s.seconds = seconds(r.get("Duration"));
        s.paused = (int) number(r.get("PauseDuration"));
        s.auto = r.fields.containsKey("AutoCompleteFlag") || !r.fields.containsKey("EndTime");
        s.end = r.get("EndTime").isEmpty() ? LocalDateTime.now().withNano(0) : time(r.get("EndTime"));
        return s;
    }

    /** Sessions kept on the device while offline: a JSON array of objects as storeSession writes them. */
    private Object addBulk(Req r) {
        User u = auth(r);
        List<?> list;
        try {
            list = (List<?>) new JsonReader(r.get("Sessions")).value();
        } catch (RuntimeException e) {
            throw new Fail("Sessions must be a JSON array");
        }
        for (Object o : list) {
            Map<?, ?> e = (Map<?, ?>) o;
            Function<String, String> f = k -> e.get(k) == null ? "" : e.get(k).toString().trim();
            Session s = sessions.stream().filter(x -> x.user == u && x.end == null && x.id.equals(f.apply("SessionId")))
                    .findFirst().orElseGet(() -> begin(u, f.apply("StartTime"), f.apply("MusicId"), f.apply("MusicType"),
                            f.apply("MusicCategory"), f.apply("Location")));
            s.seconds = seconds(f.apply("Duration"));
            s.end = time(f.apply("EndTime"));
            s.startHr = f.apply("StartHeartRate");
            s.endHr = f.apply("EndHeartRate");
            s.startMood = f.apply("StartMood");
            s.endMood = f.apply("EndMood");
            s.notes = f.apply("Notes");
        }
        return ok("Count", String.valueOf(list.size()));
    }

    /** What the summary screen shows, from the user's stored sessions. */
    private Object summary(Session s, String base) {
        User u = s.user;
        List<Session> done = ended(u);
        LocalDate today = LocalDate.now();
        long total = sum(done, x -> true);
        long days = streak(done.stream().map(x -> x.start.toLocalDate().toEpochDay()).collect(Collectors.toSet()), today.toEpochDay())[0];
        String[] quote = QUOTES[done.size() % QUOTES.length];

        String[][] rules = {{"First Step", "You finished your first session"}, {"Three Days", "You meditated three days in a row"},
                {"Ten Minutes", "You have meditated ten minutes in all"}};
        boolean[] met = {done.size() >= 1, days >= 3, total >= 600};
        List<Object> badges = new ArrayList<>();
        for (int i = 0; i < rules.length; i++) {
            if (met[i] && u.badges.add(rules[i][0])) {
                badges.add(map("BadgeName", rules[i][0], "Title", rules[i][0], "Message", rules[i][1], "Image", image(base, "badge-" + i)));
            }
        }
        List<Object> achievements = new ArrayList<>();
        achievements.add(map("Message", "This was session " + done.size() + " of your practice", "HighlightTxt",
                Collections.singletonList("session " + done.size())));
        if (days >= 2) {
            achievements.add(map("Message", "You have meditated " + days + " days in a row", "HighlightTxt",
                    Collections.singletonList(days + " days")));
        }
        List<Object> others = users.stream().filter(v -> v != u && sessions.stream().anyMatch(x -> x.user == v
                && x.end != null && x.start.toLocalDate().equals(today))).map(v -> map("Image", avatar(v, base))).collect(Collectors.toList());

        Map<String, Object> reply = map("success", "Y", "SessionId", s.id, "StartDateTime", TS.format(s.start),
                "EndDateTime", TS.format(s.end), "Duration", minutes(s.seconds), "IntuitionTitle", "Well done, " + u.name,
                "IntuitionMsg", "You sat for " + minutes(s.seconds) + " mins" + (s.musicName.isEmpty() ? "." : " with " + s.musicName + "."),
                "Quotes", quote[0], "ConfirmBackgroundImage", image(base, "background-" + done.size() % 5),
                "UnlockBadges", badges, "Challenges", days >= 7 ? new ArrayList<>() : Collections.singletonList(map("ChallengeName",
                        "7 Day Streak", "Image", image(base, "challenge-7"), "RemainingText", (7 - days) + " days to go")),
                "Achievements", achievements, "WeekSattvaMinutes", minutes(sum(done, x -> monday(x.start.toLocalDate()).equals(monday(today)))),
                "TodaySattvaMinutes", minutes(sum(done, x -> x.start.toLocalDate().equals(today))), "MeditateWithImage", others,
                "MeditateWithTxt", others.isEmpty() ? "" : others.size() + (others.size() == 1 ? " other" : " others") + " meditated today too");
        if ("GuidedMusic".equals(s.category)) reply.put("Category", "Guided meditation");
        else reply.put("AuthorName", quote[1]);
        return map("response", reply);
    }

    // ---- feed and stats ----

    private Object feed(Req r) {
        User u = auth(r);
        List<Session> done = ended(u);
        return ok("Count", String.valueOf(done.size()), "Timeline", page(done, r).stream().map(s -> map("Id", s.id,
                "StartDateTime", TS.format(s.start), "EndDateTime", TS.format(s.end), "Duration", minutes(s.seconds),
                "MusicId", s.musicId, "MusicType", s.musicName, "MusicImage", s.musicId.isEmpty() ? "" : image(r.base, "song-" + s.musicId),
                "FriendName", u.name, "SentencedText", "meditated for " + minutes(s.seconds) + " mins",
                "SentenceType", s.musicId.isEmpty() ? "SESSION" : "GUIDED_MEDITATION")).collect(Collectors.toList()));
    }

    /** Totals, streaks and the weekly timeline (newest week first) since the account began. */
    private Object monthlyStats(Req r) {
        User u = auth(r);
        List<Session> done = ended(u);
        LocalDate today = LocalDate.now(), first = u.created.toLocalDate();
        for (Session s : done) if (s.start.toLocalDate().isBefore(first)) first = s.start.toLocalDate();
        List<Object> weeks = new ArrayList<>();
        for (LocalDate w = monday(today); !w.isBefore(monday(first)); w = w.minusWeeks(1)) {
            LocalDate week = w;
            long n = done.stream().filter(s -> monday(s.start.toLocalDate()).equals(week)).count();
            weeks.add(map("StartDate", w.toString(), "Count", String.valueOf(n), "IntCount", n));
        }
        long[] days = streak(done.stream().map(s -> s.start.toLocalDate().toEpochDay()).collect(Collectors.toSet()), today.toEpochDay());
        Map<String, Object> stats = map("TotalTime", minutes(sum(done, s -> true)), "TotalSessions", String.valueOf(done.size()),
                "CurrentStreak", String.valueOf(days[0]), "BestStreak", String.valueOf(days[1]),
                "AvgStartHeartRate", average(done, s -> s.startHr), "AvgEndHeartRate", average(done, s -> s.endHr),
                "BeforeEmojiImage", mood(done, s -> s.startMood, r.base), "AfterEmojiImage", mood(done, s -> s.endMood, r.base),
                "TotalPlaces", String.valueOf(done.stream().map(s -> s.city).filter(c -> !c.isEmpty()).distinct().count()));
        stats.putAll(breakdown(u, done, r));
        return ok("Count", String.valueOf(weeks.size()), "Timeline", page(weeks, r), "Stats", Collections.singletonList(stats));
    }

    /** Top guided and chant songs, the users who meditated at the same time, and the parts of the day. */
    private Map<String, Object> breakdown(User u, List<Session> done, Req r) {
        Map<User, Long> friends = new HashMap<>();
        for (Session s : done) {
            for (Session x : sessions) {
                if (x.user != u && x.end != null && x.start.isBefore(s.end) && s.start.isBefore(x.end)) friends.merge(x.user, 1L, Long::sum);
            }
        }
        Map<Integer, Long> parts = done.stream().collect(Collectors.groupingBy(s -> s.start.getHour() / 4, TreeMap::new, Collectors.counting()));
        List<Object> times = parts.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                .map(e -> map("Keyword", DAY_PARTS[e.getKey()][0], "ScopeTxt", DAY_PARTS[e.getKey()][1], "TimeText", DAY_PARTS[e.getKey()][2],
                        "Percentage", String.valueOf(Math.round(100.0 * e.getValue() / done.size())))).collect(Collectors.toList());
        return map("TopGuidedMusic", top(done, "GuidedMusic", r.base), "TopChantsMusic", top(done, "Chants", r.base),
                "MediateWithFriends", page(friends.entrySet().stream().sorted(Map.Entry.<User, Long>comparingByValue().reversed())
                        .map(e -> map("Name", e.getKey().name, "ProfileImage", avatar(e.getKey(), r.base), "Count", e.getValue().toString()))
                        .collect(Collectors.toList()), r),
                "TimeArray", times);
    }

    private List<Object> top(List<Session> done, String category, String base) {
        Map<String, Long> counts = done.stream().filter(s -> category.equals(s.category))
                .collect(Collectors.groupingBy(s -> s.musicId + "\n" + s.musicName, LinkedHashMap::new, Collectors.counting()));
        return counts.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(3)
                .map(e -> map("Name", e.getKey().split("\n", 2)[1], "Image", image(base, "song-" + e.getKey().split("\n")[0]),
                        "Count", e.getValue().toString())).collect(Collectors.toList());
    }

    /** A custom streak counts the days, weeks or months with a session (of its category, if it has one). */
    private Map<String, Object> streakRow(Streak k, List<Session> done, String base) {
        Function<LocalDate, Long> period = d -> k.type.equals("EVERYDAY") ? d.toEpochDay()
                : k.type.equals("EVERYWEEK") ? monday(d).toEpochDay() / 7 : d.getYear() * 12L + d.getMonthValue();
        long[] run = streak(done.stream().filter(s -> k.category.isEmpty() || k.category.equals(s.category))
                .map(s -> period.apply(s.start.toLocalDate())).collect(Collectors.toSet()), period.apply(LocalDate.now()));
        return map("StreakId", k.id, "Name", k.name, "StreakType", k.type, "CurrentStreak", String.valueOf(run[0]),
                "BestStreak", String.valueOf(run[1]), "Image", image(base, "streak-" + k.id));
    }

    /** {current, best} runs of consecutive periods; the current run may end in the period before now. */
    static long[] streak(Set<Long> periods, long now) {
        long best = 0, run = 0, prev = Long.MIN_VALUE;
        for (long p : new TreeSet<>(periods)) {
            run = p == prev + 1 ? run + 1 : 1;
            best = Math.max(best, run);
            prev = p;
        }
        long current = 0;
        for (long p = periods.contains(now) ? now : now - 1; periods.contains(p); p--) current++;
        return new long[]{current, best};
    }

    // ---- helpers ----

    private User newUser(String name, String email) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.name = name;
        u.email = email.toLowerCase(Locale.ROOT);
        u.phraseToken = hex();
        users.add(u);
        return u;
    }

    private String newToken(User u) {
        String token = hex();
        tokens.put(token, u);
        return token;
    }

    private String hex() { return String.format("%016x", random.nextLong()); }

    private User byEmail(String email) {
        return users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private User auth(Req r) {
        User u = tokens.get(r.get("UserId"));
        if (u == null) throw new Fail("Please log in again");
        return u;
    }

    static void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid e-mail address");
    }

    /** The user's ended sessions, newest first. */
    private List<Session> ended(User u) {
        return sessions.stream().filter(s -> s.user == u && s.end != null)
                .sorted(Comparator.comparing((Session s) -> s.start).reversed()).collect(Collectors.toList());
    }

    static long sum(List<Session> list, Predicate<Session> which) {
        return list.stream().filter(which).mapToLong(s -> s.seconds).sum();
    }

    static String average(List<Session> list, Function<Session, String> value) {
        OptionalDouble avg = list.stream().map(value).filter(v -> v.matches("\\d+") && !v.matches("0+")).mapToInt(Integer::parseInt).average();
        return avg.isPresent() ? String.valueOf(Math.round(avg.getAsDouble())) : "0";
    }

    /** The image of the mood given most often, or "" with none. */
    static String mood(List<Session> list, Function<Session, String> value, String base) {
        return list.stream().map(value).filter(v -> !v.isEmpty()).collect(Collectors.groupingBy(v -> v, Collectors.counting()))
                .entrySet().stream().max(Map.Entry.comparingByValue()).map(e -> image(base, "mood-" + e.getKey())).orElse("");
    }

    static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, (int) number(r.get("Page"))), limit = r.get("Limit").isEmpty() ? 50 : (int) number(r.get("Limit"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static String[] song(String id) {
        return Arrays.stream(SONGS).filter(s -> s[0].equals(id)).findFirst().orElse(null);
    }

    static String image(String base, String key) {
        return base + API + "images/" + key.replaceAll("[^A-Za-z0-9_-]", "_") + ".png";
    }

    static String avatar(User u, String base) {
        return u.photo != null ? base + API + "photos/" + u.id + ".jpg" : image(base, "user-" + u.id);
    }

    static LocalDate monday(LocalDate d) { return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); }

    static LocalDateTime time(String text) {
        try {
            return text.isEmpty() ? LocalDateTime.now().withNano(0) : LocalDateTime.parse(text, TS);
        } catch (DateTimeParseException e) {
            throw new Fail("Times are written yyyy-MM-dd HH:mm:ss");
        }
    }

    static double number(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail("Not a number: " + text);
        }
    }

    /** "M:SS" is minutes and seconds; a plain number is minutes. */
    static int seconds(String duration) {
        String[] parts = duration.split(":");
        return parts.length == 2 ? (int) (number(parts[0]) * 60 + number(parts[1])) : (int) Math.round(number(duration) * 60);
    }

    /** Seconds as minutes: whole, or with one decimal. */
    static String minutes(long seconds) {
        return seconds % 60 == 0 ? String.valueOf(seconds / 60) : String.format(Locale.ROOT, "%.1f", seconds / 60.0);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> response = map("success", "Y");
        response.putAll(map(pairs));
        return map("response", response);
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey().toString()) + ":" + json(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection) return ((Collection<?>) o).stream().map(BackendServer::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }

    /** Reads JSON into maps, lists and strings; numbers and true/false stay text, null is null. */
    static class JsonReader {
        final String s;
        int i;

        JsonReader(String s) { this.s = s; }

        Object value() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                while (Character.isWhitespace(s.charAt(i))) i++;
                if (s.charAt(i) == (c == '{' ? '}' : ']')) i++;
                else do {
                    if (c == '{') {
                        String key = (String) value();
                        while (s.charAt(i) != ':') i++;
                        i++;
                        map.put(key, value());
                    } else list.add(value());
                    while (Character.isWhitespace(s.charAt(i))) i++;
                } while (s.charAt(i++) == ',');
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; sb.append(c)) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                        else if (c == 'n') c = '\n';
                        else if (c == 't') c = '\t';
                        else if (c == 'r') c = '\r';
                    }
                }
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String literal = s.substring(start, i);
            return literal.equals("null") ? null : literal;
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // ISO-8859-1 keeps one char per byte, so binary parts come back unchanged.
            String body = new String(out.toByteArray(), ISO_8859_1);
            String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) r.files.put(name.group(1), bytes);
                else r.fields.put(name.group(1), new String(bytes, UTF_8));
            }
        } else {
            for (String pair : new String(out.toByteArray(), UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return r;
    }

    /** Mono 16-bit PCM at 8 kHz: a soft tone of the given pitch. */
    static byte[] wav(int seconds, double hz) {
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(ISO_8859_1)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) b.putShort((short) (6000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** A 64×64 PNG of one colour, chosen by the name. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
