// Stand-in for Minecraft's Material: whether a block is solid, and solid enough to block.
package net.minecraft.world.level.material;

public class Material {
    public static final Material f_76296_ = new Material(false, false);

    private final boolean solid;
    private final boolean solidBlocking;

    public Material(boolean solid, boolean solidBlocking) {
        this.solid = solid;
        this.solidBlocking = solidBlocking;
    }

    public boolean m_76333_() {
        return solid;
    }

    public boolean m_76337_() {
        return solidBlocking;
    }
}
