// Stand-in for Minecraft's CompoundTag: named values, each with its NBT type id.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    private static int typeOf(Object value) {
        if (value instanceof Byte) {
            return 1;
        } else if (value instanceof Integer) {
            return 3;
        } else if (value instanceof Long) {
            return 4;
        } else if (value instanceof String) {
            return 8;
        } else if (value instanceof int[]) {
            return 11;
        }
        return value instanceof Tag tag ? tag.getId() : 0;
    }

    /**
     * No type id here matches every number, while the host's contains also takes 99 to mean any
     * numeric tag.
     */
    public boolean m_128425_(String key, int type) {
        return values.containsKey(key) && typeOf(values.get(key)) == type;
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof int[] ints && ints.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] v = (int[]) values.get(key);
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /**
     * Only a stored Byte counts here. The host reads any number as a byte, so an int 1 is true
     * there but false here.
     */
    public boolean m_128471_(String key) {
        return values.get(key) instanceof Byte b && b != 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list
                && (list.isEmpty() || list.get(0).getId() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * Deep-copies only nested compounds and int arrays, so a ListTag is shared by both tags,
     * unlike the host's copy, which copies every tag.
     */
    public static CompoundTag copyOf(CompoundTag tag) {
        CompoundTag copy = new CompoundTag();
        tag.values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag c ? copyOf(c)
                : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.values.keySet().equals(values.keySet())
                && values.keySet().stream().allMatch(k -> Objects.deepEquals(values.get(k), other.values.get(k)));
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
