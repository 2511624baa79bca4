// Stand-in for the shop's back-end servers: one HTTPS server on this machine for every API host, reached through its own CONNECT proxy.
package fr.velrolin.gifi.standin;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the API hosts by path only. The app's requests reach it through the JVM's proxy settings,
 * which start() points at the proxy (on the port named by standin.proxy.port, else a free one); the
 * proxy tunnels only the placeholder hosts. Its data files are in the folder named by the system
 * property standin.data (default stubs/data); its TLS key is in the PKCS12 file named by
 * standin.keystore (default target/tls/server.p12, password changeit).
 */
public final class StandInServer {
    private static final String[] HOSTS = {".boutix.example", ".acme.example", ".store.example"};
    private static StandInServer instance;

    final Identity identity;
    final Gateway gateway;
    final Sites sites;
    final LegacyApi legacy;
    private final List<Mail> outbox = new ArrayList<>();
    private int httpsPort;
    private int httpPort;
    private int proxyPort;

    private StandInServer(Path data) throws IOException {
        Gson gson = new Gson();
        identity = new Identity(this, gson.fromJson(Files.readString(data.resolve("accounts.json")), new TypeToken<List<Account>>() { }.getType()));
        gateway = new Gateway(this, array(data.resolve("clients.json")), array(data.resolve("vouchers.json")));
        sites = new Sites(this, array(data.resolve("stores.json")));
        legacy = new LegacyApi(this, array(data.resolve("customers.json")), data.resolve("live"));
    }

    /**
     * Starts the stand-in once for this JVM and points the JVM's http and https proxies at it.
     */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                StandInServer server = new StandInServer(Path.of(System.getProperty("standin.data", "stubs/data")));
                server.listen();
                instance = server;
            } catch (Exception e) {
                throw new IllegalStateException("The stand-in server cannot start", e);
            }
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.proxyPort));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.proxyPort));
        return instance;
    }

    /**
     * Runs the main looper's due tasks until the condition holds or the time is up; says whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The mails sent so far, oldest first.
     */
    public synchronized List<Mail> outbox() {
        return new ArrayList<>(outbox);
    }

    /**
     * The link of the latest verification mail sent to this address, or null.
     */
    public synchronized String verificationLink(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Mail mail = outbox.get(i);
            if (mail.to().contains(email) && mail.link() != null && mail.link().contains("/verify-email?")) return mail.link();
        }
        return null;
    }

    /**
     * Opens a link as a mail reader would (through the proxy, without following redirects); gives the
     * HTTP status.
     */
    public int open(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The sign-in account of this e-mail, or null.
     */
    public Account account(String email) {
        return identity.account(email);
    }

    /**
     * A copy of the client record of this account's e-mail, or null.
     */
    public JsonObject clientRecord(String email) {
        synchronized (gateway) {
            JsonObject record = gateway.recordOf(email);
            return record == null ? null : record.deepCopy();
        }
    }

    /**
     * What the device of this id last registered (the form of POST /ws/Devices), or null.
     */
    public Map<String, String> device(String uuid) {
        return legacy.device(uuid);
    }

    synchronized Mail send(String from, List<String> to, String subject, String body, String link) {
        Mail mail = new Mail(String.valueOf(outbox.size() + 1), from, List.copyOf(to), subject, body, link);
        outbox.add(mail);
        return mail;
    }

    private void listen() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("standin.keystore", "target/tls/server.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // Conscrypt, as on the app's side under Robolectric: the JDK's TLS cannot start once Conscrypt
        // is the first provider.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(keyManagers.getKeyManagers(), null, null);

        InetSocketAddress local = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        HttpsServer https = HttpsServer.create(local, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(local, 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/identity/v1/", identity);
            server.createContext(Gateway.CLIENTS, gateway);
            server.createContext(Gateway.VOUCHERS, gateway);
            server.createContext(Gateway.MAIL, gateway);
            server.createContext("/gateway/APISite/2.0/", sites);
            server.createContext("/ws/", legacy);
            server.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
            server.start();
        }
        httpsPort = https.getAddress().getPort();
        httpPort = http.getAddress().getPort();
        // The port the build reserved for the test JVM's proxy settings, else a free one.
        ServerSocket proxy = new ServerSocket();
        proxy.setReuseAddress(true);
        proxy.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("standin.proxy.port", 0)));
        proxyPort = proxy.getLocalPort();
        daemon(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    /**
     * One proxied connection: CONNECT to a placeholder host is tunnelled to the HTTPS server, a plain
     * request goes to the HTTP server; other hosts are refused.
     */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            String[] request = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
            boolean connect = request[0].equals("CONNECT");
            String host = connect ? request[1].replaceFirst(":\\d+$", "") : request[1].replaceFirst("^\\w+://([^/:]+).*$", "$1");
            boolean known = false;
            for (String suffix : HOSTS) known |= host.endsWith(suffix);
            if (!known) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), connect ? httpsPort : httpPort)) {
                if (connect) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    server.getOutputStream().write(head.toByteArray());
                }
                Thread back = daemon(() -> pipe(server, client));
                back.start();
                pipe(client, server);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "stand-in");
        thread.setDaemon(true);
        return thread;
    }

    private static JsonArray array(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonArray();
    }
}
