package com.valtevio.stub;

/** A group of endpoints of the stand-in server; listed once in {@link StubServer}. */
public interface Routes {
    void register(Router r);
}
