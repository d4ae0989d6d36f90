/*
 * Annotation processor that writes a companion source file for each class marked with
 * InjectWebRoom, named after the class plus "$$WebRoomInjector" and placed in the same package.
 * The generated class implements IWebRoomInject for that class. Its toObject creates an instance
 * and assigns each eligible field from the WebRoom, choosing a typed getter or a WebRoomInjection
 * call from the field's declared type, and its toArray runs toObject over each element. process
 * checks each element with ProcessorUtil before generateInjector builds the text with
 * JavaStringBuilder and hands it to the Filer.
 */
package com.evmeto.webroom.processor;

import com.evmeto.webroom.injection.IWebRoomInject;
import com.evmeto.webroom.injection.WebRoom;
import com.evmeto.webroom.injection.WebRoomInjection;
import com.evmeto.webroom.processor.annotation.AliasKey;
import com.evmeto.webroom.processor.annotation.DefaultValue;
import com.evmeto.webroom.processor.annotation.InjectWebRoom;
import com.evmeto.webroom.processor.util.JavaStringBuilder;
import com.evmeto.webroom.processor.util.ProcessorUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.TypeMirror;

public class InjectionProcessor extends AbstractProcessor {
    
    private void generateInjector(Element elt) {
        String packageName = processingEnv.getElementUtils().getPackageOf(elt).getQualifiedName().toString();
        String classClsName = elt.getSimpleName().toString();
        // Array form of the simple name, used as toArray's return type and its local array's type.
        String itemsClsName = classClsName + "[]";
        String instanceName = ProcessorUtil.toVariableName(classClsName);
        String arrVarName = instanceName + "s";
        // For a class User this yields User$$WebRoomInjector, the same name later given to the
        // Filer.
        String injectorClassName = classClsName + "$$WebRoomInjector";

        JavaStringBuilder builder = new JavaStringBuilder();

        builder.appendPackage(packageName);

        builder.appendImport(IWebRoomInject.class.getCanonicalName());
        builder.appendImport(WebRoom.class.getCanonicalName());
        builder.appendImport(WebRoomInjection.class.getCanonicalName());
        
        builder.newLine();

        builder.beginClass(injectorClassName, null, new String[] { "IWebRoomInject<" + classClsName + ">" });

        // implements: toArray()
        builder.indent(1).appendOverride();
        builder.indent(1).beginMethod(itemsClsName, "toArray", new String[] { "WebRoom[] webRooms" });

        // Generated toArray allocates an array the length of the input, so it expects a non-null
        // webRooms.
        builder.indent(2).append(itemsClsName).append(' ').append(arrVarName).append(" = new ").append(classClsName).append("[webRooms.length]").endStatement();
        builder.indent(2).append("for (int i = 0; i < webRooms.length; i ++) {").newLine();

        builder.indent(3).append(arrVarName).append("[i] = toObject(webRooms[i])").endStatement();
        builder.indent(2).append("}").newLine();
        builder.indent(2).appendReturn(arrVarName);
        builder.indent(1).endMethod();

        builder.newLine();

        // implements: toObject()
        builder.indent(1).appendOverride();
        builder.indent(1).beginMethod(classClsName, "toObject", new String[] { "WebRoom webRoom" });
        
        // Generated toObject calls the no-argument constructor, so annotated classes need one
        // reachable from the injector's package.
        builder.indent(2).append(classClsName).append(' ').append(instanceName).append(" = new ").append(classClsName).append("()").endStatement();

        for (Element enclosedElt : elt.getEnclosedElements()) {
            if (enclosedElt.getKind() != ElementKind.FIELD) {
                continue;
            }

            Set<Modifier> modifierRs = enclosedElt.getModifiers();

            // The generated class assigns fields directly, so private ones are unreachable, final
            // ones unassignable and static ones not per instance.
            if (modifierRs.contains(Modifier.PRIVATE) || modifierRs.contains(Modifier.FINAL) || modifierRs.contains(Modifier.STATIC)) {
                continue;
            }
            
            String fileName = enclosedElt.getSimpleName().toString();
            AliasKey annotAliasKey = enclosedElt.getAnnotation(AliasKey.class);
            
            // Key defaults to the field name; an AliasKey with a non-empty alias replaces it, e.g.
            // alias "user_name" on field userName.
            String aliasKey = fileName;
            if (annotAliasKey != null && annotAliasKey.alias().length() > 0) {
                aliasKey = annotAliasKey.alias();
            }

            DefaultValue annotDefaultVal = enclosedElt.getAnnotation(DefaultValue.class);

            // An empty DefaultValue counts as absent, leaving the one-argument getter with its
            // zero or null default.
            String defVal = null;
            if (annotDefaultVal != null && annotDefaultVal.value().length() > 0) {
                defVal = annotDefaultVal.value();
            }

            TypeMirror type = enclosedElt.asType();
            // Declared type as source text, such as "int", "java.lang.Long" or "Item[]"; the chain
            // below matches on this text.
            String cls = type.toString();

            builder.indent(2).append(instanceName).append(".").append(fileName).append(" = ");
            
            if (type instanceof ArrayType) {
                // Strips every "[]", so an Item[] field passes Item.class as the element type.
                builder.append("WebRoomInjection.injectArray(webRoom, \"").append(aliasKey).append("\", ").append(cls.replace("[]", ""))
                        .append(".class)")
                        .endStatement();
                
                continue;
            }

            // Primitive and boxed forms share one getter; with @DefaultValue("18") on int age this
            // emits webRoom.getInt("age", "18"), the default staying a string literal for the
            // parsing overload.
            if (cls.equals("int") || cls.equals("java.lang.Integer")) {
                builder.append("webRoom.getInt(\"").append(aliasKey).append("\"");
                
                if (defVal != null) {
                    builder.append(", \"").append(defVal).append("\"");
                }
                
                builder.append(")").endStatement();
                
                continue;
            }

            if (cls.equals("float") || cls.equals("java.lang.Float")) {
                builder.append("webRoom.getFloat(\"").append(aliasKey).append("\"");
                
                if (defVal != null) {
                    builder.append(", \"").append(defVal).append("\"");
                }
                
                builder.append(")").endStatement();
                
                continue;
            }

            if (cls.equals("double") || cls.equals("java.lang.Double")) {
                builder.append("webRoom.getDouble(\"").append(aliasKey).append("\"");
                
                if (defVal != null) {
                    builder.append(", \"").append(defVal).append("\"");
                }
                
                builder.append(")").endStatement();
                
                continue;
            }

            if (cls.equals("long") || cls.equals("java.lang.Long")) {
                builder.append("webRoom.getLong(\"").append(aliasKey).append("\"");
                
                if (defVal != null) {
                    builder.append(", \"").append(defVal).append("\"");
                }
                
                builder.append(")").endStatement();
                
                continue;
            }

            // Only java.lang.String reaches getString; its default is emitted as the fallback
            // string itself.
            if (cls.equals("java.lang.String")) {
                builder.append("webRoom.getString(\"").append(aliasKey).append("\"");
                
                if (defVal != null) {
                    builder.append(", \"").append(defVal).append("\"");
                }
                
                builder.append(")").endStatement();
                
                continue;
            }

            // Every other type, including boolean and char, goes to WebRoomInjection.injectObject
            // with the declared type's class literal.
            builder.append("WebRoomInjection.injectObject(webRoom, \"").append(aliasKey).append("\", ").append(cls).append(".class)").endStatement();
        }

        builder.indent(2).appendReturn(instanceName);
        
        builder.indent(1).endMethod();
        
        builder.endClass();

        try {
            // Passing elt as the originating element ties the generated file to its source class;
            // an IOException is caught with no further action.
            Writer writer = processingEnv.getFiler().createSourceFile(packageName.isEmpty() ? injectorClassName : packageName + "." + injectorClassName, elt).openWriter();
            writer.write(builder.toString());
            writer.flush();
            writer.close();
        } catch (IOException e) {
        }
    }

    /**
     * Only InjectWebRoom is claimed by this processor.
     */
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> annotations = new HashSet<String>();
        annotations.add(InjectWebRoom.class.getCanonicalName());

        return annotations;
    }

    public SourceVersion getSupportedSourceVersion() {
        // Reports the newest source version the running compiler supports.
        return SourceVersion.latestSupported();
    }

    /**
     * Returns true, claiming the annotation, only in rounds that found annotated elements; each
     * element is validated, including that it is a class, before its injector is written.
     */
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(InjectWebRoom.class);
        boolean valid = false;

        if (elements.size() > 0) {
            valid = true;
            
            for (Element elt : elements) {
                ProcessorUtil.validateElement(elt);
                ProcessorUtil.validateKind(elt, ElementKind.CLASS);

                generateInjector(elt);
            }
        }

        return valid;
    }
    
}
