/*
 * Text field for numbers. It drops keystrokes of letters typed without Alt and of the characters
 * in BAD_CHARS, and accepts a minus sign only while the field is empty.
 */
package fr.fenvavio.nas.ui.application;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class JTextInteger extends JTextField {
	private static final String BAD_CHARS = "\ufffd`~!@#$%^&*()_+=\\|\"':;?/><,";

	public JTextInteger(int iValue) {
		super();
		super.setText(String.valueOf(iValue));
	}
	
	public JTextInteger(double iValue) {
		super();
		super.setText(String.valueOf(iValue));
	}
	
	public JTextInteger(double iValue, String sUnit) {
		super();
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(iValue).append(sUnit);
		super.setText(stringBuilder.toString());
	}
	
	public int getIntegerText() {
		// parseInt accepts only an optional sign and digits. Text such as "100.0", written by the
		// double constructors, makes it throw NumberFormatException.
		return Integer.parseInt(getText());
	}

	public void setTextInteger(int iValue)
	{
		super.setText(String.valueOf(iValue));
	}

	public void setTextInteger(double iValue)
	{
		super.setText(String.valueOf(iValue));
	}
	
	@Override
	public void processKeyEvent( final KeyEvent ev ) {
		final char keyChar = ev.getKeyChar();
		if ( (Character.isLetter( keyChar ) && !ev.isAltDown() )
				|| BAD_CHARS.indexOf( keyChar ) > -1 ) {
			ev.consume();
			return;
		}
		if ( '-' == keyChar && getDocument().getLength() > 0) {
			ev.consume();
			return;
		}
		super.processKeyEvent( ev );
	}
		  
}
