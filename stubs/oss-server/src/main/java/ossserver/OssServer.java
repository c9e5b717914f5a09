package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working stand-in for Aliyun OSS (the service can't be had here): path-style buckets on
 * this machine. PUT stores an object, GET serves it; both are checked against OSS's V1 signature
 * (an Authorization header, or a signed URL's OSSAccessKeyId/Expires/Signature) with the one
 * credential it is started with. A PUT with x-oss-callback posts the callback body to the
 * callback URL and answers with that server's reply, as OSS does; one whose callback has no URL
 * is refused (400 InvalidArgument) and stores nothing. POST /_callback answers a
 * callback itself ({"Status":"OK","body":...}) for runs with no app server.
 */
public final class OssServer {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    /**
     * Objects live only in these maps, so they are lost when the process ends. Any bucket name is
     * accepted without the bucket being created, where OSS answers NoSuchBucket.
     */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private HttpServer http;

    public OssServer(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public OssServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // a PUT with a callback may call back into this same server
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The stored object, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("POST".equals(ex.getRequestMethod()) && "/_callback".equals(path)) {
                String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
                send(ex, 200, "application/json", ("{\"Status\":\"OK\",\"body\":\"" + body.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] parts = path.substring(1).split("/", 2);
            if (parts.length < 2 || parts[1].isEmpty()) {
                error(ex, 400, "InvalidObjectName", "path-style /bucket/object expected");
                return;
            }
            String bucket = parts[0];
            String key = URLDecoder.decode(parts[1], "UTF-8");
            String resource = "/" + bucket + "/" + key;
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String denied = checkSignature(ex, resource, query);
            if (denied != null) {
                error(ex, 403, denied, "request signature or credentials not accepted");
                return;
            }
            switch (ex.getRequestMethod()) {
                case "PUT": put(ex, bucket, key); break;
                case "GET": get(ex, bucket, key); break;
                // Only plain PUT and GET are served here; HEAD, DELETE and the other operations
                // OSS offers get 405.
                default: error(ex, 405, "MethodNotAllowed", ex.getRequestMethod());
            }
        } catch (Exception e) {
            error(ex, 500, "InternalError", String.valueOf(e.getMessage()));
        }
    }

    private void put(HttpExchange ex, String bucket, String key) throws Exception {
        byte[] data = read(ex.getRequestBody());
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        Map<String, String> cb = callback == null ? null : jsonStrings(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8));
        if (cb != null && cb.getOrDefault("callbackUrl", "").isEmpty()) {
            error(ex, 400, "InvalidArgument", "The callbackUrl is empty.");
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        objects.put(bucket + "/" + key, data);
        types.put(bucket + "/" + key, type == null ? "application/octet-stream" : type);
        ex.getResponseHeaders().add("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(data)).toUpperCase() + "\"");
        if (cb == null) {
            send(ex, 200, null, new byte[0]);
            return;
        }
        Map<String, String> vars = new TreeMap<>();
        String varHeader = ex.getRequestHeaders().getFirst("x-oss-callback-var");
        if (varHeader != null) vars.putAll(jsonStrings(new String(Base64.getDecoder().decode(varHeader), StandardCharsets.UTF_8)));
        // This stub fills only these four system variables, and unknown ${...} names become empty;
        // OSS also supplies etag and image fields and takes custom variables only when they are
        // prefixed x:.
        vars.put("bucket", bucket);
        vars.put("object", key);
        vars.put("size", String.valueOf(data.length));
        vars.put("mimeType", types.get(bucket + "/" + key));
        String body = cb.getOrDefault("callbackBody", "");
        Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(body);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(vars.getOrDefault(m.group(1), "")));
        m.appendTail(sb);
        try {
            // This stub sends the callback unsigned, without the Authorization and
            // x-oss-pub-key-url headers OSS adds, and it ignores callbackHost.
            HttpURLConnection c = (HttpURLConnection) new URL(cb.get("callbackUrl")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", cb.getOrDefault("callbackBodyType", "application/x-www-form-urlencoded"));
            c.getOutputStream().write(sb.toString().getBytes(StandardCharsets.UTF_8));
            int code = c.getResponseCode();
            if (code != 200) throw new IOException("callback answered " + code);
            // This stub relays any 200 body as it is; OSS also requires the callback reply to be
            // JSON.
            send(ex, 200, "application/json", read(c.getInputStream()));
        } catch (IOException e) {
            error(ex, 203, "CallbackFailed", "Error status : " + e.getMessage());
        }
    }

    private void get(HttpExchange ex, String bucket, String key) throws IOException {
        byte[] data = objects.get(bucket + "/" + key);
        if (data == null) error(ex, 404, "NoSuchKey", "The specified key does not exist.");
        else send(ex, 200, types.get(bucket + "/" + key), data);
    }

    /** null when the request is signed with this server's credential, else the OSS error code. */
    private String checkSignature(HttpExchange ex, String resource, Map<String, String> query) throws Exception {
        String verb = ex.getRequestMethod();
        if (query.containsKey("Signature")) {
            if (!accessKeyId.equals(query.get("OSSAccessKeyId"))) return "InvalidAccessKeyId";
            long expires = Long.parseLong(query.getOrDefault("Expires", "0"));
            if (expires * 1000 < System.currentTimeMillis()) return "AccessDenied";
            String res = resource;
            if (query.containsKey("security-token")) {
                if (!query.get("security-token").equals(securityToken)) return "InvalidSecurityToken";
                res += "?security-token=" + query.get("security-token");
            }
            String toSign = verb + "\n\n\n" + expires + "\n" + res;
            return sign(toSign).equals(query.get("Signature")) ? null : "SignatureDoesNotMatch";
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ")) return "AccessDenied";
        String[] idSig = auth.substring(4).split(":", 2);
        if (!accessKeyId.equals(idSig[0])) return "InvalidAccessKeyId";
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) ossHeaders.put(name, h.getValue().get(0).trim());
        }
        if (securityToken != null && !securityToken.equals(ossHeaders.get("x-oss-security-token"))) return "InvalidSecurityToken";
        // Date is not compared with the clock and Content-MD5 not with the body, whereas OSS
        // refuses a skewed Date (RequestTimeTooSkewed) and a digest that does not match.
        StringBuilder toSign = new StringBuilder(verb).append('\n')
                .append(nz(ex.getRequestHeaders().getFirst("Content-MD5"))).append('\n')
                .append(nz(ex.getRequestHeaders().getFirst("Content-Type"))).append('\n')
                .append(nz(ex.getRequestHeaders().getFirst("Date"))).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        // This stub leaves query subresources such as acl or uploadId out of the signed resource;
        // OSS includes them.
        toSign.append(resource);
        return sign(toSign.toString()).equals(idSig[1]) ? null : "SignatureDoesNotMatch";
    }

    private String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new TreeMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) q.put(URLDecoder.decode(kv, "UTF-8"), "");
            else q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** The string members of a flat JSON object. */
    private static Map<String, String> jsonStrings(String json) {
        Map<String, String> m = new TreeMap<>();
        Matcher p = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (p.find()) m.put(p.group(1), p.group(2).replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\"));
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (ex.getResponseHeaders().getFirst("x-oss-request-id") == null) ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    /** Runs alone: OssServer PORT [ACCESS_KEY_ID ACCESS_KEY_SECRET [SECURITY_TOKEN]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        OssServer s = new OssServer(args.length > 2 ? args[1] : "test-id", args.length > 2 ? args[2] : "test-secret", args.length > 3 ? args[3] : null);
        s.start(port);
        System.out.println("OSS stand-in at " + s.endpoint() + " (access key " + s.accessKeyId + ")");
    }
}
