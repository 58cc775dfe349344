/*
 * Gives the base player an AWT canvas as its video surface and, when libvlc loads, an embedded
 * player drawing into it; otherwise mediaPlayer stays null.
 */
package fr.fenvavio.ui.widget.vlc;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer;

/**
 * Player drawing through libvlc's own video output into an AWT canvas (Windows, Linux).
 */
public class vlcPlayerInstanceV2 extends AbstractVlcPlayerInstance
{
	private final Canvas canvas = new Canvas();

	public vlcPlayerInstanceV2(String cropAddGeometry, Dimension baseWidgetDimension)
	{
		super(cropAddGeometry, baseWidgetDimension);
		canvas.setBackground(Color.black);
		if (createFactory())
		{
			EmbeddedMediaPlayer player = factory.newEmbeddedMediaPlayer();
			player.setVideoSurface(factory.newVideoSurface(canvas));
			// Assigned only once the surface is attached, so the base class never holds a player
			// without one.
			mediaPlayer = player;
		}
	}

	@Override
	public Component videoSurface()
	{
		return canvas;
	}
}
