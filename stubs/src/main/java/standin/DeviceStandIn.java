/*
 * Stand-in of the device (a ceiling microphone array with camera control), which is not available
 * here. It listens on 127.0.0.1:<port> and, for each CR-terminated line the driver sends, prints
 * "<- <line>", answers "<word> ACK" to a set (second token S), and answers a query (second token O)
 * with every line of the answers file that starts with the query word, less that word, or with
 * "<word> NAK 01" when there is none. Each line typed on standard input is sent to the driver.
 *
 *     mvn -q exec:java -Dexec.mainClass=standin.DeviceStandIn -Dexec.args="17300 stubs/device-answers.txt"
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DeviceStandIn {
    private static volatile OutputStream current;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<String> answers = args.length > 1 ? Files.readAllLines(Path.of(args[1])) : List.of();
        Thread typed = new Thread(DeviceStandIn::sendTypedLines);
        typed.setDaemon(true);
        typed.start();
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    System.out.println("connection from " + socket.getRemoteSocketAddress());
                    current = socket.getOutputStream();
                    serve(socket.getInputStream(), answers);
                } catch (IOException e) {
                    System.out.println("connection error: " + e.getMessage());
                }
                current = null;
                System.out.println("connection closed");
            }
        }
    }

    private static void serve(InputStream in, List<String> answers) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            if (b != '\r') {
                line.write(b);
                continue;
            }
            String text = line.toString(StandardCharsets.ISO_8859_1);
            line.reset();
            System.out.println("<- " + text);
            for (String answer : answer(text, answers)) {
                send(answer);
            }
        }
    }

    private static List<String> answer(String line, List<String> answers) {
        String[] tokens = line.split(" ");
        List<String> reply = new ArrayList<>();
        if (tokens.length < 2) {
            return reply;
        }
        String word = tokens[0];
        if (tokens[1].equals("S")) {
            reply.add(word + " ACK");
        } else if (tokens[1].equals("O")) {
            for (String answer : answers) {
                if (answer.startsWith(word + " ")) {
                    reply.add(answer.substring(word.length() + 1));
                }
            }
            if (reply.isEmpty()) {
                reply.add(word + " NAK 01");
            }
        }
        return reply;
    }

    private static void sendTypedLines() {
        try {
            BufferedReader typed = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = typed.readLine(); line != null; line = typed.readLine()) {
                send(line);
            }
        } catch (IOException e) {
            System.out.println("stdin: " + e.getMessage());
        }
    }

    private static synchronized void send(String line) {
        OutputStream out = current;
        if (out == null) {
            System.out.println("no connection: " + line);
            return;
        }
        try {
            out.write((line + "\r").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            System.out.println("-> " + line);
        } catch (IOException e) {
            System.out.println("send failed: " + e.getMessage());
        }
    }
}
