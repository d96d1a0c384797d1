/*
 * Checks the constellation that StringUtils.getConstellationCodeByBirthday gives for "yyyy-MM-dd"
 * birthdays; the returned code is used as an index into AppConstant.constellationArr.
 */
package com.seldato.meiya.utils;

import static org.junit.Assert.assertEquals;

import com.seldato.meiya.common.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The constellation that the personal info screen shows for a birthday. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void constellationFollowsTheBirthday() {
		assertEquals("摩羯座", constellation("1990-01-10"));
		assertEquals("水瓶座", constellation("1990-02-01"));
		assertEquals("双鱼座", constellation("1990-03-01"));
		// 30 December and 10 January give the same sign, so the lookup must wrap across the year
		// end.
		assertEquals("摩羯座", constellation("1990-12-30"));
	}

	private static String constellation(String birthday) {
		return AppConstant.constellationArr[StringUtils.getConstellationCodeByBirthday(birthday)];
	}
}
