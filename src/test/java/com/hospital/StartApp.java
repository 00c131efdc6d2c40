package com.hospital;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hospital.KTActivity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the launcher activity in its host against the replacement service,
 * prints the texts on its screen and writes a screenshot to target/screens/. Not part of the
 * normal test run (its name matches no test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServiceTestBase {
	@Test
	public void start() throws Exception {
		System.out.println("replacement service at " + server.url());
		LoginActivity activity = start(LoginActivity.class, null);
		View root = activity.getWindow().getDecorView();
		System.out.println("--- " + activity.getClass().getSimpleName() + " ---\n" + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/login.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
