// Stand-in for Minecraft's Property: a name, a value class and the allowed values; equal when all three are.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public List<T> getPossibleValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> p && name.equals(p.name) && valueClass == p.valueClass && values.equals(p.values);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + valueClass.hashCode()) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
