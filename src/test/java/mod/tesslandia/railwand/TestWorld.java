/*
 * Gives the item tests a server-side level, a wand stack and helpers. The level records each
 * played sound's name instead of playing it. The wand stack is built after the mod has loaded. The
 * helpers fill boxes of blocks, use the wand on a block and read a block back. loadMod registers
 * the mod at most once per JVM, because both RailWandTest and every TestWorld construction call
 * it.
 */
package mod.tesslandia.railwand;

import java.util.ArrayList;
import java.util.List;

import mod.tesslandia.railwand.init.RailWandInit;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * A server level for the tests that keeps the sounds played in it, with a player holding a new
 * stack of the registered wand. The mod is loaded once, as Forge does.
 */
public class TestWorld extends Level {
    private static boolean loaded;

    public final List<String> sounds = new ArrayList<>();
    public final ItemStack wand;

    public TestWorld() {
        // false, where ClientLevel passes true, makes this the server side; the client test shows
        // the wand does nothing on a level built with true.
        super(false);
        // The wand field below reads RAILWAND_OBJECT, so the registration event has to have fired
        // before it is read.
        loadMod();
        wand = new ItemStack(RailWandInit.RAILWAND_OBJECT.get());
    }

    /**
     * synchronized so two threads cannot both construct RailWand and fire registration; loaded is
     * set only after firing returns, so a registration that throws is tried again on the next
     * call.
     */
    public static synchronized void loadMod() {
        if (!loaded) {
            new RailWand();
            FMLJavaModLoadingContext.get().getModEventBus().fireRegistration();
            loaded = true;
        }
    }

    @Override
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.toString());
    }

    public TestWorld fill(BlockState state, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    m_7731_(new BlockPos(x, y, z), state, 3);
                }
            }
        }
        return this;
    }

    public InteractionResult use(Level level, int x, int y, int z) {
        // Each use makes a new Player at 0.5, 64, 0.5 but reuses the one wand stack, so a path
        // start stored in the stack's tag carries from one call to the next.
        return wand.m_41720_().m_6225_(new UseOnContext(level, new Player(new Vec3(0.5, 64, 0.5)), wand, new BlockPos(x, y, z)));
    }

    public InteractionResult use(int x, int y, int z) {
        return use(this, x, y, z);
    }

    public BlockState at(int x, int y, int z) {
        return m_8055_(new BlockPos(x, y, z));
    }
}
