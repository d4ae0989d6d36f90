package tv.douyu.nf.core.service;

/**
 * A name/value pair added as a request header by ServiceInterceptor, in list order; neither field
 * is checked for null here.
 */
public class Header {
    public String name;
    public String value;

    /**
     * 请求头
     * @param name 名称
     * @param value 值
     */
    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
