// Stand-in for Minecraft's Items: the few that the mod and its tests use.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8317 = new class_1792("Wheat Seeds"), field_8179 = new class_1792("Carrot"),
            field_8567 = new class_1792("Potato"), field_8309 = new class_1792("Beetroot Seeds"),
            field_42711 = new class_1792("Torchflower Seeds"), field_8790 = new class_1792("Nether Wart"), field_8107 = new class_1792("Arrow"),
            COBBLESTONE = new class_1792("Cobblestone"), DIRT = new class_1792("Dirt"), OAK_LOG = new class_1792("Oak Log"),
            RAW_IRON = new class_1792("Raw Iron"), COAL = new class_1792("Coal"), IRON_INGOT = new class_1792("Iron Ingot"),
            DIAMOND_PICKAXE = new class_1792("Diamond Pickaxe", 1561, 8.0F, 5.0F, class_3481.MINEABLE_PICKAXE),
            DIAMOND_AXE = new class_1792("Diamond Axe", 1561, 8.0F, 9.0F, class_3481.field_15475),
            DIAMOND_HOE = new class_1792("Diamond Hoe", 1561, 8.0F, 1.0F, class_3481.MINEABLE_HOE),
            DIAMOND_SWORD = new class_1792("Diamond Sword", 1561, 1.0F, 7.0F, null), BOW = new class_1792("Bow", 384, 1.0F, 1.0F, null),
            DIAMOND_HELMET = new class_1792("Diamond Helmet", 363, 1.0F, 1.0F, null),
            DIAMOND_CHESTPLATE = new class_1792("Diamond Chestplate", 528, 1.0F, 1.0F, null),
            DIAMOND_BOOTS = new class_1792("Diamond Boots", 429, 1.0F, 1.0F, null);
}
