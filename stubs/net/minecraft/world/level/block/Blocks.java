// Stand-in for Minecraft's Blocks: the blocks the mod names, and ground for the example game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.material.Material;

public class Blocks {
    private static final Material DECORATION = new Material(false, false);
    private static final Material PLANT = new Material(false, false);
    private static final Material LEAVES = new Material(true, false);
    private static final Material GROUND = new Material(true, true);

    public static final Block f_50016_ = new Block("air", Material.f_76296_);
    // powered rails lie straight or ascending, the shapes before the curves
    public static final Block f_50030_ = new Block("powered_rail", DECORATION,
            EnumProperty.m_61594_("shape", RailShape.class, shape -> shape.ordinal() <= RailShape.ASCENDING_SOUTH.ordinal()),
            BooleanProperty.m_61465_("powered"));
    /**
     * Rails here carry only the properties listed; Minecraft's rails also have waterlogged.
     */
    public static final Block f_50156_ = new Block("rail", DECORATION, EnumProperty.m_61587_("shape", RailShape.class));
    /**
     * Given no properties, unlike Minecraft, whose redstone torch has lit.
     */
    public static final Block f_50174_ = new Block("redstone_torch", DECORATION);
    public static final Block f_50081_ = new Block("torch", DECORATION);
    /**
     * Given no properties, unlike Minecraft's wall torch, which has facing.
     */
    public static final Block f_50082_ = new Block("wall_torch", DECORATION);
    public static final Block f_152481_ = new Block("dirt_path", GROUND);
    public static final Block f_50034_ = new Block("grass", PLANT);
    public static final Block f_50035_ = new Block("fern", PLANT);
    /**
     * Leaves here have no properties, unlike Minecraft's, which have distance and persistent.
     */
    public static final Block f_50050_ = new Block("oak_leaves", LEAVES);
    public static final Block f_50051_ = new Block("spruce_leaves", LEAVES);
    public static final Block f_50052_ = new Block("birch_leaves", LEAVES);
    public static final Block f_50053_ = new Block("jungle_leaves", LEAVES);
    public static final Block f_50054_ = new Block("acacia_leaves", LEAVES);
    public static final Block f_50055_ = new Block("dark_oak_leaves", LEAVES);
    public static final Block f_50072_ = new Block("brown_mushroom", PLANT);
    public static final Block f_50073_ = new Block("red_mushroom", PLANT);
    public static final Block f_50121_ = new Block("cornflower", PLANT);
    public static final Block f_50355_ = new Block("sunflower", PLANT);
    public static final Block f_50359_ = new Block("tall_grass", PLANT);
    public static final Block f_50360_ = new Block("large_fern", PLANT);
    public static final Block f_50490_ = new Block("chorus_plant", PLANT);
    public static final Block f_50491_ = new Block("chorus_flower", PLANT);
    public static final Block f_50576_ = new Block("kelp_plant", PLANT);
    public static final Block f_50069_ = new Block("stone", GROUND);
    public static final Block f_50440_ = new Block("grass_block", GROUND);
    public static final Block f_50493_ = new Block("dirt", GROUND);
}
