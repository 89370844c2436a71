/*
 * Tests CrcUtil.computeFileCrc against java.util.zip.CRC32 on random file contents. It also checks
 * how the call updates a ProgressMonitor, both on success and when cancelled, and that a missing
 * file raises ZipException.
 */
package net.lingala.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.CRC32;

import net.lingala.exception.ZipException;
import net.lingala.progress.ProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrcUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each file goes into the rule's temporary folder, which JUnit removes after every test.
     */
    private File fileOf(byte[] data) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void crcOfFileLargerThanBufferCountsEveryByte() throws Exception {
        byte[] data = new byte[40000];
        // A fixed seed keeps the bytes, and so the expected CRC, the same on every run.
        new Random(7).nextBytes(data);
        CRC32 expected = new CRC32();
        expected.update(data);
        ProgressMonitor monitor = new ProgressMonitor();
        assertEquals(expected.getValue(), CrcUtil.computeFileCrc(fileOf(data), monitor));
        assertEquals(40000, monitor.getWorkCompleted());
        // A successful run leaves the result unset.
        assertNull(monitor.getResult());
    }

    @Test
    public void cancelReturnsZeroAndReadiesMonitor() throws Exception {
        ProgressMonitor monitor = new ProgressMonitor();
        // The state is set to BUSY first so the test can see the call put it back to READY.
        monitor.setState(ProgressMonitor.State.BUSY);
        monitor.setCancelAllTasks(true);
        assertEquals(0, CrcUtil.computeFileCrc(fileOf(new byte[40000]), monitor));
        // One 16384-byte chunk of the 40000 bytes is counted before the cancel is acted on.
        assertEquals(16384, monitor.getWorkCompleted());
        assertEquals(ProgressMonitor.Result.CANCELLED, monitor.getResult());
        assertEquals(ProgressMonitor.State.READY, monitor.getState());
    }

    @Test(expected = ZipException.class)
    public void missingFileThrows() throws Exception {
        // The monitor is null, so the missing file must raise ZipException rather than a
        // NullPointerException.
        CrcUtil.computeFileCrc(new File(folder.getRoot(), "missing"), null);
    }
}
