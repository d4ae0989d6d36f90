/*
 * Lifecycle contract for a session that can be started, paused, resumed and stopped, and that
 * reports its status as text.
 */
package com.tm.core.base;

public interface Session {
    void start();

    boolean isRunning();

    String getStatus();

    void stop();

    void pause();

    boolean isPaused();

    void resume();
}
