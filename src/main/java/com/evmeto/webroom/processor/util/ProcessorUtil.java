package com.evmeto.webroom.processor.util;

import java.util.Set;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;

/**
 * Checks and names for the injector generator.
 */
public class ProcessorUtil {

    /**
     * "WebRoomInfo" gives "webRoomInfo": the class name with a lower-case first letter.
     */
    public static String toVariableName(String className) {
        return Character.toLowerCase(className.charAt(0)) + className.substring(1);
    }

    /**
     * The generated injector, in the same package, creates the class with new and sets its fields,
     * so the class may be neither private nor abstract.
     */
    public static void validateElement(Element element) {
        Set<Modifier> modifiers = element.getModifiers();
        if (modifiers.contains(Modifier.PRIVATE)) {
            throw new IllegalArgumentException(element.getSimpleName() + " must not be private");
        }
        if (modifiers.contains(Modifier.ABSTRACT)) {
            throw new IllegalArgumentException(element.getSimpleName() + " must not be abstract");
        }
    }

    public static void validateKind(Element element, ElementKind kind) {
        if (element.getKind() != kind) {
            throw new IllegalArgumentException(element.getSimpleName() + " must be a " + kind.name().toLowerCase());
        }
    }
}
