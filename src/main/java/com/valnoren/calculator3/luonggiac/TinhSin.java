/*
 * Returns the sine of a, in degrees or radians per the shared isDeg flag. Common degree angles
 * take exact table values; other angles use Math.sin.
 */
package com.valnoren.calculator3.luonggiac;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.Utils;

public class TinhSin {
	public static double Sin(double a) {
		double kq = 0;
		MainAppliction m = MainAppliction.getInstance();
		if (m.isDeg) {
			// the general case uses the angle before reduction
			final double original = a;
			// The period is 360, so 750 reduces to 30 and gives 0.5. A negative angle keeps its
			// sign and skips the table.
			a = a % 360;

			if (a == 0)
				kq = 0;
			else if (a == 30)
				kq = 0.5;
			else if (a == 45)
				kq = Utils.can2tren2;
			else if (a == 60)
				kq = Utils.can3tren2;
			else if (a == 90)
				kq = 1;
			else if (a == 120)
				kq = Utils.can3tren2;
			else if (a == 135)
				kq = Utils.can2tren2;
			else if (a == 150)
				kq = 0.5;
			else if (a == 180)
				kq = 0;
			else if (a == 210)
				kq = -0.5;
			else if (a == 225)
				kq = -Utils.can2tren2;
			else if (a == 240)
				kq = -Utils.can3tren2;
			else if (a == 270)
				kq = -1;
			else if (a == 300)
				kq = -Utils.can3tren2;
			else if (a == 315)
				kq = -Utils.can2tren2;
			else if (a == 330)
				kq = -0.5;
			else {
				kq = Math.sin(Math.toRadians(original));
			}
		} else {
			// Exact multiples of Math.PI, such as 0, π and 2π, return 0.0 rather than Math.sin's
			// residue, which is about 1.2e-16 at π.
			if (a % Math.PI == 0.0) {
				kq = 0.0;
			} else
				kq = Math.sin(a);
		}
		return kq;
	}
}
