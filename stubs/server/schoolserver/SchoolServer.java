/*
 * Stand-in for the school's HTTP server, which can't be had: it serves the JSON calls of the
 * server contract (API.md) under /ParentsApi/, the album photos and videos under /Album_File/Image/ and
 * /Album_File/Video/, and the study material files under /StudyMeterials/. One in-memory store,
 * seeded from stubs/server/school-data.txt (or the file named by -Dschool.data); media files come
 * from the folder "media" beside that file. JDK only.
 *
 *   java stubs/server/schoolserver/SchoolServer.java 8080
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

    /**
     * The list calls: call, table, answer key, filters and the fields given back. A filter
     * "param=FIELD" keeps rows whose FIELD equals the param; "param>FIELD" and "param<FIELD" keep
     * rows whose FIELD date is on or after / on or before the param's date. A missing, empty or
     * "0" param does not filter.
     */
    static final String[][] LISTS = {
        {"GET Login/GetChildrenDetails", "child", "Childrens", "parentId=PLOGIN_ID",
            "PLOGIN_ID,STUDENT_ID,STUDENT_FNAME,STUDENT_LNAME,STUDENT_MNAME,CLASS_NAME,PLSTUDENT_ID,CLASS_ID,CLASS_SECTION"},
        {"GET Accademic/AccademicYearGet", "year", "AccademicYears", "AccademicId=ACCADEMIC_ID", "ACCADEMIC_ID,ACCADEMIC_TIME"},
        // activities and holidays are the whole school's: StudentId does not narrow them
        {"GET Accademic/GetActivityListById", "activity", "ActivityList", "AccademicId=ACADEMIC_YEAR",
            "ACTIVITY_ID,ACTIVITY_DAY,ACTIVITY_MONTH,ACTIVITY_YEAR,ACTIVITY_DESCRIPTION,ACTIVITY_DATE,ACADEMIC_YEAR,ACTIVITY_STATUS"},
        {"GET Accademic/GetHolidayListById", "holiday", "HolidayList", "AccademicId=ACCADEMIC_YEAR",
            "WORKING_ID,WORKING_DAY,WORKING_MONTH,WORKING_YEAR,ACCADEMIC_YEAR,WORKING_DESCRIPTION,WORKING_DATE,WORKING_STATUS,ACCADEMIC_TIME"},
        {"GET Attendance/AttendanceReportGet", "attendance", "AttendanceReport", "STUDENT_ID=STUDENT_ID,ACCADEMIC_ID=ACCADEMIC_ID",
            "MONTH_NAME,ABSENT_DATE,DAY_NAME"},
        {"GET Result/AnnualResultGet", "result", "AnnualResult", "STUDENT_ID=STUDENT_ID,ACCADEMIC_ID=ACCADEMIC_ID",
            "RESULT_STATUS,RESULT_DESCRIPTION"},
        {"GET Exam/ExamNameGet", "exam", "ExamDetails", "ExamId=EXAM_ID", "EXAM_ID,EXAM_NAME"},
        {"GET Exam/ExamMarkDetailsGet", "mark", "MarkDetails",
            "AccademicId=ACCADEMIC_ID,ClassId=CLASS_ID,ExamId=EXAM_ID,StudentRollNo=STUDENT_ROLL_NUMBER",
            "OUTOFF_MARK,PASS_MARK,TOTAL_MARK,MARK_GRADE,SUBJECT_NAME"},
        {"GET Conveyor/ConveyorGet", "conveyor", "Conveyor", "StudentId=STUDENT_ID,ClassId=CLASS_ID",
            "CONVEYORS_NAME,CONVEYORS_MOBILE,CONVEYORS_ADDRESS,CONVEYORS_VEHICLE_NO,CONVEYORS_DATE"},
        {"POST EnquiryList/EnquiryList", "enquiry", "EnquiryList",
            "ACCADEMIC_ID=ACCADEMIC_ID,CLASS_ID=CLASS_ID,STUDENT_ID=STUDENT_ID,STUDENT_ROLL_NUMBER=STUDENT_ROLL_NUMBER,"
                + "QUERY_SUBMITTED_DATE>QUERY_SUBMITTED_DATE,QUERY_SUBMITTED_DATE<QUERY_SUBMITTED_DATE",
            "ACCADEMIC_ID,CLASS_ID,STUDENT_ID,STUDENT_ROLL_NUMBER,QUERY_ID,QUERY_SUBJECT,QUERY_DESCRIPTION,QUERY_SUBMITTED_DATE,"
                + "QUERY_STATUS,QUERY_REPLYED_DATE,QUERY_REPLY"},
        {"POST LeaveList/LeaveList", "leave", "LeaveDetails",
            "ACCADEMIC_ID=ACCADEMIC_ID,CLASS_ID=CLASS_ID,STUDENT_ID=STUDENT_ID,STUDENT_ROLL_NUMBER=STUDENT_ROLL_NUMBER,"
                + "LEAVE_SUBMITTED_DATE>LEAVE_SUBMITTED_DATE,TODate<LEAVE_SUBMITTED_DATE",
            "STUDENT_ID,CLASS_ID,STUDENT_ROLL_NUMBER,LEAVE_ID,LEAVE_DESCRIPTION,LEAVE_SUBJECT,LEAVE_FROM_DATE,LEAVE_TO_DATE,"
                + "ACCADEMIC_ID,LEAVE_SUBMITTED_DATE,LEAVE_STATUS,LEAVE_APPROVED_DATE"},
        {"GET Library/LibraryDetailsGet", "book", "BookIssueDetails", "StudentId=STUDENT_ID",
            "BOOK_NAME,ISSUE_DATE,EXPECTED_DATE,BOOK_CODE,STUDENT_ID,RETURNED_DATE,FINE_AMOUNT,FINE_STATUS,PAID_AMOUNT"},
        {"GET AlbumImage/AlbumImageGet", "photoalbum", "AlbumList", "AccademicId=ACCADEMIC_ID", "ALBUM_CATEGORY_ID,ALBUM_CATEGORY_NAME"},
        {"GET AlbumImage/AlbumImageFilesGet", "photo", "AlbumImageList", "AlbumCategoryId=ALBUM_CATEGORY_ID",
            "ALBUM_CATEGORY_NAME,ALBUM_FILE,ALBUM_TITLE,ALBUM_DATE"},
        {"GET AlbumVideo/AlbumVideoGet", "videoalbum", "AlbumList", "AccademicId=ACCADEMIC_ID", "ALBUM_CATEGORY_ID,ALBUM_CATEGORY_NAME"},
        {"GET AlbumVideo/AlbumVideoFilesGet", "video", "AlbumImageList", "AlbumCategoryId=ALBUM_CATEGORY_ID",
            "ALBUM_CATEGORY_NAME,ALBUM_FILE,ALBUM_TITLE,ALBUM_DATE"},
        // Dummy is no filter: every parent sees every vehicle
        {"GET Gps/GetAllVehichles", "vehicle", "Vehichles", "",
            "VEHICLE_ID,VEHICLE_REG_NO,VEHICLE_NAME,VEHICLE_ROOT,DRIVER_NAME,DRIVER_MOBILE,TERMINAL_ID,SIM_NUMBER,EXE_NAME,IP_ADDRESS,"
                + "PORT_NUMBER,VEHICLE_STATUS"},
        {"GET Gps/GetVehicleLocation", "location", "VehicleLocation", "VehicleId=VEHICLE_ID,TerminalId=TERMINAL_ID,SimNumber=SIM_NUMBER",
            "LATITUDE,LONGITUDE,GPS_TIME"},
        {"GET Inbox/InboxGet", "inbox", "InboxDetails", "StudentId=STUDENT_ID",
            "VIRTUAL_MAIL_TITLE,VIRTUAL_MAIL_CONTENT,VIRTUAL_MAIL_SENT_DATE"},
        {"GET NoticeBoard/NoticeBoardGet", "notice", "NoticeBoard", "ClassId=CLASS_ID,AccademicId=ACCADEMIC_ID",
            "UPDATES_TITLE,UPDATES_DESCRIPTION,UPDATES_DATE"},
        {"GET Fees/FeesPaidGet", "fee", "PaidDetails", "StudentId=STUDENT_ID,AccademicId=ACCADEMIC_ID", "RECEIPT_DATE,RECEIPT_TOTAL"},
        {"GET StudyMaterial/StudyMaterialGet", "study", "StudyMaterials", "ClassId=CLASS_ID,AccademicId=ACCADEMIC_ID",
            "STUDY_METERIAL_TITLE,STUDY_METERIAL_DESCRIPTION,CLASS_NAME,STUDY_METERIAL_FILE"},
    };
    /** Media paths; the folder "media" mirrors them, e.g. media/Album_File/Image/sports-1.png. */
    static final Pattern MEDIA = Pattern.compile("/(Album_File/Image|Album_File/Video|StudyMeterials)/([^/]+)");
    static final Map<String, String> TYPES = Map.of("png", "image/png", "mp4", "video/mp4",
            "pdf", "application/pdf", "txt", "text/plain; charset=utf-8");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Path data = Paths.get(System.getProperty("school.data", "stubs/server/school-data.txt"));
    private final Path media = data.toAbsolutePath().resolveSibling("media");
    private HttpServer http;
    private Map<String, List<Map<String, String>>> tables;

    public static SchoolServer start(int port) {
        SchoolServer s = new SchoolServer();
        s.reset();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed rows: "table|FIELD=value|FIELD=value..." a line, "#" starts a comment. */
    public synchronized void reset() {
        Map<String, List<Map<String, String>>> t = new HashMap<>();
        try {
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
                t.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tables = t;
    }

    public static void main(String[] args) {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String base = "http://127.0.0.1:" + s.port();
        System.out.println("Global.url       = " + base + "/ParentsApi/");
        System.out.println("Global.image_url = " + base + "/Album_File");
        System.out.println("Global.study_url = " + base + "/StudyMeterials/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = MEDIA.matcher(path);
            Path file = m.matches() && !m.group(2).startsWith(".") ? media.resolve(m.group(1)).resolve(m.group(2)) : null;
            if (path.startsWith("/ParentsApi/")) {
                Map<String, String> in = ex.getRequestMethod().equals("POST")
                        ? parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        : query(ex.getRequestURI().getRawQuery());
                Object answer = call(ex.getRequestMethod() + " " + path.substring("/ParentsApi/".length()), in);
                if (answer == null) send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
            } else if (file != null && Files.isRegularFile(file)) {
                String name = m.group(2);
                send(ex, 200, TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"),
                        Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The answer to one call, or null when there is no such call. */
    private Object call(String call, Map<String, String> in) {
        for (String[] l : LISTS) {
            if (!l[0].equals(call)) continue;
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> row : rows(l[1])) {
                if (matches(l[3], in, row)) out.add(pick(row, l[4]));
            }
            return Map.of(l[2], out);
        }
        String now = LocalDateTime.now().format(STAMP);
        switch (call) {
            case "POST Login/ParentLogin": {
                for (Map<String, String> row : rows("login")) {
                    if (row.get("USER_NAME").equals(in.get("USER_NAME")) && row.get("PASSWORD").equals(in.get("PASSWORD"))) {
                        return Map.of("RESULT", "1", "PLOGIN_ID", row.get("PLOGIN_ID"), "LOGIN_ROLE", row.get("LOGIN_ROLE"));
                    }
                }
                return result("0");
            }
            case "GET Dashboard/Details": {
                Map<String, String> child = find("child", "STUDENT_ID", in.get("studentId"));
                Map<String, String> year = find("year", "ACCADEMIC_ID", child.get("ACCADEMIC_ID"));
                Map<String, String> tiles = new LinkedHashMap<>();
                // each tile counts what the list call of the screen it opens answers for this child
                String id = child.get("STUDENT_ID"), cls = child.get("CLASS_ID"), acc = child.get("ACCADEMIC_ID");
                String[] ids = {"ACCADEMIC_ID", acc, "CLASS_ID", cls, "STUDENT_ID", id, "STUDENT_ROLL_NUMBER", child.get("STUDENT_ROLL_NUMBER")};
                tiles.put("TOTAL_ABSENTS", count("GET Attendance/AttendanceReportGet", "STUDENT_ID", id, "ACCADEMIC_ID", acc));
                tiles.put("TOTAL_LEAVENOTES", count("POST LeaveList/LeaveList", ids));
                tiles.put("TOTAL_ENQUIRY", count("POST EnquiryList/EnquiryList", ids));
                tiles.put("TOTAL_INBOX", count("GET Inbox/InboxGet", "StudentId", id));
                tiles.put("TOTAL_NOTICEBOARD", count("GET NoticeBoard/NoticeBoardGet", "ClassId", cls, "AccademicId", acc));
                tiles.put("TOTAL_STUDYMATERIAL", count("GET StudyMaterial/StudyMaterialGet", "ClassId", cls, "AccademicId", acc));
                Map<String, String> academic = pick(child, "STUDENT_ROLL_NUMBER,CLASS_ID,ACCADEMIC_TIME,CLASS_NAME,ACCADEMIC_ID");
                academic.put("ACCADEMIC_TIME", year.getOrDefault("ACCADEMIC_TIME", ""));
                return Map.of("TileDetails", tiles, "AcademicDetails", academic);
            }
            case "POST Conveyor/ConveyorCreate": {
                Map<String, String> row = find("conveyor", "STUDENT_ID", in.get("STUDENT_ID"));
                boolean update = !row.isEmpty();
                row.putAll(pick(in, "CONVEYORS_NAME,CONVEYORS_MOBILE,CONVEYORS_VEHICLE_NO,CONVEYORS_ADDRESS,STUDENT_ID,CLASS_ID,"
                        + "CONVEYORS_STATUS,CONVEYORS_DATE"));
                if (row.get("CONVEYORS_DATE").isEmpty()) row.put("CONVEYORS_DATE", now);
                if (!update) rows("conveyor").add(row);
                return result(update ? "UPDATE" : "SUCCESS");
            }
            case "POST Enquiry/EnquiryRequest": {
                for (Map<String, String> row : rows("enquiry")) {
                    if (same(row, in, "STUDENT_ID,QUERY_SUBJECT,QUERY_DESCRIPTION")) return result("0");
                }
                Map<String, String> row = pick(in, "ACCADEMIC_ID,CLASS_ID,STUDENT_ID,STUDENT_ROLL_NUMBER,QUERY_SUBJECT,QUERY_DESCRIPTION");
                row.put("QUERY_ID", nextId("enquiry", "QUERY_ID"));
                row.put("QUERY_SUBMITTED_DATE", now);
                row.put("QUERY_STATUS", "0");
                rows("enquiry").add(row);
                return result("1");
            }
            case "POST EnquiryUpdate/EnquiryRequestUpdate": {
                Map<String, String> row = find("enquiry", "QUERY_ID", in.get("QUERY_ID"));
                if (row.isEmpty()) return result("0");
                row.putAll(pick(in, "QUERY_SUBJECT,QUERY_DESCRIPTION"));
                return result("1");
            }
            case "GET Enquiry/EnquiryDelete":
                return result(rows("enquiry").removeIf(r -> r.get("QUERY_ID").equals(in.get("Enquiry_Id"))) ? "0" : "1");
            case "POST Leave/LeaveRequest": {
                Map<String, String> row = pick(in, "ACCADEMIC_ID,CLASS_ID,STUDENT_ID,STUDENT_ROLL_NUMBER,LEAVE_SUBJECT,LEAVE_DESCRIPTION");
                row.put("LEAVE_FROM_DATE", isoDate(in.getOrDefault("LEAVE_FROM_DATE", "")));
                row.put("LEAVE_TO_DATE", isoDate(in.getOrDefault("LEAVE_TO_DATE", "")));
                for (Map<String, String> r : rows("leave")) {
                    if (same(r, row, "STUDENT_ID,LEAVE_FROM_DATE,LEAVE_TO_DATE")) return result("0");
                }
                row.put("LEAVE_ID", nextId("leave", "LEAVE_ID"));
                row.put("LEAVE_SUBMITTED_DATE", now);
                row.put("LEAVE_STATUS", "0");
                rows("leave").add(row);
                return result("1");
            }
            case "POST LeaveUpdate/LeaveRequestUpdate": {
                Map<String, String> row = find("leave", "LEAVE_ID", in.get("LEAVE_ID"));
                if (row.isEmpty()) return result("0");
                row.putAll(pick(in, "LEAVE_SUBJECT,LEAVE_DESCRIPTION"));
                row.put("LEAVE_FROM_DATE", isoDate(in.getOrDefault("LEAVE_FROM_DATE", "")));
                row.put("LEAVE_TO_DATE", isoDate(in.getOrDefault("LEAVE_TO_DATE", "")));
                return result("1");
            }
            case "GET Leave/LeaveDelete":
                return result(rows("leave").removeIf(r -> r.get("LEAVE_ID").equals(in.get("LeaveId"))) ? "0" : "1");
            default:
                return null;
        }
    }

    private List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row of table whose field is value, or a new empty row. */
    private Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> row : rows(table)) {
            if (value != null && value.equals(row.get(field))) return row;
        }
        return new LinkedHashMap<>();
    }

    /** The number of rows that a list call answers to these params (name, value, ...). */
    private String count(String call, String... params) {
        Map<String, String> in = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) in.put(params[i], params[i + 1]);
        return String.valueOf(((List<?>) ((Map<?, ?>) call(call, in)).values().iterator().next()).size());
    }

    private String nextId(String table, String field) {
        return String.valueOf(rows(table).stream().mapToInt(r -> Integer.parseInt(r.get(field))).max().orElse(0) + 1);
    }

    static Map<String, String> result(String value) {
        return Map.of("RESULT", value);
    }

    /** The given fields of row, in that order; a field the row lacks is "". */
    static Map<String, String> pick(Map<String, String> row, String fields) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String f : fields.split(",")) out.put(f, row.getOrDefault(f, ""));
        return out;
    }

    static boolean same(Map<String, String> a, Map<String, String> b, String fields) {
        return pick(a, fields).equals(pick(b, fields));
    }

    static boolean matches(String filters, Map<String, String> in, Map<String, String> row) {
        for (String f : filters.split(",")) {
            if (f.isEmpty()) continue;
            int op = f.replaceAll("[<>]", "=").indexOf('=');
            String want = in.getOrDefault(f.substring(0, op), "").trim();
            String have = row.getOrDefault(f.substring(op + 1), "");
            if (want.isEmpty() || want.equals("0")) continue;
            if (f.charAt(op) == '=') {
                if (!want.equals(have)) return false;
            } else {
                String day = isoDate(want);
                int cmp = have.substring(0, Math.min(10, have.length())).compareTo(day.substring(0, Math.min(10, day.length())));
                if (f.charAt(op) == '>' ? cmp < 0 : cmp > 0) return false;
            }
        }
        return true;
    }

    /** "20-03-2026" (as the leave form shows it) becomes "2026-03-20T00:00:00"; other text stays. */
    static String isoDate(String date) {
        Matcher m = Pattern.compile("(\\d{1,2})-(\\d{1,2})-(\\d{4})").matcher(date.trim());
        return m.matches() ? String.format("%s-%02d-%02dT00:00:00", m.group(3),
                Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1))) : date;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Parses a flat JSON object; a value that is no string (number, true, null) is kept as its text. */
    static Map<String, String> parse(String s) {
        Map<String, String> out = new HashMap<>();
        int[] at = {s.indexOf('{') + 1};
        while (true) {
            skip(s, at);
            if (at[0] >= s.length() || s.charAt(at[0]) == '}') return out;
            String key = string(s, at);
            skip(s, at);
            at[0]++; // ':'
            skip(s, at);
            String value;
            if (s.charAt(at[0]) == '"') {
                value = string(s, at);
            } else {
                int end = at[0];
                while (end < s.length() && ",}".indexOf(s.charAt(end)) < 0) end++;
                value = s.substring(at[0], end).trim();
                at[0] = end;
            }
            if (!value.equals("null")) out.put(key, value);
            skip(s, at);
            if (at[0] < s.length() && s.charAt(at[0]) == ',') at[0]++;
        }
    }

    private static void skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }

    private static String string(String s, int[] at) {
        StringBuilder b = new StringBuilder();
        for (int i = at[0] + 1; ; i++) {
            char c = s.charAt(i);
            if (c == '"') {
                at[0] = i + 1;
                return b.toString();
            }
            if (c == '\\') {
                c = s.charAt(++i);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: b.append(c); // " \ /
                }
            } else {
                b.append(c);
            }
        }
    }

    /** Maps, lists and strings as JSON. */
    static String json(Object o) {
        if (o instanceof Map<?, ?> map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List<?> list) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            list.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
