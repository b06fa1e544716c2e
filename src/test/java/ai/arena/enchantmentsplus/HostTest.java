/*
 * Builds a server with one world and a player standing at (0.5, 1, 0.5). It also offers the
 * helpers the enchantment tests share: spawning mobs and items, making enchanted stacks, setting
 * and reading blocks, holding, using, mining and running ticks. The fields belong to each
 * instance, and JUnit makes a new instance for each test method by default, so no world state
 * carries from one test to the next.
 */
package ai.arena.enchantmentsplus;

import net.fabricmc.loader.Launch;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;

/** A server with one world and a player, with the mod loaded the way the host loads it. */
abstract class HostTest {
    final MinecraftServer server = new MinecraftServer();
    final class_3218 world = server.createWorld();
    final class_3222 player = spawn(new class_3222(world), 0.5D, 1.0D, 0.5D);

    /**
     * Runs once per test class; StartTest shows that repeated loadMods calls return the same list,
     * so the entrypoint is made only once.
     */
    @BeforeAll
    static void loadMod() throws ReflectiveOperationException {
        Launch.loadMods();
    }

    /**
     * Returns its argument so tests can spawn and declare an entity in one expression.
     */
    static <T extends class_1297> T spawn(T entity, double x, double y, double z) {
        entity.method_5814(x, y, z);
        entity.method_73183().method_8649(entity);
        return entity;
    }

    static class_1799 enchanted(class_1792 item, String enchantment, int level) {
        class_1799 stack = new class_1799(item);
        stack.enchant(EnchantsPlus.id(enchantment), level);
        return stack;
    }

    class_1588 mob(double x, double y, double z) {
        return spawn(new class_1588(world), x, y, z);
    }

    void hold(class_1799 stack) {
        player.equipStack(class_1304.field_6173, stack);
    }

    /**
     * Sneaking is on only for this one useItem call, so later uses and attacks are normal ones.
     */
    void sneakUse() {
        player.sneaking = true;
        player.useItem();
        player.sneaking = false;
    }

    void set(class_2248 block, int x, int y, int z) {
        world.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
    }

    boolean isAir(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26215();
    }

    /** The player attacks the block's top face, then breaks it, as the game does. */
    void mine(int x, int y, int z) {
        player.attackBlock(new class_2338(x, y, z), class_2350.UP);
        player.breakBlock(new class_2338(x, y, z));
    }

    /**
     * Gives the stack of the first class_1542 in the block's box, or class_1799.field_8037 when
     * none is there; tests check for that case with method_7960.
     */
    class_1799 dropAt(int x, int y, int z) {
        return world.method_8390(class_1542.class, new class_238(new class_2338(x, y, z)), e -> true).stream()
                .map(class_1542::method_6983).findFirst().orElse(class_1799.field_8037);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
