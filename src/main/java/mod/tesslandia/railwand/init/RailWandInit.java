/*
 * Holds the item deferred register and its single railwand entry, whose supplier builds a
 * RailWandItem when Forge registers items after RailWand attaches ITEMS to the mod bus.
 */
package mod.tesslandia.railwand.init;

import mod.tesslandia.railwand.RailWand;
import mod.tesslandia.railwand.item.RailWandItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RailWandInit {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, RailWand.MODID);
	
	public static final RegistryObject<Item> RAILWAND_OBJECT = ITEMS.register("railwand", () -> new RailWandItem());
}
