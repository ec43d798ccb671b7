package com.galveza.net.socket.web;

import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URI;

/**
 * Adapts the engine.io WebSocket transport to MessageClientListener. Every callback checks for a
 * null listener, so without one, events are dropped instead of throwing.
 */
public class GalveZaMessageClient extends WebSocket{

	private MessageClientListener clientListener;

	 /**
	  * onConnect is raised from onOpen. The other three mirror the methods of the same name below.
	  */
	 public interface MessageClientListener
	  {
	    void onConnect();

	    void onClose();

	    void onMessage(String message);

	    void onError(Exception e);
	  }
	 
	 /**
	  * The transport is built with default Transport.Options.
	  */
	 public GalveZaMessageClient(URI serverUri, MessageClientListener listener) {
         super(new Transport.Options());
         clientListener = listener;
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

	  /**
	   * Overrides the transport's open hook and reports it to the listener as onConnect.
	   */
	  @Override
	  public void onOpen()
	  {
		  if (clientListener != null)
			  clientListener.onConnect();
	  }
	}
