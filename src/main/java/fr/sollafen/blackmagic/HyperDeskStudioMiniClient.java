/*
 * Drives a network recorder over a line-based text protocol through a SocketClient: commands go
 * out as text lines, and replies are parsed back into cached fields. connect() runs a loop on the
 * executor that connects, then repeatedly checks the socket and drains incoming lines through
 * read() until quit() clears running. Separately, a daemon timer asks for the clip list, transport
 * info and device info every five seconds while the socket is connected. read() keeps slot, clip,
 * timecode, status and format state and pushes clip and status changes to HDSListener objects on
 * other threads. Transport-changing commands are gated by activeControl; query commands are not.
 */
package fr.sollafen.blackmagic;

import fr.sollafen.commons.SocketClient;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HyperDeskStudioMiniClient {
	String             _ip;
	int                _port;
	SocketClient       _sc;
	/**
	 * Set by connect() and cleared by quit(); the connection loop stops at its next check once it
	 * is false.
	 */
	volatile boolean   running            = true;
	/**
	 * One of the four threads is held by the connection loop for as long as it runs, so at most
	 * three are left for listener notifications.
	 */
	private ExecutorService executorService =  Executors.newFixedThreadPool(4);

	private String                 status     = "";
	private        String          slotId     = "none";
	private        int              clipId  = -1;
	private        String          currentClip = "";
	private        String          timecode     = "00:00:00:00";
	private        String          videoFormat = "unknown";
	/**
	 * Maps clip id to clip name, ordered by id. It is filled by the reader thread and read from
	 * the timer and from callers, hence the synchronized wrapper.
	 */
	private        Map<Integer, String> clips = Collections.synchronizedMap(new TreeMap<Integer, String>());
	private        String               name     = "";
	private        int                  AtemVideoInput = BMDStatic.VideoSrc.BLACK;
	/**
	 * Pending stop-then-record request: when read() next sees status stopped or preview, it sends
	 * record with stopAndRecordFileName and clears both fields.
	 */
	private        boolean              stopAndRecord = false;
	private        String               stopAndRecordFileName = "";
	/**
	 * When false, record, stop, play, goto, format and preview commands are dropped after a log
	 * line.
	 */
	private        boolean              activeControl = true;
	/********************************************/
	/********************************************/
	/**
	 * Listener
	 * Notification d'events vers les listeners
	 * <p>
	 * Connect la notif connexion/deconnexion
	 * <p>
	 * Status
	 * Clips
	 */
	private List<HDSListener> onEventListener = new CopyOnWriteArrayList<HDSListener>();

	public void addEventListener(HDSListener listener) {
		this.onEventListener.add(listener);
	}

	public void remEventListener(HDSListener listener) {
		this.onEventListener.remove(listener);
	}

	private void notifyConnected() {
		System.out.println("HyperDeck Notify connected");
		executorService.execute(() -> {
			for (HDSListener el : this.onEventListener)
				el.connected(this);
		});
	}
	private void notifyDisconnected() {
		System.out.println("HyperDeck Notify disconnected");
		executorService.execute(() -> {
			for (HDSListener el : this.onEventListener)
				el.disconnected(this);
		});
	}
	private void notifyStatus() {
		System.out.println("Notify status");
		executorService.execute(() -> {
			for (HDSListener el : this.onEventListener)
				el.status(this, status);
		});
	}

	/**
	 * Uses a fresh thread per call instead of the executor, and reads currentClip only when that
	 * thread runs.
	 */
	private void notifyClip() {
		new Thread(() -> {
			for (HDSListener el : this.onEventListener)
				el.clip(this, currentClip);
		}).start();
	}


	public static class EventType {
		public static final String CURRENTCLIP = "CurrentClip";
		public static final String STATUS = "Status";
	}

	public interface HDSListener {
		public void connected(HyperDeskStudioMiniClient source);
		public void disconnected(HyperDeskStudioMiniClient source);
		public void status(HyperDeskStudioMiniClient source, String status);
		public void clip(HyperDeskStudioMiniClient source, String status);
	}

	/********************************************/
	/********************************************/
	public HyperDeskStudioMiniClient(String ip, int port, String name, int videoInput) {
		setName(name);
		setAtemVideoInput(videoInput);
		_ip   = ip;
		_port = port;
		_sc   = new SocketClient();

		// Daemon timer, so it does not keep the JVM alive; it fires immediately and then every
		// 5000 ms.
		Timer t = new Timer("Update Hyperdeck " + this._ip, true);
		t.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run() {
				try {
					if (_sc != null) {
						if (_sc.isConnected()) {
							askClips();
							getTransportInfo();
							getDeviceInfo();
						}

					}

				} catch (Exception e) {
				}

			}
		}, 0, 5000);
	}

	/**
	 * Drains every buffered line. Each line is first matched whole against block headers;
	 * otherwise it is split on ": " and dispatched on its key, e.g. "status: play" gives key
	 * "status" and value "play".
	 */
	public void read() throws SocketException, IOException {
		int count = 0;
		String data;
		String[] info;
		String password;
		while (!_sc.isBufferEmpty()) {
			data = _sc.read();
			info = data.split(": ");
			switch (data) {
			case "205 clips info:":
				/**
				 * 205 clips info:
				 * clip count: <n>
				 * followed by one "<id>: <name> ..." line per clip
				 */
				data = _sc.read();

				// Only when the line after the header is the count line are the cache cleared and
				// exactly that many clip lines consumed.
				info = data.split(": ");
				if (info[0].contains("clip count")) {
					clips.clear();
					count = Integer.parseInt(info[1]);
					for (int i = 0; i < count; i++) {
						data = _sc.read();
						// A clip line such as "1: A.mov 00:00:10:00" becomes key 1 and value
						// "A.mov"; only the first space-separated word is kept as the name.
						String[] clip = data.split(" ");
						clips.put(Integer.parseInt(clip[0].replaceAll(":", "")), clip[1]);
					}
					// Refreshes currentClip after a reload, which completes a lookup deferred by
					// an unknown clip id.
					updateCurrentClip();

				}

				break;

			case "216 format ready:":
				// The next line is read as a token and echoed back unchanged in the confirm
				// command.
				password = _sc.read();
				_sc.write("format: confirm: " + password);
				break;

			default:
				switch(info[0]) {
				case "slot id":
					slotId = info[1];
					break;

				case "clip id":
					if (info[1].equals("none")) {
						clipId = -1;
					}
					else {
						clipId = Integer.parseInt(info[1]);
						// An id missing from the cache triggers a clip list request, and the name
						// is resolved when that list arrives.
						if (!clips.containsKey(clipId)) {
							askClips();
						}
						else {
							updateCurrentClip();
						}
					}
					break;

				case "timecode":
					this.timecode = info[1];
					break;

				case "status":
					status = info[1];
					// Second half of stopAndRecord(): the record command is sent only once the
					// device reports it has stopped.
					if ((status.equalsIgnoreCase("stopped") || status.equalsIgnoreCase("preview")) && stopAndRecord) {
						stopAndRecord = false;
						record(this.stopAndRecordFileName);
						stopAndRecordFileName = "";
					}
					// Fires on every status line, even when the value has not changed.
					notifyStatus();
					break;

				case "video format":
					videoFormat = info[1];
					break;

				default:
					break;
				}
				break;
			}

		}

	}


	/**
	 * record
	 */
	public void record() throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("record");
	}

	public void record(String name) throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("record: name: "+ name);
	}

	/**
	 * stop
	 */
	public void stop() throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("stop");
	}

	/**
	 * Sends only stop; read() sends the matching record when the device next reports stopped or
	 * preview.
	 */
	public void stopAndRecord(String name) throws IOException {
		if (!isActiveControl()) return;
		this.stopAndRecordFileName = name;
		this.stopAndRecord = true;
		this._sc.write("stop");
	}

	/**
	 * play
	 */
	public void play() throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("play");
	}

	public void play(int speed) throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("play: speed: "+ speed);

	}

	public void playLoop() throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("play: loop: true single clip: true");
	}

	/**
	 * Write and close failures are ignored so that running is always cleared afterwards.
	 */
	public void quit() {
		try {
			this._sc.write("quit");
		} catch (IOException e) {
		}
		try {
			this._sc.close();
		} catch (Exception e) {

		}
		this.running = false;

	}

	public void askClips() throws IOException {
		this._sc.write("clips get");
	}

	/**
	 * Asks the device to push remote, transport, slot and configuration changes without being
	 * polled; read() parses them as they arrive.
	 */
	public void enableAllNotifications() throws IOException
	{
		this._sc.write("notify: remote: true");
		this._sc.write("notify: transport: true");
		this._sc.write("notify: slot: true");
		this._sc.write("notify: configuration: true");
	}

	public void getDiskList() throws IOException {
		this._sc.write("disk list");
	}

	public void getDiskList(int slotId) throws IOException {
		this._sc.write("disk list: slot id: "+ slotId);
	}

	public void jogTimecode(String timecode) throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("goto: timecode: " + timecode);
	}

	/**
	 * Local clipId moves ahead only if the next id is cached, e.g. 2 with clips {1,2,3} becomes 3;
	 * otherwise it waits for the device's clip id reply.
	 */
	public void gotoNextClip() throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("goto: clip id: +1");
		if (clips.containsKey(this.clipId+1)) {
			this.clipId++;
			updateCurrentClip();
		}
	}

	public void gotoPreviousClip() throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("goto: clip id: -1");
		if (clips.containsKey(this.clipId-1)) {
			this.clipId--;
			updateCurrentClip();
		}
	}

	public void getSlotInfo() throws IOException {
		this._sc.write("slot info");
	}

	public void getTransportInfo() throws IOException {
		this._sc.write("transport info");
	}

	public void getDeviceInfo() throws IOException {
		this._sc.write("device info");
	}

	public void format() throws IOException{
		if (!isActiveControl()) return;
		this._sc.write("format: prepare: exFAT");
	}

	public void switchToPreview(boolean enable) throws IOException {
		if (!isActiveControl()) return;
		this._sc.write("preview: enable: " + ((enable) ? "true" : "false"));
	}
	/********************************************
	 * Main de test
	 ********************************************/
	public static void main(String[] args) throws IOException, InterruptedException {
		// Ends with System.exit because the fixed thread pool's threads are non-daemon and would
		// otherwise keep the JVM running.
		HyperDeskStudioMiniClient hdsmc = new HyperDeskStudioMiniClient("192.168.10.13", 9993, "", BMDStatic.VideoSrc.BLACK);
		hdsmc.connect();

		Thread.sleep(1000);
		hdsmc.getDeviceInfo();
		hdsmc.askClips();
		hdsmc.getTransportInfo();
		Thread.sleep(3000);
		hdsmc.quit();
		System.exit(0);
	}

	/**
	 * Looks the name up in the cache each time and returns "?" when it is unknown, whereas
	 * updateCurrentClip stores "" in that case.
	 */
	public String getCurrentClip() {
		return this.clips.getOrDefault(this.clipId, "?");
	}

	public void connect() {
		running = true;
		this.executorService.execute(() -> {
			try {
				// Connects with a 3000 timeout; the loop then polls every 5 ms.
				this._sc.connect(_ip, _port, 3000);

				notifyConnected();

				while(running) {
					this._sc.checkSocket();
					read();
					Thread.sleep(5);
				}
			} catch (Exception e) {
				System.err.println("Fail to connect "+ e.getMessage());
				e.printStackTrace();
			}
			// Runs after a normal stop and after any exception, including a failed connect, so
			// listeners get disconnected even if connected was never sent.
			quit();
			notifyDisconnected();
		});
	}

	public void updateCurrentClip() {
		this.currentClip = this.clips.getOrDefault(this.clipId, "");
		System.out.println("Current clip = " + clipId + " / " + this.currentClip);
		notifyClip();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAtemVideoInput() {
		return AtemVideoInput;
	}

	public void setAtemVideoInput(int atemVideoInput) {
		this.AtemVideoInput = atemVideoInput;
	}

	/**
	 * Logs each time it returns false, so every blocked command leaves a trace.
	 */
	public boolean isActiveControl() {
		if (!activeControl) {
			System.err.println("Control is disabled on " + this._ip);
		}
		return activeControl;
	}

	public void setActiveControl(boolean activeControl) {
		this.activeControl = activeControl;
	}

}
