/*
 * Maps the do-exercise reply: result pairs the paper header with its questions in order, and each
 * question carries its options. Everything comes from the reply except two flags on each option,
 * which the screen writes through the only setters here; they start false when parsed and nothing
 * in this class resets them.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/**
 * A paper with all its questions, as the do-exercise screen shows it.
 */
public class PaperExerciseBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * squestion is one object, list the questions in order.
     */
    public static class ResultBean {
        /**
         * One object, not a list, unlike squestion in the question-bank beans; both fields are
         * null when the reply omits them.
         */
        private SquestionBean squestion;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public SquestionBean getSquestion() {
            return squestion;
        }

        /**
         * The paper itself: its title, and dqnum, how many of its questions the user has answered (0 when not started).
         */
        public static class SquestionBean {
            private String title;
            /**
             * A String count; parse it before use, e.g. "0" for a fresh paper; a null value makes
             * Integer.parseInt throw.
             */
            private String dqnum;

            public String getDqnum() {
                return dqnum;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One question. type: "1","4","5","6" single choice, "3" multiple choice, "2" gap filling.
         */
        public static class ListBean {
            private String id;
            /**
             * Compare with equals: "1", "4", "5" and "6" all mean single choice, so a switch needs
             * four cases there, and any other value matches none of the three kinds.
             */
            private String type;
            private String title;
            private String tu;
            private String tu5;
            private String answer;
            private String description;
            /**
             * is_collect and zqlv are ints, so a missing key reads 0 rather than null, and cannot
             * be told apart from a real 0.
             */
            private int is_collect;
            private int zqlv;
            /**
             * Null when the reply omits it, so check before iterating.
             */
            private List<XuanxiangBean> xuanxiang;

            public String getAnswer() {
                return answer;
            }

            public String getDescription() {
                return description;
            }

            public String getId() {
                return id;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public String getTitle() {
                return title;
            }

            public String getTu() {
                return tu;
            }

            public String getTu5() {
                return tu5;
            }

            public String getType() {
                return type;
            }

            public List<XuanxiangBean> getXuanxiang() {
                return xuanxiang;
            }

            public int getZqlv() {
                return zqlv;
            }

            /**
             * One option. is_daan is 1 for a right option; isMakingSureAnswer and isSelected are the screen's own state.
             */
            public static class XuanxiangBean {
                private String xxname;
                private String title;
                private String imgurl;
                /**
                 * is_img and is_daan are ints defaulting to 0 when absent, so a missing is_daan
                 * reads as a wrong option.
                 */
                private int is_img;
                private int is_daan;
                /**
                 * Set only through the setters below: both flags start false, and parsing the
                 * paper again builds new options with both false.
                 */
                private boolean isMakingSureAnswer;
                private boolean isSelected;

                public String getImgurl() {
                    return imgurl;
                }

                public boolean isMakingSureAnswer() {
                    return isMakingSureAnswer;
                }

                public boolean isSelected() {
                    return isSelected;
                }

                public int getIs_daan() {
                    return is_daan;
                }

                public int getIs_img() {
                    return is_img;
                }

                public String getTitle() {
                    return title;
                }

                public String getXxname() {
                    return xxname;
                }

            /**
             * Nothing here clears this flag, so the screen must reset it itself before a question
             * is answered again.
             */
            public void setMakingSureAnswer(boolean makingSureAnswer) {
                isMakingSureAnswer = makingSureAnswer;
            }

            /**
             * Changes only this option; for single choice the caller must clear the others, since
             * nothing here keeps one option selected at a time.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }
            }
        }
    }
}
