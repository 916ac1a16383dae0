package pcstandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the classroom PC's teaching program (a host, not rebuilt here), on 127.0.0.1.
 *
 * <pre>
 * Usage in a test:
 *   PcStandIn pc = PcStandIn.start();          // HTTP 7017, UDP 7018/7019/3000, TCP 1935
 *   String qr = pc.qrCode();                   // the QR JSON for the app (IPList ["127.0.0.1"])
 *   ... drive the app (idle the main looper while waiting) ...
 *   pc.find("/presenter", "HelloPresenter");   // last recorded request of that path and type, or null
 *   pc.requests();                             // all recorded: method, path, body (UDP/TCP too)
 *   pc.push("{\"type\":\"LockScreen\",\"on\":true}");   // an event to every SSE client
 *   pc.sseClients();                           // how many SSE streams are open
 *   pc.putFile("/x/y", bytes); pc.publishUpdate(2, "app.apk", apk, "item");  // files it serves
 *   pc.stop();                                 // closes the SSE streams and all ports
 * From a shell: java pcstandin.PcStandIn (class path: target/classes + gson); it prints the QR JSON,
 * then reads commands: a JSON line is pushed as an event, "requests" prints what it received,
 * "update CODE FILE" publishes an update, "quit" stops. Over HTTP: POST /standin/events (body: the
 * event), GET /standin/requests.
 * </pre>
 *
 * Endpoints: GET /messages/device-remote (SSE), POST /presenter, /classroomControl, /imageCast
 * (JSON, answered with an empty 200), GET /time ({"value": ms}), POST/PUT of any other path stores
 * a file (uploads under /userContent/device-remote/), GET of a stored path serves it (the update
 * files under /client/mobile_teaching/, AppConfig.updateUrl's path). Commands whose type is one of
 * the PC's event types are relayed to the SSE clients; NavigatePresenter moves the page of the
 * presentation that a pushed Presenter event opened. RemoteDesktop on without a resource is answered
 * with the address it then sends its screen to (mrdp:// on the asking phone); Teams that shows the
 * board with no teams is answered with the teams of the last Teams that had some.
 */
public class PcStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 7017;
    public static final int STROKE_PORT = 7018;
    public static final int MOUSE_PORT = 7019;
    /** UdpSender's port. */
    public static final int UDP_PORT = 3000;
    /** The live stream's (rtmp) port. */
    public static final int RTMP_PORT = 1935;
    public static final String UPDATE_PATH = "/client/mobile_teaching/";

    private static final List<String> RELAYED = Arrays.asList("LockScreen", "CountDown", "Teams",
            "SelectStudent", "Race", "RecordScreen", "RemoteDesktop");
    private static final String CLOSE = "\u0000close";

    /** One thing received: an HTTP request, or a datagram / TCP bytes (method UDP/TCP, path ":port"). */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** The body's "type", or null. */
        public String type() {
            try {
                JsonElement type = JsonParser.parseString(body).getAsJsonObject().get("type");
                return type == null || type.isJsonNull() ? null : type.getAsString();
            } catch (RuntimeException e) {
                return null;
            }
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final String remoteKey = String.valueOf(100000 + (int) (Math.random() * 900000));
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<BlockingQueue<String>> clients = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Closeable> sockets = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "pc-standin");
        t.setDaemon(true);
        return t;
    });
    private HttpServer server;
    private JsonObject presenter;
    /** The screen stream that a RemoteDesktop event with an mrdp:// resource started; null when off. */
    private volatile String screenStream;
    /** The teams of the last Teams event, received or pushed, that had some; null before. */
    private volatile JsonArray teams;

    private PcStandIn() {
    }

    /** Starts it; waits up to 2 minutes for its ports while another process (another test run) holds them. */
    public static PcStandIn start() throws IOException {
        PcStandIn pc = new PcStandIn();
        long deadline = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                pc.open();
                return pc;
            } catch (BindException e) {
                pc.closeAll();
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private void open() throws IOException {
        for (int port : new int[]{STROKE_PORT, MOUSE_PORT, UDP_PORT}) {
            final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(HOST, port));
            sockets.add(socket);
            executor.execute(() -> receiveDatagrams(socket));
        }
        final ServerSocket tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(HOST, RTMP_PORT));
        sockets.add(tcp);
        executor.execute(() -> acceptTcp(tcp));
        // the HTTP port last: an HttpServer that fails to start keeps its port until the JVM ends
        server = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 50);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Sends its screen to the app's mrdp:// address until the stream is switched off: datagrams of a
     * 4-byte stream id and a 4-byte sequence (big-endian), then the H.264 header of its 1280x720 screen.
     */
    private void sendScreen(String stream) {
        byte[] header = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x1f, (byte) 0xda, 0x01, 0x40, 0x16, (byte) 0xe4};
        java.net.URI uri = java.net.URI.create(stream);
        try (DatagramSocket socket = new DatagramSocket()) {
            for (int sequence = 0; stream.equals(screenStream); sequence++) {
                byte[] packet = java.nio.ByteBuffer.allocate(8 + header.length).putInt(1).putInt(sequence).put(header).array();
                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(uri.getHost()), uri.getPort()));
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** Closes the SSE streams and every port. */
    public void stop() {
        screenStream = null;
        for (BlockingQueue<String> client : clients) {
            client.offer(CLOSE);
        }
        closeAll();
        executor.shutdownNow();
    }

    private void closeAll() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        for (Closeable socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        sockets.clear();
    }

    /** The JSON of the QR code the PC shows. */
    public String qrCode() {
        JsonObject qr = new JsonObject();
        qr.addProperty("RdmNO", remoteKey);
        qr.addProperty("StrokeSyncPort", String.valueOf(STROKE_PORT));
        qr.addProperty("AnalogMousePort", String.valueOf(MOUSE_PORT));
        qr.add("IPList", new Gson().toJsonTree(new String[]{HOST}));
        qr.addProperty("Remark", "PC stand-in " + HOST);
        return qr.toString();
    }

    public String getRemoteKey() {
        return remoteKey;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to path whose body has this type (any type when type is null), or null. */
    public Request find(String path, String type) {
        Request found = null;
        for (Request request : requests) {
            if (request.path.equals(path) && (type == null || type.equals(request.type()))) {
                found = request;
            }
        }
        return found;
    }

    public int sseClients() {
        return clients.size();
    }

    /** Sends one event to every SSE client; a Presenter event also becomes its presentation. */
    public void push(String eventJson) {
        JsonObject event = JsonParser.parseString(eventJson).getAsJsonObject();
        String type = event.has("type") ? event.get("type").getAsString() : "";
        if (type.equals("Presenter")) {
            presenter = event.has("id") && !event.get("id").isJsonNull() ? event : null;
        }
        if (type.equals("Teams") && event.has("teams") && event.getAsJsonArray("teams").size() > 0) {
            teams = event.getAsJsonArray("teams").deepCopy();
        }
        if (type.equals("RemoteDesktop")) {
            boolean on = event.has("on") && event.get("on").getAsBoolean();
            JsonObject resource = event.has("resource") ? event.getAsJsonObject("resource") : null;
            String path = resource != null && resource.has("path") ? resource.get("path").getAsString() : "";
            screenStream = on && path.startsWith("mrdp://") ? path : null;
            if (screenStream != null) {
                final String stream = screenStream;
                executor.execute(() -> sendScreen(stream));
            }
        }
        for (BlockingQueue<String> client : clients) {
            client.offer(event.toString());
        }
    }

    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    public byte[] getFile(String path) {
        return files.get(path);
    }

    /** Serves an update: the file, and update.json describing it, under UPDATE_PATH. */
    public void publishUpdate(int versionCode, String fileName, byte[] apk, String... updateItems) {
        putFile(UPDATE_PATH + fileName, apk);
        JsonObject info = new JsonObject();
        info.addProperty("packageName", "com.midero.android.mobile_teaching");
        info.addProperty("versionCode", versionCode);
        info.addProperty("fileName", fileName);
        info.addProperty("size", apk.length);
        info.addProperty("downloadUrl", "http://" + HOST + ":" + HTTP_PORT + UPDATE_PATH + fileName);
        info.add("updateItems", new Gson().toJsonTree(updateItems));
        putFile(UPDATE_PATH + "update.json", info.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (!path.startsWith("/standin/")) {
            requests.add(new Request(method, path, new String(body, StandardCharsets.UTF_8)));
        }
        try {
            if (method.equals("GET") && path.equals("/messages/device-remote")) {
                stream(exchange);
            } else if (method.equals("GET") && path.equals("/time")) {
                respond(exchange, 200, "{\"value\":" + System.currentTimeMillis() + "}");
            } else if (method.equals("GET") && path.equals("/standin/requests")) {
                respond(exchange, 200, new Gson().toJson(requests));
            } else if (method.equals("POST") && path.equals("/standin/events")) {
                push(new String(body, StandardCharsets.UTF_8));
                respond(exchange, 200, "");
            } else if (method.equals("POST") && Arrays.asList("/presenter", "/classroomControl", "/imageCast").contains(path)) {
                command(exchange, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (method.equals("POST") || method.equals("PUT")) {
                putFile(path, body);
                respond(exchange, 200, "");
            } else if (method.equals("GET") && files.containsKey(path)) {
                byte[] data = files.get(path);
                exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                exchange.getResponseBody().write(data);
                exchange.close();
            } else {
                respond(exchange, 404, "");
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private void command(HttpExchange exchange, JsonObject command) throws IOException {
        String type = command.has("type") ? command.get("type").getAsString() : "";
        if (type.equals("NavigatePresenter")) {
            if (presenter == null) {
                respond(exchange, 404, "");
                return;
            }
            int page = presenter.get("currentPage").getAsInt();
            int count = presenter.get("pageCount").getAsInt();
            if (command.has("targetPage")) {
                page = command.get("targetPage").getAsInt();
            } else if (command.has("direction")) {
                page += "forward".equals(command.get("direction").getAsString()) ? 1 : -1;
            }
            JsonObject event = presenter.deepCopy();
            event.addProperty("currentPage", Math.max(1, Math.min(count, page)));
            event.remove("changed");
            push(event.toString());
        } else if (type.equals("ImageCast")) {
            for (JsonElement image : command.getAsJsonArray("images")) {
                if (!files.containsKey(image.getAsString())) {
                    respond(exchange, 404, "");
                    return;
                }
            }
        } else if (RELAYED.contains(type)) {
            JsonObject event = command.deepCopy();
            event.remove("remoteKey");
            boolean on = event.has("on") && event.get("on").getAsBoolean();
            if (type.equals("RemoteDesktop") && on && !event.has("resource")) {
                InetAddress phone = exchange.getRemoteAddress().getAddress();
                int port;
                try (DatagramSocket probe = new DatagramSocket(0, phone)) {
                    port = probe.getLocalPort();
                }
                JsonObject resource = new JsonObject();
                resource.addProperty("path", "mrdp://" + phone.getHostAddress() + ":" + port);
                event.add("resource", resource);
            }
            boolean shown = event.has("showScoreBoad") && event.get("showScoreBoad").getAsBoolean();
            if (type.equals("Teams") && shown && teams != null
                    && (!event.has("teams") || event.getAsJsonArray("teams").size() == 0)) {
                event.add("teams", teams.deepCopy());
            }
            push(event.toString());
        }
        respond(exchange, 200, "");
    }

    private void stream(HttpExchange exchange) throws IOException {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        clients.add(queue);
        try {
            out.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (true) {
                String event = queue.poll(15, TimeUnit.SECONDS);
                if (CLOSE.equals(event)) {
                    break;
                }
                StringBuilder text = new StringBuilder(event == null ? ":\n" : "");
                if (event != null) {
                    for (String line : event.split("\n")) {
                        text.append("data: ").append(line).append('\n');
                    }
                }
                out.write(text.append('\n').toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (InterruptedException | IOException ignored) {
        } finally {
            clients.remove(queue);
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }

    private void receiveDatagrams(DatagramSocket socket) {
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                requests.add(new Request("UDP", ":" + socket.getLocalPort(),
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptTcp(ServerSocket tcp) {
        while (!tcp.isClosed()) {
            try {
                final Socket socket = tcp.accept();
                executor.execute(() -> {
                    try (Socket s = socket) {
                        byte[] buffer = new byte[8192];
                        int len;
                        InputStream in = s.getInputStream();
                        while ((len = in.read(buffer)) != -1) {
                            requests.add(new Request("TCP", ":" + tcp.getLocalPort(), len + " bytes"));
                        }
                    } catch (IOException ignored) {
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        PcStandIn pc = start();
        System.out.println("PC stand-in on " + HOST + ":" + HTTP_PORT + ", QR code: " + pc.qrCode());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("{")) {
                    pc.push(line);
                } else if (line.equals("requests")) {
                    for (Request request : pc.requests()) {
                        System.out.println(request);
                    }
                } else if (line.startsWith("update ")) {
                    String[] parts = line.split("\\s+");
                    pc.publishUpdate(Integer.parseInt(parts[1]), Paths.get(parts[2]).getFileName().toString(),
                            Files.readAllBytes(Paths.get(parts[2])));
                } else if (line.equals("quit")) {
                    pc.stop();
                    return;
                } else if (!line.isEmpty()) {
                    System.out.println("a JSON event, requests, update CODE FILE or quit");
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        Thread.currentThread().join();
    }
}
