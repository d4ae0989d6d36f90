/*
 * Pairs an id with a name for a third-level entry; build it empty and use the setters, or pass
 * both to the two-argument constructor.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

public class MZThirdLevelBean implements Serializable {

    public MZThirdLevelBean() {
    }

    public MZThirdLevelBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
