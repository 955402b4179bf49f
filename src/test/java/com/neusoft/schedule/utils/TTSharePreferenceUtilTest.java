/*
 * Checks the set of contract numbers kept in shared preferences under "contract". Removing a
 * number that is not stored must leave it absent, and removing "A" must not take the stored "B"
 * with it.
 */
package com.neusoft.schedule.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTSharePreferenceUtilTest {

	@Test
	public void removingAContractNumberTakesOnlyThatNumber() {
		Context app = RuntimeEnvironment.getApplication();
		// "A" was never stored, so this removal must neither fail nor leave "A" behind.
		TTSharePreferenceUtil.removeContractNo(app, "contract", "A");
		assertFalse(TTSharePreferenceUtil.containContractNo(app, "contract", "A"));
		TTSharePreferenceUtil.putContractNo(app, "contract", "B");
		TTSharePreferenceUtil.removeContractNo(app, "contract", "A");
		assertTrue(TTSharePreferenceUtil.containContractNo(app, "contract", "B"));
	}
}
