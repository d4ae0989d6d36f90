/*
 * Contract for one unit of work that takes no arguments and returns nothing.
 */
package com.tm.core.base;

public interface Task {
    void run();
}
