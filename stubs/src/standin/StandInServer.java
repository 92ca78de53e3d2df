// Stand-in for the app's backend: a small HTTP server that answers the app's API from a data file.
// The SMS part is a plain stand-in: no SMS is sent, the activation code is printed on the console.
// The payment (billing) part is a stand-in that always answers "unpaid" (see isPaid).
// Run: java stubs/src/standin/StandInServer.java [port] [dataFile]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StandInServer {
    private static final int PAGE_SIZE = 10;
    private static final Pattern MOBILE = Pattern.compile("^(\\+98|0)?9\\d{9}$");
    private static final String[] ABOUT_KEYS = {"instagramAcc1", "instagramAcc2", "youTubeChannelName",
            "youTubeChannelUrl", "email", "phone", "website", "about", "ownerImageUrl", "introduceVideoUrl",
            "ownerName"};
    private static final String[] SETTINGS = {"packagePrice", "newestVersionCode", "categoryUpdateVersionCode",
            "wordUpdateVersionCode", "sentenceUpdateVersionCode", "aboutUpdateVersionCode"};
    private static final byte[] APK = generatedApk();

    private record Category(int id, boolean forWords, boolean free, String titleFa, String titleAr,
            String imageUrl) {}
    private record Word(int id, int categoryId, String titleFa, String titleAr, String voiceUrl) {}
    private record Sentence(int id, int categoryId, String title, String titleMean, String description,
            String voiceUrl) {}
    private record Offer(long id, String description, int status) {}

    /** A refusal answered as {"status":..,"message":..} with HTTP 200. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    @FunctionalInterface
    private interface Endpoint {
        Object answer(Map<String, String> query, HttpExchange exchange) throws Refusal;
    }

    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final List<Word> words = new ArrayList<>();
    private final List<Sentence> sentences = new ArrayList<>();
    private final Map<String, String> about = new LinkedHashMap<>();
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, Long> settings = new HashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Offer>> offers = new HashMap<>();
    private final AtomicLong offerIds = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    public volatile int newestVersionCode;

    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public StandInServer(Path dataFile) throws IOException {
        load(dataFile);
        newestVersionCode = Math.toIntExact(settings.get("newestVersionCode"));
        addRoutes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/standin-data.tsv");
        StandInServer standIn = new StandInServer(data);
        standIn.start(port);
        System.out.println("stand-in listening on " + standIn.url());
    }

    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public String codeFor(String mobile) {
        return mobile == null ? null : codes.get(asciiDigits(mobile).trim());
    }

    /** Billing stand-in: no user (mobile) has ever paid. Tests may override this. */
    protected boolean isPaid(String mobile) {
        return false;
    }

    // ---- data file ----

    private void load(Path file) throws IOException {
        Map<String, Integer> widths = Map.of("category", 7, "word", 6, "sentence", 7, "about", 3, "text", 3,
                "setting", 3);
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).replace("\r", "");
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            try {
                require(widths.containsKey(f[0]), "unknown record " + f[0]);
                require(widths.get(f[0]) == f.length, f[0] + " needs " + widths.get(f[0]) + " columns");
                switch (f[0]) {
                    case "category" -> {
                        require(f[2].equals("word") || f[2].equals("sentence"), "kind must be word or sentence");
                        categories.put(Integer.parseInt(f[1]), new Category(Integer.parseInt(f[1]),
                                f[2].equals("word"), Boolean.parseBoolean(f[3]), f[4], f[5], f[6]));
                    }
                    case "word" -> words.add(new Word(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4],
                            f[5]));
                    case "sentence" -> sentences.add(new Sentence(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                            f[3], f[4], f[5], f[6]));
                    case "about" -> about.put(f[1], f[2]);
                    case "text" -> texts.put(f[1], f[2]);
                    default -> settings.put(f[1], Long.parseLong(f[2].trim()));
                }
            } catch (IllegalArgumentException e) {
                throw new IOException(file + ":" + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        try {
            for (String name : SETTINGS) {
                require(settings.containsKey(name), "missing setting " + name);
            }
            for (Word w : words) {
                Category c = categories.get(w.categoryId());
                require(c != null && c.forWords(), "word " + w.id() + " has no word category");
            }
            for (Sentence s : sentences) {
                Category c = categories.get(s.categoryId());
                require(c != null && !c.forWords(), "sentence " + s.id() + " has no sentence category");
            }
        } catch (IllegalArgumentException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    private static void require(boolean condition, String problem) {
        if (!condition) {
            throw new IllegalArgumentException(problem);
        }
    }

    // ---- routes ----

    private void addRoutes() {
        String setting = "/api/v1/SettingApi/";
        routes.put(setting + "GetSetting", (q, x) -> aboutJson());
        routes.put(setting + "CheckAppVersion", this::checkAppVersion);
        routes.put(setting + "GetPackagePrice", (q, x) -> obj("packagePrice", settings.get("packagePrice")));
        routes.put(setting + "GetHelpContent", (q, x) -> obj("helpContent", texts.getOrDefault("help", "")));
        routes.put(setting + "GetPrivacyContent",
                (q, x) -> obj("privacyContent", texts.getOrDefault("privacy", "")));
        routes.put(setting + "GetResourceContent",
                (q, x) -> obj("resourceContent", texts.getOrDefault("resource", "")));
        routes.put(setting + "GetUpdates", (q, x) -> updates(q));
        routes.put(setting + "GetWordsUpdates", (q, x) -> obj("words", page(words, q, this::wordJson)));

        routes.put("/api/v1/WordApi/GetWordsByCategoryIdAndTitle", (q, x) -> findWords(category(q, true), q));
        routes.put("/api/v1/WordApi/GetAllWords", (q, x) -> findWords(null, q));
        routes.put("/api/v1/CategoryApi/GetWordCategories", (q, x) -> findCategories(true, q));
        routes.put("/api/v1/CategoryApi/GetSentenceCategories", (q, x) -> findCategories(false, q));
        routes.put("/api/v1/SentenceApi/GetSentencesByCategoryIdAndTitle",
                (q, x) -> findSentences(category(q, false), q));
        routes.put("/api/v1/SentenceApi/GetAllSentences", (q, x) -> findSentences(null, q));

        String user = "/api/v1/AppUserApi/";
        routes.put(user + "SendMobileActiveCode", (q, x) -> sendCode(q));
        routes.put(user + "VerifyMobileActiveCode", (q, x) -> verify(q, false));
        routes.put(user + "VerifyMobileActiveCodeWithPaymentStatus", (q, x) -> verify(q, true));
        routes.put(user + "CheckUserPaymentState", (q, x) -> obj("isPayed", isPaid(tokens.get(user(q)))));

        String offer = "/api/v1/AppUserOfferApi/";
        routes.put(offer + "AddUserOffer", (q, x) -> addOffer(q));
        routes.put(offer + "GetUserOffers", (q, x) -> userOffers(q));
        routes.put(offer + "DeleteAppUserOffer", (q, x) -> deleteOffer(q));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (!method.equals("GET") && !method.equals("POST")) {
                exchange.getResponseHeaders().set("Allow", "GET, POST");
                exchange.sendResponseHeaders(405, -1);
            } else if (path.equals("/")) {
                send(exchange, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/files/appupdate.apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", APK);
            } else if (!routes.containsKey(path)) {
                sendJson(exchange, 404, obj("status", 404, "message", "مسیر پیدا نشد"));
            } else {
                Object answer;
                try {
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    answer = obj("status", 200, "data", routes.get(path).answer(query, exchange));
                } catch (Refusal r) {
                    answer = obj("status", r.status, "message", r.getMessage());
                }
                sendJson(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, obj("status", 500, "message", "خطای داخلی"));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) throws Refusal {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key, value);
            }
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "نشانی درخواست معتبر نیست");
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int code, Object value) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- settings ----

    private Object checkAppVersion(Map<String, String> q, HttpExchange exchange) throws Refusal {
        Long versionCode = number(q, "versionCode", null);
        if (versionCode == null) {
            throw new Refusal(400, "کد نسخه معتبر نیست");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isBlank() ? url() : "http://" + host;
        return obj("updateNeed", versionCode < newestVersionCode, "url", base + "/files/appupdate.apk");
    }

    private Object updates(Map<String, String> q) throws Refusal {
        long cv = settings.get("categoryUpdateVersionCode");
        long wv = settings.get("wordUpdateVersionCode");
        long sv = settings.get("sentenceUpdateVersionCode");
        number(q, "aCode", 0L); // only checked: the about object is always sent
        List<Object> none = List.of();
        return obj("categories", number(q, "cvCode", 0L) < cv ? map(categories.values(), this::categoryJson) : none,
                "sentences", number(q, "svCode", 0L) < sv ? map(sentences, this::sentenceJson) : none,
                "words", number(q, "wvCode", 0L) < wv ? map(words, this::wordJson) : none,
                "about", aboutJson(), "categoryUpdateVersionCode", cv, "wordUpdateVersionCode", wv,
                "sentenceUpdateVersionCode", sv, "aboutUpdateVersionCode", settings.get("aboutUpdateVersionCode"));
    }

    private Map<String, Object> aboutJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String key : ABOUT_KEYS) {
            json.put(key, about.getOrDefault(key, ""));
        }
        return json;
    }

    // ---- words, sentences, categories ----

    private Category category(Map<String, String> q, boolean forWords) throws Refusal {
        Long id = number(q, "CategoryId", null);
        if (id == null) {
            throw new Refusal(400, "شناسه‌ی دسته معتبر نیست");
        }
        return categories.values().stream().filter(c -> c.id() == id && c.forWords() == forWords).findFirst()
                .orElseThrow(() -> new Refusal(404, "دسته پیدا نشد"));
    }

    private Object findWords(Category c, Map<String, String> q) throws Refusal {
        String title = q.getOrDefault("title", "");
        return page(words.stream().filter(w -> (c == null || w.categoryId() == c.id())
                && matches(title, w.titleFa(), w.titleAr())).toList(), q, this::wordJson);
    }

    private Object findSentences(Category c, Map<String, String> q) throws Refusal {
        String title = q.getOrDefault("title", "");
        return page(sentences.stream().filter(s -> (c == null || s.categoryId() == c.id())
                && matches(title, s.titleMean(), s.title())).toList(), q, this::sentenceJson);
    }

    private Object findCategories(boolean forWords, Map<String, String> q) throws Refusal {
        String title = q.getOrDefault("title", "");
        return page(categories.values().stream().filter(c -> c.forWords() == forWords
                && matches(title, c.titleFa(), c.titleAr())).toList(), q, this::categoryJson);
    }

    private static boolean matches(String title, String persian, String arabic) {
        return title.isEmpty() || persian.contains(title) || plain(arabic).contains(plain(title));
    }

    /** Removes Arabic diacritics (U+064B..U+065F and U+0670). */
    private static String plain(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (!(ch >= '\u064B' && ch <= '\u065F') && ch != '\u0670') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private Map<String, Object> categoryJson(Category c) {
        long wordCount = words.stream().filter(w -> w.categoryId() == c.id()).count();
        long sentenceCount = sentences.stream().filter(s -> s.categoryId() == c.id()).count();
        return obj("id", c.id(), "titleFa", c.titleFa(), "titleAr", c.titleAr(), "imageUrl", c.imageUrl(),
                "wordCount", wordCount, "sentenceCount", sentenceCount, "isFree", c.free());
    }

    private Map<String, Object> shortCategoryJson(int id) {
        Category c = categories.get(id);
        return obj("id", c.id(), "titleFa", c.titleFa(), "titleAr", c.titleAr(), "isFree", c.free());
    }

    private Map<String, Object> wordJson(Word w) {
        return obj("id", w.id(), "titleFa", w.titleFa(), "titleAr", w.titleAr(), "voiceUrl", w.voiceUrl(),
                "fkCategoryId", w.categoryId(), "tbl_Category", shortCategoryJson(w.categoryId()));
    }

    private Map<String, Object> sentenceJson(Sentence s) {
        return obj("id", s.id(), "title", s.title(), "titleMean", s.titleMean(), "description", s.description(),
                "voiceUrl", s.voiceUrl(), "fkCategoryId", s.categoryId(),
                "tbl_Category", shortCategoryJson(s.categoryId()));
    }

    // ---- users, codes and offers ----

    private Object sendCode(Map<String, String> q) throws Refusal {
        String mobile = asciiDigits(q.getOrDefault("mobile", "")).trim();
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Refusal(400, "شماره موبایل معتبر نیست");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("stand-in SMS: code " + code + " for " + mobile);
        return true;
    }

    private Object verify(Map<String, String> q, boolean withPayment) throws Refusal {
        String mobile = asciiDigits(q.getOrDefault("mobile", "")).trim();
        String code = asciiDigits(q.getOrDefault("code", "")).trim();
        if (code.isEmpty() || !codes.remove(mobile, code)) {
            throw new Refusal(400, "کد وارد شده صحیح نیست");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        if (!withPayment) {
            return obj("token", token, "message", "شماره موبایل شما تأیید شد", "enableStatus", true);
        }
        boolean paymentIsNeed = !isPaid(mobile);
        String message = paymentIsNeed
                ? "شماره موبایل شما تأیید شد. برای باز شدن همه‌ی بخش‌ها باید هزینه‌ی بسته را پرداخت کنید."
                : "شماره موبایل شما تأیید شد و حساب کاربری شما فعال است.";
        return obj("token", token, "message", message, "enableStatus", true, "paymentIsNeed", paymentIsNeed,
                "packagePrice", settings.get("packagePrice"));
    }

    /** Returns the known token of the request, or refuses with 401. */
    private String user(Map<String, String> q) throws Refusal {
        String token = q.getOrDefault("token", "");
        if (!tokens.containsKey(token)) {
            throw new Refusal(401, "کاربر شناخته نشد؛ دوباره وارد شوید");
        }
        return token;
    }

    private Object addOffer(Map<String, String> q) throws Refusal {
        String token = user(q);
        String description = q.getOrDefault("description", "").trim();
        if (description.isEmpty()) {
            throw new Refusal(400, "متن پیشنهاد نباید خالی باشد");
        }
        synchronized (offers) {
            offers.computeIfAbsent(token, t -> new ArrayList<>())
                    .add(new Offer(offerIds.incrementAndGet(), description, 0));
        }
        return true;
    }

    private Object userOffers(Map<String, String> q) throws Refusal {
        String token = user(q);
        List<Offer> newestFirst;
        synchronized (offers) {
            newestFirst = new ArrayList<>(offers.getOrDefault(token, List.of()));
        }
        Collections.reverse(newestFirst);
        return page(newestFirst, q, o -> obj("id", o.id(), "description", o.description(), "status", o.status()));
    }

    private Object deleteOffer(Map<String, String> q) throws Refusal {
        String token = user(q);
        String id = asciiDigits(q.getOrDefault("id", "")).trim();
        synchronized (offers) {
            List<Offer> list = offers.get(token);
            if (list != null && list.removeIf(o -> String.valueOf(o.id()).equals(id))) {
                return true;
            }
        }
        throw new Refusal(404, "پیشنهاد پیدا نشد");
    }

    // ---- helpers ----

    private static <T> List<Object> page(List<T> items, Map<String, String> q, Function<T, Object> toJson)
            throws Refusal {
        long page = number(q, "page", 1L);
        if (page < 1) {
            throw new Refusal(400, "شماره صفحه معتبر نیست");
        }
        long from = (page - 1) * PAGE_SIZE;
        if (from >= items.size()) {
            return List.of();
        }
        return map(items.subList((int) from, (int) Math.min(items.size(), from + PAGE_SIZE)), toJson);
    }

    private static <T> List<Object> map(Collection<T> items, Function<T, Object> toJson) {
        return items.stream().map(toJson).toList();
    }

    /** A number parameter: the default when missing or empty; refused with 400 when not a number. */
    private static Long number(Map<String, String> q, String name, Long missing) throws Refusal {
        String value = asciiDigits(q.getOrDefault(name, "")).trim();
        if (value.isEmpty()) {
            return missing;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "مقدار " + name + " معتبر نیست");
        }
    }

    /** Turns Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits into ASCII digits. */
    private static String asciiDigits(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            boolean digit = ch >= '\u06F0' && ch <= '\u06F9' || ch >= '\u0660' && ch <= '\u0669';
            sb.append(digit ? (char) ('0' + (ch & 0xF)) : ch); // both digit blocks start at a multiple of 16
        }
        return sb.toString();
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static byte[] generatedApk() {
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + (i >> 8));
        }
        bytes[0] = 'P';
        bytes[1] = 'K';
        return bytes;
    }

    // ---- JSON writer ----

    private static String json(Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        } else if (value instanceof String text) {
            StringBuilder sb = new StringBuilder("\"");
            for (char ch : text.toCharArray()) {
                switch (ch) {
                    case '"', '\\' -> sb.append('\\').append(ch);
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
                }
            }
            return sb.append('"').toString();
        } else if (value instanceof Map<?, ?> map) {
            return map.entrySet().stream().map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        } else if (value instanceof Collection<?> list) {
            return list.stream().map(StandInServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        throw new IllegalArgumentException("no JSON for " + value.getClass());
    }
}
