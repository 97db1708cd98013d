package com.adobe.marketing.mobile;

/** Stand-in for the Adobe Experience Platform Mobile SDK's AdobeCallback: a result callback. */
public interface AdobeCallback<T> {
    void call(T value);
}
