// Stand-in for OkGo (not served on Maven Central), over OkHttp: cache modes; this stand-in caches nothing.
package com.lzy.okgo.cache;

public enum CacheMode { NO_CACHE, DEFAULT, REQUEST_FAILED_READ_CACHE }
