/*
 * Stand-in for the app's server and its SMS gateway: a loopback HTTP server (the JDK's own) that
 * keeps its state in memory, seeded from stub-data.json, and computes each answer from that state
 * and the request. Every API answer is the envelope {code, msg, data} that HttpApi reads: code 1
 * with data, or code 0 with the message. Only the path matters; the host in the app's URLs is
 * replaced by HttpApi's origin setting. Run alone: java ... BackendServer [port].
 */
package com.fangying.fangyou.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {
    private final HttpServer server;
    private final StubData data = StubData.load();
    private final Map<String, StubData.User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Boolean> verified = new HashMap<>();
    private final Map<String, Long> recharged = new HashMap<>();
    private final List<Packet> packets = new ArrayList<>();
    private final File files;
    private final Random random = new Random();

    private static class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }

    private static class Packet {
        String id, type, receiveType, sender, receiver;
        long amount, time;
        List<Long> shares = new ArrayList<>();
        List<String> takers = new ArrayList<>();
        List<Long> takerTimes = new ArrayList<>();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        files = Files.createTempDirectory("fangyou-files").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + s.origin());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File f = new File(files, path.substring("/files/".length()));
                reply(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0], "application/octet-stream");
                return;
            }
            String page = pageName(path);
            if (page != null) {
                reply(ex, 200, data.pages.get(page).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Object result = answer(path, body, tokens.get(ex.getRequestHeaders().getFirst("token")));
                env.put("code", 1);
                env.put("msg", "ok");
                env.put("data", result);
            } catch (Failure f) {
                env.put("code", 0);
                env.put("msg", f.getMessage());
            }
            reply(ex, 200, new Gson().toJson(env).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private String pageName(String path) {
        if (path.endsWith("/xieyi/service")) return "service";
        if (path.endsWith("/xieyi/privacy")) return "privacy";
        if (path.contains("/Public/getSystemSet/name/")) return path.substring(path.lastIndexOf('/') + 1);
        return null;
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, JsonObject body, StubData.User user) {
        String route = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
        switch (route) {
            case "User/login": return login(str(body, "mobile"), str(body, "pwd"));
            case "Public/sendMsg": return sendMsg(str(body, "mobile"));
            case "User/authentication": return checkCode(str(body, "mobile"), str(body, "code"));
            case "User/forget": return forget(body);
            case "Public/getSystemSet": return map("content", page(str(body, "name")));
            case "Public/appInfo": return appInfo();
            case "Public/QUpload": return upload(str(body, "path"));
            case "/imrecharge.php": return recharge(str(body, "rechar_id"), str(body, "price"));
            default: break;
        }
        if (user == null) {
            throw new Failure("请先登录");
        }
        switch (route) {
            case "Member/info": return info(user);
            case "Member/authentication":
                if (!str(body, "mobile").equals(user.phone)) throw new Failure("请输入本账号绑定的手机号");
                return checkCode(user.phone, str(body, "code"));
            case "Member/modifyPass": return modifyPass(user, body);
            case "Member/setPayPass": return setPayPass(user, str(body, "pay_pwd"));
            case "Member/checkPayPass":
                if (user.pay_pwd == null || user.pay_pwd.isEmpty()) throw new Failure("请先设置支付密码");
                if (!user.pay_pwd.equals(str(body, "pay_pwd"))) throw new Failure("支付密码错误");
                return "";
            case "Member/auth":
                if (str(body, "real_name").isEmpty() || str(body, "id_card").length() != 18) throw new Failure("身份信息有误");
                user.is_auth = "1";
                return "";
            case "Integral/info": return map("total", user.points);
            case "Integral/lists": return records(user, body);
            case "Integral/transfer": return transfer(user, str(body, "amount"));
            case "RedPacket/create": return createPacket(user, body);
            case "RedPacket/getPacketStatus": return map("state", state(user, packet(str(body, "id"))));
            case "RedPacket/receive": return receive(user, packet(str(body, "id")));
            case "RedPacket/groupReceive": return detail(user, packet(str(body, "id")));
            case "RedPacket/receivePacket": return redRecords(user, body, false);
            case "RedPacket/sendPacket": return redRecords(user, body, true);
            default: throw new Failure("未知接口 " + path);
        }
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static long amount(String text) {
        try {
            long v = Long.parseLong(text.trim());
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new Failure("请输入正确的积分数量");
    }

    private StubData.User byPhone(String phone) {
        for (StubData.User u : data.users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private String page(String name) {
        String html = data.pages.get(name);
        if (html == null) throw new Failure("没有该内容");
        return html;
    }

    // ---- accounts ----

    private Object login(String phone, String pwd) {
        StubData.User u = byPhone(phone);
        if (u == null || !u.password.equals(pwd)) throw new Failure("手机号或密码错误");
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        Map<String, Object> info = info(u);
        info.put("token", token);
        return info;
    }

    private Map<String, Object> info(StubData.User u) {
        return map("txim_id", u.im_id, "user_name", u.phone, "nick_name", u.nick_name, "headimgurl", u.avatar,
                "im_app_id", data.im_app_id, "im_key", u.im_id, "pay_pwd", u.pay_pwd, "integral_points", u.points,
                "red_packet_min", data.red_packet_min, "open_video", "1", "open_audio", "1", "is_auth", u.is_auth);
    }

    private Object sendMsg(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Failure("手机号格式错误");
        // A real SMS gateway delivers the code to the handset as a text message; this one only
        // prints the six-digit code to standard output and keeps it in smsCodes, where checkCode
        // compares against it and lastSmsCode reads it back.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS gateway stand-in] to " + phone + ": 验证码 " + code);
        return "";
    }

    /** The code the SMS gateway stand-in last sent to that phone (what its user reads). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private Object checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Failure("验证码错误");
        smsCodes.remove(phone);
        verified.put(phone, true);
        return "";
    }

    private void newPassword(JsonObject body) {
        String pwd = str(body, "new_pwd");
        if (pwd.length() < 6) throw new Failure("密码至少6位");
        if (!pwd.equals(str(body, "sure_pwd"))) throw new Failure("两次密码不一致");
    }

    private Object forget(JsonObject body) {
        String phone = str(body, "mobile");
        StubData.User u = byPhone(phone);
        if (u == null || verified.remove(phone) == null) throw new Failure("请先验证手机号");
        newPassword(body);
        u.password = str(body, "new_pwd");
        return "";
    }

    private Object modifyPass(StubData.User u, JsonObject body) {
        if (!u.password.equals(str(body, "pwd"))) throw new Failure("旧密码错误");
        newPassword(body);
        u.password = str(body, "new_pwd");
        tokens.values().removeIf(t -> t == u);
        return "";
    }

    private Object setPayPass(StubData.User u, String pwd) {
        if (verified.remove(u.phone) == null) throw new Failure("请先验证手机号");
        if (!pwd.matches("\\d{6}")) throw new Failure("支付密码为6位数字");
        u.pay_pwd = pwd;
        return "";
    }

    // ---- points ----

    private void record(StubData.User u, String describle, long delta, boolean sign) {
        StubData.Record r = new StubData.Record();
        r.phone = u.phone;
        r.describle = describle;
        r.amount = (delta > 0 ? "+" : "") + delta;
        r.time = time(System.currentTimeMillis());
        r.sign = sign;
        data.records.add(r);
        u.points += delta;
    }

    private Object records(StubData.User u, JsonObject body) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(Long.parseLong(str(body, "month")) * 1000);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = data.records.size() - 1; i >= 0; i--) {
            StubData.Record r = data.records.get(i);
            Date t;
            try {
                t = f.parse(r.time);
            } catch (java.text.ParseException e) {
                continue;
            }
            if (r.phone.equals(u.phone) && !t.before(from.getTime()) && t.before(to.getTime())
                    && (!"2".equals(str(body, "type")) || r.sign)) {
                all.add(map("describle", r.describle, "create_time", r.time, "amount", r.amount));
            }
        }
        all.sort((a, b) -> ((String) b.get("create_time")).compareTo((String) a.get("create_time")));
        return page(all, body);
    }

    private static <T> List<T> page(List<T> all, JsonObject body) {
        int size = Integer.parseInt(str(body, "pageSize"));
        int from = Math.min(all.size(), (Integer.parseInt(str(body, "page")) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Object recharge(String phone, String price) {
        long v = amount(price);
        if (byPhone(phone) == null) throw new Failure("账号不存在");
        recharged.merge(phone, v, Long::sum);
        return "";
    }

    private Object transfer(StubData.User u, String text) {
        long v = amount(text);
        if (v > u.points) throw new Failure("积分余额不足");
        record(u, "积分转移", -v, false);
        return map("total", u.points);
    }

    // ---- red packets ----

    private Object createPacket(StubData.User u, JsonObject body) {
        Packet p = new Packet();
        p.type = str(body, "type");
        p.receiveType = str(body, "receive_type");
        p.amount = amount(str(body, "amount"));
        int num = (int) amount(str(body, "num"));
        p.receiver = str(body, "receiver");
        if ("2".equals(p.type)) {
            StubData.Group g = data.group(p.receiver);
            if (g == null || !g.members.contains(u.im_id)) throw new Failure("不在该群聊中");
            if (num > g.members.size()) throw new Failure("红包个数不可超过当前群聊人数");
        } else {
            num = 1;
            if (data.userByImId(p.receiver) == null) throw new Failure("接收人不存在");
        }
        long min = (long) Math.ceil(Math.max(1, data.red_packet_min));
        if (p.amount < num * min) throw new Failure("单个红包金额不可低于" + min + "积分");
        if (p.amount > u.points) throw new Failure("积分余额不足");
        long left = p.amount;
        for (int i = num; i > 0; i--) {
            long share = i == 1 ? left : "1".equals(p.receiveType)
                    ? min + (long) (random.nextDouble() * (left - i * min) * 2 / i) : p.amount / num;
            share = Math.min(share, left - (i - 1) * min);
            p.shares.add(share);
            left -= share;
        }
        p.id = String.valueOf(100000 + packets.size());
        p.sender = u.im_id;
        p.time = System.currentTimeMillis();
        packets.add(p);
        record(u, "发红包", -p.amount, false);
        return map("id", p.id);
    }

    private Packet packet(String id) {
        for (Packet p : packets) {
            if (p.id.equals(id)) return p;
        }
        throw new Failure("红包不存在");
    }

    /** 4: the user may open it; 2: all shares are gone; 1: opened already or not the user's to open. */
    private int state(StubData.User u, Packet p) {
        if (p.takers.contains(u.im_id)) return 1;
        if (p.takers.size() == p.shares.size()) return 2;
        if ("2".equals(p.type) ? !data.group(p.receiver).members.contains(u.im_id) : !p.receiver.equals(u.im_id)) return 1;
        return 4;
    }

    private Object receive(StubData.User u, Packet p) {
        switch (state(u, p)) {
            case 2: throw new Failure("来晚一步，红包已抢完");
            case 1: throw new Failure(p.takers.contains(u.im_id) ? "您已领取过该红包" : "您不能领取该红包");
            default: break;
        }
        long share = p.shares.get(p.takers.size());
        p.takers.add(u.im_id);
        p.takerTimes.add(System.currentTimeMillis());
        record(u, "领取红包", share, false);
        return map("amount", share);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private Object detail(StubData.User u, Packet p) {
        List<Map<String, Object>> lists = new ArrayList<>();
        long taken = 0;
        String mine = "";
        for (int i = 0; i < p.takers.size(); i++) {
            StubData.User t = data.userByImId(p.takers.get(i));
            taken += p.shares.get(i);
            if (t == u) mine = String.valueOf(p.shares.get(i));
            lists.add(map("nick_name", t.nick_name, "headimgurl", t.avatar, "amount", String.valueOf(p.shares.get(i)),
                    "create_time", time(p.takerTimes.get(i))));
        }
        return map("total_num", p.shares.size(), "receive_num", p.takers.size(), "total_amount", String.valueOf(p.amount),
                "receive_amount", String.valueOf(taken), "user_receive", mine, "lists", lists);
    }

    private Object redRecords(StubData.User u, JsonObject body, boolean sent) {
        String year = str(body, "year");
        long total = 0, best = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = packets.size() - 1; i >= 0; i--) {
            Packet p = packets.get(i);
            if (sent && p.sender.equals(u.im_id) && time(p.time).startsWith(year)) {
                total += p.amount;
                list.add(map("type", Integer.parseInt(p.receiveType), "nick_name", u.nick_name, "headimgurl", u.avatar,
                        "amount", String.valueOf(p.amount), "create_time", time(p.time)));
            }
            int at = p.takers.indexOf(u.im_id);
            if (!sent && at >= 0 && time(p.takerTimes.get(at)).startsWith(year)) {
                long share = p.shares.get(at);
                total += share;
                if (p.takers.size() == p.shares.size() && p.shares.size() > 1 && share == p.shares.stream().max(Long::compare).get()) best++;
                StubData.User s = data.userByImId(p.sender);
                list.add(map("type", Integer.parseInt(p.receiveType), "nick_name", s.nick_name, "headimgurl", s.avatar,
                        "amount", String.valueOf(share), "create_time", time(p.takerTimes.get(at))));
            }
        }
        return map("sta", map("total_amount", String.valueOf(total), "receive_num", String.valueOf(list.size()),
                "receive_best", String.valueOf(best)), "user_info", map("nick_name", u.nick_name, "headimgurl", u.avatar),
                "record_list", page(list, body));
    }

    // ---- files and versions ----

    private Object upload(String path) {
        File src = new File(path);
        if (!src.isFile()) throw new Failure("文件不存在");
        String name = UUID.randomUUID() + "-" + src.getName();
        try {
            Files.copy(src.toPath(), new File(files, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new Failure("上传失败");
        }
        return map("picUrl", origin() + "/files/" + name);
    }

    private Object appInfo() {
        Map<String, Object> v = new LinkedHashMap<>(data.version);
        String name = "fangyou-" + v.get("version") + ".apk";
        File apk = new File(files, name);
        try {
            if (!apk.exists()) Files.write(apk.toPath(), ("placeholder package " + name).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Failure("版本信息不可用");
        }
        v.put("url", origin() + "/files/" + name);
        return v;
    }
}
