/*
 * Runtime-retained annotation pairing a BaseService interface with its implementation class, read
 * reflectively by ServiceManager2 from its own fields; both members default to BaseService itself.
 */
package com.telnenor.tunion.core.annotation;

import com.telnenor.tunion.sdk.BaseService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * stub service的注册类，主要是为了映射service接口和他的实现类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ServiceBinding {

  public Class<? extends BaseService> serviceInterface() default BaseService.class;

  public Class<? extends BaseService> implementation() default BaseService.class;
}
