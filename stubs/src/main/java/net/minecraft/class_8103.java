// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft;

public final class class_8103 {
    public static final class_6862<class_1282> field_42250 = class_6862.of("is_fall"), field_42246 = class_6862.of("is_fire"),
            BYPASSES_ARMOR = class_6862.of("bypasses_armor");
}
