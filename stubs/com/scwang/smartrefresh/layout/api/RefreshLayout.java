// Stand-in for the SmartRefreshLayout library's RefreshLayout interface (the app only names the type).
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods, unlike the library's interface.
 */
public interface RefreshLayout {
}
