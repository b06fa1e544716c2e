// Stand-in for Minecraft's Item: its name, durability, mining speed, attack damage and the blocks it mines well.
package net.minecraft;

public class class_1792 {
    final String name;
    final int maxDamage;
    final float miningSpeed, attackDamage;
    final class_6862<class_2248> mines;

    public class_1792(String name) {
        this(name, 0, 1.0F, 1.0F, null);
    }

    public class_1792(String name, int maxDamage, float miningSpeed, float attackDamage, class_6862<class_2248> mines) {
        this.name = name;
        this.maxDamage = maxDamage;
        this.miningSpeed = miningSpeed;
        this.attackDamage = attackDamage;
        this.mines = mines;
    }
}
