// Stand-in for Minecraft's BlockState: a block and its age, the only property the mod reads.
package net.minecraft;

public record class_2680(class_2248 block, int age) {
    public class_2680 withAge(int age) {
        return new class_2680(block, age);
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.AIR;
    }

    public float method_26214(class_1937 world, class_2338 pos) {
        return block.hardness;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags.contains(tag);
    }

    public void method_26180(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience) {
        if (dropExperience && block.experience > 0) world.method_8649(new class_1303(world, pos.x() + 0.5D, pos.y() + 0.5D, pos.z() + 0.5D, block.experience));
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_31709() {
        return false;
    }

    /**
     * This stub ignores which property is asked for and always gives the age, whereas Minecraft
     * throws for a property the state lacks.
     */
    public Integer method_11654(class_2758 property) {
        return age;
    }
}
