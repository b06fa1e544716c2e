// Stand-in for Minecraft's Enchantment, known only from data/<namespace>/enchantment/<path>.json on the classpath.
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.loader.Launch;

/**
 * Holds only the description; Minecraft's enchantments also carry levels, costs and effects.
 */
public record class_1887(class_2561 description) {
    private static final Map<class_2960, class_6880<class_1887>> LOADED = new HashMap<>();

    public static class_6880<class_1887> byId(class_2960 id) {
        return LOADED.computeIfAbsent(id, key -> {
            JsonObject json = Launch.resource("data/" + key.namespace() + "/enchantment/" + key.path() + ".json");
            if (json == null) throw new IllegalArgumentException("Unknown enchantment: " + key);
            return new class_6880<>(key, new class_1887(class_2561.method_43471(json.getAsJsonObject("description").get("translate").getAsString())));
        });
    }
}
