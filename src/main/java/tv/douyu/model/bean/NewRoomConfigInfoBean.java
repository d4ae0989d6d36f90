/*
 * Declares an empty Serializable type with no fields, accessors or behavior.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class NewRoomConfigInfoBean implements Serializable{
}
