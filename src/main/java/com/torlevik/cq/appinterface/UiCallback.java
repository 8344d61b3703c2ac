/*
 * Generic callback taking any number of untyped arguments as varargs.
 */
package com.torlevik.cq.appinterface;

public interface UiCallback {
    void run(Object... args);
}
