// Stand-in for Minecraft's Block: hardness (negative: unbreakable), tags, what it drops, the experience it gives, and its default state.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_2248 {
    private static int nextRawId;
    final float hardness;
    final class_1792 drop;
    final Set<class_6862<class_2248>> tags;
    private final int rawId = nextRawId++;
    private final class_2680 defaultState = new class_2680(this, 0);
    int experience;

    @SafeVarargs
    public class_2248(float hardness, class_1792 drop, class_6862<class_2248>... tags) {
        this.hardness = hardness;
        this.drop = drop;
        this.tags = Set.of(tags);
    }

    class_2248 withExperience(int experience) {
        this.experience = experience;
        return this;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /**
     * Always one of the block's drop item, whatever the tool, where Minecraft rolls the loot
     * table.
     */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        List<class_1799> drops = new ArrayList<>();
        if (state.block().drop != null) drops.add(new class_1799(state.block().drop));
        return drops;
    }

    public static int method_9507(class_2680 state) {
        return state.block().rawId << 4 | state.age();
    }

    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (!stack.method_7960()) world.method_8649(new class_1542(world, pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D, stack));
    }
}
