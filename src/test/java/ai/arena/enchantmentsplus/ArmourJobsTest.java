/*
 * Checks the armour enchantments, and the durability alert, on the server HostTest builds. A test
 * puts an enchanted stack on the player with wear or hold and runs ticks. It then reads the
 * player's effects, attributes, health or messages, or where nearby mobs aim and move. healthAfter
 * and stepSounds apply one damage call or one step on the spot, so their results need no tick. Mob
 * distances are counted from the player's x of 0.5.
 */
package ai.arena.enchantmentsplus;

import static ai.arena.enchantmentsplus.EnchantsPlus.*;
import static net.minecraft.class_1802.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1548;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_5904;
import org.junit.jupiter.api.Test;

class ArmourJobsTest extends HostTest {
    private void wear(class_1304 slot, String enchantment, int level) {
        player.equipStack(slot, enchanted(slot == class_1304.field_6169 ? DIAMOND_HELMET : slot == class_1304.field_6166 ? DIAMOND_BOOTS : DIAMOND_CHESTPLATE, enchantment, level));
    }

    /**
     * The player starts at 20, so a return of 20 means the hit was cancelled.
     */
    private float healthAfter(class_1282 source, float amount) {
        player.method_64397(world, source, amount);
        return player.method_6032();
    }

    /**
     * world.effects keeps earlier entries, so a caller must clear it before a check that expects
     * no STEP.
     */
    private boolean stepSounds() {
        player.method_5712(new class_2338(0, 0, 0), class_2246.STONE.method_9564());
        return world.effects.stream().anyMatch(e -> e.what() == class_3417.STEP);
    }

    @Test
    void nightVisionGivesTheHelmetsWearerNightVision() {
        wear(class_1304.field_6169, NIGHT_VISION, 1);
        tick(1);
        assertTrue(player.method_6059(class_1294.field_5925));
    }

    @Test
    void thermostatPutsFireOutForFiveSecondsThenCoolsDownForSixty() {
        wear(class_1304.field_6174, THERMOSTAT, 1);
        tick(1);
        assertEquals(20.0F, healthAfter(world.method_48963().onFire(), 2.0F));
        assertEquals("Thermostat: the flames die down", player.overlayMessages.get(0).getString());
        // After 100 ticks in all, the fire is still put out; two ticks later it is not, and 2
        // damage leaves 18.
        tick(99);
        assertEquals(20.0F, healthAfter(world.method_48963().onFire(), 2.0F));
        tick(2);
        assertEquals(18.0F, healthAfter(world.method_48963().onFire(), 2.0F));
        // 1,100 more ticks run out the cooldown, so the hit is cancelled again and health stays at
        // 18, not 16.
        tick(1100);
        assertEquals(18.0F, healthAfter(world.method_48963().onFire(), 2.0F));
    }

    @Test
    void softLandingCancelsFallsAndFlyingIntoWallsOnly() {
        wear(class_1304.field_6174, SOFT_LANDING, 1);
        assertEquals(20.0F, healthAfter(world.method_48963().fall(), 5.0F));
        assertEquals(20.0F, healthAfter(world.method_48963().flyIntoWall(), 5.0F));
        // Any other source, here method_48831, takes the full 5.
        assertEquals(15.0F, healthAfter(world.method_48963().method_48831(), 5.0F));
    }

    @Test
    void catSendsCreepersWithinEightBlocksAwayFromThePlayer() {
        wear(class_1304.field_6174, CAT, 1);
        // near is 4 blocks from the player, inside the 8-block reach; far is 20 away.
        class_1548 near = spawn(new class_1548(world), 4.5D, 1.0D, 0.5D), far = spawn(new class_1548(world), 20.5D, 1.0D, 0.5D);
        near.method_5980(player);
        far.method_5980(player);
        tick(1);
        assertNull(near.method_5968());
        // near drops method_5968 and is sent to x 12.5, further from the player than its start.
        assertEquals(12.5D, near.method_5942().getDestination().field_1352, 1.0E-9D);
        assertSame(player, far.method_5968());
    }

    @Test
    void secondWindBelowSixHealthHelpsAndPushesMobsAwayOnceACooldown() {
        wear(class_1304.field_6174, SECOND_WIND, 1);
        class_1588 mob = mob(3.5D, 1.0D, 0.5D);
        player.setHealth(5.0F);
        tick(1);
        // Health 5 is under 6, so one tick grants the three effects and pushes the mob at 3.5
        // toward +x, away from the player.
        assertTrue(player.method_6059(class_1294.field_5924) && player.method_6059(class_1294.field_5918) && player.method_6059(class_1294.field_5907));
        assertTrue(mob.method_18798().field_1352 > 0.0D);
        // With health still at 5, the removed effect does not come back on the next tick, because
        // the cooldown holds.
        player.method_6016(class_1294.field_5924);
        tick(1);
        assertFalse(player.method_6059(class_1294.field_5924));
    }

