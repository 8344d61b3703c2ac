/*
 * One callback for the signed-in case and one for not signed in.
 */
package com.torlevik.cq.app;

public interface IUserChecker {

     void onSignIn();

     void onNotSignIn();
}
