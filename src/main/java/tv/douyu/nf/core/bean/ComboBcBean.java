/*
 * Serializable type with no fields, so its instances carry no data.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class ComboBcBean implements Serializable {
}
