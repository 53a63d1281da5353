package com.sollanor.oa.entity;

import java.io.Serializable;

/**
 * 考勤信息里的用户
 */
public class BaseUser implements Serializable {
}
