// Stand-in for Minecraft's CropBlock: a block that grows up to its max age.
package net.minecraft;

public class class_2302 extends class_2248 {
    private final int maxAge;

    public class_2302(int maxAge, class_1792 seed) {
        super(0.0F, seed, class_3481.MINEABLE_HOE);
        this.maxAge = maxAge;
    }

    public boolean method_9825(class_2680 state) {
        return state.age() >= maxAge;
    }
}
