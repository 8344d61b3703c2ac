/*
 * Part of the dashcam stand-in (see Dashcam): the Lelian XH003's recording-state TCP socket. The app connects
 * to it (LelianSocket) and reads GBK text lines "VideoRecord=ON|OFF" and "SoundRecord=<value>"; the device sends
 * the current state to each client that connects and every change after that. It listens on 127.0.0.1 on a
 * free port. The app reads each chunk it receives as one line, so the lines go out one write at a time, a little
 * apart.
 */
package standin.dashcam;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StatusSocket {

    private static final long LINE_GAP_MS = 200;

    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    /** Sends one line at a time, in order. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Dashcam dashcam;

    StatusSocket(Dashcam dashcam) throws IOException {
        this.dashcam = dashcam;
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "dashcam-status");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                for (String line : dashcam.statusLines()) {
                    send(client, line);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends a line to every connected client. */
    void broadcast(String line) {
        for (Socket client : clients) {
            send(client, line);
        }
    }

    private void send(final Socket client, final String line) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.getOutputStream().write((line + "\r\n").getBytes("GBK"));
                    client.getOutputStream().flush();
                    Thread.sleep(LINE_GAP_MS);
                } catch (IOException e) {
                    clients.remove(client);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    void close() {
        sender.shutdownNow();
        try {
            server.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException e) {
            // already closed
        }
        clients.clear();
    }
}
