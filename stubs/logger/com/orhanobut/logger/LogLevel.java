// Stand-in for Logger 1.x (com.orhanobut:logger 1.15): the log level of Settings (FULL logs, NONE is silent).
package com.orhanobut.logger;

public enum LogLevel {
    FULL,
    NONE
}
