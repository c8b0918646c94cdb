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
		byte[] buffer = new byte[4096];
		long counts = 0L;
		while (true) {
			int count = inputStream.read(buffer);
			if (-1 == count)
				break;
			output.write(buffer, 0, count);
			counts += count;
		}
		return counts;
	}

	public static long copyCount(Reader reader, Writer writer)
			throws IOException {
		char[] buffer = new char[4096];
		long counts = 0L;
		while (true) {
			int count = reader.read(buffer);
			if (-1 == count)
				break;
			writer.write(buffer, 0, count);
			counts += count;
		}
		return counts;
	}
	public static int copy(InputStream inputStream, OutputStream output)
			throws IOException {
		long counts = copyCount(inputStream, output);
		if (counts > Integer.MAX_VALUE)
			return -1;
		return (int) counts;
	}
	public static int copy(Reader reader, Writer writer) throws IOException {
		long counts = copyCount(reader, writer);
		if (counts > Integer.MAX_VALUE)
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
			} catch (IOException e) {
				return;
			}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
			return;
		} catch (IOException e) {
		}

	}

	public static void closeQuietly(InputStream inputStream) {
		closeQuietly((Closeable) inputStream);
	}

	public static void closeQuietly(OutputStream output) {
		closeQuietly((Closeable) output);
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
			String encoding) throws IOException {
		if (inputStr != null) {
			if (encoding == null)
				writeString(inputStr, output);
			else
				output.write(inputStr.getBytes(encoding));
		}
	}
}
