/*
 * Lazily created process-wide singleton holding one mutable name string; getInstance builds it on
 * the first call and returns that same object afterwards.
 */
package tv.douyu.nf.core;

public class DYCore {
    private static DYCore instance = null;
    private String name = "";

    private DYCore() {
    }

    public static DYCore getInstance() {
        if (instance == null) {
            instance = new DYCore();
        }
        return instance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
