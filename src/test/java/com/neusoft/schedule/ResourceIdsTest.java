/*
 * Checks that the resource table the app runs with agrees with the generated R class. It probes
 * every id in a fixed range; for each one that resolves, it finds the nested R class for its type
 * and compares the field's value with the id.
 */
package com.neusoft.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/** Every resource in the compiled table sits at the id R.java gives its name. */
	@Test
	public void everyShippedResourceHasTheIdRJavaGivesIt() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (int type = 1; type <= 0x10; type++) {
			for (int entry = 0; entry < 0x400; entry++) {
				// Ids follow Android's package, type and entry layout; for example, type 2 and
				// entry 5 give 0x7f020005. Only types 1 to 16 and entries below 1024 are probed.
				int id = 0x7f000000 | type << 16 | entry;
				String name;
				try {
					name = resources.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					continue;
				}
				String typeName = resources.getResourceTypeName(id);
				Class<?> rType = Class.forName(R.class.getName() + "$" + typeName);
				// Dots in resource names become underscores in R field names, so "a.b" is looked
				// up as a_b.
				assertEquals(typeName + "/" + name, id, rType.getField(name.replace('.', '_')).getInt(null));
				shipped++;
			}
		}
		// Requires a substantial number of hits, so a scan that resolves almost nothing cannot
		// pass.
		assertTrue(shipped > 200);
	}
}
