/*
 * Injects at the start of two class_1297 methods, acting only when the entity is a class_1657
 * whose item in slot field_6166 has SILENT_STEP. In that case the first method is skipped entirely
 * and the second answers true. Both hooks run the same instanceof check and lookup, so the
 * condition is identical between them.
 */
package ai.arena.enchantmentsplus.mixin;

import ai.arena.enchantmentsplus.EnchantsPlus;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityMixin {
    @Inject(method = "method_5712", at = @At("HEAD"), cancellable = true)
    private void enchantmentsplus$silentStep(class_2338 pos, class_2680 state, CallbackInfo ci) {
        class_1297 self = (class_1297)(Object)this;
        // Non-player entities fall through untouched, and the pattern variable binds only when
        // instanceof succeeds, so the enchantment lookup never runs for them.
        if (self instanceof class_1657 player && EnchantsPlus.has(player.method_6118(class_1304.field_6166), EnchantsPlus.SILENT_STEP)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_33189", at = @At("HEAD"), cancellable = true)
    private void enchantmentsplus$silentStepOccludesVibrations(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297)(Object)this;
        if (self instanceof class_1657 player && EnchantsPlus.has(player.method_6118(class_1304.field_6166), EnchantsPlus.SILENT_STEP)) {
            // Setting the return value at HEAD cancels the call and returns true without running
            // the original body; when the condition fails, the original result stands.
            cir.setReturnValue(true);
        }
    }
}
