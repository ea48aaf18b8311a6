/*
 * Builds the archive once at construction, then serves the same bytes for every request to its two
 * paths, whatever the method; the port is picked by the system, and close stops the server without
 * delay.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's download server, on this machine's loopback address: it serves
 * AppData.json, which names the file-system archive, and the archive, a zip holding
 * rootfs.tar.gz of the given file-system tree (packed with the host's tar).
 */
public class DownloadServer implements AutoCloseable {
    public final String baseUrl;
    private final HttpServer server;

    public DownloadServer(File filesystemTree) throws IOException, InterruptedException {
        byte[] archive = archive(filesystemTree);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        byte[] appData = ("{\"filesystemUrl\": \"" + baseUrl + "/filesystem.zip\"}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/AppData.json", exchange -> send(exchange, appData));
        server.createContext("/filesystem.zip", exchange -> send(exchange, archive));
        server.start();
    }

    private static byte[] archive(File tree) throws IOException, InterruptedException {
        File tarGz = File.createTempFile("rootfs", ".tar.gz");
        Process tar = new ProcessBuilder("tar", "-czf", tarGz.getPath(), "-C", tree.getPath(), ".").inheritIO().start();
        if (tar.waitFor() != 0) throw new IOException("tar failed");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("rootfs.tar.gz"));
            zip.write(Files.readAllBytes(tarGz.toPath()));
            zip.closeEntry();
        }
        tarGz.delete();
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
