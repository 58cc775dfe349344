/*
 * Scans USB HID devices through a Transport every five seconds and keeps one device object per
 * serial number in a static map, telling listeners when new ones appear. update() enumerates only
 * the mini product id. Unknown serials become StreamDeckMini objects and fire deviceAdded; known
 * ones that report not connected are reopened with the fresh enumeration entry. A shutdown hook
 * resets and closes each known device. Methods that read or change the map synchronize on it, so
 * scans, listener registration and shutdown do not overlap.
 */
package fr.sollafen.com.streamdeck;

import fr.sollafen.com.streamdeck.Transport.HIDAPI;
import fr.sollafen.com.streamdeck.Transport.Transport;
import fr.sollafen.com.streamdeck.devices.StreamDeck;
import fr.sollafen.com.streamdeck.devices.StreamDeckMini;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class DeviceManager {
	/**
	 * Vendor and product ids; of the product ids, only USB_PID_STREAMDECK_MINI is passed to
	 * enumerate.
	 */
	protected static final int      USB_VID_ELGATO              = 0x0fd9;
	protected static final int      USB_PID_STREAMDECK_ORIGINAL = 0x0060;
	protected static final int      USB_PID_STREAMDECK_ORIGINAL_V2 = 0x006d;
	protected static final int      USB_PID_STREAMDECK_MINI     = 0x0063;
	protected static final int      USB_PID_STREAMDECK_XL       = 0x006c;
	/**
	 * Static, so it is shared by every DeviceManager instance; it is keyed by serial number.
	 */
	protected static final HashMap<String, StreamDeck> devices = new HashMap<String, StreamDeck>(0);
	private Transport transport = null;
	/**
	 * A non-daemon timer, so the scan keeps the process alive after main returns.
	 */
	private Timer scan = new Timer();

	public DeviceManager(Transport transport) {
		this.transport = transport;

		// Runs at JVM exit; an IOException on one device is printed and the loop moves on to the
		// rest.
		Thread hook = new Thread() {
		      public void run() {
		    	  synchronized (devices) {
		    	  for (StreamDeck device : devices.values()) {
		    		  try {
		    			  device.reset();
						device.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	  }
		    	  }
		      }
		 };

		Runtime.getRuntime().addShutdownHook(hook);

		// The first scan runs at once, then every 5000 ms; IOException is printed so the timer
		// keeps going.
		scan.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run() {
				try {
					update();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 0, 5000);
	}

	private List<StreamDeckDeviceManagerListener> onEventListener = new CopyOnWriteArrayList<StreamDeckDeviceManagerListener>();

	public void addDeviceListener(StreamDeckDeviceManagerListener listener) {
		// Replays the known devices to the new listener under the map lock, so a concurrent scan
		// can neither skip a device for it nor report one twice.
		synchronized (devices) {
			this.onEventListener.add(listener);
			for (StreamDeck sd : devices.values())
				listener.deviceAdded(this, sd);
		}
	}

	public void remDeviceListener(StreamDeckDeviceManagerListener listener) {
		this.onEventListener.remove(listener);
	}

	public void notifyAdded(StreamDeck sd) {
		for (StreamDeckDeviceManagerListener dl : this.onEventListener)
			dl.deviceAdded(this, sd);
	}

	public void notifyDisconnected(StreamDeck sd) {
		for (StreamDeckDeviceManagerListener dl : this.onEventListener)
			dl.deviceRemoved(this, sd);
	}

	public StreamDeck getFirstStreamDeck() throws IOException {
		synchronized (devices) {
			// Throws NoSuchElementException when no device has been found yet.
			return devices.values().iterator().next();
		}
	}

	protected void test() {
		synchronized (devices) {
		for( StreamDeck info : devices.values()) {
			info.connected();
		}
		}
	}

	protected void update() throws IOException {
		synchronized (devices) {
		for (Transport.Device info : transport.enumerate(USB_VID_ELGATO, USB_PID_STREAMDECK_MINI)) {
			if (devices.containsKey(info.serial())) {
				StreamDeck sd = devices.get(info.serial());
				if (!sd.connected()) {
					System.out.println("DeviceManager Ask for reconnect");
					// Reuses the existing object and its listeners, reopening it with the entry
					// from this scan.
					sd.reopenwith(info);
				}
				
			} else {
				devices.put(info.serial(), new StreamDeckMini(info));
				// deviceAdded runs on the scan thread while the map is locked, so a slow listener
				// delays the scan and every other caller that locks the map.
				notifyAdded(devices.get(info.serial()));
			}
		}
		}
	}

	/**
	 * Builds fresh objects on each call without registering them in the map or notifying anyone.
	 */
	protected List<StreamDeck> enumerate() throws IOException {
		List<StreamDeck> retour = new ArrayList<StreamDeck>();
		for (Transport.Device info : transport.enumerate(USB_VID_ELGATO, USB_PID_STREAMDECK_MINI)) {
			retour.add(new StreamDeckMini(info));
		}
		return retour;
	}

	/**
	 * Loads two images from fixed paths, resizes them for the keys and swaps them on key 6 press
	 * and release; a failed image read aborts before the key listener is added.
	 */
	public static void initDevice(StreamDeck device) {
		try {
			File releasedFile = new File("/Users/demo_user/github/python-elgato-streamdeck/src/Assets/Released.png");
			BufferedImage releasedImage = ImageIO.read(releasedFile);
			byte[] releasedKeyImage = device.createResizedCopy(releasedImage, true);

			File pressedFile = new File("/Users/demo_user/github/python-elgato-streamdeck/src/Assets/Pressed.png");
			BufferedImage pressedImage = ImageIO.read(pressedFile);
			byte[] pressedKeyImage = device.createResizedCopy(pressedImage, true);

			device.addStreamDeckKeyListener(6, new StreamDeck.StreamDeckKeyListener() {
				@Override
				public void pressed(StreamDeck source, int key) {
					try {
						device.setKeyImage(key, pressedKeyImage);
						System.out.println("key pressed");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void released(StreamDeck source, int key) {
					try {
						device.setKeyImage(key, releasedKeyImage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Draws the released image on key 2 and sets brightness to 100.
	 */
	public static void initDeviceUI(StreamDeck device) {
		try {
			File releasedFile = new File("/Users/demo_user/github/python-elgato-streamdeck/src/Assets/Released.png");
			BufferedImage releasedImage = ImageIO.read(releasedFile);
			byte[] releasedKeyImage = device.createResizedCopy(releasedImage, true);
			device.setKeyImage(2, releasedKeyImage);
			device.setBrightness(100);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Opens each new device; connected installs key handling and the UI, while reconnected only
	 * redraws the UI.
	 */
	public static void main(String args[]) throws Exception {
		DeviceManager dm = new  DeviceManager(new HIDAPI());
		dm.addDeviceListener(new StreamDeckDeviceManagerListener(){
			@Override
			public void deviceAdded(DeviceManager source, StreamDeck device) {
				System.out.println("DeviceManager New device added " + device.serial());		
				device.addDeviceListener(new StreamDeck.StreamDeckListener() {
					@Override
					public void connected(StreamDeck device) {
						System.out.println("DeviceManager Listener - Connected");
						initDevice(device);
						initDeviceUI(device);
					}
					@Override
					public void disconnected(StreamDeck device) {
						System.out.println("DeviceManager Listener - Disconnected");
					}

					@Override
					public void reconnected(StreamDeck source) {
						System.out.println("DeviceManager Listener - Reconnected");
						initDeviceUI(device);
					}
				});
				try {
					device.open();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void deviceRemoved(DeviceManager source, StreamDeck device) {
				System.out.println("DeviceManager Del device" + device.serial());
			}
		});
	}

	public interface StreamDeckDeviceManagerListener {
		public void deviceAdded(DeviceManager source, StreamDeck device);
		public void deviceRemoved(DeviceManager source, StreamDeck device);
	}
}
