/*
 * Defines an exception type with three nested kinds for failed bridge requests: EmptyParameters,
 * plus InvalidOrMissingParameter and InvalidOrMissingMethod, which each carry the offending name.
 * Every kind reaches Exception through the marker constructor and then the private no-argument
 * constructor, so none carries a message or cause. Readable text comes only from toString. The two
 * named kinds override toString and compare by name. EmptyParameters inherits the base toString,
 * which picks its text by runtime subclass.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl;

import com.soltavia.apac.dpb.bridge.jsbridge.StringAppender;

import strings.StringTable;

import securestorage.SecureStorage;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UsedUsernameHandlerError extends Exception {

    public static final class EmptyParameters extends UsedUsernameHandlerError {
        public EmptyParameters() {
            super(null);
        }
    }

    public static final class InvalidOrMissingParameter extends UsedUsernameHandlerError {
        /**
         * The parameter name that was missing or invalid; equals, hashCode and both toString
         * versions read it.
         */
        private final String name;

        public InvalidOrMissingParameter(String str) {
            super(null);
            SecureStorage.requireNotNull(str, StringTable.a(10716));
            this.name = str;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * Two instances are equal when their names match, whatever their identity, so separate
         * throws for the same parameter compare equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof InvalidOrMissingParameter)) {
                return false;
            }
            if (!SecureStorage.equalsNullable(this.name, ((InvalidOrMissingParameter) obj).name)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Hashes only the name, which keeps equal instances hashing alike.
            return this.name.hashCode();
        }

        public String toString() {
            return StringAppender.appendToString(new StringBuilder(StringTable.a(10717)), this.name, ')');
        }
    }

    public static final class InvalidOrMissingMethod extends UsedUsernameHandlerError {
        /**
         * The method name that was missing or invalid, compared and hashed the same way as the
         * parameter kind.
         */
        private final String name;

        public InvalidOrMissingMethod(String str) {
            super(null);
            SecureStorage.requireNotNull(str, StringTable.a(3808));
            this.name = str;
        }

        public final String getName() {
            return this.name;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof InvalidOrMissingMethod)) {
                return false;
            }
            if (!SecureStorage.equalsNullable(this.name, ((InvalidOrMissingMethod) obj).name)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.name.hashCode();
        }

        public String toString() {
            return StringAppender.appendToString(new StringBuilder(StringTable.a(3809)), this.name, ')');
        }
    }

    public UsedUsernameHandlerError(DefaultConstructorMarker marker) {
        this();
    }

    private UsedUsernameHandlerError() {
    }

    /**
     * Builds text from table pieces around the name for the two named kinds and uses a fixed text
     * for EmptyParameters; any other subclass reaches the throw below.
     */
    public String toString() {
        String message;
        if (this instanceof InvalidOrMissingParameter) {
            message = new StringBuilder(StringTable.a(8549)).append(((InvalidOrMissingParameter) this).getName()).append(StringTable.a(8550)).toString();
        } else if (this instanceof InvalidOrMissingMethod) {
            message = new StringBuilder(StringTable.a(8549)).append(((InvalidOrMissingMethod) this).getName()).append(StringTable.a(8551)).toString();
        } else if (this instanceof EmptyParameters) {
            message = StringTable.a(8552);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return message;
    }
}
