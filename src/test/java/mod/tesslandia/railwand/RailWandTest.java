/*
 * Loads the mod once, then checks three things: registration put the wand and its four path sounds
 * into the Forge registries; the creative tab's icon is that same registered item; and sounds.json
 * and the item model agree with what the code registered.
 */
package mod.tesslandia.railwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mod.tesslandia.railwand.init.ModItemGroups;
import mod.tesslandia.railwand.init.RailWandInit;
import mod.tesslandia.railwand.item.RailWandItem;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RailWandTest {
    @BeforeAll
    static void load() {
        // loadMod is guarded by a static flag, so this call does nothing when a TestWorld has
        // already loaded the mod in this JVM.
        TestWorld.loadMod();
    }

    @Test
    void loadingRegistersTheWandAndItsSounds() {
        assertInstanceOf(RailWandItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("railwand:railwand")));
        // assertSame, not equals: the holder in RailWandInit must resolve to the very instance the
        // registry holds.
        assertSame(ForgeRegistries.ITEMS.getValue(new ResourceLocation("railwand:railwand")), RailWandInit.RAILWAND_OBJECT.get());
        for (String sound : new String[] {"path_start", "path_success", "path_fail", "path_invalid"}) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("railwand", sound)), sound);
        }
    }

    @Test
    void creativeTabShowsTheRegisteredWand() {
        assertEquals("railwand", ModItemGroups.RAILWAND_GROUP.getLabel());
        assertSame(RailWandInit.RAILWAND_OBJECT.get(), ModItemGroups.RAILWAND_GROUP.m_6976_().m_41720_());
    }

    @Test
    void resourcesMatchTheSoundsAndPropertyTheCodeRegisters() throws IOException {
        String sounds = read("/assets/railwand/sounds.json");
        for (ResourceLocation key : ForgeRegistries.SOUND_EVENTS.getKeys()) {
            // Cutting the prefix by length assumes every registered sound key is under railwand:,
            // e.g. railwand:path_fail gives path_fail.
            String path = key.toString().substring("railwand:".length());
            // The entry named by the path must open an object whose sounds array begins with the
            // full key, e.g. "path_fail": { "sounds": [ "railwand:path_fail", with any whitespace
            // between the tokens.
            assertTrue(Pattern.compile("\"" + path + "\"\\s*:\\s*\\{\\s*\"sounds\"\\s*:\\s*\\[\\s*\"" + key + "\"").matcher(sounds).find(), path);
        }
        // Captures the name of the first predicate set to 1 in the model's overrides; that name
        // must then be registered for the wand in ItemProperties.
        Matcher predicate = Pattern.compile("\"predicate\"\\s*:\\s*\\{\\s*\"(\\w+)\"\\s*:\\s*1").matcher(read("/assets/railwand/models/item/railwand.json"));
        assertTrue(predicate.find());
        assertNotNull(ItemProperties.getProperty(RailWandInit.RAILWAND_OBJECT.get(), new ResourceLocation(predicate.group(1))));
    }

    private static String read(String resource) throws IOException {
        // getResourceAsStream gives null for a missing resource, so a missing file fails here with
        // a NullPointerException.
        try (InputStream in = RailWandTest.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
