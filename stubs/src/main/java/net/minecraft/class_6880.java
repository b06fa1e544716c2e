// Stand-in for Minecraft's RegistryEntry: a registered value and its id.
package net.minecraft;

public record class_6880<T>(class_2960 id, T value) {
    public boolean method_40226(class_2960 id) {
        return this.id.equals(id);
    }
}
