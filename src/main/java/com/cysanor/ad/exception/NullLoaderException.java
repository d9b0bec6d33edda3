/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.cysanor.ad.exception;

/**
 * Thrown by an AdLoaderFactory when its platform has no adapter view for the requested ad source.
 */
public class NullLoaderException extends Exception {

    public NullLoaderException(String message) {
        super(message);
    }
}
