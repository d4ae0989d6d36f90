/*
 * Process-wide singleton that creates content parsers and maps integer screen ids to fully
 * qualified class names. Display code uses it to build explicit intents without compile-time
 * references to the target activities. A name must be registered for an id before getClassById is
 * asked for that id.
 */
package com.evtaria.content;

import android.content.Context;
import android.util.SparseArray;

import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.parser.IContentParser;
import com.evtaria.content.parser.RichParser;

public class ContentManager {

    private final SparseArray<String> classById = new SparseArray<>();

    private static ContentManager instance = null;

    private ContentManager() {
    }

    public static ContentManager getInstance() {
        if (instance == null) {
            synchronized (ContentManager.class) {
                if (instance == null) {
                    instance = new ContentManager();
                }
            }
        }
        return instance;
    }

    public IContentParser createParser(Context context) {
        return new ContentParserImpl(context);
    }

    public RichParser createRichParser(Context context) {
        return new RichParser(context);
    }

    /**
     * Returns null when no name is registered for the id or the class cannot be loaded, because
     * the exception from Class.forName is swallowed.
     */
    public Class getClassById(int classId) {
        Class clazz = null;
        String shortClassRegex = classById.get(classId, null);
        try {
            clazz = Class.forName(shortClassRegex);
        } catch (Exception e) {
        }
        return clazz;
    }

    /**
     * A later call with the same id replaces the earlier name.
     */
    public void register(int classId, String shortClassRegex) {
        classById.put(classId, shortClassRegex);
    }

    public boolean unregister(int classId) {
        boolean success = false;
        int index = classById.indexOfKey(classId);
        if (index != -1) {
            classById.remove(classId);
            success = true;
        }
        return success;
    }

}
