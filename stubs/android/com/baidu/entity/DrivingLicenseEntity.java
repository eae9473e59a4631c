// Stand-in for Baidu OCR's result bean (com.baidu.entity.DrivingLicenseEntity): a driving licence's
// recognised words, read from the OCR answer by Gson.
package com.baidu.entity;

import com.google.gson.annotations.SerializedName;

public class DrivingLicenseEntity {
    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        @SerializedName("证号")
        private Words license;
        @SerializedName("姓名")
        private Words name;
        @SerializedName("初次领证日期")
        private Words firstGetLicense;
        @SerializedName("性别")
        private Words sex;
        @SerializedName("出生日期")
        private Words birthDay;

        public Words getLicenseBean() {
            return license;
        }

        public Words getNameBean() {
            return name;
        }

        public Words getFirstGetLicenseBean() {
            return firstGetLicense;
        }

        public Words getSexBean() {
            return sex;
        }

        public Words getBirthDayBean() {
            return birthDay;
        }
    }

    public static class Words {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
