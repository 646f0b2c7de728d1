/*
 * Declares no members of its own; it carries only the state inherited from BaseBean and is marked
 * Serializable.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class VipCardManageBean extends BaseBean implements Serializable{
}
