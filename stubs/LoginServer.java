// Stand-in for the shop's login endpoint user_proc_app.php?do=logchk (the shop's server can't be had here).
// Run: java stubs/LoginServer.java PORT; the app reaches it as its HTTP proxy (see README).
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginServer {
    public static void main(String[] args) throws Exception {
        // each line of the accounts file: id name password
        List<String> accounts = Files.readAllLines(Paths.get("stubs/accounts.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String answer = "{\"kts_userid\":0,\"kts_username\":\"用户名或密码错误\"}";
            System.out.println("login " + query.get("uname") + " RegistrationID=" + query.get("RegistrationID"));
            for (String line : accounts) {
                String[] account = line.trim().split("\\s+");
                if (account.length == 3 && account[1].equals(query.get("uname")) && account[2].equals(query.get("upass"))) {
                    answer = "{\"kts_userid\":" + account[0] + ",\"kts_username\":\"" + account[1] + "\"}";
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("login server on 127.0.0.1:" + args[0]);
    }
}
