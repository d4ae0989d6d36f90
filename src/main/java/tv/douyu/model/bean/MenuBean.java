/*
 * Pairs a display title with a Class to open; it carries no behavior.
 */
package tv.douyu.model.bean;

public class MenuBean {
    public String title;
    public Class targetClass;

}
