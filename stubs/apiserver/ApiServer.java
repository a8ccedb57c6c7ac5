/*
 * ApiServer: an in-memory stand-in for the app's backend REST API, used by the
 * tests and the start command. It is not the real backend: it only keeps what
 * earlier requests stored (customers, tokens, devices, activities, fences,
 * contacts, feedback messages, password reset requests) and answers from that.
 * Nothing is sent anywhere (no e-mails, no pushes to other phones).
 *
 * Run: java -cp gson-2.8.9.jar:<classes> apiserver.ApiServer [port]   (default 8080)
 * Needs only the JDK (com.sun.net.httpserver) and Gson; compiles with javac --release 8.
 */
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    private static final int EVENT_LOCATION = 1;

    // ---- state -------------------------------------------------------------

    static final class Customer {
        String name, cpf, email, password;
        final List<String> tokens = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();
        final List<Contact> contacts = new ArrayList<>();
        final List<Feedback> feedback = new ArrayList<>();
    }

    static final class Device {
        int id;
        String name, model, version, imei, uuid, registrationId;
        boolean active, insured, smartphone;
        int systemType, status;
        final List<Activity> activities = new ArrayList<>();
        Fence fence;
    }

    static final class Activity {
        int id;
        Device device;
        int eventType;
        Integer actionType;
        JsonObject coordinates;
        String message, blockPasscode, createdDt;
        boolean isPublic;
    }

    static final class Fence { JsonObject locationBase; int locationRadius; }
    static final class Contact { int id; String name, email; boolean active; }
    static final class Feedback { String email, message, createdDt; }
    static final class ResetRequest { String email, createdDt; Boolean mobileLink; }

    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Customer> tokens = new HashMap<>();
    private final List<ResetRequest> resets = new ArrayList<>();
    private int nextDeviceId = 1, nextActivityId = 1, nextContactId = 1;
    private final SecureRandom random = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService pool;

    // ---- public API ----------------------------------------------------------

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port);
        System.out.println("API stand-in listening on " + s.getBaseUrl());
    }

    /** Snapshot of the whole state, for tests. */
    public synchronized JsonObject dump() {
        JsonArray cs = new JsonArray();
        for (Customer c : customers) {
            JsonObject j = new JsonObject();
            j.addProperty("name", c.name);
            j.addProperty("cpf", c.cpf);
            j.addProperty("email", c.email);
            j.addProperty("password", c.password);
            JsonArray ts = new JsonArray();
            for (String t : c.tokens) ts.add(t);
            j.add("tokens", ts);
            JsonArray ds = new JsonArray();
            for (Device d : c.devices) {
                JsonObject dj = deviceJson(d);
                dj.addProperty("id", d.id);
                JsonArray as = new JsonArray();
                for (Activity a : d.activities) as.add(activityJson(a, false));
                dj.add("activities", as);
                dj.add("virtual_fence", d.fence == null ? JsonNull.INSTANCE : fenceJson(d, false));
                ds.add(dj);
            }
            j.add("devices", ds);
            JsonArray ks = new JsonArray();
            for (Contact k : c.contacts) ks.add(contactJson(k));
            j.add("contacts", ks);
            JsonArray fs = new JsonArray();
            for (Feedback f : c.feedback) {
                JsonObject fj = new JsonObject();
                fj.addProperty("email", f.email);
                fj.addProperty("message", f.message);
                fj.addProperty("created_dt", f.createdDt);
                fs.add(fj);
            }
            j.add("feedback", fs);
            cs.add(j);
        }
        JsonArray rs = new JsonArray();
        for (ResetRequest r : resets) {
            JsonObject rj = new JsonObject();
            rj.addProperty("email", r.email);
            rj.addProperty("is_mobile_link", r.mobileLink);
            rj.addProperty("created_dt", r.createdDt);
            rs.add(rj);
        }
        JsonObject o = new JsonObject();
        o.add("customers", cs);
        o.add("password_resets", rs);
        return o;
    }

    // ---- HTTP plumbing -------------------------------------------------------

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    static final class Reply {
        final int status;
        final JsonElement body; // null: no body
        Reply(int status, JsonElement body) { this.status = status; this.body = body; }
    }

    static final class Request {
        String method, body, now, authorization;
        List<String> path = new ArrayList<>();
        Map<String, String> query;
        Customer customer;
        private Map<String, String> form;

        Map<String, String> form() {
            if (form == null) form = parseForm(body);
            return form;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the 400 below
            }
            throw bad("Corpo JSON inv\u00e1lido.");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod().toUpperCase();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) r.path.add(decode(s));
            }
            r.query = parseForm(ex.getRequestURI().getRawQuery());
            r.body = readBody(ex.getRequestBody());
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            SimpleDateFormat f = new SimpleDateFormat(DATE_PATTERN);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            r.now = f.format(new Date());
            synchronized (this) {
                reply = route(r);
            }
        } catch (ApiError e) {
            reply = new Reply(e.status, message(e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, message("Erro interno: " + e));
        }
        if (reply.body == null) {
            ex.sendResponseHeaders(reply.status, -1);
            ex.close();
            return;
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw bad("Codifica\u00e7\u00e3o inv\u00e1lida.");
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    // ---- routing -------------------------------------------------------------

    private Reply route(Request r) {
        List<String> p = r.path;
        int n = p.size();
        if (n < 2 || !p.get(0).equals("api")) throw notFound();
        String a = p.get(1);
        if (n == 2 && a.equals("customers")) {
            allow(r, "POST");
            return register(r);
        }
        if (n == 2 && a.equals("auth")) {
            allow(r, "POST");
            return login(r);
        }
        if (n == 4 && a.equals("auth") && p.get(2).equals("password") && p.get(3).equals("reset")) {
            allow(r, "POST");
            return resetPassword(r);
        }
        if (n == 2 && a.equals("me")) {
            allow(r, "GET", "PUT");
            authenticate(r);
            return r.method.equals("GET") ? new Reply(200, meJson(r.customer)) : updateMe(r);
        }
        if (n == 2 && a.equals("send-message")) {
            allow(r, "POST");
            authenticate(r);
            return sendMessage(r);
        }
        if (n == 2 && a.equals("devices")) {
            allow(r, "GET", "POST");
            authenticate(r);
            return r.method.equals("GET") ? listDevices(r) : createDevice(r);
        }
        if ((n == 3 || n == 4) && a.equals("devices") && isId(p.get(2))) {
            String sub = n == 3 ? "" : p.get(3);
            int id = Integer.parseInt(p.get(2));
            switch (sub) {
                case "":
                    allow(r, "PUT", "DELETE");
                    authenticate(r);
                    return r.method.equals("PUT") ? updateDevice(r, device(r, id)) : deleteDevice(r, device(r, id));
                case "activate":
                    allow(r, "PUT");
                    authenticate(r);
                    return activate(r, device(r, id));
                case "location":
                    allow(r, "GET");
                    authenticate(r);
                    return location(device(r, id));
                case "activities":
                    allow(r, "GET", "POST");
                    authenticate(r);
                    return r.method.equals("GET") ? listActivities(r, device(r, id)) : createActivity(r, device(r, id));
                case "virtual_fence":
                    allow(r, "GET", "POST", "PUT", "DELETE");
                    authenticate(r);
                    return fence(r, device(r, id));
                default:
                    throw notFound();
            }
        }
        if (n == 3 && a.equals("activities") && isId(p.get(2))) {
            allow(r, "PUT");
            authenticate(r);
            return updateActivity(r, Integer.parseInt(p.get(2)));
        }
        if (n == 2 && a.equals("contacts")) {
            allow(r, "GET", "POST");
            authenticate(r);
            return r.method.equals("GET") ? listContacts(r) : createContact(r);
        }
        if (n == 3 && a.equals("contacts") && isId(p.get(2))) {
            allow(r, "DELETE");
            authenticate(r);
            return deleteContact(r, Integer.parseInt(p.get(2)));
        }
        throw notFound();
    }

    private static boolean isId(String s) {
        return s.matches("[0-9]{1,9}");
    }

    private static void allow(Request r, String... methods) {
        if (!Arrays.asList(methods).contains(r.method)) {
            throw new ApiError(405, "M\u00e9todo " + r.method + " n\u00e3o permitido.");
        }
    }

    private void authenticate(Request r) {
        String h = r.authorization;
        if (h == null || !h.startsWith("Token ")) {
            throw new ApiError(401, "As credenciais de autentica\u00e7\u00e3o n\u00e3o foram fornecidas.");
        }
        r.customer = tokens.get(h.substring(6).trim());
        if (r.customer == null) throw new ApiError(401, "Token inv\u00e1lido.");
    }

    private static Device device(Request r, int id) {
        for (Device d : r.customer.devices) {
            if (d.id == id) return d;
        }
        throw new ApiError(404, "Dispositivo n\u00e3o encontrado.");
    }

    // ---- customers and auth --------------------------------------------------

    private Reply register(Request r) {
        JsonObject b = r.json();
        String email = jsonString(b, "email"), password = jsonString(b, "password");
        if (blank(email) || blank(password)) throw bad("E-mail e senha s\u00e3o obrigat\u00f3rios.");
        email = email.trim();
        if (findCustomer(email) != null) throw bad("Este e-mail j\u00e1 est\u00e1 cadastrado.");
        Customer c = new Customer();
        c.name = orEmpty(jsonString(b, "name"));
        c.cpf = orEmpty(jsonString(b, "cpf"));
        c.email = email;
        c.password = password;
        customers.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("name", c.name);
        o.addProperty("cpf", c.cpf);
        o.addProperty("email", c.email);
        return new Reply(201, o);
    }

    private Reply login(Request r) {
        Map<String, String> f = r.form();
        String user = f.get("username"), password = f.get("password");
        Customer c = user == null ? null : findCustomer(user.trim());
        if (c == null || password == null || !password.equals(c.password)) {
            throw bad("N\u00e3o foi poss\u00edvel entrar com as credenciais informadas.");
        }
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        String token = sb.toString();
        tokens.put(token, c);
        c.tokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return new Reply(200, o);
    }

    private Reply resetPassword(Request r) {
        Map<String, String> f = r.form();
        String email = f.get("email");
        if (blank(email)) throw bad("Informe o e-mail.");
        ResetRequest rr = new ResetRequest();
        rr.email = email.trim();
        rr.mobileLink = optBool(f, "is_mobile_link");
        rr.createdDt = r.now;
        resets.add(rr);
        return new Reply(200, message("Pedido de redefini\u00e7\u00e3o de senha registrado."));
    }

    private Customer findCustomer(String email) {
        for (Customer c : customers) {
            if (c.email.equalsIgnoreCase(email)) return c;
        }
        return null;
    }

    private Reply updateMe(Request r) {
        Map<String, String> f = r.form();
        if (f.containsKey("name")) r.customer.name = f.get("name");
        if (f.containsKey("cpf")) r.customer.cpf = f.get("cpf");
        return new Reply(200, meJson(r.customer));
    }

    private JsonObject meJson(Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("name", c.name);
        o.addProperty("email", c.email);
        o.addProperty("cpf", c.cpf);
        o.add("devices", devicesJson(c));
        return o;
    }

    private Reply sendMessage(Request r) {
        Map<String, String> f = r.form();
        if (blank(f.get("message"))) throw bad("Escreva uma mensagem.");
        Feedback fb = new Feedback();
        fb.email = f.get("email");
        fb.message = f.get("message");
        fb.createdDt = r.now;
        r.customer.feedback.add(fb);
        return new Reply(200, message("Mensagem enviada."));
    }

    // ---- devices -------------------------------------------------------------

    private Reply listDevices(Request r) {
        return new Reply(200, devicesJson(r.customer));
    }

    private Reply createDevice(Request r) {
        JsonObject b = r.json();
        Device d = new Device();
        try {
            d.name = jsonString(b, "name");
            d.model = jsonString(b, "model");
            d.version = jsonString(b, "version");
            d.imei = jsonString(b, "imei");
            d.uuid = jsonString(b, "uuid");
            d.registrationId = jsonString(b, "registration_id");
            d.active = jsonBool(b, "active");
            d.insured = jsonBool(b, "insured");
            d.smartphone = jsonBool(b, "smartphone");
            d.systemType = jsonInt(b, "system_type");
            d.status = jsonInt(b, "status");
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw bad("Dados do dispositivo inv\u00e1lidos.");
        }
        d.id = nextDeviceId++;
        r.customer.devices.add(d);
        return new Reply(201, deviceJson(d));
    }

    private Reply updateDevice(Request r, Device d) {
        Map<String, String> f = r.form();
        Boolean active = optBool(f, "active");
        if (active != null) d.active = active;
        if (f.containsKey("registration_id")) d.registrationId = f.get("registration_id");
        return new Reply(200, deviceJson(d));
    }

    private Reply deleteDevice(Request r, Device d) {
        r.customer.devices.remove(d); // its activities and fence go with it
        return new Reply(204, null);
    }

    private Reply activate(Request r, Device d) {
        Map<String, String> f = r.form();
        String cpf = f.get("cpf");
        if (blank(cpf)) throw bad("Informe o CPF.");
        if (!blank(f.get("imei"))) d.imei = f.get("imei");
        d.active = true;
        d.insured = true;
        r.customer.cpf = cpf;
        return new Reply(200, deviceJson(d));
    }

    private JsonArray devicesJson(Customer c) {
        JsonArray a = new JsonArray();
        for (Device d : c.devices) a.add(deviceJson(d));
        return a;
    }

    private JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("url", getBaseUrl() + "/api/devices/" + d.id + "/");
        o.addProperty("name", d.name);
        o.addProperty("model", d.model);
        o.addProperty("version", d.version);
        o.addProperty("imei", d.imei);
        o.addProperty("uuid", d.uuid);
        o.addProperty("active", d.active);
        o.addProperty("insured", d.insured);
        o.addProperty("smartphone", d.smartphone);
        o.addProperty("system_type", d.systemType);
        o.addProperty("status", d.status);
        o.addProperty("registration_id", d.registrationId);
        return o;
    }

    // ---- activities ----------------------------------------------------------

    private Reply location(Device d) {
        for (int i = d.activities.size() - 1; i >= 0; i--) {
            Activity a = d.activities.get(i);
            if (a.eventType == EVENT_LOCATION) return new Reply(200, activityJson(a, true));
        }
        throw new ApiError(404, "Localiza\u00e7\u00e3o ainda n\u00e3o dispon\u00edvel.");
    }

    private Reply listActivities(Request r, Device d) {
        Integer eventType = optInt(r.query, "event_type");
        Integer limit = optInt(r.query, "limit"), offset = optInt(r.query, "offset");
        if ((limit != null && limit < 0) || (offset != null && offset < 0)) throw bad("Pagina\u00e7\u00e3o inv\u00e1lida.");
        List<Activity> matching = new ArrayList<>();
        for (int i = d.activities.size() - 1; i >= 0; i--) { // newest first
            Activity a = d.activities.get(i);
            if (eventType == null || a.eventType == eventType) matching.add(a);
        }
        int from = Math.min(offset == null ? 0 : offset, matching.size());
        int to = limit == null ? matching.size() : (int) Math.min((long) from + limit, matching.size());
        JsonArray results = new JsonArray();
        for (Activity a : matching.subList(from, to)) results.add(activityJson(a, true));
        JsonObject o = new JsonObject();
        o.addProperty("count", matching.size());
        o.add("results", results);
        return new Reply(200, o);
    }

    private Reply createActivity(Request r, Device d) {
        Map<String, String> f = r.form();
        Integer eventType = optInt(f, "event_type");
        if (eventType == null) throw bad("Campo obrigat\u00f3rio: event_type.");
        Activity a = new Activity();
        a.eventType = eventType;
        a.actionType = optInt(f, "action_type");
        a.coordinates = optGeo(f, "coordinates");
        a.message = f.get("message");
        a.blockPasscode = f.get("block_passcode");
        Boolean isPublic = optBool(f, "is_public");
        a.isPublic = isPublic != null && isPublic;
        a.createdDt = r.now;
        a.device = d;
        a.id = nextActivityId++;
        d.activities.add(a);
        return new Reply(201, activityJson(a, true));
    }

    private Reply updateActivity(Request r, int id) {
        for (Device d : r.customer.devices) {
            for (Activity a : d.activities) {
                if (a.id != id) continue;
                Map<String, String> f = r.form();
                JsonObject coordinates = optGeo(f, "coordinates");
                Integer eventType = optInt(f, "event_type");
                Boolean isPublic = optBool(f, "is_public");
                if (coordinates != null) a.coordinates = coordinates;
                if (eventType != null) a.eventType = eventType;
                if (isPublic != null) a.isPublic = isPublic;
                return new Reply(200, activityJson(a, true));
            }
        }
        throw new ApiError(404, "Atividade n\u00e3o encontrada.");
    }

    private JsonObject activityJson(Activity a, boolean withDevice) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        if (withDevice) o.add("device", deviceJson(a.device));
        o.addProperty("event_type", a.eventType);
        o.addProperty("action_type", a.actionType);
        o.add("coordinates", a.coordinates == null ? JsonNull.INSTANCE : a.coordinates.deepCopy());
        o.addProperty("message", a.message);
        o.addProperty("block_passcode", a.blockPasscode);
        o.addProperty("is_public", a.isPublic);
        o.addProperty("created_dt", a.createdDt);
        return o;
    }

    // ---- virtual fence -------------------------------------------------------

    private Reply fence(Request r, Device d) {
        String m = r.method;
        if (!m.equals("POST") && d.fence == null) throw new ApiError(404, "Cerca virtual n\u00e3o encontrada.");
        if (m.equals("GET")) return new Reply(200, fenceJson(d, true));
        if (m.equals("DELETE")) {
            d.fence = null;
            return new Reply(204, null);
        }
        if (m.equals("POST") && d.fence != null) throw bad("Este dispositivo j\u00e1 tem uma cerca virtual.");
        Map<String, String> f = r.form();
        JsonObject base = optGeo(f, "location_base");
        Integer radius = optInt(f, "location_radius");
        if (base == null || radius == null) throw bad("Informe location_base e location_radius.");
        if (radius < 0) throw bad("Campo inv\u00e1lido: location_radius.");
        boolean created = d.fence == null;
        if (created) d.fence = new Fence();
        d.fence.locationBase = base;
        d.fence.locationRadius = radius;
        return new Reply(created ? 201 : 200, fenceJson(d, true));
    }

    private JsonObject fenceJson(Device d, boolean withDevice) {
        JsonObject o = new JsonObject();
        if (withDevice) o.add("device", deviceJson(d));
        o.add("location_base", d.fence.locationBase.deepCopy());
        o.addProperty("location_radius", d.fence.locationRadius);
        return o;
    }

    // ---- contacts ------------------------------------------------------------

    private Reply listContacts(Request r) {
        JsonArray a = new JsonArray();
        for (Contact c : r.customer.contacts) a.add(contactJson(c));
        return new Reply(200, a);
    }

    private Reply createContact(Request r) {
        Map<String, String> f = r.form();
        if (blank(f.get("email"))) throw bad("Campo obrigat\u00f3rio: email.");
        Contact c = new Contact();
        c.name = orEmpty(f.get("name"));
        c.email = f.get("email").trim();
        Boolean active = optBool(f, "active");
        c.active = active == null || active;
        c.id = nextContactId++;
        r.customer.contacts.add(c);
        return new Reply(201, contactJson(c));
    }

    private Reply deleteContact(Request r, int id) {
        for (Contact c : r.customer.contacts) {
            if (c.id == id) {
                r.customer.contacts.remove(c);
                return new Reply(204, null);
            }
        }
        throw new ApiError(404, "Contato n\u00e3o encontrado.");
    }

    private static JsonObject contactJson(Contact c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("email", c.email);
        o.addProperty("active", c.active);
        return o;
    }

    // ---- small helpers -------------------------------------------------------

    private static ApiError bad(String message) { return new ApiError(400, message); }
    private static ApiError notFound() { return new ApiError(404, "Endere\u00e7o n\u00e3o encontrado."); }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    private static String orEmpty(String s) { return s == null ? "" : s; }

    /** Absent or blank: null; otherwise an int, or 400. */
    private static Integer optInt(Map<String, String> f, String key) {
        String v = f.get(key);
        if (blank(v)) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw bad("Campo inv\u00e1lido: " + key + ".");
        }
    }

    /** Absent or blank: null; "true"/"false" (any case); otherwise 400. */
    private static Boolean optBool(Map<String, String> f, String key) {
        String v = f.get(key);
        if (blank(v)) return null;
        if (v.trim().equalsIgnoreCase("true")) return Boolean.TRUE;
        if (v.trim().equalsIgnoreCase("false")) return Boolean.FALSE;
        throw bad("Campo inv\u00e1lido: " + key + ".");
    }

    /** Absent or blank: null; a GeoJSON Point string {"type":"Point","coordinates":[lat,lng]}; otherwise 400. */
    private static JsonObject optGeo(Map<String, String> f, String key) {
        String v = f.get(key);
        if (blank(v)) return null;
        try {
            JsonObject in = JsonParser.parseString(v).getAsJsonObject();
            String type = in.has("type") ? in.get("type").getAsString() : "Point";
            JsonArray c = in.getAsJsonArray("coordinates");
            if (type.equals("Point") && c != null && c.size() == 2
                    && c.get(0).isJsonPrimitive() && c.get(0).getAsJsonPrimitive().isNumber()
                    && c.get(1).isJsonPrimitive() && c.get(1).getAsJsonPrimitive().isNumber()) {
                JsonObject out = new JsonObject();
                out.addProperty("type", "Point");
                out.add("coordinates", c.deepCopy());
                return out;
            }
        } catch (RuntimeException ignored) {
            // falls through to the 400 below
        }
        throw bad("Campo inv\u00e1lido: " + key + ".");
    }

    private static String jsonString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw bad("Campo inv\u00e1lido: " + key + ".");
        return e.getAsString();
    }

    private static boolean jsonBool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int jsonInt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
