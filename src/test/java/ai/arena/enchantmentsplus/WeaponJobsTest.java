/*
 * Checks the weapon and bow enchantments. Melee tests call player.attack on a fresh mob; bow tests
 * build an arrow with the helper and either call onEntityHit at once or let ticks fly it. Setting
 * player.random, or an arrow's random, to a constant decides each chance roll. A plain diamond
 * sword hit takes 7 of a mob's 20, so 13 means no extra damage.
 */
package ai.arena.enchantmentsplus;

import static ai.arena.enchantmentsplus.EnchantsPlus.*;
import static net.minecraft.class_1802.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1538;
import net.minecraft.class_1588;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import org.junit.jupiter.api.Test;

class WeaponJobsTest extends HostTest {
    /** An arrow of the player's from the bow, flying along x at speed 3 (6 damage). */
    private class_1667 arrow(class_1799 bow, double x) {
        class_1667 arrow = spawn(new class_1667(world, x, 1.5D, 0.5D, new class_1799(field_8107), bow), x, 1.5D, 0.5D);
        arrow.method_7432(player);
        arrow.method_18800(3.0D, 0.0D, 0.0D);
        return arrow;
    }

    @Test
    void poisonLastsEightyTicksAndFortyALevelAndHurtsWhileItLasts() {
        hold(enchanted(DIAMOND_SWORD, POISON, 1));
        class_1588 mob = mob(2.5D, 1.0D, 0.5D);
        player.attack(mob);
        // 7 from the sword leaves 13, and the duration is 80 + 40 at level 1, which is 120.
        assertEquals(13.0F, mob.method_6032());
        assertEquals(120, mob.getStatusEffect(class_1294.field_5899).getDuration());
        tick(300);
        // While it lasted, the poison took 5 more.
        assertEquals(8.0F, mob.method_6032());
    }

    @Test
    void thorStrikesLightningThatBurnsAndHurtsUnlessToggledOff() {
        // A constant draw of 0.1 lets the strike happen on each attack here.
        player.random = () -> 0.1F;
        hold(enchanted(DIAMOND_SWORD, THOR, 1));
        class_1588 struck = mob(2.5D, 1.0D, 0.5D);
        player.attack(struck);
        // 13 after the sword, then 5 more from the strike.
        assertEquals(8.0F, struck.method_6032());
        assertTrue(struck.fireTicks > 0);
        assertEquals(struck.method_73189().field_1352, world.method_8390(class_1538.class, struck.method_5829().method_1014(1.0D), e -> true).get(0).method_23317());

        // The draw is unchanged, so only this toggle spares the second mob.
        sneakUse();
        class_1588 spared = mob(-2.5D, 1.0D, 0.5D);
        player.attack(spared);
        assertEquals(13.0F, spared.method_6032());
        assertEquals(0, spared.fireTicks);
    }

    @Test
    void stunFreezesTheMobForSixtyTicksThenGivesItsAiBack() {
        player.random = () -> 0.1F;
        hold(enchanted(DIAMOND_SWORD, STUN, 1));
        class_1588 mob = mob(2.5D, 1.0D, 0.5D);
        mob.method_18800(0.2D, 0.0D, 0.0D);
        mob.method_36456(30.0F);
        player.attack(mob);
        // A later method_36456 call does not stick: method_36454 still reads the 30 from before
        // the hit, and the 0.2 velocity never moves the mob off x 2.5.
        mob.method_36456(90.0F);
        tick(60);
        assertTrue(mob.isAiDisabled());
        assertEquals(2.5D, mob.method_23317());
        assertEquals(30.0F, mob.method_36454());
        tick(1);
        assertFalse(mob.isAiDisabled());

        class_1588 unloaded = mob(-2.5D, 1.0D, 0.5D);
        player.attack(unloaded);
        // The 60 ticks end while the mob is unloaded; one tick after it returns, its AI is back
        // anyway.
        world.unload(unloaded);
        tick(61);
        world.method_8649(unloaded);
        tick(1);
        assertFalse(unloaded.isAiDisabled());
    }

