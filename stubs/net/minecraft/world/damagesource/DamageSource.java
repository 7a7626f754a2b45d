// Stand-in for Minecraft's DamageSource: what a hurt comes from.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSource {
    public final String msgId;
    public final Player attacker;

    private DamageSource(String msgId, Player attacker) {
        this.msgId = msgId;
        this.attacker = attacker;
    }

    public static DamageSource m_19344_(Player player) {
        return new DamageSource("player", player);
    }
}
