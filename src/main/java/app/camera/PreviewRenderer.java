/*
 * A render pipeline whose surface-creation callback only passes through to the base pipeline.
 */
package app.camera;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import render.RenderPipeline;

public class PreviewRenderer extends RenderPipeline
{
	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		super.onSurfaceCreated(unused, config);
	}
}
