package com.valtevio.stub;

/** One endpoint: returns the whole reply object (serialised with Gson). */
@FunctionalInterface
public interface Handler {
    Object handle(Req q) throws Exception;
}
