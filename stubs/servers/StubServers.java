package servers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app reaches (tile servers, settings, upload, sync, geocoding, downloads): one local
 * HTTP proxy on 127.0.0.1 that the JVM is pointed at by its proxy settings, so the URLs in the code stay as they are.
 * HTTPS requests arrive as CONNECT and are answered over TLS with a certificate for the host asked for, signed by a CA
 * made for the run (keytool) and put in the JVM's trust store. Built for the runs (tests and the start command), not
 * shipped inside the app.
 *
 * Answers: a handler registered for a host and path prefix (the routing service answers the straight leg; route sharing,
 * tile-purchase sync and web geocoding answer from what they keep, see their handlers); else a tile image for a path that ends in three numbers
 * and an image extension, or in a level folder and a hashed file name (the picture shows which tile it is); else the stored body of that URL: POST and PUT store
 * what they are given, GET answers it (404 when nothing is stored).
 */
public final class StubServers {

    /** Computes the answer to one request. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String url() {
            return host + path + (query == null ? "" : "?" + query);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String contentType, String text) {
            return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Pattern TILE = Pattern.compile(".*?(\\d+)\\D+(\\d+)\\D+(\\d+)\\.(png|jpg|jpeg)$");
    private static final Pattern NAMED_TILE = Pattern.compile(".*?/(\\d+)/(?:[^/]+/)?([^/]+)\\.(png|jpg|jpeg)$");
    private static final String PASSWORD = "stubserver";

    private static StubServers running;

    private final ServerSocket serverSocket;
    private final File tlsDir;
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final Map<String, SSLContext> hostContexts = new ConcurrentHashMap<>();
    /** Shared routes: the archive and password of uid i + 1 at index i. */
    private final List<byte[]> routeArchives = new ArrayList<>();
    private final List<String> routePasswords = new ArrayList<>();
    /** Tile purchases stored, per "device/mapID": purchase token to the tiles stored with it. */
    private final Map<String, Map<String, JSONArray>> tilePurchases = new LinkedHashMap<>();
    /** The geocoding service's places (places.tsv beside this class): name, latitude, longitude. */
    private final List<String[]> places = new ArrayList<>();
    /** Every request answered, in order, as "METHOD host/path?query". */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Starts the stand-in once per class loader (each Robolectric sandbox has its own) and points the JVM's proxy
     * and trust store at it; a later call from another sandbox points them at that sandbox's server.
     */
    public static synchronized StubServers start() throws IOException {
        if (running == null) {
            running = new StubServers(new File("target/stub-tls"));
        }
        running.pointJvmHere();
        return running;
    }

