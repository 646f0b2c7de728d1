package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class ServiceDetailBean extends BaseBean implements Serializable {
}
