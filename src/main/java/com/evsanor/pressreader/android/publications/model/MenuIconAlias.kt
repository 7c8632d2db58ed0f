/*
 * Maps each menu icon constant to a string held in value, and weather has two distinct constants,
 * WEATHER1 and WEATHER2, with separate strings.
 */
package com.evsanor.pressreader.android.publications.model

/**
 * Some strings differ from the constant names, such as PRINT_EDITION to printEditions and
 * SEND_FEEDBACK to feedback.
 */
enum class MenuIconAlias(val value : String) {
    HOME("home"),
    FOR_YOU("forYou"),
    CATALOG("catalog"),
    PRINT_EDITION("printEditions"),
    LIBRARY("library"),
    ACCOUNT("account"),
    WEATHER1("weather"),
    WEATHER2("weather2"),
    SETTINGS("settings"),
    HOTSPOT("hotspot"),
    ABOUT("about"),
    HELP("help"),
    SUBSCRIPTIONS("subscriptions"),
    SEND_FEEDBACK("feedback"),
    WEBVIEW("webView"),
    VIDEO("video"),
    MORE("more"),
    CUSTOMER_SUPPORT("customerSupport"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles")
}
