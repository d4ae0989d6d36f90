/*
 * Serializable type with no fields or methods of its own.
 */
package live.dy.model;

import java.io.Serializable;

public class EventCallback implements Serializable {
}
