package com.postmark.java;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

/**
 * Stand-in for the mail API's server, on a loopback port of this machine. POST /email needs the
 * server token header (else 401) and a JSON message with From, To and a TextBody or HtmlBody
 * (else 422); a message it takes is kept as one JSON file in the outbox folder and answered with
 * its MessageID. Run by itself with: com.postmark.java.MailApiStandIn [port, 8025] [outbox folder, outbox]
 */
public class MailApiStandIn implements HttpHandler {

    private final File outbox;
    private final HttpServer server;

    public MailApiStandIn(int port, File outbox) throws IOException {
        this.outbox = outbox;
        outbox.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/email", this);
        server.start();
    }

    /** The address to give the app's "postmark.url" setting. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/email";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        int status;
        try {
            JSONObject message = new JSONObject(PostmarkClient.readAll(exchange.getRequestBody()));
            // Only the header's presence is checked here, unlike the Postmark API, which also
            // answers 401 for a token it does not know.
            if (exchange.getRequestHeaders().getFirst(PostmarkClient.TOKEN_HEADER) == null) {
                status = 401;
                answer.put("ErrorCode", 10).put("Message", "No server token was given.");
            } else if (!message.has("From") || !message.has("To")
                    || !(message.has("TextBody") || message.has("HtmlBody"))) {
                status = 422;
                answer.put("ErrorCode", 300).put("Message", "From, To and a body are required.");
            } else {
                String messageId = UUID.randomUUID().toString();
                OutputStream file = new FileOutputStream(new File(outbox, messageId + ".json"));
                file.write(message.toString(2).getBytes("UTF-8"));
                file.close();
                status = 200;
                answer.put("ErrorCode", 0).put("Message", "OK").put("MessageID", messageId);
            }
        } catch (JSONException e) {
            status = 422;
            answer = new JSONObject();
            try {
                answer.put("ErrorCode", 402).put("Message", "Invalid JSON: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        MailApiStandIn standIn = new MailApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8025,
                new File(args.length > 1 ? args[1] : "outbox"));
        System.out.println("Mail API stand-in listening at " + standIn.getUrl());
    }
}
