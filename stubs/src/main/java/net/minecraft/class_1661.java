// Stand-in for Minecraft's PlayerInventory: 36 slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    private final List<class_1799> slots = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    private int changes;

    public int method_5439() {
        // 36 here; Minecraft's also counts armour and off-hand slots.
        return slots.size();
    }

    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    public void method_5431() {
        changes++;
    }

    /** Moves as much of the stack as fits (64 a slot) into the inventory; true when all of it went in. */
    boolean insert(class_1799 stack) {
        for (int i = 0; i < slots.size() && !stack.method_7960(); i++) {
            class_1799 slot = slots.get(i);
            if (slot.method_7960()) {
                slots.set(i, stack.method_7972());
                stack.method_7939(0);
            } else if (slot.method_31574(stack.getItem()) && !slot.method_7963()) {
                int moved = Math.min(stack.method_7947(), 64 - slot.method_7947());
                slot.method_7939(slot.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        method_5431();
        return stack.method_7960();
    }
}
