/*
 * Declares an empty serializable type with no fields or methods.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class CertificationParamsBean implements Serializable {
}
