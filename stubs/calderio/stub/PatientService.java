// A stand-in for the patient web service (MeetingOnlinePatient.asmx on port 8098), written for this project.
package calderio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's one web service, kept in memory: patients, scale results, cure records, symptom records,
 * courses, posts with comments, likes and collections, questions with their chat messages, doctors'
 * comments, orders, the questions a patient has left, and points. It answers the SOAP 1.1 calls
 * (POST /MeetingOnlinePatient.asmx), the GET form (/MeetingOnlinePatient.asmx/Method?param=..,
 * reply {@code <string xmlns="http://tempuri.org/">json</string>}) and the files the app downloads.
 * Each reply is the JSON its caller parses. The doctors, the music list, the banner pictures and the
 * update file come from the seed file (stubs/service-seed.json); their pictures and sounds are made here.
 * Run: {@code java calderio.stub.PatientService [port] [seed file]}.
 */
public class PatientService {

    private static final String NS = "http://tempuri.org/";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int PAGE_SIZE = 10;
    private static final String[] PROFILE = {"PatientID", "PatientName", "PatientSex", "Birthday", "IDCard",
            "Age", "Marriage", "NativePlace", "BloodModel", "FamilyPhone", "CellPhone", "Email", "Vocation",
            "Address", "PatientHeight", "PatientWeight", "PatientRemarks", "PatientType", "City"};
    private static final String[] SYMPTOMS = {"SleepDifficult", "EasyWakeUp", "NightUp", "BreathDifficult",
            "Snore", "Cold", "Hot", "BadDream", "Pain", "Other"};

    private final Gson gson = new Gson();
    private final File seedFile;
    private HttpServer server;
    private int seq;

    private final Map<String, Map<String, String>> patients = new LinkedHashMap<>();
    private final List<Map<String, String>> phones = new ArrayList<>();
    private final List<Map<String, String>> scales = new ArrayList<>();
    private final List<Map<String, String>> symptoms = new ArrayList<>();
    private final List<Map<String, String>> cures = new ArrayList<>();
    private final List<Map<String, String>> courses = new ArrayList<>();
    private final List<Map<String, String>> posts = new ArrayList<>();
    private final List<Map<String, String>> comments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final List<String[]> collections = new ArrayList<>();
    private final List<Map<String, String>> questions = new ArrayList<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    private final Map<String, Map<String, String>> doctors = new LinkedHashMap<>();
    private final List<Map<String, String>> doctorComments = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map<String, String>> music = new ArrayList<>();
    private final List<Map<String, String>> holidays = new ArrayList<>();
    /** Downloadable files by lower-case path ("/patientheadimg/x.jpg"). */
    private final Map<String, byte[]> files = new HashMap<>();

    public PatientService() {
        this(new File("stubs/service-seed.json"));
    }

    public PatientService(File seedFile) {
        this.seedFile = seedFile;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
        PatientService service = args.length > 1 ? new PatientService(new File(args[1])) : new PatientService();
        service.start(port);
        System.out.println("MeetingOnlinePatient.asmx on 127.0.0.1:" + service.getPort());
    }

