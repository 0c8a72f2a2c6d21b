// Stand-in for the Kochava tracker SDK (com.kochava.tracker): log levels.
package com.kochava.tracker.log;

/**
 * Only two of the SDK's levels, which also include NONE through DEBUG.
 */
public enum LogLevel {
    TRACE,
    INFO
}
