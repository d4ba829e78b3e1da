/*
 * Identifier of a single raw resource file, opened as a byte stream with openRawResource.
 */
package com.drarara.client357816047624307;

public final class R$raw {
    public static final int tw__cacerts = 2130968576;
}
