/*
 * Defines a closed set of named type tags as shared singleton instances, which ObjectRef uses to
 * label what it holds. Equality and hashing are by identity and cannot be overridden, so each
 * constant equals only itself. VALUES lists the tags ObjectRef accepts: every constant except
 * INVALID.
 */
package com.normetix.normetix.indexed.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Object type methods.
 *
 *  - Handle a set of object types
 *  
 */
public class ObjectType {

    /** The Constant BOOL. */
    public static final ObjectType BOOL = new ObjectType("BOOL");
    
    /** The Constant BYTE. */
    public static final ObjectType BYTE = new ObjectType("BYTE");
    
    /** The Constant CHAR. */
    public static final ObjectType CHAR = new ObjectType("CHAR");
    
    /** The Constant DOUBLE. */
    public static final ObjectType DOUBLE = new ObjectType("DOUBLE");
    
    /** The Constant FLOAT. */
    public static final ObjectType FLOAT = new ObjectType("FLOAT");
    
    /** The Constant INTEGER. */
    public static final ObjectType INTEGER = new ObjectType("INTEGER");
    
    /** The Constant INVALID. */
    public static final ObjectType INVALID = new ObjectType("INVALID");
    
    /** The Constant LONG. */
    public static final ObjectType LONG = new ObjectType("LONG");
    
    /** The Constant OBJECT. */
    public static final ObjectType OBJECT = new ObjectType("OBJECT");
    
    /** The Constant SHORT. */
    public static final ObjectType SHORT = new ObjectType("SHORT");
    
    /** The Constant STRING. */
    public static final ObjectType STRING = new ObjectType("STRING");
    
    /**
     * Protected, so subclasses can create further tags; but those instances are absent from VALUES
     * and are refused by ObjectRef.valueOf(Object, ObjectType).
     */
    protected ObjectType(String name) { 
    	this.name = name;
    }
    
	/**
	 * Identity comparison, made final so subclasses cannot change it; ObjectRef relies on it when
	 * scanning VALUES.
	 */
	public final boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	public String getName() {
		// The stored name is uppercased on each read, and toString returns the same text, e.g.
		// "INTEGER".
		return name.toUpperCase();
	}
	
	public final int hashCode() {
		
		return super.hashCode();
	}
	
	public String toString() {
		return getName();
	}

	private final String name;

	/**
	 * This must stay after the constant declarations, because static fields initialize in textual
	 * order and an earlier position would fill the list with nulls. The list is unmodifiable, and
	 * its order is the scan order ObjectRef uses.
	 */
	public static final List VALUES = Collections.unmodifiableList(	Arrays.asList(
    																    new ObjectType[] {
    																	        	      BOOL,
    																		        	  BYTE,
    																			          CHAR,
    																			          SHORT,
    																			          INTEGER,
    																			          LONG,
    																			          FLOAT,
    																			          DOUBLE,
    																			          STRING,
    																			          OBJECT
    																		           }
    																                 )
    																      );
}
