// Stand-in for the app's push server on loopback (port 9090). Frames are a 2-byte length, a type byte and a
// payload. A registration (type '0') is answered with {0,1,'0','0'} (fourth byte '0'), then each
// <folder>/*.json message ({"nr":"..","lj":".."}) is sent once, in name order, as a type 'a' frame; a heartbeat
// (type '1') is answered with {0,0,'1'}. The registered client ids are kept in registered.
// Run: java -cp target/classes:<fastjson jar> stubs.PushServer [folder (stubs/data/push)] [port (9090)]
package stubs;

import com.alibaba.fastjson.JSON;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
    final File folder;
    final int port;
    final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    ServerSocket server;

    public PushServer(File folder) {
        this(folder, 9090);
    }

    public PushServer(File folder, int port) {
        this.folder = folder;
        this.port = port;
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::accept, "PushServer").start();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : clients) {
            s.close();
        }
    }

    void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "PushServer.client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int len = in.readUnsignedShort();
                int type = in.readUnsignedByte();
                if (type == '0') {
                    // The client always declares 32 but sends its whole id in the same write: take what came.
                    byte[] id = new byte[1024];
                    int n = in.read(id);
                    registered.add(new String(id, 0, Math.max(n, 0), StandardCharsets.UTF_8));
                    out.write(new byte[]{0, 1, '0', '0'});
                    for (byte[] message : messages()) {
                        out.write(new byte[]{(byte) (message.length >> 8), (byte) message.length, 'a'});
                        out.write(message);
                    }
                } else {
                    in.readFully(new byte[len]);
                    if (type == '1') {
                        out.write(new byte[]{0, 0, '1'});
                    }
                }
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    List<byte[]> messages() throws IOException {
        List<byte[]> list = new ArrayList<byte[]>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                list.add(JSON.parseObject(text).toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/data/push");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9090;
        new PushServer(folder, port).start();
        System.out.println("PushServer on 127.0.0.1:" + port + " sending " + folder.getAbsolutePath());
    }
}
