/*
 * Stand-in for the recognition service that api.ScanApi calls (R.string.scan_api_url), run on this
 * machine by the tests and the start command. OCR is handed to Debian's tesseract (eng + chi_sim),
 * QR codes to ZXing, and image to Word really writes a .docx (Apache POI) of the recognised text.
 * No served package classifies images or translates, so the universal, animal and landmark answers
 * and the translation are plain stand-ins computed from the photo or its text, and say so.
 */
package server;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class RecognitionServer {
    private static HttpServer server;
    private static final Gson GSON = new Gson();
    private static final File FILES = new File(System.getProperty("java.io.tmpdir"), "recognition-server");
    /** Word tasks by id: their document's name once written, "" while running. */
    private static final Map<String, String> TASKS = new ConcurrentHashMap<>();

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        FILES.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange, port);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e.getMessage()));
            }
        });
        server.start();
    }

    private static void handle(HttpExchange exchange, int port) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            File file = new File(FILES, new File(path).getName());
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "no such file");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
            return;
        }
        if (path.startsWith("word/")) {
            String id = path.substring(5), doc = TASKS.get(id);
            if (doc == null) {
                send(exchange, 404, "text/plain", "no such task");
                return;
            }
            String url = doc.isEmpty() ? "" : "http://127.0.0.1:" + port + "/files/" + doc;
            send(exchange, 200, "application/json", GSON.toJson(Map.of("task_id", id, "percent", doc.isEmpty() ? 50 : 100,
                    "result_data", Map.of("word", url, "excel", ""))));
            return;
        }
        File photo = File.createTempFile("photo", ".img", FILES);
        Files.write(photo.toPath(), exchange.getRequestBody().readAllBytes());
        String query = exchange.getRequestURI().getQuery();
        switch (path) {
            case "general":
            case "idcard":
                send(exchange, 200, "text/plain", ocr(photo));
                break;
            case "text":
                List<Map<String, String>> words = new ArrayList<>();
                for (String line : ocr(photo).split("\n")) if (!line.isBlank()) words.add(Map.of("words", line.trim()));
                send(exchange, 200, "application/json", GSON.toJson(words));
                break;
            case "translate":
                send(exchange, 200, "text/plain", "[stand-in, untranslated " + query + "] " + ocr(photo).trim());
                break;
            case "qrcode":
                List<Map<String, List<String>>> codes = new ArrayList<>();
                String text = qr(photo);
                if (text != null) codes.add(Map.of("text", List.of(text)));
                send(exchange, 200, "application/json", GSON.toJson(Map.of("codes_result", codes)));
                break;
            case "universal":
                send(exchange, 200, "application/json", GSON.toJson(Map.of("result", List.of(Map.of(
                        "baike_info", Map.of("description", describe(photo, "image classifier")))))));
                break;
            case "animal":
                send(exchange, 200, "text/plain", describe(photo, "animal classifier"));
                break;
            case "location":
                send(exchange, 200, "text/plain", describe(photo, "landmark recognition"));
                break;
            case "word":
                String id = UUID.randomUUID().toString();
                TASKS.put(id, "");
                new Thread(() -> writeWord(id, photo)).start();
                send(exchange, 200, "application/json", GSON.toJson(Map.of("task_id", id, "percent", 0,
                        "result_data", Map.of("word", "", "excel", ""))));
                break;
            default:
                send(exchange, 404, "text/plain", "unknown service " + path);
        }
    }

    private static String ocr(File photo) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("tesseract", photo.getPath(), "stdout", "-l", "eng+chi_sim")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("tesseract failed on " + photo.getName());
        return text;
    }

    private static String qr(File photo) throws IOException, ReaderException {
        BufferedImage image = ImageIO.read(photo);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** What the stand-in can tell of a photo: its size and average colour. */
    private static String describe(File photo, String missing) throws IOException {
        BufferedImage image = ImageIO.read(photo);
        if (image == null) throw new IOException("not an image");
        long r = 0, g = 0, b = 0, n = (long) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += rgb >> 16 & 255;
                g += rgb >> 8 & 255;
                b += rgb & 255;
            }
        }
        return String.format("Stand-in answer (no %s on this machine): a %dx%d image, average colour #%02X%02X%02X",
                missing, image.getWidth(), image.getHeight(), r / n, g / n, b / n);
    }

    private static void writeWord(String id, File photo) {
        String name = id + ".docx";
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(new File(FILES, name))) {
            for (String line : ocr(photo).split("\n")) document.createParagraph().createRun().setText(line);
            document.write(out);
            TASKS.put(id, name);
        } catch (Exception e) {
            TASKS.remove(id);
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
