// Stand-in for Minecraft's server: its worlds, players and recipes, and the tick that drives them.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1863;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_1863 recipeManager = new class_1863();

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public class_3218 createWorld() {
        class_3218 world = new class_3218(this);
        worlds.add(world);
        return world;
    }

    /** One server tick: each world ticks, then END_SERVER_TICK fires. */
    public void tick() {
        worlds.forEach(class_3218::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
