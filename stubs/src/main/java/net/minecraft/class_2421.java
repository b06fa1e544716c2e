// Stand-in for Minecraft's NetherWartBlock, which grows to age 3.
package net.minecraft;

public class class_2421 extends class_2248 {
    public static final class_2758 field_11306 = new class_2758("age", 0, 3);

    public class_2421(class_1792 seed) {
        super(0.0F, seed);
    }
}
