package com.tm.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A protobuf option extension: the options message it extends, its field type and number,
 * whether it repeats, and its default value. register makes it known by message and number.
 */
public final class Extension {
    private static final Map<String, Extension> registry = new HashMap<String, Extension>();

    private final String containingType;
    private final ExtensionDescriptors.FieldType fieldType;
    private final int number;
    private final boolean repeated;
    private final Object defaultValue;

    private Extension(String containingType, ExtensionDescriptors.FieldType fieldType, int number,
                      boolean repeated, Object defaultValue) {
        this.containingType = containingType;
        this.fieldType = fieldType;
        this.number = number;
        this.repeated = repeated;
        this.defaultValue = defaultValue;
    }

    public static Extension create(String containingType, ExtensionDescriptors.FieldType fieldType,
                                   int number, boolean repeated, Object defaultValue) {
        return new Extension(containingType, fieldType, number, repeated, defaultValue);
    }

    public static void register(Extension extension) {
        synchronized (registry) {
            registry.put(extension.containingType + "#" + extension.number, extension);
        }
    }
}
