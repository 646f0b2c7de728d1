/*
 * Wraps a list of help entries, each a title with a summary, under a BaseBean subtype.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class HelpListBean extends BaseBean implements Serializable {

    private List<HelpListBaseBean> data;

    public List<HelpListBaseBean> getData() {
        return data;
    }

    public void setData(List<HelpListBaseBean> data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each entry holds a hidden reference to an enclosing
     * HelpListBean and must be created through one; Java serialization writes that outer bean
     * along with it.
     */
    public class HelpListBaseBean implements Serializable {
        private String summary;
        private String title;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
