// Stand-in for the league's web API: a small HTTP server on loopback that answers from league.json beside it
// (a tournament's jugadores: id, then points in hundredths, matches, exclusions, rounds as coordinator).
package league;

import com.quaravia.pdm.httpjob;
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import org.json.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class LeagueServer {
private static final long SALT = 1456987;
private final HttpServer http;
private final JSONObject players, tournaments;

private LeagueServer() throws Exception {
JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/league/league.json")), UTF_8));
players = data.getJSONObject("jugadores");
tournaments = data.getJSONObject("torneos");
http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
http.createContext("/", this::handle);
http.start();
}

/** On a free loopback port, with httpjob's setting pointed at it. */
public static LeagueServer start() throws Exception {
LeagueServer server = new LeagueServer();
System.setProperty(httpjob.SERVER, "http://127.0.0.1:" + server.http.getAddress().getPort());
return server;
}

public void stop() {
http.stop(0);
}

/** /api/v1/call/name=value&amp;name=value/ and /img/id.png; an error answers HTTP 400 with the reason. */
private void handle(HttpExchange exchange) throws java.io.IOException {
int code = 200;
byte[] body;
try {
String path = exchange.getRequestURI().getRawPath();
if (path.startsWith("/img/")) {
body = Files.readAllBytes(Paths.get("stubs/league" + path));
} else {
String[] part = path.split("/", 5);
boolean login = part[3].equals("applogin");
Map<String, String> query = new HashMap<>();
for (String pair : (login ? part[4] : part[4].replaceAll("/$", "")).split("&"))
query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
body = (login ? login(query) : answer(part[3], query)).getBytes(UTF_8);
}
} catch (Exception e) {
code = 400;
body = String.valueOf(e.getMessage()).getBytes(UTF_8);
}
exchange.sendResponseHeaders(code, body.length);
exchange.getResponseBody().write(body);
exchange.close();
}

private static String decode(String base64) {
return new String(Base64.getDecoder().decode(base64), UTF_8);
}

private String login(Map<String, String> query) throws Exception {
String email = decode(query.get("email")), password = decode(query.get("passw"));
if (email.isEmpty() || password.isEmpty()) return "Escribe tu email y tu contraseña";
for (String id : keys(players)) {
JSONObject player = players.getJSONObject(id);
if (player.getString("email").equalsIgnoreCase(email))
return player.getString("passw").equals(password) ? "OK_" + (Long.parseLong(id) * 23 + SALT) : "Contraseña incorrecta";
}
return "Usuario desconocido";
}

private static List<String> keys(JSONObject o) {
List<String> keys = new ArrayList<>();
o.keys().forEachRemaining(keys::add);
return keys;
}

/** The first is the current one. */
private List<String> tournamentsOf(String player) throws Exception {
List<String> ids = new ArrayList<>();
for (String id : keys(tournaments))
if (tournaments.getJSONObject(id).getJSONObject("jugadores").has(player)) ids.add(id);
return ids;
}

private String answer(String call, Map<String, String> query) throws Exception {
long token = Long.parseUnsignedLong(query.get("token"), 16) - SALT;
String player = Long.toString(token / 23), id = query.getOrDefault("torneo", "0");
if (token % 23 != 0 || !players.has(player)) throw new IllegalArgumentException("Token desconocido");
if (id.equals("0")) id = tournamentsOf(player).get(0);
JSONObject t = tournaments.getJSONObject(id);
JSONArray figures = t.getJSONObject("jugadores").getJSONArray(player);
switch (call) {
case "apphome":
return home(player, t).toString();
case "appperfil":
JSONObject own = new JSONObject();
for (String tid : tournamentsOf(player)) own.put(tid, tournaments.getJSONObject(tid).getString("nombre"));
return new JSONObject().put("nombre", name(player)).put("imagen", pictureUrl(player)).put("puntos", figures.getInt(0) / 100.0)
.put("partidos", figures.get(1)).put("efs", figures.get(2)).put("coord", figures.get(3))
.put("torneos", own).put("tactual", Integer.parseInt(id)).toString();
case "appuntarse":
return signUp(player, t, query.get("accion"));
}
throw new IllegalArgumentException(call);
}

private String name(Object player) throws Exception {
return players.getJSONObject(player.toString()).getString("nombre");
}

private static String pictureUrl(Object player) {
return "https://league.example/img/" + player + ".png";
}

private static int indexOf(JSONArray ids, String player, int from) throws Exception {
for (int i = from; i < ids.length(); i++) if (ids.get(i).toString().equals(player)) return i;
return -1;
}

private JSONObject home(String player, JSONObject t) throws Exception {
JSONArray signedUp = t.getJSONArray("apuntados"), next = t.optJSONArray("proximos"), podium = t.optJSONArray("podio"),
played = t.optJSONArray("partidos");
JSONObject home = new JSONObject().put("torneo", t.get("nombre")).put("edicion", t.get("edicion"))
.put("inscripciones", t.get("inscripciones")).put("fechains", t.get("fechains"))
.put("apuntado", indexOf(signedUp, player, 0) >= 0 ? 1 : 0).put("nap", signedUp.length());
for (int i = 0; next != null && i < next.length() && !home.has("partido"); i++) {
JSONArray m = next.getJSONArray(i), match = new JSONArray().put(m.get(0)).put(m.get(1)).put(m.get(2)).put(m.get(3));
for (int p = 4; p < 8; p++) match.put(m.get(p)).put(pictureUrl(m.get(p))).put(name(m.get(p)));
if (indexOf(m, player, 4) >= 0) home.put("partido", match);
}
if (!home.has("partido") && podium != null)
home.put("podio", new JSONArray().put(podium.get(0)).put(name(podium.get(1))).put(name(podium.get(2))).put(name(podium.get(3))));
if (played != null) {
JSONArray matches = new JSONArray();
for (int i = 0; i < played.length(); i++) {
JSONArray m = played.getJSONArray(i), match = new JSONArray().put(m.get(0));
for (int p = 1; p < m.length(); p++) match.put(p <= 4 ? name(m.get(p)) : m.get(p));
matches.put(match);
}
home.put("partidos", matches).put("jugando", t.get("jugando")).put("fjugando", t.get("fjugando"));
}
// the players who have played, most points first
JSONObject figures = t.getJSONObject("jugadores");
List<String> ranked = new ArrayList<>();
for (String p : keys(figures)) if (figures.getJSONArray(p).getInt(1) > 0) ranked.add(p);
ranked.sort(Comparator.comparingInt(p -> -figures.optJSONArray(p).optInt(0)));
JSONArray ranking = new JSONArray();
for (String p : ranked) ranking.put(new JSONArray().put(name(p)).put(figures.getJSONArray(p).get(0)));
return ranking.length() > 0 ? home.put("ranking", ranking) : home;
}

private String signUp(String player, JSONObject t, String action) throws Exception {
JSONArray signedUp = t.getJSONArray("apuntados");
int at = indexOf(signedUp, player, 0);
if (t.getInt("inscripciones") == 0 || !(action.equals("Apuntarse") ? at < 0 : action.equals("Borrarse") && at >= 0))
throw new IllegalArgumentException("No se puede " + action);
if (at >= 0) signedUp.remove(at);
else signedUp.put(Integer.parseInt(player));
return "OK";
}
}
