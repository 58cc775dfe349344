/*
 * Draws video frames from a direct vlcj media player onto an OpenGL canvas. The player first calls
 * getBufferFormat and receives RV32 at this canvas's capped size. It then calls the frame display
 * callback with native buffers, and this class keeps a byte view of the first one. A single static
 * 30 fps animator, shared by every instance and started by the first constructor, calls the GL
 * display method. That method uploads the view into the texture created in init and draws it as a
 * quad. Nothing is drawn until the first frame arrives.
 */
package fr.fenvavio.ui.widget.vlc;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAnimatorControl;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.FPSAnimator;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.sun.jna.Memory;

import uk.co.caprica.vlcj.player.direct.BufferFormat;
import uk.co.caprica.vlcj.player.direct.BufferFormatCallback;
import uk.co.caprica.vlcj.player.direct.DirectMediaPlayer;
import uk.co.caprica.vlcj.player.direct.RenderCallback;
import uk.co.caprica.vlcj.player.direct.format.RV32BufferFormat;

public class vlcGLMediaPlayer extends GLCanvas implements GLEventListener, RenderCallback, BufferFormatCallback
{
	/**
	 * Size of the texture, the drawing area and the frames requested from vlc, in pixels.
	 */
	private int width;
	private int height;

	/**
	 * Holds the single texture name generated in init and bound again on each GL display.
	 */
	IntBuffer textures=IntBuffer.allocate(1);
	/**
	 * Points at the native frame memory, with no copy; it stays null until the first frame
	 * callback.
	 */
	private ByteBuffer buffer;
	private static final GLAnimatorControl animator = new FPSAnimator(30);

	public vlcGLMediaPlayer(int width, int height)
	{
		super(new GLCapabilities(GLProfile.getDefault()));
		setIgnoreRepaint(true);
		this.width = width;
		this.height = height;
		// Caps the size at 960x540: a 1920x1080 request gives 960x540, and an 800x600 request
		// gives 800x540.
		this.width = Math.min(width, 960);
		this.height = Math.min(height, 540);
		addGLEventListener(this);
		// The shared animator is started only once, so later instances join the animator that is
		// already running.
		animator.add(this);
		if (!animator.isStarted())
		{
			animator.start();
		}
	}

	@Override
	public void display(GLAutoDrawable drawable)
	{
		if (null == buffer)
		{
			return;
		}

		// OpenGL 2 rendering...
		GL2 gl = drawable.getGL().getGL2();
		gl.glLoadIdentity();

		gl.glBindTexture(GL.GL_TEXTURE_2D, textures.get(0));
		// Each upload is width*height BGRA pixels of 4 bytes each, which at 960x540 is 2,073,600
		// bytes, the size of an RV32 frame at that format.
		gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, width, height, GL2.GL_BGRA, GL2.GL_UNSIGNED_BYTE, buffer);

		// Draw the texture as a quad covering the video area...
		gl.glBegin(GL2.GL_QUADS);
		gl.glTexCoord2f(0.0f, 0.0f);
		gl.glVertex2f(0, 0);
		gl.glTexCoord2f(1.0f, 0.0f);
		gl.glVertex2f(width, 0);
		gl.glTexCoord2f(1.0f, 1.0f);
		gl.glVertex2f(width, height);
		gl.glTexCoord2f(0.0f, 1.0f);
		gl.glVertex2f(0, height);
		gl.glEnd();

		lastTime = System.nanoTime();
	}

	@Override
	public void dispose(GLAutoDrawable drawable)
	{
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		// Registers again with the shared animator when the canvas has none, for example after
		// removeNotify detached it.
		if (getAnimator() == null)
		{
			animator.add(this);
		}
	}

	@Override
	public void removeNotify()
	{
		// Only this canvas is detached; the shared animator keeps running for the other instances.
		if (getAnimator() == animator)
		{
			animator.remove(this);
		}
		super.removeNotify();
	}

	@Override
	public void init(GLAutoDrawable drawable)
	{
		// OpenGL 2 initialisation...
		GL2 gl = drawable.getGL().getGL2();

		// Don't wait for every frame update
		gl.setSwapInterval(0);

		gl.glClearColor(0, 0, 0, 0);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit is one pixel, with y growing downwards.
		gl.glOrtho(0, width, height, 0, 1.0, -1.0);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		gl.glGenTextures(1, textures);

		gl.glBindTexture(GL.GL_TEXTURE_2D, textures.get(0));
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);

		// Allocates texture storage with no data, so display only has to fill it with
		// glTexSubImage2D.
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB, width, height, 0, GL2.GL_BGRA, GL2.GL_UNSIGNED_BYTE, null);
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h)
	{
	}

	@Override
	public BufferFormat getBufferFormat(int sourceWidth, int sourceHeight)
	{
		// The source size is not used; vlc scales frames to the capped canvas size, so they match
		// the texture.
		return new RV32BufferFormat(width, height);
	}

	private long lastTime = System.nanoTime();
	private int finterval = 1000000;
	private Memory nativeBuffer;

	@Override
	public void display(DirectMediaPlayer mediaPlayer, Memory[] nativeBuffers, BufferFormat bufferFormat)
	{
		// The video frame is ready to be rendered

		// Only the current first native buffer is kept; the texture is refreshed from it on each GL display
		if (buffer != null && nativeBuffer == nativeBuffers[0])
		{
			return;
		}

		// A new view is made only when vlc hands over a different first buffer.
		if (buffer == null || nativeBuffer != nativeBuffers[0])
		{
			nativeBuffer = nativeBuffers[0];
			buffer = nativeBuffers[0].getByteBuffer(0, nativeBuffers[0].size());
		}
	}

	public int getFPS()
	{
		// finterval is in microseconds: setFPS(30) stores 33333, and this returns 1000000/33333 =
		// 30.
		return finterval == 0 ? 0 : 1000000 / finterval;
	}

	public void setFPS(int fPS)
	{
		finterval = 1_000_000 / fPS;
	}
}
