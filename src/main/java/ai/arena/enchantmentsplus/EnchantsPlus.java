/*
 * Implements a set of custom enchantment effects by registering event callbacks and an end-of-tick
 * handler in onInitialize. Block callbacks handle sneak toggles and tilling. They also replace the
 * normal block break with one the mod performs itself, which applies drill, tree-felling, replant,
 * smelting, magnet and greed effects. Damage and death callbacks apply weapon, projectile and
 * armor effects. The tick handler runs per-player armor effects, then drains the queues for drop
 * pickup, poison and stun. Handlers share state through static maps keyed by entity UUID, mostly
 * holding world-time deadlines, and through two thread-local flags that stop the mod's own breaks
 * and extra damage from re-entering its handlers.
 */
package ai.arena.enchantmentsplus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2421;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3481;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_5134;
import net.minecraft.class_5712;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6880;
import net.minecraft.class_8103;
import net.minecraft.class_8786;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9696;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core behavior for all custom Enchants+ entries.
 */
public class EnchantsPlus implements ModInitializer {
    /**
     * Namespace for every identifier built by id() and for the two modifier ids below; getLevel
     * matches enchantments only inside this namespace.
     */
    public static final String MOD_ID = "enchantmentsplus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Path parts of enchantment identifiers. getLevel combines each with MOD_ID through id(), so
     * DRILL is looked up as the identifier built from MOD_ID and "drill". DRILL, LUMBERJACK,
     * TRANSPLANT, AGRONOMIST and THOR can also be switched off per stack; see getPresentToggle and
     * isDisabled.
     */
    public static final String DRILL = "drill";
    public static final String AUTO_SMELT = "auto_smelt";
    public static final String THERMOSTAT = "thermostat";
    public static final String MAGNET = "magnet";
    public static final String NIGHT_VISION = "night_vision";
    public static final String LUMBERJACK = "lumberjack";
    public static final String RICOCHET = "ricochet";
    public static final String POISON = "poison";
    public static final String TRANSPLANT = "transplant";
    public static final String CAT = "cat";
    public static final String WHIRLWIND = "whirlwind";
    public static final String AMPHIBIA = "amphibia";
    public static final String VAMPIRISM = "vampirism";
    public static final String AGRONOMIST = "agronomist";
    public static final String THOR = "thor";
    public static final String STUN = "stun";
    public static final String DOUBLE_STRIKE = "double_strike";
    public static final String SNIPER = "sniper";
    public static final String HARPOON = "harpoon";
    public static final String CHAMELEON = "chameleon";
    public static final String SECOND_WIND = "second_wind";
    public static final String SOFT_LANDING = "soft_landing";
    public static final String ARMOR_PIERCING = "armor_piercing";
    public static final String DURABILITY_ALERT = "durability_alert";
    public static final String SILENT_STEP = "silent_step";
    public static final String CURSE_WEAKNESS = "curse_weakness";
    public static final String CURSE_VULNERABILITY = "curse_vulnerability";
    public static final String CURSE_LOUD_STEPS = "curse_loud_steps";
    public static final String CURSE_GRAVITY = "curse_gravity";
    public static final String CURSE_RUST = "curse_rust";
    public static final String CURSE_GREED = "curse_greed";
    public static final String CURSE_TREMBLING_HAND = "curse_trembling_hand";
    public static final String CURSE_FRAGILITY = "curse_fragility";

    /**
     * Fixed ids let updateAmphibia and updateGravityCurse remove the previous tick's modifier by
     * id before adding the current one, so the bonus is replaced each tick instead of piling up.
     */
    private static final class_2960 AMPHIBIA_MODIFIER_ID = class_2960.method_60655(MOD_ID, "amphibia_water_speed");
    private static final class_2960 GRAVITY_CURSE_MODIFIER_ID = class_2960.method_60655(MOD_ID, "curse_gravity_slowdown");


    private static final int THERMOSTAT_ACTIVE_TICKS = 100; // 5 seconds
    /**
     * Counted from the tick the effect triggers, not from the end of the active window, so two
     * triggers are at least 1200 ticks apart.
     */
    private static final int THERMOSTAT_COOLDOWN_TICKS = 1200; // 60 seconds
    /**
     * Position and face of each player's last main-hand block attack. breakDrill trusts it only
     * when the stored position equals the block being broken.
     */
    private static final Map<UUID, HitInfo> LAST_HIT = new HashMap<>();
    /**
     * World-time deadlines per player. A hit is absorbed while now <= ACTIVE_UNTIL, and a new
     * trigger needs now >= COOLDOWN_UNTIL; tickPlayer prunes both maps once they pass.
     */
    private static final Map<UUID, Long> THERMOSTAT_ACTIVE_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> THERMOSTAT_COOLDOWN_UNTIL = new HashMap<>();
    /**
     * Ids of item and orb entities already near a spot before a break or a death. Scheduled drop
     * processing skips these, so magnet and smelting touch only what that event produced.
     * DEATH_SNAPSHOTS is filled in allowDeath and read once in afterDeath.
     */
    private static final Map<UUID, BreakSnapshot> BREAK_SNAPSHOTS = new HashMap<>();
    private static final Map<UUID, BreakSnapshot> DEATH_SNAPSHOTS = new HashMap<>();
    /**
     * Work queue drained by tickPendingDropProcessing once per server tick; each entry waits until
     * its ticksLeft reaches zero.
     */
    private static final ArrayList<PendingDropProcessing> PENDING_DROP_PROCESSING = new ArrayList<>();
    /**
     * Extra poison damage schedule per victim, run by tickCustomPoison on top of the status effect
     * applied in afterDamage.
     */
    private static final Map<UUID, PoisonData> CUSTOM_POISON = new HashMap<>();
    /**
     * The last sampled position and the count of consecutive still ticks per player;
     * updateChameleon drops both when the player wears no CHAMELEON piece.
     */
    private static final Map<UUID, class_243> CHAMELEON_LAST_POS = new HashMap<>();
    private static final Map<UUID, Integer> CHAMELEON_STILL_TICKS = new HashMap<>();
    /**
     * World tick before which SECOND_WIND cannot fire again; it is written only when the effect
     * actually triggers.
     */
    private static final Map<UUID, Long> SECOND_WIND_COOLDOWN_UNTIL = new HashMap<>();
    /**
     * Tick of the last alert sent per player. The -1000 default read in updateDurabilityAlert
     * makes the very first check pass.
     */
    private static final Map<UUID, Long> LAST_DURABILITY_ALERT_TICK = new HashMap<>();
    /**
     * Health each entity had just before a hit. allowDamage writes it, and afterDamage or
     * handleProjectileDamage removes it, so ARMOR_PIERCING can work out how much of an arrow hit
     * did not land.
     */
    private static final Map<UUID, Float> PRE_DAMAGE_HEALTH = new HashMap<>();
    /**
     * Stunned entities by UUID. tickStunned holds each one in place until its untilTick passes,
     * then restores its AI.
     */
    private static final Map<UUID, StunData> STUNNED = new HashMap<>();
    /**
     * UUIDs of arrows spawned by DOUBLE_STRIKE; their own hits are not allowed to spawn another
     * arrow, which would otherwise chain from target to target.
     */
    private static final Set<UUID> GENERATED_DOUBLE_STRIKE_ARROWS = new HashSet<>();
    /**
     * True while the mod itself breaks blocks. Both break handlers return at once while it is set,
     * so the mod's own breaks do not re-run the enchant logic.
     */
    private static final ThreadLocal<Boolean> BREAKING_EXTRA = ThreadLocal.withInitial(() -> false);
    /**
     * True while the mod deals its own extra damage. allowDamage then keeps the recorded pre-hit
     * health, and afterDamage returns early, so curses and weapon effects cannot trigger each
     * other in a loop.
     */
    private static final ThreadLocal<Boolean> EXTRA_DAMAGE = ThreadLocal.withInitial(() -> false);

    private record HitInfo(class_2338 pos, class_2350 direction) {}

    private record BreakSnapshot(class_2338 pos, Set<UUID> ignoredDrops) {}

    /**
     * Immutable entry. tickPendingDropProcessing replaces it with a copy holding ticksLeft - 1
     * instead of changing it.
     */
    private record PendingDropProcessing(UUID playerUuid, class_2338 pos, Set<UUID> ignoredDrops, int ticksLeft, boolean magnet, boolean autoSmelt, double radius) {}

    /**
     * untilTick ends the effect; nextDamageTick is the earliest tick for the next damage step.
     */
    private record PoisonData(long untilTick, int level, long nextDamageTick) {}

