/*
 * Base64-encodes a file one buffer at a time. setInputFile must be called first. Each encode call
 * then returns the next chunk, or null once the file is used up, at which point the stream is
 * closed.
 */
package com.jy365.jinhuazhuanji.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 文件解析为base64编码的工具
 * 
 */
public class FileBase64Encoder {

	private InputStream inputStream;
	/**
	 * Chunk size is 24576 bytes, a multiple of 3, so a full chunk encodes without padding.
	 */
	private byte[] buffer = new byte[1024 * 24];

	public void setInputFile(File f) throws FileNotFoundException {

		inputStream = new FileInputStream(f);
	}

	/**
	 * Encodes only the bytes actually read, which may be fewer than the buffer size. Callers loop
	 * until null. On a read error the stream is closed and the exception rethrown.
	 */
	public byte[] encode() throws IOException {
		byte[] encodeOut = null;
		int readNumber;
		try {
			readNumber = inputStream.read(buffer);
			if (readNumber != -1) {
				encodeOut = Base64.encode(buffer, 0, readNumber, Base64.DEFAULT);
			} else {
				closeInputStream();
			}
		} catch (IOException e) {
			closeInputStream();
			throw e;
		}
		return encodeOut;
	}

	private void closeInputStream() {
		try {
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
