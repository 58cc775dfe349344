package fr.fenvavio.ui.widget.vlc;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Player whose frames are rendered by the program through OpenGL (vlcGLMediaPlayer), used where
 * libvlc cannot draw into a Java window itself.
 */
public class vlcPlayerInstanceGL extends AbstractVlcPlayerInstance
{
	private final vlcGLMediaPlayer glPlayer;

	public vlcPlayerInstanceGL(String cropAddGeometry, Dimension baseWidgetDimension)
	{
		super(cropAddGeometry, baseWidgetDimension);
		glPlayer = new vlcGLMediaPlayer(baseWidgetDimension.width, baseWidgetDimension.height);
		if (createFactory())
			mediaPlayer = factory.newDirectMediaPlayer(glPlayer, glPlayer);
	}

	@Override
	public Component videoSurface()
	{
		return glPlayer;
	}

	public int getFPS()
	{
		return glPlayer.getFPS();
	}

	public void setFPS(int fPS)
	{
		glPlayer.setFPS(fPS);
	}
}
