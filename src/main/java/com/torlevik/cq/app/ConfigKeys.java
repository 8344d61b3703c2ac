/*
 * Eleven enum constants, API_HOST through JAVASCRIPT_INTERFACE, named as configuration keys.
 */
package com.torlevik.cq.app;

public enum  ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON,
    LOADER_DELAYED,
    INTERCEPTOR,
    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,
    ACTIVITY,
    HANDLER,
    JAVASCRIPT_INTERFACE
}
