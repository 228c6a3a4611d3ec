/*
 * Small file-system helpers: readTextFile decodes a whole text file with a chosen charset, and the
 * existence checks treat null or empty paths as absent.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

	public FileUtils() {
	}
	
	/**
	 * 读取文本文件，如果文件不存在，则返回null
	 * @param encodingType 读取文本文件的编码(utf-8,gbk)
	 */
	public static String readTextFile(String filePath, EncodingType encodingType) {
		String text = null;
		File fd = new File(filePath);
		// Null is returned for a missing path or a directory, so null means no file, while an
		// empty file gives "".
		if (!fd.isDirectory() && fileExists(fd)) {
			text = "";
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;

			try {
				fis = new FileInputStream(fd);
				isr = new InputStreamReader(fis, encodingType.getValue());
				br = new BufferedReader(isr);
				String line;
				while ((line = br.readLine()) != null) {
					// Every line gets a trailing newline, so a file holding "a" with no final
					// newline comes back as "a\n".
					text += line + "\n";
				}
				CloseUtils.closeQuietly(br);
				CloseUtils.closeQuietly(isr);
				CloseUtils.closeQuietly(fis);
			} catch (IOException e) {
				// After a read error the text read so far is returned, and the failure is logged
				// only when common logging is on.
				DebugLog.logCommonError("读取文件失败：" + filePath + ",原因:" + e.getMessage());
			}
		}
		return text;
	}
	
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/** Creates the directory and its parents when missing. */
	public static boolean ensureDirectory(File dir) {
		return dir.exists() || dir.mkdirs();
	}

	public static boolean fileExists(File file) {
		return file != null && file.exists();
	}
	
	public static boolean isFilePathExists(String filePath) {
		boolean result = false;
		if (!StringUtils.isEmpty(filePath)) {
			result = fileExists(new File(filePath));
		}
		return result;
	}
}
