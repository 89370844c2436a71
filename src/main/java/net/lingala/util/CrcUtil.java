/*
 * Computes the CRC-32 of a file's whole contents by streaming it through java.util.zip.CRC32 in
 * 16384-byte chunks. Each chunk's length is reported to an optional ProgressMonitor, which is
 * checked for cancellation after every chunk. On cancellation the monitor is marked CANCELLED and
 * READY, and 0 is returned instead of a checksum.
 */
package net.lingala.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import net.lingala.exception.ZipException;
import net.lingala.progress.ProgressMonitor;

public class CrcUtil {

    private static final int BUF_SIZE = 1 << 14; // 16384

    public static long computeFileCrc(File inputFile, ProgressMonitor progressMonitor) throws IOException {

        // A null, missing or unreadable file is rejected before any stream is opened.
        if (inputFile == null || !inputFile.exists() || !inputFile.canRead()) {
            throw new ZipException("input file is null or does not exist or cannot read. " +
                    "Cannot calculate CRC for the file");
        }

        byte[] buff = new byte[BUF_SIZE];
        CRC32 crc32 = new CRC32();

        // The try-with-resources closes the stream on the normal return, on the early cancel
        // return and on an IOException.
        try (InputStream inputStream = new FileInputStream(inputFile)) {
            int readLen = -1;
            while ((readLen = inputStream.read(buff)) != -1) {
                // Only the first readLen bytes are fresh data. A 20000-byte file reads 16384
                // bytes, then 3616, and a stale tail of the buffer must not enter the checksum.
                crc32.update(buff, 0, readLen);
                if (progressMonitor != null) {
                    progressMonitor.updateWorkCompleted(readLen);
                    if (progressMonitor.isCancelAllTasks()) {
                        progressMonitor.setResult(ProgressMonitor.Result.CANCELLED);
                        progressMonitor.setState(ProgressMonitor.State.READY);
                        return 0;
                    }
                }
            }
            // The CRC is unsigned 32-bit, so the long lies in 0..4294967295.
            return crc32.getValue();
        }
    }
}
