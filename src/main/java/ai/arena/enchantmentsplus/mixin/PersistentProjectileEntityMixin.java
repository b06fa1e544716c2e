/*
 * Adds two effects to class_1665 projectiles, both skipped when the world's method_8608 is true.
 * At the start of method_5773, a one-time random jitter is applied to the velocity when the weapon
 * has CURSE_TREMBLING_HAND. If the weapon is empty, a hand item of a class_3222 owner is used
 * instead. At the start of method_24920, a projectile whose weapon has RICOCHET is mirrored off
 * the hit face, slowed and moved away from the face, and the original handling is cancelled. Two
 * per-instance flags make each effect happen at most once per projectile.
 */
package ai.arena.enchantmentsplus.mixin;

import ai.arena.enchantmentsplus.EnchantsPlus;

import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityMixin {
	/**
	 * Set after a successful bounce, so later block hits go through the normal handling.
	 */
	@Unique
	private boolean enchantmentsplus$bouncedOnce = false;

	/**
	 * Set before the speed check, so a projectile too slow to jitter on its first eligible tick
	 * never gets another attempt.
	 */
	@Unique
	private boolean enchantmentsplus$tremblingApplied = false;

	@Inject(method = "method_5773", at = @At("HEAD"))
	private void enchantmentsplus$projectileCurses(CallbackInfo ci) {
		class_1665 self = (class_1665) (Object) this;
		if (self.method_73183().method_8608()) {
			return;
		}

		class_1297 owner = self.method_24921();
		class_3222 player = owner instanceof class_3222 p ? p : null;
		class_1799 weapon = self.method_59958();
		// With no weapon, the owner's main hand is tried first, then the off hand, and only a hand
		// item carrying CURSE_TREMBLING_HAND is taken. A non-player owner leaves the weapon empty,
		// so no jitter happens.
		if (weapon == null || weapon.method_7960()) {
			if (player != null) {
				class_1799 main = player.method_6047();
				class_1799 off = player.method_6079();
				if (EnchantsPlus.getLevel(main, EnchantsPlus.CURSE_TREMBLING_HAND) > 0) {
					weapon = main;
				} else if (EnchantsPlus.getLevel(off, EnchantsPlus.CURSE_TREMBLING_HAND) > 0) {
					weapon = off;
				}
			}
		}
		if (weapon != null && !weapon.method_7960()) {
			// Trembling Hand curse: one-time jitter to projectile direction.
			int trembling = EnchantsPlus.getLevel(weapon, EnchantsPlus.CURSE_TREMBLING_HAND);
			if (!enchantmentsplus$tremblingApplied && trembling > 0) {
				enchantmentsplus$tremblingApplied = true;
				class_243 velocity = self.method_18798();
				double speed = velocity.method_1033();
				if (speed >= 0.0001) {
					// Spread grows 0.10 per level, and a roll under 0.18 per level triples it: at
					// level 2 the spread is 0.20, becoming 0.60 with chance 0.36.
					double spread = 0.10D * trembling;
					if (self.method_59922().method_43057() < 0.18F * trembling) {
						spread *= 3.0D;
					}
					// Each axis gets an offset in [-spread/2, spread/2). Normalizing and then
					// scaling by the old speed changes only the direction, not how fast it flies.
					class_243 distorted = velocity.method_1031(
						(self.method_59922().method_43057() - 0.5D) * spread,
							(self.method_59922().method_43057() - 0.5D) * spread,
							(self.method_59922().method_43057() - 0.5D) * spread
					).method_1029().method_1021(speed);
					self.method_18799(distorted);
				}
			}
		}
	}

	@Shadow
	protected abstract void method_65058(boolean critical);

	@Inject(method = "method_24920", at = @At("HEAD"), cancellable = true)
	private void enchantmentsplus$ricochet(class_3965 hitResult, CallbackInfo ci) {
		class_1665 self = (class_1665) (Object) this;
		if (self.method_73183().method_8608()) {
			return;
		}

		if (enchantmentsplus$bouncedOnce) {
			return;
		}

		class_1799 weapon = self.method_59958();
		if (weapon == null || EnchantsPlus.getLevel(weapon, EnchantsPlus.RICOCHET) <= 0) {
			return;
		}

		class_243 velocity = self.method_18798();
		// The squared length avoids a square root; a threshold of 1.0E-6 means speeds under 0.001
		// are not reflected.
		if (velocity.method_1027() < 1.0E-6) {
			return;
		}

		class_2350 side = hitResult.method_17780();

		// Reflect velocity off the face normal.
		class_243 reflected = switch (side.method_10166()) {
			case field_11048 -> new class_243(-velocity.field_1352, velocity.field_1351, velocity.field_1350);
			case field_11052 -> new class_243(velocity.field_1352, -velocity.field_1351, velocity.field_1350);
			case field_11051 -> new class_243(velocity.field_1352, velocity.field_1351, -velocity.field_1350);
		};

		// Lose some speed on the bounce.
		double speed = velocity.method_1033() * 0.82;
		if (reflected.method_1027() > 1.0E-6) {
			reflected = reflected.method_1029().method_1021(speed);
		}

		// Nudge the projectile out from the hit face.
		class_243 normalOffset = new class_243(side.method_10148() * 0.08, side.method_10164() * 0.08, side.method_10165() * 0.08);
		class_243 newPos = hitResult.method_17784().method_1019(normalOffset);
		self.method_5814(newPos.field_1352, newPos.field_1351, newPos.field_1350);
		self.method_18799(reflected);
		method_65058(false);
		enchantmentsplus$bouncedOnce = true;

		// Cancelling skips the original block-hit handling for this bounce only; because the flag
		// is now set, the next hit runs it normally.
		ci.cancel();
	}
}
