/*
 * Part of the stand-in network (see StandInNetwork): one HTTP request to a stand-in host and its answer.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

    public final String method;
    public final String host;
    public final int port;
    public final String path;
    /** The raw query string (null when there is none), for requests that repeat a parameter. */
    public final String query;
    /** Query parameters and, for a form POST, the form fields. */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final byte[] body;
    private final HttpExchange exchange;
    private boolean sent;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        if (uri.getHost() != null) {
            host = uri.getHost();
            port = uri.getPort() < 0 ? 80 : uri.getPort();
        } else {
            String h = hostHeader == null ? "" : hostHeader;
            host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            port = h.contains(":") ? Integer.parseInt(h.substring(h.indexOf(':') + 1)) : 80;
        }
        path = uri.getRawPath();
        query = uri.getRawQuery();
        parse(query);
        body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, "UTF-8"));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String bodyText() {
        try {
            return new String(body, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void send(int status, String contentType, byte[] data) throws IOException {
        if (sent) {
            return;
        }
        sent = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public void sendText(String contentType, String text) throws IOException {
        send(200, contentType + "; charset=UTF-8", text.getBytes("UTF-8"));
    }

    public void sendJson(String json) throws IOException {
        sendText("application/json", json);
    }

    public void notFound() throws IOException {
        send(404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
    }

    private void parse(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
