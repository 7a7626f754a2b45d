// Stand-in for Minecraft's CreativeModeTab: a labelled tab of the creative inventory with an icon.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
    private final String label;

    public CreativeModeTab(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public abstract ItemStack m_6976_();
}
