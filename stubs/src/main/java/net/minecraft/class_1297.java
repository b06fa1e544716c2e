// Stand-in for Minecraft's Entity: position, velocity, rotation, movement states, fire, hurt cooldown (field_6008) and a random, in a world.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    protected final class_1937 world;
    private final float width, height;
    private class_243 pos = new class_243(0, 0, 0), velocity = pos;
    private float yaw, pitch;
    private boolean removed;
    public boolean sneaking, sprinting, swimming, touchingWater, riding, onGround = true;
    public int fireTicks, field_6008;
    public double field_6017;
    public class_5819 random = class_5819.create();

    public class_1297(class_1937 world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_73183() {
        return world;
    }

    public class_243 method_73189() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_2338 method_24515() {
        return class_2338.of(pos);
    }

    public class_238 method_5829() {
        return new class_238(pos.method_1031(-width / 2, 0, -width / 2), pos.method_1031(width / 2, height, width / 2));
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    public void method_5762(double x, double y, double z) {
        velocity = velocity.method_1031(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public void method_24203(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public boolean method_5681() {
        return swimming;
    }

    public boolean method_5799() {
        return touchingWater;
    }

    public boolean method_5765() {
        return riding;
    }

    public boolean method_24828() {
        return onGround;
    }

    public class_2350 method_5735() {
        class_2350[] byQuarter = {class_2350.SOUTH, class_2350.WEST, class_2350.NORTH, class_2350.EAST};
        return byQuarter[Math.floorMod(Math.round(yaw / 90.0F), 4)];
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public double method_5858(class_1297 other) {
        return pos.method_1025(other.pos);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_17681() {
        return width;
    }

    public float method_17682() {
        return height;
    }

    public void method_5646() {
        fireTicks = 0;
    }

    public void method_5639(float seconds) {
        fireTicks = Math.max(fireTicks, (int) (seconds * 20));
    }

    public class_5819 method_59922() {
        return random;
    }

    /**
     * Always logs the STEP sound at pitch 1 and ignores the block state, where Minecraft plays the
     * step sound of the block that was walked on.
     */
    public void method_5712(class_2338 pos, class_2680 state) {
        world.method_60511(null, method_23317(), method_23318(), method_23321(), class_3417.STEP, class_3419.NEUTRAL, 0.15F, 1.0F);
    }

    public boolean method_33189() {
        return false;
    }

    /**
     * A tick here only counts down fire and the hurt cooldown and adds velocity to the position,
     * with no gravity, drag or collision, unlike Minecraft's entity tick.
     */
    public void method_5773() {
        if (fireTicks > 0) fireTicks--;
        if (field_6008 > 0) field_6008--;
        pos = pos.method_1019(velocity);
    }
}
