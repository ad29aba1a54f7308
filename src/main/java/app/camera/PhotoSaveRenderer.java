/*
 * Saves rendered frames as JPEG photos. onTextureReady sets the target to the full frame size and
 * starts drawing. drawFrame renders the input into an offscreen framebuffer, reads the pixels
 * back, swaps red and blue, and builds an ARGB bitmap, which is redrawn through addWatermark when
 * the preference allows. The bitmap is written to a single cache file, and in export mode that
 * file is copied to a plain or numbered destination and passed to the media scanner. The GL target
 * names are shared by createRenderTarget, drawFrame and destroy and need a current GL context.
 */
package app.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import render.FrameData;
import listener.FrameListener;
import render.TextureRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class PhotoSaveRenderer extends TextureRenderer implements FrameListener
{
	private boolean exportToGallery = false, numbered = false;
	private Context context;
	private String fileName;
	/**
	 * One cache file, overwritten by each saved frame; every copy and export reads from it.
	 */
	File photoFile;
	String currentPath;
	/**
	 * Starts at 1 and grows by one for each saved frame in numbered mode.
	 */
	private int fileIndex;
	protected int[] framebufferIds, renderbufferIds, textureIds;

	public PhotoSaveRenderer(Context context, boolean exportToGallery , String fileName, boolean numbered)
	{
		this.context = context;
		this.exportToGallery = exportToGallery;
		this.fileName = fileName;
		// createCacheFile reads context, so context has to be assigned before this call.
		photoFile= createCacheFile();
		this.numbered = numbered;
		this.fileIndex = 1;

		// Initialize texture vertex coordinates for target surface rotation
		textureVertices = new FloatBuffer[4];
		// Four rotation sets of texture coordinates, each eight floats forming four (s, t) pairs;
		// position(0) rewinds for the reader.
		textureVertices[0] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[0].put(new float [] {
				0.0f, 1.0f,
				1.0f, 1.0f,
				0.0f, 0.0f,
				1.0f, 0.0f
		}).position(0);
		textureVertices[1] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[1].put(new float [] {
				1.0f, 1.0f,
				1.0f, 0.0f,
				0.0f, 1.0f,
				0.0f, 0.0f
		}).position(0);
		textureVertices[2] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[2].put(new float [] {
				1.0f, 0.0f,
				0.0f, 0.0f,
				1.0f, 1.0f,
				0.0f, 1.0f
		}).position(0);
		textureVertices[3] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[3].put(new float [] {
				0.0f, 0.0f,
				0.0f, 1.0f,
				1.0f, 0.0f,
				1.0f, 1.0f
		}).position(0);
	}

	/**
	 * Returns a new bitmap of the same size and config with the source drawn at the origin;
	 * nothing else is drawn onto it.
	 */
	private Bitmap addWatermark(Bitmap source) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(source, 0, 0, null);
		return result;
	}
	
	/**
	 * Deletes any previous target, then builds one at the current size: a clamped, linearly
	 * filtered RGBA texture plus a 16-bit depth renderbuffer; needs a current GL context.
	 */
	private void createRenderTarget() {
		if(this.framebufferIds != null) {
			GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
			this.framebufferIds = null;
		}

		if(this.textureIds != null) {
			GLES20.glDeleteTextures(1, this.textureIds, 0);
			this.textureIds = null;
		}

		if(this.renderbufferIds != null) {
			GLES20.glDeleteRenderbuffers(1, this.renderbufferIds, 0);
			this.renderbufferIds = null;
		}

		this.framebufferIds = new int[1];
		this.textureIds = new int[1];
		this.renderbufferIds = new int[1];
		GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
		GLES20.glGenRenderbuffers(1, this.renderbufferIds, 0);
		GLES20.glGenTextures(1, this.textureIds, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.getWidth(), this.getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureIds[0], 0);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.renderbufferIds[0]);
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, this.getWidth(), this.getHeight());
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderbufferIds[0]);
		int status;
		// Anything but a complete framebuffer aborts with the status and GL error.
		if((status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			throw new RuntimeException(this + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError());
		}
	}

	/**
	 * When nothing exists at path, the cached photo is copied there before scanning; an
	 * IOException is printed and the scan is skipped. An existing file is scanned as it is,
	 * without being overwritten.
	 */
	public void addToMediaLibrary(String path) {
		File file = new File(path);
		if(!file.exists()) {
			try {
				this.copyFile(path);
				MediaScannerConnection.scanFile(this.context, new String[]{path}, null, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			MediaScannerConnection.scanFile(this.context, new String[]{path}, null, null);
		}

	}

	/**
	 * Copies to fileName as given, never to a numbered path.
	 */
	public void copyToDefault() throws IOException {
		this.copyFile(this.fileName);
	}

	/**
	 * Streams the cache file in 1024-byte chunks until read returns -1. FileOutputStream truncates
	 * any existing destination, and try-with-resources closes both streams even when an
	 * IOException propagates.
	 */
	public void copyFile(String path) throws IOException {
		try (FileInputStream input = new FileInputStream(this.photoFile);
			 FileOutputStream output = new FileOutputStream(new File(path))) {
			byte[] buffer = new byte[1024];

			int read;
			while((read = input.read(buffer)) > 0) {
				output.write(buffer, 0, read);
			}
		}
	}



	/**
	 * Unlike face detection, this target matches the full frame size.
	 */
	@Override
	public void onTextureReady(int textureID, FrameData data, boolean needNextFrame) {
		// Size follows each frame, so it is set before drawing; a new size rebuilds the target.
		boolean resized = data.getWidth() != getWidth() || data.getHeight() != getHeight();
		this.inputTexture = textureID;
		setWidth(data.getWidth());
		setHeight(data.getHeight());
		// Only an existing target is rebuilt; otherwise drawFrame creates it lazily.
		if(resized && framebufferIds != null)
			createRenderTarget();
		onDrawFrame();
	}


	@Override
	public void destroy()
	{
		super.destroy();
		if (this.framebufferIds != null) {
			GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
			this.framebufferIds = null;
		}

		if (this.textureIds != null) {
			GLES20.glDeleteTextures(1, this.textureIds, 0);
			this.textureIds = null;
		}

		if (this.renderbufferIds != null) {
			GLES20.glDeleteRenderbuffers(1, this.renderbufferIds, 0);
			this.renderbufferIds = null;
		}
	}

	@Override
	public void drawFrame()
	{
		if(framebufferIds == null)
		{
			// No frame has set a size yet, so nothing is drawn or saved.
			if(getWidth() == 0 || getHeight() == 0)
				return;
			createRenderTarget();
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
		super.drawFrame();

		// A fresh array is allocated for every frame; at 1920x1080 that is 2,073,600 ints, about
		// 8.3 MB.
		int pixelCount = getWidth()*getHeight();
		int pixelArray[] = new int[pixelCount];
		IntBuffer pixelBuffer = IntBuffer.wrap(pixelArray);
		pixelBuffer.position(0);
		GLES20.glReadPixels(0, 0, getWidth(), getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		// swap red and blue: abgr <=> argb
		for(int i=0;i<pixelCount;i++)
			pixelArray[i] = (pixelArray[i] & 0xFF00FF00) | ((pixelArray[i] >> 16) & 0xFF) | ((pixelArray[i] << 16) & 0xFF0000);

		// Built from the red/blue-swapped ints with 8 bits per channel before JPEG compression.
		Bitmap bmp= Bitmap.createBitmap( pixelArray, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);


		SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(context);
		// The preference counts as true when it has never been set.
		boolean watermark = pref.getBoolean("watermark", true);

		if(watermark) bmp = addWatermark(bmp);

		// Example: fileName "clip" gives "clip1", then "clip2", with no extension added. The index
		// advances even if the write below fails.
		if(this.numbered)
		{
			this.currentPath = fileName + fileIndex;
			this.fileIndex++;

		}
		else
			currentPath =  fileName;

		// The JPEG at quality 100 is always written to the cache file first; export then copies it
		// to currentPath and asks the media scanner to index it. Failures are printed and not
		// rethrown, so that frame simply goes unsaved.
		try {
			try (OutputStream out = new FileOutputStream(photoFile)) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			}
			if(exportToGallery) {
				copyFile(currentPath);
				MediaScannerConnection.scanFile(context, new String[]{currentPath}, null, null);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the target at the current size once the GL context is available.
	 */
	@Override
	protected void onInit()
	{
		createRenderTarget();
	}

	/**
	 * Always the same name in the app cache directory, so every call points at the same file.
	 */
	public File createCacheFile()
	{
		return new File(context.getCacheDir(), "photo.jpg");
	}
}
