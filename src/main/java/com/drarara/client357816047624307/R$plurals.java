/*
 * Identifiers of quantity strings, read through getQuantityString so that the count chooses the
 * plural form.
 */
package com.drarara.client357816047624307;

public final class R$plurals {
    public static final int tw__time_hours = 2131296256;
    public static final int tw__time_mins = 2131296257;
    public static final int tw__time_secs = 2131296258;
}
