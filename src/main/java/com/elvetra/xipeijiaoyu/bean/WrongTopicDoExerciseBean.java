/*
 * Holds a list of answered items, each with its options. Unlike the other beans here, result is a
 * List of ResultBean rather than a single one, and each ResultBean carries a list of
 * XuanxiangBean. Most fields are strings stored as given, but is_collect, zqlv, is_img and is_daan
 * are ints that read 0 when never set. Each option also carries two boolean flags that start
 * false. The toString methods nest from the list down to each option but print only part of each
 * object.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

public class WrongTopicDoExerciseBean extends ErrorBean {
    /**
     * A List here, so getResult may return an empty list or, if never set, null. Callers must
     * check both before index access such as get(0).
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "WrongTopicDoExerciseBean{" +
                "result=" + result +
                '}';
    }

    public static class ResultBean {
        private String id;
        private String uid;
        private String addtime;
        private String wlid;
        private String kmid;
        private String ztid;
        private String alid;
        private String tid;
        private String answer;
        private String daan;
        private String type;
        private String description;
        /**
         * is_collect and zqlv are int, not String, so they can never be null. An absent value
         * reads as 0, the same as a real 0.
         */
        private int is_collect;
        private String title;
        private String tu;
        private String tu5;
        private int zqlv;
        /**
         * getXuanxiang returns this same list, so toggling flags on its elements changes the
         * options held by this item.
         */
        private List<XuanxiangBean> xuanxiang;

        public String getAddtime() {
            return addtime;
        }

        public String getAlid() {
            return alid;
        }

        public String getAnswer() {
            return answer;
        }

        public String getDaan() {
            return daan;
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

        public String getKmid() {
            return kmid;
        }

        public String getTid() {
            return tid;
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

        public String getUid() {
            return uid;
        }

        public String getWlid() {
            return wlid;
        }

        public List<XuanxiangBean> getXuanxiang() {
            return xuanxiang;
        }

        public int getZqlv() {
            return zqlv;
        }

        public String getZtid() {
            return ztid;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAlid(String alid) {
            this.alid = alid;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setDaan(String daan) {
            this.daan = daan;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setKmid(String kmid) {
            this.kmid = kmid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTu(String tu) {
            this.tu = tu;
        }

        public void setTu5(String tu5) {
            this.tu5 = tu5;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWlid(String wlid) {
            this.wlid = wlid;
        }

        public void setXuanxiang(List<XuanxiangBean> xuanxiang) {
            this.xuanxiang = xuanxiang;
        }

        public void setZqlv(int zqlv) {
            this.zqlv = zqlv;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        @Override
        public String toString() {
            // Prints every field except tu and tu5, quoting the strings but not the two ints, so
            // is_collect=0 appears without quotes.
            return "ResultBean{" +
                    "id='" + id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", wlid='" + wlid + '\'' +
                    ", kmid='" + kmid + '\'' +
                    ", ztid='" + ztid + '\'' +
                    ", alid='" + alid + '\'' +
                    ", tid='" + tid + '\'' +
                    ", answer='" + answer + '\'' +
                    ", daan='" + daan + '\'' +
                    ", type='" + type + '\'' +
                    ", description='" + description + '\'' +
                    ", is_collect=" + is_collect +
                    ", title='" + title + '\'' +
                    ", zqlv=" + zqlv +
                    ", xuanxiang=" + xuanxiang +
                    '}';
        }

        /**
         * Static nested inside ResultBean. Its toString shows only the String fields index and
         * xuan and the ints is_img and is_daan.
         */
        public static class XuanxiangBean {
            private String id;
            private String tid;
            private String title;
            private String addtime;
            private String xuan;
            private String index;
            private String imgurl;
            /**
             * is_img and is_daan are ints defaulting to 0. Nothing here limits them to 0 or 1, so
             * any int is stored.
             */
            private int is_img;
            private int is_daan;
            /**
             * 自定义的答案占位
             */
            private boolean isMakingSureAnswer;

            /**
             * 自定义选中的占位
             */
            private boolean isSelected;
            /**
             * xxname has its own getter and setter but, like the two boolean flags, does not
             * appear in toString.
             */
            private String xxname;

            public String getAddtime() {
                return addtime;
            }

            public String getId() {
                return id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getIndex() {
                return index;
            }

            public int getIs_daan() {
                return is_daan;
            }

            public int getIs_img() {
                return is_img;
            }

            public String getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public String getXuan() {
                return xuan;
            }

            public String getXxname() {
                return xxname;
            }

            /**
             * The boolean accessors drop the is prefix of the field name. The field
             * isMakingSureAnswer is read by isMakingSureAnswer() and written by
             * setMakingSureAnswer, so the property name is makingSureAnswer.
             */
            public boolean isMakingSureAnswer() {
                return isMakingSureAnswer;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public void setIs_daan(int is_daan) {
                this.is_daan = is_daan;
            }

            public void setIs_img(int is_img) {
                this.is_img = is_img;
            }

            /**
             * The parameter name differs from the field, so no this. is needed. Both booleans stay
             * false until a setter changes them.
             */
            public void setMakingSureAnswer(boolean makingSureAnswer) {
                isMakingSureAnswer = makingSureAnswer;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setXuan(String xuan) {
                this.xuan = xuan;
            }

            public void setXxname(String xxname) {
                this.xxname = xxname;
            }

            @Override
            public String toString() {
                // Shows only xuan, index, is_daan and is_img. The id, tid, title, addtime, imgurl
                // and xxname fields and the two boolean flags are left out, so two options
                // differing only there print alike.
                return "XuanxiangBean{" +
                        "xuan='" + xuan + '\'' +
                        ", index='" + index + '\'' +
                        ", is_daan=" + is_daan +
                        ", is_img=" + is_img +
                        '}';
            }
        }
    }
}
