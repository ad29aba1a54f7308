/*
 * Renders each incoming texture into an offscreen framebuffer at a quarter of the frame's width
 * and height, reads the pixels back, builds a bitmap and runs the Play Services face detector on
 * it. onTextureReady sets the size and starts drawing. drawFrame builds the render target lazily,
 * reads back into a reused pixel array, and hands up to three normalised face boxes to the hosting
 * VideoActivity. The framebuffer, texture and renderbuffer names are shared by
 * allocateRenderTarget, drawFrame and destroy, and every GL call needs the renderer's context to
 * be current.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import render.FrameData;
import listener.FrameListener;
import render.TextureRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import fenredor.videos.cartoon.VideoActivity;

public class FaceDetectRenderer extends TextureRenderer implements FrameListener
{
	/**
	 * Null means no render target exists yet; drawFrame then builds one, and onTextureReady skips
	 * its rebuild.
	 */
	protected int[] framebufferIds, renderbufferIds, textureIds;
	private Context context;
	FaceDetector faceDetector;


	public FaceDetectRenderer(Context context)
	{
		this.context = context;
		// Initialize texture vertex coordinates for target surface rotation
		textureVertices = new FloatBuffer[4];
		// Each buffer is 32 bytes, that is eight floats forming four (s, t) pairs, one set per
		// rotation index; position(0) rewinds after the put so readers start at the first pair.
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


		// Fast mode with no landmarks, classification or tracking; all faces are reported rather
		// than only the most prominent one, since up to three boxes are used.
		faceDetector = new FaceDetector.Builder( context )
				.setClassificationType( FaceDetector.NO_CLASSIFICATIONS )
				.setLandmarkType( FaceDetector.NO_LANDMARKS )
				.setMode(  FaceDetector.FAST_MODE )
				.setProminentFaceOnly( false )
				.setTrackingEnabled( false )
				.build();
	}



	/**
	 * Deletes any previous target and builds one at the current size: RGBA colour texture plus
	 * 16-bit depth renderbuffer; needs a current GL context.
	 */
	private void allocateRenderTarget()
	{
		// Old names are deleted first so a rebuild at a new size does not leak the previous
		// objects.
		if(this.framebufferIds != null)
		{
			GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
			this.framebufferIds = null;
		}

		if(this.textureIds != null)
		{
			GLES20.glDeleteTextures(1, this.textureIds, 0);
			this.textureIds = null;
		}

		if(this.renderbufferIds != null)
		{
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
		// The depth buffer matches the colour texture's size; mismatched attachment sizes would
		// make the framebuffer incomplete and trip the check below.
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, this.getWidth(), this.getHeight());
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderbufferIds[0]);
		int status;
		if((status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)) != GLES20.GL_FRAMEBUFFER_COMPLETE)
		{
			throw new RuntimeException(this + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError());
		}
	}



	/**
	 * Example: a 1280x720 frame gives a 320x180 target; because of integer division, 1283x722 also
	 * maps to 320x180 and does not count as a resize.
	 */
	@Override
	public void onTextureReady(int textureID, FrameData data, boolean needNextFrame)
	{
		// A new frame size rebuilds the target and the readback array.
		boolean resized = data.getWidth()/4 != getWidth() || data.getHeight()/4 != getHeight();
		this.inputTexture = textureID;
		// detection runs on a quarter-size frame
		setWidth(data.getWidth()/4);
		setHeight(data.getHeight()/4);
		// Only an existing target is rebuilt here; without one, drawFrame creates it at the new
		// size. Clearing pixelArray makes drawFrame allocate a readback array of the new size.
		if(resized && framebufferIds != null)
		{
			allocateRenderTarget();
			pixelArray = null;
		}
		long timingStartMillis = System.currentTimeMillis();
		onDrawFrame();
		detectionTimeMillis = System.currentTimeMillis() - timingStartMillis;
	}

	long detectionTimeMillis = -1;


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


	IntBuffer pixelBuffer;
	int pixelArray[];

	@Override
	public void drawFrame()
	{
		// Width and height stay zero until a frame has set them, and there is nothing to allocate
		// at zero size, so the frame is skipped.
		if(framebufferIds == null)
		{
			if(getWidth() == 0 || getHeight() == 0)
				return;
			allocateRenderTarget();
		}

		// Binding before the base draw sends its output into the offscreen texture instead of the
		// default surface.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);// bind the framebuffer
		super.drawFrame();

		// read back as bitmap
		if(this.pixelArray==null)
		{
			// Sized on the first frame and again after a size change, and reused in between.
			pixelArray = new int[getWidth() * getHeight()];
			this.pixelBuffer = IntBuffer.wrap(pixelArray);
		}
		pixelBuffer.position(0);

		GLES20.glReadPixels(0, 0, getWidth(), getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
		// Example for the swap below: 0xFF3366CC becomes 0xFFCC6633, so alpha and green stay while
		// the lowest and third bytes trade places.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);// unbind the framebuffer


		// swap red and blue: abgr <=> argb
		for(int i=0;i<pixelArray.length;i++)
			pixelArray[i] = (pixelArray[i] & 0xFF00FF00) | ((pixelArray[i] >> 16) & 0xFF) | ((pixelArray[i] << 16) & 0xFF0000);


		// RGB_565 drops alpha. glReadPixels returns rows starting from the bottom, so this bitmap
		// is upside down compared with the rendered image.
		Bitmap bmp= Bitmap.createBitmap( pixelArray, getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Frame frame = new Frame.Builder().setBitmap( bmp ).setRotation(0).build();


		SparseArray<Face> faces = faceDetector.detect(frame);

		// A null or empty result skips the callback, so the activity keeps the boxes it last
		// received; context must be a VideoActivity for the cast.
		if(faces != null && faces.size()>0)
		{
			// At most three faces are passed on, taken in the SparseArray's index order.
			int faceCount = Math.min(faces.size(), 3);
			float[][] found = new float[faceCount][];

			for(int i=0; i<faceCount; i++)
			{
				found[i] = new float[4];

				// normalized bounds, with y flipped
				Face face = faces.valueAt(i);
				// Positions and sizes are divided by the bitmap size as floats. Example: in a
				// 320x180 bitmap, a 64x72 face at (80, 45) gives left 0.25, top 0.25, right 0.45
				// and bottom 0.65.
				float leftBound = face.getPosition().x / bmp.getWidth();
				float topBound = face.getPosition().y / bmp.getHeight();
				float rightBound = face.getWidth() / bmp.getWidth() + leftBound;
				float bottomBound = face.getHeight() / bmp.getHeight() + topBound;

				// Stored as {left, 1 - bottom, right, 1 - top}, so the example above becomes
				// {0.25, 0.35, 0.45, 0.75}.
				found[i][0] = leftBound;
				found[i][1] = 1f - bottomBound;
				found[i][2] = rightBound;
				found[i][3] = 1f - topBound;
			}

			((VideoActivity) context).applyFilterParams(found);
		}

	}

	@Override
	protected void onInit()
	{
		allocateRenderTarget();
	}
}
