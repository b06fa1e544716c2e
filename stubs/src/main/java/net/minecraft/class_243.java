// Stand-in for Minecraft's Vec3d.
package net.minecraft;

/**
 * Has no value-based equals or hashCode, unlike Minecraft's Vec3d, so equal vectors compare
 * unequal.
 */
public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public static class_243 method_24953(class_2338 pos) {
        return new class_243(pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D);
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public class_243 method_1019(class_243 v) {
        return method_1031(v.field_1352, v.field_1351, v.field_1350);
    }

    public class_243 method_1020(class_243 v) {
        return method_1031(-v.field_1352, -v.field_1351, -v.field_1350);
    }

    public class_243 method_1021(double factor) {
        return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
    }

    public double method_1027() {
        return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350;
    }

    public double method_1033() {
        return Math.sqrt(method_1027());
    }

    public double method_1025(class_243 v) {
        return method_1020(v).method_1027();
    }

    public class_243 method_1029() {
        double length = method_1033();
        return length < 1.0E-5D ? new class_243(0, 0, 0) : method_1021(1.0D / length);
    }
}
