// Stand-in for Minecraft's PlayerManager: the players in the server's worlds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        // The list is gathered anew from the worlds' entities on each call, whereas Minecraft
        // keeps its own list of players.
        List<class_3222> players = new ArrayList<>();
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.entities) if (entity instanceof class_3222 player && !player.method_31481()) players.add(player);
        }
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        return method_14571().stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
