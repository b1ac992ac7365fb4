/*
 * Stand-in for the weather server that the theme's WeatherService asks; the real service can't be
 * had here. It loads a data file of cities and answers one request with real lookups:
 *   GET /weather?city=CODE          the city with that code, 404 when there is none
 *   GET /weather?lat=LAT&lon=LON    the city nearest to that point
 * Anything else is 400. The answer is JSON: id, name, updated, current and daily, each day with
 * code (the weather type), temp, high and low in degrees Fahrenheit.
 * Run: java stubs/weather/WeatherServer.java [port] [data file]
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WeatherServer {
    /** The port that the theme's weather_server_url string points at. */
    public static final int DEFAULT_PORT = 8642;
    public static final String DEFAULT_DATA = "stubs/weather/cities.txt";

    /** One line of the data file: code|name|lat|lon|updated|current|day;day;... */
    private static final class City {
        String code, name, updated;
        double latitude, longitude;
        String[] current;
        List<String[]> days = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String data = args.length > 1 ? args[1] : DEFAULT_DATA;
        HttpServer server = start(port, data);
        System.out.println("weather stub on http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
    }

    /** Starts on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        List<City> cities = load(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", exchange -> answer(exchange, cities));
        server.start();
        return server;
    }

    private static List<City> load(String dataFile) throws IOException {
        List<City> cities = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            City city = new City();
            city.code = f[0];
            city.name = f[1];
            city.latitude = Double.parseDouble(f[2]);
            city.longitude = Double.parseDouble(f[3]);
            city.updated = f[4];
            city.current = f[5].split(",");
            for (String day : f[6].split(";")) {
                city.days.add(day.split(","));
            }
            cities.add(city);
        }
        return cities;
    }

    private static void answer(HttpExchange exchange, List<City> cities) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            City city = null;
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("GET only");
            } else if (query.containsKey("city")) {
                for (City c : cities) {
                    if (c.code.equalsIgnoreCase(query.get("city"))) {
                        city = c;
                    }
                }
            } else if (query.containsKey("lat") && query.containsKey("lon")) {
                city = nearest(cities, Double.parseDouble(query.get("lat")),
                        Double.parseDouble(query.get("lon")));
            } else {
                throw new IllegalArgumentException("give city, or lat and lon");
            }
            if (city == null) {
                status = 404;
                body = "{\"error\":\"unknown city\"}";
            } else {
                body = json(city);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    throw new IllegalArgumentException("malformed query");
                }
                query.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The city with the shortest great-circle distance to the point. */
    private static City nearest(List<City> cities, double latitude, double longitude) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities) {
            double dLat = Math.toRadians(c.latitude - latitude);
            double dLon = Math.toRadians(c.longitude - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                    * Math.cos(Math.toRadians(c.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
            double distance = 2 * Math.asin(Math.sqrt(a));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = c;
            }
        }
        return best;
    }

    private static String json(City city) {
        StringBuilder days = new StringBuilder();
        for (String[] day : city.days) {
            days.append(days.length() == 0 ? "" : ",").append(conditions(day));
        }
        return "{\"id\":" + quote(city.code) + ",\"name\":" + quote(city.name)
                + ",\"updated\":" + quote(city.updated) + ",\"current\":" + conditions(city.current)
                + ",\"daily\":[" + days + "]}";
    }

    /** code,temp,high,low */
    private static String conditions(String[] f) {
        return "{\"code\":" + Integer.parseInt(f[0].trim()) + ",\"temp\":" + Double.parseDouble(f[1])
                + ",\"high\":" + Double.parseDouble(f[2]) + ",\"low\":" + Double.parseDouble(f[3]) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }
}
