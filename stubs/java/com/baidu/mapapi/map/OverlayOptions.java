// Stand-in for the Baidu map SDK: what can be added on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
