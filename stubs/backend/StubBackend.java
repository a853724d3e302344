// Backend stand-in: a small HTTP server on loopback that answers every path AppData's endpoints
// name, in the JSON the app's models (com.pelrerel.official.model) read. Its data is
// stubs/backend/data.json (users, categories, videos with some ad rows, live rooms, the house ad and
// the ad configuration) and its files are stubs/backend/media/, both read from the working
// directory (the project root). It pages videos by type, tags, filter and seed, pages live rooms,
// logs the requests, keeps reports, user edits, download counts and uploads (multipart; the files
// go to a temp folder and the video is added hidden, pending, for its user), and serves the media
// under /media/<name>.
// Start it with main (port args[0], default 8080) or, in tests, start(0) and point the app's
// setting "backend.url" at url().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    public static final File DIR = new File("stubs/backend");
    public static final File MEDIA = new File(DIR, "media");
    public static final int PAGE_SIZE = 4;

    // Rows of data.json; field names are its keys.
    public static class User {
        public String u_id;
        public String firstname;
        public String lastname;
        public String pic;
    }

    public static class Category {
        public String cat_title;
        public String tags;
        public String cat_image;
    }

    // type is "portrait" or "status" (the endpoint that lists it); tags are comma-separated;
    // viewtype 1 and 2 are ad rows; only rows with status "show" are listed.
    public static class Video {
        public int id;
        public String type;
        public String title;
        public String video;
        public String thumb;
        public String u_id;
        public String tags;
        public int views;
        public int viewtype;
        public String status;
    }

    public static class Live {
        public String title;
        public String video;
        public int viewtype;
    }

    public static class Data {
        public List<User> users = new ArrayList<>();
        public List<Category> categories = new ArrayList<>();
        public List<Category> shortCategories = new ArrayList<>();
        public List<Video> videos = new ArrayList<>();
        public List<Live> live = new ArrayList<>();
        public JsonObject houseAd;
        public JsonObject adConfig;
    }

    // What the server keeps.
    public static class Report {
        public final String videoId;
        public final String reason;
        public final String description;

        Report(String videoId, String reason, String description) {
            this.videoId = videoId;
            this.reason = reason;
            this.description = description;
        }
    }

    public static class UserEdit {
        public final String userId;
        public final String firstname;
        public final String lastname;

        UserEdit(String userId, String firstname, String lastname) {
            this.userId = userId;
            this.firstname = firstname;
            this.lastname = lastname;
        }
    }

    public static class Upload {
        public final int videoId;
        public final String userId;
        public final String title;
        public final String tag;
        public final String videoName;
        public final String imageName;
        public final String action;
        public final String status;
        public final File video;
        public final File thumbnail;

        Upload(int videoId, Map<String, String> fields, File video, File thumbnail) {
            this.videoId = videoId;
            this.userId = fields.get("userid");
            this.title = fields.get("title");
            this.tag = fields.get("tag");
            this.videoName = fields.get("videoname");
            this.imageName = fields.get("imagename");
            this.action = fields.get("action");
            this.status = fields.get("status");
            this.video = video;
            this.thumbnail = thumbnail;
        }
    }

    // Reply shapes: the models' fields.
    static class VideoRow {
        int id;
        String title;
        String vid_url;
        String vid_thumb;
        String u_id;
        String firstname;
        String lastname;
        String pic;
        int viewtype;
    }

    static class LiveRow {
        String title;
        String vid_url;
        int viewtype;
    }

    static class Page {
        String success = "true";
        String nextPageToken;
        List<Object> items = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final File uploadDir;
    private final List<Report> reports = new ArrayList<>();
    private final List<UserEdit> userEdits = new ArrayList<>();
    private final Map<Integer, Integer> downloadCounts = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private StubBackend(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DIR, "data.json").toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        uploadDir = Files.createTempDirectory("stub-backend-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + backend.url());
    }

    /** The base URL, with the trailing slash Retrofit needs. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<UserEdit> userEdits() {
        return new ArrayList<>(userEdits);
    }

    public synchronized int downloadCount(int videoId) {
        Integer count = downloadCounts.get(videoId);
        return count == null ? 0 : count;
    }

    public synchronized Map<Integer, Integer> downloadCounts() {
        return new HashMap<>(downloadCounts);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The API requests so far (not uploads or media), each as its path and sorted parameters: "/api/live {page=1, seed=7}". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The user with this id as the server holds it now (edits applied), or null. */
    public synchronized User user(String userId) {
        for (User user : data.users) {
            if (user.u_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Video video(int id) {
        for (Video video : data.videos) {
            if (video.id == id) {
                return video;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                sendMedia(exchange, path.substring("/media/".length()));
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/api/upload")) {
                upload(exchange, contentType, body);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Object reply;
            synchronized (this) {
                requests.add(path + " " + new TreeMap<>(params));
                switch (path) {
                    case "/api/videos/portrait":
                        reply = videos("portrait", params);
                        break;
                    case "/api/videos/status":
                        reply = videos("status", params);
                        break;
                    case "/api/user/videos":
                        reply = userVideos(params);
                        break;
                    case "/api/live":
                        reply = live(params);
                        break;
                    case "/api/categories":
                        reply = categories(data.categories);
                        break;
                    case "/api/categories/short":
                        reply = categories(data.shortCategories);
                        break;
                    case "/api/ads/house":
                        JsonObject ad = data.houseAd.deepCopy();
                        ad.addProperty("adsicon", mediaUrl(ad.get("adsicon").getAsString()));
                        reply = ad;
                        break;
                    case "/api/ads/config":
                        reply = data.adConfig;
                        break;
                    case "/api/report":
                        reply = report(params);
                        break;
                    case "/api/user/edit":
                        reply = userEdit(params);
                        break;
                    case "/api/download/count":
                        reply = downloadCount(params);
                        break;
                    default:
                        reply = null;
                }
            }
            if (reply == null) {
                sendJson(exchange, 404, status("false"));
            } else {
                sendJson(exchange, 200, reply);
            }
        } catch (NumberFormatException e) {
            sendJson(exchange, 400, status("false"));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(exchange, 500, status("false"));
        } finally {
            exchange.close();
        }
    }

    // Listed videos of one type. Tags (comma-separated, empty for all) select the videos having
    // any of them; ad rows stay in every selection. The filter orders: new/old by id, high/low by
    // views; type "latest" without one of those is new; anything else is a shuffle by the seed, the
    // same for every page of one seed, with the ad rows at every third place.
    private Page videos(String type, Map<String, String> params) {
        List<String> tags = splitTags(params.get("tags"));
        List<Video> list = new ArrayList<>();
        for (Video video : data.videos) {
            if (video.type.equals(type) && "show".equals(video.status)
                    && (video.viewtype != 0 || tags.isEmpty() || hasAnyTag(video, tags))) {
                list.add(video);
            }
        }
        String filter = params.get("filter");
        if (!"new".equals(filter) && !"old".equals(filter) && !"high".equals(filter) && !"low".equals(filter)) {
            filter = "latest".equals(params.get("type")) ? "new" : null;
        }
        Comparator<Video> byId = Comparator.comparingInt(v -> v.id);
        if ("new".equals(filter)) {
            list.sort(byId.reversed());
        } else if ("old".equals(filter)) {
            list.sort(byId);
        } else if ("high".equals(filter)) {
            list.sort(Comparator.comparingInt((Video v) -> v.views).reversed().thenComparing(byId));
        } else if ("low".equals(filter)) {
            list.sort(Comparator.comparingInt((Video v) -> v.views).thenComparing(byId));
        } else {
            list.sort(byId);
            Collections.shuffle(list, new Random(seed(params)));
            // The ad rows take every third place of the shuffle, so that a feed starts with a video.
            List<Video> ads = new ArrayList<>();
            for (Video video : list) {
                if (video.viewtype != 0) {
                    ads.add(video);
                }
            }
            list.removeAll(ads);
            for (int i = 2; i <= list.size() && !ads.isEmpty(); i += 3) {
                list.add(i, ads.remove(0));
            }
            list.addAll(ads);
        }
        return videoPage(list, params.get("page"));
    }

    // A user's listed videos of both types, newest first.
    private Page userVideos(Map<String, String> params) {
        List<Video> list = new ArrayList<>();
        for (Video video : data.videos) {
            if (video.u_id != null && video.u_id.equals(params.get("u_id")) && "show".equals(video.status)) {
                list.add(video);
            }
        }
        list.sort(Comparator.comparingInt((Video v) -> v.id).reversed());
        return videoPage(list, params.get("page"));
    }

    // Live rooms in data order, or shuffled by the seed when one is sent.
    private Page live(Map<String, String> params) {
        List<Live> list = new ArrayList<>(data.live);
        if (params.get("seed") != null) {
            Collections.shuffle(list, new Random(seed(params)));
        }
        Page page = new Page();
        int start = pageStart(list.size(), params.get("page"), page);
        for (int i = start; i < Math.min(start + PAGE_SIZE, list.size()); i++) {
            Live live = list.get(i);
            LiveRow row = new LiveRow();
            row.title = live.title;
            row.vid_url = mediaUrl(live.video);
            row.viewtype = live.viewtype;
            page.items.add(row);
        }
        return page;
    }

    private List<Category> categories(List<Category> from) {
        List<Category> list = new ArrayList<>();
        for (Category category : from) {
            Category row = new Category();
            row.cat_title = category.cat_title;
            row.tags = category.tags;
            row.cat_image = mediaUrl(category.cat_image);
            list.add(row);
        }
        return list;
    }

    private Object report(Map<String, String> params) {
        if (video(Integer.parseInt(params.get("video_id"))) == null) {
            return null;
        }
        reports.add(new Report(params.get("video_id"), params.get("r_type"), params.get("des")));
        return status("true");
    }

    private Object userEdit(Map<String, String> params) {
        User user = user(params.get("u_id"));
        if (user == null) {
            return null;
        }
        user.firstname = params.get("firstname");
        user.lastname = params.get("lastname");
        userEdits.add(new UserEdit(user.u_id, user.firstname, user.lastname));
        return status("true");
    }

    private Object downloadCount(Map<String, String> params) {
        int id = Integer.parseInt(params.get("id"));
        if (video(id) == null) {
            return null;
        }
        downloadCounts.put(id, downloadCount(id) + 1);
        return status("true");
    }

    // The form Activity_Upload sends: action, status, videoname, title, tag, userid, the video
    // (myFile), imagename and the thumbnail (myFile_image).
    private void upload(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !boundary.find()) {
            sendJson(exchange, 400, status("false"));
            return;
        }
        Map<String, String> fields = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseMultipart(body, boundary.group(1), fields, fileNames, files);
        synchronized (this) {
            if (user(fields.get("userid")) == null || files.get("myFile") == null || files.get("myFile_image") == null) {
                sendJson(exchange, 400, status("false"));
                return;
            }
            Video video = new Video();
            for (Video other : data.videos) {
                video.id = Math.max(video.id, other.id);
            }
            video.id = video.id + 1;
            File videoFile = new File(uploadDir, video.id + "-" + new File(fileNames.get("myFile")).getName());
            File thumbFile = new File(uploadDir, video.id + "-" + new File(fileNames.get("myFile_image")).getName());
            Files.write(videoFile.toPath(), files.get("myFile"));
            Files.write(thumbFile.toPath(), files.get("myFile_image"));
            video.type = "portrait";
            video.title = fields.get("title");
            video.video = videoFile.getName();
            video.thumb = thumbFile.getName();
            video.u_id = fields.get("userid");
            video.tags = fields.get("tag");
            video.status = fields.get("status");
            data.videos.add(video);
            uploads.add(new Upload(video.id, fields, videoFile, thumbFile));
            JsonObject reply = status("true");
            reply.addProperty("id", video.id);
            sendJson(exchange, 200, reply);
        }
    }

    private Page videoPage(List<Video> list, String pageToken) {
        Page page = new Page();
        int start = pageStart(list.size(), pageToken, page);
        for (int i = start; i < Math.min(start + PAGE_SIZE, list.size()); i++) {
            Video video = list.get(i);
            VideoRow row = new VideoRow();
            row.id = video.id;
            row.title = video.title;
            row.vid_url = mediaUrl(video.video);
            row.vid_thumb = mediaUrl(video.thumb);
            row.viewtype = video.viewtype;
            User user = video.u_id == null ? null : user(video.u_id);
            if (user != null) {
                row.u_id = user.u_id;
                row.firstname = user.firstname;
                row.lastname = user.lastname;
                row.pic = mediaUrl(user.pic);
            }
            page.items.add(row);
        }
        return page;
    }

    // Pages count from 1; the next token is the next page's number, "0" after the last page.
    private static int pageStart(int total, String pageToken, Page page) {
        int number = Integer.parseInt(pageToken);
        if (number < 1) {
            throw new NumberFormatException(pageToken);
        }
        page.nextPageToken = number * PAGE_SIZE < total ? Integer.toString(number + 1) : "0";
        return (number - 1) * PAGE_SIZE;
    }

    private static long seed(Map<String, String> params) {
        String seed = params.get("seed");
        return seed == null || seed.isEmpty() ? 0 : Long.parseLong(seed);
    }

    private static List<String> splitTags(String tags) {
        List<String> list = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags.split(",")) {
                if (!tag.trim().isEmpty()) {
                    list.add(tag.trim().toLowerCase());
                }
            }
        }
        return list;
    }

    private static boolean hasAnyTag(Video video, List<String> tags) {
        for (String tag : splitTags(video.tags)) {
            if (tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private String mediaUrl(String name) {
        return name == null ? null : url() + "media/" + name;
    }

    private static JsonObject status(String success) {
        JsonObject object = new JsonObject();
        object.addProperty("success", success);
        return object;
    }

    // A file of media/, else an uploaded one.
    private void sendMedia(HttpExchange exchange, String name) throws IOException {
        File file = new File(MEDIA, name);
        if (!file.isFile()) {
            file = new File(uploadDir, name);
        }
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            sendJson(exchange, 404, status("false"));
            return;
        }
        String type = "application/octet-stream";
        if (name.endsWith(".mp4")) {
            type = "video/mp4";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private void sendJson(HttpExchange exchange, int code, Object reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // Splits a multipart/form-data body: text parts into fields, file parts (those with a
    // filename) into files and their names.
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, String> fileNames, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        Pattern filePattern = Pattern.compile("filename=\"([^\"]*)\"");
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int end = indexOf(body, nextDelimiter, contentStart);
            if (end < 0) {
                break;
            }
            byte[] content = new byte[end - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            Matcher name = namePattern.matcher(headers);
            Matcher file = filePattern.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    fileNames.put(name.group(1), file.group(1));
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
