package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.Interpolator;

/**
 * Alpha curve that pulses six times over the run, staying between 1/3 and 1.
 */
class PulseInterpolator implements Interpolator {

	final PaymentFormScreen owner;

	PulseInterpolator(PaymentFormScreen owner) {
		this.owner = owner;
	}

	@Override
	public float interpolate(float progress) {
		// cos(12π·progress) gives six cycles; (2 + cos)/3 keeps the value in 1/3..1, starting and ending
		// at 1.
		return (float) ((2.0D + Math.cos(Math.PI
				* (2.0F * progress) * 6D)) / 3.0D);
	}
}
