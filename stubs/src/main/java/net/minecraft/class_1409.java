// Stand-in for Minecraft's EntityNavigation: where the mob is walking to.
package net.minecraft;

public class class_1409 {
    private class_243 destination;

    public boolean method_6337(double x, double y, double z, double speed) {
        destination = new class_243(x, y, z);
        return true;
    }

    public class_243 getDestination() {
        return destination;
    }
}
