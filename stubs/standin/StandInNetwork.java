/*
 * Stand-in for the network the app talks to (its cloud servers, dashcams, fleet server): one HTTP server on 127.0.0.1
 * that the JVM's standard proxy settings (http.proxyHost / http.proxyPort) point at, so that no request leaves this
 * machine. It receives each request with its absolute URL and hands it to the stand-in host registered for that
 * host and port; a host with nothing registered answers 502.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInNetwork {

    /** A stand-in host: answers the requests sent to it. */
    public interface Host {
        void handle(Call call) throws IOException;
    }

    private static StandInNetwork instance;

    private final HttpServer server;
    private final Map<String, Host> hosts = new ConcurrentHashMap<String, Host>();

    private StandInNetwork() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the network once per JVM and points the JVM's HTTP proxy settings at it. */
    public static synchronized StandInNetwork get() {
        if (instance == null) {
            try {
                instance = new StandInNetwork();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers a host for "host" (port 80) or "host:port". */
    public void register(String hostAndPort, Host host) {
        hosts.put(hostAndPort.contains(":") ? hostAndPort : hostAndPort + ":80", host);
    }

    public void unregister(String hostAndPort) {
        hosts.remove(hostAndPort.contains(":") ? hostAndPort : hostAndPort + ":80");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        try {
            Host host = hosts.get(call.host + ":" + call.port);
            if (host == null) {
                call.send(502, "text/plain", ("no stand-in for " + call.host + ":" + call.port).getBytes("UTF-8"));
            } else {
                host.handle(call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.send(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }
}
