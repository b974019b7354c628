// Stand-in for the app's backend (its API server can't be had here): see README. A small HTTP
// server on the JDK's com.sun.net.httpserver that loads a JSON data file and answers each endpoint
// of the app's Retrofit services (dalvilin.sportsdata.network.services) by lookups and filters
// on that data; files under the data file's folder "files/" are served as they are.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /**
     * Path under /api/, the data's collection, and the answer: "one" item (404 when none), a
     * "list", a "random" item, the "counts" of items per date, or the "object" itself. A {Name}
     * segment and every query parameter filter on the item field of that name; "teamID" matches
     * HomeTeamID or AwayTeamID, "date" the date of StartTime ("days" from it when given).
     */
    private static final String[][] ROUTES = {
            {"startup", "startup", "object"},
            {"leagues", "leagues", "list"},
            {"leagues/{LeagueID}/games", "games", "list"},
            {"leagues/{LeagueID}/gamecounts", "games", "counts"},
            {"leagues/{LeagueID}/matches", "tennisMatches", "list"},
            {"leagues/{LeagueID}/playoffs/{Season}/series", "playoffSeries", "list"},
            {"leagues/{LeagueID}/playoffs/{Season}/settings", "playoffSettings", "one"},
            {"games/{GameID}", "games", "one"},
            {"games/{GameID}/videos", "videos", "list"},
            {"games/{GameID}/recap", "news", "one"},
            {"games/{GameID}/lines", "lineHistory", "list"},
            {"games/{GameID}/playerstats", "gameStats", "one"},
            {"games/{GameID}/teamstats", "teamStats", "one"},
            {"games/{GameID}/plays", "plays", "list"},
            {"games/{GameID}/lineups", "lineups", "list"},
            {"games/{GameID}/reasons", "reasonsCounts", "list"},
            {"series/{SerieID}/games", "games", "list"},
            {"teams/{TeamID}", "teams", "one"},
            {"teams/{teamID}/games", "games", "list"},
            {"teams/{TeamID}/notes", "teamNotes", "list"},
            {"teams/{TeamID}/news", "news", "list"},
            {"teams/{TeamID}/players", "players", "list"},
            {"teams/{TeamID}/injuries", "injuries", "list"},
            {"players/{PlayerID}", "players", "one"},
            {"tournaments/{TournamentID}/matches", "tennisMatches", "list"},
            {"matches/{MatchID}", "tennisMatches", "one"},
            {"trivia/random", "trivia", "random"},
    };
    private static final Pattern DATE = Pattern.compile("^\"?(\\d{4}-\\d{2}-\\d{2})");
    private static HttpServer running;
    private static volatile JsonObject data = new JsonObject();
    private static volatile File dataDir = new File(".");
    private static final Random random = new Random();

    private StandInServer() {
    }

    /**
     * Starts the server on the port once, and from now on answers from this data. A top-level
     * "today" ("yyyy-MM-dd") moves every date in the data by the days from it to today, so that
     * sample data stays current.
     */
    public static synchronized void serve(int port, String json, File folder) throws IOException {
        JsonObject loaded = new Gson().fromJson(json, JsonObject.class);
        if (loaded.has("today")) {
            long shift = ChronoUnit.DAYS.between(LocalDate.parse(loaded.get("today").getAsString()), LocalDate.now());
            loaded = shiftDates(loaded, shift).getAsJsonObject();
        }
        data = loaded;
        dataDir = folder;
        if (running == null) {
            running = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            running.createContext("/api/", StandInServer::handle);
            running.start();
        }
    }

    private static JsonElement shiftDates(JsonElement element, long days) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), shiftDates(e.getValue(), days)));
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(shiftDates(e, days)));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            Matcher m = DATE.matcher(text);
            if (m.find()) {
                return new com.google.gson.JsonPrimitive(LocalDate.parse(m.group(1)).plusDays(days) + text.substring(10));
            }
        }
        return element;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        if (path.startsWith("files/")) {
            File file = new File(dataDir, path);
            boolean inside = file.getCanonicalPath().startsWith(new File(dataDir, "files").getCanonicalPath());
            respond(exchange, inside && file.isFile() ? 200 : 404, inside && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0],
                    path.endsWith(".png") ? "image/png" : "application/octet-stream");
            return;
        }
        for (String[] route : ROUTES) {
            Map<String, String> filters = match(route[0], path);
            if (filters == null) continue;
            filters.putAll(query);
            JsonElement answer = answer(route[1], route[2], filters);
            respond(exchange, answer == null ? 404 : 200, answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        respond(exchange, 404, new byte[0], "text/plain");
    }

    private static Map<String, String> match(String pattern, String path) {
        String[] want = pattern.split("/");
        String[] got = path.split("/");
        if (want.length != got.length) return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{")) params.put(want[i].substring(1, want[i].length() - 1), URLDecoder.decode(got[i], StandardCharsets.UTF_8));
            else if (!want[i].equals(got[i])) return null;
        }
        return params;
    }

    private static JsonElement answer(String collection, String kind, Map<String, String> filters) {
        if (kind.equals("object")) return data.get(collection);
        List<JsonObject> items = new ArrayList<>();
        JsonArray all = data.has(collection) ? data.getAsJsonArray(collection) : new JsonArray();
        for (JsonElement e : all) {
            if (matches(e.getAsJsonObject(), filters)) items.add(e.getAsJsonObject());
        }
        switch (kind) {
            case "one":
                return items.isEmpty() ? null : items.get(0);
            case "random":
                return items.isEmpty() ? null : items.get(random.nextInt(items.size()));
            case "counts": {
                Map<String, Integer> perDate = new TreeMap<>();
                items.forEach(item -> perDate.merge(date(item), 1, Integer::sum));
                JsonArray counts = new JsonArray();
                perDate.forEach((date, count) -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("Date", date);
                    c.addProperty("Count", count);
                    counts.add(c);
                });
                return counts;
            }
            default: {
                items.sort(Comparator.comparing(StandInServer::date));
                JsonArray list = new JsonArray();
                items.forEach(list::add);
                return list;
            }
        }
    }

    private static String date(JsonObject item) {
        return item.has("StartTime") ? item.get("StartTime").getAsString().substring(0, 10) : "";
    }

    private static boolean matches(JsonObject item, Map<String, String> filters) {
        for (Map.Entry<String, String> f : filters.entrySet()) {
            String name = f.getKey();
            String value = f.getValue();
            if (name.equals("days")) continue;
            if (name.equals("date")) {
                int days = filters.containsKey("days") ? Integer.parseInt(filters.get("days")) : 1;
                String d = date(item);
                if (d.isEmpty() || d.compareTo(value) < 0 || d.compareTo(LocalDate.parse(value).plusDays(days).toString()) >= 0) return false;
            } else if (name.equals("teamID")) {
                if (!value.equals(field(item, "HomeTeamID")) && !value.equals(field(item, "AwayTeamID"))) return false;
            } else if (!value.equals(field(item, name))) {
                return false;
            }
        }
        return true;
    }

    private static String field(JsonObject item, String name) {
        JsonElement e = item.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
