/*
 * Adds nothing to FileProvider; the public no-argument constructor lets the system create the
 * provider.
 */
package com.zenrera.soda.utils;

import androidx.core.content.FileProvider;

/**
 * Implementation for FileProvider
 */

public class SodaFileProvider extends FileProvider {

    public SodaFileProvider(){}
}
