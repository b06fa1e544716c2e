// Stand-in for Minecraft's SmeltingRecipe: one ingredient item and its result.
package net.minecraft;

public record class_3861(class_1792 ingredient, class_1799 result) {
    public boolean matches(class_9696 input) {
        return input.item().method_31574(ingredient);
    }

    public class_1799 method_59998(class_9696 input, class_5455 registries) {
        return result.method_7972();
    }
}
