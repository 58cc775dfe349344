/*
 * Builds, once at class load, a fixed list of nine screen sizes, each holding a height, a width
 * and a display label of the form width*height (name). Callers read them through getArrayViewType,
 * which hands out a fresh list on each call.
 */
package fr.fenvavio.nas.model;

import java.util.ArrayList;
import java.util.List;

public final class ModelViewResolution {

    private static final List<Array> ArrayViewType   = new ArrayList<>(9);

    /**
     * Shared by every Array constructor to build the label; it is declared before the static block
     * so it already exists when that block creates the entries.
     */
    private static final StringBuilder m_sBuilder = new StringBuilder();


    static {
        // Arguments are height first, then width: this entry gets height 300, width 480 and the
        // label "480*300 (Iphone1)".
        ArrayViewType.add(new  Array(300   , 480, "Iphone1"));
        ArrayViewType.add(new  Array(600   , 960, "Iphone2"));
        ArrayViewType.add(new  Array(748   ,1024, "Ipad1"));
        ArrayViewType.add(new  Array(1200  ,1920, "Ipad2"));
        ArrayViewType.add(new  Array(1400  ,1920, "Ipad3"));
        ArrayViewType.add(new  Array(800   ,1280, ""));
        ArrayViewType.add(new  Array(1024  ,1280, ""));
        ArrayViewType.add(new  Array(1080  ,1920, "FullHD (Horizontal)"));
        ArrayViewType.add(new  Array(1920  ,1080, "FullHD (Vertical)"));
    }

    private ModelViewResolution() {
        throw new IllegalAccessError("Utility class");
    }

    public static List<Array> getArrayViewType() {
        return new ArrayList<>(ArrayViewType);
    }

    public static final class Array {
        private final int m_iWidth;
        private final int m_iHeight;
        private final String m_sNameType;
        private Array(final int iHeight, final int iWidth, final String sName) {
            this.m_iHeight = iHeight;
            this.m_iWidth  = iWidth;

            // Emptied on each call because the builder is shared; without this each label would
            // carry all the earlier ones in front of it.
            m_sBuilder.setLength(0);
            m_sBuilder.append(iWidth).append('*').append(iHeight).append(" (").append(sName).append(')');

            this.m_sNameType = m_sBuilder.toString();
        }

        public int getiWidth() {
            return this.m_iWidth;
        }

        public int getiHeight() {
            return this.m_iHeight;
        }

        public String getsNameType() {
            return this.m_sNameType;
        }

    }

}
