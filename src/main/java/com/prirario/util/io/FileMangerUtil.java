/*
 * Static helpers for local files: an existence check, creation of a private app directory through
 * the Context, and copying an input stream into a file, whose success is reported by checking
 * afterwards that the file exists.
 */
package com.prirario.util.io;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileMangerUtil {

	public static boolean fileExist(String path){
		return new File(path).exists();
	}

	/**
	 * Only create when not exist
	 */
	public static boolean createAppSubPath(Context context, String dir) {
		if (context != null && dir != null){
			// getDir creates the directory when it is absent, so the check after it reports
			// whether the directory now exists.
			File subDir = context.getDir(dir, Context.MODE_PRIVATE);
			return subDir.exists();
		}
		return false;
	}

	/**
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static boolean saveFile(String filePath, InputStream in)
			throws IOException {
		int bytesRead;
		byte[] buffer = new byte[1024];

		OutputStream out = null;
		try {
			// Opening truncates any existing file; the input is read to end-of-stream in 1024-byte
			// chunks and left open for the caller.
			out = new FileOutputStream(filePath);
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			if (out != null) out.close();
		}
		return fileExist(filePath);
	}
}
