/*
 * Wraps a list of notices, each a content string with its creation time as text; the bean adds no
 * logic beyond storing and returning these values.
 */
package com.zc.yunchuangya.bean;

import java.util.List;
import java.io.Serializable;

public class HomeNoticeBean extends BaseBean implements Serializable {

    /**
     * Returned as the same reference that was set, and null until then.
     */
    private List<HomeNoticeData> data;

    public List<HomeNoticeData> getData() {
        return data;
    }

    public void setData(List<HomeNoticeData> data) {
        this.data = data;
    }

    public static class HomeNoticeData implements Serializable {
        private String content;
        private String createTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
