/*
 * Adds nothing to BaseBean, so it exposes only the inherited code, msg, success and newFileName.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class BannerDetailBean extends BaseBean implements Serializable {
}
