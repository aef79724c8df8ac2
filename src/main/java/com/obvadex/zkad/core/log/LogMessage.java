package com.obvadex.zkad.core.log;

/**
 * Builds a log line from its parts.
 */
public class LogMessage {

    public static StringBuilder build(String start) {
        return new StringBuilder(start);
    }
}