    @Test
    void whirlwindOnACriticalHitPushesTheMobsAroundTheTargetAway() {
        player.random = () -> 0.05F;
        hold(enchanted(DIAMOND_SWORD, WHIRLWIND, 1));
        class_1588 target = mob(2.5D, 1.0D, 0.5D), near = mob(5.5D, 1.0D, 0.5D), far = mob(12.5D, 1.0D, 0.5D);
        player.attack(target);
        assertEquals(0.0D, near.method_18798().method_1027());
        tick(10);
        // Off the ground with field_6017 at 1.5, the hit is critical: near, 3 blocks from the
        // target, is pushed +x, while far, 10 away, is not.
        player.onGround = false;
        player.field_6017 = 1.5D;
        player.attack(target);
        assertTrue(near.method_18798().field_1352 > 0.0D);
        assertEquals(0.0D, far.method_18798().method_1027());
    }

    @Test
    void vampirismHealsTheKillerByOneAndAHalfALevelAndOne() {
        // A draw of 0 and 5 health make the 7-damage hit a kill, and 10 + 1.5 × 2 + 1 = 14.
        player.random = () -> 0.0F;
        player.setHealth(10.0F);
        hold(enchanted(DIAMOND_SWORD, VAMPIRISM, 2));
        class_1588 mob = mob(2.5D, 1.0D, 0.5D);
        mob.setHealth(5.0F);
        player.attack(mob);
        assertEquals(14.0F, player.method_6032());
    }

    @Test
    void curseOfWeaknessHealsTheMobUpToFourButLeavesHalfAPoint() {
        hold(enchanted(DIAMOND_SWORD, CURSE_WEAKNESS, 2));
        class_1588 hit = mob(2.5D, 1.0D, 0.5D);
        player.attack(hit);
        // The sword leaves 13, and 2 comes back for 15.
        assertEquals(15.0F, hit.method_6032());
        hold(enchanted(COBBLESTONE, CURSE_WEAKNESS, 4));
        class_1588 tapped = mob(-2.5D, 1.0D, 0.5D);
        // A cobblestone hit takes 1, and level 4 heals only to 19.5, half a point below 20.
        player.attack(tapped);
        assertEquals(19.5F, tapped.method_6032());
    }

    @Test
    void curseOfFragilityCostsExtraDurabilityOnHitsAndOnEveryDamageCall() {
        player.random = () -> 0.0F;
        class_1799 plain = new class_1799(DIAMOND_SWORD), cursed = enchanted(DIAMOND_SWORD, CURSE_FRAGILITY, 1);
        hold(plain);
        player.attack(mob(2.5D, 1.0D, 0.5D));
        hold(cursed);
        player.attack(mob(-2.5D, 1.0D, 0.5D));
        // The curse turns a hit's 1 durability into 4, and a direct method_7970 call of 1 into 2.
        assertEquals(1, plain.method_7919());
        assertEquals(4, cursed.method_7919());

        class_1799 pickaxe = enchanted(DIAMOND_PICKAXE, CURSE_FRAGILITY, 1);
        pickaxe.method_7970(1, player, class_1304.field_6173);
        assertEquals(2, pickaxe.method_7919());
    }

    @Test
    void sniperAddsMoreDamageFromThirtyBlocksThanFromTen() {
        class_1799 bow = enchanted(BOW, SNIPER, 3);
        class_1588 near = mob(10.5D, 1.0D, 0.5D), far = mob(30.5D, 1.0D, 0.5D);
        // Each arrow starts a block before its mob, 10 and 30 blocks from the player: 6 + 1 leaves
        // 13 near, and 6 + 3 leaves 11 far.
        arrow(bow, 9.5D).onEntityHit(near);
        arrow(bow, 29.5D).onEntityHit(far);
        assertEquals(13.0F, near.method_6032(), 1.0E-4F);
        assertEquals(11.0F, far.method_6032(), 1.0E-4F);
    }

