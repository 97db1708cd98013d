package com.soltavia.apac.dpb.bridge.jsbridge;

public final class StringAppender {
    /**
     * Mutates the caller's builder, so text accumulates: on an empty builder, "a" with ',' returns
     * "a,", and the same call again returns "a,a,".
     */
    public static String appendToString(StringBuilder builder, String s, char c) {
        builder.append(s);
        builder.append(c);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String s, char c) {
        return appendToString(builder, s, c);
    }
}
