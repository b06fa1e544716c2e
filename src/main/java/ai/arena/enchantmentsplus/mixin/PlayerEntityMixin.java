/*
 * Hooks two class_1657 methods. At the start of method_5712, the method is skipped when the item
 * in slot field_6166 has SILENT_STEP. After method_7351 returns, the returned float is scaled down
 * when the main-hand item has CURSE_RUST.
 */
package ai.arena.enchantmentsplus.mixin;

import ai.arena.enchantmentsplus.EnchantsPlus;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Inject(method = "method_5712", at = @At("HEAD"), cancellable = true)
    private void enchantmentsplus$silentStep(class_2338 pos, class_2680 state, CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        if (EnchantsPlus.has(player.method_6118(class_1304.field_6166), EnchantsPlus.SILENT_STEP)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_7351", at = @At("RETURN"), cancellable = true)
    private void enchantmentsplus$curseRust(class_2680 state, CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657)(Object)this;
        // Only the main hand, read through method_6047, is checked; an off-hand item with the
        // curse has no effect here.
        class_1799 stack = player.method_6047();
        int level = EnchantsPlus.getLevel(stack, EnchantsPlus.CURSE_RUST);
        if (level > 0) {
            // Each level takes 0.35 off the multiplier, floored at 0.05: level 1 gives 0.65, level
            // 2 gives 0.30, and level 3 or more gives 0.05.
            float multiplier = Math.max(0.05F, 1.0F - 0.35F * level);
            // The result is also kept at least 0.01. A value of 2.0 at level 2 becomes 0.60, while
            // 0.1 at level 3 would give 0.005 and is raised to 0.01.
            cir.setReturnValue(Math.max(0.01F, cir.getReturnValue() * multiplier));
        }
    }
}
