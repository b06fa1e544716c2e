/*
 * Checks the tool enchantments. Most tests hold an enchanted stack and lay out blocks, crops or
 * mobs with the HostTest helpers. They then mine, use or attack, and inspect blocks, drops and the
 * inventory. A toggle is kept on the stack, as isDisabled takes the stack, so a newly enchanted
 * stack starts with its enchantment on.
 */
package ai.arena.enchantmentsplus;

import static ai.arena.enchantmentsplus.EnchantsPlus.*;
import static net.minecraft.class_1802.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1269;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

class ToolJobsTest extends HostTest {
    @Test
    void sneakUseTogglesDrillOffAndOnAndAStackWithoutAToggleShowsNothing() {
        class_1799 pickaxe = enchanted(DIAMOND_PICKAXE, DRILL, 1);
        hold(pickaxe);
        // sneaking stays on for the rest of this test, so the useItemOn below also counts as a
        // sneak use and turns DRILL back on.
        player.sneaking = true;
        assertEquals(class_1269.field_5812, player.useItem());
        assertTrue(EnchantsPlus.isDisabled(pickaxe, DRILL));
        assertEquals("Drill disabled", player.overlayMessages.get(0).getString());
        player.useItemOn(new class_2338(0, 0, 0), class_2350.UP);
        assertFalse(EnchantsPlus.isDisabled(pickaxe, DRILL));
        assertEquals("Drill enabled", player.overlayMessages.get(1).getString());

        hold(enchanted(DIAMOND_PICKAXE, AUTO_SMELT, 1));
        // AUTO_SMELT has no toggle, so the sneak use passes with field_5811 and adds no message.
        assertEquals(class_1269.field_5811, player.useItem());
        assertEquals(2, player.overlayMessages.size());
    }

