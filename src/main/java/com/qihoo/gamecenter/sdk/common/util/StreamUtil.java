package com.qihoo.gamecenter.sdk.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;

public class StreamUtil {
	public static long copyCount(InputStream inputStream, OutputStream output)
			throws IOException {
		byte[] arrayOfByte = new byte[4096];
		long counts = 0L;
		while (true) {
			int i = inputStream.read(arrayOfByte);
			if (-1 == i)
				break;
			output.write(arrayOfByte, 0, i);
			counts += i;
		}
		return counts;
	}

	public static long copyCount(Reader reader, Writer writer)
			throws IOException {
		char[] arrayOfChar = new char[4096];
		long counts = 0L;
		while (true) {
			int i = reader.read(arrayOfChar);
			if (-1 == i)
				break;
			writer.write(arrayOfChar, 0, i);
			counts += i;
		}
		return counts;
	}
	public static int copy(InputStream inputStrem, OutputStream output)
			throws IOException {
		long counts = copyCount(inputStrem, output);
		if (counts > 2147483647L)
			return -1;
		return (int) counts;
	}
	public static int copy(Reader reader, Writer writer) throws IOException {
		long counts = copyCount(reader, writer);
		if (counts > 2147483647L)
			return -1;
		return (int) counts;
	}
	public static void closeQuietly(Reader reader) {
		StreamUtil.closeQuietly((Closeable) reader);
	}
	public static void closeQuietly(Socket socket) {
		if (socket != null)
			try {
				socket.close();
				return;
			} catch (IOException localIOException) {
				return;
			}
	}

	public static void closeQuietly(Closeable inputStream) {
		if (inputStream == null)
			return;
		try {
			inputStream.close();
			return;
		} catch (IOException localIOException) {
		}

	}

	public static void closeQuietly(InputStream inputStream) {
		closeQuietly((Closeable) inputStream);
	}

	public static void closeQuietly(OutputStream paramOutputStream) {
		closeQuietly((Closeable) paramOutputStream);
	}

	public static void copyStream(InputStream input, Writer writer)
			throws IOException {
		copy(new InputStreamReader(input), writer);
	}

	public static void copyStream(InputStream input, Writer writer,
			String encoding) throws IOException {
		if (encoding == null)
			copyStream(input, writer);
		else
			copy(new InputStreamReader(input, encoding), writer);
	}

	public static String readToString(InputStream input, String encoding)
			throws IOException {
		StringWriter writer = new StringWriter();
		copyStream(input, writer, encoding);
		return writer.toString();
	}

	public static void writeString(String str, OutputStream output)
			throws IOException {
		if (str != null)
			output.write(str.getBytes());
	}

	public static void writeString(String inputStr, OutputStream output,
			String ecoding) throws IOException {
		if (inputStr != null) {
			if (ecoding == null)
				writeString(inputStr, output);
			else
				output.write(inputStr.getBytes(ecoding));
		}
	}
}
