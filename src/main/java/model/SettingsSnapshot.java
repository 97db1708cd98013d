/*
 * Holds an immutable settings value of two ints, two strings and three flags, with equality,
 * hashing and text form based on those values. It also has a static copy that rebuilds a snapshot
 * from a bit mask. label and path go through requireNotNull in the constructor and again in copy,
 * each time with its own StringTable messages.
 */
package model;

import strings.StringTable;

import securestorage.SecureStorage;

public final class SettingsSnapshot {

    public final int size;
    public final String label;
    public final int level;
    public final String path;
    public final boolean enabled;
    public final boolean visible;
    public final boolean locked;

    public SettingsSnapshot(int size, String label, int level, String path, boolean enabled,
            boolean visible, boolean locked) {
         SecureStorage.requireNotNull(label, StringTable.get(9807));
         SecureStorage.requireNotNull(path, StringTable.get(9808));
        this.size = size;
        this.label = label;
        this.level = level;
        this.path = path;
        this.enabled = enabled;
        this.visible = visible;
        this.locked = locked;
    }

    /**
     * Folds the seven fields with multiplier 31 in declaration order. size's term is scaled by 31
     * six times and locked's term not at all. Each flag adds 1 when true and 0 when false, not the
     * values that Boolean.hashCode gives.
     */
    @Override
    public final int hashCode() {
        int size = this.size;
        Integer boxedSize = Integer.valueOf(size);
        int sizeHash = boxedSize.hashCode();
        int hash = sizeHash * 31;

        hash = (hash + this.label.hashCode()) * 31;

        int level = this.level;
        Integer boxedLevel = Integer.valueOf(level);
        int levelHash = boxedLevel.hashCode();
        hash = (hash + levelHash) * 31;

        hash = (hash + this.path.hashCode()) * 31;

        boolean enabled = this.enabled;
        int enabledInt = enabled ? 1 : 0;
        int enabledHash = enabledInt;
        hash = (hash + enabledHash) * 31;

        boolean visible = this.visible;
        int visibleInt = visible ? 1 : 0;
        int visibleHash = visibleInt;
        hash = (hash + visibleHash) * 31;

        boolean locked = this.locked;
        int lockedInt = locked ? 1 : 0;
        int lockedHash = lockedInt;

        return hash + lockedHash;
    }

    @Override
    public final String toString() {
        // Unlike the other models, this method appends the closing ')' itself and returns the
        // builder's own string.
        StringBuilder sb = new StringBuilder(StringTable.get(9811));
        sb.append(this.size);
        sb.append(StringTable.get(9812));
        sb.append(this.label);
        sb.append(StringTable.get(9813));
        sb.append(this.level);
        sb.append(StringTable.get(9814));
        sb.append(this.path);
        sb.append(StringTable.get(9815));
        sb.append(this.enabled);
        sb.append(StringTable.get(9816));
        sb.append(this.visible);
        sb.append(StringTable.get(9817));
        sb.append(this.locked);
        sb.append(')');

        return sb.toString();
    }

    // Fields whose bit is set in mask come from the snapshot; the others take the
    // given flags or default values.
    public static SettingsSnapshot copy(SettingsSnapshot snapshot, boolean enabled,
            boolean visible, int mask) {
        // locked falls back to false rather than to an argument, so without bit 0x40 the copy is
        // always unlocked.
        boolean locked = false;

        // Bits 1, 2, 4, 8, 0x10, 0x20 and 0x40 select size, label, level, path, enabled, visible
        // and locked, in that order. For example, mask 0x7F keeps every field of the snapshot and
        // ignores both flag arguments. Mask 0x0F keeps size, label, level and path, takes enabled
        // and visible from the arguments, and sets locked to false.
        int size2 = (mask & 1) != 0 ? snapshot.size : 0;
        // When bit 2 is clear, label2 is null, and path2 is null when bit 8 is clear. Both values
        // then reach the requireNotNull calls below before the constructor runs.
        String label2 = (mask & 2) != 0 ? snapshot.label : null;
        int level2 = (mask & 4) != 0 ? snapshot.level : 0;
        String path2 = (mask & 8) != 0 ? snapshot.path : null;
        boolean enabled2 = (mask & 0x10) != 0 ? snapshot.enabled : enabled;
        boolean visible2 = (mask & 0x20) != 0 ? snapshot.visible : visible;
        boolean locked2 = (mask & 0x40) != 0 ? snapshot.locked : locked;

        SecureStorage.requireNotNull(label2, StringTable.get(9809));
        SecureStorage.requireNotNull(path2, StringTable.get(9810));

        return new SettingsSnapshot(size2, label2, level2, path2, enabled2, visible2, locked2);
    }

    @Override
    public final boolean equals(Object other) {
        // Compares size, label, level, path, enabled, visible and locked in that order and returns
        // false at the first mismatch. These are the fields that hashCode folds in.
        if (this == other) {
            return true;
        }

        if (!(other instanceof SettingsSnapshot)) {
            return false;
        }

        SettingsSnapshot candidate = (SettingsSnapshot) other;

        int size = this.size;
        int otherSize = candidate.size;

        boolean primitiveEquality = false;
        if (size == otherSize) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        String label = this.label;
        String otherLabel = candidate.label;
        if (!SecureStorage.equalsNullable(label, otherLabel)) {
            return false;
        }

        int level = this.level;
        int otherLevel = candidate.level;

        primitiveEquality = false;
        if (level == otherLevel) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        String path = this.path;
        String otherPath = candidate.path;
        if (!SecureStorage.equalsNullable(path, otherPath)) {
            return false;
        }

        boolean enabled = this.enabled;
        boolean otherEnabled = candidate.enabled;

        primitiveEquality = false;
        if (enabled == otherEnabled) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        boolean visible = this.visible;
        boolean otherVisible = candidate.visible;

        primitiveEquality = false;
        if (visible == otherVisible) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        boolean locked = this.locked;
        boolean otherLocked = candidate.locked;

        primitiveEquality = false;
        if (locked == otherLocked) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        return true;
    }
}
