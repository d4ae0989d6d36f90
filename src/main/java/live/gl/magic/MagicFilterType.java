package live.gl.magic;

/**
 * Names of the colour lookup filters and their index in the beauty shader (the filterIndex
 * uniform of MagicBeautyFilter): basic has no lookup table, the others bind the tables loaded in
 * MagicBeautyFilter.init. Names are matched ignoring case; an unknown name gives -1.
 */
public enum MagicFilterType {
    INSTANCE;

    private static final String[] NAMES = {
            "basic",        // 0: no lookup table
            "amatorka",     // 1
            "missetikate",  // 2
            null,           // 3: no table of its own
            "fairytale",    // 4
            "nashville",    // 5
            "lomo",         // 6
            "xpro",         // 7
            "sierra",       // 8
    };

    public int getFilterIndex(String name) {
        if (name == null) {
            return -1;
        }
        String key = name.replace("_", "").replace(" ", "").toLowerCase();
        for (int i = 0; i < NAMES.length; i++) {
            if (key.equals(NAMES[i])) {
                return i;
            }
        }
        return -1;
    }

    public int findType(String name) {
        return getFilterIndex(name);
    }
}
