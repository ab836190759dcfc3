/*
 * Keeps a TCP connection to a push server on port 9090 at the host taken from the app's base URL.
 * run calls connect, which loops until a socket is connected and a registration packet is
 * acknowledged, then starts a reader and a writer thread. Those threads share this object's socket
 * and running flag. The reader calls connect again on a lost connection, so reconnecting happens
 * on the reader's thread and produces a new reader and writer.
 */
package com.jm.jm.socket;

import android.util.Log;

import com.jm.jm.support.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

public class TsClient extends Thread
{
    private String serverHost = AppUtils.getBaseUrl().replace("http://", "")
            .replace("https://", "").split(":")[0];
    private Thread readerThread;
    private Thread writerThread;

    boolean running = false;

    Socket socket;

    void connect()
    {
        // Reset first so the outer loop runs until a connection succeeds; the reader and writer
        // loops also test this flag.
        running = false;
        while (!running)
        {
            try
            {
                // Closing the previous socket makes the streams held by older reader and writer
                // threads fail.
                if (socket != null)
                {
                    socket.close();
                }
                socket = new Socket();
                Log.i("data.TsClient.Connect", "开始连接");
                // Connect gives up after 5000 ms; the exception goes to the catch below, which
                // waits 10 s before retrying.
                socket.connect(new InetSocketAddress(InetAddress.getByName(this.serverHost), 9090), 5000);
                Log.i("data.TsClient.Connect", "连接成功");
                running = true;
                boolean isRegistered = false;
                while (running && !isRegistered)
                {
                    Log.i("data.TsClient.Connect", "开始注册");
                    OutputStream os = socket.getOutputStream();
                    // Registration packet: 2-byte header, type '0', client id
                    byte[] header = shortToBytes((short) 32);
                    byte[] messageType = "0".getBytes();
                    // The id is the cached fwlp token, else the cached yklp value, else a random
                    // UUID as 32 hex characters without dashes.
                    byte[] clientId = AppUtils.getCachedFwlp().getBytes();
                    if (clientId.length == 0)
                    {
                        clientId = AppUtils.getCachedYklp().getBytes();
                    }
                    if (clientId.length == 0)
                    {
                        clientId = UUID.randomUUID().toString().replaceAll("-", "").getBytes();
                    }
                    byte[] packet = concatBytes(header, messageType, clientId);
                    os.write(packet);
                    os.flush();

                    // The fourth byte of the reply is '0' when registration succeeded
                    InputStream is = socket.getInputStream();
                    byte[] response = new byte[4];
                    int n = is.read(response);
                    // End of stream: clearing running ends the inner loop, and the outer loop
                    // opens a new socket.
                    if (n == -1)
                    {
                        running = false;
                        continue;
                    }
                    // On success the inner loop ends and, with running still true, the outer loop
                    // ends, so connect returns.
                    if (response[3] == '0')
                    {
                        Log.i("data.TsClient.Connect", "注册成功");
                        isRegistered = true;
                        startReader();
                        startWriter();
                    }
                    else
                    {
                        // Any other reply waits 5 s and resends the registration on the same
                        // socket.
                        Thread.sleep(5000);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("Error.TsClient.Connect", e.toString());
                try
                {
                    Thread.sleep(10000);
                }
                catch (InterruptedException e1)
                {
                    Log.e("Error.TsClient.Connect", e1.toString());
                }
            }
        }
    }

    /**
     * High byte first, e.g. 300 gives {0x01, 0x2C}.
     */
    byte[] shortToBytes(short v)
    {
        byte[] b = new byte[2];
        b[0] = (byte) ((v >> 8) & 0xFF);
        b[1] = (byte) (v & 0xFF);
        return b;
    }

    /**
     * Joins the arrays in argument order by copying into a new, larger array each step; with no
     * arguments the result is empty.
     */
    byte[] concatBytes(byte[]... list)
    {
        byte[] result = new byte[0];
        for (byte[] item : list)
        {
            byte[] tmp = new byte[result.length + item.length];
            for (int i = 0; i < result.length; i++)
            {
                tmp[i] = result[i];
            }
            for (int i = 0; i < item.length; i++)
            {
                tmp[result.length + i] = item[i];
            }
            result = tmp;
        }
        return result;
    }

    /**
     * Inverse of shortToBytes; masking each byte stops sign extension. The result is a signed
     * short, so {0x00, 0x20} gives 32 while {0x80, 0x00} gives -32768.
     */
    static short bytesToShort(byte[] b)
    {
        return (short) ((b[0] & 0xFF) << 8 | (b[1] & 0xFF));
    }

    private void startReader()
    {
        readerThread = new TsClientReader(this);
        readerThread.start();
    }

    private void startWriter()
    {
        writerThread = new TsClientWriter(this);
        writerThread.start();
    }

    @Override
    public void run()
    {
        // connect returns once registration succeeds, so this thread ends while the reader and
        // writer keep running.
        connect();
    }
}
