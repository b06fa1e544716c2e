// Stand-in for Minecraft's TitleFadeS2CPacket.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596 {}
