/*
 * Loads the native "encrypt" library when the class initializes, logging rather than throwing on
 * failure, and exposes two synchronized native byte-array methods.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import logging.Logger2;


public class Encryption {

    static {
        try {
            System.loadLibrary("encrypt");
        } catch (Throwable e) {
            Logger2.report(e);
        }
    }

    public static synchronized native byte[] decrypt(String str, int i, String str2, String str3);

    public static synchronized native byte[] password(String str, int i, String str2, String str3, String str4);
}
