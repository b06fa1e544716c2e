// Stand-in for Minecraft's StatusEffectInstance: an effect, and the ticks it has left.
package net.minecraft;

public class class_1293 {
    final class_2960 effect;
    int duration;

    public class_1293(class_2960 effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_1293(class_2960 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public int getDuration() {
        return duration;
    }
}