    @Test
    void armorPiercingDealsWhatTheArmourKeptOff() {
        class_1799 bow = enchanted(BOW, ARMOR_PIERCING, 1);
        class_1588 armoured = mob(4.5D, 1.0D, 0.5D), bare = mob(-4.5D, 1.0D, 0.5D);
        armoured.armor = 10;
        arrow(bow, 3.5D).onEntityHit(armoured);
        arrow(bow, -3.5D).onEntityHit(bare);
        assertEquals(14.0F, bare.method_6032());
        // Both lose the arrow's 6, so armour 10 takes nothing off.
        assertEquals(14.0F, armoured.method_6032(), 1.0E-4F);
    }

    @Test
    void doubleStrikeSendsOneArrowOnToTheNearestOtherMob() {
        class_1799 bow = enchanted(BOW, DOUBLE_STRIKE, 1);
        // second is 6 blocks from first along z; the third mob lies 21 blocks the other way.
        class_1588 first = mob(4.5D, 1.0D, 0.5D), second = mob(4.5D, 1.0D, 6.5D);
        mob(4.5D, 1.0D, -20.5D);
        arrow(bow, 3.5D).onEntityHit(first);
        var arrows = world.method_8390(class_1667.class, first.method_5829().method_1014(1.0D), e -> true);
        assertEquals(1, arrows.size());
        class_243 heading = arrows.get(0).method_18798();
        // The one redirected arrow flies along +z toward second at over 2, with no x.
        assertTrue(heading.field_1350 > 2.0D && Math.abs(heading.field_1352) < 1.0E-6D);

        arrows.get(0).onEntityHit(second);
        // Hitting second sends nothing on, though the third mob is 27 blocks off, inside this box.
        assertTrue(world.method_8390(class_1667.class, second.method_5829().method_1014(30.0D), e -> true).isEmpty());
    }

    @Test
    void harpoonPullsTheTargetTowardTheShooterAndUp() {
        class_1588 mob = mob(10.5D, 1.0D, 0.5D);
        arrow(enchanted(BOW, HARPOON, 1), 9.5D).onEntityHit(mob);
        // Its x velocity is below -1, toward the player, and its y velocity is at least 0.35.
        assertTrue(mob.method_18798().field_1352 < -1.0D);
        assertTrue(mob.method_18798().field_1351 >= 0.35D);
    }

    @Test
    void ricochetReflectsTheFirstBlockHitAndStopsAtTheSecond() {
        // Stone walls three high stand at x 3 and x -3, either side of the arrows' start at x 0.5.
        for (int y = 0; y < 3; y++) {
            set(class_2246.STONE, 3, y, 0);
            set(class_2246.STONE, -3, y, 0);
        }
        class_1667 bouncing = arrow(enchanted(BOW, RICOCHET, 1), 0.5D), plain = arrow(new class_1799(BOW), 0.5D);
        bouncing.method_18800(1.0D, 0.0D, 0.0D);
        plain.method_18800(1.0D, 0.0D, 0.0D);
        tick(3);
        // The ricochet arrow comes back at 0.82 along -x and flies on while the plain one is
        // stuck; ten ticks later the second block it hits stops it dead.
        assertEquals(-0.82D, bouncing.method_18798().field_1352, 1.0E-9D);
        assertFalse(bouncing.isInGround());
        assertTrue(plain.isInGround());
        tick(10);
        assertTrue(bouncing.isInGround());
        assertEquals(0.0D, bouncing.method_18798().method_1027());
    }

    @Test
    void curseOfTheTremblingHandTurnsTheFirstTickButKeepsTheSpeed() {
        class_1667 arrow = arrow(enchanted(BOW, CURSE_TREMBLING_HAND, 1), 0.5D);
        // The first tick turns the arrow off its flat line, so y is no longer 0, while its
        // method_1033 stays at 3.
        arrow.random = () -> 0.9F;
        tick(1);
        assertEquals(3.0D, arrow.method_18798().method_1033(), 1.0E-9D);
        assertNotEquals(0.0D, arrow.method_18798().field_1351);
    }
}
