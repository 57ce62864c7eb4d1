/*
 * Subclass of FileProvider that adds nothing and behaves like its parent.
 */
package com.fenlavo.libromantenimiento;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
