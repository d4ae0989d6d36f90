/*
 * Serializable value describing one media folder: its name, path, a cover item and the items
 * inside it, compared and hashed by path alone without regard to case.
 */
package com.dy.video.bean.ui;

import java.io.Serializable;
import java.util.List;

public class FolderInfo implements Serializable {
    public String name;
    public String path;
    public MediaInfo cover;
    public List<MediaInfo> list;

    public FolderInfo() {
    }

    public FolderInfo(String name, String path, MediaInfo cover, List<MediaInfo> list) {
        this.name = name;
        this.path = path;
        this.cover = cover;
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints the name, the path and the cover's own text, so cover must be set before this is
        // called.
        return "folder:{" +
                "name=" + name +
                ",path=" + path +
                "\n" +
                cover.toString() +
                "\n}";
    }

    @Override
    public boolean equals(Object o) {
        try {
            FolderInfo other = (FolderInfo) o;
            // Only path is compared, so name, cover and list play no part.
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals: folders whose paths differ only in case hash alike.
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            // Each char is folded to lower case, so the path "Ab" gives 31*97+98 = 3105, the same
            // as "ab" or "AB".
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }
}
