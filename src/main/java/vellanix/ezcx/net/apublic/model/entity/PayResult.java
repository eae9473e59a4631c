package vellanix.ezcx.net.apublic.model.entity;

import java.util.Map;

/**
 * Reads the result map that the Alipay SDK's payV2 returns: "resultStatus" ("9000" = paid) and
 * "result". A missing key reads as null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
