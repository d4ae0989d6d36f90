package com.tm.core.base;

/**
 * Descriptions of protobuf option extensions: the field types an extension can have.
 */
public final class ExtensionDescriptors {

    private ExtensionDescriptors() {
    }

    public enum FieldType {
        BOOL
    }
}
