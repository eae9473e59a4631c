// Stand-in for AMap search SDK's AMapException (com.amap.api.services.core): the result code of a search that answered.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** Every search stand-in reports this code when it answered. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
