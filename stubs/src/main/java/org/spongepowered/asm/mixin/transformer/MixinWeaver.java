// Stand-in for Mixin's class transformer: weaves the mixins named in the mod's mixin configs into their targets in a classes folder.
package org.spongepowered.asm.mixin.transformer;

import static org.objectweb.asm.Opcodes.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

/**
 * Does what these mixins need and no more: copies a mixin's fields, static initialiser and non-abstract methods
 * (lambdas included) into its target, points references to the mixin at the target, and calls each @Inject handler
 * at HEAD, TAIL or before each RETURN of its method with a CallbackInfoReturnable; a cancelled callback returns at
 * once with the value set on it. A target that is already woven is left as it is.
 */
public final class MixinWeaver {
    private static final String CALLBACK = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    // Wrapper classes by Type sort, for boxing and unboxing return values.
    private static final String[] BOXES = {null, "java/lang/Boolean", "java/lang/Character", "java/lang/Byte", "java/lang/Short",
            "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};

    /**
     * Weaving rewrites the class files in a folder before the program runs, where Mixin transforms
     * each target's bytecode as the class loads.
     */
    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[0]);
        // Each entry of the mixins array must be a plain config path; Fabric also accepts objects
        // giving a config and an environment.
        for (JsonElement config : read(classes.resolve("fabric.mod.json")).getAsJsonArray("mixins")) {
            JsonObject mixins = read(classes.resolve(config.getAsString()));
            String pkg = mixins.get("package").getAsString().replace('.', '/');
            // Only the config's mixins list is read; Mixin also applies its client and server
            // lists on the matching side.
            for (JsonElement name : mixins.getAsJsonArray("mixins")) weave(classes, pkg + "/" + name.getAsString());
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static ClassNode load(Path classes, String name) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(classes.resolve(name + ".class"))).accept(node, 0);
        return node;
    }

    private static void save(Path classes, ClassNode node) throws IOException {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        node.accept(writer);
        Files.write(classes.resolve(node.name + ".class"), writer.toByteArray());
    }

    private static Object value(List<AnnotationNode> annotations, String type, String key) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (!annotation.desc.endsWith("/" + type + ";")) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
        }
        return null;
    }

    private static void weave(Path classes, String mixinName) throws IOException {
        ClassNode mixin = load(classes, mixinName);
        String targetName = ((Type) ((List<?>) value(mixin.invisibleAnnotations, "Mixin", "value")).get(0)).getInternalName();
        ClassNode target = load(classes, targetName);
        String simpleName = mixinName.substring(mixinName.lastIndexOf('/') + 1), suffix = "$" + simpleName;
        if (target.methods.stream().anyMatch(m -> mixin.methods.stream().anyMatch(h -> value(h.invisibleAnnotations, "Inject", "method") != null && h.name.equals(m.name)))) return;

        Map<String, String> names = new HashMap<>(Map.of(mixinName, targetName));
        for (MethodNode m : mixin.methods) {
            if (m.name.startsWith("lambda$") || m.name.equals("<clinit>")) names.put(mixinName + "." + m.name + m.desc, m.name.replace("<clinit>", "clinit") + suffix);
        }
        ClassNode remapped = new ClassNode();
        mixin.accept(new ClassRemapper(remapped, new SimpleRemapper(names)));
        for (FieldNode field : remapped.fields) {
            field.access &= ~ACC_FINAL;
            target.fields.add(field);
        }
        for (MethodNode method : remapped.methods) {
            if ((method.access & ACC_ABSTRACT) != 0 || method.name.equals("<init>")) continue;
            target.methods.add(method);
            if (method.name.equals("clinit" + suffix)) staticInitializer(target).instructions.insert(new MethodInsnNode(INVOKESTATIC, targetName, method.name, "()V"));
            String injected = (String) value(method.invisibleAnnotations, "Inject", "method");
            if (injected != null) {
                AnnotationNode at = (AnnotationNode) value(method.invisibleAnnotations, "Inject", "at");
                inject(target, method, injected, (String) value(List.of(at), "At", "value"));
            }
        }
        save(classes, target);
        // The mixin's synthetic classes (an enum switch map) are now used from the target's package.
        try (DirectoryStream<Path> inner = Files.newDirectoryStream(classes.resolve(mixinName + ".class").getParent(), simpleName + "$*.class")) {
            for (Path file : inner) {
                ClassNode node = load(classes, classes.relativize(file).toString().replace(".class", ""));
                node.access |= ACC_PUBLIC;
                node.fields.forEach(f -> f.access |= ACC_PUBLIC);
                save(classes, node);
            }
        }
    }

    private static MethodNode staticInitializer(ClassNode target) {
        for (MethodNode m : target.methods) if (m.name.equals("<clinit>")) return m;
        MethodNode clinit = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
        clinit.instructions.add(new InsnNode(RETURN));
        target.methods.add(clinit);
        return clinit;
    }

    private static void inject(ClassNode target, MethodNode handler, String method, String at) {
        for (MethodNode m : target.methods) {
            if (m == handler || !(m.name + m.desc).startsWith(method.contains("(") ? method : method + "(")) continue;
            List<AbstractInsnNode> points = new ArrayList<>();
            for (AbstractInsnNode insn : m.instructions) if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) points.add(insn);
            if (at.equals("HEAD")) points = List.of(m.instructions.getFirst());
            if (at.equals("TAIL")) points = List.of(points.get(points.size() - 1));
            for (AbstractInsnNode point : points) m.instructions.insertBefore(point, callback(target.name, m, handler, at.equals("HEAD")));
        }
    }

    private static InsnList callback(String owner, MethodNode m, MethodNode handler, boolean head) {
        Type returnType = Type.getReturnType(m.desc);
        boolean primitive = returnType.getSort() >= Type.BOOLEAN && returnType.getSort() <= Type.DOUBLE;
        int local = m.maxLocals++;
        InsnList code = new InsnList();
        // The return value (null at HEAD or in a void method) goes into a new CallbackInfoReturnable.
        if (head || returnType.getSort() == Type.VOID) code.add(new InsnNode(ACONST_NULL));
        else if (primitive) code.add(new MethodInsnNode(INVOKESTATIC, BOXES[returnType.getSort()], "valueOf", "(" + returnType.getDescriptor() + ")L" + BOXES[returnType.getSort()] + ";"));
        code.add(new TypeInsnNode(NEW, CALLBACK));
        code.add(new InsnNode(DUP_X1));
        code.add(new InsnNode(SWAP));
        code.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK, "<init>", "(Ljava/lang/Object;)V"));
        code.add(new VarInsnNode(ASTORE, local));
        code.add(new VarInsnNode(ALOAD, 0));
        int slot = 1;
        for (Type arg : Type.getArgumentTypes(m.desc)) {
            code.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
            slot += arg.getSize();
        }
        code.add(new VarInsnNode(ALOAD, local));
        code.add(new MethodInsnNode(INVOKESPECIAL, owner, handler.name, handler.desc));
        LabelNode proceed = new LabelNode();
        // Cancellation is checked only at HEAD and needs no cancellable flag; Mixin checks it at
        // any injection point whose @Inject sets cancellable to true.
        if (head) {
            code.add(new VarInsnNode(ALOAD, local));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "isCancelled", "()Z"));
            code.add(new JumpInsnNode(IFEQ, proceed));
        }
        // At a RETURN point the callback's return value always replaces the method's own, where
        // Mixin only swaps it in when a cancellable callback is cancelled.
        if (returnType.getSort() != Type.VOID) {
            code.add(new VarInsnNode(ALOAD, local));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "getReturnValue", "()Ljava/lang/Object;"));
            code.add(new TypeInsnNode(CHECKCAST, primitive ? BOXES[returnType.getSort()] : returnType.getInternalName()));
            if (primitive) code.add(new MethodInsnNode(INVOKEVIRTUAL, BOXES[returnType.getSort()], returnType.getClassName() + "Value", "()" + returnType.getDescriptor()));
        }
        if (head) {
            code.add(new InsnNode(returnType.getOpcode(IRETURN)));
            code.add(proceed);
        }
        return code;
    }
}
