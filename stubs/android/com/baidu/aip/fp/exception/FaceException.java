// Stand-in for Baidu face check (com.baidu.aip.fp.exception.FaceException): why a face-service call failed.
package com.baidu.aip.fp.exception;

public class FaceException extends Exception {
    public FaceException(String message) {
        super(message);
    }
}
