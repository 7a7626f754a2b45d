/*
 * Forge creates this class as the mod named by MODID. Its constructor silences the mod's logger,
 * then attaches the item and sound deferred registers to the mod event bus so their entries are
 * created during registration.
 */
package mod.tesslandia.railwand;

import mod.tesslandia.railwand.init.ForgeModSounds;
import mod.tesslandia.railwand.init.RailWandInit;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

@Mod(RailWand.MODID)
public final class RailWand {
    public static final String MODID = "railwand";
    public static final Logger LOGGER = LogManager.getLogger(MODID);
   
   
    
    public RailWand() {
    	
    	// LOGGER has this same name, so its debug call below logs nothing.
    	Configurator.setLevel(RailWand.MODID, Level.OFF);
    	
    	IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    	RailWandInit.ITEMS.register(modBus);
    	ForgeModSounds.REGISTRY.register(modBus);
    	        
    	LOGGER.debug("Created RailWand");
    }
}
