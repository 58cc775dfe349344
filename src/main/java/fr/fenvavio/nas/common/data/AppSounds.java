package fr.fenvavio.nas.common.data;

import fr.fenvavio.nas.model.migrate.SoundNds;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class AppSounds.
 */
public final class AppSounds
{
    /** Map sound Nds. */
    private static final Map<String, SoundNds> m_SoundNds = new HashMap<>();

    /**
     * Prevents instantiation of this utility class.
     */
    private AppSounds()
    {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Sets the sound.
     *
     * @param sName the name
     * @param objSoundNds the obj sound nds
     */
    public static void setSound(final String sName, final SoundNds objSoundNds)
    {
        // A sound stored under an existing name replaces the earlier one.
        m_SoundNds.put(sName, objSoundNds);
    }

    /**
     * Gets the sound nds.
     *
     * @return the sound nds
     */
    public static Map<String, SoundNds> getSoundNds()
    {
        // Returns the live map, not a copy, so changes by the caller alter the stored sounds.
        return m_SoundNds;
    }

    /**
     * Clear.
     */
    public static void clear()
    {
        m_SoundNds.clear();
    }
}
//
// EOF
//
