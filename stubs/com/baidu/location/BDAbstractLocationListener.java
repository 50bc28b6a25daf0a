// Stand-in for the Baidu location SDK: the listener base class that callers extend.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
