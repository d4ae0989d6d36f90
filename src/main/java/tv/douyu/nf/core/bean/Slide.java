/*
 * Empty Serializable type with no fields or behaviour of its own.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class Slide implements Serializable {
}
