// Stand-in for Minecraft's ServerPlayerEntity, with what the game does when the player attacks, uses or breaks.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();

    public class_3222(class_3218 world) {
        super(world);
    }

    // Generic only so that the mod's Java 21 test `method_51469() instanceof class_3218 world` compiles on Java 17.
    @SuppressWarnings("unchecked")
    public <W extends class_1937> W method_51469() {
        return (W) world;
    }

    public class_1269 attackBlock(class_2338 pos, class_2350 side) {
        return AttackBlockCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, pos, side);
    }

    public class_1269 useItem() {
        return UseItemCallback.EVENT.invoker().interact(this, world, class_1268.field_5808);
    }

    public class_1269 useItemOn(class_2338 pos, class_2350 side) {
        return UseBlockCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, new class_3965(class_243.method_24953(pos), side, pos));
    }

    public boolean breakBlock(class_2338 pos) {
        class_3218 world = method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, null)) return false;
        class_1799 tool = method_6047();
        world.method_8651(pos, method_7305(state), this);
        // This stub takes 1 durability for every block broken, even a block of zero hardness,
        // which costs a Minecraft tool none.
        tool.method_7970(1, this, class_1304.field_6173);
        method_7259(class_3468.field_15427.method_14956(state.method_26204()));
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, this, pos, state, null);
        return true;
    }

    public boolean attack(class_1309 target) {
        class_1799 weapon = method_6047();
        // The weapon's damage is dealt as it stands, with none of Minecraft's attack cooldown,
        // critical hit or enchantment bonuses.
        boolean hurt = target.method_64397(method_51469(), world.method_48963().playerAttack(this), weapon.attackDamage());
        weapon.method_7970(1, this, class_1304.field_6173);
        return hurt;
    }
}
