// Stand-in for Minecraft's ItemStack: an item with a count, damage, enchantments and data components.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count, damage;
    private final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public void enchant(class_2960 id, int level) {
        enchantments.put(class_1887.byId(id), level);
    }

    public class_1792 getItem() {
        return item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_7942() {
        return !enchantments.isEmpty();
    }

    public class_9304 method_58657() {
        return new class_9304(Map.copyOf(enchantments));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }

    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        if (!method_7963() || entity instanceof class_1657 player && player.method_68878()) return;
        // The amount is added as given, where Minecraft first lets enchantments such as Unbreaking
        // reduce it.
        damage += amount;
        if (damage >= item.maxDamage) count--;
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }

    public class_1799 method_46651(int count) {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        copy.components.putAll(components);
        return copy;
    }

    public boolean method_7963() {
        return item != null && item.maxDamage > 0;
    }

    public int method_7936() {
        return item.maxDamage;
    }

    public int method_7919() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_2561 method_7964() {
        return class_2561.literal(item.name);
    }

    public boolean method_7951(class_2680 state) {
        return item != null && item.mines != null && state.method_26164(item.mines);
    }

    float miningSpeed(class_2680 state) {
        return method_7951(state) ? item.miningSpeed : 1.0F;
    }

    float attackDamage() {
        return method_7960() ? 1.0F : item.attackDamage;
    }
}
