/*
 * Maps the detail reply for one points-mall goods item: result carries the caller's points, the
 * product, and its spec groups, each group nesting the terms a user may pick. The screen reads
 * product fields for display and walks guige, then term, to build the choices. toString reports
 * only the inherited status, so the nested result never reaches log output through it.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** One goods item of the points mall, its spec groups, and the caller's points (integral). */
public class IntegralGoodsDetailBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Uses only ErrorBean's getCode and getMsg; result is left out, so logging this bean
        // prints neither the product nor the points.
        return "IntegralGoodsDetailBean{code=" + getCode() + ", msg=" + getMsg() + "}";
    }

    public static class ResultBean {
        /**
         * A String, so comparing it with another String amount orders lexically:
         * "9".compareTo("10") is positive; parse both before comparing.
         */
        private String integral;
        private ProductBean product;
        private List<GuigeBean> guige;

        public String getIntegral() {
            return integral;
        }

        public ProductBean getProduct() {
            return product;
        }

        public List<GuigeBean> getGuige() {
            return guige;
        }

        /** Times are seconds; imgurl and imgurl2 are paths; text is escaped HTML. */
        public static class ProductBean {
            private String id;
            private String title;
            private String gname;
            private String keywords;
            private String jifen;
            /**
             * Kept as a String like every other field here; parse before arithmetic, as "2" + "3"
             * concatenates to "23".
             */
            private String price;
            private String text;
            private String imgurl;
            /**
             * A list, unlike imgurl, so a product may bring several paths or none; a missing key
             * leaves it null rather than empty.
             */
            private List<String> imgurl2;
            /**
             * start and end are Strings of seconds; parse with Long.parseLong before multiplying
             * by 1000 for milliseconds, since 1500000000 fits in an int but 1500000000000 does
             * not.
             */
            private String start;
            private String end;
            /**
             * A String flag; test it with equals, since == compares references and fails for equal
             * text read from a reply.
             */
            private String is_norm;
            /**
             * Null when the reply omits it, so iterate only after a null check.
             */
            private List<String> description;
            private String fcate;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getGname() {
                return gname;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getJifen() {
                return jifen;
            }

            public String getPrice() {
                return price;
            }

            public String getText() {
                return text;
            }

            public String getImgurl() {
                return imgurl;
            }

            public List<String> getImgurl2() {
                return imgurl2;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getIs_norm() {
                return is_norm;
            }

            public List<String> getDescription() {
                return description;
            }

            public String getFcate() {
                return fcate;
            }
        }

        /** A spec group (colour, size ...) and its terms. */
        public static class GuigeBean {
            private String id;
            private String title;
            /**
             * Null when the reply has no terms for this group, so loops over it need a check.
             */
            private List<TermBean> term;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<TermBean> getTerm() {
                return term;
            }

            public static class TermBean {
                private String id;
                private String title;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
