/*
 * Runs beside TsClientReader after registration and sends a heartbeat frame every three minutes
 * while the client is running, keeping the connection alive.
 */
package com.jm.jm.socket;

import android.util.Log;

import java.io.OutputStream;

class TsClientWriter extends Thread
{
    final TsClient client;

    TsClientWriter(TsClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        // Sends a heartbeat packet (type '1') every three minutes
        while (client.running)
        {
            try
            {
                Thread.sleep(180000);
                OutputStream os = client.socket.getOutputStream();
                // A zero length {0x00, 0x00} then type '1', with no payload, in the same frame
                // layout the reader parses.
                byte[] payload = client.concatBytes(client.shortToBytes((short) 0), "1".getBytes());
                os.write(payload);
                os.flush();
            }
            catch (Exception e)
            {
                // Failures are only logged; the loop keeps going, since reconnecting is left to
                // the reader.
                Log.e("Error.TsClient.Write", e.toString());
            }
        }
    }
}
