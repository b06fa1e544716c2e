// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14622 = new class_3414(class_1294.of("block.note_block.pling")),
            STEP = new class_3414(class_1294.of("block.stone.step"));
}
