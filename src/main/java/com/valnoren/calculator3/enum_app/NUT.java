/*
 * Maps each calculator key to its drawable icon and to the string the key supplies. Digits and
 * operators carry their printed symbol. Several keys carry markup with braces or a placeholder.
 * Several function keys carry a letter followed by ")". AC, RIGHT and LEFT carry an empty string.
 * XOA, FRAC and MENU carry "0", the same as KHONG, so only the constant itself, not its value,
 * tells these keys apart.
 */
package com.valnoren.calculator3.enum_app;

import com.valnoren.calculator3.R;

public enum NUT {
	KHONG(R.drawable.ic_nut_0, "0"), MOT(R.drawable.ic_nut_1, "1"), HAI(
			R.drawable.ic_nut_2, "2"), BA(R.drawable.ic_nut_3, "3"), BON(
			R.drawable.ic_nut_4, "4"), NAM(R.drawable.ic_nut_5, "5"), SAU(
			R.drawable.ic_nut_6, "6"), BAY(R.drawable.ic_nut_7, "7"), TAM(
			R.drawable.ic_nut_8, "8"), CHIN(R.drawable.ic_nut_9, "9"), CONG(
			R.drawable.ic_nut_cong, "+"), BANG(R.drawable.ic_nut_bang, "="), TRU(
			R.drawable.ic_nut_tru, "-"), NHAN(R.drawable.ic_nut_nhan, "×"), CHIA(
			R.drawable.ic_nut_chia, ":"), CHAM(R.drawable.ic_nut_cham, "."), EXP(
			R.drawable.ic_nut_10mu, "×10^{}"), ANS(R.drawable.ic_nut_ans, "b"), AC(
			R.drawable.ic_nut_ac, ""), RIGHT(R.drawable.ic_nut_right, ""), LEFT(
			R.drawable.ic_nut_left, ""), SIN(R.drawable.ic_nut_sin, "d)"), SIN_TRU(
			R.drawable.ic_nut_sintru, "f)"), COS(R.drawable.ic_nut_cos, "h)"), COS_TRU(
			R.drawable.ic_nut_costru, "k)"), TAN(R.drawable.ic_nut_tan, "p)"), TAN_TRU(
			R.drawable.ic_nut_tantru, "q)"), NGOAC_LEFT(
			R.drawable.ic_nut_ngoac_trai, "()"), TAGET(R.drawable.ic_taget, ")"), CAN(
			R.drawable.ic_nut_can, "√{}"), CAN_N(R.drawable.ic_nut_cann,
			"√^{}{□}"), MU(R.drawable.ic_nut_mu2, "^{ 2}"), MU_N(
			R.drawable.ic_nut_xmu, "^{□}"), PHAN_SO(R.drawable.ic_nut_phanso,
			"{}/{□}"), LOG(R.drawable.ic_nut_log, "v)"), LOG_N(
			R.drawable.ic_nut_logn, "w{}z)"), LN(R.drawable.ic_nut_ln, "u)"), E_MU(
			R.drawable.ic_nut_emu, "e^{}"), PI(R.drawable.ic_nut_pi, "∏"), GIAITHUA(
			R.drawable.ic_nut_giaithua, "!"), XOA(R.drawable.ic_nut_del, "0"), FRAC(
			R.drawable.ic_nut_frac, "0"),MENU(R.drawable.ic_nut_menu,"0");

	/**
	 * Drawable resource id of the key's icon.
	 */
	private int idImage;
	/**
	 * Text the key supplies, kept exactly as written in the constant list.
	 */
	private String value;

	private NUT(int id, String value) {
		this.idImage = id;
		this.value = value;
	}

	public int getIdImage() {
		return idImage;
	}

	public String getValue() {
		return value;
	}
}
