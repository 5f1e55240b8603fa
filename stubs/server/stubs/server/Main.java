// Stand-in for the app's servers: starts the stand-ins; see the class comment.
package stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

/**
 * Starts the stand-ins for the app's servers on this machine and points the app at them through
 * its address settings: dpm.api.url, dpm.chat.service, dpm.chat.socket and dpm.media.video.
 * {@link #start()} is for tests (free ports, once per JVM); {@link #main} is the README's command
 * (ports 8480 for HTTP and 8481 for socket.io unless given as arguments).
 */
public final class Main {

    private static Store store;

    private Main() {
    }

    /** Starts the stand-ins on free ports, or does nothing when they already run in this JVM. */
    public static synchronized void start() {
        start(0, 0);
    }

    public static synchronized void start(int httpPort, int socketPort) {
        if (store != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            Store seeded = Store.load();
            Media media = new Media();
            Http http = new Http(httpPort, media, seeded);
            Api api = new Api(seeded, media, http);
            int chatPort = socketPort != 0 ? socketPort : freePort();
            new Chat(seeded, api, http, chatPort);
            System.setProperty("dpm.api.url", http.base + Http.API);
            System.setProperty("dpm.chat.service", http.base + Http.CHAT);
            System.setProperty("dpm.chat.socket", "http://127.0.0.1:" + chatPort);
            System.setProperty("dpm.media.video", http.base + Http.VIDEO + "%s");
            store = seeded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Puts the stand-ins' data back to the seed, for a test that needs it as seeded. Tokens issued
     * since are dropped (the seed's own stay); uploaded files are kept.
     */
    public static synchronized void reset() {
        if (store == null) {
            start();
            return;
        }
        synchronized (store) {
            try {
                store.reset();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8480, args.length > 1 ? Integer.parseInt(args[1]) : 8481);
        for (String setting : new String[]{"dpm.api.url", "dpm.chat.service", "dpm.chat.socket", "dpm.media.video"}) {
            System.out.println("-D" + setting + "=" + System.getProperty(setting));
        }
        System.out.println("Stand-ins are running; stop them with Ctrl-C.");
        Thread.currentThread().join();
    }
}
