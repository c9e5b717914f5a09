/*
 * Models one course's detail answer: result nests xiang for the course itself, section for its
 * chapters and ping for its reviews, plus pingcount and the float pingxing. SectionBean is the
 * only mutable part: its playing flag has a setter, so a list can mark one row as current and
 * redraw it. Every other value is read-only and may be null when the answer omits it.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** A course: its details (xiang), its sections with the caller's purchase state, and reviews. */
public class CourseDetailBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private XiangBean xiang;
        private List<SectionBean> section;
        /** "1" collected by the caller, "2" not. */
        private String is_sc;
        /**
         * Nothing here ties the size of ping to pingcount, so read each on its own.
         */
        private List<PingBean> ping;
        private String pingcount;
        /**
         * This is a primitive float: until it is filled it is 0.0, never null, unlike the String
         * fields beside it.
         */
        private float pingxing;

        public XiangBean getXiang() {
            return xiang;
        }

        public List<SectionBean> getSection() {
            return section;
        }

        public String getIs_sc() {
            return is_sc;
        }

        public List<PingBean> getPing() {
            return ping;
        }

        public String getPingcount() {
            return pingcount;
        }

        public float getPingxing() {
            return pingxing;
        }

        public static class XiangBean {
            private String title;
            private String keywords;
            /**
             * price is a String, so parse it before any sum.
             */
            private String price;
            private String imgurl;
            private String view;
            /**
             * view and buynum are Strings too, shown as text or parsed by the caller.
             */
            private String buynum;
            private String text;

            public String getTitle() {
                return title;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getPrice() {
                return price;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getView() {
                return view;
            }

            public String getBuynum() {
                return buynum;
            }

            public String getText() {
                return text;
            }
        }

        /**
         * One chapter row: its getters read server values, while playing is the one field changed
         * on the client.
         */
        public static class SectionBean {
            private String id;
            private String title;
            private String price;
            /** The video path; empty while the section is locked for the caller. */
            private String imgurl;
            /** "1" bought (or free), "2" not bought, "3" watched. */
            private String is_mai;
            /** The row now playing; set by the chapter list, not sent by the server. */
            private boolean playing;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getImgurl() {
                return imgurl;
            }

            /**
             * Compare the result with equals, since the codes are Strings.
             */
            public String getIs_mai() {
                return is_mai;
            }

            public boolean isPlaying() {
                return playing;
            }

            /**
             * This changes only this row; clearing the flag on the previous row is left to the
             * caller, so two rows stay marked if that step is skipped.
             */
            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }

        public static class PingBean {
            private UserBean user;
            /**
             * score is a String and is separate from the float pingxing of the whole course.
             */
            private String score;
            private String addtime;
            private String content;

            public UserBean getUser() {
                return user;
            }

            public String getScore() {
                return score;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            /**
             * Holds the reviewer as a review row needs it: picture, name and sex, all as Strings.
             */
            public static class UserBean {
                private String pic;
                private String uname;
                private String sex;

                public String getPic() {
                    return pic;
                }

                public String getUname() {
                    return uname;
                }

                public String getSex() {
                    return sex;
                }
            }
        }
    }
}