    /** Loads the seed and listens on 127.0.0.1:port (0 picks a free port). */
    public void start(int port) throws IOException {
        loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        }
        java.lang.reflect.Type listType = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        List<Map<String, String>> seedDoctors = gson.fromJson(seed.get("doctors"), listType);
        for (Map<String, String> d : seedDoctors) {
            doctors.put(d.get("DoctorID"), d);
            files.put(key("/DoctorTempHeadImg/" + d.get("DoctorIcon")), image("jpg", 120, 120, d.get("DoctorID")));
        }
        music.addAll(gson.<List<Map<String, String>>>fromJson(seed.get("music"), listType));
        for (Map<String, String> m : music) {
            String file = m.get("File");
            files.put(key("/Music/" + file + ".mp3"), silentMp3());
            for (String kind : new String[]{"huise", "liangse", "caise", "baise", "bolang", "fang"}) {
                files.put(key("/MusicImg/" + kind + "/" + file + ".png"), image("png", 96, 96, kind + file));
            }
        }
        holidays.addAll(gson.<List<Map<String, String>>>fromJson(seed.get("holidays"), listType));
        for (Map<String, String> h : holidays) {
            files.put(key("/HolidayImg/" + h.get("Url")), image("jpg", 640, 240, h.get("Url")));
        }
        files.put(key("/PatientHeadImg/Default.jpg"), image("jpg", 120, 120, "default"));
        files.put(key("/examples/exampleuser.txt"), gson.toJson(seed.get("update")).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain one-colour picture, its colour taken from the name. */
    private static byte[] image(String format, int width, int height, String name) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** About one second of silence: MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono. */
    private static byte[] silentMp3() {
        byte[] data = new byte[417 * 38];
        for (int i = 0; i < data.length; i += 417) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0xC4;
        }
        return data;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // the app writes paths like "//PatientHeadImg//x.jpg", which a URI reads as an authority
            String[] target = ex.getRequestURI().getRawSchemeSpecificPart().split("\\?", 2);
            String path = URLDecoder.decode(target[0], StandardCharsets.UTF_8).replaceAll("/+", "/");
            String query = target.length > 1 ? target[1] : null;
            String lower = path.toLowerCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            if (lower.equals("/meetingonlinepatient.asmx") && "POST".equals(ex.getRequestMethod())) {
                soap(ex, body);
            } else if (lower.startsWith("/meetingonlinepatient.asmx/")) {
                Map<String, String> params = form(query);
                if ("POST".equals(ex.getRequestMethod())) {
                    params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                String method = path.substring("/MeetingOnlinePatient.asmx/".length()).trim();
                String result = call(method, params, "http://" + ex.getRequestHeaders().getFirst("Host"));
                if (result == null) {
                    send(ex, 500, "text/plain; charset=utf-8", ("Unknown web method " + method).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\""
                            + NS + "\">" + escape(result) + "</string>").getBytes(StandardCharsets.UTF_8));
                }
            } else {
                byte[] file;
                synchronized (this) {
                    file = files.get(lower);
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(lower), file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void soap(HttpExchange ex, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element envBody = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        Element request = envBody == null ? null : firstElement(envBody);
        // like the service, it routes a call by its SOAPAction header (by the body's element when there is none)
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = ex.getRequestHeaders().containsKey("SOAPAction") || request == null
                ? action.substring(action.lastIndexOf('/') + 1) : request.getLocalName();
        Map<String, String> params = new HashMap<>();
        if (request != null) {
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
        }
        String result = call(method, params, "http://" + ex.getRequestHeaders().getFirst("Host"));
        String envelope;
        int code;
        if (result == null) {
            code = 500;
            envelope = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown web method "
                    + escape(method) + "</faultstring></soap:Fault>";
        } else {
            code = 200;
            envelope = "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(result)
                    + "</" + method + "Result></" + method + "Response>";
        }
        send(ex, code, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + ENV + "\"><soap:Body>" + envelope + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "text/plain; charset=utf-8";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String key(String path) {
        return path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- methods

    /** The reply text of one web method, or null when there is no such method. */
    private synchronized String call(String method, Map<String, String> p, String base) throws IOException {
        switch (method) {
            // patients
            case "APP_RegisterPatient":
                return register(first(p.get("JsonRegisterInfo")));
            case "APP_VerifyPhone":
                return verifyPhone(first(p.get("JsonPhone")).get("CellPhone"));
            case "APP_Login":
                return login(first(p.get("JsonLoginInfo")));
            case "APP_FindPwd":
                return findPwd(first(p.get("JsonPatientID")).get("PatientID"));
            case "APP_PatientUpdatePwd":
                return updatePwd(first(p.get("JsonUpdatePwd")));
            case "APP_InsertCellPhone":
                phones.addAll(list(p.get("JsonCellPhone")));
                return state("OK", "成功");
            case "APP_SetPatientDeviceID":
                return setDeviceId(first(p.get("JsonDeviceInfo")));
            case "APP_GetPatientInfo":
                return patientInfo(first(p.get("JsonPatientID")).get("PatientID"));
            case "APP_SavePatientInfo":
                return savePatientInfo(first(p.get("JsonSaveInfo")));
            case "APP_UpdateHeader":
                return updateHeader(p.get("pPatientID"), p.get("pHeader"));
            case "APP_DownLoadAccumulatePoint":
                return points(p.get("pPatientID"));
            case "APP_AddAccumulatePoint":
                return addPoints(p.get("pPatientID"), p.get("pPoint"));
            // scales, symptoms, cure records, courses
            case "APP_UploadPSQI":
                return uploadPsqi(list(p.get("JsonPSQI")));
            case "APP_InsertAndUpdateEvaluateData":
                return saveEvaluateData(list(p.get("JsonEvaluateData")));
            case "APP_GetEvaluateData":
                return evaluateData(first(p.get("JsonEvaluateData")));
            case "APP_GetSleepResult":
                return sleepResult(p.get("pPatientID"));
            case "APP_InsertFragment":
                return saveSymptoms(list(p.get("JsonFragmentInfo")));
            case "APP_GetFragment2":
                return symptoms(p.get("pPatientID"));
            case "APP_InsertCureData":
            case "APP_InsertCureData3":
                return saveCures(list(p.get("JsonCureData")));
            case "APP_GetCureData":
                return cures(first(p.get("JsonCureData")).get("PatientID"));
            case "APP_InsertTreatmentSet":
                return saveCourse(list(p.get("JsonTreatmentSetInfo")));
            // questions, doctors, orders
            case "APP_QuestionSurplus":
                return questionsLeft(p.get("JsonPatientID"));
            case "APP_UploadSubLeaveNumber":
                return changeQuestionsLeft(first(p.get("JsonLeaveNumber")));
            case "APP_UploadProblem":
                return uploadProblem(first(p.get("JsonProblemInfo")));
            case "APP_UploadChatMessage":
                return uploadChatMessage(list(p.get("JsonMessageInfo")));
            case "APP_GetChatMessage":
                return chatMessages(p.get("pQuestionID"), p.get("pPage"));
            case "APP_GetAnsweringQuestion":
                return questions(p.get("JsonPatientID"), null, "0");
            case "APP_GetAnsweringQuestion2":
                return questions(p.get("JsonPatientID"), p.get("pDoctorID"), "0");
            case "APP_GetClosedQuestion":
                return questions(p.get("JsonPatientID"), null, "1");
            case "APP_GetDoctorInfoByGan":
                return doctorInfo(p.get("JsonDoctorInfo"));
            case "APP_GetDoctorComment":
                return doctorComments(p.get("pDoctorID"), p.get("pPage"));
            case "APP_UploadComment":
                return uploadDoctorComment(first(p.get("JsonCommentInfo")));
            case "APP_UploadOrderRecord":
                return uploadOrder(first(p.get("JsonOrderInfo")));
            case "APP_GetOrderRecord":
                return orders(p.get("pPatientID"), p.get("pPage"));
            // community
            case "APP_GetSquareInfo":
                return squareInfo(p.get("pDate"));
            case "APP_GetPostAll":
            case "APP_GetPostAllByPatientID2":
                return page(postViews(posts), p.get("pPage"));
            case "APP_GetPost":
                return post(p.get("pPostID"));
            case "App_GetRelativePostCount":
                return relativePostCount(p.get("pPatientID"));
            case "APP_InsertPost":
                return insertPost(first(p.get("JsonPost")));
            case "APP_InsertPostComment":
                return insertComment(first(p.get("JsonPostComment")));
            case "APP_GetPostCommentByPatientID":
                return postComments(p.get("pPostID"), p.get("pPage"));
            case "APP_UpdatePostCountInfo":
                return updatePostCount(p.get("pPostID"), p.get("pType"));
            case "APP_UpdatePostReplay":
                return postSeen(p.get("pPostID"));
            case "APP_InsertAndUpdateFavorPost":
                return like(p.get("pPostID"), p.get("pFavorerID"), p.get("pState"));
            case "APP_CollectPost":
                return collect(p.get("pPostID"), p.get("pCollectorID"));
            case "APP_JudgePostIsCollected":
                return isCollected(p.get("pPostID"), p.get("pCollectorID")) ? state("OK", "已收藏") : state("NO", "未收藏");
            case "APP_DeleteCollectedPost":
                return uncollect(p.get("pPostID"), p.get("pCollectorID"));
            case "APP_GetCollectedPost":
                return collectedPosts(p.get("pPatientID"), p.get("pPage"));
            case "APP_GetMyPublicPost":
                return myPosts(p.get("pPatientID"), p.get("pPage"));
            case "APP_GetMyReplayPost":
                return repliedPosts(p.get("pPatientID"), p.get("pPage"));
            case "APP_GetCommunityPatientInfo":
                return communityPatientInfo(p.get("pPatientID"));
            // seed lists
            case "APP_GetAllMusicResource":
                return musicList(base);
            case "Svc_DownloadHolidayPicture2":
                return gson.toJson(holidays);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- patients

    private String register(Map<String, String> r) {
        String id = s(r, "PatientID").trim();
        if (id.isEmpty()) {
            return state("NO", "账号不能为空！");
        } else if (patients.containsKey(id)) {
            return state("NO", "该账号已被注册！");
        } else if (s(r, "PatientPwd").isEmpty()) {
            return state("NO", "密码不能为空！");
        }
        Map<String, String> patient = new LinkedHashMap<>();
        for (String k : PROFILE) {
            patient.put(k, s(r, k));
        }
        patient.put("PatientID", id);
        patient.put("PatientPwd", s(r, "PatientPwd"));
        patient.put("DeviceID", "");
        patient.put("AccumulatePoint", "0");
        patient.put("LeaveNumber", "0");
        patients.put(id, patient);
        savePicture(id, s(r, "Picture"));
        return state("OK", "注册成功！");
    }

    private String verifyPhone(String phone) {
        String number = phone == null ? "" : phone.trim();
        if (number.isEmpty()) {
            return state("NO", "手机号不能为空！");
        }
        for (Map<String, String> patient : patients.values()) {
            if (number.equals(patient.get("CellPhone")) || number.equals(patient.get("PatientID"))) {
                return state("NO", "该手机号已被注册！");
            }
        }
        return state("OK", "可以注册");
    }

    private String login(Map<String, String> r) {
        Map<String, String> patient = patients.get(s(r, "UserID"));
        if (patient == null) {
            return state("NO", "账号不存在！");
        } else if (!patient.get("PatientPwd").equals(s(r, "Upwd"))) {
            return state("NO", "密码错误！");
        }
        return state("OK", "登录成功！");
    }

    /** The password and the bound phone, so that the app can send the password by SMS. */
    private String findPwd(String id) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (id == null || id.trim().isEmpty()) {
            reply.put("PatientPwd", "");
            reply.put("state", "NO");
            reply.put("description", "账号不能为空！");
        } else if (patients.containsKey(id)) {
            reply.put("PatientID", id);
            reply.put("PatientPwd", patients.get(id).get("PatientPwd"));
            reply.put("CellPhone", patients.get(id).get("CellPhone"));
            reply.put("state", "OK");
            reply.put("description", "成功");
        } else {
            reply.put("state", "NO");
            reply.put("description", "账号不存在！");
        }
        return gson.toJson(reply);
    }

    private String updatePwd(Map<String, String> r) {
        Map<String, String> patient = patients.get(s(r, "PatientID"));
        if (patient == null || s(r, "PatientNewPwd").isEmpty()) {
            return state("NO", "失败");
        }
        patient.put("PatientPwd", s(r, "PatientNewPwd"));
        return state("OK", "成功");
    }

    private String setDeviceId(Map<String, String> r) {
        Map<String, String> patient = patients.get(s(r, "PatientID"));
        if (patient == null) {
            return state("NO", "失败");
        }
        patient.put("DeviceID", s(r, "DeviceID"));
        return state("OK", "成功");
    }

    private String patientInfo(String id) {
        List<Map<String, String>> reply = new ArrayList<>();
        Map<String, String> patient = patients.get(id);
        if (patient != null) {
            Map<String, String> info = new LinkedHashMap<>();
            for (String k : PROFILE) {
                info.put(k, patient.get(k));
            }
            if (!info.get("Age").matches("\\d+")) {
                info.put("Age", "0");
            }
            reply.add(info);
        }
        return gson.toJson(reply);
    }

    private String savePatientInfo(Map<String, String> r) {
        Map<String, String> patient = patients.get(s(r, "PatientID"));
        if (patient == null) {
            return state("NO", "失败");
        }
        for (String k : PROFILE) {
            if (r.get(k) != null && !k.equals("PatientID")) {
                patient.put(k, r.get(k));
            }
        }
        savePicture(patient.get("PatientID"), s(r, "Picture"));
        return state("OK", "成功");
    }

    private String updateHeader(String id, String picture) {
        if (!patients.containsKey(id) || picture == null || picture.isEmpty()) {
            return state("NO", "失败");
        }
        savePicture(id, picture);
        return state("OK", "成功");
    }

    private void savePicture(String id, String base64) {
        if (!base64.isEmpty()) {
            files.put(key("/PatientHeadImg/" + id + ".jpg"), Base64.getMimeDecoder().decode(base64));
        }
    }

    /** The path of a patient's picture as the app puts it after its host. */
    private String header(String id) {
        return files.containsKey(key("/PatientHeadImg/" + id + ".jpg")) ? "//PatientHeadImg//" + id + ".jpg"
                : "//PatientHeadImg//Default.jpg";
    }

    private String name(String id) {
        Map<String, String> patient = patients.get(id);
        return patient == null ? "" : patient.get("PatientName");
    }

    private String points(String id) {
        Map<String, String> patient = patients.get(id);
        return patient == null ? state("NO", "账号不存在！") : state("OK", patient.get("AccumulatePoint"));
    }

    private String addPoints(String id, String point) {
        Map<String, String> patient = patients.get(id);
        if (patient == null || point == null || !point.trim().matches("\\d+")) {
            return state("NO", "失败");
        }
        int total = Integer.parseInt(patient.get("AccumulatePoint")) + Integer.parseInt(point.trim());
        patient.put("AccumulatePoint", String.valueOf(total));
        return state("OK", String.valueOf(total));
    }

    // ---------------------------------------------------------------- scales, symptoms, cures, courses

    private String uploadPsqi(List<Map<String, String>> list) {
        for (Map<String, String> r : list) {
            String[] when = s(r, "RecordDate").split(" ", 2);
            Map<String, String> scale = new LinkedHashMap<>(r);
            scale.put("Date", when[0]);
            scale.put("SaveTime", when.length > 1 ? when[1] : "");
            scale.put("Quality", s(r, "Result"));
            saveScale(scale);
        }
        return state("OK", "成功");
    }

    private String saveEvaluateData(List<Map<String, String>> list) {
        for (Map<String, String> r : list) {
            saveScale(new LinkedHashMap<>(r));
        }
        return state("OK", "成功");
    }

    /** One result a day for each scale of a patient: a later one replaces it. */
    private void saveScale(Map<String, String> scale) {
        scales.removeIf(old -> s(old, "PatientID").equals(s(scale, "PatientID"))
                && s(old, "Date").equals(s(scale, "Date")) && s(old, "Type").equals(s(scale, "Type")));
        scales.add(scale);
    }

    private String evaluateData(Map<String, String> r) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> scale : scales) {
            if (s(scale, "PatientID").equals(s(r, "PatientID"))
                    && (s(r, "Date").isEmpty() || s(r, "Date").equals(s(scale, "Date")))) {
                Map<String, String> item = new LinkedHashMap<>();
                for (String k : new String[]{"PatientID", "Date", "Score", "Quality", "Freq", "AdviceTime",
                        "AdviceStrength", "AdviceNum", "SaveTime", "Type"}) {
                    item.put(k, s(scale, k));
                }
                reply.add(item);
            }
        }
        return gson.toJson(reply);
    }

    /** The newest score and result of each scale: Type1..4 (PSQI, PHQ-9, GAD-7, PHQ-15). */
    private String sleepResult(String id) {
        Map<String, String> reply = new LinkedHashMap<>();
        String[] resultNames = {"Result1", "Resule2", "Resule3", null};
        for (int type = 1; type <= 4; type++) {
            Map<String, String> newest = null;
            for (Map<String, String> scale : scales) {
                if (s(scale, "PatientID").equals(id) && s(scale, "Type").equals(String.valueOf(type))
                        && (newest == null || when(scale).compareTo(when(newest)) >= 0)) {
                    newest = scale;
                }
            }
            if (newest != null) {
                reply.put("Type" + type, s(newest, "Score"));
                if (resultNames[type - 1] != null) {
                    reply.put(resultNames[type - 1], s(newest, "Quality"));
                }
            }
        }
        return gson.toJson(reply);
    }

    private static String when(Map<String, String> scale) {
        return s(scale, "Date") + " " + s(scale, "SaveTime");
    }

    private String saveSymptoms(List<Map<String, String>> list) {
        for (Map<String, String> r : list) {
            symptoms.removeIf(old -> s(old, "PatientID").equals(s(r, "PatientID"))
                    && s(old, "CollectDate").equals(s(r, "CollectDate")));
            symptoms.add(r);
        }
        return state("OK", "成功");
    }

    private String symptoms(String id) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> r : symptoms) {
            if (s(r, "PatientID").equals(id)) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("PatientID", id);
                item.put("CollectDate", s(r, "CollectDate"));
                for (String k : SYMPTOMS) {
                    item.put(k, s(r, k).isEmpty() ? "0" : s(r, k));
                }
                reply.add(item);
            }
        }
        return gson.toJson(reply);
    }

    private String saveCures(List<Map<String, String>> list) {
        for (Map<String, String> r : list) {
            cures.removeIf(old -> s(old, "PatientID").equals(s(r, "PatientID"))
                    && s(old, "BeginTime").equals(s(r, "BeginTime")));
            cures.add(r);
        }
        return state("OK", "成功");
    }

    private String cures(String id) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> r : cures) {
            if (s(r, "PatientID").equals(id)) {
                reply.add(r);
            }
        }
        return gson.toJson(reply);
    }

