// Stand-in for Minecraft's EntityAttributes, each named by its id.
package net.minecraft;

public final class class_5134 {
    public static final class_2960 field_23719 = class_1294.of("movement_speed"), field_51578 = class_1294.of("water_movement_efficiency");
}
