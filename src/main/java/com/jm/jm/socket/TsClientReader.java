/*
 * Reads frames from the client's socket while the client is running: a 2-byte big-endian payload
 * length, a 1-byte type, then the payload as UTF-8. Frames of type 'a' hold JSON that becomes a
 * notification; type '1' is logged as a heartbeat reply. On end of stream or an I/O error it calls
 * client.connect on this thread, which starts a fresh reader, and this reader then returns.
 */
package com.jm.jm.socket;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.notify.NotificationHelper;

import java.io.IOException;
import java.io.InputStream;

class TsClientReader extends Thread
{
    final TsClient client;

    TsClientReader(TsClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        // The loop ends once the client's running flag becomes false.
        while (client.running)
        {
            try
            {
                // Frame: 2-byte length, 1-byte type, payload; on end of stream reconnect, which starts a new reader
                InputStream is = client.socket.getInputStream();
                byte[] len = new byte[2];
                int n = readFully(is, len);
                if (n == -1)
                {
                    // connect blocks here until reregistered and starts a new reader, so this one
                    // must return rather than keep reading.
                    client.connect();
                    return;
                }
                byte[] type = new byte[1];
                n = readFully(is, type);
                if (n == -1)
                {
                    client.connect();
                    return;
                }
                // The length counts only the payload, e.g. {0x00, 0x05} reads 5 bytes; a length of
                // 0 reads nothing and gives empty content.
                byte[] data = new byte[TsClient.bytesToShort(len)];
                n = readFully(is, data);
                if (n == -1)
                {
                    client.connect();
                    return;
                }
                String content = new String(data, "utf-8");
                String description = "收到消息";
                if (type[0] == '1')
                {
                    description = "心跳回复";
                }
                if (type[0] == 'a')
                {
                    description = "推送消息";
                    Log.i("data.TsClient.Read", content);
                    // The push payload is JSON whose "nr" becomes the notification text and "lj"
                    // its url.
                    JSONObject json = JSONObject.parseObject(content);
                    new NotificationHelper("示例应用", json.getString("nr"), json.getString("lj"));
                }
                Log.i("data.TsClient.Read", String.format("%s 长度：%d 类型：%s 内容：%s",
                        description, TsClient.bytesToShort(len), (char) type[0], content));
            }
            catch (IOException e)
            {
                // A broken connection is reconnected like an ended one, unless the client is stopping
                Log.e("Error.TsClient.Read", e.toString());
                if (client.running)
                {
                    client.connect();
                }
                return;
            }
            catch (Exception e)
            {
                // Any other failure, such as unparsable JSON, is logged and the loop moves on to
                // the next frame.
                Log.e("Error.TsClient.Read", e.toString());
            }
        }
    }

    // A frame's parts may arrive in several segments: reads until b is full, or -1 if the stream ends first
    static int readFully(InputStream is, byte[] b) throws IOException
    {
        int off = 0;
        while (off < b.length)
        {
            int n = is.read(b, off, b.length - off);
            if (n == -1)
            {
                return -1;
            }
            // Partial reads add up, e.g. for a 5-byte buffer reads of 3 and 2 return 5; an empty
            // buffer returns 0 without reading.
            off += n;
        }
        return off;
    }
}
