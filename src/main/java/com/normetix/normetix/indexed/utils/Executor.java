package com.normetix.normetix.indexed.utils;

/**
 * An object that accepts Runnable tasks and executes them.
 */
public interface Executor {
    /**
     * Executes the given Runnable.
     *
     * @param runnable the task to execute
     */
    void execute(Runnable runnable) throws InterruptedException;
}
