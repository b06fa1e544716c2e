/*
 * Checks how the host starts the mod. Loading yields exactly one entrypoint and the same list on
 * each call, and each enchantment id in EnchantsPlus resolves to a registered enchantment with a
 * translated name.
 */
package ai.arena.enchantmentsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.List;
import net.fabricmc.loader.Launch;
import net.minecraft.class_1887;
import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void theHostCreatesTheEntrypointFromFabricModJsonOnce() throws ReflectiveOperationException {
        assertEquals(List.of(EnchantsPlus.class), Launch.loadMods().stream().map(Object::getClass).toList());
        assertSame(Launch.loadMods(), Launch.loadMods());
    }

    @Test
    void everyEnchantmentHasItsDefinitionAndItsName() throws IllegalAccessException {
        int count = 0;
        for (Field field : EnchantsPlus.class.getFields()) {
            // Every public String constant other than MOD_ID counts as an enchantment id, so
            // adding such a constant changes the expected 33.
            if (field.getType() != String.class || field.getName().equals("MOD_ID")) continue;
            String id = (String) field.get(null);
            String name = class_1887.byId(EnchantsPlus.id(id)).value().description().getString();
            // A missing translation shows up as the raw key, which this assertion rejects.
            assertNotEquals("enchantment.enchantmentsplus." + id, name, id + " has no name in en_us.json");
            count++;
        }
        assertEquals(33, count);
    }
}
