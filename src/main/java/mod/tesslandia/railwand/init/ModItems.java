/*
 * Declares a static railwand item field that is set to null.
 */
package mod.tesslandia.railwand.init;

import mod.tesslandia.railwand.item.RailWandItem;

@SuppressWarnings("unused")
public class ModItems {
	public static final RailWandItem railwand = null;
}
