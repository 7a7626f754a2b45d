package mod.tesslandia.railwand.init;

import mod.tesslandia.railwand.RailWand;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModItemGroups {
	/**
	 * The mod's creative tab, shown by the lang entry itemGroup.railwand; its icon is the
	 * registered wand, so it is made only once registration has run.
	 */
	public static final CreativeModeTab RAILWAND_GROUP = new CreativeModeTab(RailWand.MODID) {
		@Override
		public ItemStack m_6976_() {
			// A new stack on each call, so a caller changing it leaves the tab's icon alone.
			return new ItemStack(RailWandInit.RAILWAND_OBJECT.get());
		}
	};
}
