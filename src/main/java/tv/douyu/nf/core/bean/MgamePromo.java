/*
 * Holds one promotion entry for a mobile game, carrying only its id string, which stays null until
 * set.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class MgamePromo implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
