// Stand-in for the app's backend, which is not part of this project: images, uploads and
// the update server.
//   image:   a file uploaded this run, else a file under stubs/server/images/ (property
//            stub.images), else, for an image path named anywhere in the data, a generated
//            solid-colour PNG whose colour comes from the path; else 404.
//   upload:  keeps each posted file in memory under /UploadImg/<PTLX>/<name> and answers
//            "上传成功" + path (several files: their paths joined by commas), as the app parses it.
//   apkInfo: {"success": app} for the seed "apps" row whose projectCode is asked, else
//            {"errorMessage": ...}; the apk file named by its downloadUri is a generated zip.
// Seed key "apps": apkId, apkVersion, updateInfo, projectCode, updateType, downloadUri.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static int uploadCount;

    private Media() {
    }

    static void clear() {
        UPLOADS.clear();
        uploadCount = 0;
    }

    static Reply image(String path) {
        byte[] uploaded = UPLOADS.get(path);
        if (uploaded != null) return Reply.bytes(contentType(path), uploaded, "uploaded image");
        Path dir = Paths.get(System.getProperty("stub.images", "stubs/server/images")).toAbsolutePath().normalize();
        Path file = dir.resolve(path.replaceFirst("^/+", "")).normalize();
        if (file.startsWith(dir) && Files.isRegularFile(file)) {
            try {
                return Reply.bytes(contentType(path), Files.readAllBytes(file), "image file");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (namedInData(path)) return Reply.bytes("image/png", solidPng(path), "generated image");
        return Reply.notFound(path);
    }

    static Reply upload(Form form, String kind) {
        if (form.files.isEmpty()) return Reply.text(200, "上传失败：未收到图片", "upload none");
        String folder = kind == null || !kind.matches("[A-Za-z0-9_]+") ? "QT" : kind;
        String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        List<String> paths = new ArrayList<>();
        for (Form.Upload file : form.files) {
            String path = "/UploadImg/" + folder + "/" + stamp + "_" + (++uploadCount) + extension(file.fileName());
            UPLOADS.put(path, file.bytes());
            paths.add(path);
        }
        String answer = String.join(",", paths);
        return Reply.text(200, "上传成功" + answer, "upload " + answer);
    }

    static Reply apkInfo(String code) {
        JSONObject app = Store.find("apps", "projectCode", code);
        JSONObject answer = new JSONObject(true);
        if (app == null) answer.put("errorMessage", "服务器安装包信息不存在：" + code);
        else answer.put("success", app);
        return Reply.json(answer, "apkInfo " + code + (app == null ? " missing" : " v" + app.getString("apkVersion")));
    }

    static Reply apkFile(String path) {
        for (JSONObject app : Store.rows("apps")) {
            String uri = "/" + String.valueOf(app.getString("downloadUri")).replaceFirst("^/+", "");
            if (uri.equals(path)) {
                return Reply.bytes("application/vnd.android.package-archive", fakeApk(app), "apk " + app.getString("projectCode"));
            }
        }
        return Reply.notFound(path);
    }

    /** True when a text value in the data is this image path, alone or in a comma-separated list. */
    private static boolean namedInData(String path) {
        if (!path.toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) return false;
        AtomicBoolean found = new AtomicBoolean();
        Store.eachText(text -> {
            for (String part : text.split("[,;|]")) {
                if (part.trim().equals(path)) found.set(true);
            }
        });
        return found.get();
    }

    private static byte[] solidPng(String path) {
        int hash = path.hashCode();
        Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] fakeApk(JSONObject app) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            String note = "Stand-in package " + app.getString("projectCode") + " version " + app.getString("apkVersion") + "\n";
            zip.write(note.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT);
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg";
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".bmp")) return "image/bmp";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
