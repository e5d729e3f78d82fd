/*
 * Checks that contains reports as present the rule verbs set through addRule, both the plain one
 * and one with an anchor id, and reports unset verbs as absent, and that removeRule clears a verb.
 */
package common.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelativeLayoutLayoutParamsUtilTest {
    @Test
    public void containsTellsSetRulesFromUnsetOnes() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.BELOW, 7);
        assertTrue(RelativeLayoutLayoutParamsUtil.contains(params, RelativeLayout.ALIGN_PARENT_TOP));
        assertTrue(RelativeLayoutLayoutParamsUtil.contains(params, RelativeLayout.BELOW));
        assertFalse(RelativeLayoutLayoutParamsUtil.contains(params, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // 7 is only the anchor id given to BELOW; contains looks up verbs, not anchors.
        assertFalse(RelativeLayoutLayoutParamsUtil.contains(params, 7));

        RelativeLayoutLayoutParamsUtil.removeRule(params, RelativeLayout.ALIGN_PARENT_TOP);
        assertFalse(RelativeLayoutLayoutParamsUtil.contains(params, RelativeLayout.ALIGN_PARENT_TOP));
    }
}
