/*
 * Converts between Date and epoch milliseconds in both directions, with null always mapping to
 * null.
 */
package com.soltavia.apac.dpb.used_users.db;

import java.util.Date;

public final class Converters {
    public final Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public final Long dateToTimestamp(Date date) {
        return date == null ? null : Long.valueOf(date.getTime());
    }
}
