/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.evmeto.yuba.bean;

public class MicroBlogDynamicRePost {
}
