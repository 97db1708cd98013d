/*
 * Holds an immutable receipt line of code, title, amount and an optional memo, with equality,
 * hashing and text form based on those values. Only title goes through requireNotNull, so memo may
 * be null.
 */
package model;

import com.soltavia.apac.dpb.bridge.jsbridge.StringAppender;

import strings.StringTable;

import securestorage.SecureStorage;

public final class ReceiptLine {

    public final int code;
    public final String title;
    public final int amount;
    public final String memo;

    public ReceiptLine(int code, String title, int amount, String memo) {
         SecureStorage.requireNotNull(title, StringTable.get(9822));
        this.code = code;
        this.title = title;
        this.amount = amount;
        this.memo = memo;
    }

    /**
     * Folds code, title, amount and memo with multiplier 31, starting from code's own value. A
     * null memo adds 0. For example, code 1, title "a" (97), amount 2 and a null memo give
     * ((1*31+97)*31+2)*31+0 = 123070.
     */
    @Override
    public final int hashCode() {
        int code = this.code;
        Integer boxedCode = Integer.valueOf(code);
        int codeHash = boxedCode.hashCode();
        int hash = codeHash * 31;

        hash = (hash + this.title.hashCode()) * 31;

        int amount = this.amount;
        Integer boxedAmount = Integer.valueOf(amount);
        int amountHash = boxedAmount.hashCode();
        hash = (hash + amountHash) * 31;

        int memoHash = this.memo == null ? 0 : this.memo.hashCode();

        return hash + memoHash;
    }

    @Override
    public final String toString() {
        // Puts StringTable pieces between the fields, and StringAppender.appendAndBuild adds the
        // memo and the closing ')'.
        StringBuilder sb = new StringBuilder(StringTable.get(9823));
        sb.append(this.code);
        sb.append(StringTable.get(9824));
        sb.append(this.title);
        sb.append(StringTable.get(9825));
        sb.append(this.amount);
        sb.append(StringTable.get(9826));

        return StringAppender.appendAndBuild(sb, this.memo, ')');
    }

    @Override
    public final boolean equals(Object other) {
        // Compares code, title, amount and memo in that order and stops at the first mismatch.
        // These are the fields that hashCode folds in.
        if (this == other) {
            return true;
        }

        if (!(other instanceof ReceiptLine)) {
            return false;
        }

        ReceiptLine candidate = (ReceiptLine) other;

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

        int amount = this.amount;
        int otherAmount = candidate.amount;

        primitiveEquality = false;
        if (amount == otherAmount) {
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
