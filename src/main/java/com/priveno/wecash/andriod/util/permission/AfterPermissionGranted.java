/*
 * A method-only marker annotation, kept at runtime so that reflection can read its request code.
 */
package com.priveno.wecash.andriod.util.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记权限授予后执行的方法，value 为请求码
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {
    int value();
}
