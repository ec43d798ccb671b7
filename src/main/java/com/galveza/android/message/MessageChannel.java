/*
 * Base message channel over GalveZaMessageClient. start builds a connection URL from a fresh
 * client id and the user id, and the client's callbacks pass connects and messages on to a
 * ChannelListener. Each close is recorded by time in a two-slot history and asks the listener to
 * reconnect, unless finish has already cleared the running flag. reConnOverMuch reports whether
 * two recorded closes came less than three seconds apart. Subclasses replace webSocketConnection,
 * websocketColse and sendMessage to use another transport while keeping the same callbacks.
 */
package com.galveza.android.message;

import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.net.socket.web.GalveZaMessageClient;
import com.galveza.util.FinalSizeVector;

import java.net.URI;
import java.util.UUID;

public class MessageChannel implements GalveZaMessageClient.MessageClientListener {
    private static final String TAG = "MessageChannel";

    /**
     * Starts true and only finish sets it false; after that, connect and reConnet do nothing, and
     * nothing here sets it back.
     */
    private boolean isRunning = true;

    private GalveZaMessageClient messageClient;

    private String clientId;
    private String url;
    private ChannelListener channelListener;
    /**
     * reConnOverMuch reads index 0 and index 1 of this history as the earlier and later of two
     * close times.
     */
    private FinalSizeVector<Long> recent_error_time = new FinalSizeVector<>(2);
    public MessageChannel(ChannelListener channelListener, String url) {
        this.channelListener = channelListener;
        this.url = url;
    }

    public void start() {
        connect();
    }

    private void connect() {
        if (isRunning) {
            // A new UUID is made on every connect, so each connection identifies as a new client.
            clientId = UUID.randomUUID().toString();
            webSocketConnection();
        }
    }

    protected void webSocketConnection() {
        StringBuilder webSocketURI = new StringBuilder(url);
        // The parameters are joined with "&", so the url must already hold a query string; for
        // example "base?x=1" becomes "base?x=1&ci=<uuid>&ui=<user id>".
        webSocketURI.append("&").append("ci=").append(clientId);
        webSocketURI.append("&").append("ui=").append(UserPreferences.getUserId());
        Log.d(TAG, "connect url:" + webSocketURI.toString());
        // Making the client is the whole connection step in this class; no separate connect call
        // follows.
        messageClient = new GalveZaMessageClient(URI.create(webSocketURI.toString()), this);
    }

    protected void reConnet() {
        if (isRunning) {
            Log.w(TAG, "lost connection ,retry ");
            if (channelListener != null) {
                // The reconnect itself is left to the listener; this class only signals that one
                // is needed.
                channelListener.onReConnet();
            }
        }
    }

    public void finish() {
        Log.d(TAG, "finish");
        isRunning = false;
        // The flag is cleared before closing, so the onClose that follows does not request a
        // reconnect.
        websocketColse();
    }

    protected void websocketColse() {
        if (messageClient != null) {
            messageClient.close();
            messageClient = null;
        }

    }

    @Override
    public void onClose() {
        Log.e(TAG, "onClose");
        recent_error_time.add(System.currentTimeMillis());
        reConnet();
    }

    @Override
    public void onError(Exception exception) {
        Log.e(TAG, "", exception);
    }

    @Override
    public void onMessage(String message) {
        Log.i(TAG, "onMessage:" + message);
        if (channelListener != null) {
            channelListener.onMessage(message);
        }
    }

    @Override
    public void onConnect() {
        Log.d(TAG, "onConnect");
        if (channelListener != null) {
            channelListener.onConnect();
        }
    }

    public boolean sendMessage(String message) {
        return true;
    }

    public String getClientId() {
        return clientId;
    }

    public interface ChannelListener {

        void onConnect();

        void onMessage(String message);

        void onReConnet();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ChannelListener getChannelListener() {
        return channelListener;
    }

    public void setChannelListener(ChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    public FinalSizeVector<Long> getRecent_error_time() {
        return recent_error_time;
    }

    public void setRecent_error_time(FinalSizeVector<Long> recent_error_time) {
        this.recent_error_time = recent_error_time;
    }

    public boolean reConnOverMuch() {
        if(recent_error_time.size() == 2){
            Long first = recent_error_time.get(0);
            Long last = recent_error_time.get(1);
            // Example: closes at 10000 and 12500 ms differ by 2500, which is under 3000, so the
            // result is true. With fewer than two recorded times the result is false.
            if(last - first <3000){
                return true;
            }
        }

        return false;
    }
}
