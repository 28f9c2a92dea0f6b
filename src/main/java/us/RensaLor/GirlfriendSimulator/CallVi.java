package us.RensaLor.GirlfriendSimulator;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The incoming video call screen. It plays the call saved by Set1 in the file "Call N", where N
 * comes in the "call" extra. With Flash ticked, the back camera's torch is lit while it rings.
 * Answering shows the front camera's live preview.
 */
public class CallVi extends Activity {

	private MediaPlayer ring;
	private Vibrator vibrator;
	// The front camera, open while the answered call shows its preview.
	Camera camera;
	// The back camera, its torch lit while a call saved with Flash ticked rings.
	Camera torch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Rpqoq call;
		try {
			FileInputStream fis = openFileInput("Call " + getIntent().getIntExtra("call", 0));
			ObjectInputStream ois = new ObjectInputStream(fis);
			call = (Rpqoq) ois.readObject();
			ois.close();
			fis.close();
		} catch (Exception e) {
			finish();
			return;
		}

		setContentView(R.layout.call_video);
		((TextView) findViewById(R.id.caller_name)).setText(call.name);

		if (call.sound) {
			ring = CallSimulator.ring(this);
		}

		if (call.vibrate) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
		}

		if (call.cdcsxaa) {
			try {
				torch = Camera.open();
				Camera.Parameters parameters = torch.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				torch.setParameters(parameters);
				torch.startPreview();
			} catch (Exception e) {
			}
		}

		final View answer = findViewById(R.id.answer);
		answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer.setVisibility(View.GONE);
				stopRinging();
				showPreview();
			}
		});

		findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAll();
				finish();
			}
		});
	}

	private void showPreview() {
		int front = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				front = i;
			}
		}
		try {
			camera = Camera.open(front);
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview)).getHolder());
			camera.startPreview();
		} catch (Exception e) {
		}
	}

	private void stopRinging() {
		if (ring != null) {
			ring.release();
			ring = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (torch != null) {
			torch.release();
			torch = null;
		}
	}

	private void stopAll() {
		stopRinging();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		stopAll();
		super.onDestroy();
	}
}
