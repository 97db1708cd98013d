/*
 * Holds an immutable record of code, title, quantity and memo, with equality, hashing and text
 * form based on those values. Both title and memo go through requireNotNull when the record is
 * built.
 */
package model;

import com.soltavia.apac.dpb.bridge.jsbridge.StringAppender;

import strings.StringTable;

import securestorage.SecureStorage;

public final class ReceiptRecord {

    public final int code;
    public final String title;
    public final int quantity;
    public final String memo;

    public ReceiptRecord(int code, String title, int quantity, String memo) {
         SecureStorage.requireNotNull(title, StringTable.get(9859));
         SecureStorage.requireNotNull(memo, StringTable.get(9860));
        this.code = code;
        this.title = title;
        this.quantity = quantity;
        this.memo = memo;
    }

    /**
     * Folds code, title, quantity and memo with multiplier 31. It calls memo.hashCode() with no
     * null guard and leans on the constructor's check. For example, code 2, title "x" (120),
     * quantity 3 and memo "y" (121) give ((2*31+120)*31+3)*31+121 = 175116.
     */
    @Override
    public final int hashCode() {
        int code = this.code;
        Integer boxedCode = Integer.valueOf(code);
        int codeHash = boxedCode.hashCode();
        int hash = codeHash * 31;

        hash = (hash + this.title.hashCode()) * 31;

        int quantity = this.quantity;
        Integer boxedQuantity = Integer.valueOf(quantity);
        int quantityHash = boxedQuantity.hashCode();
        hash = (hash + quantityHash) * 31;

        int memoHash = this.memo.hashCode();

        return hash + memoHash;
    }

    @Override
    public final String toString() {
        // Puts StringTable pieces between the fields, and StringAppender.appendAndBuild adds the
        // memo and the closing ')'.
        StringBuilder sb = new StringBuilder(StringTable.get(9861));
        sb.append(this.code);
        sb.append(StringTable.get(9862));
        sb.append(this.title);
        sb.append(StringTable.get(9863));
        sb.append(this.quantity);
        sb.append(StringTable.get(9864));

        return StringAppender.appendAndBuild(sb, this.memo, ')');
    }

    @Override
    public final boolean equals(Object other) {
        // Compares code, title, quantity and memo in that order and returns false at the first
        // mismatch. These are the same fields that hashCode uses.
        if (this == other) {
            return true;
        }

        if (!(other instanceof ReceiptRecord)) {
            return false;
        }

        ReceiptRecord candidate = (ReceiptRecord) other;

        int code = this.code;
        int otherCode = candidate.code;

        boolean primitiveEquality = false;
        if (code == otherCode) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        String title = this.title;
        String otherTitle = candidate.title;
        if (!SecureStorage.equalsNullable(title, otherTitle)) {
            return false;
        }

        int quantity = this.quantity;
        int otherQuantity = candidate.quantity;

        primitiveEquality = false;
        if (quantity == otherQuantity) {
            primitiveEquality = true;
        }

        if (!primitiveEquality) {
            return false;
        }

        String memo = this.memo;
        String otherMemo = candidate.memo;
        if (!SecureStorage.equalsNullable(memo, otherMemo)) {
            return false;
        }

        return true;
    }
}
