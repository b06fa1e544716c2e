// Stand-in for Minecraft's Text: a literal string, or a key looked up in assets/<namespace>/lang/en_us.json (the key itself when missing).
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.loader.Launch;

public final class class_2561 {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();
    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0]);
    }

    public static class_2561 literal(String text) {
        return new class_2561(text, null);
    }

    public String getString() {
        String[] parts = key.split("\\.");
        if (args == null || parts.length < 2) return key;
        // Only en_us is read, from the namespace in the key's second part; Minecraft loads the
        // chosen language over en_us from every namespace.
        JsonObject language = LANGUAGES.computeIfAbsent(parts[1], ns -> Launch.resource("assets/" + ns + "/lang/en_us.json"));
        if (language == null || !language.has(key)) return key;
        return String.format(language.get(key).getAsString(), Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : a).toArray());
    }
}
