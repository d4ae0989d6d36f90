/*
 * Serializable type with no fields or methods of its own.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class WCSUploadTaskWapper implements Serializable {
}
