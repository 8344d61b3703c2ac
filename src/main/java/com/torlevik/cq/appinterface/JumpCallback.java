/*
 * Single no-argument callback that the caller runs to jump.
 */
package com.torlevik.cq.appinterface;

public interface JumpCallback {
    void jump();
}
