package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class AppointDetailBean extends BaseBean implements Serializable {
}
