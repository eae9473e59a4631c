// Stand-in for Baidu OCR's result bean (com.baidu.entity.VehicleLicenseEntity): a vehicle licence's
// recognised words, read from the OCR answer by Gson.
package com.baidu.entity;

public class VehicleLicenseEntity {
    public WordsResult words_result;

    public static class WordsResult {
        public Words 号牌号码;
        public Words 所有人;
        public Words 品牌型号;
        public Words 注册日期;
        public Words 发动机号码;
    }

    public static class Words {
        public String words;
    }
}
