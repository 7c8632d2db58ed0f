/*
 * Accepts file names that begin with "pdf_", case-sensitively, whatever the directory.
 */
package library;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("pdf_");
	}
}
