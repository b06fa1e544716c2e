// Stand-in for Minecraft's ArrowEntity.
package net.minecraft;

public class class_1667 extends class_1665 {
    /**
     * Ignores the arrow stack argument.
     */
    public class_1667(class_1937 world, double x, double y, double z, class_1799 stack, class_1799 shotFrom) {
        super(world, x, y, z, shotFrom);
    }
}