    /**
     * Rotation captured at stun time. tickStunned writes it back every tick so the target cannot
     * turn.
     */
    private record StunData(long untilTick, float yaw, float pitch) {}

    /**
     * The use-block callback tries the sneak toggle first and falls through to tilling only when
     * tryToggle returned class_1269.field_5811, its "did nothing" value.
     */
    @Override
    public void onInitialize() {
        // Records only main-hand attacks where world.method_8608() is false. It always returns
        // field_5811, so the attack itself is never intercepted.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (!world.method_8608() && hand == class_1268.field_5808) {
                LAST_HIT.put(player.method_5667(), new HitInfo(pos.method_10062(), direction));
            }
            return class_1269.field_5811;
        });

        UseItemCallback.EVENT.register((player, world, hand) -> tryToggle(player, world, hand));
        // A non-field_5811 toggle result ends handling, so a sneak-use that flips a toggle never
        // also tills.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_1269 toggleResult = tryToggle(player, world, hand);
            if (toggleResult != class_1269.field_5811) return toggleResult;
            return handleAgronomist(player, world, hand, hitResult.method_17777());
        });

        // BEFORE may cancel the normal break by returning false once the mod has done the break
        // itself; AFTER fires only for breaks that went ahead.
        PlayerBlockBreakEvents.BEFORE.register(this::beforeBlockBreak);
        PlayerBlockBreakEvents.AFTER.register(this::afterBlockBreak);

        // ALLOW_DAMAGE returning false cancels the hit; ALLOW_DEATH is used only to snapshot
        // nearby drops and never blocks a death.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(this::allowDamage);
        ServerLivingEntityEvents.ALLOW_DEATH.register(this::allowDeath);
        ServerLivingEntityEvents.AFTER_DAMAGE.register(this::afterDamage);
        ServerLivingEntityEvents.AFTER_DEATH.register(this::afterDeath);

        ServerTickEvents.END_SERVER_TICK.register(this::tickServer);
        LOGGER.info("Enchants+ initialized");
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * Returns 0 for null, and for stacks that fail the method_7960 or method_7942 checks.
     * Otherwise it scans the stack's enchantment entries and returns the level of the first one
     * whose key equals id(enchantmentId), or 0 if none matches. Each has() call repeats this scan,
     * and many run every tick.
     */
    public static int getLevel(class_1799 stack, String enchantmentId) {
        if (stack == null || stack.method_7960() || !stack.method_7942()) return 0;
        class_2960 id = id(enchantmentId);
        for (class_6880<class_1887> entry : stack.method_58657().method_57534()) {
            if (entry.method_40226(id)) return stack.method_58657().method_57536(entry);
        }
        return 0;
    }

    public static boolean has(class_1799 stack, String enchantmentId) {
        return getLevel(stack, enchantmentId) > 0;
    }

    /**
     * Acts only while player.method_5715() holds and the stack carries a toggleable enchant. Where
     * world.method_8608() is false, it flips the stored flag and shows a translated message naming
     * the enchantment. On both sides it returns field_5812 so the use goes no further. Example: a
     * drill stack with no stored flag reads isDisabled false, so disabled becomes true and the
     * "disabled" message is sent.
     */
    private class_1269 tryToggle(class_1657 player, class_1937 world, class_1268 hand) {
        if (!player.method_5715()) return class_1269.field_5811;
        class_1799 stack = player.method_5998(hand);
        // Only the first toggleable enchant in getPresentToggle's order is flipped; a stack with
        // both DRILL and LUMBERJACK can only toggle DRILL this way.
        String toggle = getPresentToggle(stack);
        if (toggle == null) return class_1269.field_5811;
        if (!world.method_8608()) {
            boolean disabled = !isDisabled(stack, toggle);
            setDisabled(stack, toggle, disabled);
            player.method_7353(class_2561.method_43469(disabled ? "message.enchantmentsplus.disabled" : "message.enchantmentsplus.enabled", class_2561.method_43471("enchantment.enchantmentsplus." + toggle)), true);
        }
        return class_1269.field_5812;
    }

    /**
     * Converts the 3x3 square around the clicked block, at the same height, into
     * class_2246.field_10362. A position is converted only when the block above passes
     * method_26215 and the block is one of the four listed types. Durability costs one point per
     * converted block, so 9 converted costs 9, unless player.method_68878(). Returns field_5811
     * when nothing changed so normal use handling continues.
     */
    private class_1269 handleAgronomist(class_1657 player, class_1937 world, class_1268 hand, class_2338 center) {
        class_1799 stack = player.method_5998(hand);
        if (hand != class_1268.field_5808 || !has(stack, AGRONOMIST) || isDisabled(stack, AGRONOMIST)) return class_1269.field_5811;
        // A sneak-use is left to tryToggle, which runs before this in the same callback.
        if (player.method_5715()) return class_1269.field_5811;
        // On the method_8608 side it only reports success and leaves the block changes to the
        // other side.
        if (world.method_8608()) return class_1269.field_5812;
        if (!(world instanceof class_3218)) return class_1269.field_5811;

        int changed = 0;
        for (class_2338 around : class_2338.method_10097(center.method_10069(-1, 0, -1), center.method_10069(1, 0, 1))) {
            class_2338 soilPos = around.method_10062();
            if (!world.method_8505(player, soilPos)) continue;
            if (!world.method_8320(soilPos.method_10084()).method_26215()) continue;
            class_2680 state = world.method_8320(soilPos);
            if (!state.method_27852(class_2246.field_10566) && !state.method_27852(class_2246.field_10219) && !state.method_27852(class_2246.field_10194) && !state.method_27852(class_2246.field_10253)) continue;
            world.method_8652(soilPos, class_2246.field_10362.method_9564(), 3);
            changed++;
        }
        // Here changed is at least 1, so the Math.max never raises the wear above the converted
        // count.
        if (changed > 0 && !player.method_68878()) {
            stack.method_7970(Math.max(1, changed), player, class_1304.field_6173);
        }
        return changed > 0 ? class_1269.field_5812 : class_1269.field_5811;
    }

    /**
     * The order sets priority when a stack carries several toggleable enchants; null means nothing
     * to toggle.
     */
    private static String getPresentToggle(class_1799 stack) {
        if (has(stack, DRILL)) return DRILL;
        if (has(stack, LUMBERJACK)) return LUMBERJACK;
        if (has(stack, TRANSPLANT)) return TRANSPLANT;
        if (has(stack, AGRONOMIST)) return AGRONOMIST;
        if (has(stack, THOR)) return THOR;
        return null;
    }

    /**
     * Reads a boolean stored under "enchantmentsplus_disabled_" plus the id in the stack's
     * class_9334.field_49628 component. A missing component or key counts as enabled.
     */
    public static boolean isDisabled(class_1799 stack, String enchantmentId) {
        class_9279 component = stack.method_58694(class_9334.field_49628);
        if (component == null) return false;
        return component.method_57461().method_68566("enchantmentsplus_disabled_" + enchantmentId, false);
    }

    /**
     * Writes the same key that isDisabled reads, through the component update helper, so the flag
     * is kept on the stack itself.
     */
    private static void setDisabled(class_1799 stack, String enchantmentId, boolean disabled) {
        String key = "enchantmentsplus_disabled_" + enchantmentId;
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10556(key, disabled));
    }

    /**
     * When the tool carries any handled enchant, it breaks the block itself and then runs replant,
     * drill and tree felling. It then returns false so the normal break is cancelled. It returns
     * true, leaving the normal break alone, where method_8608 holds, during a break the mod
     * started, outside a class_3218, when no enchant applies, or when breakPrimaryBlock declines
     * the block.
     */
    private boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (world.method_8608() || BREAKING_EXTRA.get()) return true;
        if (!(world instanceof class_3218 serverWorld)) return true;

        class_1799 tool = player.method_6047();
        boolean autoSmelt = has(tool, AUTO_SMELT);
        boolean magnet = has(tool, MAGNET);
        boolean transplant = has(tool, TRANSPLANT) && !isDisabled(tool, TRANSPLANT);
        int drillLevel = getLevel(tool, DRILL);
        boolean drill = drillLevel > 0 && !isDisabled(tool, DRILL);
        // Tree felling applies only to states in the class_3481.field_15475 tag, the same tag
        // breakTree follows.
        boolean lumberjack = has(tool, LUMBERJACK) && !isDisabled(tool, LUMBERJACK) && state.method_26164(class_3481.field_15475);
        boolean greed = has(tool, CURSE_GREED);

        if (!autoSmelt && !magnet && !transplant && !drill && !lumberjack && !greed) return true;

        // Set before the primary break so any nested break event returns at once; the finally
        // clears it even if a break throws.
        BREAKING_EXTRA.set(true);
        try {
            // A declined block is left to the normal break, and afterBlockBreak then applies the
            // enchants if that break happens.
            if (!breakPrimaryBlock(serverWorld, player, pos, state, blockEntity, tool, autoSmelt, magnet, greed)) {
                return true;
            }

            if (transplant) {
                tryReplant(serverWorld, player, pos, state);
            }

            if (drill) {
                // Drill depth is capped at level 2.
                breakDrill(serverWorld, player, pos, state, tool, Math.min(drillLevel, 2), autoSmelt);
            }

            if (lumberjack) {
                breakTree(serverWorld, player, pos, tool, autoSmelt);
            }

            return false;
        } finally {
            BREAKING_EXTRA.set(false);
        }
    }

    /**
     * Does the break by hand. It gathers drops while the block and its block entity are still
     * present, removes the block, and raises the game and level events. It then hands out or
     * spawns drops, charges one point of wear plus fragility, and records method_7259 for the
     * block. It returns false with nothing changed when permission fails, the state passes
     * method_26215, or method_26214 is negative.
     */
    private boolean breakPrimaryBlock(class_3218 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool, boolean autoSmelt, boolean magnet, boolean greed) {
        if (!world.method_8505(player, pos)) return false;
        if (state.method_26215() || state.method_26214(world, pos) < 0) return false;

        List<class_1799> drops = class_2248.method_9609(state, world, pos, blockEntity, player, tool);
        boolean removed = world.method_8651(pos, false, player);
        if (!removed) return false;

        world.method_33596(player, class_5712.field_28165, pos);
        // 2001: block break particles and sound
        world.method_20290(2001, pos, class_2248.method_9507(state));

        // Drops are withheld when player.method_7305(state) fails, or on a greed roll. With
        // CURSE_GREED level 2 the chance is 0.40, so a random float below 0.40 voids every drop of
        // this block. method_26180 is skipped in that case too.
        boolean dropNothing = !player.method_7305(state) || (greed && world.method_8409().method_43057() < greedDropCancelChance(tool));
        if (!dropNothing) {
            for (class_1799 drop : drops) {
                // Each drop is smelted on its own. With MAGNET a copy goes to the player and any
                // overflow falls at the player's position instead of at the block.
                class_1799 out = autoSmelt ? smeltStack(world, drop) : drop;
                if (out.method_7960()) continue;
                if (magnet) {
                    giveOrDropAtPlayer(player, out.method_7972());
                } else {
                    class_2248.method_9577(world, pos, out);
                }
            }
            state.method_26180(world, pos, tool, true);
        }

        if (!player.method_68878()) {
            tool.method_7970(1, player, class_1304.field_6173);
            applyFragilityWear(tool, player, class_1304.field_6173);
        }
        player.method_7259(class_3468.field_15427.method_14956(state.method_26204()));
        return true;
    }

    /**
     * Handles breaks that beforeBlockBreak let through, for example when breakPrimaryBlock
     * declined the block. It applies replant, drill and tree effects. For MAGNET or AUTO_SMELT it
     * does not touch drops directly; it queues processing of drops that appear within 4 blocks of
     * pos.
     */
    private void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (world.method_8608() || BREAKING_EXTRA.get()) return;
        if (!(world instanceof class_3218 serverWorld)) return;

        class_1799 tool = player.method_6047();
        boolean magnet = has(tool, MAGNET);
        boolean autoSmelt = has(tool, AUTO_SMELT);

        if (has(tool, TRANSPLANT) && !isDisabled(tool, TRANSPLANT)) {
            tryReplant(serverWorld, player, pos, state);
        }

        int drillLevel = getLevel(tool, DRILL);
        if (drillLevel > 0 && !isDisabled(tool, DRILL)) {
            breakDrill(serverWorld, player, pos, state, tool, Math.min(drillLevel, 2), autoSmelt);
        }

        if (has(tool, LUMBERJACK) && !isDisabled(tool, LUMBERJACK) && state.method_26164(class_3481.field_15475)) {
            breakTree(serverWorld, player, pos, tool, autoSmelt);
        }

        if (magnet || autoSmelt) {
            BreakSnapshot snapshot = BREAK_SNAPSHOTS.remove(player.method_5667());
            // A snapshot taken at another position is ignored. An empty ignore set means every
            // drop within the radius is processed, including items that were already lying there.
            Set<UUID> ignored = snapshot != null && snapshot.pos().equals(pos) ? snapshot.ignoredDrops() : Set.of();
            // With a delay of 2, tickPendingDropProcessing counts the entry down 2 to 1 to 0 and
            // processes it on its third pass, after the block's drops have spawned.
            scheduleDropProcessing(serverWorld, player, pos, ignored, 2, magnet, autoSmelt, 4.0D);
        }
    }

    /**
     * Keeps thermostat and soft-landing protection. SOFT_LANDING on `chest` cancels damage named
     * "flyIntoWall" or in tag field_42250. THERMOSTAT acts on sources in tag field_42246: it
     * absorbs the hit and calls method_5646 during the active window, or opens a new window if the
     * cooldown has passed. Example: a trigger at tick 1000 absorbs hits until tick 1100; a hit at
     * 1500 is taken, and the next trigger can come at 2200.
     */
    private boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        if (!EXTRA_DAMAGE.get()) {
            // Recorded before any cancellation below. A cancelled hit leaves the entry until the
            // next hit on that entity overwrites it.
            PRE_DAMAGE_HEALTH.put(entity.method_5667(), entity.method_6032());
        }

        if (entity instanceof class_1657 player) {
            class_1799 chest = player.method_6118(class_1304.field_6174);
            if (has(chest, SOFT_LANDING) && ("flyIntoWall".equals(source.method_5525()) || source.method_48789(class_8103.field_42250))) {
                return false;
            }
            if (source.method_48789(class_8103.field_42246) && has(chest, THERMOSTAT)) {
                long now = player.method_73183().method_75260();
                UUID uuid = player.method_5667();
                long activeUntil = THERMOSTAT_ACTIVE_UNTIL.getOrDefault(uuid, 0L);
                if (now <= activeUntil) {
                    player.method_5646();
                    return false;
                }
                long cooldownUntil = THERMOSTAT_COOLDOWN_UNTIL.getOrDefault(uuid, 0L);
                if (now >= cooldownUntil) {
                    THERMOSTAT_ACTIVE_UNTIL.put(uuid, now + THERMOSTAT_ACTIVE_TICKS);
                    THERMOSTAT_COOLDOWN_UNTIL.put(uuid, now + THERMOSTAT_COOLDOWN_TICKS);
                    player.method_5646();
                    player.method_7353(class_2561.method_43471("message.enchantmentsplus.thermostat_triggered"), true);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * When the killer is a class_3222 whose method_6047 stack has MAGNET, it records the ids of
     * items and orbs already within 4 blocks before the victim's own drops appear. Returning true
     * leaves the death unchanged.
     */
    private boolean allowDeath(class_1309 entity, class_1282 source, float damageAmount) {
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_3222 player && has(player.method_6047(), MAGNET) && entity.method_73183() instanceof class_3218 world) {
            DEATH_SNAPSHOTS.put(entity.method_5667(), new BreakSnapshot(entity.method_24515(), collectDropIds(world, entity.method_73189(), 4.0D)));
        }
        return true;
    }

    /**
     * Skipped for the mod's own extra damage. Otherwise it applies the victim's defensive curses,
     * then arrow effects, which end the method. It then applies melee effects when the attacker is
     * a class_3222 other than the victim and the victim passes the method_31481 check.
     */
    private void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked) {
        if (EXTRA_DAMAGE.get()) return;
        handleDefensiveCurses(entity, source, damageTaken);
        class_1297 attacker = source.method_5529();

        if (source.method_5526() instanceof class_1665 projectile) {
            handleProjectileDamage(projectile, entity, baseDamageTaken, damageTaken);
            return;
        }
        PRE_DAMAGE_HEALTH.remove(entity.method_5667()); // only arrow hits read it

        if (!(attacker instanceof class_3222 player)) return;
        if (entity == player || entity.method_31481()) return;
        class_1799 weapon = player.method_6047();

        // The amount reduction is the level clamped to 1..4, and is never more than damageTaken -
        // 0.5. Level 2 gives 1.0 on a 1.5 hit and 2 on a 10 hit, so at least 0.5 of every hit
        // stays.
        int weakness = getLevel(weapon, CURSE_WEAKNESS);
        if (weakness > 0 && entity.method_5805()) {
            float reduction = Math.min(Math.max(1, weakness), 4);
            entity.method_6025(Math.min(reduction, Math.max(0.0F, damageTaken - 0.5F)));
        }
        applyFragilityWear(weapon, player, class_1304.field_6173);

        // Duration is 80 + 40 per level, so level 2 gives 160 ticks with amplifier 1.
        // CUSTOM_POISON adds the mod's own damage from 20 ticks later; a new hit replaces the
        // earlier schedule.
        int poison = getLevel(weapon, POISON);
        if (poison > 0) {
            int duration = 80 + poison * 40;
            entity.method_37222(new class_1293(class_1294.field_5899, duration, Math.max(0, poison - 1)), player);
            long now = entity.method_73183().method_75260();
            CUSTOM_POISON.put(entity.method_5667(), new PoisonData(now + duration, poison, now + 20L));
        }

        int thor = getLevel(weapon, THOR);
        // An 18% chance per hit; the lightning damage is 4 plus the THOR level.
        if (thor > 0 && !isDisabled(weapon, THOR) && player.method_59922().method_43057() < 0.18F) {
            strikeThorLightning(player, entity, 4.0F + thor);
        }

        int stun = getLevel(weapon, STUN);
        // Stun chance is 20% at level 1 plus 10% per extra level, so level 3 stuns 40% of hits,
        // each for 60 ticks.
        if (stun > 0 && player.method_59922().method_43057() < 0.20F + 0.10F * (stun - 1)) {
            stunTarget(entity, player, 60);
        }

        // Needs the near-critical state from isRoughlyCritical and then a 10% roll.
        if (has(weapon, WHIRLWIND) && isRoughlyCritical(player) && player.method_59922().method_43057() < 0.10F) {
            scatterMobs(player, entity.method_73189(), 4.5D);
        }
    }

    /**
     * Pulls only drops that the death produced, up to 5 blocks around the victim, using the
     * snapshot from allowDeath; AUTO_SMELT is not applied to kills. VAMPIRISM level 2 has a 35%
     * chance to pass 4.0 to method_6025 and spawn 30 particles.
     */
    private void afterDeath(class_1309 entity, class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (!(attacker instanceof class_3222 player) || !(entity.method_73183() instanceof class_3218 world)) return;
        class_1799 weapon = player.method_6047();

        if (has(weapon, MAGNET)) {
            BreakSnapshot snapshot = DEATH_SNAPSHOTS.remove(entity.method_5667());
            Set<UUID> ignored = snapshot != null ? snapshot.ignoredDrops() : Set.of();
            scheduleDropProcessing(world, player, entity.method_24515(), ignored, 2, true, false, 5.0D);
        }

        int vamp = getLevel(weapon, VAMPIRISM);
        if (vamp > 0) {
            float chance = 0.15F + 0.10F * vamp;
            if (player.method_59922().method_43057() < chance) {
                player.method_6025(1.0F + vamp * 1.5F);
                spawnBloodParticles(world, player.method_73189().method_1031(0.0D, 1.0D, 0.0D), 18 + vamp * 6);
            }
        }
    }

    /**
     * Per-player effects run before the queues, so drops scheduled this tick are counted down in
     * the same pass.
     */
    private void tickServer(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayer(player);
        }
        tickPendingDropProcessing(server);
        tickCustomPoison(server);
        tickStunned(server);
    }

    /**
     * NIGHT_VISION is refreshed every tick with 420 ticks, so it ends only about 420 ticks after
     * the helmet loses it. An active thermostat window keeps calling method_5646 only while
     * `chest` still has THERMOSTAT; taking it off ends the window, but the cooldown stays.
     */
    private void tickPlayer(class_3222 player) {
        class_1799 helmet = player.method_6118(class_1304.field_6169);
        if (has(helmet, NIGHT_VISION)) {
            player.method_6092(new class_1293(class_1294.field_5925, 420, 0, false, false, true));
        }

        UUID uuid = player.method_5667();
        long now = player.method_51469().method_75260();
        Long thermostatUntil = THERMOSTAT_ACTIVE_UNTIL.get(uuid);
        if (thermostatUntil != null) {
            if (now <= thermostatUntil && has(player.method_6118(class_1304.field_6174), THERMOSTAT)) {
                player.method_5646();
            } else {
                THERMOSTAT_ACTIVE_UNTIL.remove(uuid);
            }
        }
        Long cooldownUntil = THERMOSTAT_COOLDOWN_UNTIL.get(uuid);
        if (cooldownUntil != null && now >= cooldownUntil) {
            THERMOSTAT_COOLDOWN_UNTIL.remove(uuid);
        }

        updateDurabilityAlert(player);
        updateGravityCurse(player);
        updateMobAwareness(player);
        updateAmphibia(player);
        updateChameleon(player);
        updateSecondWind(player);
        repelCreepers(player);
    }

    /**
     * Sends at most one alert per 40 ticks per player, and the clock moves only when an alert is
     * sent. Among the watched stacks with DURABILITY_ALERT, it picks the one with the fewest
     * remaining uses that is still above 0 and at or under max(15, max / 10). Example: max 1561
     * gives a threshold of 156, and max 59 gives 15. It sends two packets and a sound for the
     * worst stack.
     */
    private void updateDurabilityAlert(class_3222 player) {
        long now = player.method_51469().method_75260();
        if (now - LAST_DURABILITY_ALERT_TICK.getOrDefault(player.method_5667(), -1000L) < 40L) return;
        class_1799 worst = class_1799.field_8037;
        int worstRemaining = Integer.MAX_VALUE;
        for (class_1799 stack : getWatchedDurabilityStacks(player)) {
            if (stack.method_7960() || !stack.method_7963() || !has(stack, DURABILITY_ALERT)) continue;
            int max = stack.method_7936();
            int remaining = max - stack.method_7919();
            int threshold = Math.max(15, max / 10);
            if (remaining > 0 && remaining <= threshold && remaining < worstRemaining) {
                worst = stack;
                worstRemaining = remaining;
            }
        }
        if (!worst.method_7960()) {
            LAST_DURABILITY_ALERT_TICK.put(player.method_5667(), now);
            player.field_13987.method_14364(new class_5905(0, 35, 8));
            player.field_13987.method_14364(new class_5904(class_2561.method_43469("message.enchantmentsplus.durability_alert", worst.method_7964(), worstRemaining)));
            player.method_51469().method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14622, class_3419.field_15248, 0.9F, 1.7F);
        }
    }

    private List<class_1799> getWatchedDurabilityStacks(class_3222 player) {
        return List.of(
                player.method_6047(),
                player.method_6079(),
                player.method_6118(class_1304.field_6169),
                player.method_6118(class_1304.field_6174),
                player.method_6118(class_1304.field_6172),
                player.method_6118(class_1304.field_6166));
    }

    /**
     * Sums CURSE_GRAVITY levels across the four armor slots into a modifier of -0.10 per level,
     * capped at -0.70; three levels give -0.30. It is re-added every tick, so a change of armor
     * takes effect at once.
     */
    private void updateGravityCurse(class_3222 player) {
        int levels = countArmorEnchantmentLevels(player, CURSE_GRAVITY);
        class_1324 attr = player.method_5996(class_5134.field_23719);
        if (attr == null) return;
        attr.method_6200(GRAVITY_CURSE_MODIFIER_ID);
        if (levels > 0) {
            attr.method_26835(new class_1322(GRAVITY_CURSE_MODIFIER_ID, -Math.min(0.70D, 0.10D * levels), class_1322.class_1323.field_6331));
        }
    }

    /**
     * With CURSE_LOUD_STEPS on the field_6166 stack, every class_1588 within 50 blocks plus 10 per
     * extra level gets the player as its target, unless it already targets something else; level 3
     * gives 70. SILENT_STEP acts only without that curse: mobs within 24 blocks that target the
     * player lose the target once method_5858 exceeds 64.
     */
    private void updateMobAwareness(class_3222 player) {
        class_3218 world = player.method_51469();
        int attraction = getLevel(player.method_6118(class_1304.field_6166), CURSE_LOUD_STEPS);
        boolean silent = has(player.method_6118(class_1304.field_6166), SILENT_STEP);

        if (attraction > 0) {
            double radius = 50.0D + Math.max(0, attraction - 1) * 10.0D;
            class_238 box = player.method_5829().method_1014(radius);
            for (class_1588 mob : world.method_8390(class_1588.class, box, e -> e.method_5805() && !e.method_31481())) {
                if (mob.method_5968() == null || mob.method_5968() == player) {
                    mob.method_5980(player);
                }
            }
        }

        if (silent && attraction <= 0) {
            class_238 box = player.method_5829().method_1014(24.0D);
            for (class_1588 mob : world.method_8390(class_1588.class, box, e -> e.method_5805() && e.method_5968() == player)) {
                if (mob.method_5858(player) > 64.0D) {
                    mob.method_5980(null);
                }
            }
        }
    }

    /**
     * Adds levels across the four armor slots, whereas countArmorEnchantment below counts the
     * pieces that have the enchantment.
     */
    private int countArmorEnchantmentLevels(class_3222 player, String enchantment) {
        int levels = 0;
        for (class_1304 slot : List.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166)) {
            levels += getLevel(player.method_6118(slot), enchantment);
        }
        return levels;
    }

    /**
     * Applies only to class_1657 victims taking positive damage. Every hit can wear each armor
     * piece through fragility. Vulnerability adds damage × min(1.5, 0.15 × total levels), so four
     * levels on a 10 hit add 6. Gravity adds min(1.5, 0.35 × levels) of the hit for tag
     * field_42250 sources. The extra hits run under EXTRA_DAMAGE, so they do not trigger these
     * curses again.
     */
    private static void handleDefensiveCurses(class_1309 entity, class_1282 source, float damageTaken) {
        if (!(entity instanceof class_1657 player) || damageTaken <= 0.0F) return;
        int vulnerability = 0;
        int gravity = 0;
        for (class_1304 slot : List.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166)) {
            class_1799 armor = player.method_6118(slot);
            vulnerability += getLevel(armor, CURSE_VULNERABILITY);
            gravity += getLevel(armor, CURSE_GRAVITY);
            if (armor.method_7963()) applyFragilityWear(armor, player, slot);
        }
        if (vulnerability > 0) {
            dealExtraDamageToEntity(entity, damageTaken * Math.min(1.5F, 0.15F * vulnerability));
        }
        if (gravity > 0 && source.method_48789(class_8103.field_42250)) {
            dealExtraDamageToEntity(entity, damageTaken * Math.min(1.5F, 0.35F * gravity));
        }
    }

    /**
     * 0.20 per level, capped at 0.75, so level 4 gives 0.75 rather than 0.80.
     */
    private static float greedDropCancelChance(class_1799 tool) {
        return Math.min(0.75F, 0.20F * getLevel(tool, CURSE_GREED));
    }

    /**
     * Chance is 0.35 + 0.15 per level, and wear equals the level. Level 3 has an 80% chance of 3
     * extra points, and level 5 always applies.
     */
    private static void applyFragilityWear(class_1799 stack, class_1309 entity, class_1304 slot) {
        int level = getLevel(stack, CURSE_FRAGILITY);
        if (level <= 0 || stack.method_7960() || !stack.method_7963()) return;
        if (entity.method_59922().method_43057() < 0.35F + 0.15F * level) {
            stack.method_7970(Math.max(1, level), entity, slot);
        }
    }

    /**
     * Skipped outside a class_3218, for non-positive amounts, and when the target fails
     * method_5805. The flag is cleared in finally so a failing damage call cannot leave later hits
     * ignored.
     */
    private static void dealExtraDamageToEntity(class_1309 target, float amount) {
        if (!(target.method_73183() instanceof class_3218 world) || amount <= 0.0F || !target.method_5805()) return;
        EXTRA_DAMAGE.set(true);
        try {
            target.field_6008 = 0; // past the hurt cooldown of the hit that led here
            target.method_64397(world, world.method_48963().method_48831(), amount);
        } finally {
            EXTRA_DAMAGE.set(false);
        }
    }

    /**
     * Counts armor pieces with AMPHIBIA and adds 0.50 per piece with operation field_6328, so four
     * pieces give 2.0.
     */
    private void updateAmphibia(class_3222 player) {
        int pieces = 0;
        for (class_1304 slot : List.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166)) {
            if (has(player.method_6118(slot), AMPHIBIA)) pieces++;
        }
        class_1324 attr = player.method_5996(class_5134.field_51578);
        if (attr == null) return;
        attr.method_6200(AMPHIBIA_MODIFIER_ID);
        if (pieces > 0) {
            attr.method_26835(new class_1322(AMPHIBIA_MODIFIER_ID, 0.50D * pieces, class_1322.class_1323.field_6328));
        }
    }

    private int countArmorEnchantment(class_3222 player, String enchantment) {
        int pieces = 0;
        for (class_1304 slot : List.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166)) {
            if (has(player.method_6118(slot), enchantment)) pieces++;
        }
        return pieces;
    }

    /**
     * Still time needed is max(60, (11 - 2 × pieces) × 20): 180 ticks for one piece, 140 for two,
     * 100 for three, 60 for four. A step where method_1025 exceeds 0.0025, or where method_5715,
     * method_5624 or method_5681 holds, resets the count. Once still long enough, a 40-tick effect
     * is renewed every tick. The first sample counts as still because there is no earlier
     * position.
     */
    private void updateChameleon(class_3222 player) {
        int pieces = countArmorEnchantment(player, CHAMELEON);
        UUID uuid = player.method_5667();
        if (pieces <= 0) {
            CHAMELEON_LAST_POS.remove(uuid);
            CHAMELEON_STILL_TICKS.remove(uuid);
            return;
        }
        class_243 current = player.method_73189();
        class_243 last = CHAMELEON_LAST_POS.get(uuid);
        boolean moved = last != null && current.method_1025(last) > 0.0025D;
        CHAMELEON_LAST_POS.put(uuid, current);
        int requiredTicks = Math.max(60, (11 - pieces * 2) * 20);
        if (moved || player.method_5715() || player.method_5624() || player.method_5681()) {
            Integer wasStill = CHAMELEON_STILL_TICKS.put(uuid, 0);
            // Only the invisibility that standing still gave goes; a potion's stays.
            if (wasStill != null && wasStill >= requiredTicks) player.method_6016(class_1294.field_5905);
            return;
        }
        int still = CHAMELEON_STILL_TICKS.getOrDefault(uuid, 0) + 1;
        CHAMELEON_STILL_TICKS.put(uuid, still);
        if (still >= requiredTicks) {
            player.method_6092(new class_1293(class_1294.field_5905, 40, 0, false, false, true));
        }
    }

    /**
     * Fires when `chest` has SECOND_WIND, the cooldown has passed and health is under 6. It starts
     * an 1800-tick cooldown, grants three 100-tick effects and pushes nearby mobs within 7 blocks.
     */
    private void updateSecondWind(class_3222 player) {
        if (!has(player.method_6118(class_1304.field_6174), SECOND_WIND)) return;
        long now = player.method_51469().method_75260();
        UUID uuid = player.method_5667();
        if (now < SECOND_WIND_COOLDOWN_UNTIL.getOrDefault(uuid, 0L)) return;
        if (player.method_6032() >= 6.0F) return;
        SECOND_WIND_COOLDOWN_UNTIL.put(uuid, now + 1800L);
        player.method_6092(new class_1293(class_1294.field_5924, 100, 1, false, true, true));
        player.method_6092(new class_1293(class_1294.field_5918, 100, 0, false, true, true));
        player.method_6092(new class_1293(class_1294.field_5907, 100, 1, false, true, true));
        scatterMobs(player, player.method_73189(), 7.0D);
    }

    /**
     * For every class_1548 within 8 blocks of a player whose `chest` has CAT, it clears the target
     * and sends the creature 8 blocks directly away in the horizontal plane at speed 1.25. The 0.1
     * floor keeps the division finite; a creature at the player's exact x and z gets a zero offset
     * and is sent to its own position.
     */
    private void repelCreepers(class_3222 player) {
        if (!has(player.method_6118(class_1304.field_6174), CAT)) return;
        class_3218 world = player.method_51469();
        class_238 box = player.method_5829().method_1014(8.0D);
        for (class_1548 creeper : world.method_8390(class_1548.class, box, c -> c.method_5805() && !c.method_31481())) {
            creeper.method_5980(null);
            class_243 away = creeper.method_73189().method_1020(player.method_73189());
            double len = Math.max(0.1D, Math.sqrt(away.field_1352 * away.field_1352 + away.field_1350 * away.field_1350));
            class_243 destination = creeper.method_73189().method_1031(away.field_1352 / len * 8.0D, 0.0D, away.field_1350 / len * 8.0D);
            creeper.method_5942().method_6337(destination.field_1352, destination.field_1351, destination.field_1350, 1.25D);
        }
    }

    /**
     * All six conditions must hold. It is checked only for WHIRLWIND.
     */
    private static boolean isRoughlyCritical(class_3222 player) {
        return player.field_6017 > 0.0D && !player.method_24828() && !player.method_6101() && !player.method_5799() && !player.method_5765() && !player.method_6059(class_1294.field_5919);
    }

    /**
     * After the world.method_8537 call at center with strength 1.15, it pushes every living entity
     * in the box except the player away from center. The push is 1.6 along the outward direction
     * plus 0.55 upward. The 0.2 floor on the length means entities within 0.2 of center get a
     * smaller push instead of dividing by a tiny length.
     */
    private static void scatterMobs(class_3222 player, class_243 center, double radius) {
        class_3218 world = player.method_51469();
        class_238 box = new class_238(center, center).method_1014(radius);
        world.method_8537(player, center.field_1352, center.field_1351, center.field_1350, 1.15F, false, class_1937.class_7867.field_40888);
        for (class_1309 mob : world.method_8390(class_1309.class, box, e -> e.method_5805() && e != player)) {
            class_243 away = mob.method_73189().method_1020(center);
            double len = Math.max(0.2D, away.method_1033());
            class_243 push = away.method_1021(1.6D / len).method_1031(0.0D, 0.55D, 0.0D);
            mob.method_5762(push.field_1352, push.field_1351, push.field_1350);
        }
    }

    /**
     * The face comes from LAST_HIT when it matches origin, otherwise from player.method_5735().
     * Extra blocks are the 3x3 square across that face's axis, repeated `inward` for each layer.
     * Level 1 breaks 8 extra blocks and level 2 breaks 8 + 9 = 17, each only if tool.method_7951
     * accepts its state.
     */
    private void breakDrill(class_3218 world, class_1657 player, class_2338 origin, class_2680 originalState, class_1799 tool, int level, boolean autoSmelt) {
        HitInfo info = LAST_HIT.get(player.method_5667());
        class_2350 face = info != null && info.pos().equals(origin) ? info.direction() : player.method_5735();
        class_2350.class_2351 axis = face.method_10166();
        int depth = level >= 2 ? 2 : 1;
        class_2350 inward = face.method_10153();
        BREAKING_EXTRA.set(true);
        try {
            for (int layer = 0; layer < depth; layer++) {
                for (int first = -1; first <= 1; first++) {
                    for (int second = -1; second <= 1; second++) {
                        class_2338 target;
                        switch (axis) {
                            case field_11048 -> target = origin.method_10079(inward, layer).method_10069(0, first, second);
                            case field_11052 -> target = origin.method_10079(inward, layer).method_10069(first, 0, second);
                            case field_11051 -> target = origin.method_10079(inward, layer).method_10069(first, second, 0);
                            default -> target = origin;
                        }
                        // Skips origin, which was already broken, and the default case, which
                        // always maps to origin.
                        if (target.equals(origin)) continue;
                        breakExtraBlock(world, player, target, tool, autoSmelt, state -> tool.method_7951(state));
                    }
                }
            }
        } finally {
            BREAKING_EXTRA.set(false);
        }
    }

    /**
     * Breadth-first flood over all 26 neighbours through states in tag class_3481.field_15475. It
     * starts from the 3x3x3 cube around origin, because origin itself is already gone. It stops
     * after 256 visited positions. Positions count once they are visited, even if they no longer
     * match the tag, and duplicates in the queue are skipped by visited.add.
     */
    private void breakTree(class_3218 world, class_1657 player, class_2338 origin, class_1799 tool, boolean autoSmelt) {
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        for (class_2338 around : class_2338.method_10097(origin.method_10069(-1, -1, -1), origin.method_10069(1, 1, 1))) {
            class_2338 immutable = around.method_10062();
            if (world.method_8320(immutable).method_26164(class_3481.field_15475)) queue.add(immutable);
        }
        int limit = 256;
        BREAKING_EXTRA.set(true);
        try {
            while (!queue.isEmpty() && visited.size() < limit) {
                class_2338 current = queue.removeFirst();
                if (!visited.add(current)) continue;
                if (!world.method_8320(current).method_26164(class_3481.field_15475)) continue;
                breakExtraBlock(world, player, current, tool, autoSmelt, state -> state.method_26164(class_3481.field_15475));
                for (class_2338 around : class_2338.method_10097(current.method_10069(-1, -1, -1), current.method_10069(1, 1, 1))) {
                    class_2338 next = around.method_10062();
                    if (!visited.contains(next) && world.method_8320(next).method_26164(class_3481.field_15475)) {
                        queue.add(next);
                    }
                }
            }
        } finally {
            BREAKING_EXTRA.set(false);
        }
    }

    private interface BreakPredicate { boolean canBreak(class_2680 state); }

    /**
     * Same steps as breakPrimaryBlock, but it reads the state from the world and looks up a block
     * entity only when method_31709 holds. It also reads MAGNET from the tool itself, and drops
     * are withheld only by the greed roll. It also rejects states the caller's predicate turns
     * down.
     */
    private void breakExtraBlock(class_3218 world, class_1657 player, class_2338 pos, class_1799 tool, boolean autoSmelt, BreakPredicate predicate) {
        if (!world.method_8505(player, pos)) return;
        class_2680 state = world.method_8320(pos);
        if (state.method_26215() || state.method_26214(world, pos) < 0) return;
        if (!predicate.canBreak(state)) return;

        class_2586 blockEntity = state.method_31709() ? world.method_8321(pos) : null;
        List<class_1799> drops = class_2248.method_9609(state, world, pos, blockEntity, player, tool);
        boolean removed = world.method_8651(pos, false, player);
        if (!removed) return;

        world.method_33596(player, class_5712.field_28165, pos);
        // 2001: block break particles and sound
        world.method_20290(2001, pos, class_2248.method_9507(state));
        boolean magnet = has(tool, MAGNET);
        boolean dropNothing = has(tool, CURSE_GREED) && world.method_8409().method_43057() < greedDropCancelChance(tool);
        if (!dropNothing) {
            for (class_1799 drop : drops) {
                class_1799 out = autoSmelt ? smeltStack(world, drop) : drop;
                if (out.method_7960()) continue;
                if (magnet) {
                    giveOrDropAtPlayer(player, out.method_7972());
                } else {
                    class_2248.method_9577(world, pos, out);
                }
            }
            state.method_26180(world, pos, tool, true);
        }
        if (!player.method_68878()) {
            tool.method_7970(1, player, class_1304.field_6173);
            applyFragilityWear(tool, player, class_1304.field_6173);
        }
        player.method_7259(class_3468.field_15427.method_14956(state.method_26204()));
    }

    /**
     * Replaces the stack of each item entity within 1.5 blocks of pos with its smelted form;
     * stacks without a recipe come back unchanged.
     */
    private void smeltNearbyItemDrops(class_3218 world, class_2338 pos) {
        class_238 box = new class_238(pos).method_1014(1.5D);
        for (class_1542 item : world.method_8390(class_1542.class, box, e -> !e.method_31481())) {
            class_1799 stack = item.method_6983();
            class_1799 smelted = smeltStack(world, stack);
            if (!smelted.method_7960()) item.method_6979(smelted);
        }
    }

    /**
     * Looks up a class_3956.field_17546 recipe for a one-item copy of the input, then scales the
     * result by the input count. Five inputs with a one-item result give five. If there is no
     * recipe or the result is empty, it returns the original input object, which is why callers
     * test only method_7960.
     */
    private static class_1799 smeltStack(class_3218 world, class_1799 input) {
        if (input.method_7960()) return input;
        class_9696 recipeInput = new class_9696(input.method_46651(1));
        Optional<class_8786<class_3861>> recipe = world.method_8503().method_3772().method_8132(class_3956.field_17546, recipeInput, world);
        if (recipe.isEmpty()) return input;
        class_1799 resultOne = recipe.get().comp_1933().method_59998(recipeInput, world.method_30349());
        if (resultOne.method_7960()) return input;
        class_1799 result = resultOne.method_7972();
        result.method_7939(resultOne.method_7947() * input.method_7947());
        return result;
    }

    /**
     * Replants only a mature crop, only when the spot now passes method_26215, and only after one
     * seed is taken from the inventory.
     */
    private void tryReplant(class_3218 world, class_1657 player, class_2338 pos, class_2680 brokenState) {
        Planting planting = plantingFor(brokenState);
        if (planting == null) return;
        if (!planting.mature()) return;
        if (!world.method_8320(pos).method_26215()) return;
        if (!consumeOne(player, planting.seed())) return;
        world.method_8652(pos, planting.replantState(), 3);
    }

    private record Planting(class_1792 seed, class_2680 replantState, boolean mature) {}

    /**
     * Maps five class_2302 blocks and field_9974 to a seed item and their base state. The
     * class_2302 blocks use crop.method_9825 for maturity, and field_9974 counts as mature when
     * class_2421.field_11306 is 3 or more. Any other block yields null, so nothing is replanted.
     */
    private Planting plantingFor(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block instanceof class_2302 crop) {
            boolean mature = crop.method_9825(state);
            if (block == class_2246.field_10293) return new Planting(class_1802.field_8317, class_2246.field_10293.method_9564(), mature);
            if (block == class_2246.field_10609) return new Planting(class_1802.field_8179, class_2246.field_10609.method_9564(), mature);
            if (block == class_2246.field_10247) return new Planting(class_1802.field_8567, class_2246.field_10247.method_9564(), mature);
            if (block == class_2246.field_10341) return new Planting(class_1802.field_8309, class_2246.field_10341.method_9564(), mature);
            if (block == class_2246.field_42749) return new Planting(class_1802.field_42711, class_2246.field_42749.method_9564(), mature);
        }
        if (block == class_2246.field_9974) {
            boolean mature = state.method_11654(class_2421.field_11306) >= 3;
            return new Planting(class_1802.field_8790, class_2246.field_9974.method_9564(), mature);
        }
        return null;
    }

    /**
     * A player for whom method_68878 holds pays nothing. Otherwise it takes one item from the
     * first matching slot in index order and returns false if none holds it.
     */
    private boolean consumeOne(class_1657 player, class_1792 item) {
        if (player.method_68878()) return true;
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item)) {
                stack.method_7934(1);
                inventory.method_5431();
                return true;
            }
        }
        return false;
    }

    /**
     * The same guards and flag handling as dealExtraDamageToEntity, used by the projectile
     * effects.
     */
    private static void dealExtraDamage(class_1309 target, class_3222 player, float amount) {
        if (!(target.method_73183() instanceof class_3218 world) || amount <= 0.0F || !target.method_5805()) return;
        EXTRA_DAMAGE.set(true);
        try {
            target.field_6008 = 0; // past the hurt cooldown of the hit that led here
            target.method_64397(world, world.method_48963().method_48831(), amount);
        } finally {
            EXTRA_DAMAGE.set(false);
        }
    }

    /**
     * Like dealExtraDamage but uses the method_48809 damage source.
     */
    private static void dealLightningDamage(class_1309 target, float amount) {
        if (!(target.method_73183() instanceof class_3218 world) || amount <= 0.0F || !target.method_5805()) return;
        EXTRA_DAMAGE.set(true);
        try {
            target.field_6008 = 0; // past the hurt cooldown of the hit that led here
            target.method_64397(world, world.method_48963().method_48809(), amount);
        } finally {
            EXTRA_DAMAGE.set(false);
        }
    }

    /**
     * Spawns a class_1538 at the target with method_29498(true) and the player as its owner. It
     * then calls method_5639(4.0F) and deals the damage directly under EXTRA_DAMAGE.
     */
    private static void strikeThorLightning(class_3222 player, class_1309 target, float damage) {
        if (!(target.method_73183() instanceof class_3218 world)) return;
        class_1538 lightning = new class_1538(class_1299.field_6112, world);
        lightning.method_24203(target.method_23317(), target.method_23318(), target.method_23321());
        lightning.method_29498(true);
        lightning.method_6961(player);
        world.method_8649(lightning);
        target.method_5639(4.0F);
        dealLightningDamage(target, damage);
    }

    /**
     * Records the end tick and the current rotation, then applies two effects at amplifier 255 for
     * 5 ticks longer than the stun. It zeroes velocity and, for class_1308, calls
     * method_5977(true); tickStunned keeps all of this in place each tick.
     */
    private static void stunTarget(class_1309 target, class_3222 player, int durationTicks) {
        if (!(target.method_73183() instanceof class_3218 world) || !target.method_5805()) return;
        STUNNED.put(target.method_5667(), new StunData(world.method_75260() + durationTicks, target.method_36454(), target.method_36455()));
        target.method_37222(new class_1293(class_1294.field_5909, durationTicks + 5, 255, false, true, true), player);
        target.method_37222(new class_1293(class_1294.field_5911, durationTicks + 5, 255, false, true, true), player);
        target.method_18800(0.0D, 0.0D, 0.0D);
        if (target instanceof class_1308 mob) {
            mob.method_5977(true);
        }
    }

    /**
     * Takes the weapon from projectile.method_59958(). If that is empty, it falls back to the main
     * hand, then the off hand, whichever first has a projectile enchant. Damage is based on the
     * larger of the base and taken amounts. SNIPER adds 0.5 × (min(distance, 30) / 30) × (level /
     * 3), so level 3 at 30 blocks adds 50% and level 1 at 15 blocks adds about 8%.
     */
    private static void handleProjectileDamage(class_1665 projectile, class_1309 target, float baseDamageTaken, float damageTaken) {
        if (!(projectile.method_73183() instanceof class_3218 world) || target == null) return;
        if (!(projectile.method_24921() instanceof class_3222 player)) return;

        class_1799 weapon = projectile.method_59958();
        if (weapon == null || weapon.method_7960()) {
            class_1799 main = player.method_6047();
            class_1799 off = player.method_6079();
            weapon = hasAnyProjectileEnchant(main) ? main : hasAnyProjectileEnchant(off) ? off : class_1799.field_8037;
        }
        if (weapon.method_7960()) return;

        boolean generatedDoubleStrike = GENERATED_DOUBLE_STRIKE_ARROWS.contains(projectile.method_5667());
        float rawProjectileDamage = Math.max(baseDamageTaken, damageTaken);

        int sniper = getLevel(weapon, SNIPER);
        if (sniper > 0 && target.method_5805()) {
            double distance = Math.min(30.0D, player.method_5739(target));
            float percent = (float) (0.50D * (distance / 30.0D) * (sniper / 3.0D));
            dealExtraDamage(target, player, rawProjectileDamage * percent);
        }

        // Armor Piercing bypasses armor, not max health: it deals the part of the
        // damage that the target's armor/resistance calculation prevented.
        int armorPiercing = getLevel(weapon, ARMOR_PIERCING);
        if (armorPiercing > 0 && target.method_5805()) {
            Float preHealth = PRE_DAMAGE_HEALTH.remove(target.method_5667());
            // Example: a raw value of 9 with health going from 20 to 15 gives 4 more. Damage
            // SNIPER just dealt is also in actualLost, so it lowers this amount.
            if (preHealth != null) {
                float actualLost = Math.max(0.0F, preHealth - target.method_6032());
                float armorPrevented = Math.max(0.0F, rawProjectileDamage - actualLost);
                if (armorPrevented > 0.0F) {
                    dealExtraDamage(target, player, armorPrevented);
                }
            }
        }
        // Without ARMOR_PIERCING the recorded health is still dropped, so it cannot outlive this
        // hit.
        if (armorPiercing <= 0) {
            PRE_DAMAGE_HEALTH.remove(target.method_5667());
        }

        int doubleStrike = getLevel(weapon, DOUBLE_STRIKE);
        // Arrows made here are skipped, so each shot chains at most once. The new arrow starts at
        // the target's mid-height and flies at speed 2.40 with no spread toward the nearest other
        // living entity within 10 blocks. It carries a copy of the weapon so its hit gets the
        // other effects.
        if (!generatedDoubleStrike && doubleStrike > 0) {
            class_1309 next = findNearestEnemy(world, target, player, 10.0D);
            if (next != null) {
                class_243 from = target.method_73189().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D);
                class_243 to = next.method_73189().method_1031(0.0D, next.method_17682() * 0.5D, 0.0D);
                class_1667 arrow = new class_1667(world, from.field_1352, from.field_1351, from.field_1350, new class_1799(class_1802.field_8107), weapon.method_7972());
                arrow.method_7432(player);
                class_243 velocity = to.method_1020(from).method_1029();
                arrow.method_7485(velocity.field_1352, velocity.field_1351, velocity.field_1350, 2.40F, 0.0F);
                GENERATED_DOUBLE_STRIKE_ARROWS.add(arrow.method_5667());
                world.method_8649(arrow);
            }
        }

        // Launches the target toward a point 0.6 above the player at 1.75 + 0.45 per level, so
        // level 2 gives 2.65. Vertical speed is raised by 0.20 and kept at least 0.35. It is
        // skipped when method_1027 of the pull is 0.01 or less, so an almost-zero vector is never
        // normalised.
        int harpoon = getLevel(weapon, HARPOON);
        if (harpoon > 0 && target.method_5805()) {
            class_243 pull = player.method_73189().method_1031(0.0D, 0.6D, 0.0D).method_1020(target.method_73189());
            if (pull.method_1027() > 0.01D) {
                class_243 velocity = pull.method_1029().method_1021(1.75D + 0.45D * harpoon);
                target.method_18800(velocity.field_1352, Math.max(0.35D, velocity.field_1351 + 0.20D), velocity.field_1350);
            }
        }
    }

    private static boolean hasAnyProjectileEnchant(class_1799 stack) {
        return has(stack, SNIPER) || has(stack, ARMOR_PIERCING) || has(stack, DOUBLE_STRIKE) || has(stack, HARPOON);
    }

    /**
     * Returns the living entity with the smallest method_5858 to `from`, excluding `from` and the
     * player, or null. The box grows from's bounding box, so corner candidates can be farther than
     * radius.
     */
    private static class_1309 findNearestEnemy(class_3218 world, class_1309 from, class_3222 player, double radius) {
        class_238 box = from.method_5829().method_1014(radius);
        class_1309 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1309 candidate : world.method_8390(class_1309.class, box, e -> e.method_5805() && e != from && e != player)) {
            double dist = candidate.method_5858(from);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Collects both items and orbs, because processOnlyNewDrops moves both when MAGNET is on.
     */
    private static Set<UUID> collectDropIds(class_3218 world, class_243 center, double radius) {
        Set<UUID> ids = new HashSet<>();
        class_238 box = new class_238(center, center).method_1014(radius);
        for (class_1542 item : world.method_8390(class_1542.class, box, e -> !e.method_31481())) {
            ids.add(item.method_5667());
        }
        for (class_1303 orb : world.method_8390(class_1303.class, box, e -> !e.method_31481())) {
            ids.add(orb.method_5667());
        }
        return ids;
    }

    /**
     * Copies the ignored set, so changes the caller makes later do not reach the queued entry.
     */
    private static void scheduleDropProcessing(class_3218 world, class_1657 player, class_2338 pos, Set<UUID> ignoredDrops, int delayTicks, boolean magnet, boolean autoSmelt, double radius) {
        PENDING_DROP_PROCESSING.add(new PendingDropProcessing(player.method_5667(), pos.method_10062(), Set.copyOf(ignoredDrops), delayTicks, magnet, autoSmelt, radius));
    }

    /**
     * Every entry is taken out; those still waiting go back with one tick fewer after the loop
     * ends, so no entry is counted twice in one pass. A due entry whose player is offline is
     * dropped without processing.
     */
    private static void tickPendingDropProcessing(MinecraftServer server) {
        ArrayList<PendingDropProcessing> reschedule = new ArrayList<>();
        Iterator<PendingDropProcessing> iterator = PENDING_DROP_PROCESSING.iterator();
        while (iterator.hasNext()) {
            PendingDropProcessing pending = iterator.next();
            iterator.remove();
            if (pending.ticksLeft() > 0) {
                reschedule.add(new PendingDropProcessing(pending.playerUuid(), pending.pos(), pending.ignoredDrops(), pending.ticksLeft() - 1, pending.magnet(), pending.autoSmelt(), pending.radius()));
                continue;
            }
            class_3222 player = server.method_3760().method_14602(pending.playerUuid());
            if (player == null || !(player.method_51469() instanceof class_3218 world)) continue;
            processOnlyNewDrops(world, player, class_243.method_24953(pending.pos()), pending.radius(), pending.ignoredDrops(), pending.magnet(), pending.autoSmelt());
        }
        PENDING_DROP_PROCESSING.addAll(reschedule);
    }

    /**
     * Only entities not in ignoredDrops and not passing method_31481 are handled. AUTO_SMELT swaps
     * in the smelted stack. MAGNET calls method_6982(0), then moves items, and orbs too, to 0.75
     * above the player with zero velocity.
     */
    private static void processOnlyNewDrops(class_3218 world, class_1657 player, class_243 center, double radius, Set<UUID> ignoredDrops, boolean magnet, boolean autoSmelt) {
        class_238 box = new class_238(center, center).method_1014(radius);
        class_243 target = player.method_73189().method_1031(0.0D, 0.75D, 0.0D);
        for (class_1542 item : world.method_8390(class_1542.class, box, e -> !e.method_31481() && !ignoredDrops.contains(e.method_5667()))) {
            if (autoSmelt) {
                class_1799 smelted = smeltStack(world, item.method_6983());
                if (!smelted.method_7960()) item.method_6979(smelted);
            }
            if (magnet) {
                item.method_6982(0);
                item.method_5814(target.field_1352, target.field_1351, target.field_1350);
                item.method_18800(0.0D, 0.0D, 0.0D);
            }
        }
        if (magnet) {
            for (class_1303 orb : world.method_8390(class_1303.class, box, e -> !e.method_31481() && !ignoredDrops.contains(e.method_5667()))) {
                orb.method_5814(target.field_1352, target.field_1351, target.field_1350);
                orb.method_18800(0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Inserts a copy. If insertion fails or leaves a remainder, the rest is spawned at the
     * player's position, so nothing is lost.
     */
    private static void giveOrDropAtPlayer(class_1657 player, class_1799 stack) {
        if (stack.method_7960()) return;
        class_1799 remaining = stack.method_7972();
        boolean inserted = player.method_7270(remaining);
        if (!inserted || !remaining.method_7960()) {
            class_2248.method_9577(player.method_73183(), player.method_24515(), remaining);
        }
    }

    /**
     * Searches every world for each UUID. A dead target is forgotten, and once the end tick passes
     * a class_1308 gets method_5977(false) back. Until then it re-applies method_5977(true) and
     * clears the target each tick. It also zeroes velocity, restores the saved rotation, renews
     * both 255-level effects for 10 ticks and spawns particles.
     */
    private static void tickStunned(MinecraftServer server) {
        Iterator<Map.Entry<UUID, StunData>> iterator = STUNNED.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, StunData> entry = iterator.next();
            class_1309 target = null;
            class_3218 targetWorld = null;
            for (class_3218 world : server.method_3738()) {
                class_1297 entity = world.method_66347(entry.getKey());
                if (entity instanceof class_1309 living) {
                    target = living;
                    targetWorld = world;
                    break;
                }
            }
            if (target == null || targetWorld == null) continue; // not loaded: its AI goes back on once it is
            if (!target.method_5805()) {
                iterator.remove();
                continue;
            }
            StunData data = entry.getValue();
            if (targetWorld.method_75260() > data.untilTick()) {
                if (target instanceof class_1308 mob) {
                    mob.method_5977(false);
                }
                iterator.remove();
                continue;
            }
            if (target instanceof class_1308 mob) {
                mob.method_5977(true);
                mob.method_5980(null);
            }
            target.method_18800(0.0D, 0.0D, 0.0D);
            target.method_36456(data.yaw());
            target.method_36457(data.pitch());
            target.method_6092(new class_1293(class_1294.field_5909, 10, 255, false, true, true));
            target.method_6092(new class_1293(class_1294.field_5911, 10, 255, false, true, true));
            targetWorld.method_65096(class_2398.field_29644, target.method_23317(), target.method_23318() + target.method_17682() * 0.55D, target.method_23321(), 8, target.method_17681() * 0.55D, target.method_17682() * 0.35D, target.method_17681() * 0.55D, 0.03D);
        }
    }

    /**
     * Unlike stun, a target missing from every world is dropped at once. Damage is 1 + 0.5 per
     * level above 1, repeated 25 ticks after each hit until the end tick. Level 2 over 160 ticks
     * hits at about ticks 20, 45, 70, 95, 120 and 145 for 1.5 each.
     */
    private static void tickCustomPoison(MinecraftServer server) {
        Iterator<Map.Entry<UUID, PoisonData>> iterator = CUSTOM_POISON.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PoisonData> entry = iterator.next();
            class_1309 target = null;
            class_3218 targetWorld = null;
            for (class_3218 world : server.method_3738()) {
                class_1297 entity = world.method_66347(entry.getKey());
                if (entity instanceof class_1309 living) {
                    target = living;
                    targetWorld = world;
                    break;
                }
            }
            if (target == null || targetWorld == null || !target.method_5805()) {
                iterator.remove();
                continue;
            }
            long now = targetWorld.method_75260();
            PoisonData data = entry.getValue();
            if (now > data.untilTick()) {
                iterator.remove();
                continue;
            }
            if (now >= data.nextDamageTick()) {
                target.method_64397(targetWorld, targetWorld.method_48963().method_48831(), 1.0F + 0.5F * Math.max(0, data.level() - 1));
                entry.setValue(new PoisonData(data.untilTick(), data.level(), now + 25L));
            }
        }
    }

    private static void spawnBloodParticles(class_3218 world, class_243 pos, int count) {
        world.method_65096(new class_2390(0x8A0303, 1.15F), pos.field_1352, pos.field_1351, pos.field_1350, count, 0.35D, 0.45D, 0.35D, 0.02D);
    }
}
