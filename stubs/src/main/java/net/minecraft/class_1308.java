// Stand-in for Minecraft's MobEntity: AI on or off, a target, navigation, and the loot and xp it drops on death.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1308 extends class_1309 {
    private boolean aiDisabled;
    private class_1309 target;
    private final class_1409 navigation = new class_1409();
    public final List<class_1799> loot = new ArrayList<>();

    public class_1308(class_1937 world) {
        super(world, 20.0F);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean isAiDisabled() {
        return aiDisabled;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1309 method_5968() {
        return target;
    }

    public class_1409 method_5942() {
        return navigation;
    }

    @Override
    protected void dropLoot(class_3218 world) {
        for (class_1799 stack : loot) world.method_8649(new class_1542(world, method_23317(), method_23318(), method_23321(), stack));
        // Here every death drops a fixed 5 experience; Minecraft's mobs drop varied amounts,
        // mostly only after a player's hit.
        world.method_8649(new class_1303(world, method_23317(), method_23318(), method_23321(), 5));
    }
}
