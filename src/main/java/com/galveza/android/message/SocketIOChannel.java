/*
 * Replaces the base transport with a Socket.IO client. webSocketConnection opens a socket on the
 * unchanged url, adds the enterprise, user and client ids as request headers on every transport,
 * and maps connect and message events to the inherited onConnect and onMessage. An error is
 * recorded in the inherited error-time history and triggers reConnet, while a disconnect is only
 * logged, so reconnect requests here come from error events. sendMessage writes only when the
 * socket reports it is connected.
 */
package com.galveza.android.message;

import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SocketIOChannel extends MessageChannel {
    private static final String TAG = "SocketIOChannel";
    private Socket socket;

    public SocketIOChannel(MessageChannel.ChannelListener channelListener, String url) {
        super(channelListener, url);
    }

    @Override
    protected void webSocketConnection() {
        try {
            // Unlike the base class, the ids are not appended to the url here; they travel as
            // headers.
            socket = IO.socket(getUrl());
            // The manager emits "transport" for each transport it creates, so the headers are
            // attached again whenever the transport changes.
            socket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Transport transport = (Transport) args[0];
                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... objects) {
                            Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];
                            // The values are read when each request is built, so a changed user or
                            // enterprise id reaches later requests. getClientId returns the UUID
                            // that connect set before calling this method.
                            headers.put("ei", Arrays.asList(Long.toString(UserPreferences.getEnterpriseId())));
                            headers.put("ui", Arrays.asList(Long.toString(UserPreferences.getUserId())));
                            headers.put("ci", Arrays.asList(getClientId()));
                        }
                    });
                }
            });
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Log.e(TAG, "建立连接");
                    onConnect();
                }
            }).on("message", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    if (objects != null) {
                        for (Object object : objects) {
                            Log.e(TAG, "接收消息：" + object.toString());
                            // Each argument of a message event is passed on separately, as its
                            // toString.
                            onMessage(object.toString());
                        }
                    }

                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Log.e(TAG, "断开连接");
                }
            }).on("error", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Log.e(TAG, "onError SocketIOException：" + objects[0]);
                    // This repeats MessageChannel.onClose's bookkeeping, so reConnOverMuch counts
                    // error events for this channel.
                    getRecent_error_time().add(System.currentTimeMillis());
                    reConnet();

                }
            });
            // connect is asynchronous; this method returns before the connect event fires.
            socket.connect();
        } catch (URISyntaxException e) {
            // A malformed url comes out of start as an unchecked exception.
            throw new RuntimeException(e);
        }

    }

    @Override
    protected void websocketColse() {
        if (socket != null) {
            try {
                // The socket reference is kept after disconnecting, and an exception while
                // disconnecting is only logged.
                socket.disconnect();
            } catch (Exception e) {
                Log.e(TAG, "websocketColse", e);
            }
        }
    }

    @Override
    public boolean sendMessage(String message) {
        boolean result = true;
        // When disconnected, nothing is queued and false is returned, so the caller has to resend
        // the message itself.
        if (socket.connected()) {
            Log.e(TAG, "发送消息：" + message);
            socket.send(message);
        } else {
            result = false;
        }
        return result;
    }

}
