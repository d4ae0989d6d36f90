package tv.douyu.model.bean;

/**
 * All fields are public and set directly. scale starts at 1, the original size.
 */
public class NetWorkTextPicture extends TextPicture{
    /**
     * 表情标签
     */
    public String text;

    /**
     * 表情在表情列表中的索引
     */
    public int pictureIndex;

    /**
     * 标签的长度，这里的标签包括左右中括号
     */
    public int spanLength;

    /**
     * 缩放比例，1为原始大小
     */
    public float scale = 1f;
    /**
     * 表情是否可点击
     */
    public boolean clickable;

    /** Span range of the alt text in the content, and the picture type (a drawable id or 0). */
    public int start;
    public int end;
    public int type;
    public String url;
    public boolean loaded;

}
