/*
 * Holds a list response of clerk post entries, each pairing a clerkPostId with a name; a caller
 * reads getData() and walks the list.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class SellerClerkBean extends BaseBean implements Serializable {

    /**
     * Null until setData() is called, so a caller must tell a missing list (null) apart from an
     * empty one.
     */
    private List<SellerClerkData> data;

    public List<SellerClerkData> getData() {
        return data;
    }

    public void setData(List<SellerClerkData> data) {
        this.data = data;
    }

    public static class SellerClerkData implements Serializable {
        private String clerkPostId;
        private String name;

        public String getClerkPostId() {
            return clerkPostId;
        }

        public void setClerkPostId(String clerkPostId) {
            this.clerkPostId = clerkPostId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
