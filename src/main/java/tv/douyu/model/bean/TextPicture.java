/*
 * Plain holder with public width, height and caption fields.
 */
package tv.douyu.model.bean;

public class TextPicture {
	public int width;
	public int height;
	public String caption;
}
