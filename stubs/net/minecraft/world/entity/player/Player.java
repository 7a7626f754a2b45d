// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    /**
     * Takes only a position, unlike Minecraft.
     */
    public Player(Vec3 position) {
        super(position);
    }
}
