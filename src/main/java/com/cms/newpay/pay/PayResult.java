package com.cms.newpay.pay;

import java.util.Map;

/**
 * Alipay payV2 result map; resultStatus "9000" is paid.
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
