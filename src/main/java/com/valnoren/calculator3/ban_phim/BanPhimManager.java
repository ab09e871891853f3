/*
 * Callbacks a keyboard host implements: one per control key, plus clickToNut for every other key
 * with its addLocation value.
 */
package com.valnoren.calculator3.ban_phim;

import com.valnoren.calculator3.enum_app.NUT;

public interface BanPhimManager {
	public void clickMenu();
	public void clickFrac();
	public void clickLeft();
	public void clickRight();
	public void clickAc();
	public void clickDelete();
	public void clickBang();
	public void clickAns();
	public void clickTaget();
	public void clickToNut(NUT nut , int addLocation);
}
