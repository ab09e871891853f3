/*
 * Returns the tangent of a, in degrees or radians per the shared isDeg flag. Exact table values
 * are used where the angle matches an entry.
 */
package com.valnoren.calculator3.luonggiac;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.Utils;

public class TinhTan {

	public static double Tan(double a) {
		double kq = 0;
		MainAppliction m = MainAppliction.getInstance();
		if (m.isDeg) {
			// the general case uses the angle before reduction
			final double original = a;
			// Tangent repeats every 180, so 225 reduces to 45 and gives 1. 90 has no entry and
			// goes to Math.tan.
			a = a % 180;

			if (a == 0)
				kq = 0;
			else if (a == 30)
				kq = Utils.can3tren3;
			else if (a == 45)
				kq = 1;
			else if (a == 60)
				kq = Utils.can3;
			else if (a == 120)
				kq = -Utils.can3;
			else if (a == 135)
				kq = -1;
			else if (a == 150)
				kq = -Utils.can3tren3;
			else if (a == 180)
				kq = 0;
			else {

				kq = Math.tan(Math.toRadians(original));
			}
		} else {
			// Exact multiples of Math.PI return 0.0 rather than Math.tan's residue.
			if (a % Math.PI == 0.0) {
				kq = 0.0;
			} else
				kq = Math.tan(a);

		}
		return kq;
	}
}
