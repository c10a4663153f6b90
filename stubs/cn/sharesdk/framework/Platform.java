// Stand-in for ShareSDK's Platform: a share/follow target; an action sends nothing and reports done to the listener on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Hands the content to this platform (nothing is sent here) and reports the share as done. */
	public void share(ShareParams params) {
		complete(ACTION_SHARE);
	}

	/** Follows the named account on this platform (nothing is sent here) and reports it as done. */
	public void followFriend(String account) {
		complete(ACTION_FOLLOWING_USER);
	}

	private void complete(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, action, new HashMap<String, Object>());
			}
		});
	}

	/** What to share; the setters keep the values by name. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
