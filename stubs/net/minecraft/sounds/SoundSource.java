// Stand-in for Minecraft's SoundSource: the volume group a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only some of Minecraft's sources.
     */
    MASTER, BLOCKS, HOSTILE, PLAYERS
}
