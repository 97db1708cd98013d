/*
 * Holds an immutable value made of key, count and label, with equality, hashing and text form
 * based on those values. key and label go through requireNotNull when the value is built, and
 * count is not checked.
 */
package model;

import com.soltavia.apac.dpb.bridge.jsbridge.StringAppender;

import strings.StringTable;

import securestorage.SecureStorage;

public final class ItemKey {

    public final String key;
    public final int count;
    public final String label;

    public ItemKey(String key, int count, String label) {
         SecureStorage.requireNotNull(key, StringTable.get(9889));
         SecureStorage.requireNotNull(label, StringTable.get(9890));
        this.key = key;
        this.count = count;
        this.label = label;
    }

    @Override
    public final String toString() {
        // The text puts StringTable pieces around the fields, and StringAppender.appendAndBuild
        // adds the label and the closing ')'.
        StringBuilder sb = new StringBuilder(StringTable.get(9891));
        sb.append(this.key);
        sb.append(StringTable.get(9892));
        sb.append(this.count);
        sb.append(StringTable.get(9893));

        return StringAppender.appendAndBuild(sb, this.label, ')');
    }

    /**
     * Folds the three fields with multiplier 31, starting from 0. For example, key "a" (97), count
     * 2 and label "b" (98) give (97*31+2)*31+98 = 93377. Overflow wraps, as int arithmetic does.
     */
    @Override
    public final int hashCode() {
        int hash = 0;

        int keyHash = this.key.hashCode();
        hash = hash * 31 + keyHash;

        Integer boxedCount = Integer.valueOf(this.count);
        int countHash = boxedCount.hashCode();
        hash = hash * 31 + countHash;

        int labelHash = this.label.hashCode();
        hash = hash * 31 + labelHash;

        return hash;
    }

    /**
     * Compares key, count and label in that order and returns false at the first mismatch. These
     * are the same fields that hashCode uses, so equal values hash alike.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ItemKey)) {
            return false;
        }

        ItemKey candidate = (ItemKey) other;

        String key = this.key;
        String otherKey = candidate.key;
        if (!SecureStorage.equalsNullable(key, otherKey)) {
            return false;
        }

        int count = this.count;
        int otherCount = candidate.count;

        boolean primitiveEquality = true;
        if (count != otherCount) {
            primitiveEquality = false;
        }

        if (!primitiveEquality) {
            return false;
        }

        String label = this.label;
        String otherLabel = candidate.label;
        if (!SecureStorage.equalsNullable(label, otherLabel)) {
            return false;
        }

        return true;
    }
}
