// Stand-in for the Baidu map SDK (not served; its searches run on servers): a route result type of a kind this
// app does not search for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
