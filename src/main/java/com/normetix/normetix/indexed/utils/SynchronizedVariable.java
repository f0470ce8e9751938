/*
 * Provides a lock object, by default the instance itself, and runs commands while holding it.
 * Subclasses and callers can thus share one monitor for compound updates.
 */
package com.normetix.normetix.indexed.utils;

/***
 * The following class provides Interface to takes advantage of thread 
 * synchronization lock mechanism by running commands while holding
 * a shared lock object.
 *
 */
public class SynchronizedVariable implements Executor {
    
    /** The lock object. */
    protected final Object lock_;

    /**
     * Construct a SynchronizedVariable that relies on its own internal lock.
     */
    public SynchronizedVariable() {
        lock_ = this;
    }

    /**
     * Construct a SynchronizedVariable that relies on the supplied lock
     * @param lock the lock
     */
    public SynchronizedVariable(Object lock) {
        lock_ = lock;
    }
    

    /**
     * Execute the command.
     *
     * @param command the command
     * @throws java.lang.InterruptedException the interrupted exception
     */
    public void execute(Runnable command) throws java.lang.InterruptedException {
        // Thread.interrupted clears the interrupt flag as it tests it. A pending interrupt becomes
        // an InterruptedException before the lock is taken, and the command never runs.
        if (Thread.interrupted()) 
            throw new InterruptedException();
        synchronized (lock_) {
            // The monitor is released even if the command throws, and the command's exception
            // propagates to the caller.
            command.run();
        }
    }
    
    /** 
     * Return the lock objects that coordinate access to this SynchronizedVariable
     * @return the Object that provides access
     */
    public Object getLock() {
        return lock_;
    }

}
