package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.Interpolator;

/**
 * Blinks a missing field's box: off and on three times, ending shown.
 */
class RollerBlinkTask implements Interpolator
{

	RollerBlinkTask(CountryRollerDialog owner)
	{
	}

	@Override
	public float interpolate(float f)
	{
		if (f >= 1.0f)
			return 1.0f;
		// The range 0 to 1 is cut into six slots: even slots are off and odd slots are on. For
		// example, f=0.2 gives slot 1, so the box is shown.
		return ((int)(f * 6.0f)) % 2 == 0 ? 0.0f : 1.0f;
	}

}