    private void pointJvmHere() {
        String port = String.valueOf(serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", new File(tlsDir, "trust.jks").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("java.awt.headless", "true");
        // The JVM's default TLS context may have been made before these settings (by an earlier HTTPS call, or by
        // a provider a sandbox put first); HTTPS connections are given one that trusts the CA of the run.
        try {
            KeyStore trust = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(new File(tlsDir, "trust.jks"))) {
                trust.load(in, PASSWORD.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(trust);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private StubServers(File tlsDir) throws IOException {
        this.tlsDir = tlsDir;
        makeCertificateAuthority();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The routing service: the straight leg between the two points asked for, one "lat,lon" a line.
        handle("maps.example", "/route/", request -> {
            Matcher from = Pattern.compile("from=([-0-9.]+,[-0-9.]+)").matcher(request.query);
            Matcher to = Pattern.compile("to=([-0-9.]+,[-0-9.]+)").matcher(request.query);
            if (!from.find() || !to.find()) {
                return new Response(400, "text/plain", new byte[0]);
            }
            return Response.text("text/plain", from.group(1) + "\n" + to.group(1) + "\n");
        });
        handle("www.upload.example", "/routes/", this::routeServer);
        handle("www.mapvendor.example", "/data/tilesync/", this::tileSyncServer);
        handle("maps.googleapis.com", "/maps/api/geocode/json", this::geocodingServer);
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                StubServers.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#")) {
                    places.add(line.split("\t"));
                }
            }
        }
        Thread acceptor = new Thread(this::acceptLoop, "stub-servers");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Route sharing. upload-v3.php keeps a ZIP archive under the next uid and answers uid, password and error 0 as a
     * plist; an upload that sends the password of a kept route (p) is that route again: error 50 (already shared).
     * A body that is no ZIP archive gets 400. download.php?uid= answers the archive kept under that uid.
     */
    private synchronized Response routeServer(Request request) {
        if (request.path.endsWith("/download.php")) {
            int uid = Integer.parseInt("0" + parameter(request.query, "uid"));
            return uid > 0 && uid <= routeArchives.size() ? new Response(200, "application/zip", routeArchives.get(uid - 1))
                    : new Response(404, "text/plain", new byte[0]);
        }
        if (request.body.length < 2 || request.body[0] != 'P' || request.body[1] != 'K') {
            return new Response(400, "text/plain", new byte[0]);
        }
        String answer = "<key>error</key><string>50</string>";
        if (!routePasswords.contains(parameter(request.query, "p"))) {
            routeArchives.add(request.body);
            String password = Integer.toHexString((parameter(request.query, "h") + routeArchives.size()).hashCode());
            routePasswords.add(password);
            answer = "<key>uid</key><string>" + routeArchives.size() + "</string><key>password</key><string>" + password
                    + "</string><key>error</key><string>0</string>";
        }
        return Response.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>" + answer + "</dict></plist>");
    }

    /**
     * Tile-purchase sync, JSON in and out. status.php: status 0. store.php keeps the tiles of a purchase for the
     * device (d) and map: result 0, or 1 when that purchase was stored with the same tiles, or 2 with the tiles it was
     * stored with. stored-checker.php: result 0 when the purchase is stored, else 1. fetch.php: the map and all tiles
     * the device stored for it; result 1 (no map, no tiles) when it stored none.
     */
    private synchronized Response tileSyncServer(Request request) {
        try {
            if (request.path.endsWith("/status.php")) {
                return Response.text("application/json", "{\"status\":0}");
            }
            JSONObject body = new JSONObject(request.bodyText());
            JSONObject metadata = body.optJSONObject("metadata");
            int mapID = (metadata == null ? body : metadata).getInt("mapID");
            Map<String, JSONArray> kept = tilePurchases.computeIfAbsent(parameter(request.query, "d") + "/" + mapID, d -> new LinkedHashMap<>());
            JSONObject answer = new JSONObject().put("result", 1);
            if (request.path.endsWith("/fetch.php")) {
                if (!kept.isEmpty()) {
                    JSONArray tiles = new JSONArray();
                    for (JSONArray stored : kept.values()) {
                        for (int i = 0; i < stored.length(); i++) {
                            tiles.put(stored.get(i));
                        }
                    }
                    answer.put("result", 0).put("mapID", mapID).put("tiles", tiles);
                }
                return Response.text("application/json", answer.toString());
            }
            String purchase = metadata.getJSONObject("purchasedItem").optString("purchaseToken");
            JSONArray stored = kept.get(purchase);
            if (request.path.endsWith("/stored-checker.php")) {
                answer.put("result", stored == null ? 1 : 0);
            } else if (stored == null) {
                kept.put(purchase, body.getJSONArray("tiles"));
                answer.put("result", 0);
            } else if (!stored.toString().equals(body.getJSONArray("tiles").toString())) {
                answer.put("result", 2).put("tiles", stored);
            }
            return Response.text("application/json", answer.toString());
        } catch (JSONException e) {
            return new Response(400, "text/plain", new byte[0]);
        }
    }

    /**
     * Web geocoding: the places whose name starts with the address asked for (case ignored), in the service's JSON;
     * none: status ZERO_RESULTS.
     */
    private Response geocodingServer(Request request) throws IOException {
        String address = URLDecoder.decode(parameter(request.query, "address"), "UTF-8").trim().toLowerCase(Locale.ROOT);
        JSONArray results = new JSONArray();
        try {
            for (String[] place : places) {
                if (!address.isEmpty() && place[0].toLowerCase(Locale.ROOT).startsWith(address)) {
                    JSONObject location = new JSONObject().put("lat", Double.parseDouble(place[1])).put("lng", Double.parseDouble(place[2]));
                    results.put(new JSONObject().put("address_components", new JSONArray().put(new JSONObject().put("long_name", place[0])))
                            .put("geometry", new JSONObject().put("location", location)));
                }
            }
            return Response.text("application/json", new JSONObject().put("results", results)
                    .put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String parameter(String query, String name) {
        Matcher value = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        return value.find() ? value.group(1) : "";
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Answers requests to host (exact) whose path starts with pathPrefix. */
    public synchronized void handle(String host, String pathPrefix, Handler handler) {
        handlers.add(0, new Object[] {host, pathPrefix, handler});
    }

    /** Stores a body for a URL given as "host/path[?query]", as a POST to it would. */
    public void put(String url, String body) {
        stored.put(url, body.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] stored(String url) {
        return stored.get(url);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "stub-servers-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = readHeaders(in);
            String[] parts = requestLine.split(" ");
            if (parts[0].equals("CONNECT")) {
                String host = parts[1].split(":")[0];
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) contextFor(host).getSocketFactory().createSocket(s, host, s.getPort(), true);
                tls.setUseClientMode(false);
                try (SSLSocket t = tls) {
                    InputStream tin = t.getInputStream();
                    String line = readLine(tin);
                    if (line != null) {
                        String[] p = line.split(" ");
                        answer(p[0], host, p[1], readHeaders(tin), tin, t.getOutputStream());
                    }
                }
            } else {
                // A proxied plain HTTP request carries the absolute URL.
                java.net.URI uri = java.net.URI.create(parts[1]);
                String target = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                answer(parts[0], uri.getHost(), target, headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            // The client went away or sent something unreadable; nothing to answer.
        }
    }

    private void answer(String method, String host, String target, Map<String, String> headers, InputStream in,
                        OutputStream out) throws IOException {
        byte[] body = readBody(in, headers);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? null : target.substring(q + 1);
        Request request = new Request(method, host, path, query, headers, body);
        synchronized (this) {
            log.add(method + " " + request.url());
        }
        Response response = respond(request);
        String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    private Response respond(Request request) throws IOException {
        Handler handler = null;
        synchronized (this) {
            for (Object[] h : handlers) {
                if (h[0].equals(request.host) && request.path.startsWith((String) h[1])) {
                    handler = (Handler) h[2];
                    break;
                }
            }
        }
        if (handler != null) {
            return handler.handle(request);
        }
        if (request.method.equals("POST") || request.method.equals("PUT")) {
            stored.put(request.url(), request.body);
            return Response.text("text/plain", "OK");
        }
        byte[] body = stored.get(request.url());
        if (body != null) {
            return new Response(200, "application/octet-stream", body);
        }
        Matcher tile = TILE.matcher(request.path);
        if (tile.matches()) {
            return tileImage(request.host, tile.group(1) + "/" + tile.group(2) + "/" + tile.group(3), tile.group(4));
        }
        Matcher named = NAMED_TILE.matcher(request.path);
        if (named.matches()) {
            // A tile with a hashed file name: the picture shows its level folder and the start of its name.
            String name = named.group(2);
            return tileImage(request.host, named.group(1) + "/" + name.substring(0, Math.min(6, name.length())), named.group(3));
        }
        return new Response(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A 256-pixel tile in a colour of its own, with the label that tells which tile it is written on it. */
    private static Response tileImage(String host, String label, String extension) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hash = (host + label).hashCode();
        g.setColor(new Color(160 + (hash & 0x3f), 190 + ((hash >> 6) & 0x3f), 150 + ((hash >> 12) & 0x3f)));
        g.fillRect(0, 0, 256, 256);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, 255, 255);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(label, 20, 136);
        g.dispose();
        String format = extension.equals("png") ? "png" : "jpg";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        return new Response(200, "image/" + (format.equals("png") ? "png" : "jpeg"), bytes.toByteArray());
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    // --- TLS: a CA for the run, and a certificate for each host the app asks for ---

    private void makeCertificateAuthority() throws IOException {
        File ca = new File(tlsDir, "ca.jks");
        if (ca.exists() && new File(tlsDir, "trust.jks").exists()) {
            return;
        }
        tlsDir.mkdirs();
        keytool("-genkeypair", "-keystore", ca.getPath(), "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Stub server CA", "-ext", "bc:c", "-validity", "3650");
        keytool("-exportcert", "-keystore", ca.getPath(), "-alias", "ca", "-rfc", "-file", new File(tlsDir, "ca.pem").getPath());
        keytool("-importcert", "-noprompt", "-keystore", new File(tlsDir, "trust.jks").getPath(), "-alias", "ca",
                "-file", new File(tlsDir, "ca.pem").getPath());
    }

    private SSLContext contextFor(String host) throws Exception {
        SSLContext context = hostContexts.get(host);
        if (context != null) {
            return context;
        }
        synchronized (this) {
            File keystore = new File(tlsDir, "host-" + host + ".jks");
            if (!keystore.exists()) {
                String ks = keystore.getPath();
                String csr = new File(tlsDir, host + ".csr").getPath();
                String crt = new File(tlsDir, host + ".pem").getPath();
                keytool("-genkeypair", "-keystore", ks, "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + host);
                keytool("-certreq", "-keystore", ks, "-alias", "host", "-file", csr);
                keytool("-gencert", "-keystore", new File(tlsDir, "ca.jks").getPath(), "-alias", "ca", "-infile", csr,
                        "-outfile", crt, "-rfc", "-ext", "san=dns:" + host, "-validity", "3650");
                keytool("-importcert", "-noprompt", "-keystore", ks, "-alias", "ca", "-file", new File(tlsDir, "ca.pem").getPath());
                keytool("-importcert", "-noprompt", "-keystore", ks, "-alias", "host", "-file", crt);
            }
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(store, PASSWORD.toCharArray());
            context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            hostContexts.put(host, context);
            return context;
        }
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String a : args) {
            command.add(a);
        }
        if (args[0].equals("-genkeypair") || args[0].equals("-gencert") || args[0].equals("-certreq")) {
            command.add("-keypass");
            command.add(PASSWORD);
        }
        command.add("-storepass");
        command.add(PASSWORD);
        command.add("-storetype");
        command.add("JKS");
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool " + String.join(" ", args) + ": " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
