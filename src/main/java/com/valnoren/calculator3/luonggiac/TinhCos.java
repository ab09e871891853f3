/*
 * Returns the cosine of a, in degrees or radians per the shared MainAppliction isDeg flag. Common
 * degree angles take exact table values; all other angles use Math.cos.
 */
package com.valnoren.calculator3.luonggiac;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.Utils;

public class TinhCos {
	public static double Cos(double a) {
		double kq = 0.5;
		MainAppliction m = MainAppliction.getInstance();
		if (m.isDeg) {
			// the general case uses the angle before reduction
			final double original = a;
			// Java's % keeps the dividend's sign, so 390 becomes 30 and hits the table, while -30
			// stays -30 and falls through to Math.cos.
			a = a % 360;
			if (a == 0)
				kq = 1;
			else if (a == 30)
				kq = Utils.can3tren2;
			else if (a == 45)
				kq = Utils.can2tren2;
			else if (a == 60)
				kq = 0.5;
			else if (a == 90)
				kq = 0;
			else if (a == 120)
				kq = -0.5;
			else if (a == 135)
				kq = -Utils.can2tren2;
			else if (a == 150)
				kq = -Utils.can3tren2;
			else if (a == 180)
				kq = -1;
			else if (a == 210)
				kq = -Utils.can3tren2;
			else if (a == 225)
				kq = -Utils.can2tren2;
			else if (a == 240)
				kq = -0.5;
			else if (a == 270)
				kq = 0;
			else if (a == 300)
				kq = 0.5;
			else if (a == 315)
				kq = Utils.can2tren2;
			else if (a == 330)
				kq = Utils.can3tren2;
			else {
				kq = Math.cos(Math.toRadians(original));
			}

		} else {
			// Multiples of π/2 with an odd quotient return exactly 0 rather than Math.cos's tiny
			// residue. For example, a = π/2 gives a quotient of 1, so the result is 0.0.
			if (a != 0 && a % (Math.PI / 2) == 0.0)
				kq = a / (Math.PI / 2) % 2 == 0 ? Math.cos(a) : 0.0;
			else
				kq = Math.cos(a);

		}
		return kq;
	}
}
