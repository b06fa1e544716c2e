/*
 * Adds a curse that makes an item lose extra durability. After method_7970 finishes with a
 * positive amount, a chance roll may call method_7970 again on the same stack. A per-thread flag
 * marks that nested call so its own TAIL hook returns at once, limiting the extra damage to one
 * pass per original call.
 */
package ai.arena.enchantmentsplus.mixin;

import ai.arena.enchantmentsplus.EnchantsPlus;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1799.class)
public abstract class ItemStackMixin {
    @Unique
    private static final ThreadLocal<Boolean> enchantmentsplus$fragilityRecursing = ThreadLocal.withInitial(() -> false);

    @Inject(method = "method_7970(ILnet/minecraft/class_1309;Lnet/minecraft/class_1304;)V", at = @At("TAIL"))
    private void enchantmentsplus$curseFragility(int amount, class_1309 entity, class_1304 slot, CallbackInfo ci) {
        if (amount <= 0 || enchantmentsplus$fragilityRecursing.get()) {
            return;
        }

        class_1799 self = (class_1799)(Object)this;
        int level = EnchantsPlus.getLevel(self, EnchantsPlus.CURSE_FRAGILITY);
        if (level <= 0 || self.method_7960() || !self.method_7963()) {
            return;
        }

        // Chance starts at 0.35 and rises 0.20 per level, capped at 0.95: level 1 gives 0.55,
        // level 2 gives 0.75, and level 3 or more gives 0.95.
        float chance = Math.min(0.95F, 0.35F + 0.20F * level);
        if (entity.method_59922().method_43057() >= chance) {
            return;
        }

        int extra = amount;
        // From level 3, a second roll under 0.35 doubles the extra damage, so an amount of 2
        // becomes 4.
        if (level >= 3 && entity.method_59922().method_43057() < 0.35F) {
            extra += amount;
        }

        // The finally block clears the flag even if the nested call throws, so later damage on
        // this thread is not skipped.
        enchantmentsplus$fragilityRecursing.set(true);
        try {
            self.method_7970(Math.max(1, extra), entity, slot);
        } finally {
            enchantmentsplus$fragilityRecursing.set(false);
        }
    }
}
