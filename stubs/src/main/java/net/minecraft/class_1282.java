// Stand-in for Minecraft's DamageSource: the damage type's name and tags, the direct entity and the attacker.
package net.minecraft;

import java.util.Set;

public record class_1282(String name, Set<class_6862<class_1282>> tags, class_1297 source, class_1297 attacker) {
    public String method_5525() {
        return name;
    }

    public class_1297 method_5526() {
        return source;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public boolean method_48789(class_6862<class_1282> tag) {
        return tags.contains(tag);
    }
}
