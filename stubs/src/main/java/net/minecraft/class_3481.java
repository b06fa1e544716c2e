// Stand-in for Minecraft's BlockTags: logs and what each kind of tool mines.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = class_6862.of("logs"),
            MINEABLE_PICKAXE = class_6862.of("mineable/pickaxe"),
            MINEABLE_HOE = class_6862.of("mineable/hoe");
}
