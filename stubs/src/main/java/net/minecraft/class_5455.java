// Stand-in for Minecraft's DynamicRegistryManager; the stand-in's registries are plain static fields.
package net.minecraft;

public final class class_5455 {
    static final class_5455 INSTANCE = new class_5455();
}
