// Stand-in for Minecraft's LightningEntity; a cosmetic bolt only shows.
package net.minecraft;

/**
 * Never strikes, burns or harms anything, unlike Minecraft's bolt.
 */
public class class_1538 extends class_1297 {
    public boolean cosmetic;
    public class_3222 channeler;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(world, 0.0F, 0.0F);
    }

    public void method_29498(boolean cosmetic) {
        this.cosmetic = cosmetic;
    }

    public void method_6961(class_3222 channeler) {
        this.channeler = channeler;
    }
}
