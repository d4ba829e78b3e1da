/*
 * Checks AppSettings against a fresh temporary settings folder. A key with no stored value falls
 * back to the system property of the same name until a value is put. Keys starting with ! survive
 * clearNonPrivate while other keys are removed. Values of each type written by save come back
 * after loadDefaults, replacing any unsaved change.
 */
package com.lanretec.appeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppSettingsTest
{
	@BeforeClass
	public static void useEmptyFolder() throws Exception
	{
		// Set before any test runs, so every read and write uses an empty folder.
		System.setProperty("settings.dir", Files.createTempDirectory("settings").toString());
	}

	@Test
	public void missingValueIsReadFromSystemProperty()
	{
		System.setProperty("SETTINGS_TEST_PORT", "7123");
		assertEquals(7123, AppSettings.getInt("SETTINGS_TEST_PORT", 1));
		AppSettings.putInt("SETTINGS_TEST_PORT", 9);
		assertEquals(9, AppSettings.getInt("SETTINGS_TEST_PORT", 1));
	}

	@Test
	public void privateKeysSurviveClear()
	{
		AppSettings.putString("!DEVICE_ID", "kept");
		AppSettings.putString("EMAIL", "gone@example.com");
		AppSettings.clearNonPrivate();
		assertEquals("kept", AppSettings.getString("!DEVICE_ID", null));
		assertNull(AppSettings.getString("EMAIL", null));
	}

	@Test
	public void savedValuesAreReadBackAfterReload()
	{
		AppSettings.putInt("COUNT", 42);
		AppSettings.putLong("STAMP", 1L << 40);
		AppSettings.putString("NAME", "Corner Shop");
		AppSettings.putBoolean("IS_APP_EDITED", true);
		AppSettings.save();
		// This change comes after save, so the assertions below show that loadDefaults drops it
		// and restores Corner Shop.
		AppSettings.putString("NAME", "unsaved");
		AppSettings.loadDefaults();
		assertEquals(42, AppSettings.getInt("COUNT", 0));
		assertEquals(1L << 40, AppSettings.getLong("STAMP", 0));
		assertEquals("Corner Shop", AppSettings.getString("NAME", null));
		assertTrue(AppSettings.getBoolean("IS_APP_EDITED", false));
	}
}
