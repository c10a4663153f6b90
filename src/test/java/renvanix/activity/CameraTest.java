package renvanix.activity;

import android.app.Dialog;
import android.view.SurfaceHolder;
import android.widget.RadioButton;

import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.ui.MainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import renvanix.camera.CameraManager;
import renvanix.camera.preview.CameraSurfaceView;
import renvanix.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Job 23: the avatar on the me tab offers the camera (on a Samsung the app's own camera
	 * screen); the shutter does nothing until the preview runs, then the picture is saved to
	 * FileUtil's preview folder and the screen closes.
	 */
	@Test
	public void avatarPhotoIsTakenAndSaved() {
		ShadowBuild.setBrand("samsung");
		AppDriver app = AppDriver.start().signIn("13800000023", "abc123");
		((RadioButton) app.view(R.id.i)).setChecked(true);
		app.idle(300).click(R.id.me_phone_layout_icon);
		Dialog source = ShadowDialog.getLatestDialog();
		assertTrue(source.isShowing());
		source.findViewById(R.id.tv_camera).performClick();
		app.waitFor(CameraActivity.class);
		File photo = new File(BaseApplication.launchUri.getPath());
		assertEquals(new File(FileUtil.getPreviewTmpPath()), photo.getParentFile());
		photo.delete();

		app.click(R.id.act_camera_imgbtn_capture); // before the surface is there: no camera yet
		app.waitFor(CameraActivity.class);
		assertFalse(photo.exists());

		CameraSurfaceView preview = (CameraSurfaceView) app.view(R.id.act_camera_surfaceview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder); // as the device does once the surface is ready
		}
		// the camera opens on its own thread and then starts the preview
		app.until("the preview", () -> ReflectionHelpers.<Boolean>getField(CameraManager.getInstance(), "previewing"));
		app.click(R.id.act_camera_imgbtn_capture);
		app.waitFor(MainUI.class);
		assertTrue(photo.length() > 0);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}
}
