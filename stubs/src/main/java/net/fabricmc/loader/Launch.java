// Stand-in for the host that loads this mod: Fabric Loader's start (fabric.mod.json and its `main` entrypoints), then a short example of play.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Launch {
    private static List<ModInitializer> entrypoints;

    /** Creates each `main` entrypoint that fabric.mod.json names and calls onInitialize(), once. */
    public static synchronized List<ModInitializer> loadMods() throws ReflectiveOperationException {
        if (entrypoints != null) return entrypoints;
        entrypoints = new ArrayList<>();
        // Only `main` entries written as plain class names with a public no-argument constructor
        // are read, and only from the first fabric.mod.json on the classpath; Fabric Loader reads
        // every mod's file and also takes entries given as objects with a language adapter.
        for (JsonElement name : resource("fabric.mod.json").getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ModInitializer entrypoint = (ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance();
            entrypoint.onInitialize();
            entrypoints.add(entrypoint);
        }
        return entrypoints;
    }

    /** A JSON file on the classpath, or null when there is none. */
    public static JsonObject resource(String path) {
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        loadMods();
        class_3218 world = new MinecraftServer().createWorld();
        for (class_2338 pos : class_2338.method_10097(new class_2338(-2, -3, -2), new class_2338(2, 0, 2))) world.method_8652(pos, class_2246.STONE.method_9564(), 3);
        class_3222 player = new class_3222(world);
        player.method_5814(0.5D, 1.0D, 0.5D);
        world.method_8649(player);
        class_1799 pickaxe = new class_1799(class_1802.DIAMOND_PICKAXE);
        pickaxe.enchant(class_2960.method_60655("enchantmentsplus", "drill"), 2);
        player.equipStack(class_1304.field_6173, pickaxe);

        class_2338 mined = new class_2338(0, 0, 0);
        player.attackBlock(mined, class_2350.UP);
        player.breakBlock(mined);
        int broken = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(-2, -3, -2), new class_2338(2, 0, 2))) if (world.method_8320(pos).method_26215()) broken++;
        System.out.println("Mining one block with a Drill II pickaxe broke " + broken + " blocks");
    }
}
