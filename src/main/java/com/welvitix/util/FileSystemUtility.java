package com.welvitix.util;

import java.io.File;

public class FileSystemUtility
{
	/**
	 * Returns the path ending with a separator, so that a file name can be appended directly.
	 */
	public static String correctPath(String path)
	{
		// A null path throws NullPointerException; an empty one yields the bare separator.
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
