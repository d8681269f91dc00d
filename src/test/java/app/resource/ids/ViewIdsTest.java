/*
 * Reads each static field of ViewIds by reflection and checks that R.id holds the same number
 * under the same name. It also checks that the resources map that number back to that name.
 */
package app.resource.ids;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.gov.ibb.itaksi.R;

/** The code finds views by ViewIds' numbers: the resources that aapt builds must give each name that number. */
@RunWith(RobolectricTestRunner.class)
public class ViewIdsTest {

    @Test
    public void everyViewIdIsTheResourceIdOfItsName() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Field field : ViewIds.class.getFields()) {
            // Only static fields can be read with getInt(null).
            if (!Modifier.isStatic(field.getModifiers())) continue;
            int value = field.getInt(null);
            assertEquals(field.getName(), value, R.id.class.getField(field.getName()).getInt(null));
            assertEquals(field.getName(), resources.getResourceEntryName(value));
            count++;
        }
        // Fixes the number of ids, so adding or removing one in ViewIds means changing this count.
        assertEquals(905, count);
        // action_bar comes from appcompat's R class, not the app's, so it is checked against that
        // class by hand.
        assertEquals(ViewIds.action_bar, androidx.appcompat.R.id.action_bar);
    }
}
