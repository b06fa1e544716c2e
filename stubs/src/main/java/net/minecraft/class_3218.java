// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) {
        super(server);
    }

    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        effects.add(new Effect("particles", new class_243(x, y, z), particle));
        // Returns count; Minecraft returns how many players it sent the particles to.
        return count;
    }

    public class_1297 method_66347(UUID uuid) {
        return entities.stream().filter(e -> !e.method_31481() && e.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
