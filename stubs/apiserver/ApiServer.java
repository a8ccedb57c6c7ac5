// Stand-in for the app's backend REST API (network/RetrofitInterface.java), in memory per user.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers each endpoint from what earlier requests stored; errors are {"message": "..."}. Nothing
 * is sent anywhere (no e-mails, no pushes to other phones).
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    private static final String EVENT_LOCATION = "1";

    private final List<Customer> mCustomers = new ArrayList<>();
    private final Map<String, Customer> mTokens = new HashMap<>();
    private final JsonArray mPasswordResets = new JsonArray();
    private int mNextDeviceId = 1;
    private int mNextActivityId = 1;
    private int mNextContactId = 1;

    private final HttpServer mServer;
    private final ExecutorService mPool;

    static final class Customer {
        String mName;
        String mCpf;
        String mEmail;
        String mPassword;
        final List<Device> mDevices = new ArrayList<>();
        final JsonArray mContacts = new JsonArray();
        final JsonArray mFeedback = new JsonArray();
    }

    static final class Device {
        int mId;
        String mName;
        String mModel;
        String mVersion;
        String mImei;
        String mUuid;
        String mRegistrationId;
        boolean mActive;
        boolean mInsured;
        boolean mSmartphone;
        int mSystemType;
        int mStatus;
        /** Oldest first; each without its device. */
        final List<JsonObject> mActivities = new ArrayList<>();
        /** Null when the device has no virtual fence. */
        JsonObject mFenceBase;
        int mFenceRadius;
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int mStatus;

        ApiError(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    static final class Reply {
        final int mStatus;
        /** Null: no body. */
        final JsonElement mBody;

        Reply(int status, JsonElement body) {
            mStatus = status;
            mBody = body;
        }
    }

    static final class Request {
        String mMethod;
        String mRoute;
        int mId;
        Map<String, String> mQuery;
        String mBody;
        String mAuthorization;
        Customer mCustomer;
    }

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mPool = Executors.newFixedThreadPool(4);
        mServer.setExecutor(mPool);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mPool.shutdownNow();
    }

    /** A copy of what the server holds, for tests. */
    public synchronized JsonObject dump() {
        JsonArray customers = new JsonArray();
        for (Customer c : mCustomers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("name", c.mName);
            customer.addProperty("cpf", c.mCpf);
            customer.addProperty("email", c.mEmail);
            customer.addProperty("password", c.mPassword);
            JsonArray devices = new JsonArray();
            for (Device d : c.mDevices) {
                JsonObject device = deviceJson(d);
                device.addProperty("id", d.mId);
                JsonArray activities = new JsonArray();
                for (JsonObject activity : d.mActivities) {
                    activities.add(activity);
                }
                device.add("activities", activities);
                device.add("virtual_fence", d.mFenceBase == null ? JsonNull.INSTANCE : fenceJson(d));
                devices.add(device);
            }
            customer.add("devices", devices);
            customer.add("contacts", c.mContacts);
            customer.add("feedback", c.mFeedback);
            customers.add(customer);
        }
        JsonObject state = new JsonObject();
        state.add("customers", customers);
        state.add("password_resets", mPasswordResets);
        return state.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.mMethod = exchange.getRequestMethod();
            StringBuilder route = new StringBuilder(r.mMethod);
            for (String segment : exchange.getRequestURI().getPath().split("/")) {
                if (segment.matches("[0-9]+")) {
                    r.mId = Integer.parseInt(segment);
                    segment = "{id}";
                }
                if (!segment.isEmpty()) {
                    route.append('/').append(segment);
                }
            }
            r.mRoute = route.toString();
            r.mQuery = parseForm(exchange.getRequestURI().getRawQuery());
            r.mBody = readBody(exchange.getRequestBody());
            r.mAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = route(r);
            }
        } catch (ApiError e) {
            reply = new Reply(e.mStatus, message(e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, message("Erro interno: " + e));
        }
        if (reply.mBody == null) {
            exchange.sendResponseHeaders(reply.mStatus, -1);
            exchange.close();
            return;
        }
        byte[] bytes = GSON.toJson(reply.mBody).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.mStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null) {
            return form;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private Reply route(Request r) {
        switch (r.mRoute) {
            case "POST/api/customers":
                return register(r);
            case "POST/api/auth":
                return login(r);
            case "POST/api/auth/password/reset":
                return resetPassword(r);
            default:
                break;
        }
        authenticate(r);
        switch (r.mRoute) {
            case "GET/api/me":
                return new Reply(200, meJson(r.mCustomer));
            case "PUT/api/me":
                return updateMe(r);
            case "POST/api/send-message":
                return sendMessage(r);
            case "GET/api/devices":
                return new Reply(200, devicesJson(r.mCustomer));
            case "POST/api/devices":
                return createDevice(r);
            case "DELETE/api/devices/{id}":
                r.mCustomer.mDevices.remove(device(r));
                return new Reply(204, null);
            case "PUT/api/devices/{id}/activate":
                return activate(r, device(r));
            case "GET/api/devices/{id}/location":
                return location(device(r));
            case "GET/api/devices/{id}/activities":
                return listActivities(r, device(r));
            case "POST/api/devices/{id}/activities":
                return createActivity(r, device(r));
            case "GET/api/devices/{id}/virtual_fence":
                return fence(device(r));
            case "POST/api/devices/{id}/virtual_fence":
            case "PUT/api/devices/{id}/virtual_fence":
                return saveFence(r, device(r));
            case "DELETE/api/devices/{id}/virtual_fence":
                device(r).mFenceBase = null;
                return new Reply(204, null);
            case "GET/api/contacts":
                return new Reply(200, r.mCustomer.mContacts.deepCopy());
            case "POST/api/contacts":
                return createContact(r);
            case "DELETE/api/contacts/{id}":
                return deleteContact(r);
            default:
                throw new ApiError(404, "Endere\u00e7o n\u00e3o encontrado.");
        }
    }

    private void authenticate(Request r) {
        String header = r.mAuthorization;
        if (header == null || !header.startsWith("Token ")) {
            throw new ApiError(401, "As credenciais de autentica\u00e7\u00e3o n\u00e3o foram fornecidas.");
        }
        r.mCustomer = mTokens.get(header.substring(6).trim());
        if (r.mCustomer == null) {
            throw new ApiError(401, "Token inv\u00e1lido.");
        }
    }

    private static Device device(Request r) {
        for (Device d : r.mCustomer.mDevices) {
            if (d.mId == r.mId) {
                return d;
            }
        }
        throw new ApiError(404, "Dispositivo n\u00e3o encontrado.");
    }

    private Reply register(Request r) {
        JsonObject body = JsonParser.parseString(r.mBody).getAsJsonObject();
        String email = jsonString(body, "email");
        String password = jsonString(body, "password");
        if (blank(email) || blank(password)) {
            throw bad("E-mail e senha s\u00e3o obrigat\u00f3rios.");
        }
        if (findCustomer(email.trim()) != null) {
            throw bad("Este e-mail j\u00e1 est\u00e1 cadastrado.");
        }
        Customer c = new Customer();
        c.mName = orEmpty(jsonString(body, "name"));
        c.mCpf = orEmpty(jsonString(body, "cpf"));
        c.mEmail = email.trim();
        c.mPassword = password;
        mCustomers.add(c);
        JsonObject o = new JsonObject();
        o.addProperty("name", c.mName);
        o.addProperty("cpf", c.mCpf);
        o.addProperty("email", c.mEmail);
        return new Reply(201, o);
    }

    private Reply login(Request r) {
        Map<String, String> form = parseForm(r.mBody);
        String user = form.get("username");
        Customer c = user == null ? null : findCustomer(user.trim());
        if (c == null || !c.mPassword.equals(form.get("password"))) {
            throw bad("N\u00e3o foi poss\u00edvel entrar com as credenciais informadas.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, c);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return new Reply(200, o);
    }

    private Reply resetPassword(Request r) {
        String email = parseForm(r.mBody).get("email");
        if (blank(email)) {
            throw bad("Informe o e-mail.");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", email.trim());
        mPasswordResets.add(reset);
        return new Reply(200, message("Pedido de redefini\u00e7\u00e3o de senha registrado."));
    }

    private Customer findCustomer(String email) {
        for (Customer c : mCustomers) {
            if (c.mEmail.equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    private Reply updateMe(Request r) {
        Map<String, String> form = parseForm(r.mBody);
        if (form.containsKey("name")) {
            r.mCustomer.mName = form.get("name");
        }
        if (form.containsKey("cpf")) {
            r.mCustomer.mCpf = form.get("cpf");
        }
        return new Reply(200, meJson(r.mCustomer));
    }

    private JsonObject meJson(Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("name", c.mName);
        o.addProperty("email", c.mEmail);
        o.addProperty("cpf", c.mCpf);
        o.add("devices", devicesJson(c));
        return o;
    }

    private Reply sendMessage(Request r) {
        Map<String, String> form = parseForm(r.mBody);
        if (blank(form.get("message"))) {
            throw bad("Escreva uma mensagem.");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("email", form.get("email"));
        feedback.addProperty("message", form.get("message"));
        r.mCustomer.mFeedback.add(feedback);
        return new Reply(200, message("Mensagem enviada."));
    }

    private Reply createDevice(Request r) {
        JsonObject body = JsonParser.parseString(r.mBody).getAsJsonObject();
        Device d = new Device();
        d.mName = jsonString(body, "name");
        d.mModel = jsonString(body, "model");
        d.mVersion = jsonString(body, "version");
        d.mImei = jsonString(body, "imei");
        d.mUuid = jsonString(body, "uuid");
        d.mRegistrationId = jsonString(body, "registration_id");
        d.mActive = body.has("active") && body.get("active").getAsBoolean();
        d.mInsured = body.has("insured") && body.get("insured").getAsBoolean();
        d.mSmartphone = body.has("smartphone") && body.get("smartphone").getAsBoolean();
        d.mSystemType = body.has("system_type") ? body.get("system_type").getAsInt() : 0;
        d.mStatus = body.has("status") ? body.get("status").getAsInt() : 0;
        d.mId = mNextDeviceId++;
        r.mCustomer.mDevices.add(d);
        return new Reply(201, deviceJson(d));
    }

    private Reply activate(Request r, Device d) {
        Map<String, String> form = parseForm(r.mBody);
        String cpf = form.get("cpf");
        if (blank(cpf)) {
            throw bad("Informe o CPF.");
        }
        if (!blank(form.get("imei"))) {
            d.mImei = form.get("imei");
        }
        d.mActive = true;
        d.mInsured = true;
        r.mCustomer.mCpf = cpf;
        return new Reply(200, deviceJson(d));
    }

    private JsonArray devicesJson(Customer c) {
        JsonArray devices = new JsonArray();
        for (Device d : c.mDevices) {
            devices.add(deviceJson(d));
        }
        return devices;
    }

    private JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("url", getBaseUrl() + "/api/devices/" + d.mId + "/");
        o.addProperty("name", d.mName);
        o.addProperty("model", d.mModel);
        o.addProperty("version", d.mVersion);
        o.addProperty("imei", d.mImei);
        o.addProperty("uuid", d.mUuid);
        o.addProperty("active", d.mActive);
        o.addProperty("insured", d.mInsured);
        o.addProperty("smartphone", d.mSmartphone);
        o.addProperty("system_type", d.mSystemType);
        o.addProperty("status", d.mStatus);
        o.addProperty("registration_id", d.mRegistrationId);
        return o;
    }

    private Reply location(Device d) {
        for (int i = d.mActivities.size() - 1; i >= 0; i--) {
            JsonObject activity = d.mActivities.get(i);
            if (activity.get("event_type").getAsString().equals(EVENT_LOCATION)) {
                return new Reply(200, withDevice(activity, d));
            }
        }
        throw new ApiError(404, "Localiza\u00e7\u00e3o ainda n\u00e3o dispon\u00edvel.");
    }

    /** Newest first, filtered by event_type, paged by offset and limit. */
    private Reply listActivities(Request r, Device d) {
        String eventType = r.mQuery.get("event_type");
        List<JsonObject> matching = new ArrayList<>();
        for (int i = d.mActivities.size() - 1; i >= 0; i--) {
            JsonObject activity = d.mActivities.get(i);
            if (eventType == null || activity.get("event_type").getAsString().equals(eventType)) {
                matching.add(activity);
            }
        }
        String offset = r.mQuery.get("offset");
        String limit = r.mQuery.get("limit");
        int from = Math.min(offset == null ? 0 : Integer.parseInt(offset), matching.size());
        int to = limit == null ? matching.size() : Math.min(from + Integer.parseInt(limit), matching.size());
        JsonArray results = new JsonArray();
        for (JsonObject activity : matching.subList(from, to)) {
            results.add(withDevice(activity, d));
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        return new Reply(200, o);
    }

    private Reply createActivity(Request r, Device d) {
        Map<String, String> form = parseForm(r.mBody);
        if (blank(form.get("event_type"))) {
            throw bad("Campo obrigat\u00f3rio: event_type.");
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject activity = new JsonObject();
        activity.addProperty("id", mNextActivityId++);
        activity.addProperty("event_type", Integer.valueOf(form.get("event_type")));
        activity.addProperty("action_type",
                form.containsKey("action_type") ? Integer.valueOf(form.get("action_type")) : null);
        activity.add("coordinates", form.containsKey("coordinates")
                ? JsonParser.parseString(form.get("coordinates")) : JsonNull.INSTANCE);
        activity.addProperty("message", form.get("message"));
        activity.addProperty("block_passcode", form.get("block_passcode"));
        activity.addProperty("created_dt", format.format(new Date()));
        d.mActivities.add(activity);
        return new Reply(201, withDevice(activity, d));
    }

    private JsonObject withDevice(JsonObject activity, Device d) {
        JsonObject o = activity.deepCopy();
        o.add("device", deviceJson(d));
        return o;
    }

    private Reply fence(Device d) {
        if (d.mFenceBase == null) {
            throw new ApiError(404, "Cerca virtual n\u00e3o encontrada.");
        }
        JsonObject o = fenceJson(d);
        o.add("device", deviceJson(d));
        return new Reply(200, o);
    }

    private Reply saveFence(Request r, Device d) {
        Map<String, String> form = parseForm(r.mBody);
        if (blank(form.get("location_base")) || blank(form.get("location_radius"))) {
            throw bad("Informe location_base e location_radius.");
        }
        d.mFenceBase = JsonParser.parseString(form.get("location_base")).getAsJsonObject();
        d.mFenceRadius = Integer.parseInt(form.get("location_radius"));
        return fence(d);
    }

    private static JsonObject fenceJson(Device d) {
        JsonObject o = new JsonObject();
        o.add("location_base", d.mFenceBase.deepCopy());
        o.addProperty("location_radius", d.mFenceRadius);
        return o;
    }

    private Reply createContact(Request r) {
        Map<String, String> form = parseForm(r.mBody);
        if (blank(form.get("email"))) {
            throw bad("Campo obrigat\u00f3rio: email.");
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("id", mNextContactId++);
        contact.addProperty("name", orEmpty(form.get("name")));
        contact.addProperty("email", form.get("email").trim());
        contact.addProperty("active", Boolean.parseBoolean(form.get("active")));
        r.mCustomer.mContacts.add(contact);
        return new Reply(201, contact);
    }

    private Reply deleteContact(Request r) {
        for (JsonElement contact : r.mCustomer.mContacts) {
            if (contact.getAsJsonObject().get("id").getAsInt() == r.mId) {
                r.mCustomer.mContacts.remove(contact);
                return new Reply(204, null);
            }
        }
        throw new ApiError(404, "Contato n\u00e3o encontrado.");
    }

    private static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String jsonString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
