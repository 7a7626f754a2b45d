// Stand-in for Minecraft's CompoundTag: named values stored on an item stack.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    /**
     * Stores a Boolean, where Minecraft stores a byte tag.
     */
    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof Boolean b && b;
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, value);
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof int[] a ? a : new int[0];
    }

    public Object m_128423_(String key) {
        return tags.get(key);
    }
}
