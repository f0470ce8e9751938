/*
 * Holds one boolean whose every read and update runs inside a synchronized block on the lock
 * inherited from SynchronizedVariable. That lock is either this object or one supplied by the
 * caller. The read-modify-write methods do their whole update under one lock hold and return
 * either the new or the old value. Instances built with the same lock are serialized together, and
 * swap takes two locks in a computed order.
 */
package com.normetix.normetix.indexed.utils;

/***
 * The following class provides Interface to takes advantage of thread 
 * synchronization lock mechanism by associating an boolean storage variable
 * 
 * @see SynchronizedVariable
 */
public class SynchronizedBoolean extends SynchronizedVariable implements Comparable, Cloneable {
    
    /** The value. */
    protected boolean value_;

    /**
     * Make a new SynchronizedBoolean with the given initial value,
     * and using its own internal lock.
     * @param initialValue the intial value
     */
    public SynchronizedBoolean(boolean initialValue) {
        // With no lock argument, the implicit super() call makes this object its own lock.
        value_ = initialValue;
    }

    /**
     * Make a new SynchronizedBoolean with the given initial value,
     * and using the supplied lock.
     * @param initialValue the intial value
     * @param lock the lock
     */
    public SynchronizedBoolean(boolean initialValue, Object lock) {
        // Sharing one lock across instances lets callers synchronize on getLock() and group
        // several operations into one atomic step.
        super(lock);
        value_ = initialValue;
    }
    
     /**
     * Set the value to the logical AND with the argument,
     * and return new value.
     *
     * @param b the other value to AND with
     * @return the boolean
     */
    public boolean and(boolean b) {
        synchronized(lock_) {
            value_ &= b;
            return value_;
        }
    }

    /**
     * Set value to newValue if currently equal to assumedValue.
     *
     * @param assumedValue the assumed value
     * @param newValue the new value
     * @return true if successful
     */
    public boolean commit(boolean assumedValue, boolean newValue) {
        synchronized(lock_) {
            // Compare-and-set. With value false, commit(false, true) sets true and returns true; a
            // second commit(false, true) then returns false and leaves the value true.
            boolean success = (assumedValue == value_);
            if(success) 
                value_ = newValue;
            return success;
        }
    }
    
    /**
     * Compares the values.
     *
     * @param other the other boolean value to compare
     * @return 0 if equal, >0 if this value is true and the other value is false, else < 0
     */
    public int compareTo(boolean other) {
        // Orders false before true: with value true, compareTo(false) gives 1 and compareTo(true)
        // gives 0.
        boolean val = get();
        return (val == other) ? 0 : ((val) ? 1 : -1);
    }

    /**
     * Compares the values - Comparable interface method.
     *
     * @param other the other SynchronizedBoolean to compare
     * @return 0 if equal, >0 if this value is true and the other value is false, else < 0
     */
    public int compareTo(Object other) {
        // A non-SynchronizedBoolean argument throws ClassCastException, and null throws
        // NullPointerException.
        return compareTo((SynchronizedBoolean)other);
    }

    /**
     * Compares the values.
     *
     * @param other the other SynchronizedBoolean to compare
     * @return 0 if equal, >0 if this value is true and the other value is false, else < 0
     */
    public int compareTo(SynchronizedBoolean other) {
        // Reads the other value and then this value, taking each lock in turn rather than both at
        // once, so the result comes from two separate reads.
        return compareTo(other.get());
    }
    
    /**
     * Complements the current value, and returns its new value
     *
     * @return the boolean
     */
    public boolean complement() {
        synchronized(lock_) {
            value_ = !value_;
            return value_;
        }
    }
    
    /**
     * Equals method
     * @return true, if successful
     */
    @Override
    public boolean equals(Object other) {
        // Compares current values, so the result can change once either instance is updated.
        if(other == null || !(other instanceof SynchronizedBoolean))
            return false;
        else
            return get() == ((SynchronizedBoolean)other).get();
    }
    
    /***
     * Return the current value
     *
     * @return the boolean
     */
    final public boolean get() { 
    	synchronized(lock_) { 
    	    return value_; 
    	    } 
    }
    
    /**
     * HashCode method
     * @return the int
     */
    @Override
    public int hashCode() {
        boolean b = get();
        // One fixed constant per value keeps equal values hashing equally. The hash follows the
        // current value and changes whenever the value does.
        return (b)? 3412688 : 8319343;
    }
    
     /**
     * Set the value to the logical OR with the argument,
     * and return new value.
     *
     * @param b the other value to OR with
     * @return the boolean
     */
    public boolean or(boolean b) {
        synchronized(lock_) {
            value_ |= b;
            return value_;
        }
    }
    
    /**
     * Set the value and return the old value.
     *
     * @param newValue the new value
     * @return the boolean
     */
    public boolean set(boolean newValue) {
        synchronized(lock_) {
            boolean old = value_;
            value_ = newValue; 
            return old;
        }
    }
    
    /**
     * Set the underlying value of this to be the value of other,
     * and set the value of other to be our old value, and return our
     * new value. These transactions are serialized in the order of the
     * the locks for the two SynchronizedBooleans. To avoid deadlock when
     * using this method, there must be an ordering of SynchronizedBooleans
     * such that a SynchronizedBoolean whose swap method takes another as an
     * argument will always have a higher order than the other.
     * @param other the other SynchronizedBoolean to swap with
     * @return The new value.
     */
    public boolean swap(SynchronizedBoolean other) {

        // Swapping with itself changes nothing, so it only reads the value.
        if (other == this)
            return get();

        SynchronizedBoolean fst = this;
        SynchronizedBoolean snd = other;

        // Picks the lock order by identity hash, so a.swap(b) and b.swap(a) running together try
        // to take the same first lock.
        if (System.identityHashCode(this) > System.identityHashCode(other)) {
            fst = other;
            snd = this;
        }

        synchronized (fst.lock_) {
            synchronized (snd.lock_) {
                // The inner set and get calls re-enter locks already held. Trace with this true
                // and other false: fst.get() reads fst's value, snd.set stores it and returns
                // snd's old value, and fst.set stores that. The values are exchanged, and the
                // method returns false, this object's new value.
                fst.set(snd.set(fst.get()));
                return get();
            }
        }
    }
    
    /**
     * Returns the string representation
     * @return the string
     */
    @Override
    public String toString() {
        return String.valueOf(get());
    }
    
        /**
     * Set the value to the logical XOR with the argument,
     * and return new value.
     *
     * @param b the other value to XOR with
     * @return the boolean
     */
    public boolean xor(boolean b) {
        synchronized(lock_) {
            // XOR with true flips the value and XOR with false leaves it. Like and and or, it
            // returns the value after the update.
            value_ ^= b;
            return value_;
        }
    }

}
