/*
 * Holds the pay order the server returns: body is read for Alipay, and the nested ParameterBean
 * carries each field a WeChat pay request needs, readable only through getters.
 */
package com.cms.newpay.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Pay order: body is the Alipay order string; ParameterBean the WeChat pay parameters.
 */
public class PayInfoBean {

    private String body;

    public String getBody() {
        return body;
    }

    public static class ParameterBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key "package" is a Java keyword, so Gson maps it onto packageX through this
         * annotation.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
