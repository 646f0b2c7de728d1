/*
 * Adds no fields to BaseBean; being Serializable, it can be put into an Intent or Bundle extra.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class AccountNumBean extends BaseBean implements Serializable {
}
