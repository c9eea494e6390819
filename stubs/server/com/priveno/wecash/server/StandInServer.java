/*
 * App 后端服务的替身(stand-in)：真实后端无法获得，这里在本机 127.0.0.1 上按 App 的接口约定提供同样的接口，
 * 状态全部保存在内存里，每个应答都由已存状态和请求算出。只用 JDK 的 com.sun.net.httpserver 和 fastjson。
 * 接口应答统一为 {"code":"0000","msg":"...","data":...}；失败 code 为 "9999"，登录失效为 "9998"。
 * /api/v1/ 开头的接口需要请求头 User-Token(登录时下发)；/api/anon/ 与 /anon/ 开头的无需登录。
 * 协议、帮助、合同、签约页面和安装包用 GET 访问。
 */
package com.priveno.wecash.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    /** 业务失败：msg 为给用户看的提示，http 为 HTTP 状态码 */
    static final class Fail extends RuntimeException {
        final int http;
        final String code;

        Fail(String msg) {
            this(msg, 200, "9999");
        }

        Fail(String msg, int http, String code) {
            super(msg, null, false, false);
            this.http = http;
            this.code = code;
        }
    }

    /** 原样返回的文件内容 */
    record Bin(String type, byte[] bytes) {
    }

    /** 一次请求：表单、multipart 和 JSON 体的字段都放进 p，文件放进 files */
    static final class Req {
        String path, host, msg = "成功";
        Object json;
        Store.Cust cust;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String what) {
            String v = get(k);
            if (v.isEmpty()) throw new Fail(what + "不能为空");
            return v;
        }

        JSONObject body() {
            if (json instanceof JSONObject j) return j;
            throw new Fail("请求数据格式不正确");
        }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Handlers api = new Handlers(store);

    private StandInServer(HttpServer http) {
        this.http = http;
        publishVersion(1, "1.0.0", "首个版本");
    }

    /** 在 127.0.0.1 上启动；port 为 0 时取任一空闲端口 */
    public static StandInServer start(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer s = new StandInServer(h);
        h.createContext("/", s::handle);
        h.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近一次发到该手机号的短信验证码(测试读取用)，没有则为 null */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** 已收到的埋点(测试读取用)：JSON 数组文本，每项 {event, detail, custNo, time} */
    public String buriedPoints() {
        synchronized (store) {
            return JSON.toJSONString(store.points);
        }
    }

    /** 发布新版本：版本更新接口返回它，安装包地址指向本服务 */
    public void publishVersion(int versionCode, String versionName, String remark) {
        synchronized (store) {
            String name = "wecash-" + versionName + ".apk";
            store.version = Store.o("versionCode", versionCode, "versionName", versionName,
                    "url", "/api/anon/v1/common/apk/" + name, "remark", remark);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(("versionCode=" + versionCode + "\nversionName=" + versionName + "\n" + remark + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            store.apk = b.toByteArray();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    // ---------- 请求处理 ----------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            synchronized (store) {
                if ("GET".equals(ex.getRequestMethod()) || r.path.contains("/common/apk/")) page(ex, r); // 安装包 GET/POST 均可
                else if ("POST".equals(ex.getRequestMethod())) call(ex, r);
                else send(ex, 405, "text/plain;charset=utf-8", "不支持的请求方式".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            envelope(ex, 500, "9999", "服务器内部错误", null);
        } finally {
            ex.close();
        }
    }

    private void call(HttpExchange ex, Req r) throws IOException {
        Handlers.Api a = api.routes.get(r.path);
        if (a == null) {
            envelope(ex, 404, "9999", "接口不存在", null);
            return;
        }
        try {
            if (r.path.startsWith("/api/v1/")) {
                String token = ex.getRequestHeaders().getFirst("User-Token");
                boolean file = r.path.equals("/api/v1/common/download");
                r.cust = store.byToken(token);
                // 文件下载由 FileOwnCallback 发出，不带 User-Token，此时按 custNo 取客户
                if (r.cust == null && file && (token == null || token.isEmpty())) r.cust = store.custs.get(r.get("custNo"));
                if (r.cust == null) throw new Fail("登录已失效，请重新登录", file ? 401 : 200, "9998");
                String custNo = r.get("custNo");
                if (!custNo.isEmpty() && !custNo.equals(r.cust.custNo)) throw new Fail("客户号与登录账号不符");
            }
            Object data = a.call(r);
            if (data instanceof Bin b) send(ex, 200, b.type(), b.bytes());
            else envelope(ex, 200, "0000", r.msg, data);
            System.out.println("API " + r.path + " 0000");
        } catch (Fail f) {
            System.out.println("API " + r.path + " " + f.code + " " + f.getMessage());
            envelope(ex, f.http, f.code, f.getMessage(), null);
        }
    }

    private static void envelope(HttpExchange ex, int status, String code, String msg, Object data) throws IOException {
        JSONObject o = Store.o("code", code, "msg", msg, "data", data);
        send(ex, status, "application/json;charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (ct.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            if (!text.isEmpty()) {
                try {
                    r.json = JSON.parse(text);
                } catch (Exception e) {
                    r.json = null;
                }
                if (r.json instanceof JSONObject j)
                    j.forEach((k, v) -> {
                        if (v != null) r.p.put(k, v instanceof String s ? s : JSON.toJSONString(v));
                    });
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data：按分隔线切开，普通字段进 p，带 filename 的进 files(保留原始字节) */
    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            s += 2;
            int next = indexOf(b, d, s), he = indexOf(b, crlf2, s);
            if (next < 0 || he < 0 || he > next) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.files.put(name, content);
                    r.p.put(name + ".filename", file);
                } else r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = from; i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------- 页面(WebView 打开) ----------

    private void page(HttpExchange ex, Req r) throws IOException {
        String p = r.path.startsWith("/api/anon/") ? r.path.substring(4) : r.path; // 兼容有无 /api 前缀
        if (p.startsWith("/anon/v1/common/apk/")) {
            String url = store.version.getString("url");
            if (!p.endsWith(url.substring(url.lastIndexOf('/')))) html(ex, 404, "安装包不存在", "<p>该版本安装包不存在。</p>");
            else send(ex, 200, "application/vnd.android.package-archive", store.apk);
            return;
        }
        switch (p) {
            case "/anon/v1/common/agreement" -> html(ex, 200, "微现金用户注册协议", Pages.agreement());
            case "/anon/v1/common/help" -> html(ex, 200, "帮助中心", Pages.help(r.get("action")));
            case "/anon/v1/service/contract" -> html(ex, 200, "风控报告服务协议", Pages.service(store, r.get("loanNo")));
            case "/anon/v1/loan/contract" -> {
                Store.Loan l = store.loans.get(r.get("loanNo"));
                if (l == null) html(ex, 404, "借款合同", "<p>借款单不存在。</p>");
                else html(ex, 200, "借款合同", Pages.contract(store, l));
            }
            case "/anon/v1/loan/ssq/page", "/anon/v1/loan/ssq/confirm" -> {
                Store.Loan l = null;
                for (Store.Loan x : store.loans.values()) if (x.signSn != null && x.signSn.equals(r.get("sn"))) l = x;
                if (l == null) html(ex, 404, "电子合同签署", "<p>签约链接无效。</p>");
                else if (p.endsWith("confirm")) html(ex, 200, "电子合同签署", Pages.confirm(store, l));
                else html(ex, 200, "电子合同签署", Pages.sign(store, l));
            }
            default -> html(ex, 404, "页面不存在", "<p>页面不存在。</p>");
        }
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        send(ex, status, "text/html;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }
}
