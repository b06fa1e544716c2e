// Stand-in for Minecraft's StatusEffectInstance: an effect, the ticks it has left and its amplifier.
package net.minecraft;

public class class_1293 {
    final class_2960 effect;
    int duration;
    private final int amplifier;

    public class_1293(class_2960 effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1293(class_2960 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public int getDuration() {
        return duration;
    }
}
