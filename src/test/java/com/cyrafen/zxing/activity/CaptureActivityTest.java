/*
 * Drives CaptureActivity under Robolectric through a scanned code fed in by SharingFixture and
 * through a code typed into the invite field. A scanned code that is not a share link must raise
 * the scan-failure toast and leave the scanner open. A share link scanned after it must close the
 * scanner with result code 1017 and the link's value. A typed code must come back trimmed with
 * result code 1019, while a blank one raises a toast and keeps the scanner open.
 */
package com.cyrafen.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyrafen.testing.StandIns.await;

import android.view.View;
import android.widget.EditText;

import com.cyrafen.moudle.zxing.R;
import com.cyrafen.testing.SharingFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J35: the scanner hands back only share links, scans on after any other code, and takes a typed
 * invite code instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Clears the camera image property after each test so that a value set in one test does not
     * carry into the next.
     */
    @After
    public void tearDown() {
        System.clearProperty("wifi108.camera.image");
    }

    @Test
    public void refusesACodeThatIsNoShareLinkAndScansOn() throws Exception {
        SharingFixture.cameraSees("http://127.0.0.1/not-a-share");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SharingFixture.showPreview(scanner);
        await(() -> scanner.getString(R.string.zxing_scan_fail_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scanner.isFinishing());

        // The link's value parameter, AB12, is the part that must come back as the result extra,
        // not the whole link.
        SharingFixture.cameraSees("lbus://?function=DeviceShare&value=AB12");
        await(scanner::isFinishing);
        assertEquals(1017, shadowOf(scanner).getResultCode());
        assertEquals("AB12", shadowOf(scanner).getResultIntent().getStringExtra("qr_code_result_string"));
    }

    @Test
    public void handsBackATypedInviteCodeButNoEmptyOne() {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        EditText code = scanner.findViewById(R.id.et_invite_code);
        code.requestFocus();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.tv_confirm).getVisibility());
        // Spaces alone count as no code, so the confirm click must show the failure text and leave
        // the scanner open.
        code.setText("  ");
        scanner.findViewById(R.id.tv_confirm).performClick();
        assertEquals(scanner.getString(R.string.zxing_input_invite_code_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        // Surrounding spaces must be dropped: " AB12 " comes back as "AB12".
        code.setText(" AB12 ");
        scanner.findViewById(R.id.tv_confirm).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(1019, shadowOf(scanner).getResultCode());
        assertEquals("AB12", shadowOf(scanner).getResultIntent().getStringExtra("qr_code_result_string"));
    }
}
