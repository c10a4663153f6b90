// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: send and download over HttpURLConnection, results on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	/** Least time between two onLoading calls of one download. */
	private static final long LOADING_RATE_MS = 300;

	/**
	 * A cached pool never queues work, so every request runs at once on its own thread; xUtils 2
	 * runs requests on a small fixed-size pool instead.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final int timeout;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** Sends the request; the body is handed to callBack as a String. */
	public <T> void send(final HttpMethod method, final String url, final RequestCallBack<T> callBack) {
		// Returns nothing, where xUtils 2 returns an HttpHandler that can cancel the request; a
		// request started here cannot be stopped.
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// Each request is tried once: an IOException goes straight to onFailure, where
					// xUtils 2 by default retries a few times first.
					conn = open(url);
					conn.setRequestMethod(method.name());
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						fail(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
						return;
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					try {
						copy(in, body, null);
					} finally {
						in.close();
					}
					@SuppressWarnings("unchecked")
					T text = (T) new String(body.toByteArray(), charsetOf(conn.getContentType()));
					succeed(callBack, new ResponseInfo<T>(text, code, conn.getResponseMessage(), body.size()));
				} catch (IOException e) {
					fail(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		});
	}

	/**
	 * Downloads url into the file target. autoResume continues a partial file with a Range request;
	 * autoRename renames the finished file to the name in the answer's Content-Disposition, if any.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// As with send, no handler is returned to stop the download, unlike xUtils 2.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) dir.mkdirs();
					long existing = (autoResume && file.exists()) ? file.length() : 0;

					conn = open(url);
					if (existing > 0) conn.setRequestProperty("Range", "bytes=" + existing + "-");
					int code = conn.getResponseCode();
					if (code == 416 && existing > 0) {
						// the partial file is already whole
						succeed(callBack, new ResponseInfo<File>(file, code, conn.getResponseMessage(), existing));
						return;
					}
					if (code < 200 || code >= 300) {
						fail(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
						return;
					}
					boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
					long done = append ? existing : 0;
					long length = conn.getContentLengthLong();
					long total = length < 0 ? -1 : done + length;

					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						copy(in, out, new Progress(callBack, total, done));
					} finally {
						out.close();
						in.close();
					}
					final long size = file.length();
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(size, size, false);
						}
					});

					if (autoRename) {
						String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
						if (name != null) {
							File renamed = new File(file.getParentFile(), name);
							if (file.renameTo(renamed)) file = renamed;
						}
					}
					succeed(callBack, new ResponseInfo<File>(file, code, conn.getResponseMessage(), size));
				} catch (IOException e) {
					fail(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	private void copy(InputStream in, OutputStream out, Progress progress) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			if (progress != null) progress.add(n);
		}
	}

	/** Reports download progress to the callback, at most once per LOADING_RATE_MS. */
	private final class Progress {
		final RequestCallBack<?> callBack;
		final long total;
		long current;
		long lastTime;

		Progress(RequestCallBack<?> callBack, long total, long current) {
			this.callBack = callBack;
			this.total = total;
			this.current = current;
		}

		void add(int n) {
			current += n;
			long now = SystemClock.uptimeMillis();
			if (now - lastTime >= LOADING_RATE_MS) {
				lastTime = now;
				final long c = current;
				post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, c, false);
					}
				});
			}
		}
	}

	private <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception ignored) {
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	private static String fileNameOf(String disposition) {
		if (disposition == null) return null;
		int i = disposition.indexOf("filename=");
		if (i < 0) return null;
		String name = disposition.substring(i + 9).trim();
		int end = name.indexOf(';');
		if (end >= 0) name = name.substring(0, end);
		name = name.replace("\"", "").trim();
		name = new File(name).getName();
		return name.length() == 0 ? null : name;
	}
}
