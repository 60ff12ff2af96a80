/*
 * Serves the two payout calls on the loopback interface with the JDK's HttpServer. PostData reads
 * a URL-encoded form, appends a payout whose Id is the list size plus one, and answers with that
 * Id. getTransactionDetailsById answers with the matching payout's fields as a JSON object, or
 * with 404 if no payout matches. Both handlers are synchronized on the one instance that holds the
 * list.
 */
package payoutserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the payout server, which can't be had here: the two calls the app makes.
 * PostData records a payout under a new Id and answers that Id; getTransactionDetailsById answers
 * the payout with that Id. Payouts are kept while it runs.
 * Start: java stubs/payoutserver/PayoutServer.java PORT
 */
public class PayoutServer {
    private final List<Map<String, String>> payouts = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        PayoutServer payoutServer = new PayoutServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php/paymentprocess/PostData", payoutServer::postData);
        server.createContext("/index.php/paymentprocess/getTransactionDetailsById", payoutServer::transactionDetails);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Payout server on http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    private synchronized void postData(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Map<String, String> payout = new LinkedHashMap<>();
        payout.put("Id", String.valueOf(payouts.size() + 1));
        payout.put("Date_", LocalDate.now().toString());
        payout.put("Status", "Under Review");
        payout.put("amount", form.get("amount"));
        payout.put("attachmenturl", "");
        payout.put("mobileNumber", form.get("mobileNumber"));
        payout.put("paymentType", form.get("paymentType"));
        payout.put("message", "");
        payouts.add(payout);
        answer(exchange, 200, "{\"Id\":" + quote(payout.get("Id")) + "}");
    }

    private synchronized void transactionDetails(HttpExchange exchange) throws IOException {
        String id = form(exchange).get("Id");
        for (Map<String, String> payout : payouts) {
            if (payout.get("Id").equals(id)) {
                StringBuilder json = new StringBuilder();
                for (Map.Entry<String, String> field : payout.entrySet()) {
                    json.append(json.length() == 0 ? "{" : ",").append(quote(field.getKey())).append(":").append(quote(field.getValue()));
                }
                answer(exchange, 200, json.append("}").toString());
                return;
            }
        }
        answer(exchange, 404, "{\"error\":" + quote("no payout with Id " + id) + "}");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return form;
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
