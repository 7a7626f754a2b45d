// Stand-in for the game: it loads the mod as Forge does, then plays a script of commands on a small
// world with a player holding the registered wand. It does the game's part and no more.
package example;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import mod.tesslandia.railwand.RailWand;
import mod.tesslandia.railwand.init.ModItemGroups;
import mod.tesslandia.railwand.init.RailWandInit;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class ExampleGame {
    /** The server's level: the game plays a sound by telling the player of it. */
    static class ServerLevel extends Level {
        ServerLevel() {
            super(false);
        }

        @Override
        public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
            // Prints the sound here, where Minecraft's ServerLevel sends it to the players near
            // the position other than the one given.
            System.out.println("sound " + sound);
        }
    }

    private final Map<String, Block> blocks = new HashMap<>();
    private final Level level = new ServerLevel();
    private final ClientLevel clientLevel = new ClientLevel();
    private final Player player = new Player(new Vec3(0.5, 65, 0.5));
    private final ItemStack wand;

    ExampleGame() throws IllegalAccessException {
        for (Field field : Blocks.class.getFields()) {
            Block block = (Block) field.get(null);
            blocks.put(block.toString(), block);
        }
        wand = new ItemStack(RailWandInit.RAILWAND_OBJECT.get());
    }

    public static void main(String[] args) throws IOException, IllegalAccessException {
        if (args.length != 1) {
            System.out.println("usage: ExampleGame SCRIPT");
            System.exit(2);
        }
        new RailWand();
        FMLJavaModLoadingContext.get().getModEventBus().fireRegistration();
        ForgeRegistries.ITEMS.getKeys().forEach(key -> System.out.println("item " + key));
        ForgeRegistries.SOUND_EVENTS.getKeys().forEach(key -> System.out.println("sound event " + key));
        System.out.println("creative tab " + ModItemGroups.RAILWAND_GROUP.getLabel() + ", icon "
                + ForgeRegistries.ITEMS.getKey(ModItemGroups.RAILWAND_GROUP.m_6976_().m_41720_()));

        ExampleGame game = new ExampleGame();
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                game.run(line.split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("line " + (i + 1) + " not read (" + e.getMessage() + "): " + line);
            }
        }
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "fill" -> {
                Block block = blocks.get(new ResourceLocation(words[1]).toString());
                if (block == null) {
                    throw new IllegalArgumentException("no block " + words[1]);
                }
                box(words, 2, pos -> level.m_7731_(pos, block.m_49966_(), 3));
            }
            case "use" -> {
                BlockPos pos = new BlockPos(number(words, 1), number(words, 2), number(words, 3));
                System.out.println("result " + wand.m_41720_().m_6225_(new UseOnContext(level, player, wand, pos)));
                CompoundTag tag = wand.m_41783_();
                System.out.println("tag " + (tag == null ? "none" : "ison=" + tag.m_128471_("ison") + " pos=" + Arrays.toString(tag.m_128465_("pos"))));
                System.out.println("model ison " + ItemProperties.getProperty(wand.m_41720_(), new ResourceLocation("ison")).call(wand, clientLevel, player, 0));
            }
            case "hit" -> {
                Vec3 at = new Vec3(1.5, 65, 0.5);
                LivingEntity target = switch (words[1]) {
                    case "zombie" -> new LivingEntity(at);
                    case "player" -> new Player(at);
                    default -> throw new IllegalArgumentException("no entity " + words[1]);
                };
                wand.m_41720_().m_7579_(wand, target, player);
                System.out.println(words[1] + " health " + target.getHealth() + ", glowing " + target.isGlowing());
            }
            case "show" -> box(words, 1, pos -> {
                if (level.m_8055_(pos).m_60734_() != Blocks.f_50016_) {
                    System.out.println(pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + level.m_8055_(pos));
                }
            });
            default -> throw new IllegalArgumentException("no command " + words[0]);
        }
    }

    /** Runs the action on every block of the box whose corners are the six numbers from index first. */
    private static void box(String[] words, int first, Consumer<BlockPos> action) {
        int[] n = new int[6];
        for (int i = 0; i < 6; i++) {
            n[i] = number(words, first + i);
        }
        for (int y = Math.min(n[1], n[4]); y <= Math.max(n[1], n[4]); y++) {
            for (int z = Math.min(n[2], n[5]); z <= Math.max(n[2], n[5]); z++) {
                for (int x = Math.min(n[0], n[3]); x <= Math.max(n[0], n[3]); x++) {
                    action.accept(new BlockPos(x, y, z));
                }
            }
        }
    }

    private static int number(String[] words, int index) {
        if (index >= words.length) {
            throw new IllegalArgumentException("missing numbers");
        }
        return Integer.parseInt(words[index]);
    }
}
