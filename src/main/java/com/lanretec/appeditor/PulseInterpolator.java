package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.Interpolator;

/**
 * Alpha curve that pulses six times over the run, staying between 1/3 and 1.
 */
class PulseInterpolator implements Interpolator {

	final PaymentFormScreen owner;

	PulseInterpolator(PaymentFormScreen paymentformscreen) {
		owner = paymentformscreen;
	}

	@Override
	public float interpolate(float f) {
		// cos(12πf) gives six cycles; (2 + cos)/3 keeps the value in 1/3..1, starting and ending
		// at 1.
		return (float) ((2.0D + Math.cos(3.1415926535897931D
				* (2.0F * f) * 6D)) / 3.0D);
	}
}
