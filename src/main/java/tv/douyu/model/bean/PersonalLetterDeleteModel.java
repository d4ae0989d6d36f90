/*
 * Declares no fields or methods; it is an empty Serializable type.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class PersonalLetterDeleteModel implements Serializable {


}
