// Stand-in for Minecraft's NbtCompound: named values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    final Map<String, Object> values = new HashMap<>();

    public void method_10556(String key, boolean value) {
        // Minecraft's NbtCompound stores a boolean as a byte tag, but this stub stores a Boolean.
        values.put(key, value);
    }

    public boolean method_68566(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }
}
