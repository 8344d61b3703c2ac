/*
 * Declares no methods, so it only marks the types that implement it.
 */
package com.torlevik.cq.appinterface;

public interface OnSureListener {

}
