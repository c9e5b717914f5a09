/*
 * Maps the reply to a WeChat Pay top-up order. The fields in result are the prepay parameters the
 * server produced for that order; the client passes them on to the WeChat app unchanged.
 */
package com.elvetra.xipeijiaoyu.bean;

/** A top-up order for WeChat Pay: the prepay parameters the WeChat app takes. */
public class WxChatPayBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A number here, while WeChatPayParam takes timestamp as a String, so it has to be
         * converted when copied across.
         */
        private long timestamp;
        /**
         * The server's signature over the other prepay fields; if any of them changes on the
         * client, the signature no longer matches them.
         */
        private String sign;
        private String prepayid;
        private String partnerid;
        private String appid;
        private String noncestr;

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }
    }
}
