/*
 * Stand-in for the AMap location SDK 1.x (LocationManagerProxy API), which no package registry
 * serves: the error a fix carries. The app reads only getErrorCode(); 0 means success, and the
 * stand-in always reports 0.
 */
package com.amap.api.location;

public class AMapException {

    private final int errorCode;

    AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
