package vellanix.ezcx.net.apublic.utils;

import java.util.Map;

/**
 * What Alipay's AuthTask.authV2 answers: resultStatus ("9000" done), memo, and result, a query
 * string whose result_code ("200" authorised), user_id and auth_code name the account.
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode = "";
    private String userId = "";
    private String authCode = "";

    /**
     * @param removeBrackets whether the values of result come in double quotes, to drop
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = String.valueOf(rawResult.get("resultStatus"));
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (kv[0]) {
                case "result_code":
                    resultCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                default:
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthCode() {
        return authCode;
    }
}
