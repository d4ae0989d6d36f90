/*
 * Builds Java source text by appending to one internal StringBuilder, and every method returns
 * this so calls chain in source order. Declaration helpers open a block with " {\n" and endBlock
 * closes it. Callers must balance each begin with an end themselves, because nothing tracks
 * nesting or indentation. The later group of short names delegates to the statement helpers.
 * toString yields the text so far, and reset clears it for reuse.
 */
package com.evmeto.webroom.processor.util;

/**
 * Helper class for java file
 */
public class JavaStringBuilder {

    /**
     * Holds all generated text; only reset shrinks it.
     */
    private StringBuilder builder = new StringBuilder();

    public JavaStringBuilder append(String str) {
        builder.append(str);
        return this;
    }

    public JavaStringBuilder appendChar(char c) {
        builder.append(c);
        return this;
    }

    public JavaStringBuilder closeBrace() {
        return appendChar('}');
    }

    /**
     * Example: returnStatement("x") appends "return x;\n".
     */
    public JavaStringBuilder returnStatement(String value) {
        return append("return ").append(value).endStatement();
    }

    /**
     * modifiers is appended verbatim, so it must carry its own trailing space, e.g. "public ". A
     * null superClass omits extends, and a null or empty interfaces omits implements.
     */
    public JavaStringBuilder classDeclaration(String modifiers, String className, String superClass, String... interfaces) {
        append(modifiers).append("class ").append(className);
        // append extends
        if (superClass != null) {
            append(" extends ").append(superClass);
        }

        if (interfaces != null && interfaces.length > 0) {
            // append implements
            append(" implements ");
            int i;
            // Writes every interface but the last with a following ", ", then the last alone, so
            // {A, B} gives "implements A, B".
            for (i = 0; i < interfaces.length - 1; i++) {
                append(interfaces[i]).append(", ");
            }
            append(interfaces[i]);
        }
        return append(" {\n");
    }

    public JavaStringBuilder newLine() {
        builder.append('\n');
        return this;
    }

    public JavaStringBuilder importStatement(String value) {
        return append("import ").append(value).endStatement();
    }

    public JavaStringBuilder endBlock() {
        return append("}\n");
    }

    public JavaStringBuilder publicMethod(String returnType, String methodName, String... params) {
        return methodDeclaration("public ", returnType, methodName, params);
    }

    /**
     * Same spacing rule as classDeclaration: modifiers needs its trailing space. params are whole
     * parameter strings such as "int x", joined by ", ", and none yields "()".
     */
    public JavaStringBuilder methodDeclaration(String modifiers, String returnType, String methodName, String... params) {
        append(modifiers).append(returnType).appendChar(' ')
                .append(methodName).appendChar('(');

        if (params != null && params.length > 0) {
            int i;
            for (i = 0; i < params.length - 1; i++) {
                append(params[i]).append(", ");
            }
            append(params[i]);
        }

        // append new block and newline
        return append(") {\n");
    }

    public JavaStringBuilder overrideAnnotation() {
        return append("@Override\n");
    }

    public JavaStringBuilder packageStatement(String packageName) {
        // Also adds a blank line after the package statement.
        return append("package ").append(packageName).endStatement().newLine();
    }

    public JavaStringBuilder publicClass(String className, String superClass, String... interfaces) {
        return classDeclaration("public ", className, superClass, interfaces);
    }

    public JavaStringBuilder endStatement() {
        builder.append(";\n");
        return this;
    }

    /**
     * Each level is four spaces; a zero or negative count adds nothing.
     */
    public JavaStringBuilder indent(int count) {
        for (int i = 0; i < count; i++) {
            builder.append("    ");
        }
        return this;
    }

    public JavaStringBuilder reset() {
        // Empties the content but keeps the same builder object.
        builder.delete(0, builder.length());
        return this;
    }

    /** Short names the processor uses for the statements above. */
    public JavaStringBuilder append(char c) {
        // Overloads append so that char arguments route to appendChar.
        return appendChar(c);
    }

    public JavaStringBuilder appendPackage(String packageName) {
        return packageStatement(packageName);
    }

    public JavaStringBuilder appendImport(String value) {
        return importStatement(value);
    }

    public JavaStringBuilder beginClass(String className, String superClass, String[] interfaces) {
        // The array goes straight to the varargs parameter, so a null array reaches
        // classDeclaration as null and omits implements.
        return publicClass(className, superClass, interfaces);
    }

    public JavaStringBuilder appendOverride() {
        return overrideAnnotation();
    }

    public JavaStringBuilder beginMethod(String returnType, String methodName, String[] params) {
        return publicMethod(returnType, methodName, params);
    }

    public JavaStringBuilder appendReturn(String value) {
        return returnStatement(value);
    }

    public JavaStringBuilder endMethod() {
        // endMethod and endClass emit the same "}\n"; only the names differ.
        return endBlock();
    }

    public JavaStringBuilder endClass() {
        return endBlock();
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
