// Stand-in for the app's server: a small HTTP server on 127.0.0.1 that the start and the tests
// run. Each answer is computed from the request and the stand-in's state, which starts with an
// empty off-store list, no release and one unpaid account; only a test's own call changes it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    private static StandInServer instance;

    private final HttpServer http;
    /** MAC prefix ("AA:BB:CC") to vendor, brand, label and danger level. */
    private final Map<String, String[]> vendors = new HashMap<>();
    private final Set<String> offStore = new HashSet<>();
    private final Map<String, JSONObject> releases = new HashMap<>();
    private JSONObject account;

    /** Starts this JVM's stand-in on a free port and points the app's server setting at it. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
            System.setProperty("wifi.server", "http://127.0.0.1:" + instance.http.getAddress().getPort() + "/");
        }
        instance.reset();
        return instance;
    }

    private StandInServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("vendors.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#")) {
                    String[] fields = line.split(",", -1);
                    vendors.put(fields[0], new String[]{fields[1], fields[2], fields[3], fields[4]});
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void reset() {
        offStore.clear();
        releases.clear();
        setAccount("0", 0, 0);
    }

    public synchronized void addOffStore(String pname, String cname, int versionCode) {
        offStore.add(pname + "|" + cname + "|" + versionCode);
    }

    /** Makes this the last release of the package and channel. */
    public synchronized void addRelease(String pname, String cname, int versionCode, String versionName, String apkUrl) {
        JSONObject release = new JSONObject();
        release.put("versionCode", versionCode);
        release.put("versionName", versionName);
        release.put("apkUrl", apkUrl);
        releases.put(pname + "|" + cname, release);
    }

    public synchronized void setAccount(String vipFlag, int vipCount, int freeCount) {
        account = new JSONObject();
        account.put("vipFlag", vipFlag);
        account.put("vipCount", vipCount);
        account.put("freeCount", freeCount);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/html/instructions.html")) {
            reply(exchange, "text/html", "<html><body><h3>使用说明</h3><p>连接WiFi后点击“开始检测”，"
                    + "检测完成后点击“查看检测结果”，即可看到该WiFi下每台设备的厂商与风险等级。</p></body></html>");
            return;
        }
        JSONObject request;
        try {
            request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, "application/json", envelope("400", "请求格式错误", null));
            return;
        }
        Object data;
        switch (path) {
            case "/packageOff/selectOffstatus":
                JSONObject status = new JSONObject();
                status.put("offstatus", offStore.contains(request.getString("pname") + "|"
                        + request.getString("cname") + "|" + request.getIntValue("versionCode")) ? "1" : "0");
                data = status;
                break;
            case "/packageOff/getLastVersion":
                data = releases.get(request.getString("pname") + "|" + request.getString("cname"));
                break;
            case "/user/get":
                data = account;
                break;
            case "/wifiDevice/upload":
                data = upload(request.getJSONArray("hostList"));
                break;
            default:
                reply(exchange, "application/json", envelope("404", "没有这个接口：" + path, null));
                return;
        }
        reply(exchange, "application/json", envelope("200", "成功", data));
    }

    /** The app's own rule: a VIP flag "3", or a VIP or free count above 0, may see the results. */
    private JSONObject upload(JSONArray hosts) {
        JSONObject answer = new JSONObject();
        boolean allowed = "3".equals(account.getString("vipFlag"))
                || account.getIntValue("vipCount") > 0 || account.getIntValue("freeCount") > 0;
        answer.put("stateCode", allowed ? "1" : "2");
        if (allowed) {
            JSONArray devices = new JSONArray();
            for (int i = 0; i < hosts.size(); i++) {
                JSONObject host = hosts.getJSONObject(i);
                JSONObject device = new JSONObject();
                for (String key : new String[]{"ipv4", "macAddress", "hostName", "local"}) {
                    device.put(key, host.get(key));
                }
                String mac = host.getString("macAddress");
                String[] vendor = mac == null || mac.length() < 8 ? null : vendors.get(mac.substring(0, 8).toUpperCase());
                if (vendor == null) {
                    device.put("dangerLevel", "unknown");
                } else {
                    device.put("macCompany", vendor[0]);
                    device.put("brandName", vendor[1]);
                    device.put("slogon", vendor[2]);
                    device.put("dangerLevel", vendor[3]);
                }
                devices.add(device);
            }
            answer.put("wifiDeviceRespBeanList", devices);
        }
        return answer;
    }

    private static String envelope(String code, String msg, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return JSON.toJSONString(envelope);
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
