// Stand-in for Baidu OCR (com.baidu.ocr.sdk.model.AccessToken): the OCR service's token. The
// stand-in never issues one.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
