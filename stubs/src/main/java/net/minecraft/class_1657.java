// Stand-in for Minecraft's PlayerEntity: inventory, game mode, messages over the hotbar, stats, harvesting and mining speed.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final Map<class_3448.Stat, Integer> stats = new HashMap<>();
    public final List<class_2561> overlayMessages = new ArrayList<>();
    public boolean creative;

    public class_1657(class_1937 world) {
        super(world, 20.0F);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        overlayMessages.add(message);
    }

    public boolean method_68878() {
        return creative;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7270(class_1799 stack) {
        return inventory.insert(stack);
    }

    public void method_7259(class_3448.Stat stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    // Stone and ores drop nothing unless the tool suits them.
    public boolean method_7305(class_2680 state) {
        return !state.method_26164(class_3481.MINEABLE_PICKAXE) || method_6047().method_7951(state);
    }

    /**
     * Only the held tool's speed counts, unlike Minecraft, which also applies efficiency, haste,
     * being under water and not standing on ground.
     */
    public float method_7351(class_2680 state) {
        return method_6047().method_7960() ? 1.0F : method_6047().miningSpeed(state);
    }

    @Override
    public void method_5712(class_2338 pos, class_2680 state) {
        world.method_60511(null, method_23317(), method_23318(), method_23321(), class_3417.STEP, class_3419.field_15248, 0.15F, 1.0F);
    }
}
