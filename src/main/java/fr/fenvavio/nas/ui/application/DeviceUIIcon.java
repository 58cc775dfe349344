/*
 * Chooses a device icon as a JLabel by substring tests on the device type. When the type contains
 * "other", it tests the device name and then the device info instead. As a side effect it marks
 * the device as a Mac when the lowercased type contains "mac". Any case that matches nothing ends
 * with the generic devices icon.
 */
package fr.fenvavio.nas.ui.application;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.style.MyIconFontSwing;
import fr.pelsator.model.nas.DeviceModel;

import javax.swing.JLabel;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.icons.google_material_design_icons.GoogleMaterialDesignIcons;

public final class DeviceUIIcon {
	
	private DeviceUIIcon() {
	    throw new IllegalAccessError("Utility class");
	}
	
	/**
	 * The tests are case-sensitive apart from the "mac" check, and the first match wins. Example:
	 * type "Apple iMac" sets the Mac flag, fails the Macmini, iPhone and iPad tests, and returns
	 * the desktop-Mac icon.
	 */
	public static JLabel getDisplayIcon(int iSize, final DeviceModel device) {
		final String sDeviceType = device.getDeviceType();
		if (!sDeviceType.contains("other")) {
			if (sDeviceType.contains("Apple")) {
	        	if(sDeviceType.toLowerCase(AppDictionnary.getLocale()).contains("mac")) {
	        		device.setMac(true);
	        	}
		         // "Macmini" is the only case drawn from an image resource at iSize rather than
		         // from an icon font.
		         if (sDeviceType.contains("Macmini")) {
		        	 return new JLabel(GlobalVarApp.getImageIRessource("/images/Device/mac-mini.png", iSize));
		         }
		         else if (sDeviceType.contains("iPhone")) {
		        	 return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.PHONE_IPHONE, iSize));
		         }
		         else if (sDeviceType.contains("iPad")) {
		         	return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.TABLET_MAC, iSize));
		         }
		         else if (sDeviceType.contains("iMac")) {
		        	 return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.DESKTOP_MAC, iSize));
		         }
		         else if (sDeviceType.contains("Apple - Mac Pro")) {
		        	 return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.LAPTOP_MAC, iSize));
		         }
		         else {
		        	 return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.APPLE, iSize));
		         }
	         }
		        else if (sDeviceType.contains("Windows")) {
		        	return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.WINDOWS, iSize));
		         }
		        else if (sDeviceType.contains("Sony")
		        		|| sDeviceType.contains("Android")
		        		|| sDeviceType.contains("Samsung")) {
		        	return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.ANDROID, iSize));
		         }
		        else if (sDeviceType.contains("Linux")) {
		        	return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.LINUX, iSize));
		         }
		}
		 else {
		 	// For "other" types the name is tried first, so an iPhone or iPad name wins over
		 	// whatever the info says.
		 	String sDeviceName = device.getDeviceName();
		    if(sDeviceName != null) {
		    	if (sDeviceName.contains("iPhone")) {
		    		return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.PHONE_IPHONE, iSize));
		    	}
		    	else if (sDeviceName.contains("iPad")) {
		        	return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.TABLET_MAC, iSize));
			    }
		    }
		    String sDeviceInfo = device.getDeviceInfo();
		    if(sDeviceInfo != null) {
		    	// The Mac flag here still tests the device type string, and only when the info is
		    	// non-null.
		    	if(sDeviceType.toLowerCase(AppDictionnary.getLocale()).contains("mac")) {
		    		device.setMac(true);
		    	}
		    	if (sDeviceInfo.contains("Apple")) {
		        	return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.APPLE, iSize));
			     }
			    else if (sDeviceInfo.contains("Windows")) {
			         return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.WINDOWS, iSize));
			    }
			    else if (sDeviceInfo.contains("Linux")) {
			        return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.LINUX, iSize));
			    }
			    else if (sDeviceInfo.contains("Android")) {
			        return new JLabel(MyIconFontSwing.buildIcon(FontAwesome.ANDROID, iSize));
			    }
		    } 
		}
		 return new JLabel(MyIconFontSwing.buildIcon(GoogleMaterialDesignIcons.DEVICES, iSize));
	}
}
