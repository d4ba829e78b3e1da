/*
 * Holds a name and a value as a mutable pair, both set by the package-private constructor.
 */
package com.lanretec.appeditor;

public class NameValue 
{
    /**
     * Node name.
     */
    String name;
    
    /**
     * Node value.
     */
    String value;
    
    NameValue ( String name, String value )
    {
        this.name = name;
        this.value = value;
    }

}
