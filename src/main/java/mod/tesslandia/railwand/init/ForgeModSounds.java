/*
 * Declares four sound events for path start, success, failure and invalid-path feedback, all held
 * by one deferred register that RailWand attaches to the mod bus.
 */
package mod.tesslandia.railwand.init;

import mod.tesslandia.railwand.RailWand;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = RailWand.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ForgeModSounds {

    /**
     * Entries are only created when Forge fires the sound registry event, so the RegistryObject
     * fields hold no value before then.
     */
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, RailWand.MODID);

    /**
     * Each registry name matches the SoundEvent's location path, giving ids such as
     * railwand:path_start.
     */
    public static final RegistryObject<SoundEvent> startSoundEvent = REGISTRY.register("path_start",
            () -> new SoundEvent(new ResourceLocation(RailWand.MODID, "path_start")));
    
    public static final RegistryObject<SoundEvent> successSoundEvent = REGISTRY.register("path_success",
            () -> new SoundEvent(new ResourceLocation(RailWand.MODID, "path_success")));
    
    public static final RegistryObject<SoundEvent> failSoundEvent = REGISTRY.register("path_fail",
            () -> new SoundEvent(new ResourceLocation(RailWand.MODID, "path_fail")));
    
    public static final RegistryObject<SoundEvent> invalidSoundEvent = REGISTRY.register("path_invalid",
            () -> new SoundEvent(new ResourceLocation(RailWand.MODID, "path_invalid")));
    
}
