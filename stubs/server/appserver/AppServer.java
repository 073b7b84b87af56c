// Stand-in for the app's backend server (not to be had here): a small JDK HTTP server with the
// endpoints the app calls. Users and watch positions come from data.tsv beside this file; answers
// are {"Error":0,"Message":"","Data":[...]}, or a non-zero Error with a Message.
// Run: java stubs/server/appserver/AppServer.java [port] [data file] [upload folder]
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private final HttpServer http;
    private final Path uploadDir;
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String[]> watches = new HashMap<>();
    private final Map<String, List<String[]>> points = new HashMap<>();

    public AppServer(int port, Path dataFile, Path uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                users.put(f[1], f);
            } else if (f[0].equals("watch")) {
                watches.put(f[1], f);
            } else if (f[0].equals("point")) {
                points.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[]{f[2], f[3], f[4]});
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/AppUser/Login", json(this::login));
        http.createContext("/api/ToGWatch/GetPositionNowByPhone", json(this::locate));
        http.createContext("/api/ToGWatch/ListLatLon5ByPhone", json(this::positions));
        http.createContext("/api/Upload", this::upload);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public Path getUploadDir() {
        return uploadDir;
    }

    private String login(String body) {
        String[] user = users.get(field(body, "phone"));
        if (user == null) {
            return error("用户不存在");
        }
        if (!user[2].equals(field(body, "pwd"))) {
            return error("密码错误");
        }
        return ok("{\"ERPUser\":{\"Tu_Mdn\":" + q(user[1]) + ",\"UserName\":" + q(user[3])
                + ",\"Icon\":" + q(user[4]) + ",\"Userid\":" + q(user[5]) + "}}");
    }

    // An online watch reports where it is, stamped now; an offline one reports nothing.
    private synchronized String locate(String body) {
        String phone = field(body, "phone");
        String[] watch = watches.get(phone);
        if (watch == null) {
            return error("该用户未绑定手表");
        }
        if (watch[2].equals("online")) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            points.computeIfAbsent(phone, k -> new ArrayList<>()).add(new String[]{now, watch[3], watch[4]});
        }
        return ok("");
    }

    // The watch's newest five points, newest first.
    private synchronized String positions(String body) {
        String phone = field(body, "phone");
        if (!watches.containsKey(phone)) {
            return error("该用户未绑定手表");
        }
        List<String[]> list = new ArrayList<>(points.getOrDefault(phone, new ArrayList<>()));
        list.sort((a, b) -> b[0].compareTo(a[0]));
        StringBuilder sb = new StringBuilder();
        for (String[] p : list.subList(0, Math.min(5, list.size()))) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\"Time\":").append(q(p[0]))
                    .append(",\"Lat\":").append(q(p[1])).append(",\"Lon\":").append(q(p[2])).append("}");
        }
        return ok("{\"ListToGWatchLatLon\":[" + sb + "]}");
    }

    // multipart/form-data with mode m_UploadV2: the file part is stored under uploadDir.
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        String answer;
        if (type == null || !type.contains("boundary=")) {
            answer = error("不是文件上传");
        } else {
            Map<String, String> form = new HashMap<>();
            String stored = null;
            byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
                int next = indexOf(body, delimiter, start + delimiter.length);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    Files.createDirectories(uploadDir);
                    stored = UUID.randomUUID() + "_" + Paths.get(file.group(1)).getFileName();
                    Files.write(uploadDir.resolve(stored), content);
                } else if (name.find()) {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
            if (!"m_UploadV2".equals(form.get("mode"))) {
                answer = error("mode 不支持");
            } else if (stored == null) {
                answer = error("没有文件");
            } else {
                answer = ok("{\"FileName\":" + q(form.getOrDefault("FileName", "")) + ",\"Path\":" + q("upload/" + stored) + "}");
            }
        }
        send(exchange, answer);
    }

    private interface Api {
        String answer(String body);
    }

    private static HttpHandler json(Api api) {
        return exchange -> send(exchange, api.answer(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String ok(String data) {
        return "{\"Error\":0,\"Message\":\"\",\"Data\":[" + data + "]}";
    }

    private static String error(String message) {
        return "{\"Error\":1,\"Message\":" + q(message) + ",\"Data\":[]}";
    }

    // A string field of a flat JSON object, or null.
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char e = s.charAt(++i);
                if (e == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/appserver/data.tsv");
        Path uploads = Paths.get(args.length > 2 ? args[2] : "target/uploads");
        new AppServer(port, data, uploads);
        System.out.println("server stand-in on http://127.0.0.1:" + port + "/");
    }
}
