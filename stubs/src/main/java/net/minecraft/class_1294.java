// Stand-in for Minecraft's StatusEffects, each named by its id.
package net.minecraft;

/**
 * Effects are bare ids here, not Minecraft's registry entries.
 */
public final class class_1294 {
    public static final class_2960 field_5899 = of("poison"), field_5905 = of("invisibility"), field_5907 = of("resistance"),
            field_5909 = of("slowness"), field_5911 = of("weakness"), field_5918 = of("fire_resistance"), field_5919 = of("blindness"),
            field_5924 = of("regeneration"), field_5925 = of("night_vision");

    static class_2960 of(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
