// Stand-in for Minecraft's LivingEntity: health, armour, status effects, equipment and attributes; its damage fires ServerLivingEntityEvents.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final float maxHealth;
    private float health, lastHurt;
    public int armor;
    public boolean climbing;
    private final Map<class_2960, class_1293> effects = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_2960, class_1324> attributes = new HashMap<>(Map.of(
            class_5134.field_23719, new class_1324(0.1D), class_5134.field_51578, new class_1324(0.0D)));

    public class_1309(class_1937 world, float maxHealth) {
        super(world, 0.6F, 1.8F);
        this.maxHealth = health = maxHealth;
    }

    public float method_6032() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public void method_6025(float amount) {
        if (method_5805()) health = Math.min(maxHealth, health + amount);
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    /**
     * Resistance, enchantment protection and other reductions don't lower damage here, unlike
     * Minecraft.
     */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // Hurt cooldown: in the 10 ticks after a hit, only what a hit has beyond the last one lands.
        boolean cooling = field_6008 > 10;
        if (cooling && amount <= lastHurt) return false;
        float landing = cooling ? amount - lastHurt : amount;
        lastHurt = amount;
        if (!cooling) field_6008 = 20;
        // Armour keeps off 4% a point, up to 20 points.
        float taken = source.method_48789(class_8103.BYPASSES_ARMOR) ? landing : landing * (1.0F - Math.min(20, armor) / 25.0F);
        health = Math.max(0.0F, health - taken);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, landing, taken, false);
        if (health <= 0.0F && !method_31481() && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, taken)) {
            dropLoot(world);
            discard();
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }

    protected void dropLoot(class_3218 world) {}

    /**
     * Always replaces any effect of the same id and returns true, where Minecraft merges with an
     * effect already there.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        return method_6092(effect);
    }

    public boolean method_6016(class_2960 effect) {
        return effects.remove(effect) != null;
    }

    public boolean method_6059(class_2960 effect) {
        return effects.containsKey(effect);
    }

    public class_1293 getStatusEffect(class_2960 effect) {
        return effects.get(effect);
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /**
     * Ignores the hand and always gives the main-hand stack, unlike Minecraft, which gives the
     * off-hand stack for the off hand.
     */
    public class_1799 method_5998(class_1268 hand) {
        return method_6047();
    }

    public class_1324 method_5996(class_2960 attribute) {
        return attributes.get(attribute);
    }

    public boolean method_6101() {
        return climbing;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Effects only count down here; poison, regeneration and the rest never act, unlike
        // Minecraft.
        effects.values().removeIf(effect -> --effect.duration <= 0);
    }
}
