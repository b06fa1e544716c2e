// Stand-in for Minecraft's Blocks: the few that the mod and its tests use.
package net.minecraft;

public final class class_2246 {
    /**
     * Only these blocks exist, where Minecraft's Blocks holds hundreds.
     */
    public static final class_2248 AIR = new class_2248(0.0F, null), BEDROCK = new class_2248(-1.0F, null),
            STONE = new class_2248(1.5F, class_1802.COBBLESTONE, class_3481.MINEABLE_PICKAXE),
            IRON_ORE = new class_2248(3.0F, class_1802.RAW_IRON, class_3481.MINEABLE_PICKAXE),
            COAL_ORE = new class_2248(3.0F, class_1802.COAL, class_3481.MINEABLE_PICKAXE).withExperience(2),
            OAK_LOG = new class_2248(2.0F, class_1802.OAK_LOG, class_3481.field_15475),
            OAK_LEAVES = new class_2248(0.2F, null, class_3481.MINEABLE_HOE),
            field_10566 = new class_2248(0.5F, class_1802.DIRT), field_10219 = new class_2248(0.6F, class_1802.DIRT),
            field_10194 = new class_2248(0.65F, class_1802.DIRT), field_10253 = new class_2248(0.5F, class_1802.DIRT),
            field_10362 = new class_2248(0.6F, class_1802.DIRT),
            field_10293 = new class_2302(7, class_1802.field_8317), field_10609 = new class_2302(7, class_1802.field_8179),
            field_10247 = new class_2302(7, class_1802.field_8567), field_10341 = new class_2302(3, class_1802.field_8309),
            field_42749 = new class_2302(2, class_1802.field_42711), field_9974 = new class_2421(class_1802.field_8790);
}
