// Stand-in for the Baidu map SDK (not served; its searches run on servers): coordinate types.
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