    private String saveCourse(List<Map<String, String>> list) {
        for (Map<String, String> r : list) {
            if (!patients.containsKey(s(r, "PatientID"))) {
                return state("NO", "失败");
            }
            Map<String, String> course = new LinkedHashMap<>(r);
            if (s(course, "TreatmentID").isEmpty()) {
                course.put("TreatmentID", s(r, "PatientID") + "_" + s(r, "StartDate"));
            }
            courses.removeIf(old -> s(old, "PatientID").equals(s(r, "PatientID"))
                    && s(old, "StartDate").equals(s(r, "StartDate")));
            courses.add(course);
        }
        return state("OK", "成功");
    }

    // ---------------------------------------------------------------- questions, doctors, orders

    private String questionsLeft(String id) {
        Map<String, String> patient = patients.get(id);
        return patient == null ? state("NO", "账号不存在！") : state("OK", patient.get("LeaveNumber"));
    }

    /** "+n" after a paid order, "-1" for a question asked; the count never drops below 0. */
    private String changeQuestionsLeft(Map<String, String> r) {
        Map<String, String> patient = patients.get(s(r, "PatientID"));
        String change = s(r, "LeaveNumber").trim();
        if (patient == null || !change.matches("[+-]?\\d+")) {
            return state("NO", "失败");
        }
        int left = Integer.parseInt(patient.get("LeaveNumber")) + Integer.parseInt(change);
        if (left < 0) {
            return state("NO", "失败");
        }
        patient.put("LeaveNumber", String.valueOf(left));
        return state("OK", "成功");
    }

