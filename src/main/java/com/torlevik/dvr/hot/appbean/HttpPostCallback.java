/*
 * Callback that splits a finished cloud post into a success method and a failure method. Headers
 * come from the cz.msebera port of Apache HttpClient.
 */
package com.torlevik.dvr.hot.appbean;

import cz.msebera.android.httpclient.Header;

/**
 * Result of an HTTP post to the cloud server, handed on from the response handler: success gets
 * the reply of a 2xx status, failure the status, reply (may be null) and error of any other end.
 */
public interface HttpPostCallback {

    void success(int statusCode, Header[] headers, byte[] responseBody);

    void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
