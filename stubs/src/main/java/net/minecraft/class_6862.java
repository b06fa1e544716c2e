// Stand-in for Minecraft's TagKey: the id of a group of blocks or damage types.
package net.minecraft;

public record class_6862<T>(class_2960 id) {
    static <T> class_6862<T> of(String path) {
        return new class_6862<>(class_2960.method_60655("minecraft", path));
    }
}