    /** Mines the top of a 5x4x5 stone cube at x with dirt in its top layer; returns how many blocks broke. */
    private int drill(int x, int level, boolean toggledOff) {
        // The cube spans x-2..x+2, y -3..0 and z -2..2, which is 100 blocks; calls at x 0, 10 and
        // 20 keep the cubes apart.
        for (class_2338 pos : class_2338.method_10097(new class_2338(x - 2, -3, -2), new class_2338(x + 2, 0, 2))) set(class_2246.STONE, pos.x(), pos.y(), pos.z());
        set(class_2246.field_10566, x + 1, 0, 1);
        hold(enchanted(DIAMOND_PICKAXE, DRILL, level));
        if (toggledOff) sneakUse();
        mine(x, 0, 0);
        int broken = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(x - 2, -3, -2), new class_2338(x + 2, 0, 2))) if (isAir(pos.x(), pos.y(), pos.z())) broken++;
        return broken;
    }

    @Test
    void drillBreaksTheThreeByThreeOfTheHitFaceThatTheToolSuits() {
        // At level 1 the top layer's 3x3 holds 9 blocks; leaving out the dirt at (1, 0, 1), which
        // a pickaxe does not suit, gives 8.
        assertEquals(8, drill(0, 1, false));
        assertFalse(isAir(1, 0, 1));
        assertEquals(17, drill(10, 2, false));
        // Toggled off, only the mined block breaks.
        assertEquals(1, drill(20, 2, true));

        // A new stack, so DRILL is on again.
        hold(enchanted(DIAMOND_PICKAXE, DRILL, 1));
        set(class_2246.COAL_ORE, 30, 0, 0);
        set(class_2246.COAL_ORE, 31, 0, 0);
        mine(30, 0, 0);
        // There are two class_1303 entities by the pair, so the ore that DRILL broke beside the
        // mined one yields one too.
        assertEquals(2, world.method_8390(class_1303.class, new class_238(new class_2338(30, 0, 0)).method_1014(2.0D), e -> true).size());
    }

    @Test
    void autoSmeltSmeltsDropsThatHaveARecipe() {
        hold(enchanted(DIAMOND_PICKAXE, AUTO_SMELT, 1));
        set(class_2246.IRON_ORE, 0, 0, 0);
        set(class_2246.STONE, 3, 0, 0);
        mine(0, 0, 0);
        mine(3, 0, 0);
        assertTrue(dropAt(0, 0, 0).method_31574(IRON_INGOT));
        assertTrue(dropAt(3, 0, 0).method_31574(COBBLESTONE));
    }

    @Test
    void magnetTakesBlockDropsIntoTheInventoryAndPullsOnlyAKillsNewDrops() {
        hold(enchanted(DIAMOND_PICKAXE, MAGNET, 1));
        set(class_2246.STONE, 0, 0, 0);
        mine(0, 0, 0);
        // The cobblestone goes straight into slot 0 and none lies at the block.
        assertTrue(player.method_31548().method_5438(0).method_31574(COBBLESTONE));
        assertTrue(dropAt(0, 0, 0).method_7960());
        hold(enchanted(DIAMOND_AXE, MAGNET, 1));
        set(class_2246.STONE, 0, 0, 0);
        mine(0, 0, 0);
        assertEquals(1, player.method_31548().method_5438(0).method_7947());

        class_1588 mob = mob(4.5D, 1.0D, 0.5D);
        mob.loot.add(new class_1799(OAK_LOG));
        mob.setHealth(1.0F);
        // This item lies near the mob before the kill, to show that an older drop is not pulled.
        class_1542 lyingThere = spawn(new class_1542(world, 4.5D, 1.0D, 1.5D, new class_1799(DIRT)), 4.5D, 1.0D, 1.5D);
        player.attack(mob);
        tick(3);
        // Three ticks later the log lies in the player's block and one class_1303 overlaps the
        // player, while the dirt item is still at x 4.5.
        assertTrue(dropAt(0, 1, 0).method_31574(OAK_LOG));
        assertEquals(1, world.method_8390(class_1303.class, player.method_5829(), e -> true).size());
        assertEquals(4.5D, lyingThere.method_23317());
    }

    @Test
    void lumberjackFellsTheConnectedLogsAndNothingElse() {
        // A five-high column, a log touching its top only diagonally at (1, 5, 1), leaves above
        // the column, and a separate log at x 3.
        for (int y = 0; y < 5; y++) set(class_2246.OAK_LOG, 0, y, 0);
        set(class_2246.OAK_LOG, 1, 5, 1);
        set(class_2246.OAK_LEAVES, 0, 5, 0);
        set(class_2246.OAK_LOG, 3, 0, 0);
        hold(enchanted(DIAMOND_AXE, LUMBERJACK, 1));
        mine(0, 0, 0);
        for (int y = 0; y < 5; y++) assertTrue(isAir(0, y, 0));
        // The diagonal log counts as connected; the leaves and the separate log stay.
        assertTrue(isAir(1, 5, 1));
        assertFalse(isAir(0, 5, 0));
        assertFalse(isAir(3, 0, 0));
    }

    @Test
    void transplantReplantsAMatureCropForOneSeed() {
        hold(enchanted(DIAMOND_HOE, TRANSPLANT, 1));
        player.method_7270(new class_1799(field_8317, 2));
        world.method_8652(new class_2338(0, 0, 0), class_2246.field_10293.method_9564().withAge(7), 3);
        world.method_8652(new class_2338(2, 0, 0), class_2246.field_10293.method_9564().withAge(3), 3);
        world.method_8652(new class_2338(4, 0, 0), class_2246.field_10609.method_9564().withAge(7), 3);
        mine(0, 0, 0);
        mine(2, 0, 0);
        mine(4, 0, 0);
        // Only the mature field_10293 comes back, in its default state, for one of the two
        // field_8317; the age-3 one and the field_10609 just break.
        assertEquals(class_2246.field_10293.method_9564(), world.method_8320(new class_2338(0, 0, 0)));
        assertEquals(1, player.method_31548().method_5438(0).method_7947());
        assertTrue(isAir(2, 0, 0));
        assertTrue(isAir(4, 0, 0));
    }

    @Test
    void agronomistTillsTheUncoveredSoilInTheThreeByThree() {
        class_1799 hoe = enchanted(DIAMOND_HOE, AGRONOMIST, 1);
        hold(hoe);
        // Nine field_10566, with three swapped for field_10219, field_10194 and field_10253, stone
        // at (1, 0, 1), and stone covering (-1, 0, 1) from above.
        for (class_2338 pos : class_2338.method_10097(new class_2338(-1, 0, -1), new class_2338(1, 0, 1))) set(class_2246.field_10566, pos.x(), 0, pos.z());
        set(class_2246.field_10219, -1, 0, -1);
        set(class_2246.field_10194, 0, 0, 1);
        set(class_2246.field_10253, 1, 0, 0);
        set(class_2246.STONE, 1, 0, 1);
        set(class_2246.STONE, -1, 1, 1);
        assertEquals(class_1269.field_5812, player.useItemOn(new class_2338(0, 0, 0), class_2350.UP));
        int farmland = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(-1, 0, -1), new class_2338(1, 0, 1))) {
            if (world.method_8320(pos).method_27852(class_2246.field_10362)) farmland++;
        }
        // 7 of the 9 become field_10362, all but the stone and the covered block, and each tilled
        // block costs one durability.
        assertEquals(7, farmland);
        assertEquals(7, hoe.method_7919());
    }

    @Test
    void curseOfGreedDropsNothingWhenTheWorldsDrawIsBelowTheChance() {
        hold(enchanted(DIAMOND_PICKAXE, CURSE_GREED, 1));
        set(class_2246.STONE, 0, 0, 0);
        set(class_2246.STONE, 3, 0, 0);
        // A draw of 0.1 drops nothing and 0.3 drops as usual, so the chance is above 0.1 and at
        // most 0.3.
        world.random = () -> 0.1F;
        mine(0, 0, 0);
        world.random = () -> 0.3F;
        mine(3, 0, 0);
        // The block is still removed even when nothing drops.
        assertTrue(isAir(0, 0, 0));
        assertTrue(dropAt(0, 0, 0).method_7960());
        assertTrue(dropAt(3, 0, 0).method_31574(COBBLESTONE));
    }

    @Test
    void curseOfRustSlowsBreakingByAThirdALevelDownToAFiftieth() {
        hold(new class_1799(DIAMOND_PICKAXE));
        float plain = player.method_7351(class_2246.STONE.method_9564());
        hold(enchanted(DIAMOND_PICKAXE, CURSE_RUST, 1));
        // Level 1 breaks at 0.65 of the plain speed, level 3 at 0.05.
        assertEquals(plain * 0.65F, player.method_7351(class_2246.STONE.method_9564()), 1.0E-5F);
        hold(enchanted(DIAMOND_PICKAXE, CURSE_RUST, 3));
        assertEquals(plain * 0.05F, player.method_7351(class_2246.STONE.method_9564()), 1.0E-5F);
    }
}
