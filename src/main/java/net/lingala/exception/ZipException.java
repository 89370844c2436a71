/*
 * An IOException that carries only a message; CrcUtil throws it for a missing file.
 */
package net.lingala.exception;

import java.io.IOException;

public class ZipException extends IOException {

    public ZipException(String message) {
        super(message);
    }
}