    /** A new question; refused while the patient has no questions left. */
    private String uploadProblem(Map<String, String> r) {
        Map<String, String> patient = patients.get(s(r, "PatientID"));
        String id = s(r, "QuestionID");
        if (patient == null || id.isEmpty() || Integer.parseInt(patient.get("LeaveNumber")) <= 0
                || findQuestion(id) != null) {
            return state("NO", "失败");
        }
        Map<String, String> question = new LinkedHashMap<>();
        for (String k : new String[]{"QuestionID", "Question", "StartTime", "AnswerTime", "IsHospital", "PatientID",
                "DoctorID"}) {
            question.put(k, s(r, k));
        }
        question.put("IsHot", "0");
        question.put("IsClose", "0");
        questions.add(question);
        return state("OK", "成功");
    }

    private Map<String, String> findQuestion(String id) {
        for (Map<String, String> q : questions) {
            if (s(q, "QuestionID").equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** Chat messages of a question; a picture (MessageType 1) comes as Base64 and is kept as a file. */
    private String uploadChatMessage(List<Map<String, String>> list) {
        for (Map<String, String> r : list) {
            if (findQuestion(s(r, "QuestionID")) == null) {
                return state("NO", "失败");
            }
        }
        for (Map<String, String> r : list) {
            Map<String, String> message = new LinkedHashMap<>(r);
            if ("1".equals(s(r, "MessageType")) && !s(r, "ImageURLPath").isEmpty()) {
                String path = "/ChatImg/" + (++seq) + ".jpg";
                files.put(key(path), Base64.getMimeDecoder().decode(s(r, "ImageURLPath")));
                message.put("ImageURLPath", path);
                message.put("ThumbnailImageURLPath", path);
            }
            messages.add(message);
        }
        return state("OK", "成功");
    }

    private String chatMessages(String questionId, String page) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> m : messages) {
            if (s(m, "QuestionID").equals(questionId)) {
                reply.add(m);
            }
        }
        return page(reply, page);
    }

    private String questions(String id, String doctorId, String closed) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> q : questions) {
            if (s(q, "PatientID").equals(id) && s(q, "IsClose").equals(closed)
                    && (doctorId == null || s(q, "DoctorID").equals(doctorId))) {
                reply.add(questionView(q));
            }
        }
        return gson.toJson(reply);
    }

    private Map<String, String> questionView(Map<String, String> q) {
        Map<String, String> view = new LinkedHashMap<>(q);
        Map<String, String> patient = patients.get(s(q, "PatientID"));
        int asked = 0;
        for (Map<String, String> other : questions) {
            if (s(other, "PatientID").equals(s(q, "PatientID"))) {
                asked++;
            }
        }
        view.put("Name", s(patient, "PatientName"));
        view.put("Sex", s(patient, "PatientSex"));
        view.put("Birth", s(patient, "Birthday"));
        view.put("HeaderImage", header(s(q, "PatientID")));
        view.put("AskCount", String.valueOf(asked));
        view.put("LeaveNumber", s(patient, "LeaveNumber"));
        return view;
    }

    /** A seeded doctor with the counts of its questions and comments and its average star. */
    private String doctorInfo(String id) {
        List<Map<String, String>> reply = new ArrayList<>();
        Map<String, String> doctor = doctors.get(id);
        if (doctor != null) {
            Map<String, String> view = new LinkedHashMap<>(doctor);
            int asked = 0;
            int count = 0;
            int fullStars = 0;
            int stars = 0;
            for (Map<String, String> q : questions) {
                if (s(q, "DoctorID").equals(id)) {
                    asked++;
                }
            }
            for (Map<String, String> c : doctorComments) {
                if (s(c, "DoctorID").equals(id)) {
                    int star = Integer.parseInt(s(c, "CommentStar"));
                    count++;
                    stars += star;
                    if (star == 5) {
                        fullStars++;
                    }
                }
            }
            view.put("QuestionCount", String.valueOf(asked));
            view.put("CommentCount", String.valueOf(count));
            view.put("FullStarCount", String.valueOf(fullStars));
            if (count > 0) {
                view.put("DoctorStar", String.format(Locale.ROOT, "%.1f", stars / (double) count));
            }
            reply.add(view);
        }
        return gson.toJson(reply);
    }

    private String doctorComments(String doctorId, String page) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (int i = doctorComments.size() - 1; i >= 0; i--) {
            Map<String, String> c = doctorComments.get(i);
            if (s(c, "DoctorID").equals(doctorId)) {
                Map<String, String> view = new LinkedHashMap<>(c);
                view.put("PatientName", name(s(c, "PatientID")));
                view.put("PatientIcon", header(s(c, "PatientID")));
                reply.add(view);
            }
        }
        return page(reply, page);
    }

    private String uploadDoctorComment(Map<String, String> r) {
        if (!doctors.containsKey(s(r, "DoctorID")) || !patients.containsKey(s(r, "PatientID"))
                || !s(r, "CommentStar").matches("[1-5]")) {
            return state("NO", "失败");
        }
        Map<String, String> comment = new LinkedHashMap<>(r);
        comment.put("CommentID", "comment_" + (++seq));
        doctorComments.add(comment);
        return state("OK", "成功");
    }

    private String uploadOrder(Map<String, String> r) {
        if (!patients.containsKey(s(r, "PatientID")) || s(r, "OrderID").isEmpty()) {
            return state("NO", "失败");
        }
        orders.add(new LinkedHashMap<>(r));
        return state("OK", "成功");
    }

    private String orders(String id, String page) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (s(orders.get(i), "PatientID").equals(id)) {
                reply.add(orders.get(i));
            }
        }
        return page(reply, page);
    }

    // ---------------------------------------------------------------- community

    private String squareInfo(String date) {
        int today = 0;
        for (Map<String, String> post : posts) {
            if (date != null && s(post, "PostDate").startsWith(date)) {
                today++;
            }
        }
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("MemberCount", String.valueOf(patients.size()));
        reply.put("AllPostCount", String.valueOf(posts.size()));
        reply.put("TodayPostCount", String.valueOf(today));
        return gson.toJson(reply);
    }

    /** A post with its images (sent as Base64) kept as files. */
    private String insertPost(Map<String, String> r) {
        String id = s(r, "PostID");
        if (!patients.containsKey(s(r, "PatientID")) || id.isEmpty() || findPost(id) != null) {
            return state("NO", "失败");
        }
        Map<String, String> post = new LinkedHashMap<>();
        for (String k : new String[]{"PostID", "PostType", "PostTitle", "PostContent", "PatientID", "PatientName",
                "PostDate"}) {
            post.put(k, s(r, k));
        }
        int images = 0;
        for (int i = 1; i <= 6; i++) {
            String picture = s(r, "PostImage" + i);
            String path = "";
            if (!picture.isEmpty()) {
                path = "/PostImg/" + (++seq) + ".jpg";
                files.put(key(path), Base64.getMimeDecoder().decode(picture));
                images++;
            }
            post.put("PostImage" + i, path);
        }
        post.put("ImageCount", String.valueOf(images));
        post.put("BrowserCount", "0");
        post.put("IsCream", "0");
        post.put("IsTop", "0");
        post.put("IsHot", "0");
        post.put("IsReply", "1");
        posts.add(post);
        return state("OK", "成功!");
    }

    private Map<String, String> findPost(String id) {
        for (Map<String, String> post : posts) {
            if (s(post, "PostID").equals(id)) {
                return post;
            }
        }
        return null;
    }

    /** Posts newest first, with their counts and the poster's name and picture as they are now. */
    private List<Map<String, String>> postViews(List<Map<String, String>> list) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            reply.add(postView(list.get(i)));
        }
        return reply;
    }

    private Map<String, String> postView(Map<String, String> post) {
        String id = s(post, "PostID");
        Map<String, String> view = new LinkedHashMap<>(post);
        int commentCount = 0;
        int favorCount = 0;
        int collectCount = 0;
        for (Map<String, String> c : comments) {
            if (s(c, "PostID").equals(id)) {
                commentCount++;
            }
        }
        for (String like : likes) {
            if (like.startsWith(id + "\n")) {
                favorCount++;
            }
        }
        for (String[] c : collections) {
            if (c[0].equals(id)) {
                collectCount++;
            }
        }
        view.put("CommentCount", String.valueOf(commentCount));
        view.put("FavorCount", String.valueOf(favorCount));
        view.put("CollectCount", String.valueOf(collectCount));
        if (!name(s(post, "PatientID")).isEmpty()) {
            view.put("PatientName", name(s(post, "PatientID")));
        }
        view.put("HeaderImage", header(s(post, "PatientID")));
        view.put("PostTime", s(post, "PostDate"));
        return view;
    }

    private String post(String id) {
        List<Map<String, String>> reply = new ArrayList<>();
        Map<String, String> post = findPost(id);
        if (post != null) {
            reply.add(postView(post));
        }
        return gson.toJson(reply);
    }

    private String relativePostCount(String id) {
        int postCount = 0;
        int replyCount = 0;
        for (Map<String, String> post : posts) {
            if (s(post, "PatientID").equals(id)) {
                postCount++;
            }
        }
        for (Map<String, String> c : comments) {
            if (s(c, "PatientID").equals(id)) {
                replyCount++;
            }
        }
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("Common1", String.valueOf(postCount));
        reply.put("Common2", String.valueOf(replyCount));
        return gson.toJson(reply);
    }

    /** A comment marks its post as having a reply its readers have not seen (IsReply "0"). */
    private String insertComment(Map<String, String> r) {
        Map<String, String> post = findPost(s(r, "PostID"));
        if (post == null || !patients.containsKey(s(r, "PatientID")) || s(r, "CommentContent").isEmpty()) {
            return state("NO", "失败");
        }
        Map<String, String> comment = new LinkedHashMap<>();
        for (String k : new String[]{"PostID", "CommentID", "CommentContent", "PatientID", "CommentTime"}) {
            comment.put(k, s(r, k));
        }
        comment.put("FavorCount", "0");
        comment.put("IsHot", "0");
        comments.add(comment);
        post.put("IsReply", "0");
        return state("OK", "成功");
    }

    private String postComments(String postId, String page) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, String> c = comments.get(i);
            if (s(c, "PostID").equals(postId)) {
                Map<String, String> view = new LinkedHashMap<>(c);
                view.put("PatientName", name(s(c, "PatientID")));
                view.put("HeaderImage", header(s(c, "PatientID")));
                reply.add(view);
            }
        }
        return page(reply, page);
    }

    /**
     * pType 1 counts a view. Likes (2) and collections (3) are counted from the likes and
     * collections themselves (APP_InsertAndUpdateFavorPost, APP_CollectPost), so those reports change nothing.
     */
    private String updatePostCount(String postId, String type) {
        Map<String, String> post = findPost(postId);
        if (post == null || !("1".equals(type) || "2".equals(type) || "3".equals(type))) {
            return state("NO", "失败");
        }
        if ("1".equals(type)) {
            post.put("BrowserCount", String.valueOf(Integer.parseInt(post.get("BrowserCount")) + 1));
        }
        return state("OK", "成功");
    }

    private String postSeen(String postId) {
        Map<String, String> post = findPost(postId);
        if (post == null) {
            return state("NO", "失败");
        }
        post.put("IsReply", "1");
        return state("OK", "成功");
    }

    /** pState 1 likes the post, 0 takes the like back. */
    private String like(String postId, String patientId, String likeState) {
        if (findPost(postId) == null || !patients.containsKey(patientId)) {
            return state("NO", "失败");
        }
        if ("1".equals(likeState)) {
            likes.add(postId + "\n" + patientId);
        } else {
            likes.remove(postId + "\n" + patientId);
        }
        return state("OK", "成功");
    }

    private String collect(String postId, String patientId) {
        if (findPost(postId) == null || !patients.containsKey(patientId)) {
            return state("NO", "失败");
        }
        if (!isCollected(postId, patientId)) {
            collections.add(new String[]{postId, patientId});
        }
        return state("OK", "成功");
    }

    private boolean isCollected(String postId, String patientId) {
        for (String[] c : collections) {
            if (c[0].equals(postId) && c[1].equals(patientId)) {
                return true;
            }
        }
        return false;
    }

    private String uncollect(String postId, String patientId) {
        boolean removed = collections.removeIf(c -> c[0].equals(postId) && c[1].equals(patientId));
        return removed ? state("OK", "成功") : state("NO", "失败");
    }

    private String collectedPosts(String patientId, String page) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (int i = collections.size() - 1; i >= 0; i--) {
            String[] c = collections.get(i);
            if (c[1].equals(patientId) && findPost(c[0]) != null) {
                reply.add(postView(findPost(c[0])));
            }
        }
        return page(reply, page);
    }

    private String myPosts(String patientId, String page) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> post : posts) {
            if (s(post, "PatientID").equals(patientId)) {
                mine.add(post);
            }
        }
        return page(postViews(mine), page);
    }

    /** Posts the patient has commented on, the most recently commented first. */
    private String repliedPosts(String patientId, String page) {
        List<Map<String, String>> reply = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, String> c = comments.get(i);
            if (s(c, "PatientID").equals(patientId) && seen.add(s(c, "PostID")) && findPost(s(c, "PostID")) != null) {
                reply.add(postView(findPost(s(c, "PostID"))));
            }
        }
        return page(reply, page);
    }

    /** The patient's community name; an empty list while the profile has no name yet. */
    private String communityPatientInfo(String id) {
        List<Map<String, String>> reply = new ArrayList<>();
        if (!name(id).isEmpty()) {
            Map<String, String> info = new LinkedHashMap<>();
            info.put("PatientID", id);
            info.put("PatientName", name(id));
            info.put("HeaderImage", header(id));
            reply.add(info);
        }
        return gson.toJson(reply);
    }

    // ---------------------------------------------------------------- seed lists

    /** The seeded music with the addresses of its sound and pictures on this server. */
    private String musicList(String base) {
        List<Map<String, String>> reply = new ArrayList<>();
        for (Map<String, String> m : music) {
            String file = m.get("File");
            Map<String, String> item = new LinkedHashMap<>();
            item.put("Num", m.get("Num"));
            item.put("Name", m.get("Name"));
            item.put("MusicUrl", base + "/Music/" + file + ".mp3");
            item.put("BtnBgUrlHuise", base + "/MusicImg/huise/" + file + ".png");
            item.put("BtnBgUrlLiangse", base + "/MusicImg/liangse/" + file + ".png");
            item.put("BtnBgUrlCaise", base + "/MusicImg/caise/" + file + ".png");
            item.put("BtnBgUrlBaise", base + "/MusicImg/baise/" + file + ".png");
            item.put("TopBgUrlBolang", base + "/MusicImg/bolang/" + file + ".png");
            item.put("TopBgUrlFang", base + "/MusicImg/fang/" + file + ".png");
            item.put("Date", m.get("Date"));
            item.put("Visible", m.get("Visible"));
            reply.add(item);
        }
        return gson.toJson(reply);
    }

    // ---------------------------------------------------------------- helpers

    private List<Map<String, String>> list(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        List<Map<String, String>> list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private Map<String, String> first(String json) {
        List<Map<String, String>> list = list(json);
        return list.isEmpty() ? new HashMap<>() : list.get(0);
    }

    private static String s(Map<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    private String state(String state, String description) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("state", state);
        reply.put("description", description);
        return gson.toJson(reply);
    }

    /** One page (1-based, PAGE_SIZE items) of a list; a page past the end is empty. */
    private String page(List<Map<String, String>> list, String page) {
        int n = page != null && page.trim().matches("\\d+") ? Math.max(1, Integer.parseInt(page.trim())) : 1;
        int from = Math.min(list.size(), (n - 1) * PAGE_SIZE);
        return gson.toJson(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }
}
