/*
 * Wraps one value, usually a boxed primitive or a String, together with an ObjectType tag, and
 * converts it on demand to any primitive type. Constructors delegate to the valueOf overloads,
 * which are the only writers; each replaces the held reference and the tag together. The xxxValue
 * accessors return the held value only when it already has that exact wrapper class, and a zero
 * default otherwise. The toXxx methods dispatch on the value's runtime class and convert across
 * types, parsing Strings and narrowing numbers with Java casts. The tag is only recorded and
 * returned by getType, and no conversion consults it.
 */
package com.normetix.normetix.indexed.utils;

import java.util.Iterator;

/**
 * The Class ObjectRef.
 */
 public class ObjectRef {

    /** The ref. */
    private Object ref = null;
    
    /** The type. */
    private ObjectType type = ObjectType.INVALID;
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(boolean value) {
        // Each primitive constructor boxes its argument through the matching valueOf overload,
        // which also sets the tag; e.g. new ObjectRef(5) holds Integer 5 tagged INTEGER.
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(byte value) {
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(char value) {
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(double value) {
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(float value) {
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(int value) {
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(long value) {
        valueOf(value);
    }
    
    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(Object value) {
        // Overload resolution picks this constructor for any reference whose static type is not
        // String or ObjectType, boxed numbers included. So new ObjectRef(Integer.valueOf(5)) is
        // tagged OBJECT, not INTEGER, and the toXxx conversions still work because they test the
        // runtime class. Null is rejected here, while a null passed through the String constructor
        // is stored.
        if(value != null) {
            valueOf(value);
        }
        else {
            throw new NullPointerException();
        }
    }

    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     * @param type the type
     */
    public ObjectRef(Object value, ObjectType type) {
        // Both arguments must be non-null. The type is then looked up in ObjectType.VALUES by
        // valueOf, so INVALID or any ObjectType instance not in that list throws
        // UnsupportedOperationException. The value's class is never compared with the type.
        if(value != null && type != null) {
            valueOf(value, type);
        }
        else {
            throw new NullPointerException();
        }
    }

    /**
     * Instantiates a new object ref.
     *
     * @param inType the type
     */
    public ObjectRef(ObjectType inType) {
        // Seeds a zero or empty value of the requested kind, so later toXxx calls return 0, false,
        // '\0' or an empty String from a real value. The tag is assigned first, but OBJECT and
        // INVALID end in the exception below, so no instance leaves this constructor with them.
        if(inType != null) {
            this.type = inType;
            if(ObjectType.BOOL.equals(inType)) {
                ref = new Boolean(false);
            }
            else if (ObjectType.BYTE.equals(inType)) {
                ref = new Byte((byte)0);
            }
            else if(ObjectType.CHAR.equals(inType)) {
                ref = new Character('\0');
            }
            else if(ObjectType.SHORT.equals(inType)) {
                ref = new Short((short)0);
            }
            else if(ObjectType.INTEGER.equals(inType)) {
                ref = new Integer(0);
            }
            else if(ObjectType.LONG.equals(inType)) {
                ref = new Long(0);
            }
            else if(ObjectType.FLOAT.equals(inType)) {
                ref = new Float(0.0f);
            }
            else if(ObjectType.DOUBLE.equals(inType)) {
                ref = new Double(0.00);
            }
            else if(ObjectType.STRING.equals(inType)) {
                ref = new String("");
            }
            else {
                throw new UnsupportedOperationException(inType + " object creation is not supported by this construction method");
            }
        }
        else {
            throw new NullPointerException();
        }
    }

    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(short value) {
        valueOf(value);
    }

    /**
     * Instantiates a new object ref.
     *
     * @param value the value
     */
    public ObjectRef(String value) {
        valueOf(value);
    }

    /**
     * Gets the numeric.
     *
     * @param value the value
     * @return the numeric
     */
    private String getNumeric(String value) {
        // Returns the leading run of characters that are digits or '-', stopping at the first
        // other character. For example "12ms" yields "12", while " 7" yields "" because the space
        // ends the run at once, and "" yields "". The integral parse methods that receive the
        // result throw NumberFormatException on an empty run.
        StringBuffer sbString = new StringBuffer();
        
        for (int i = 0; i < value.length(); i++) {
            char c =  value.charAt(i);
            if( (c == '-') || (c >= '0' && c <= '9') ) {
                sbString.append(c);
            }
            else {
                break;
            }
        }

        return sbString.toString();
    }

    /**
     * Boolean value.
     *
     * @return true, if successful
     */
    public boolean booleanValue() {
        boolean b = false;
        // Typed accessors never convert: a value of any other class, or null, gives the default.
        // So booleanValue on the String "true" returns false, and intValue on a Long returns 0.
        // The toXxx methods call these accessors only after their instanceof test has matched.
        if(this.ref != null && this.ref instanceof Boolean) {
            b = (Boolean)this.ref;
        }
        return b;
    }

    /**
     * Byte value.
     *
     * @return the byte
     */
    public byte byteValue() {
        byte b = 0;
        if(this.ref != null && this.ref instanceof Byte) {
            b = (Byte)this.ref;
        }
        return b;
    }

    /**
     * Char value.
     *
     * @return the char
     */
    public char charValue() {
        char c = '\0';
        if(this.ref != null && this.ref instanceof Character) {
            c = (Character)this.ref;
        }
        return c;
    }

    /**
     * Double value.
     *
     * @return the double
     */
    public double doubleValue() {
        double b = 0.00;
        if(this.ref != null && this.ref instanceof Double) {
            b = (Double)this.ref;
        }
        return b;
    }

    /**
     * Compares the referenced value with the given object.
     *
     * @param obj the object to compare
     * @return true, if the referenced value equals obj
     */
    @Override
    public boolean equals(Object obj) {
        // The same instance is equal; otherwise the held value, not this wrapper, is compared with
        // obj. An ObjectRef holding 5 equals Integer 5 but not another ObjectRef holding 5. The
        // held value must be non-null for this call.
        return this == obj || this.ref.equals(obj);
    }

    /**
     * Float value.
     *
     * @return the float
     */
    public float floatValue() {
        float b = 0.0f;
        if(this.ref != null && this.ref instanceof Float) {
            b = (Float)this.ref;
        }
        return b;
    }
    
    /**
     * Gets the type.
     *
     * @return the type
     */
    public ObjectType getType() {
        // Returns the tag from the last constructor or valueOf call. It can differ from the
        // runtime class of getValue, e.g. OBJECT for a boxed Integer.
        return this.type;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public Object getValue() {
        return this.ref;
    }
    
    /**
     * Int value.
     *
     * @return the int
     */
    public int intValue() {
        int b = 0;
        if(this.ref != null && this.ref instanceof Integer) {
            b = (Integer)this.ref;
        }
        return b;
    }
    
    /**
     * Long value.
     *
     * @return the long
     */
    public long longValue() {
        long b = 0;
        if(this.ref != null && this.ref instanceof Long) {
            b = (Long)this.ref;
        }
        return b;
    }
    
    /**
     * Short value.
     *
     * @return the short
     */
    public short shortValue() {
        short b = 0;
        if(this.ref != null && this.ref instanceof Short) {
            b = (Short)this.ref;
        }
        return b;
    }
    
    /**
     * String value.
     *
     * @return the string
     */
    public String stringValue() {
        String b = "";
        if(this.ref != null && this.ref instanceof String) {
            b = (String)this.ref;
        }
        return b;
    }
    
    /**
     * To boolean.
     *
     * @return true, if successful
     */
    public boolean toBoolean() {
        boolean b = false;
        if(this.ref != null) {
            
            // A null value skips every branch and yields false. For Strings, "0" gives false and
            // "true" gives true. Anything else goes through Boolean.valueOf, which is true only
            // for "true" ignoring case, so "1" and "yes" give false while "TRUE" gives true.
            if(this.ref instanceof String) {

                if(        ((String)this.ref).equals("0") ) {
                    b = false;
                }
                else if (  ((String)this.ref).equals("true") ) {
                    b = true;
                }
                else {
                    b = Boolean.valueOf((String)this.ref);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue();
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue()!=0;
            }
            else if(this.ref instanceof Character) {
                b = this.charValue()!='\0';
            }
            else if(this.ref instanceof Short) {
                b = this.shortValue()!=0;
            }
            else if(this.ref instanceof Integer) {
                b = this.intValue()!=0;
            }
            else if(this.ref instanceof Long) {
                b = this.longValue()!=0;
            }
            else if(this.ref instanceof Float) {
                // Floating values compare with zero, so NaN gives true and -0.0 gives false.
                b = this.floatValue()!=0;
            }
            else if(this.ref instanceof Double) {
                b = this.doubleValue()!=0;
            }
            else {
                // Any other class, including values stored through the Object constructors, throws
                // ClassCastException rather than returning a default.
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }
    
    /**
     * To byte.
     *
     * @return the byte
     */
    public byte toByte() {
        byte b = 0;
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                // Integral targets parse only the leading digit-and-minus run from getNumeric. So
                // "42abc" converts to 42, "abc" or "" throws NumberFormatException from
                // Byte.parseByte, and "200" throws because it is outside byte range.
                String sString = getNumeric((String)this.ref);
                if( this.ref.equals("true") ) {
                    b = 1;
                }
                else {
                    b = Byte.parseByte(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue()?(byte)1:(byte)0;
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue();
            }
            else if(this.ref instanceof Character) {
                b = (byte)this.charValue();
            }
            else if(this.ref instanceof Short) {
                b = (byte)this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                // Wider integers narrow with Java casts that keep only the low bits: Integer 300
                // becomes byte 44 and Integer 128 becomes -128. Out-of-range text on the String
                // path is rejected instead.
                b = (byte)this.intValue();
            }
            else if(this.ref instanceof Long) {
                b = (byte)this.longValue();
            }
            else if(this.ref instanceof Float) {
                // Float and double first truncate toward zero to an int and then keep the low 8
                // bits. So 3.9f gives 3, 300.7f gives 44 and NaN gives 0.
                b = (byte)this.floatValue();
            }
            else if(this.ref instanceof Double) {
                b = (byte)this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }

    /**
     * To char.
     *
     * @return the char
     */
    public char toChar() {
        char c = '\0';
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                String sString = getNumeric((String)this.ref);
                if( this.ref.equals("true") ) {
                    c = (char)1;
                }
                else {
                    c = (char)Integer.parseInt(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                c = this.booleanValue()?(char)1:(char)'\0';
            }
            else if(this.ref instanceof Byte) {
                c = (char)this.byteValue();
            }
            else if(this.ref instanceof Character) {
                c = this.charValue();
            }
            else if(this.ref instanceof Short) {
                c = (char)this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                c = (char)this.intValue();
            }
            else if(this.ref instanceof Long) {
                c = (char)this.longValue();
            }
            else if(this.ref instanceof Float) {
                c = (char)this.floatValue();
            }
            else if(this.ref instanceof Double) {
                c = (char)this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return c;
    }
    
    /**
     * To double.
     *
     * @return the double
     */
    public double toDouble() {
        double b = 0.00;
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                // Floating targets parse the whole string without getNumeric. So "1.5" gives 1.5
                // and "12ms" throws NumberFormatException, while the exact text "true" gives 1.
                String sString = (String)this.ref;
                if( sString.equals("true") ) {
                    b = 1.00;
                }
                else {
                    b = Double.parseDouble(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue()?1.00:0.00;
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue();
            }
            else if(this.ref instanceof Character) {
                b = this.charValue();
            }
            else if(this.ref instanceof Short) {
                b = this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                b = this.intValue();
            }
            else if(this.ref instanceof Long) {
                b = this.longValue();
            }
            else if(this.ref instanceof Float) {
                b = this.floatValue();
            }
            else if(this.ref instanceof Double) {
                b = this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }
    
    /**
     * To float.
     *
     * @return the float
     */
    public float toFloat() {
        float b = 0.00f;
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                String sString = (String)this.ref;
                if( sString.equals("true") ) {
                    b = 1.0f;
                }
                else {
                    b = Float.parseFloat(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue()?1.0f:0.00f;
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue();
            }
            else if(this.ref instanceof Character) {
                b = this.charValue();
            }
            else if(this.ref instanceof Short) {
                b = this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                b = this.intValue();
            }
            else if(this.ref instanceof Long) {
                b = this.longValue();
            }
            else if(this.ref instanceof Float) {
                b = this.floatValue();
            }
            else if(this.ref instanceof Double) {
                // A double outside float range becomes an infinity, and precision beyond float's
                // is rounded away.
                b = (float)this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }
    
    /**
     * To int.
     *
     * @return the int
     */
    public int toInt() {
        int b = 0;
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                // Same leading-run parse as toByte but with int range. "-15px" gives -15, and
                // "3.7" gives 3 because the '.' ends the run.
                String sString = getNumeric((String)this.ref);
                if( this.ref.equals("true") ) {
                    b = 1;
                }
                else {
                    b = Integer.parseInt(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue()?1:0;
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue();
            }
            else if(this.ref instanceof Character) {
                b = this.charValue();
            }
            else if(this.ref instanceof Short) {
                b = this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                b = this.intValue();
            }
            else if(this.ref instanceof Long) {
                // A Long narrows to its low 32 bits, e.g. 4294967297L gives 1.
                b = (int)this.longValue();
            }
            else if(this.ref instanceof Float) {
                // Float and double truncate toward zero and saturate at the int limits: 1e10 gives
                // Integer.MAX_VALUE and -2.5 gives -2.
                b = (int)this.floatValue();
            }
            else if(this.ref instanceof Double) {
                b = (int)this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }
    
    /**
     * To long.
     *
     * @return the long
     */
    public long toLong() {
        long b = 0;
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                // Parsed with long range, so "9999999999" converts here even though toInt would
                // throw on it.
                String sString = getNumeric((String)this.ref);
                if( this.ref.equals("true") ) {
                    b = (long)1;
                }
                else {
                    b = Long.parseLong(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue()?1:0;
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue();
            }
            else if(this.ref instanceof Character) {
                b = this.charValue();
            }
            else if(this.ref instanceof Short) {
                b = this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                b = this.intValue();
            }
            else if(this.ref instanceof Long) {
                b = this.longValue();
            }
            else if(this.ref instanceof Float) {
                // Floating values saturate at the long limits, and NaN gives 0.
                b = (long)this.floatValue();
            }
            else if(this.ref instanceof Double) {
                b = (long)this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }
    
    /**
     * To short.
     *
     * @return the short
     */
    public short toShort() {
        short b = 0;
        if(this.ref != null) {
            
            if(this.ref instanceof String) {
                // Short range applies: the text "40000" throws NumberFormatException from
                // Short.parseShort, while an Integer 40000 narrows below to -25536.
                String sString = getNumeric((String)this.ref);
                if( this.ref.equals("true") ) {
                    b = (short)1;
                }
                else {
                    b = Short.parseShort(sString);
                }
            }
            else if(this.ref instanceof Boolean) {
                b = this.booleanValue()?(short)1:(short)0;
            }
            else if(this.ref instanceof Byte) {
                b = this.byteValue();
            }
            else if(this.ref instanceof Character) {
                b = (short)this.charValue();
            }
            else if(this.ref instanceof Short) {
                b = this.shortValue();
            }
            else if(this.ref instanceof Integer) {
                b = (short)this.intValue();
            }
            else if(this.ref instanceof Long) {
                b = (short)this.longValue();
            }
            else if(this.ref instanceof Float) {
                b = (short)this.floatValue();
            }
            else if(this.ref instanceof Double) {
                b = (short)this.doubleValue();
            }
            else {
                throw new ClassCastException("Object reference could not be casted");
            }
        }
        return b;
    }
    
    /**
     * Returns the string representation of the referenced value.
     *
     * @return the string
     */
    @Override
    public String toString() {
        // Delegates to the held value, so Integer 5 prints as "5" with no tag. A non-null value is
        // required.
        return this.ref.toString();
    }
    //---------------------------------------------------------------
    
    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(boolean value) {
        // Each primitive valueOf boxes the value, replaces any previous value and tag together,
        // and returns the new box so the call can serve as an expression.
        this.ref = new Boolean(value);
        this.type = ObjectType.BOOL;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(byte value) {
        this.ref = new Byte(value);
        this.type = ObjectType.BYTE;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(char value) {
        this.ref = new Character(value);
        this.type = ObjectType.CHAR;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(double value) {
        this.ref = new Double(value);
        this.type = ObjectType.DOUBLE;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(float value) {
        this.ref = new Float(value);
        this.type = ObjectType.FLOAT;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(int value) {
        this.ref = new Integer(value);
        this.type = ObjectType.INTEGER;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(long value) {
        this.ref = new Long(value);
        this.type = ObjectType.LONG;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(Object value) {
        // Stores the reference as-is with the OBJECT tag, whatever its class. Null is accepted by
        // this method, though the Object constructor rejects it before calling here.
        this.ref = value;
        this.type = ObjectType.OBJECT;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @param type the type
     * @return the object
     */
    public Object valueOf(Object value, ObjectType type) {
        // Starts at INVALID, so a null type, an exception during the scan and a type not found in
        // VALUES all end at the check below.
        ObjectType newType = ObjectType.INVALID;
        try {
            if(type != null) {
                // Membership is by identity, since ObjectType.equals is final and inherited from
                // Object. VALUES excludes INVALID, so INVALID is refused too.
                for(Iterator iter = ObjectType.VALUES.iterator(); iter.hasNext(); ) {
                    ObjectType temp = (ObjectType)iter.next();
                    if(type.equals(temp)) {
                        newType = temp;
                        break;
                    }
                }
            }
        }
        catch(Exception ignored) {

        }
        
        if(newType.equals(ObjectType.INVALID)) {
            throw new UnsupportedOperationException(type + " object creation for this type is not supported");
        }
        
        // The caller's type object is stored; after a successful scan it is the same instance as
        // newType.
        this.ref = value;
        this.type = type;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(short value) {
        this.ref = new Short(value);
        this.type = ObjectType.SHORT;
        return this.ref;
    }

    /**
     * Value of.
     *
     * @param value the value
     * @return the object
     */
    public Object valueOf(String value) {
        // A null String is stored with the STRING tag. The typed accessors and toXxx methods then
        // return their defaults.
        this.ref = value;
        this.type = ObjectType.STRING;
        return this.ref;

    }
}
