/*
 * Drives the application-chart button of VehicleActivity through VehicleScreenRun. With the chart
 * PDF downloaded, the button shows the pages container and PDFView, and back hides them. With the
 * PDF deleted, a toast says no file was found and PDFView logs nothing.
 */
package com.prirario.accessories.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import org.robolectric.RobolectricTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the application chart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChartJobTest {

    /**
     * Made fresh per test; its constructor empties the default EventBus and pauses AsyncTask work,
     * and close() destroys what it opened.
     */
    private VehicleScreenRun run;

    @Before
    public void setUp() throws Exception {
        run = new VehicleScreenRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void chartButtonLoadsTheDownloadedPdfAndBackReturns() throws Throwable {
        // No dealer code, so only vehicle 101 and its chart file are downloaded.
        run.download(null, 101L);
        VehicleActivity activity = run.open(101L);

        run.click(activity.findViewById(R.id.buttonApplicationChart));

        View pages = activity.findViewById(R.id.scrollSubContainer);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertTrue(activity.findViewById(R.id.pdfView).isShown());
        // No toast at all: the missing-file message must not appear here.
        assertNull(ShadowToast.getTextOfLatestToast());
        // PDFView opened the downloaded file and handed it to pdfium, whose Android libraries a JVM can't load
        Throwable loadError = ShadowLog.getLogsForTag("PDFView").stream()
                .filter(log -> "load pdf error".equals(log.msg)).findFirst().get().throwable;
        // Only the native link error is accepted, showing the file was found and handed on; any
        // other throwable fails with its own text as the message.
        assertTrue(loadError.toString(), loadError instanceof UnsatisfiedLinkError);

        run.click(activity.findViewById(R.id.btnBackButton));
        assertEquals(View.GONE, pages.getVisibility());
    }

    @Test
    public void chartWithoutItsFileSaysNoPdfFileFound() throws Throwable {
        run.download(null, 101L);
        // Deleted after the download and before the screen opens, so the chart's data exists but
        // its file does not.
        ResourceUtil.deleteFile("application_chart.pdf");
        VehicleActivity activity = run.open(101L);

        run.click(activity.findViewById(R.id.buttonApplicationChart));

        assertEquals("No pdf file found", ShadowToast.getTextOfLatestToast());
        // An empty PDFView log shows the viewer was never asked to load anything.
        assertTrue(ShadowLog.getLogsForTag("PDFView").isEmpty());
    }
}
