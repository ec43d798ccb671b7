/*
 * A WebServiceServer built with an empty second argument; it adds no behavior of its own.
 */
package com.galveza.business.server;

public class HtmlWebServiceServer extends WebServiceServer {

    public HtmlWebServiceServer(String serverAddress) {
        super(serverAddress, "");
    }

}
