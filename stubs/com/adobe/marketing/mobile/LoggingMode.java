package com.adobe.marketing.mobile;

/** Stand-in for the Adobe Experience Platform Mobile SDK's LoggingMode: the SDK's log levels. */
public enum LoggingMode {
    ERROR,
    WARNING,
    DEBUG,
    VERBOSE
}
