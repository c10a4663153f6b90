package renvanix.camera;

/**
 * Told by CameraManager.doOpenCamera once the camera is open, on the thread that opened it.
 */
public interface CameraCallback {

	public void cameraHasOpened();
}
