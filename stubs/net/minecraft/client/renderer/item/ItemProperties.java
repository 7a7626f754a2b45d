// Stand-in for Minecraft's ItemProperties: the item properties the renderer reads to pick a model
// override, by item and name.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

    public static ClampedItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        // Item map only; Minecraft checks generic properties first.
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
