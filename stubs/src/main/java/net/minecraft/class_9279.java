// Stand-in for Minecraft's NbtComponent: a stack's custom data, replaced by a changed copy on each change.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_57461() {
        class_2487 copy = new class_2487();
        copy.values.putAll(nbt.values);
        return copy;
    }

    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> change) {
        class_9279 current = stack.method_58694(type);
        class_2487 nbt = current == null ? new class_2487() : current.method_57461();
        change.accept(nbt);
        // An empty result is still set here; Minecraft removes the component instead.
        stack.set(type, new class_9279(nbt));
    }
}
