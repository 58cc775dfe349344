/*
 * Holds the description of one sound file as plain strings: name, extension, size, date, path and
 * a separate local path. Each field starts as an empty string and each setter stores its argument
 * as given, with no parsing or checks.
 */
package fr.fenvavio.nas.model.migrate;

public class SoundNds {

    private String m_sName = "";

    private String m_sExtention = "";

    /**
     * Size is kept as text, so any number format is left to the code that fills it.
     */
    private String m_sSize = "";

    private String m_sDate = "";

    private String m_sPath = "";
    
        private String m_sLocalPath = "";
        
        public void setM_sName(final String sName) {
            this.m_sName = sName;
        }

        public String getM_sName() {
            return this.m_sName;
        }

        public void setM_sExtention(final String sExtention) {
            this.m_sExtention = sExtention;
        }

        public String getM_sExtention() {
            return this.m_sExtention;
        }

        public void setM_sSize(final String sSize) {
            this.m_sSize = sSize;
        }

        public String getM_sSize() {
            return this.m_sSize;
        }

        public void setM_sDate(final String sDate) {
            this.m_sDate = sDate;
        }

        public String getM_sDate() {
            return this.m_sDate;
        }

        public void setM_sPath(final String sPath) {
            this.m_sPath = sPath;
        }

        public String getM_sPath() {
            return this.m_sPath;
        }
        
        public String getM_sLocalPath(){
            return m_sLocalPath;
        }
        /**
         * Passing null replaces the empty default, and the getter then returns null.
         */
        public void setM_sLocalPath(final String sLocalPath){
            this.m_sLocalPath = sLocalPath;
        } 

}
