/*
 * Turns a hue in degrees and a saturation and value in percent into an opaque libGDX Color, using
 * the six-sector HSV formula.
 */
package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {

	// converts from HSV to RGB
	public static Color HSV_to_RGB(float H, float S, float V) {
		// Out-of-range input is clamped, not rejected, so a hue of 400 is treated as 360.
		H = Math.max(0, Math.min(360, H));
		S = Math.max(0, Math.min(100, S));
		V = Math.max(0, Math.min(100, V));

		float s = S / 100;
		float v = V / 100;
		float h = H / 60;
		int sector = (int) Math.floor(h);
		// f is the position inside the sector: H=90 gives h=1.5, sector 1 and f=0.5, so red
		// becomes q.
		float f = h - sector;
		float p = v * (1 - s);
		float q = v * (1 - s * f);
		float t = v * (1 - (1 - f) * s);
		// a hue of 360 wraps back to the first sector
		sector %= 6;
		int r, g, b;
		switch (sector) {
		case 0:
			r = Math.round(255 * v);
			g = Math.round(255 * t);
			b = Math.round(255 * p);
			break;
		case 1:
			r = Math.round(255 * q);
			g = Math.round(255 * v);
			b = Math.round(255 * p);
			break;
		case 2:
			r = Math.round(255 * p);
			g = Math.round(255 * v);
			b = Math.round(255 * t);
			break;
		case 3:
			r = Math.round(255 * p);
			g = Math.round(255 * q);
			b = Math.round(255 * v);
			break;
		case 4:
			r = Math.round(255 * t);
			g = Math.round(255 * p);
			b = Math.round(255 * v);
			break;
		default:
			r = Math.round(255 * v);
			g = Math.round(255 * p);
			b = Math.round(255 * q);
			break;
		}

		// Alpha is always 1.
		return new Color(r / 255f, g / 255f, b / 255f, 1f);
	}

}
