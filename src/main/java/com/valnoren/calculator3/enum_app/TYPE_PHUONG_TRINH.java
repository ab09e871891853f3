/*
 * Kinds of entry a ModelMenu can carry, named as they stand.
 */
package com.valnoren.calculator3.enum_app;

public enum TYPE_PHUONG_TRINH {
	BAC2, BAC3, HE2AN, HE3AN,NORMAL,SETTING
}
