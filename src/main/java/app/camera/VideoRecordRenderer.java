/*
 * Draws each incoming texture at the pipeline's size and, while a recorder is attached, draws it
 * again at the recorder's size and hands itself to the recorder. frameLock keeps size changes and
 * draws from interleaving between onTextureReady and drawWithCallback, while the monitor on this
 * lets detachRecorder wait for a recording step to finish. It also reports a frame rate measured
 * early in the stream.
 */
package app.camera;

import android.content.Context;
import android.util.Log;

import drawing.FrameDrawer;
import render.FrameData;
import listener.FrameListener;
import encoder.FrameSource;
import render.RenderPipeline;
import render.TextureRenderer;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import fenredor.videos.cartoon.VideoActivity;

public class VideoRecordRenderer extends TextureRenderer implements FrameListener
{
	private RenderPipeline renderer;
	Context context;
	public FrameSource recorder = null;
	long lastFrameTime = 0;
	boolean recording = false;

	/**
	 * Static, so shared by every instance.
	 */
	public static long timingStartMillis = 0;
	long frameCount = 0;

	public VideoRecordRenderer(Context context, RenderPipeline renderer)
	{
		this.renderer = renderer;
		this.context = context;

	}


	Lock frameLock = new ReentrantLock();


	@Override
	public void onTextureReady(int textureID, FrameData data, boolean needNextFrame)
	{
		this.inputTexture = textureID;
		lastFrameTime = System.currentTimeMillis();

		frameCount++;

		if(frameCount == 3)
		{
			timingStartMillis = System.currentTimeMillis();
		}
		// Ten frames lie between frames 3 and 13, so 10000 divided by the elapsed milliseconds
		// gives frames per second: 500 ms gives 20.
		if(frameCount == 13)
		{
			float elapsed = System.currentTimeMillis() - timingStartMillis;
			float speed = (10000f / elapsed);
			Log.e("framerate", speed + "");
			((VideoActivity)context).onSpeedChanged(speed);
		}

		// A failed draw is printed, and the recording step below still runs.
		try
		{
			frameLock.lock();
			setRenderSize(renderer.getWidth(), renderer.getHeight());
			onDrawFrame();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			frameLock.unlock();
		}
		// detachRecorder waits for this block, so the recorder it reads stays attached, and the
		// size is set under frameLock.
		synchronized (this)
		{
			if(recording)
			{
				lastFrameTime = System.currentTimeMillis();
				frameLock.lock();
				try
				{
					setRenderSize(recorder.getWidth(), recorder.getHeight());

					recorder.recordFrame(this);
				}
				finally
				{
					frameLock.unlock();
				}
			}
		}
	}

	@Override
	protected void onPrepare()
	{
		setRenderSize(renderer.getWidth(), renderer.getHeight());
		super.onPrepare();
	}

	/**
	 * Does nothing without a recorder; otherwise draws at the recorder's size between the
	 * callback's hooks, holding frameLock.
	 */
	public void drawWithCallback(FrameDrawer.DrawCallback callback, int textureID)
	{
		if (recorder != null) {
			frameLock.lock();
			try {
				setRenderSize(recorder.getWidth(), recorder.getHeight());
				callback.beforeDraw();
				drawTexture(textureID);
				callback.afterDraw();
			} finally {
				frameLock.unlock();
			}
		}
	}

	public int getInputTexture()
	{
		return inputTexture;
	}

	/**
	 * onTextureReady checks recording under the monitor before using recorder.
	 */
	public void attachRecorder(FrameSource frameSource)
	{
		this.recorder = frameSource;
		recording = true;
	}

	public void detachRecorder()
	{
		synchronized (this)
		{
			recorder = null;
			recording = false;
		}
	}
}
