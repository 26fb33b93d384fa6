package com.renririo.pyramid.solitaire;

/** The request in flight, its response and the callback it reports to; Terminate clears them. */
public final class NetworkHandler {
    public Object request;
    public Object response;
    public Object callback;
}
