/*
 * Maps a course's sections for the bulk-buy screen. Each SectionBean carries what the server sends
 * (id, title, price text, purchase flag) plus isSelected, which lives only on the client and is
 * false until setSelected is called.
 */
package com.elvetra.xipeijiaoyu.bean;

import java.util.List;

/** A course's sections with the caller's purchase state, for choosing which to buy. */
public class SelectionsListBean extends ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        public static class SectionBean {
            private String id;
            private String title;
            /**
             * Kept as the server's text and never parsed here; the adapter prints it after a
             * currency sign.
             */
            private String price;
            /** "2" not bought yet; any other value bought or free. */
            private String is_mai;
            /** Chosen on the screen; not sent by the server. */
            private boolean isSelected;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getIs_mai() {
                return is_mai;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * Changes only this object; the tick on screen follows once the row is redrawn,
             * because the adapter reads isSelected when it binds.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
