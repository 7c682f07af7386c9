/*
 * Subclass of the support-library FileProvider that adds no behaviour.
 */
package com.alvolio.build.utils;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
