/*
 * Stand-in for the scan engine's update server, which cannot be had. Serves an engine conf and a
 * signature library from a folder over HTTP on this machine, and reports their versions (first
 * line) and sizes as read from those files.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * GET /version gives engineVersion, engineSize, virusLibVersion and virusLibSize (one "key=value"
 * a line); GET /engine.conf and /siglib.conf give the files.
 */
public final class UpdateServer {

    private final HttpServer server;
    private final File folder;

    private UpdateServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /**
     * Starts serving the folder on the loopback address; port 0 takes a free port.
     */
    public static UpdateServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        UpdateServer updateServer = new UpdateServer(server, folder);
        server.createContext("/", updateServer::handle);
        server.start();
        return updateServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String firstLine(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine().trim();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File engine = new File(folder, "engine.conf");
        File lib = new File(folder, "siglib.conf");
        byte[] body;
        if (name.equals("version")) {
            body = ("engineVersion=" + firstLine(engine) + "\nengineSize=" + engine.length()
                    + "\nvirusLibVersion=" + firstLine(lib) + "\nvirusLibSize=" + lib.length() + "\n").getBytes("UTF-8");
        } else if (name.equals("engine.conf") || name.equals("siglib.conf")) {
            body = Files.readAllBytes(new File(folder, name).toPath());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Usage: UpdateServer port folder
     */
    public static void main(String[] args) throws IOException {
        UpdateServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Update server on http://localhost:" + server.getPort() + "/ serving " + args[1]);
    }

}
