// Stand-in for Minecraft's PersistentProjectileEntity (arrows): flight by velocity, block hits and entity hits.
package net.minecraft;

public abstract class class_1665 extends class_1297 {
    private final class_1799 weapon;
    private class_1297 owner;
    private boolean inGround;

    protected class_1665(class_1937 world, double x, double y, double z, class_1799 weapon) {
        super(world, 0.5F, 0.5F);
        method_5814(x, y, z);
        this.weapon = weapon;
    }

    public class_1799 method_59958() {
        return weapon;
    }

    public class_1297 method_24921() {
        return owner;
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        // Divergence is ignored, so the arrow flies exactly along x, y, z; Minecraft adds a random
        // spread scaled by it.
        method_18799(new class_243(x, y, z).method_1029().method_1021(speed));
    }

    public void method_65058(boolean inGround) {
        this.inGround = inGround;
    }

    public boolean isInGround() {
        return inGround;
    }

    protected void method_24920(class_3965 hit) {
        method_5814(hit.method_17784().field_1352, hit.method_17784().field_1351, hit.method_17784().field_1350);
        method_18800(0, 0, 0);
        method_65058(true);
    }

    @Override
    public void method_5773() {
        if (inGround) return;
        class_2338 from = method_24515(), to = class_2338.of(method_73189().method_1019(method_18798()));
        if (world.method_8320(to).method_26215()) {
            super.method_5773();
            return;
        }
        // The side hit faces back along the first axis on which the arrow crossed into the block.
        class_2350 side = from.x() != to.x() ? (to.x() > from.x() ? class_2350.WEST : class_2350.EAST)
                : from.y() != to.y() ? (to.y() > from.y() ? class_2350.DOWN : class_2350.UP)
                : to.z() > from.z() ? class_2350.NORTH : class_2350.SOUTH;
        method_24920(new class_3965(method_73189(), side, to));
    }

    public void onEntityHit(class_1309 target) {
        // Damage is speed times 2 rounded up, without Minecraft's random extra for critical
        // arrows.
        float damage = (float) Math.ceil(method_18798().method_1033() * 2.0D);
        target.method_64397((class_3218) world, world.method_48963().arrow(this, owner), damage);
        discard();
    }
}
