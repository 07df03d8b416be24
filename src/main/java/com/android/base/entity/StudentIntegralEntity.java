package com.android.base.entity;

import java.io.Serializable;

/**
 * 学生积分抵扣配置，调用方只判断是否解析成功，不读取字段
 */
public class StudentIntegralEntity implements Serializable {
}
