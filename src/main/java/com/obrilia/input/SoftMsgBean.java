/*
 * Plain serializable data holders for quick-reply messages: a category with a title and a list of
 * items, each item holding one text title.
 */
package com.obrilia.input;

import java.io.Serializable;
import java.util.List;

public class SoftMsgBean implements Serializable {

    private String fenLeiTitle;
    private List<FenLeiBean> fenLeiBeans;

    public List<FenLeiBean> getFenLeiBeans() {
        return fenLeiBeans;
    }

    public String getFenLeiTitle() {
        return fenLeiTitle;
    }

    public void setFenLeiBeans(List<FenLeiBean> fenLeiBeans) {
        this.fenLeiBeans = fenLeiBeans;
    }

    public void setFenLeiTitle(String fenLeiTitle) {
        this.fenLeiTitle = fenLeiTitle;
    }


    /**
     * Nested static, so an item exists without an outer instance and serializes on its own.
     */
    public static class FenLeiBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
