// Stand-in for Minecraft's StatType and the Stat it makes for each key.
package net.minecraft;

public record class_3448<T>(String name) {
    public record Stat(class_3448<?> type, Object key) {}

    public Stat method_14956(T key) {
        return new Stat(this, key);
    }
}
