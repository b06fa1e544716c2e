// Stand-in for Minecraft's ServerRecipeManager, holding the smelting recipe for raw iron.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_1863 {
    private final List<class_8786<class_3861>> smelting = List.of(new class_8786<>(new class_3861(class_1802.RAW_IRON, new class_1799(class_1802.IRON_INGOT))));

    @SuppressWarnings("unchecked")
    public <T> Optional<class_8786<T>> method_8132(class_3956<T> type, class_9696 input, class_1937 world) {
        // Only raw iron smelting exists here; any other recipe finds nothing.
        if (type != class_3956.field_17546) return Optional.empty();
        return smelting.stream().filter(r -> r.comp_1933().matches(input)).findFirst().map(r -> (class_8786<T>) r);
    }
}
