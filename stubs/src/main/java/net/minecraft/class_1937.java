// Stand-in for Minecraft's World: block states by position, entities, time, a random, and a log of what players would see and hear.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    /** A sound, particles, an explosion or a world event, at a point. */
    public record Effect(String kind, class_243 pos, Object what) {}

    private static final class_8109 DAMAGE_SOURCES = new class_8109();
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    public final List<Effect> effects = new ArrayList<>();
    public class_5819 random = class_5819.create();
    private long time;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public boolean method_8608() {
        return false;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    /**
     * Always null here, unlike Minecraft, which gives the block entity at that position.
     */
    public class_2586 method_8321(class_2338 pos) {
        return null;
    }

    /**
     * Ignores the flags, so neighbours get no updates, unlike Minecraft.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /**
     * Logs no block-break world event here, unlike Minecraft, which also syncs event 2001 for the
     * broken state.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) {
            class_2248.method_9609(state, (class_3218) this, pos, null, breaker, class_1799.field_8037).forEach(s -> class_2248.method_9577(this, pos, s));
            state.method_26180((class_3218) this, pos, class_1799.field_8037, true);
        }
        return method_8652(pos, class_2246.AIR.method_9564(), 3);
    }

    public boolean method_8505(class_1657 player, class_2338 pos) {
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public class_5819 method_8409() {
        return random;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    /**
     * Only logs the explosion; no blocks break and no entity is hurt, unlike Minecraft.
     */
    public void method_8537(class_1297 entity, double x, double y, double z, float power, boolean fire, class_7867 type) {
        effects.add(new Effect("explosion", new class_243(x, y, z), power));
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public void method_20290(int event, class_2338 pos, int data) {
        effects.add(new Effect("event " + event, class_243.method_24953(pos), data));
    }

    public void method_33596(class_1297 entity, class_5712 event, class_2338 pos) {
        effects.add(new Effect(event.name(), class_243.method_24953(pos), entity));
    }

    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    public class_8109 method_48963() {
        return DAMAGE_SOURCES;
    }

    public long method_75260() {
        return time;
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        effects.add(new Effect("sound", new class_243(x, y, z), sound));
    }

    /** The entity's chunk unloads: it leaves the world without being removed. */
    public void unload(class_1297 entity) {
        entities.remove(entity);
    }

    /** One game tick: time moves on and every entity ticks. */
    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
        entities.removeIf(class_1297::method_31481);
    }

    public enum class_7867 { field_40888 }
}
