// Stand-in for Baidu OCR's recognition helper (com.baidu.utils.RecognizeService): recognition is not
// available here, so each call answers an empty result, which recognises nothing and leaves the
// fields to be filled by hand.
package com.baidu.utils;

public class RecognizeService {
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recDrivingLicense(String filePath, ServiceListener listener) {
        listener.onResult("");
    }

    public static void recVehicleLicense(String filePath, ServiceListener listener) {
        listener.onResult("");
    }
}
