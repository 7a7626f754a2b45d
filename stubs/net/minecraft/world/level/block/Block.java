// Stand-in for Minecraft's Block: a registry name, a material and state properties, each at its
// first allowed value in the default state.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Material;

public class Block {
    private final ResourceLocation name;
    private final Material material;
    private final BlockState defaultState;

    /**
     * Takes a name, material and properties; Minecraft's Block takes only Properties and gets its
     * name from the registry.
     */
    public Block(String name, Material material, Property<?>... properties) {
        this.name = new ResourceLocation(name);
        this.material = material;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.getPossibleValues().get(0));
        }
        this.defaultState = new BlockState(this, values);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
