// Stand-in for Logger 1.x (com.orhanobut:logger 1.15): Settings, returned by Logger.init(tag).
package com.orhanobut.logger;

public final class Settings {
    int methodCount = 2;
    LogLevel logLevel = LogLevel.FULL;

    public Settings methodCount(int methodCount) {
        this.methodCount = Math.max(methodCount, 0);
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
