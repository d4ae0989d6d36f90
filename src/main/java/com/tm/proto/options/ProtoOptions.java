/*
 * Defines three boolean protobuf option extensions and registers them when the class is first
 * loaded. Two attach to message options and one to enum options, with field numbers 50001 to
 * 50003. The class cannot be instantiated.
 */
package com.tm.proto.options;

import com.tm.core.base.Extension;
import com.tm.core.base.ExtensionDescriptors;

public final class ProtoOptions {
    private ProtoOptions() {
    }

    private static void init() {
    }

    private static Extension messageFlagOne = Extension.create("com.google.protobuf.DescriptorProtos.MessageOptions", ExtensionDescriptors.FieldType.BOOL, 50001, false, new Boolean(false));
    private static Extension messageFlagTwo = Extension.create("com.google.protobuf.DescriptorProtos.MessageOptions", ExtensionDescriptors.FieldType.BOOL, 50002, false, new Boolean(true));
    private static Extension enumFlag = Extension.create("com.google.protobuf.DescriptorProtos.EnumOptions", ExtensionDescriptors.FieldType.BOOL, 50003, false, new Boolean(false));

    static {
        // Static initializers run in textual order, so all three fields are already created when
        // registration runs.
        Extension.register(messageFlagOne);
        Extension.register(messageFlagTwo);
        Extension.register(enumFlag);
    }
}
