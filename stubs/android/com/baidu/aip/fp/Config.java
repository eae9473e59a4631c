// Stand-in for Baidu face check's settings (com.baidu.aip.fp.Config): the app's keys for the face
// service, which is not available here.
package com.baidu.aip.fp;

public class Config {
    public static String apiKey = "YOUR_BAIDU_FACE_API_KEY";
    public static String secretKey = "YOUR_BAIDU_FACE_SECRET_KEY";
}
