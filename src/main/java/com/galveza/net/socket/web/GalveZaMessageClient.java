/*
 * Wraps the engine.io WebSocket transport in a client that reports to a MessageClientListener. The
 * constructor turns a server URI into transport options. The overridden transport hooks pass open,
 * close, error and incoming text to the listener. Each hook runs the base transport's handling
 * first and then notifies the listener.
 */
package com.galveza.net.socket.web;

import io.socket.engineio.client.EngineIOException;
import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.WebSocket;
import io.socket.parseqs.ParseQS;

import java.net.URI;

public class GalveZaMessageClient extends WebSocket{

	/**
	 * Receives every forwarded event. It may be null, in which case each notification is silently
	 * skipped.
	 */
	private MessageClientListener clientListener;

	 public interface MessageClientListener
	  {
	    void onConnect();

	    void onClose();

	    void onMessage(String message);

	    void onError(Exception e);
	  }
	 
	 /**
	  * The transport is built with Transport.Options taken from the server address.
	  */
	 public GalveZaMessageClient(URI serverUri, MessageClientListener listener) {
         super(optionsFor(serverUri));
         clientListener = listener;
	 }

	 /**
	  * Maps the URI onto options. A wss or https scheme in any case sets secure. A URI without a
	  * port gives -1 from getPort. A missing raw path becomes an empty string. A raw query such as
	  * a=1&b=2 is decoded into a key-value map; without one, the default query is left alone.
	  */
	 private static Transport.Options optionsFor(URI serverUri) {
         Transport.Options opts = new Transport.Options();
         opts.hostname = serverUri.getHost();
         opts.port = serverUri.getPort();
         opts.secure = "wss".equalsIgnoreCase(serverUri.getScheme()) || "https".equalsIgnoreCase(serverUri.getScheme());
         opts.path = serverUri.getRawPath() != null ? serverUri.getRawPath() : "";
         if (serverUri.getRawQuery() != null)
             opts.query = ParseQS.decode(serverUri.getRawQuery());
         return opts;
	 }

	  @Override
	  protected void onClose()
	  {
		  super.onClose();
		  if (clientListener != null)
			  clientListener.onClose();
	  }

	  @Override
	  protected Transport onError(String msg, Exception desc)
	  {
		  // The error string and cause are wrapped in an EngineIOException, so the listener always
		  // receives a single Exception.
		  Transport result = super.onError(msg, desc);
		  onError(new EngineIOException(msg, desc));
		  return result;
	  }

	  @Override
	  protected void onData(String data)
	  {
		  super.onData(data);
		  onMessage(data);
	  }

	  public void onClose(int code, String reason, boolean remote)
	  {
		  if (clientListener != null)
			  clientListener.onClose();
	  }

	  public void onError(Exception e)
	  {
		  if (clientListener != null)
			  clientListener.onError(e);
	  }

	  public void onMessage(String message)
	  {
		  if (clientListener != null)
			  clientListener.onMessage(message);
	  }

	  @Override
	  public void onOpen()
	  {
		  super.onOpen();
		  if (clientListener != null)
			  clientListener.onConnect();
	  }
	}
