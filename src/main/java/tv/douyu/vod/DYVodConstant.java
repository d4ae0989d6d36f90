/*
 * Declares an empty public class with no fields or methods.
 */
package tv.douyu.vod;

public class DYVodConstant {

}
