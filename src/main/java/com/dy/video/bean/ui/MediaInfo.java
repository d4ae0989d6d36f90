/*
 * Serializable record of one image or video: an id, path, name, time, duration and type, with
 * equality and hashing keyed on the path, ignoring case.
 */
package com.dy.video.bean.ui;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    public long id;
    public String path;
    public String name;
    public long time;
    public long duration;
    public MediaType type;

    public MediaInfo(long id, String path, String name, long time, long duration, MediaType type) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public String toString() {
        return "MediaInfo:{\n" +
                "path=" + path +
                "\nname=" + name +
                "\ntime=" + time +
                "\nduration=" + duration +
                "\n}";
    }

    @Override
    public boolean equals(Object o) {
        try {
            MediaInfo other = (MediaInfo) o;
            // Equality looks only at path, ignoring case, so id, name, time, duration and type
            // never affect the result.
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Consistent with the case-insensitive path comparison in equals.
        if (path == null) {
            // A null path hashes to 0 here rather than throwing.
            return 0;
        }
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            // Folding each char to upper and then lower case gives one code for letters that
            // equalsIgnoreCase treats as equal, so "X" and "x" both add 120.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }

    public enum MediaType {
        IMAGE,
        VIDEO
    }
}
