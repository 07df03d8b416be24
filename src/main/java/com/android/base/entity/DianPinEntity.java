package com.android.base.entity;

import java.io.Serializable;

/**
 * 名人点评列表项，列表只显示固定文字，不读取字段
 */
public class DianPinEntity implements Serializable {
}
