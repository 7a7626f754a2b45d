// Stand-in for Forge's DistExecutor: runs code only on the side it names.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** The example game is a client with its own server, as a single-player game is. */
    public static final Dist SIDE = Dist.CLIENT;

    public static void runWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == SIDE) {
            toRun.get().run();
        }
    }
}
