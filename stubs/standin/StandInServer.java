/*
 * Stand-in for the app's own server and for the barcode web service it calls (api.jisuapi.com),
 * which cannot be reached from here: one small server on the JDK's HTTP server
 * (com.sun.net.httpserver), listening on 127.0.0.1. The app's settings app_server_url and
 * barcode_api_url point at it. State is kept in memory, per JVM.
 *
 * Start: in-process with StandInServer.start(port) (the tests' StandIn helper does it), or from the
 * project root, after a build:
 *     mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *     java -cp "target/classes:$(cat target/cp.txt)" standin.StandInServer [port]   (18723 if none)
 * Products for barcode2/query come from stubs/standin/products.json (path relative to the working
 * directory; the system property standin.products overrides it).
 *
 * Paths (POST form or GET query parameters; answers are JSON shaped like the app's models):
 *   api/doLoginOnNew, api/doRegisterOnNew   sign in, creating the user on first use (not VIP)
 *   api/updatePswOnNew                      new password when the old one matches
 *   api/userIsVip                           the user by userId
 *     these four answer {code:200, msg, data:"<user JSON>", objKey:"<lowercase hex MD5 of data>"}
 *   api/appIsRenew                          200 with obj when the latest version is newer, else 201
 *   api/switch/getSwitchValueByParam        {code, msg, data:{if_need_vip, payReferer}}
 *   api/baZi/saveUserContact                keeps a feedback entry
 *   api/baZi/getUserContactOnPage           a user's feedback, newest first, by page and limit
 *   api/queryVipPriceByKey, api/vip/queryVipCardConfig, api/vip/queryActivityConfig   VIP offers
 *                                           (the VIP card's picture is oss/vip_card.png)
 *   api/getPolicyInfo                       {code:200, obj:{pageUrl}}: the policy page under m/
 *   m/<page>                                GET: the online policy page (HTML)
 *   api/sendSmsCode, api/checkSmsCode       a sign-in code for a phone number (no SMS goes out:
 *                                           smsCode(phone) tells it), and its check (used once)
 *   api/vip/createOrder, api/vip/queryOrder an order for a plan {orderNo, orderUrl, status}; never paid
 *   pay/<orderNo>                           GET: the order's H5 pay page, which hands over to WeChat
 *   barcode/generate                        {status, msg, result:{barcode: base64 PNG, ...}}
 *   barcode2/query                          {status, msg, result: product or ""}
 *   oss/<key>                               POST (raw body, or multipart with a file part and an
 *                                           optional "key" field) keeps a file; GET serves it
 * Billing always answers unpaid: only setVip, called by a test, makes a user VIP.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StandInServer {
    public static final int DEFAULT_PORT = 18723;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    // state, guarded by the class lock
    private static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private static final List<Map<String, Object>> feedback = new ArrayList<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static Map<String, Map<String, Object>> products;
    private static int nextUserId;
    private static long nextFeedbackId;
    private static boolean needVip;
    private static int latestCode;
    private static String latestName;
    private static String latestContent;
    private static String latestApkUrl;
    private static boolean latestForce;
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Map<String, Object>> orders = new HashMap<>();
    private static int nextOrder;

    static {
        reset();
    }

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1:port unless it already runs there; returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        String base = "http://127.0.0.1:" + port + "/";
        if (server != null && server.getAddress().getPort() == port) return base;
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", StandInServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread is a daemon when the thread that starts it is one
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets users, feedback and files; no switch set, no newer version. */
    public static synchronized void reset() {
        users.clear();
        feedback.clear();
        files.clear();
        nextUserId = 10001;
        nextFeedbackId = 1;
        smsCodes.clear();
        orders.clear();
        nextOrder = 1;
        needVip = false;
        setLatestVersion(281, "2.8.1", "", "", false);
    }

    /** Makes a user (by id or username) VIP or not; the only way to a VIP user. */
    public static synchronized void setVip(String user, boolean vip) {
        Map<String, Object> u = findUser(user);
        if (u == null) throw new IllegalArgumentException("no user " + user);
        u.put("isVip", vip ? 1 : 0);
        u.put("vipType", vip ? "3" : "0");
    }

    public static synchronized void setNeedVip(boolean value) {
        needVip = value;
    }

    /** The version api/appIsRenew offers when it is newer than the asking app's versionCode. */
    public static synchronized void setLatestVersion(int versionCode, String versionName, String renewContent,
                                                     String apkUrl, boolean force) {
        latestCode = versionCode;
        latestName = versionName;
        latestContent = renewContent;
        latestApkUrl = apkUrl;
        latestForce = force;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT));
        Thread.currentThread().join();
    }

    // ---- requests ---------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("m/") || path.startsWith("pay/")) {
                page(ex, path);
                return;
            }
            if (path.equals("oss") || path.startsWith("oss/")) {
                oss(ex, path.substring(Math.min(path.length(), 4)), body);
                return;
            }
            Map<String, String> p = params(ex, body);
            Object answer;
            synchronized (StandInServer.class) {
                answer = route(path, p);
            }
            int status = 200;
            if (answer == null) {
                status = 404;
                answer = reply(404, "no such path: " + path);
            }
            send(ex, status, "application/json; charset=utf-8",
                    GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object route(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "api/doLoginOnNew":
            case "api/doRegisterOnNew":
                return signIn(p);
            case "api/updatePswOnNew":
                return changePassword(p);
            case "api/userIsVip": {
                Map<String, Object> user = findUser(p.getOrDefault("userId", ""));
                return user == null ? reply(-1, "用户不存在") : signed(user, "ok");
            }
            case "api/appIsRenew":
                if (latestCode <= toInt(p.get("versionCode"), 0)) return reply(201, "已是最新版本");
                return map("code", 200, "msg", "有新版本", "obj", map("isRenew", latestForce ? 1 : 0,
                        "versionName", latestName, "renewContent", latestContent, "apkUrl", latestApkUrl));
            case "api/switch/getSwitchValueByParam":
                return map("code", 200, "msg", "ok", "data", map("if_need_vip", needVip, "payReferer", ""));
            case "api/baZi/saveUserContact":
                return saveFeedback(p);
            case "api/baZi/getUserContactOnPage":
                return listFeedback(p);
            case "api/queryVipPriceByKey":
                return map("code", 200, "msg", "ok", "obj", Arrays.asList(
                        plan("1", "月度会员", "12.00", "18.00", 0, null),
                        plan("3", "年度会员", "38.00", "98.00", 0, "28.00"),
                        plan("0", "永久会员", "68.00", "198.00", 1, "58.00")));
            case "api/vip/queryVipCardConfig":
                return map("code", 200, "msg", "ok", "obj", map("imageUrl", vipCardImage()));
            case "api/vip/queryActivityConfig":
                return map("code", 200, "msg", "ok", "obj", map("isNeedSaveStartTime", false),
                        "couponList", Collections.emptyList());
            case "api/getPolicyInfo":
                return map("code", 200, "msg", "ok", "obj", map("pageUrl", "privacy_policy.html"));
            case "api/sendSmsCode":
                return sendSmsCode(p);
            case "api/checkSmsCode":
                return checkSmsCode(p);
            case "api/vip/createOrder":
                return createOrder(p);
            case "api/vip/queryOrder": {
                Map<String, Object> order = orders.get(p.getOrDefault("orderNo", ""));
                return order == null ? reply(201, "订单不存在") : map("code", 200, "msg", "ok", "obj", order);
            }
            case "barcode/generate":
                return generateBarcode(p);
            case "barcode2/query":
                return queryGoods(p);
            default:
                return null;
        }
    }

    // ---- users ------------------------------------------------------------------------------

    private static Object signIn(Map<String, String> p) {
        String username = p.getOrDefault("username", "");
        String pwd = p.getOrDefault("pwd", "");
        if (username.isEmpty()) return reply(201, "用户名不能为空");
        Map<String, Object> user = users.get(username);
        if (user == null) {
            String nickName = p.getOrDefault("nickName", "");
            user = map("id", String.valueOf(nextUserId++), "username", username,
                    "nickName", nickName.isEmpty() ? username : nickName,
                    "loginType", p.getOrDefault("loginType", "1"), "vipType", "0", "isVip", 0, "password", pwd);
            users.put(username, user);
        } else if (!pwd.equals(user.get("password"))) {
            return reply(201, "密码错误");
        }
        return signed(user, "登录成功");
    }

    private static Object changePassword(Map<String, String> p) {
        Map<String, Object> user = users.get(p.getOrDefault("username", ""));
        if (user == null) return reply(201, "用户不存在");
        if (!p.getOrDefault("oldPsw", "").equals(user.get("password"))) return reply(201, "原密码错误");
        user.put("password", p.getOrDefault("newPsw", ""));
        return signed(user, "修改成功");
    }

    private static Map<String, Object> findUser(String idOrName) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("id").equals(idOrName) || u.get("username").equals(idOrName)) return u;
        }
        return null;
    }

    private static Object signed(Map<String, Object> user, String msg) {
        String data = GSON.toJson(user);
        return map("code", 200, "msg", msg, "data", data, "objKey", md5(data));
    }

    /** zPrice: the retention offer's price for the plan (none: no offer). */
    private static Map<String, Object> plan(String key, String name, String price, String originalPrice, int select,
                                            String zPrice) {
        return map("productKey", key, "productName", name, "productPrice", price, "productOriginalPrice", originalPrice,
                "subPrice", Double.parseDouble(originalPrice) - Double.parseDouble(price), "accName", name,
                "paperWork", "", "remark", "", "isSelect", select,
                "zPrice", zPrice, "zPaperWork", zPrice == null ? null : "限时再减10元");
    }

    // ---- sign-in codes and orders --------------------------------------------------------------

    /** The last code sent to the phone number (no SMS goes out here), or null. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private static Object sendSmsCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) return reply(201, "手机号不正确");
        smsCodes.put(phone, String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1_000_000)));
        return reply(200, "验证码已发送");
    }

    private static Object checkSmsCode(Map<String, String> p) {
        String code = smsCodes.get(p.getOrDefault("phone", ""));
        if (code == null || !code.equals(p.get("code"))) return reply(201, "验证码错误");
        smsCodes.remove(p.get("phone"));
        return reply(200, "ok");
    }

    private static Object createOrder(Map<String, String> p) {
        if (findUser(p.getOrDefault("userId", "")) == null) return reply(201, "请先登录");
        String key = p.getOrDefault("productKey", "");
        if (!Arrays.asList("0", "1", "3").contains(key)) return reply(201, "套餐不存在");
        String orderNo = "SI" + (nextOrder++);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/" + orderNo;
        Map<String, Object> order = map("orderNo", orderNo, "orderUrl", url, "status", 0,
                "productKey", key, "payType", p.getOrDefault("payType", ""));
        orders.put(orderNo, order);
        return map("code", 200, "msg", "ok", "obj", order);
    }

    /** The VIP card offer's picture, a plain placeholder kept under oss/; returns its address. */
    private static String vipCardImage() throws IOException {
        if (!files.containsKey("vip_card.png")) {
            BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xE8A33D));
            g.fillRect(0, 0, 300, 400);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            files.put("vip_card.png", png.toByteArray());
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oss/vip_card.png";
    }

    /** The HTML pages: a policy page under m/, an order's pay page under pay/. */
    private static void page(HttpExchange ex, String path) throws IOException {
        String html;
        if (path.startsWith("m/")) {
            html = "<h3>隐私政策</h3><p>本页为在线隐私政策（" + path.substring(2) + "）。</p>";
        } else {
            html = "<h3>确认订单 " + path.substring(4) + "</h3><p><a href=\"weixin://wap/pay?prepayid="
                    + path.substring(4) + "\">打开微信支付</a></p>";
        }
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>" + html + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "text/html; charset=utf-8", body);
    }

    // ---- feedback ---------------------------------------------------------------------------

    private static Object saveFeedback(Map<String, String> p) {
        String userId = p.getOrDefault("userId", "");
        String content = p.getOrDefault("contactData", "").trim();
        if (userId.isEmpty()) return reply(201, "请先登录");
        if (content.isEmpty()) return reply(201, "反馈内容不能为空");
        feedback.add(map("id", nextFeedbackId++, "contactType", toInt(p.get("contactType"), 0), "status", 0,
                "userId", userId, "username", p.getOrDefault("username", ""), "channel", p.getOrDefault("channel", ""),
                "contactData", content, "replyMessage", "", "replyTime", "", "imgSrc", p.getOrDefault("imgSrc", ""),
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())));
        return reply(200, "提交成功");
    }

    private static Object listFeedback(Map<String, String> p) {
        String userId = p.getOrDefault("userId", "");
        int page = Math.max(1, toInt(p.get("page"), 1));
        int limit = Math.min(100, Math.max(1, toInt(p.get("limit"), 10)));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (feedback.get(i).get("userId").equals(userId)) mine.add(feedback.get(i));
        }
        int from = Math.min(mine.size(), (page - 1) * limit);
        return map("code", 200, "msg", "ok", "count", mine.size(), "pageCount", (mine.size() + limit - 1) / limit,
                "data", mine.subList(from, Math.min(mine.size(), from + limit)));
    }

    // ---- barcode web service ------------------------------------------------------------------

    private static Object generateBarcode(Map<String, String> p) throws IOException {
        String type = p.getOrDefault("type", "").toUpperCase(Locale.ROOT);
        String text = p.getOrDefault("barcode", "").trim();
        if (text.isEmpty()) return result(201, "条码为空", "");
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 10);
        BarcodeFormat format;
        switch (type) {
            case "EAN13": format = BarcodeFormat.EAN_13; break;
            case "EAN8": format = BarcodeFormat.EAN_8; break;
            case "CODE128": format = BarcodeFormat.CODE_128; break;
            case "CODE39": format = BarcodeFormat.CODE_39; break;
            case "CODE93": format = BarcodeFormat.CODE_93; break;
            case "I25": format = BarcodeFormat.ITF; break;
            case "ISBN":
                if (!text.startsWith("978") && !text.startsWith("979")) return result(202, "ISBN须以978或979开头", "");
                format = BarcodeFormat.EAN_13;
                break;
            case "GS1128":
                format = BarcodeFormat.CODE_128;
                hints.put(EncodeHintType.GS1_FORMAT, true);
                break;
            default:
                return result(203, "不支持的条码类型: " + type, "");
        }
        BitMatrix bits;
        try {
            bits = new MultiFormatWriter().encode(text, format, 0, 0, hints);
        } catch (Exception e) {
            return result(202, "条码不正确: " + e.getMessage(), "");
        }
        int dpi = Math.min(600, Math.max(36, toInt(p.get("dpi"), 72)));
        float scale = Math.min(10f, Math.max(1f, toFloat(p.get("scale"), 2f)));
        int height = Math.min(300, Math.max(10, toInt(p.get("height"), 40)));
        int fontSize = Math.min(72, Math.max(0, toInt(p.get("fontsize"), 12)));
        float unit = dpi / 72f;
        int module = Math.max(1, Math.round(scale * unit));
        int barHeight = Math.round(height * unit);
        int textSize = Math.round(fontSize * unit);
        int width = bits.getWidth() * module;
        BufferedImage image = new BufferedImage(width, barHeight + (textSize > 0 ? textSize + Math.round(6 * unit) : 0),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int x = 0; x < bits.getWidth(); x++) {
            if (bits.get(x, 0)) g.fillRect(x * module, 0, module, barHeight);
        }
        if (textSize > 0) {
            try {
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, textSize));
                FontMetrics fm = g.getFontMetrics();
                g.drawString(text, (width - fm.stringWidth(text)) / 2, barHeight + Math.round(2 * unit) + fm.getAscent());
            } catch (Throwable noFonts) {
                // a JDK without fonts: the image keeps its bars only
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return result(0, "ok", map("type", type, "barcode", Base64.getEncoder().encodeToString(png.toByteArray()),
                "fontsize", String.valueOf(fontSize), "dpi", String.valueOf(dpi),
                "scale", p.getOrDefault("scale", "2"), "height", String.valueOf(height)));
    }

    private static Object queryGoods(Map<String, String> p) throws IOException {
        String code = p.getOrDefault("barcode", "").trim();
        if (code.isEmpty()) return result(201, "条码为空", "");
        if (!code.matches("\\d{8}|\\d{12,14}")) return result(202, "条码不正确", "");
        Map<String, Object> product = products().get(code);
        return product == null ? result(205, "没有信息", "") : result(0, "ok", product);
    }

    private static Map<String, Map<String, Object>> products() throws IOException {
        if (products == null) {
            Path file = Paths.get(System.getProperty("standin.products", "stubs/standin/products.json"));
            Map<String, Map<String, Object>> byCode = new HashMap<>();
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    List<Map<String, Object>> list = GSON.fromJson(r, new TypeToken<List<Map<String, Object>>>() { }.getType());
                    for (Map<String, Object> m : list) byCode.put(String.valueOf(m.get("barcode")), m);
                }
            } else {
                System.err.println("stand-in server: no product file " + file.toAbsolutePath());
            }
            products = byCode;
        }
        return products;
    }

    // ---- files ------------------------------------------------------------------------------

    private static void oss(HttpExchange ex, String key, byte[] body) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] data;
            synchronized (StandInServer.class) {
                data = files.get(key);
            }
            if (data == null) {
                send(ex, 404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(key);
                send(ex, 200, type == null ? "application/octet-stream" : type, data);
            }
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            byte[] delimiter = ("--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))
                    .getBytes(StandardCharsets.ISO_8859_1);
            byte[] file = null;
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
                if (next < 0) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    file = data;
                    if (key.isEmpty()) key = fileName;
                } else if ("key".equals(attribute(headers, "name"))) {
                    key = new String(data, StandardCharsets.UTF_8).trim();
                }
                pos = next;
            }
            body = file;
        }
        Object answer;
        if (key.isEmpty() || body == null) {
            answer = reply(400, "缺少文件或key");
        } else {
            synchronized (StandInServer.class) {
                files.put(key, body);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            answer = map("code", 200, "msg", "上传成功", "url", "http://" + host + "/oss/" + key);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> result(int status, String msg, Object result) {
        return map("status", status, "msg", msg, "result", result);
    }

    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is left out
            }
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("(?<![A-Za-z])" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float toFloat(String s, float fallback) {
        try {
            return s == null ? fallback : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
