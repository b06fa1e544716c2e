// Stand-in for Minecraft's DamageSources: a world's damage sources, with the tags each damage type has.
package net.minecraft;

import java.util.Set;

public class class_8109 {
    @SafeVarargs
    private static class_1282 of(String name, class_1297 source, class_1297 attacker, class_6862<class_1282>... tags) {
        // Each call builds a new source that has only the tags listed here, whereas Minecraft
        // reads a damage type's tags from data packs.
        return new class_1282(name, Set.of(tags), source, attacker);
    }

    public class_1282 method_48831() {
        return of("magic", null, null, class_8103.BYPASSES_ARMOR);
    }

    public class_1282 method_48809() {
        return of("lightningBolt", null, null);
    }

    public class_1282 fall() {
        return of("fall", null, null, class_8103.field_42250, class_8103.BYPASSES_ARMOR);
    }

    public class_1282 onFire() {
        return of("onFire", null, null, class_8103.field_42246, class_8103.BYPASSES_ARMOR);
    }

    public class_1282 flyIntoWall() {
        return of("flyIntoWall", null, null, class_8103.BYPASSES_ARMOR);
    }

    public class_1282 mobAttack(class_1309 mob) {
        return of("mob", mob, mob);
    }

    public class_1282 playerAttack(class_1657 player) {
        return of("player", player, player);
    }

    public class_1282 arrow(class_1665 arrow, class_1297 owner) {
        return of("arrow", arrow, owner);
    }
}