    @Test
    void amphibiaAddsHalfAPointOfWaterMovementAPiece() {
        wear(class_1304.field_6169, AMPHIBIA, 1);
        wear(class_1304.field_6166, AMPHIBIA, 1);
        tick(1);
        // Two pieces give 1.0; with the boots off it falls to 0.5 one tick later.
        assertEquals(1.0D, player.method_5996(class_5134.field_51578).getValue(), 1.0E-9D);
        player.equipStack(class_1304.field_6166, class_1799.field_8037);
        tick(1);
        assertEquals(0.5D, player.method_5996(class_5134.field_51578).getValue(), 1.0E-9D);
    }

    @Test
    void chameleonMakesAStillPlayerInvisibleUntilTheyMove() {
        wear(class_1304.field_6174, CHAMELEON, 1);
        // The player has stood still since spawning, so the effect appears on tick 180; one tick
        // after moving to x 1.5 it is gone.
        tick(179);
        assertFalse(player.method_6059(class_1294.field_5905));
        tick(1);
        assertTrue(player.method_6059(class_1294.field_5905));
        player.method_5814(1.5D, 1.0D, 0.5D);
        tick(1);
        assertFalse(player.method_6059(class_1294.field_5905));
    }

    @Test
    void silentStepMutesStepsAndMakesFarMobsForgetThePlayer() {
        assertTrue(stepSounds());
        // Clears the first step's entry so the next check sees only the step made with SILENT_STEP
        // on.
        world.effects.clear();
        wear(class_1304.field_6166, SILENT_STEP, 1);
        assertFalse(stepSounds());
        assertTrue(player.method_33189());

        // At 5 blocks near keeps the player as method_5968; at 15 blocks far loses it.
        class_1588 near = mob(5.5D, 1.0D, 0.5D), far = mob(15.5D, 1.0D, 0.5D);
        near.method_5980(player);
        far.method_5980(player);
        tick(1);
        assertSame(player, near.method_5968());
        assertNull(far.method_5968());
    }

    @Test
    void curseOfLoudStepsDrawsHostileMobsWithinFiftyBlocks() {
        wear(class_1304.field_6166, CURSE_LOUD_STEPS, 1);
        // Though never pointed at the player, a mob 40 blocks away takes the player as method_5968
        // within one tick.
        class_1588 mob = mob(40.5D, 1.0D, 0.5D);
        tick(1);
        assertSame(player, mob.method_5968());
    }

    @Test
    void curseOfGravitySlowsTheWearerAndMakesFallsHurtMore() {
        wear(class_1304.field_6166, CURSE_GRAVITY, 2);
        tick(1);
        // At level 2, 10 fall damage costs 17 health, 1.7 times the hit.
        assertEquals(0.08D, player.method_5996(class_5134.field_23719).getValue(), 1.0E-9D);
        assertEquals(3.0F, healthAfter(world.method_48963().fall(), 10.0F), 1.0E-4F);
    }

    @Test
    void curseOfVulnerabilityAddsFifteenPercentOfEachHitALevel() {
        wear(class_1304.field_6174, CURSE_VULNERABILITY, 2);
        // 10 plus 15% of 10 for each of two levels is 13, leaving 7.
        assertEquals(7.0F, healthAfter(world.method_48963().mobAttack(mob(2.5D, 1.0D, 0.5D)), 10.0F), 1.0E-4F);
    }

    @Test
    void durabilityAlertWarnsOfALowItemAtMostEveryFortyTicks() {
        class_1799 pickaxe = enchanted(DIAMOND_PICKAXE, DURABILITY_ALERT, 1);
        hold(pickaxe);
        tick(1);
        assertTrue(player.field_13987.sent.isEmpty());
        // A diamond pickaxe holds 1,561 durability, so 1,500 damage leaves the 61 in the message.
        pickaxe.setDamage(1500);
        tick(1);
        assertEquals("Diamond Pickaxe: 61 durability", ((class_5904) player.field_13987.sent.get(1)).text().getString());
        assertTrue(world.effects.stream().anyMatch(e -> e.what() == class_3417.field_14622));
        // 39 more ticks send nothing new, so the alert does not repeat within 40 ticks.
        tick(39);
        assertEquals(2, player.field_13987.sent.size());
    }
}
