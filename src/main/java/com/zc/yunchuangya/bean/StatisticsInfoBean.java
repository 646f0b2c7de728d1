/*
 * Adds no fields or methods, so it carries only what BaseBean has.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class StatisticsInfoBean extends BaseBean implements Serializable {
}
