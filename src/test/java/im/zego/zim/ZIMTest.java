/*
 * Robolectric tests for the room-event code lookup and for where the log utility places its log,
 * cache and temporary folders. ZIMLogUtil keeps its context statically, so each test calls
 * setContext first. The storage state is set after that and before the getters, because the tests
 * expect the getters to read the state at call time and to create the folders they return.
 */
package im.zego.zim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import im.zego.zim.enums.ZIMRoomEvent;
import im.zego.zim.internal.util.ZIMLogUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZIMTest {

    @Test
    public void roomEventCodes() {
        // Each code from 0 to 8 maps to an event whose value() returns that same code.
        for (int code = 0; code <= 8; code++) {
            assertEquals(code, ZIMRoomEvent.getZIMRoomEvent(code).value());
        }
        // Codes past either end, 9 and -1, fall back to UNKNOWN.
        assertEquals(ZIMRoomEvent.UNKNOWN, ZIMRoomEvent.getZIMRoomEvent(9));
        assertEquals(ZIMRoomEvent.UNKNOWN, ZIMRoomEvent.getZIMRoomEvent(-1));
    }

    @Test
    public void foldersBeforeSetContext() {
        // Clears any context left behind by an earlier test, since the context is held statically.
        ZIMLogUtil.setContext(null);
        assertEquals("", ZIMLogUtil.getLogPath());
        assertEquals("", ZIMLogUtil.getCachePath());
        assertNull(ZIMLogUtil.getTemporaryFolder());
    }

    @Test
    public void foldersUnderExternalStorageWhenMounted() {
        Context context = RuntimeEnvironment.getApplication();
        ZIMLogUtil.setContext(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, the expected folders sit under the external files dir, and the
        // temporary folder is the external cache dir.
        File external = context.getExternalFilesDir(null);
        assertMadeFolder(new File(external, "ZIMLogs"), ZIMLogUtil.getLogPath());
        assertMadeFolder(new File(external, "ZIMCaches"), ZIMLogUtil.getCachePath());
        assertEquals(context.getExternalCacheDir().getAbsolutePath(), ZIMLogUtil.getTemporaryFolder());
    }

    @Test
    public void foldersUnderAppFilesWhenNotMounted() {
        Context context = RuntimeEnvironment.getApplication();
        ZIMLogUtil.setContext(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertMadeFolder(new File(context.getFilesDir(), "ZIMLogs"), ZIMLogUtil.getLogPath());
        assertMadeFolder(new File(context.getFilesDir(), "ZIMCaches"), ZIMLogUtil.getCachePath());
        assertEquals(context.getCacheDir().getAbsolutePath(), ZIMLogUtil.getTemporaryFolder());

        // Three missing levels at once show that mkdirFolderPath creates the parent folders too.
        File nested = new File(context.getFilesDir(), "a/b/c");
        assertTrue(ZIMLogUtil.mkdirFolderPath(nested.getAbsolutePath()));
        assertTrue(nested.isDirectory());
    }

    /**
     * Checks both the returned path and that the folder now exists on disk.
     */
    private static void assertMadeFolder(File expected, String path) {
        assertEquals(expected.getAbsolutePath(), path);
        assertTrue(expected.isDirectory());
    }
}
