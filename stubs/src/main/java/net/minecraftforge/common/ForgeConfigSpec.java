// Stand-in for Forge's ForgeConfigSpec: values by dotted path, each with a default and a range. The host
// sets what the administrator wrote in the server's config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, IntValue> values;

    private ForgeConfigSpec(Map<String, IntValue> values) {
        this.values = values;
    }

    public Map<String, IntValue> getValues() {
        return values;
    }

    /**
     * Stores the value without checking min and max, whereas Forge replaces an out-of-range value
     * read from the file with the default.
     */
    public void set(String path, int value) {
        IntValue entry = values.get(path);
        if (entry == null) {
            throw new IllegalArgumentException("No config value " + path);
        }
        entry.set(value);
    }

    public static class IntValue {
        public final int defaultValue;
        public final int min;
        public final int max;
        private int value;

        IntValue(int defaultValue, int min, int max) {
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public Integer get() {
            return value;
        }

        public void set(int value) {
            this.value = value;
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, IntValue> values = new LinkedHashMap<>();

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * Comments are dropped here.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(defaultValue, min, max);
            values.put(String.join(".", path) + (path.isEmpty() ? "" : ".") + name, value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
