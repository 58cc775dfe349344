/*
 * Keeps a UDP session with a video switcher and mirrors the switcher's state in local fields and
 * maps. connect() opens the socket and queues a hello packet and runLoop on a single-thread
 * executor. runLoop decodes each datagram header, answers hello and reliable packets, and passes
 * each command payload through _parsePacket to _parseCommand, which writes the state that the
 * getters read. The change and do methods build outgoing commands and frame them with
 * _sendPacketBufferCmdData or _sendCommandPacket; both share _sessionID and _localPacketID with
 * the receive side through send(). When the first state burst ends, defaults are pushed to cameras
 * 2 to 4 and listeners are told on a second executor; when the loop ends, the socket closes and
 * listeners get a timeout.
 */
package fr.sollafen.blackmagic;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance owns one socket and one session. Each field prefixed _ATEM_ holds the last decoded
 * value of its command and keeps the Java default (0 or false) until that command arrives, so
 * getters return 0 or false before the first burst is parsed.
 */
public class BMDClient {
    /**
     * Runs listener callbacks and camera initialisation tasks one at a time, in the order they
     * were submitted, so listener code never runs on the receive thread.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Runs the hello-then-runLoop task; because it has one thread, a second connect() queues its
     * loop behind the running one instead of running both at once.
     */
    private ExecutorService mainExecutorService = Executors.newSingleThreadExecutor();

    
	/**
	 * debug gates handshake, ACK/error and unknown-command logging; deepdebug adds parse traces
	 * and a dump of every sent packet through print.
	 */
	private boolean debug = true;
    private boolean deepdebug = false;

    /**
     * Created by connect() and bound to _localPort, then used by read and send; it stays null
     * until the first connect().
     */
    private DatagramSocket _Udp;
    private InetAddress _switcherIP;
    /**
     * Millisecond time of the last received datagram; 0 means the timeout check in
     * isConnectionTimedOut is disarmed.
     */
    private long _lastContact;

    /**
     * Starting session ID, used only by the hello packet; runLoop overwrites it with the ID from
     * each received header, and all later sends carry that value.
     */
    private int _sessionID = 0x53ab;
    /**
     * Packet ID taken from bytes 10–11 of the last received header; the hello answer and ACK
     * packets echo it back in bytes 4–5.
     */
    private int _lastRemotePacketID = 0x00;

    private int _localPacketID = 0; // Running number for packets we send. Packet ID of local commands

    /**
     * Fixed local bind port; if another socket already holds it, the DatagramSocket constructor in
     * connect() throws SocketException.
     */
    private int _localPort = 9876;
    private int _remotePort = 9910;
    /**
     * Text of the last _pin payload; _ATEM_pin holds its first 17 characters for model detection.
     */
    private String productId="";



    /**
     * Turns on per-command state prints in _parseCommand and in getATEMmodel.
     */
    private boolean _serialOutput = false;

    /**
     * Set true by the first sync packet that carries no payload, which ends the first state burst;
     * sync packets are acknowledged only after that. connect() resets it.
     */
    private boolean _hasInitialized = false;
    /**
     * Makes the camera push and the connected notification run once per connect().
     */
    private boolean _cameraInitialized = false;
    private boolean _ATEM_TrPr;
    private boolean _ATEM_FtbS_state;
    /**
     * getATEMmodel and getATEMmodelString inspect index 5; slots not filled by a _pin payload stay
     * '\0'.
     */
    private char[] _ATEM_pin = new char[17];

    private int _ATEM_VidM;
    private int _ATEM_TrPs_frameCount;
    private int _ATEM_TrPs_position;
    private int _ATEM_FtbS_frameCount;
    private int _ATEM_FtbP_time;
    private int _ATEM_TMxP_time;
    /**
     * Bit mask from the low five bits of TrSS byte 2; bit n is tested by
     * getUpstreamKeyerOnNextTransitionStatus(n) and rewritten by changeUpstreamKeyNextTransition.
     */
    private int _ATEM_TrSS_KeyersOnNextTransition;
    private int _ATEM_TrSS_TransitionStyle;
    private int _ATEM_ver_m;
    private int _ATEM_ver_l;
    /**
     * Chooses which readout the AMLv parser stores into _ATEM_AMLv; set through
     * setAudioLevelReadoutChannel.
     */
    private int _ATEM_AMLv_channel;

    // Arrays with states
    private final boolean _ATEM_KeOn[] = new boolean[4];
    /**
     * Keyer arrays are indexed from 0; the parser drops reports whose index is out of range, and
     * the getters take numbers starting at 1 and return false or 0 outside the range.
     */
    private final boolean _ATEM_DskOn[] = new boolean[2];
    private final boolean _ATEM_DskTie[] = new boolean[2];
    private final int _ATEM_MPType[] = new int[2];
    private final int _ATEM_MPStill[] = new int[2];
    private final int _ATEM_MPClip[] = new int[2];
    /**
     * Two 16-bit levels for the readout chosen by _ATEM_AMLv_channel, at index 0 and index 1.
     */
    private final int _ATEM_AMLv[] = new int[2];
    private final int _ATEM_AudioChannelMode[] = new int[13];

    // active signals
    private final ObservableConcurrentHashMap<Integer, Integer> meActiveProgram = new ObservableConcurrentHashMap<>();
    /**
     * Keyed by ME index or aux index; the change methods write these maps before sending, and
     * later PrgI, PrvI and AuxS reports overwrite the entries.
     */
    private final ObservableConcurrentHashMap<Integer, Integer> meActivePreview = new ObservableConcurrentHashMap<>();
    private final ObservableConcurrentHashMap<Integer, Integer> auxActiveInput = new ObservableConcurrentHashMap<>();
    /**
     * Written only by changeSuperSourceBoxSource; CSBP reports do not touch it.
     */
    private final ObservableConcurrentHashMap<Integer, Integer> sprSrcActiveInput = new ObservableConcurrentHashMap<>();
    /**
     * Keys are positions in the TlIn list, starting at 0; values are tally bit fields whose bit 0
     * is read as program tally and bit 1 as preview tally.
     */
    private final ObservableConcurrentHashMap<Integer, Integer> _ATEM_TlIn = new ObservableConcurrentHashMap<>();
    /**
     * Filled from CCdP reports; one Camera is created per camera ID the first time that ID
     * appears.
     */
    private final ObservableConcurrentHashMap<Integer, Camera> cameras = new ObservableConcurrentHashMap<>();
    /**
     * Per-camera values that initCamera pushes for IDs 2, 3 and 4; the constructor guarantees this
     * field is not null.
     */
    private final ObservableConcurrentHashMap<Integer, Camera> defaultCamConf;
    /**
     * Long names from InPr, keyed by input ID; inputsShortName holds the four-character names.
     */
    private final ObservableConcurrentHashMap<Integer, String> inputs = new ObservableConcurrentHashMap<>();
    private final ObservableConcurrentHashMap<Integer, String> inputsShortName = new ObservableConcurrentHashMap<>();
    /**
     * Macro names from MPrp, stored only for slots reported active; execMacro refuses any ID
     * missing here.
     */
    private final ObservableConcurrentHashMap<Integer, String> _ATEM_MPrp = new ObservableConcurrentHashMap<>();
    
    private List<BMDListener> onEventListener = new ArrayList<>();
    
    public void addEventListener(BMDListener listener) {
        onEventListener.add(listener);
    }
    public void remEventListener(BMDListener listener) {
        onEventListener.remove(listener);
    }
    
    /**
     * runLoop queues this after the three initCamera tasks on the same single-thread executor, so
     * listeners run only after those tasks have finished.
     */
    private void notifyConnected() {
        System.out.println("ATEM Notify Connected");
        executorService.execute(() -> {
            for (BMDListener el : onEventListener) {
                el.connected(BMDClient.this);
            }
        });
    }
    /**
     * Also called when the socket cannot be opened, so a failed connect() still produces one
     * timeout callback.
     */
    private void notifyTimeout() {
        System.err.println("ATEM Notify Timeout");
        executorService.execute(() -> {
            for (BMDListener el : onEventListener) {
                el.timeout(BMDClient.this);
            }
        });
    }


    /**
     * Resolves the host at once, so a bad name throws UnknownHostException here and not in
     * connect(); the socket is not opened yet.
     */
    public BMDClient(String ip, int port, ObservableConcurrentHashMap<Integer, Camera> cameraDefaultConfiguration) throws SocketException, UnknownHostException {
        _switcherIP = InetAddress.getByName(ip);
        _remotePort = port;
        
        // A null configuration becomes an empty map; defaultCamConf.get then returns null and
        // initCamera falls back to each type's getDefault().
        if(cameraDefaultConfiguration == null) {
            defaultCamConf = new ObservableConcurrentHashMap<>();
        }else {
            defaultCamConf = cameraDefaultConfiguration;
        }
    }

    public void connect() {
        if(debug) {
            System.out.println("Connect");
        }
        try {
            // Binding the fixed port can throw SocketException, which leads to the catch below.
            _Udp = new DatagramSocket(_localPort);
            // receive() blocks for at most 5 s; a longer silence raises SocketTimeoutException,
            // which runLoop's catch turns into the end of the loop and so into disconnect plus
            // timeout.
            _Udp.setSoTimeout(5000);
            // Resets the counters and flags so a reconnect goes through the handshake and camera
            // push again.
            _localPacketID = 0;
            _hasInitialized = false;
            _cameraInitialized = false;
            _lastContact = 0;
            // Stamped before the first packet so isConnectionTimedOut is armed from the start.
            _lastContact = System.currentTimeMillis();
            // connect() returns at once; the hello and the receive loop run on
            // mainExecutorService.
            mainExecutorService.execute(() -> {
                try {
                    _sendHelloPacket();
                    runLoop();
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
                // Reached every time runLoop returns, for whatever reason, so each finished
                // session closes its socket and reports a timeout.
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                notifyTimeout();
            });
        } catch (SocketException e) {
            // _Udp may be null here or still be the socket of an earlier session; disconnect
            // returns early when it is null.
            try {
                disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            notifyTimeout();
        }
    }

    public void disconnect() throws IOException {
        // The socket is missing when it could not be opened
        if (_Udp == null) {
            return;
        }
        // disconnect() has no effect on an unconnected DatagramSocket; close() frees the local
        // port for the next connect().
        _Udp.disconnect();
        _Udp.close();
    }

    /**
     * Reads one datagram per pass until isConnectionTimedOut fires or an exception escapes. The
     * catch below swallows every exception and prints it, so callers only ever see this method
     * return.
     */
    public void runLoop() throws IOException, InterruptedException {
        try {
            do {
                // Blocks for at most the 5 s socket timeout.
                DatagramPacket dp = read();
                // Wraps the whole receive buffer, so absolute get() offsets index the header
                // directly; the buffer is new for each read, so bytes past the datagram are zero.
                ByteBuffer bb = ByteBuffer.wrap(dp.getData());
                
                if (bb.capacity() >= 12) {
                    // Header layout: byte 0 holds five flag bits above the 3 high bits of the
                    // length, byte 1 the low length byte, bytes 2–3 the session ID, bytes 10–11
                    // the remote packet ID. For example, bytes 0x08 0x0C mean sync is set and the
                    // length is (0x08&7)*256+0x0C = 12, a packet with no payload.
                    _lastContact = System.currentTimeMillis();
                    // Get length
                    int packetLength = word(bb.get(0) & 0x7, bb.get(1) & 0xff);
                    
                    // Get Session ID
                    _sessionID = word(bb.get(2), bb.get(3));
                    // %2h prints each byte in hex padded with spaces, not zeros (0x0a becomes "
                    // a"), so this string is only for log output.
                    String sessionId = String.format("%2h", (bb.get(2) & 0xff)) + String.format("%2h", (bb.get(3) & 0xff));

                    // Set remote packet ID:
                    _lastRemotePacketID = word(bb.get(10), bb.get(11));

                    // Will contain data for the command
                    bb.position(12);

                    // Flags
                    boolean sync = (((bb.get(0) >> 3) & 0x1) == 1);
                    // After the shift by 3 the flags are 0x1 sync, 0x2 connect, 0x4 repeat, 0x8
                    // error and 0x10 ack; they match the byte-0 values this class sends: 0x08 for
                    // reliable commands, 0x10 for hello, 0x80 for answers.
                    boolean connect = (((bb.get(0) >> 3) & 0x2) == 2);
                    boolean repeat = (((bb.get(0) >> 3) & 0x4) == 4);
                    boolean error = (((bb.get(0) >> 3) & 0x8) == 8);
                    boolean ack = (((bb.get(0) >> 3) & 0x10) == 0x10);

                    // For new connections (HELLO):
                    if (connect && !repeat) {
                        // Only a first hello is answered, with the session and packet ID it
                        // carried; repeated hellos get no answer.
                        if(debug)
                        	System.out.println("Session " + sessionId + " - Hello Answer Packet n°" + _lastRemotePacketID + " Length = " + packetLength);
                        _sendHelloAnswerPacket(_sessionID, _lastRemotePacketID);
                    }

                    // For connections with contents:
                    if (sync && packetLength > 12) {
                        // Start Commands
                        _parsePacket(bb, packetLength);
                    }
                    // A sync packet of exactly 12 bytes marks the end of the first state burst;
                    // the block below then acknowledges this same packet as well.
                    if(sync && packetLength == 12 && !_hasInitialized) {
                        _hasInitialized = true;
                    }

                    // Acknowledge the received packet:
                    if (sync && _hasInitialized) {
                        // Acknowledges by echoing _lastRemotePacketID; sync packets received
                        // before initialization are parsed but not acknowledged.
                        _sendAnswerPacket(_sessionID, _lastRemotePacketID);
                        if(deepdebug)
                        System.out.println("Send ACK to ATEM");
                    }

                    // Initialize our own camera states in the ATEM
                    if(sync && _hasInitialized && !_cameraInitialized) {
                        // Set before queuing so this block runs once per connect(); the three
                        // camera tasks and notifyConnected share executorService and run in that
                        // order.
                        _cameraInitialized = true;
                        initCamera(2, defaultCamConf.get(2));
                        initCamera(3, defaultCamConf.get(3));
                        initCamera(4, defaultCamConf.get(4));
                        notifyConnected();
                    }

                    // The ack and error flags are only logged; they change no state.
                    if(ack && debug) {
                        System.out.println("Receive ACK from ATEM");
                    }
                    if(error && debug) {
                        System.err.println("Receive ERROR from ATEM");
                    }
                }
            } while (!isConnectionTimedOut());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enable the lens/camera options of a camera and send its configured (or default) values
     */
    public void initCamera(int cameraId, Camera camera) {
        // Queued on executorService so the ten CCdo/CCmd packets are sent off the receive thread;
        // an IOException stops the remaining packets for this camera.
        executorService.execute(() -> {
            try {
                // Options are enabled before any value is sent; each call becomes its own reliable
                // packet with the next local packet ID.
                changeCameraOption(cameraId, "Lens", "Iris", true);
                changeCameraOption(cameraId, "Camera", "Shutter", true);
                changeCameraOption(cameraId, "Camera", "Gain", true);
                changeCameraOption(cameraId, "Camera", "Gain2", true);
                changeCameraOption(cameraId, "Camera", "White Balance", true);

                if(camera != null) {
                    changeCameraControl(cameraId, "Lens", "Iris", camera.getIris(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "Shutter", camera.getShutter(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "Gain", camera.getGain(), 0, 0, 0);
                    // Gain2 reuses the camera's gain value. For "Gain", changeCameraControl sends
                    // nothing unless the value is 512, 1024, 2048 or 4096.
                    changeCameraControl(cameraId, "Camera", "Gain2", camera.getGain(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "White Balance", camera.getWhiteBalance(), 0, 0, 0);
                }else {
                    // Used when no configuration exists for this camera ID.
                    changeCameraControl(cameraId, "Lens", "Iris", Iris.getDefault(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "Shutter", Shutter.getDefault(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "Gain", Gain.getDefault(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "Gain2", Gain.getDefault(), 0, 0, 0);
                    changeCameraControl(cameraId, "Camera", "White Balance", WhiteBalance.getDefault(), 0, 0, 0);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Frames one command as a reliable packet: a 12-byte packet header, an 8-byte command header
     * and the payload. It shares the object lock with send(), so the ID written to bytes 10–11 is
     * the same one send() then increments, and no other send can come in between. For example, 4
     * data bytes give packetSize 24: byte 0 = 0|0x08, byte 1 = 24, bytes 12–13 = 12.
     */
    private synchronized void _sendPacketBufferCmdData(String cmd, byte cmdData[]) throws IOException {
        byte _headerBuffer[] = new byte[20];
        int packetSize = _headerBuffer.length +cmdData.length;
        /** Set package length:**/
        _headerBuffer[0] = (byte) ((packetSize / 0x100) | 0x08); // Length of package + (8 = the command is sent into the future, this is a reliable command)
        _headerBuffer[1] = (byte) (packetSize % 0x100);

        // Set Session ID:
        _headerBuffer[2] = (byte) (_sessionID >> 8);
        _headerBuffer[3] = (byte) (_sessionID & 0xff);

        // Init package:
        _headerBuffer[4] = (byte) 0x00;
        _headerBuffer[5] = (byte) 0x00;

        _headerBuffer[6] = (byte) 0x00;
        _headerBuffer[7] = (byte) 0x00;

        _headerBuffer[8] = (byte) 0x00;
        _headerBuffer[9] = (byte) 0x00;

        // Packet ID:
        _headerBuffer[10] = (byte) (_localPacketID / 0x100);
        _headerBuffer[11] = (byte) (_localPacketID % 0x100);

        // Command length + 8 bytes for header:
        _headerBuffer[12] = (byte) ((8+ cmdData.length) / 0x100);
        _headerBuffer[13] = (byte) ((8 + cmdData.length) % 0x100);

        // 2 empty bytes (checksum)
        _headerBuffer[14] = (byte) 0x00;
        _headerBuffer[15] = (byte) 0x00;

        // Add the command name to buffer (4)
        _headerBuffer[16] = (byte) cmd.charAt(0);
        _headerBuffer[17] = (byte) cmd.charAt(1);
        _headerBuffer[18] = (byte) cmd.charAt(2);
        _headerBuffer[19] = (byte) cmd.charAt(3);

        ByteBuffer bb = ByteBuffer.allocate(packetSize);
        bb.put(_headerBuffer);
        bb.put(cmdData);
        // The one-argument send counts this packet and advances _localPacketID.
        send(bb.array());
    }

    
    /**
     * Builds a 20-byte hello whose 0x10 in byte 0 becomes the connect flag (0x2) after the shift;
     * it is sent uncounted, so the first command still gets packet ID 0.
     */
    private void _sendHelloPacket() throws IOException {
        byte _packetBuffer[] = new byte[20];
        _packetBuffer[0] = (byte) (0x10 | ((_packetBuffer.length >> 8) & 0x7));    // 5 bits + highest bits of package length
        _packetBuffer[1] = (byte) (_packetBuffer.length & 0xFF);    // rest of length

        _packetBuffer[2] = (byte) (_sessionID >> 8);    // Session ID
        _packetBuffer[3] = (byte) (_sessionID & 0xFF);  // Session ID
        
        _packetBuffer[4] = (byte) (_lastRemotePacketID >> 8);    // last Remote Packet ID
        _packetBuffer[5] = (byte) (_lastRemotePacketID & 0xFF);  // last Remote Packet ID

		// Fixed hello payload bytes, sent as they are; all other bytes stay zero.
		_packetBuffer[9] = 0x26;
		_packetBuffer[12] = 0x1;

        send(_packetBuffer, false);
    }

    /**
     * Answers the switcher's hello with a 12-byte ack-flag (0x80) packet that echoes its session
     * and packet ID; it is sent uncounted. The parameter hides the field of the same name, so the
     * value passed in is what goes out.
     */
    private void _sendHelloAnswerPacket(int _sessionID, int remotePacketID) throws IOException {
        byte _packetBuffer[] = new byte[12];
        _packetBuffer[0] = (byte) (0x80 | ((_packetBuffer.length >> 8) & 0x7) );    // 5 bits + highest bits of package length
        _packetBuffer[1] = (byte) (_packetBuffer.length & 0xFF);    // rest of length

        // Set Session ID:
        _packetBuffer[2] = (byte) (_sessionID >> 8);    // Session ID
        _packetBuffer[3] = (byte) (_sessionID & 0xFF);  // Session ID
        
        _packetBuffer[4] = (byte) (remotePacketID >> 8);    // last Remote Packet ID
        _packetBuffer[5] = (byte) (remotePacketID & 0xFF);  // last Remote Packet ID

        send(_packetBuffer, false);
    }

    /**
     * Same layout as the hello answer plus a fixed byte 9; runLoop sends one for each acknowledged
     * sync packet.
     */
    private void _sendAnswerPacket(int _sessionID, int remotePacketID) throws IOException {
        byte _packetBuffer[] = new byte[12];
        _packetBuffer[0] = (byte) (0x80 | ((_packetBuffer.length >> 8) & 0x7) );    // 5 bits + highest bits of package length
        _packetBuffer[1] = (byte) (_packetBuffer.length & 0xFF);    // rest of length

        // Set Session ID:
        _packetBuffer[2] = (byte) (_sessionID >> 8);    // Session ID
        _packetBuffer[3] = (byte) (_sessionID & 0xFF);  // Session ID
        
        // For IDs from 0 to 65535, /256 and %256 give the same bytes as >>8 and &0xFF.
        _packetBuffer[4] = (byte) (remotePacketID / 256);
        _packetBuffer[5] = (byte) (remotePacketID % 256);

        _packetBuffer[6] = 0x0;
        _packetBuffer[7] = 0x0;
        _packetBuffer[8] = 0x0;
        _packetBuffer[9] = (byte) 0xa8;
        _packetBuffer[10] = 0x0;
        _packetBuffer[11] = 0x0;

        send(_packetBuffer, false);
    }

    /**
     * Debug dump that send() uses when deepdebug is on.
     */
    private void print(byte buff[]) {
    	print(buff, buff.length);
    }
    /**
     * Prints the first limit bytes four times, as 8-digit binary, as characters, as unsigned
     * decimal and as hex, each 8 wide. For example, 0x41 shows as 01000001, A, 65 and 41.
     */
    private void print(byte buff[], int limit) {
    	int i = 0;
    	for(int b : buff) 
    		if(i++ < limit) System.out.print(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0') + " ");
    	System.out.println();

    	i = 0;
    	for(byte b : buff)
    		if(i++ < limit) System.out.print(String.format("%8c", (char)b) + " ");
    	System.out.println();    	

    	i = 0;
    	for(int b : buff)
    		if(i++ < limit) System.out.print(String.format("%8d", (b & 0xFF)) + " ");
    	System.out.println();
    	System.out.println();
        i = 0;
        for(int b : buff)
            if(i++ < limit) System.out.print(String.format("%8h", (b & 0xFF)) + " ");
        System.out.println();
        System.out.println();
    }
    
    /**
     * Turns each pair of hex digits into one byte, high digit first: "0aFF" gives {0x0a,
     * (byte)0xFF}. The input must have even length, because each pass reads charAt(i+1).
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                 + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }
  

    private DatagramPacket read() throws IOException {
        // A new buffer for each call, so packets handed to runLoop never share storage; receive()
        // truncates any datagram longer than 1500 bytes.
        byte[] receiveData = new byte[1500];
        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
        _Udp.receive(receivePacket);
        return receivePacket;
    }

    /**
     * Counted send, for packets that take a local packet ID.
     */
    public void send(byte data[]) throws IOException {
        send(data, true);
    }

    /**
     * Synchronized so sends from the executors and from callers never overlap with the counter
     * update. countIt=false is used for the hello and answer packets and by _sendCommandPacket,
     * which counts on its own.
     */
    public synchronized void send(byte data[], boolean countIt) throws IOException {
        DatagramPacket sendPacket = new DatagramPacket(data, data.length, _switcherIP, _remotePort);
        // Needs connect() to have created _Udp first; with a null socket this throws
        // NullPointerException.
        _Udp.send(sendPacket);
        if(countIt)
            _localPacketID++;
        
        if(deepdebug) {
            System.out.println("Deepdebug");
            print(data);
        }
    }

    /**
     *  Check if connection is timed out (10000ms).
     */
    private boolean isConnectionTimedOut() {
        // Returns true only once: _lastContact is reset to 0, which disarms the check until it is
        // stamped again. With a last contact at t=1000 ms it is still false at 11000 and true at
        // 11001.
        long currentTime = System.currentTimeMillis();
        if (_lastContact > 0 && (_lastContact + 10000) < currentTime) {
            _lastContact = 0;
            return true;
        }
        return false;
    }

    /**
     * Walks the commands after the 12-byte header until bb reaches packetLength. Each command
     * starts with an 8-byte header holding its total length in bytes 0–1 and a four-character name
     * in bytes 4–7. For a 24-byte packet with one 12-byte command, the position goes from 12 to 20
     * after the header and to 24 after 4 payload bytes, which ends the loop.
     */
    public void _parsePacket(ByteBuffer bb, int packetLength) throws IOException {
        int _cmdLength;
        int seq = 1;
        while (bb.position() < packetLength) {
            byte[] header = new byte[8];
            bb.get(header);

            _cmdLength = word(header[0], header[1]);
            // trim() strips padding, so a name of only spaces or zeros becomes empty.
            String cmdStr = new String(new byte[] { header[4], header[5], header[6], header[7] }).trim();
            if(deepdebug) {
                System.out.println("Squence n°" + (seq));
                System.out.println("CMD = " + cmdStr + " length = " + _cmdLength + " / " + bb.capacity());
            }

            // Only a command longer than its 8-byte header carries a payload; the payload is
            // copied out so each handler can index it from 0.
            if (_cmdLength > 8 && !cmdStr.isEmpty()) {
                byte[] cmd = new byte[_cmdLength - 8];
                bb.get(cmd);
                // A handler exception is printed and parsing goes on with the next command, so one
                // bad command does not end the session.
                try {
                    _parseCommand(cmd, cmdStr, _cmdLength-8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            seq++;
        }
    }

    /**
     * Dispatches on the four-character name; _packetBuffer holds only the payload and _cmdLength
     * its size. Most handlers store values from fixed offsets, many names are accepted and
     * ignored, and unknown names are logged only when debug is on.
     */
    public void _parseCommand(byte[] _packetBuffer, String cmdStr, int _cmdLength) throws IOException {

        switch (cmdStr) {
            case "PrgI": { // ME Program Input
                // Byte 0 is the ME index and bytes 2–3 the input as 16 bits; for example, 00 00 03
                // E8 records input 1000 on ME 0.
                meActiveProgram.put((int) _packetBuffer[0], word(_packetBuffer[2], _packetBuffer[3]));
                if(_serialOutput) System.out.println("Program Bus: " + meActiveProgram);
                break;
            }
            case "PrvI": { // ME Preview Input
                meActivePreview.put((int) _packetBuffer[0], word(_packetBuffer[2], _packetBuffer[3]));
                break;
            }


            case "TlIn": {
                // Byte 1 is the count, followed by one tally byte per input from byte 2; keys
                // start at 0, so input 1 is key 0.
                int count = _packetBuffer[1];
                for (int i = 0; i < count; i++) {
                    _ATEM_TlIn.put(i, (int) _packetBuffer[2+i]);
                }
                break;
            }
            case "TlSr":
                break;
            case "Time":
                // Prints the raw bytes as signed numbers and stores nothing.
                System.out.println("TIME : " + _packetBuffer[0] + "h" + _packetBuffer[1] + "m" + _packetBuffer[2] + "." + _packetBuffer[3]);
                break;

            case "TrPr": { // Transition Preview
                _ATEM_TrPr = _packetBuffer[1] > 0;
                if(_serialOutput) System.out.println("Transition Preview: " + _ATEM_TrPr);
                break;
            }
            case "TrPs": { // Transition Position
                // Byte 2 is stored as the frame count; bytes 4–5 hold the position as 16 bits.
                _ATEM_TrPs_frameCount = _packetBuffer[2];
                _ATEM_TrPs_position = word(_packetBuffer[4], _packetBuffer[5]);
                break;
            }
            case "TrSS": { // Transition Settings
                // The low five bits of byte 2 form the next-transition mask; byte 1 holds the
                // style.
                _ATEM_TrSS_KeyersOnNextTransition = _packetBuffer[2] & 0x1f;
                if(_serialOutput) System.out.println("Keyers on Next Transition: " + _ATEM_TrSS_KeyersOnNextTransition);
                _ATEM_TrSS_TransitionStyle = _packetBuffer[1];
                if(_serialOutput) System.out.println("Transition Style: " + _ATEM_TrSS_TransitionStyle);
                break;
            }
            case "FtbS": { // Fade To Black
                // Byte 2 equal to 1 means active; byte 3 is stored as the frame count.
                _ATEM_FtbS_state = _packetBuffer[2] == 1;
                _ATEM_FtbS_frameCount = _packetBuffer[3];
                if(_serialOutput) System.out.println("FTB:" + _ATEM_FtbS_state + "/" + _ATEM_FtbS_frameCount);
                break;
            }
            case "FtbP": { // FTB Time
                _ATEM_FtbP_time = _packetBuffer[1];
                break;
            }
            case "TMxP": { // Transition Mix Time
                _ATEM_TMxP_time = _packetBuffer[1];
                break;
            }

            case "DskS": { // DSK: On Air
                // The index is checked against the two-element arrays, and other values are
                // dropped without error.
                int idx = _packetBuffer[0];
                if (idx >= 0 && idx <= 1) {
                    _ATEM_DskOn[idx] = _packetBuffer[1] > 0;
                    if(_serialOutput) System.out.println("Dsk Keyer " + (idx + 1) + ": " + _ATEM_DskOn[idx]);
                }
                break;
            }
            case "DskB": { // DSK Settings
                break;
            }
            case "DskP": { // DSK Tie
                int idx = _packetBuffer[0];
                if (idx >= 0 && idx <= 1) {
                    _ATEM_DskTie[idx] = _packetBuffer[1] > 0;
                    if(_serialOutput) System.out.println("Dsk Keyer" + (idx + 1) + " Tie: " + _ATEM_DskTie[idx]);
                }
                break;
            }

            case "KeOn": { // USK: On Air
                // Here the keyer index is in byte 1, not byte 0, and must be 0–3.
                int idx = _packetBuffer[1];
                if (idx >= 0 && idx <= 3) {
                    _ATEM_KeOn[idx] = _packetBuffer[2] > 0;
                    if(_serialOutput) System.out.println("Upstream Keyer " + (idx + 1) + ": " + _ATEM_KeOn[idx]);
                }
                break;
            }

            case "MPCE": { // Media Player Status
                // Type, still and clip are stored as sent, counting from 0; getMediaPlayerStill
                // and getMediaPlayerClip add 1.
                int idx = _packetBuffer[0];
                if (idx >= 0 && idx <= 1) {
                    _ATEM_MPType[idx] = _packetBuffer[1];
                    _ATEM_MPStill[idx] = _packetBuffer[2];
                    _ATEM_MPClip[idx] = _packetBuffer[3];
                }
                break;
            }

            case "AuxS": { // AUX Output
                // Byte 0 is the aux index and bytes 2–3 the input as 16 bits.
                int auxInput = _packetBuffer[0];
                auxActiveInput.put(auxInput, word(_packetBuffer[2], _packetBuffer[3]));
                if(deepdebug) System.out.println("Aux " + auxInput + " is " + auxActiveInput.get(auxInput));
                break;
            }
            case "_ver": // ATEM Software Protocol Version
                // Two 16-bit halves, printed joined by a dot.
                _ATEM_ver_m = word(_packetBuffer[0], _packetBuffer[1]);
                _ATEM_ver_l = word(_packetBuffer[2], _packetBuffer[3]);
                System.out.println("Protocol version : "+_ATEM_ver_m+"."+_ATEM_ver_l);
                break;
            case "InPr": {
                // The ID is in bytes 0–1. The long name is read as one character per byte from
                // byte 2 up to the first zero byte; the short name is always bytes 22–25 as they
                // are, zero bytes included.
                int id = word(_packetBuffer[0], _packetBuffer[1]);
                StringBuffer sb = new StringBuffer();
                int k = 2;
                for(byte b = _packetBuffer[k] ; b!=0x0 ; b = _packetBuffer[k]) {
                	sb.append((char)b);
                	k++;
                }
                StringBuffer sb2 = new StringBuffer();
                for(int l = 22 ; l < 26 ; l++) {
                	sb2.append((char)_packetBuffer[l]);
                }
                inputs.put(id, sb.toString());
                inputsShortName.put(id, sb2.toString());
                break;
            }
            case "TlFc":
                break;
            case "ColV":
                break;
            case "_pin":
                // Copies _cmdLength − 13 bytes as characters; a 44-byte payload gives 31
                // characters. The first 17 go into _ATEM_pin, whose index 5 drives getATEMmodel.
                System.out.println("Product length = " + _cmdLength);
                StringBuffer productId = new StringBuffer();
                for(int i=0 ; i < (_cmdLength-1-12) ; i++) {
                    productId.append((char) _packetBuffer[i]);
                }
                this.productId = productId.toString();
                for(int i=0 ; i < _ATEM_pin.length && i < this.productId.length() ; i++) {
                    _ATEM_pin[i] = this.productId.charAt(i);
                }
                System.out.println("Detect " + this.productId);
                break;
            case "_top":
                break;
            case "AMIP":
                if (_packetBuffer[1] < 13) {
                }
                break;

            case "AMPP":
                break;
            case "AMLv": { // Audio levels
                // Skips 4 bytes, reads the channel count, then reads a 32-byte block that holds
                // the first two level groups.
                ByteBuffer bb = ByteBuffer.wrap(_packetBuffer);
                bb.position(4);
                int numberOfChannels = bb.get();
                int readingOffset = 0;

                byte[] packetBuffer = new byte[8*4];
                bb.get(packetBuffer);

                System.out.println("Audio channels = " + numberOfChannels);
                // Readouts 0 and 1 come from that block at offset readout×16; the first level is
                // the word at offset+1..+2 and the second at offset+5..+6. For example, readout 1
                // reads bytes 17–18 and 21–22.
                if (_ATEM_AMLv_channel <= 1) {
                    readingOffset = (_ATEM_AMLv_channel << 4);
                    _ATEM_AMLv[0] = this.word(packetBuffer[readingOffset + 1], packetBuffer[readingOffset + 2]);
                    readingOffset += 4;
                    _ATEM_AMLv[1] = this.word(packetBuffer[readingOffset + 1], packetBuffer[readingOffset + 2]);
                } else {
                	// Otherwise skips 2 bytes per channel, with the count rounded up to even (5
                	// channels skip 12 bytes), then reads one 16-byte block per channel; block j
                	// belongs to readout j+3, so readout 2 matches no block.
                	packetBuffer = new byte[ (( (numberOfChannels&1)==1 ? numberOfChannels+1 : numberOfChannels ) << 1) ];
                	bb.get(packetBuffer);
                    for (int j = 0; j < numberOfChannels; j++) {
                    }
                    for (int j = 0; j < numberOfChannels; j++) {
                    	packetBuffer = new byte[4*4];
                        // A payload shorter than these blocks raises BufferUnderflowException,
                        // which _parsePacket catches for this command.
                        bb.get(packetBuffer);

                        if (_ATEM_AMLv_channel == j + 3) {
                            readingOffset = 0;
                            _ATEM_AMLv[0] = this.word(packetBuffer[readingOffset + 1], packetBuffer[readingOffset + 2]);
                            readingOffset += 4;
                            _ATEM_AMLv[1] = this.word(packetBuffer[readingOffset + 1], packetBuffer[readingOffset + 2]);
                            
                        }
                    }
                }
                break;
            }
            case "ATMP":
            case "TMIP":
                break;

            case "_VMC": {
            	break;
            }
            case "AMMO":
            case "AMmO":
                break;
            case "VidM": { // Video Mode
            	// Only byte 0 is kept as the video mode.
            	_ATEM_VidM = _packetBuffer[0];
            	System.out.println("ATEM Video mode = "+ _ATEM_VidM);
            	break;
            }
            case "MPrp": { // Macro properties: name of a macro slot
            	// Macro ID is in bytes 0–1, the active flag in byte 2, the name length in bytes
            	// 4–5 and the name from byte 8. Inactive slots are not stored, and existing
            	// entries are never removed.
            	int macroId = this.word(_packetBuffer[0],_packetBuffer[1]);
            	int length = this.word(_packetBuffer[4],_packetBuffer[5]);
            	boolean active = _packetBuffer[2] == 1;
            	
                if (active) {
                	StringBuffer sbn = new StringBuffer();
                	for(int l = 0 ; l<length ; l++) {
                		sbn.append((char)_packetBuffer[l+8]);
                	}
                	_ATEM_MPrp.put(macroId, sbn.toString());
                }
                break;
            }
            case "LKST":
                
            case "MPfe":
                break;
            case "MPfM":
                break;
            case "_AMC": {
            	break;
            }
            case "RXMS":
            case "RXCP":
            case "RXSS":
            case "RXCC":
                
                break;
            case "RCPS":
            case "_MAC": {
            	break;
            }
            case "MPSp":
            case "MPCS":
            case "MPAS":
            case "_SSC": {
            	break;
            }
            case "CCdP": { // Camera control parameters
                // Byte 0 is the camera ID; a Camera is created and put into cameras the first time
                // an ID appears, even when the payload is too short to carry values.
                int camera = _packetBuffer[0];
                
                Camera c = cameras.get(camera);
                
                if(c==null) {
                    if(debug)
                        System.out.println("ATEM Nouvelle camera "+ camera);
                    c = new Camera();
                    cameras.put(camera, c);
                }

                int domain = _packetBuffer[1];
                int feature = _packetBuffer[2];
                
                // The values are four 16-bit words at bytes 16–23, so shorter payloads stop here,
                // after the camera entry already exists.
                if(_packetBuffer.length<24) {
                	break;
                }
                
                int value 	= word(_packetBuffer[16], _packetBuffer[17]);
                int value2 	= word(_packetBuffer[18], _packetBuffer[19]);
                int value3 	= word(_packetBuffer[20], _packetBuffer[21]);
                int value4 	= word(_packetBuffer[22], _packetBuffer[23]);
                
                // Domain and feature codes match the ones changeCameraControl writes: 0 Lens, 1
                // Camera, 8 Chip. An unknown feature logs and returns, which ends this command.
                switch (domain) {
                case 0:	// Lens
                    switch (feature) {
                    case 0: c.setFocus(value); break;	// Focus
                    case 1: System.err.println("Feature not supported AutoFocus value = " + value); break;	// Auto Focused
                    case 2: c.setIris(value); break;	// Iris
                    case 9: c.setZoomSpeed(value); break;	// Zoom
                    default: System.err.println("set "+feature+" doesn't exist in domain "+domain+" value="+value+" value2="+value2+" value3="+value3+" value4="+value4); return;
                    }
                    break;
                case 1:	// Camera
                    switch (feature) {
                    case 1: c.setGain(value); break;	// Gain
                    case 2:	c.setWhiteBalance(value); break;	// White Balance
                    // Shutter is read from the second word, where changeCameraControl writes it
                    // (bytes 18–19).
                    case 5:	c.setShutter(value2); break;	// Shutter
                    default: System.err.println("set "+feature+" doesn't exist in domain "+domain+" value="+value+" value2="+value2+" value3="+value3+" value4="+value4); return;
                    }
                    break;
                case 8:	// Chip
                    switch (feature) {
                    case 0: c.setLiftR(value); c.setLiftG(value2); c.setLiftB(value3); c.setLiftY(value4); break;	// Lift
                    case 1: c.setGammaR(value); c.setGammaG(value2); c.setGammaB(value3); c.setGammaY(value4); break;	// Gamma
                    case 2: c.setGainR(value); c.setGainG(value2); c.setGainB(value3); c.setGainY(value4); break;	// Gain
                    case 3:	System.err.println("Feature not supported  "+domain+" / "+feature); c.setAperture(value); break;	// Aperture
                    // Contrast also comes from the second word, matching changeCameraControl's
                    // bytes 18–19.
                    case 4:	c.setContrast(value2); break;	// Contrast
                    case 5: c.setLumMix(value); break;	// Lum
                    case 6: c.setHue(value); c.setSaturation(value2); break;	// Hue - Saturation
                    default: System.err.println("set "+feature+" doesn't exist in domain "+domain+" value="+value+" value2="+value2+" value3="+value3+" value4="+value4); return;
                    }
                    break;
                default:
                	break;
                }	
                break;
            }
            case "_mpl":
            case "_MeC":
                
                break;
            case "CCst":
                break;
            case "_TlC": {
            	break;
            }

            case "CSBP": {
            	// Box in bytes 2–3 and source in bytes 6–7 are only logged; sprSrcActiveInput is
            	// not updated from reports.
            	int box = word(_packetBuffer[2], _packetBuffer[3]);
                int source = (word(_packetBuffer[6], _packetBuffer[7]));
                System.out.println("Change SuperSource box n°"+box+" to source "+source);
            	break;
            }
            case "SSBP":
                break;
            case "SSBd":
                break;
            case "SSrc":
                break;
            case "MvVM":
                break;
            case "TcLk":
                break;
            case "V3sl":
                break;
            case "DHVm":
                break;
            case "InCm":
                break;
            case "PZCS":
                break;
            case "_MvC":
                break;
            case "SPtM":
                break;
            case "SPZS":
                break;
            case "KeBP":
                break;
            case "KKFP":
                break;
            case "KeLm":
                break;
            case "KeCk":
                break;
            case "KePt":
                break;
            case "KeDV":
                break;
            case "KeFS":
                break;
            case "KePP":
                break;
            case "TStP":
                break;
            case "TDvP":
                break;
            case "TWpP":
                break;
            case "TDpP":
                break;
            case "MRPr":
            case "MRcS":
                // default behaviour
                break;
            case "MvPr":
                break;
            case "MvIn":
                break;
            case "AMTl":
                break;
            case "CSSc":
                break;
            case "_DVE":
                break;

            case "VuMC":
            case "VuMo":
                break;
            case "SaMw":
            case "Powr":
                // default behaviour
                break;

            default:
            	if(debug)
            		System.err.println("Unknown command : "+cmdStr);
                break;
        }
    }

    /**
     * Builds an unsigned 16-bit big-endian value; masking with 0xff stops sign extension, so
     * word((byte)0x01,(byte)0x2C) = 300 and word((byte)-1,(byte)-1) = 65535.
     */
    public static int word(byte n1, byte n2) {
        return (n1 & 0xff) * 256 + (n2&0xff);
    }

    /**
     * The int overload masks the same way, so arguments above 255 keep only their low byte.
     */
    public static int word(int n1, int n2) {
        return (n1 & 0xff) * 256 + (n2&0xff);
    }

	/**
	 * @param	cmd command code as string
	 * @param	commandBytes
	 * @deprecated
	 */
	@Deprecated
	private synchronized void _sendCommandPacket( String cmd, int[] commandBytes, int cmdBytes ) throws IOException {
		// Payloads over 64 bytes are dropped without sending anything. The datagram is always the
		// full 84-byte buffer; bytes 0–1 carry 20 + cmdBytes (24 for a 4-byte payload), and the
		// unused tail is zero.
		if( !(cmdBytes > 64) ) {
            byte _packetBuffer[] = new byte[84];

		    // Set Session ID:
            _packetBuffer[2] = (byte) (this._sessionID >> 8);
            _packetBuffer[3] = (byte) (this._sessionID & 0xff);

		    // Packet ID:
            _packetBuffer[10] = (byte) (this._localPacketID / 256);	// Packet ID
            _packetBuffer[11] = (byte) (this._localPacketID % 256);

            // Only the first four characters of cmd are used.
            for(int i=0;i<4;i++) {
                _packetBuffer[16+i] = (byte) cmd.charAt(i);
            }

            // Add any command data:
            for(int i=0;i<cmdBytes;i++) {
                // Each int is cast down to its low byte.
                _packetBuffer[20+i] = (byte)commandBytes[i];
            }


            _packetBuffer[12] = (byte) ((8 + cmdBytes) / 256);
            _packetBuffer[13] = (byte) ((8 + cmdBytes) % 256);

            int returnPacketLength = 12 + (8 + cmdBytes);

            /** Set package length:**/
            _packetBuffer[0] = (byte) (returnPacketLength / 256);	// Length of package + (8 = the command is sent into the future, this is a reliable command)
            _packetBuffer[1] = (byte) (returnPacketLength % 256);
            // ORs in the 0x08 sync flag, the same reliable marking that _sendPacketBufferCmdData
            // uses.
            _packetBuffer[0] |= 0x08;

            // Sent uncounted and then incremented here, both under this method's lock, which gives
            // the same ID sequence as the counted path.
            this.send(_packetBuffer, false);

            // Increment Local Packet Id
            this._localPacketID++;
		}
	}

	public void serialOutput(boolean serialOutput) {
		this._serialOutput = serialOutput;
	}

	/**
	 * True once the first state burst has ended; connect() resets it.
	 */
	public boolean hasInitialized() {
		return this._hasInitialized;
	}

	public int getATEM_lastRemotePacketId() {
		return this._lastRemotePacketID;
	}
	
	/**
	 * Looks only at character 5 of the _pin text; returns 0xff for any other character, including
	 * the '\0' present before _pin arrives.
	 */
	public int getATEMmodel() {
		if(this._ATEM_pin[5] == 'T') {
			if(this._serialOutput) System.out.println("ATEM TeleVision Studio Detected");
			return 0;
		}
		else if(this._ATEM_pin[5] == '1') {
			if(this._serialOutput) System.out.println("ATEM 1 M/E Detected");
			return 1;
		}
		else if(this._ATEM_pin[5] == '2') {
			if(this._serialOutput) System.out.println("ATEM 2 M/E Detected");
			return 2;
		}
		else if(this._ATEM_pin[5] == 'P') {
			if(this._serialOutput) System.out.println("ATEM Production Studio 4K");
			return 3;
		}
		return 0xff;
	}

	/**
	 * Same test as getATEMmodel, but returns a label; "UNKNOWN" covers any other character.
	 */
	public String getATEMmodelString() {
		if(this._ATEM_pin[5] == 'T') {
			return "ATEM TeleVision Studio Detected";
		}
		else if(this._ATEM_pin[5] == '1') {
			return "ATEM 1 M/E Detected";
		}
		else if(this._ATEM_pin[5] == '2') {
			return "ATEM 2 M/E Detected";
		}
		else if(this._ATEM_pin[5] == 'P') {
			return "ATEM Production Studio 4K";
		}
		return "UNKNOWN";
	}

	/**
	 * Unboxes the map entry; if nothing is stored for me yet, get returns null and this throws
	 * NullPointerException.
	 */
	public int getProgramInput(int me) {
		return this.meActiveProgram.get(me);
	}

	public int getPreviewInput(int me) {
		return this.meActivePreview.get(me);
	}

	/**
	 * inputNumber starts at 1; key inputNumber−1 is read and bit 0 tested, with the same null
	 * unboxing rule as getProgramInput.
	 */
	public boolean getProgramTally(int inputNumber) {
		return (((this._ATEM_TlIn.get(inputNumber - 1)) & 1) > 0);
	}

	public boolean getPreviewTally(int inputNumber) {
		// Same key rule as getProgramTally, testing bit 1.
		return (((this._ATEM_TlIn.get(inputNumber - 1)) & 2) > 0);
	}

	public boolean getUpstreamKeyerStatus(int inputNumber) {
		if(inputNumber >= 1 && inputNumber <= 4)
			return this._ATEM_KeOn[inputNumber - 1];
		return false;
	}

	/**
	 * Accepts 0–4 and tests bit inputNumber of the TrSS mask without shifting the number by one; a
	 * mask of 0b00101 gives true for 0 and 2.
	 */
	public boolean getUpstreamKeyerOnNextTransitionStatus(int inputNumber) {
		if(inputNumber >= 0 && inputNumber <= 4)
			return (this._ATEM_TrSS_KeyersOnNextTransition & (1 << inputNumber)) != 0;
		return false;
	}

	public boolean getDownstreamKeyerStatus(int inputNumber) {
		if(inputNumber >= 1 && inputNumber <= 2)
			return this._ATEM_DskOn[inputNumber - 1];
		return false;
	}


	public int getTransitionPosition() {
		return this._ATEM_TrPs_position;
	}

	public boolean getTransitionPreview() {
		return this._ATEM_TrPr;
	}

	public int getTransitionType() {
		return this._ATEM_TrSS_TransitionStyle;
	}

	public int getTransitionMixTime() {
		return this._ATEM_TMxP_time;
	}

	public boolean getFadeToBlackState() {
		return this._ATEM_FtbS_state;
	}

	public int getFadeToBlackFrameCount() {
		return this._ATEM_FtbS_frameCount;
	}

	public int getFadeToBlackTime() {
		return this._ATEM_FtbP_time;
	}

	public boolean getDownstreamKeyTie(int keyer) {
		if(keyer >= 1 && keyer <= 2)
			return this._ATEM_DskTie[keyer - 1];
		return false;
	}

	/**
	 * Returns 0 for aux outputs never reported or set.
	 */
	public int getAuxState(int auxOutput) {
		if(auxActiveInput.containsKey(auxOutput)) {
			return auxActiveInput.get(auxOutput);
		}
		return 0;
	}

	public int getMediaPlayerType(int mediaPlayer) {
		if(mediaPlayer >= 1 && mediaPlayer <= 2)
			return this._ATEM_MPType[mediaPlayer - 1];
		return 0;
	}

	/**
	 * Stored counting from 0 and returned counting from 1; 0 is returned for player numbers out of
	 * range.
	 */
	public int getMediaPlayerStill(int mediaPlayer) {
		if(mediaPlayer >= 1 && mediaPlayer <= 2)
			return this._ATEM_MPStill[mediaPlayer - 1] + 1;
		return 0;
	}

	public int getMediaPlayerClip(int mediaPlayer) {
		if(mediaPlayer >= 1 && mediaPlayer <= 2)
			return this._ATEM_MPClip[mediaPlayer - 1] + 1;
		return 0;
	}

	/**
	 * Only channels 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public int getAudioLevels(int channel) {
	    return _ATEM_AMLv[channel];
    }

	public int getAudioChannelMode(int channelNumber) {
		// Returns 0 for 13 and above.
		if(channelNumber < 13) {
			return this._ATEM_AudioChannelMode[channelNumber];
		}
		return 0;
	}

	/*********************************************************************************************************************
	 * 
	 *  Functions for sending commands to the ATEM switcher
	 *  
	 * 
	 *********************************************************************************************************************
	 */

	/*****
	 * Macro functions
	 *****/
	public void execMacro(int macroId) throws IOException {
		// Sends only macros named by an MPrp report; the ID goes big-endian into bytes 0–1 and
		// bytes 2–3 stay zero, so macro 3 gives 00 03 00 00.
		if(this._ATEM_MPrp.containsKey(macroId)) {
			byte[] cmdData = new byte[4];
			cmdData[0] = (byte) (macroId >> 8); // Upper half of macro index number
			cmdData[1] = (byte) (macroId & 255); // Lower half of macro index number
			this._sendPacketBufferCmdData("MAct", cmdData);
		}else {
			System.out.println("Macro "+ macroId + " doesn't exist");
		}
	}

	/*****
	* Transition functions
	*****/

	public void doCut() throws IOException {
        // Byte 0, the ME index, is zero; bytes 1–3 are fixed values sent as they are.
        byte[] cmdData = new byte[4];
        cmdData[1] = (byte)0xef;
        cmdData[2] = (byte)0xbf;
        cmdData[3] = 0x5f;
        this._sendPacketBufferCmdData("DCut", cmdData);
    }

	public void doAuto() throws IOException {
		// Targets ME 0.
		this.doAuto(0);
	}

	public void doAuto(int me) throws IOException {
        byte[] cmdData = new byte[4];
        // Only the low byte of me is sent.
        cmdData[0] = (byte)me;
        this._sendPacketBufferCmdData("DAut", cmdData);
	}

	public void fadeToBlackActivate() throws IOException {
        // Byte 0 is zero and bytes 1–3 are fixed values.
        byte[] cmdData = new byte[4];
        cmdData[1] = 0x2;
        cmdData[2] = 0x58;
        cmdData[3] = (byte)0x99;
        this._sendPacketBufferCmdData("FtbA", cmdData);
	}

	public void changeTransitionPosition(int value) throws IOException {
		// Accepts 1–1000 and sends value×10 as 16 bits in bytes 2–3: 500 becomes 5000 = 0x1388,
		// sent as 0x13 0x88. 0 is rejected; changeTransitionPositionDone sends its own fixed CTPs
		// payload.
		if( value > 0 && value <= 1000 ) {
			int[] commandBytes = {0, 0xe4, ( (value * 10) / 256 ), ( (value * 10) % 256 )};	// Add position byte (2x)
		this._sendCommandPacket( "CTPs", commandBytes,  4);
		}
	}

	public void changeTransitionPositionDone() throws IOException {
		int[] commandBytes = {0, 0xf6, 0, 0};
		this._sendCommandPacket( "CTPs", commandBytes,  4);
	}

	public void changeTransitionPreview(boolean state) throws IOException {
		int[] commandBytes = {0, state ? 1 : 0, 0, 0};
		this._sendCommandPacket( "CTPr", commandBytes, 4 );
	}

	public void changeTransitionType(int type) throws IOException {
		// Types 0–4 go in byte 2 between fixed bytes; other values send nothing.
		if( (type >= 0) && (type <= 4) ) {
			int[] commandBytes = {1, 0, type, 2};
			this._sendCommandPacket( "CTTp", commandBytes,  4);
		}
	}
	
	public void changeTransitionMixTime(int frames) throws IOException {
		// 1–250 frames in byte 1; anything else sends nothing.
		if( frames >= 1 && frames <= 250 ) {
			int[] commandBytes = {0, frames, 0, 0};
			this._sendCommandPacket( "CTMx", commandBytes,  4);
		}
	}


	public void changeFadeToBlackTime(int frames) throws IOException {
		if( frames >= 1 && frames <= 250) {
			// 1–250 frames in byte 2, with the same fixed bytes 0, 1 and 3 as CTTp.
			int[] commandBytes = {1, 0, frames, 2};
			this._sendCommandPacket( "FtbC", commandBytes,  4);
		}
	}

	/*****
	 * Upstream Key functions
	 *****/

	public void changeUpstreamKeyOn( int keyer, boolean state ) throws IOException {
		// Keyers 1–4 are sent counting from 0 in byte 1; byte 0 is zero and byte 3 fixed.
		if( keyer >= 1 && keyer <= 4 ) {
			byte[] cmdData = new byte[4];
			cmdData[1] = (byte) (keyer - 1);
			cmdData[2] = (byte) (state ? 1 : 0);
			cmdData[3] = (byte) (0x90);
			this._sendPacketBufferCmdData("CKOn", cmdData);
		}
	}

	public void changeUpstreamKeyNextTransition(int keyer, boolean state) throws IOException {
		if(keyer >= 0 && keyer <= 4) {
			// Starts from the last TrSS mask, so a change made before that report arrives starts
			// from 0. Mask 0b00001 with keyer 2 and true gives 0b00101; the result is cut to five
			// bits.
			int stateValue = this._ATEM_TrSS_KeyersOnNextTransition;
			if(state) {
				stateValue |= (1 << keyer);
			
			} else {
				stateValue &= ~(1 << keyer);
			}
			int[] commandBytes = {2, 0, 0x6a, stateValue & 0x1f};
			this._sendCommandPacket( "CTTp", commandBytes,  4);
		}
	}

	/*****
	 * Downstream Key functions
	  *****/

	public void changeDownstreamKeyOn(int keyer, boolean state) throws IOException {
		if(keyer >= 1 && keyer <= 2) {
			// The keyer counting from 0, then on/off, then two 0xFF bytes.
			int[] commandBytes = {(keyer - 1), state ? 1 : 0, 255, 255};
			this._sendCommandPacket( "CDsL", commandBytes, 4 );
		}
	}


	public void changeDownstreamKeyTie(int keyer, boolean state) throws IOException {
		if(keyer >= 1 && keyer <= 2) {
			// Same layout as changeDownstreamKeyOn, under CDsT.
			int[] commandBytes = {(keyer - 1), state ? 1 : 0, 255, 255};
			this._sendCommandPacket( "CDsT", commandBytes, 4);
		}
	}

	/******
	 * Do an auto transition on a downstream keyer
	 ******/

	public void doAutoDownstreamKeyer(int keyer) throws IOException {
		if(keyer >= 1 && keyer <= 2) {
			// The keyer counting from 0, followed by three fixed bytes.
			int[] commandBytes = {(keyer - 1), 50, 22, 2};
			this._sendCommandPacket( "DDsA", commandBytes,  4);
		}
	}

	/******
	 * Store and clear settings to memory:
	 ******/

	public void settingsMemorySave() throws IOException {
		// Four zero bytes; only the command name differs from settingsMemoryClear.
		int[] commandBytes = {0, 0, 0, 0};
		this._sendCommandPacket( "SRsv", commandBytes,  4 );
	}

	public void settingsMemoryClear() throws IOException {
		int[] commandBytes = {0, 0, 0, 0};
		this._sendCommandPacket( "SRcl", commandBytes,  4 );
	}

	/******
	 * Color generator (generator: 1-2, hue: 0-3600, saturation: 0-1000, lightness: 0-1000):
	 ******/

	public void changeColorValue(int colorGenerator, int hue, int saturation, int lightness) throws IOException {
		// All four values are range-checked, and the call sends nothing if any fails. Each value
		// becomes two big-endian bytes; hue 3600 gives 0x0E 0x10.
		if( colorGenerator >= 1 && colorGenerator <= 2 &&
			hue >= 0 && hue <= 3600 &&
			saturation >= 0 && saturation <= 1000 &&
			lightness >= 0 && lightness <= 1000 ) {

			int[] commandBytes = {0x7, (colorGenerator - 1), highByte(hue), lowByte(hue), highByte(saturation), lowByte(saturation), highByte(lightness), lowByte(lightness)};
			this._sendCommandPacket( "CClV", commandBytes,  8 );			
		}
	}

	/********
	 * Media player functions (Note only the basic movie clip trigger function is implemented)
	 ********/

	public void mediaPlayerSelectSource(int mediaPlayer, boolean movieclip, int sourceIndex) throws IOException {
		// Sends two MPSS packets. The first selects a clip (byte 0 = 0x04, clip 1–2 in byte 4) or
		// a still (0x02, still 1–32 in byte 3), stored counting from 0; an index out of range
		// leaves 0 there. The second packet holds fixed bytes that differ between clip and still.
		if( mediaPlayer >= 1 && mediaPlayer <= 2 ) {
			int[] commandBytes = new int[12];
			commandBytes[1] = mediaPlayer - 1;
			if(movieclip) {
				commandBytes[0] = 0x04;
				if(sourceIndex >= 1 && sourceIndex <= 2) {
					commandBytes[4] = sourceIndex - 1;
				}
			} else {
				commandBytes[0] = 0x02;
				if(sourceIndex >= 1 && sourceIndex <= 32) {
					commandBytes[3] = sourceIndex - 1;
				}
			}
    		commandBytes[9] = 0x10;
			this._sendCommandPacket( "MPSS", commandBytes,  12 );
			
			int[] commandBytes2 = {1, mediaPlayer - 1, movieclip ? 2 : 1, 0xbf, movieclip ? 150 : 213, 0xb6, 0x4, 0};
			this._sendCommandPacket( "MPSS", commandBytes2,  8 );
		}
	}
	
	
	public void mediaPlayerClipStart(int mediaPlayer) throws IOException {
		if( mediaPlayer >= 1 && mediaPlayer <= 2 ) {
			// Fixed bytes apart from the player index in byte 1.
			int[] commandBytes2 = {1, mediaPlayer - 1, 1, 0xbf, 0x21, 0xa9, 0x94, 0xfa};
			this._sendCommandPacket( "SCPS", commandBytes2,  8 );
		}
	}


	/*****
	 * Switcher video format
	 *****/

	public void changeSwitcherVideoFormat(int format) throws IOException {
		// Formats 0–5 in byte 0, followed by fixed bytes.
		if( format >= 0 && format <= 5 ) {
			int[] commandBytes = {format, 0xeb, 0xff, 0xbf};
			this._sendCommandPacket( "CVdM", commandBytes,  4 );
		}
	}


	/********
	 * Direct DVE sending:
	 * Key freeze
	 * Pos scale  
	 ******/
		
	public void changeDVESettingsTemp(long Xpos, long Ypos, long Xsize, long Ysize) throws IOException {
		// Sizes go in as 16-bit big-endian at indices 10–11 and 14–15, positions as 32-bit
		// big-endian at 16–23, so a negative long keeps its two's-complement bytes. The rest is a
		// fixed template; the array has exactly 64 entries, all sent.
		int[] commandBytes = {0,0,0,0x15,0,0,0,0,0,0 , highByte(Xsize), lowByte(Xsize) , 0,0 , highByte(Ysize) , lowByte(Ysize) ,
				// DVE pos
				(int)((Xpos >> 24) & 0xFF), (int)((Xpos >> 16) & 0xFF), (int)((Xpos >> 8) & 0xFF), (int)((Xpos >> 0) & 0xFF),
				(int)((Ypos >> 24) & 0xFF), (int)((Ypos >> 16) & 0xFF), (int)((Ypos >> 8) & 0xFF), (int)((Ypos >> 0) & 0xFF)
				
				,191, 255, 219, 127, 194, 162, 9, 144, 219, 126, 191, 255, 130, 52
				,46, 11
				,5
				,0,0
				,0
				,52, 193, 0, 44, 226, 0, 78, 2, 163, 152, 172, 2, 219, 217, 191, 255, 116, 52, 233, 1};
		this._sendCommandPacket("CKDV",  commandBytes, 64);
	}
	public void changeDVEMaskTemp( long top, long bottom, long left, long right ) throws IOException {
		// 2 leading bytes and 49 zeros put the enable flag at index 51; top, bottom, left and
		// right follow as 16-bit values at 52–59, then 4 zeros make 64.
		int[] commandBytes = {3,0xE0,
			0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,
			1,
			highByte(top), lowByte(top),
			highByte(bottom), lowByte(bottom), 
			highByte(left), lowByte(left), 
			highByte(right), lowByte(right),
			0,0,0,0};
		this._sendCommandPacket("CKDV",  commandBytes, 64);
	}
	
	public void changeDVEBorder(boolean enableBorder) throws IOException {
		// The border flag sits at index 28, between 28 and 35 other bytes, 64 in all.
		int[] commandBytes = {0,0,0,32,
			0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,
			enableBorder ? 1 : 0,
			0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0};
		this._sendCommandPacket("CKDV",  commandBytes, 64);
	}
	

	public void changeDVESettingsTemp_Rate(int rateFrames) throws IOException {
		// rateFrames is at index 60 inside the fixed template, and only its low byte is sent.
		int[] commandBytes = {4,0,0,0,0,0,0,0,0,0 , 0,0,0,0,0,0 , 0,0,0,0,0,0 , 0,0, 191, 255, 219, 127, 194, 162, 9, 144, 219, 126, 191, 255, 130, 52
		,46, 11
		,5
		,0,0
		,0
		,52, 193, 0, 44, 226, 0, 78, 2, 163, 152, 172, 2, 219, 217, 191, 255
		,rateFrames, 52, 233, 1};
		this._sendCommandPacket("CKDV",  commandBytes, 64);
	}
	public void changeDVESettingsTemp_RunKeyFrame(int runType) throws IOException {
		// runType goes in byte 5; the other bytes are fixed.
		int[] commandBytes = {2, 0,0,2, 0, runType, 255,255};
		this._sendCommandPacket("RFlK",  commandBytes, 8);
	}
	
	
	
	/*****
	 * 
     * Using full arrays for configuration. Advanced settings.
     * No reverse-engineered currently into getter/setter!
	 *
	*****/

	public void changeKeyerMask( int top, int bottom, int left, int right ) throws IOException {
		// Byte 0 is fixed at 0x30 and bytes 1–3 are zero; the four edges follow as 16-bit
		// big-endian values at 4–11.
		int[] commandBytes = {0x30,0,0,0, highByte(top), lowByte(top), highByte(bottom), lowByte(bottom), highByte(left), lowByte(left), highByte(right), lowByte(right)};
		this._sendCommandPacket("CKMs",  commandBytes, 12);
	}


	public void changeDownstreamKeyMask( int keyer, int top, int bottom, int left, int right ) throws IOException {
		if(keyer >= 1 && keyer <= 2) {
			// Same layout as changeKeyerMask, with the keyer counting from 0 in byte 1.
			int[] commandBytes = {0x30,(keyer - 1),0,0, highByte(top), lowByte(top), highByte(bottom), lowByte(bottom), highByte(left), lowByte(left), highByte(right), lowByte(right)};
			this._sendCommandPacket("CDsM",  commandBytes, 12);
		}
	}

	public void changeUpstreamKeyFillSource(int keyer, int inputNumber) throws IOException {
		if(keyer >= 1 && keyer <= 4) {
			// Keyer counting from 0 in byte 1, input as 16 bits in bytes 2–3.
			int[] commandBytes = {0,(keyer - 1), highByte(inputNumber), lowByte(inputNumber) };
			this._sendCommandPacket("CKeF",  commandBytes, 4);
		}
	}
	
	
	public void changeUpstreamKeyBlending( int keyer, boolean preMultipliedAlpha, int clip, int gain, boolean invKey ) throws IOException {
		if(keyer >= 1 && keyer <= 4) {
			// Premultiplied flag in byte 3, clip and gain as 16 bits at 4–7, invert in byte 8.
			int[] commandBytes = {2,(keyer - 1),0, (preMultipliedAlpha ? 1 : 0), highByte(clip), lowByte(clip), highByte(gain), lowByte(gain), (invKey ? 1 : 0), 0,0,0};
			this._sendCommandPacket("CKLm",  commandBytes, 12);
		}
	}
	public void changeDownstreamKeyBlending( int keyer, boolean preMultipliedAlpha, int clip, int gain, boolean invKey ) throws IOException {
		if(keyer >= 1 && keyer <= 4) {
			// Here the premultiplied flag is in byte 2, not byte 3 as in the upstream variant.
			int[] commandBytes = {2,(keyer - 1), (preMultipliedAlpha ? 1 : 0),0, highByte(clip), lowByte(clip), highByte(gain), lowByte(gain), (invKey ? 1 : 0), 0,0,0};
			this._sendCommandPacket("CDsG",  commandBytes, 12);
		}
	}
	public void changeDownstreamKeyFillSource( int keyer, int inputNumber ) throws IOException {
		if(keyer >= 1 && keyer <= 2) {
			// Keyer counting from 0 in byte 0 and input as 16 bits in bytes 2–3;
			// changeDownstreamKeyKeySource uses the same layout.
			int[] commandBytes = {(keyer - 1),0, highByte(inputNumber), lowByte(inputNumber)};
			this._sendCommandPacket("CDsF",  commandBytes, 4);
		}
	}
	public void changeDownstreamKeyKeySource( int keyer, int inputNumber ) throws IOException {
		if(keyer >= 1 && keyer <= 2) {
			int[] commandBytes = {(keyer - 1),0, highByte(inputNumber), lowByte(inputNumber)};
			this._sendCommandPacket("CDsC",  commandBytes, 4);
		}
	}
	
	public void setOneAudioChannelMode( int channelNumberWanter) throws IOException {
		// Sends one CAMI per slot of _ATEM_AudioChannelMode, 13 packets in all: mode 1 for the
		// wanted index and 0 for every other. The loop variable holds the stored mode and is only
		// printed.
		int i=0;
		for(int channelNumber : this._ATEM_AudioChannelMode) {
			int mode = 0;
			System.out.println("Switch "+i+" mode "+mode);
			if(i==channelNumberWanter) {
				System.out.println("Switch "+i+" mode "+mode+" channelWanter "+channelNumber);
				mode = 1;
			}
			this.changeAudioChannelMode(i, mode);
			i++;			
		}
	}
	public void changeAudioChannelMode(int channelNumber, int mode) throws IOException  { // 0 = off, 1 = on, 2 = AFV
		// Modes above 2 send nothing; byte 0 = 1, the channel goes big-endian into bytes 2–3 and
		// the mode into byte 4.
		if(mode <= 2) {
			byte[] cmdData = new byte[12];
			cmdData[0] = 1;
			cmdData[2] = highByte(channelNumber);
			cmdData[3] = lowByte(channelNumber);
			cmdData[4] = (byte) mode;
			_sendPacketBufferCmdData("CAMI", cmdData);
		}
	}
	
	public void changeAudioChannelVolume(int channelNumber, int volume) throws IOException  {
		byte[] cmdData = new byte[12];
		cmdData[0] = 2;
		cmdData[2] = highByte(channelNumber);
		cmdData[3] = lowByte(channelNumber);
		// Volume is capped at 65381 (0xFF65), so 70000 is sent as 0xFF 0x65; byte 0 = 2, channel
		// in bytes 2–3, volume in bytes 6–7.
		if(volume > 65381) {
			volume = 65381;
		}
		cmdData[6] = highByte(volume);
		cmdData[7] = lowByte(volume);
		_sendPacketBufferCmdData("CAMI", cmdData);
	}
	
	/**
	 * Keeps bits 8–15 or 0–7; 0x12345 gives high 0x23 and low 0x45. The long overloads take the
	 * DVE arguments without a cast.
	 */
	private byte highByte(int val) {
		return (byte) ((val >> 8) & 0xFF);
	}
	private byte lowByte(int val) {
		return (byte) (val  & 0xFF);
	}
	private byte highByte(long val) {
		return (byte) ((val >> 8) & 0xFF);
	}
	private byte lowByte(long val) {
		return (byte) (val  & 0xFF);
	}
	
	public void changeAudioMasterVolume(int volume) throws IOException {
		// Same 65381 cap as the channel volume; byte 0 = 1 and the volume goes into bytes 2–3.
		byte[] cmdData = new byte[8];
		cmdData[0] = 1;
		if(volume > 65381) {
			volume = 65381;
		}
		
		cmdData[2] = (byte) (volume / 256);
		cmdData[3] = (byte) (volume % 256);
		this._sendPacketBufferCmdData("CAMM", cmdData);
	}
	
    
	public void sendAudioLevelNumbers(boolean enable) throws IOException {
		byte[] cmdData = new byte[4];
		// Byte 0 is 1 to enable and 0 to disable; the rest is zero.
		cmdData[0] = (byte) (enable ? 1 : 0);
		this._sendPacketBufferCmdData("SALN", cmdData);
	}
	
	public void setAudioLevelReadoutChannel(int AMLv) {
		// Only stores the choice; it affects the next AMLv report parsed, and nothing is sent.
		this._ATEM_AMLv_channel = AMLv;
	}
	
	
	// Transition Wipe
	public void setWipeReverseDirection(boolean reverse) throws IOException {
		// CTWp _packetBuffer 0=0x1
		// CTWp _packetBuffer 18=0x1 on / 0x0 off
		byte[] cmdData = new byte[20];
		// Byte 0 = 1 and byte 18 carries the reverse flag; the other 18 bytes are zero.
		cmdData[0] = 1;
		
		cmdData[18] = (byte) (reverse ? 1 : 0);
		this._sendPacketBufferCmdData("CTWp", cmdData);
	}
	
	
	public ObservableConcurrentHashMap<Integer, Camera> getCameras(){
	    // Returns the live map and not a copy; its contents change as reports arrive. The getters
	    // below do the same.
	    return cameras;
	}
	public ObservableConcurrentHashMap<Integer, String> getInputs(){
	    return inputs;
	}

	public ObservableConcurrentHashMap<Integer, String> getInputsShortName() {
		return inputsShortName;
	}

	public ObservableConcurrentHashMap<Integer, Integer> getMeActiveProgram() {
		return meActiveProgram;
	}

	public ObservableConcurrentHashMap<Integer, Integer> getMeActivePreview() {
		return meActivePreview;
	}

	public ObservableConcurrentHashMap<Integer, Integer> getAuxActiveInput() {
		return auxActiveInput;
	}

	public ObservableConcurrentHashMap<Integer, Integer> getSprSrcActiveInput() {
		return sprSrcActiveInput;
	}

	public String getInputName(int input) {
		// Falls back to "Input n" when no InPr name has been received for that input.
		return inputs.getOrDefault(input, "Input " + input);
	}
	
	
	
	
	/**
	 * Both callbacks run on executorService, not on the receive thread.
	 */
	public static interface BMDListener{
	    public void connected(BMDClient client);
	    public void timeout(BMDClient client);
	}
	
	
	public void changeTime(int hour, int minute, int seconde) throws IOException {
		// Hour, minute and second go in bytes 0–2 as low bytes only; byte 3 is zero, so 14, 2, 30
		// gives 0E 02 1E 00.
		byte[] commandBytes = new byte[8];
		commandBytes[0] = (byte) hour;
		commandBytes[1] = (byte) minute;
		commandBytes[2] = (byte) seconde;
		commandBytes[3] = 0x0;
		this._sendPacketBufferCmdData("Time", commandBytes);
	}
	


	public ConcurrentHashMap<Integer, String> get_ATEM_MPrp() {
		// The live macro-name map filled from MPrp reports.
		return this._ATEM_MPrp;
	}
	
	
	
    /**
     * One bit per mask field; changeKeyMask puts each one in byte 0 of a separate packet.
     */
    public static class MaskChange {
        public static int MASKED = 1;
        public static int TOP = 2;
        public static int BOTTOM = 4;
        public static int LEFT = 8;
        public static int RIGHT = 16;
    }
	
	/**
	 * Send the mask settings of a keyer, one CKMs command per mask field
	 * (masked, top, bottom, left, right).
	 */
	public void changeKeyMask(int me, int keyer, boolean enabled, int topMask, int bottomMask, int leftMask, int rightMask) throws IOException {
		byte[] cmdData = new byte[12];
		// Byte 1 holds the ME, byte 2 the keyer, byte 3 the enable flag, then the four edges as
		// 16-bit big-endian values at 4–11; only their low 16 bits are kept.
		cmdData[1] = (byte) me;
		cmdData[2] = (byte) keyer;
		cmdData[3] = enabled ? (byte) 1 : 0;
		
		cmdData[4] = (byte) (topMask >> 8);
		cmdData[5] = (byte) (topMask & 0xFF);
		cmdData[6] = (byte) (bottomMask >> 8);
		cmdData[7] = (byte) (bottomMask & 0xFF);
		cmdData[8] = (byte) (leftMask >> 8);
		cmdData[9] = (byte) (leftMask & 0xFF);
		cmdData[10] = (byte) (rightMask >> 8);
		cmdData[11] = (byte) (rightMask & 0xFF);

        // The same buffer is sent five times with only byte 0 changed, which uses up five packet
        // IDs.
        cmdData[0] = (byte) MaskChange.MASKED;
		this._sendPacketBufferCmdData("CKMs", cmdData);

        cmdData[0] = (byte) MaskChange.TOP;
		this._sendPacketBufferCmdData("CKMs", cmdData);

        cmdData[0] = (byte) MaskChange.BOTTOM;
		this._sendPacketBufferCmdData("CKMs", cmdData);

        cmdData[0] = (byte) MaskChange.LEFT;
		this._sendPacketBufferCmdData("CKMs", cmdData);

        cmdData[0] = (byte) MaskChange.RIGHT;
		this._sendPacketBufferCmdData("CKMs", cmdData);
	}
	
	/**
	 * Flags go up to 0x200, so callers write them as two big-endian bytes at 0–1; CROPPED_LEFT
	 * gives 0x01 0x00.
	 */
	public static class SuperSourceChange {
        public static int ENABLED = 1;
        public static int INPUTSOURCE = 2;
        public static int POSITIONX = 4;
        public static int POSITIONY = 8;
        public static int SIZE = 0x10;
        public static int CROPPED = 0x20;
        public static int CROPPED_TOP = 0x40;
        public static int CROPPED_BOTTOM = 0x80;
        public static int CROPPED_LEFT = 0x100;
        public static int CROPPED_RIGHT = 0x200;

	}

	/**
	 * One bit per key pattern field.
	 */
	public static class KeyPatternChange {
        public static int PATTERN = 1;
        public static int SIZE = 2;
        public static int SYMMETRY = 4;
        public static int SOFTNESS = 8;
        public static int POSITIONX = 0x10;
        public static int POSITIONY = 0x20;
        public static int INVERT = 0x40;
    }
	
	public void changeDVEKeyPattern(int me, int keyer, int size) throws IOException {
		byte[] cmdData = new byte[16];
		// Byte 0 carries only the SIZE flag; size goes at 4–5 and every other field is sent as
		// zero.
		cmdData[1] = (byte) me;
		cmdData[2] = (byte) keyer;
		cmdData[3] = (byte) 0; // reseverd
		cmdData[4] = (byte) (size >> 8);
		cmdData[5] = (byte) (size & 0xFF);
		cmdData[6] = 0; // number
		cmdData[7] = 0; // number
		cmdData[8] = 0; // rsvd
		cmdData[9] = 0; // rsvd
		cmdData[10] = 0; // symmetry
		cmdData[11] = 0; // symmetry
		cmdData[12] = 0; // softness
		cmdData[13] = 0; // softness
		cmdData[14] = 0; // position x
		cmdData[15] = 0; // position y
		cmdData[0] = (byte) KeyPatternChange.SIZE;
		this._sendPacketBufferCmdData("CKPt", cmdData);
	}

    public void changeSuperSourceBoxSource(int boxId, int videoSrc) throws IOException {
    	// Recorded locally before sending; since CSBP reports leave this map alone, it reflects
    	// only what this client has sent.
    	sprSrcActiveInput.put(boxId, videoSrc);
        byte[] cmdData = new byte[24];
        cmdData[2] = (byte) (boxId >> 8);
        cmdData[3] = (byte) (boxId & 0xFF);
        cmdData[4] = (byte) 1;
        cmdData[5] = (byte) 0;
        cmdData[6] = (byte) (videoSrc >> 8);
        cmdData[7] = (byte) (videoSrc & 0xFF);

        cmdData[0] = (byte) (SuperSourceChange.INPUTSOURCE >> 8);
        cmdData[1] = (byte) (SuperSourceChange.INPUTSOURCE & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);
    }
	
	public void changeSuperSourceBoxParameters(int boxId, boolean enabled, int videoSrc, int x, int y, int size, boolean cropped, int croppedTop, int croppedBottom, int croppedLeft, int croppedRight) throws IOException {
		byte[] cmdData = new byte[24];

        // Crop values are multiplied by 10 before encoding, so 18 becomes 180, sent as 0x00 0xB4.
        croppedTop = croppedTop * 10;
        croppedBottom = croppedBottom * 10;
        croppedLeft = croppedLeft * 10;
        croppedRight = croppedRight * 10;

        cmdData[2] = (byte) (boxId >> 8);
		cmdData[3] = (byte) (boxId & 0xFF);
		cmdData[4] = enabled ? (byte) 1 : 0;
		cmdData[5] =  0;
		cmdData[6] = (byte) (videoSrc >> 8);
		cmdData[7] = (byte) (videoSrc & 0xFF);
		
		cmdData[8] = (byte) (x >> 8);
		cmdData[9] = (byte) (x & 0xFF);
		cmdData[10] = (byte) (y >> 8);
		cmdData[11] = (byte) (y & 0xFF);
		cmdData[12] = (byte) (size >> 8);
		cmdData[13] = (byte) (size & 0xFF);
		
		cmdData[14] = cropped ? (byte) 1 : 0;
		cmdData[15] = 0;
		
		cmdData[16] = (byte) (croppedTop >> 8);
		cmdData[17] = (byte) (croppedTop & 0xFF);
		cmdData[18] = (byte) (croppedBottom >> 8);
		cmdData[19] = (byte) (croppedBottom & 0xFF);
		cmdData[20] = (byte) (croppedLeft >> 8);
		cmdData[21] = (byte) (croppedLeft & 0xFF);
		cmdData[22] = (byte) (croppedRight >> 8);
		cmdData[23] = (byte) (croppedRight & 0xFF);

        // Ten packets share one payload and differ only in the flag in bytes 0–1; each takes its
        // own packet ID.
        cmdData[0] = (byte) (SuperSourceChange.ENABLED >> 8);
        cmdData[1] = (byte) (SuperSourceChange.ENABLED & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.INPUTSOURCE >> 8);
        cmdData[1] = (byte) (SuperSourceChange.INPUTSOURCE & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.POSITIONX >> 8);
        cmdData[1] = (byte) (SuperSourceChange.POSITIONX & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.POSITIONY >> 8);
        cmdData[1] = (byte) (SuperSourceChange.POSITIONY & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.SIZE >> 8);
        cmdData[1] = (byte) (SuperSourceChange.SIZE & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.CROPPED >> 8);
        cmdData[1] = (byte) (SuperSourceChange.CROPPED & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.CROPPED_TOP >> 8);
        cmdData[1] = (byte) (SuperSourceChange.CROPPED_TOP & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.CROPPED_BOTTOM >> 8);
        cmdData[1] = (byte) (SuperSourceChange.CROPPED_BOTTOM & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.CROPPED_LEFT >> 8);
        cmdData[1] = (byte) (SuperSourceChange.CROPPED_LEFT & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);

        cmdData[0] = (byte) (SuperSourceChange.CROPPED_RIGHT >> 8);
        cmdData[1] = (byte) (SuperSourceChange.CROPPED_RIGHT & 0xFF);
        this._sendPacketBufferCmdData("CSBP", cmdData);
	}
	
	/**
	 * Send a camera control command (CCmd) for a domain ("Lens", "Camera", "Chip") and one of its features.
	 *
	 * @param cameraId
	 * @param domain
	 * @param feature
	 * @param value
	 * @param value2
	 * @param value3
	 * @param value4
	 * @throws IOException
	 */
	public void changeCameraControl(int cameraId, String domain, String feature, int value, int value2, int value3, int value4) throws IOException {
		byte[] cmdData = new byte[24];

		cmdData[3] = 0;
		cmdData[4] = 0;
		cmdData[5] = 0;
		cmdData[6] = 0;
	
		cmdData[7] = 0;
		cmdData[8] = 0;
		cmdData[9] = 0;
		cmdData[10] = 0;
		cmdData[11] = 0;
		cmdData[12] = 0;
		cmdData[13] = 0;
		cmdData[14] = 0;
		cmdData[15] = 0;

		// Byte 0 holds the camera, byte 1 the domain code, byte 2 the feature code, then
		// per-feature mask bytes in 3–15 and up to four 16-bit values at 16–23.
		cmdData[0] = (byte)cameraId;

		// An unknown domain or feature string logs and returns without sending.
		switch(domain) {
			case "Lens":
				cmdData[1] = 0;
				switch(feature) {
					case "Focus":
						cmdData[2] = 0;				

						cmdData[3] = 0;
						cmdData[4] = (byte)-128;
						cmdData[9] = 1;

						
						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					case "Auto Focused":
						cmdData[2] = 1;
						break;
					case "Iris":
						cmdData[2] = 2;
						
						cmdData[4] = (byte)-128;
						cmdData[9] = 1;

						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					case "Zoom":
						cmdData[2] = 9;
						
						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					default:
						System.err.println(feature+" doesn't exist in domain "+domain);
						return;
				}
				break;
			case "Camera":
				cmdData[1] = 1;
				switch(feature) {
					case "Gain":	// Gain
						cmdData[2] = 1;
						// Gain accepts only these four values; any other value logs and sends
						// nothing.
						if(!( value == 512 || value == 1024|| value == 2048 || value == 4096 )) {
							System.err.println("Value out of range : " + value);
							return;
						}
						
						cmdData[4] = 1; // mask
						
						cmdData[7] = (byte) 1;
						
						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					case "Gain2":
						cmdData[2] = 13;
						
						cmdData[4] = 1; // mask
						
						cmdData[7] = (byte) 1;
						
						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					case "White Balance":
						cmdData[2] = 2;
						
						cmdData[4] = 2;
						cmdData[9] = 1; 
					
						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					case "Shutter":	// Shutter
						cmdData[2] = 5;
						
						cmdData[4] = 3;
						cmdData[11] = 1; 
						
						// Shutter goes into the second value slot, where the CCdP parser reads it.
						cmdData[18] = (byte)  (value >> 8);
						cmdData[19] = (byte)  (value & 0xff);
						break;
					default:
						System.err.println(feature+" doesn't exist in domain "+domain);
						return;				
				}
				break;
			case "Chip":
				cmdData[1] = 8;
				switch(feature) {
					case "Lift":
						cmdData[2] = 0;

						cmdData[16] = (byte)  (value >> 8); // R
						cmdData[17] = (byte)  (value & 0xff);

						cmdData[18] = (byte)  (value2 >> 8); // G
						cmdData[19] = (byte)  (value2 & 0xff);


						cmdData[20] = (byte)  (value3 >> 8);	// B
						cmdData[21] = (byte)  (value3 & 0xff);

						cmdData[22] = (byte)  (value4 >> 8);	// Y
						cmdData[23] = (byte)  (value4 & 0xff);
						break;
					case "Gamma":
						cmdData[2] = 1;

						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);

						cmdData[18] = (byte)  (value2 >> 8);
						cmdData[19] = (byte)  (value2 & 0xff);

						cmdData[20] = (byte)  (value3 >> 8);
						cmdData[21] = (byte)  (value3 & 0xff);

						cmdData[22] = (byte)  (value4 >> 8);
						cmdData[23] = (byte)  (value4 & 0xff);

						break;
					case "Gain":
						cmdData[2] = 2;

						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);

						cmdData[18] = (byte)  (value2 >> 8);
						cmdData[19] = (byte)  (value2 & 0xff);

						cmdData[20] = (byte)  (value3 >> 8);
						cmdData[21] = (byte)  (value3 & 0xff);

						cmdData[22] = (byte)  (value4 >> 8);
						cmdData[23] = (byte)  (value4 & 0xff);
						break;
					case "Aperture":
						// Aperture sends only its feature code, with no value bytes.
						cmdData[2] = 3;
						break;
					case "Contrast":
						cmdData[2] = 4;

						cmdData[18] = (byte)  (value >> 8);
						cmdData[19] = (byte)  (value & 0xff);
						break;
					case "Lum":
						cmdData[2] = 5;
						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);
						break;
					case "Hue-Saturation":
						cmdData[2] = 6;

						cmdData[16] = (byte)  (value >> 8);
						cmdData[17] = (byte)  (value & 0xff);

						cmdData[18] = (byte)  (value2 >> 8);
						cmdData[19] = (byte)  (value2 & 0xff);
						break;
					default:
						System.err.println(feature+" doesn't exist in domain "+domain);
						return;				
				}
				break;
			default:
				System.err.println(domain+" doesn't exist");;
				return;
		}

		this._sendPacketBufferCmdData("CCmd", cmdData);
	}

	public void changeCameraOption(int cameraId, String domain, String feature, boolean value) throws IOException {
		// CCdo payload: byte 0 = 1, byte 1 the camera, byte 2 the domain, byte 3 the feature, byte
		// 4 the on/off value. The codes match changeCameraControl, and unknown names send nothing.
		byte[] cmdData = new byte[8];
	
		cmdData[0] = 1;
		cmdData[1] = (byte)cameraId;
		cmdData[2] = 0;
		cmdData[3] = (byte)0;
	
		cmdData[4] = value ? (byte) 1 : (byte) 0;
		cmdData[5] = (byte)0;
		cmdData[6] = (byte)0;
		cmdData[7] = (byte)0;
	
		switch(domain) {
		case "Lens":
			cmdData[2] =  0;
			switch(feature) {
				case "Focus":
					cmdData[3] = 0;
					break;
				case "Auto Focused":
					cmdData[3] = 1;
					break;
				case "Iris":
					cmdData[3] = 2;
					break;
				case "Zoom":
					cmdData[3] = 9;
					break;
				default:
					System.err.println(feature+" doesn't exist in domain "+domain);
					return;
			}
			break;
		case "Camera":
			cmdData[2] = 1;
			switch(feature) {
				case "Gain":	// Gain
					cmdData[3] = 1;
					break;
				case "Gain2":	// Gain
					cmdData[3] = 13;
					break;
				case "White Balance":
					cmdData[3] = 2;
					break;
				case "Shutter":	// Shutter
					cmdData[3] = 5;
					break;
				default:
					System.err.println(feature+" doesn't exist in domain "+domain);
					return;				
			}
			break;
		case "Chip":
			cmdData[2] = 8;
			switch(feature) {
				case "Lift":
					cmdData[3] = 0;
					break;
				case "Gamma":
					cmdData[3] = 1;
					break;
				case "Gain":
					cmdData[3] = 2;
					break;
				case "Aperture":
					cmdData[3] = 3;
					break;
				case "Contrast":
					cmdData[3] = 4;
					break;
				case "Lum":
					cmdData[3] = 5;
					break;
				case "Hue-Saturation":
					cmdData[3] = 6;
					break;
				default:
					System.err.println(feature+" doesn't exist in domain "+domain);
					return;				
			}
			break;
		default:
			System.err.println(domain+" doesn't exist");;
			return;
		}
	
		this._sendPacketBufferCmdData("CCdo", cmdData);
	
	}

        public void changeProgramInput(int inputNumber) throws IOException {
            // Uses ME 0.
            changeProgramInput(inputNumber, 0);
        }
	public void changeProgramInput(int inputNumber, int me) throws IOException {
		// Writes meActiveProgram before sending, so getters show the request at once until a later
		// PrgI report replaces it. The input goes big-endian into bytes 2–3, so 1000 gives 0x03
		// 0xE8.
		System.out.println("Thread "+Thread.currentThread().getId()+" change input ME "+me+" to "+inputNumber);
		meActiveProgram.put(me, inputNumber);
		byte[] cmdData = new byte[4];
		cmdData[0] = (byte) me;
		cmdData[1] = 0;
		cmdData[2] = (byte) (inputNumber >> 8);
		cmdData[3] = (byte) (inputNumber & 0xFF);
		this._sendPacketBufferCmdData("CPgI", cmdData);
	}

    
    public void changePreviewInput(int inputNumber) throws IOException {
        changePreviewInput(inputNumber, 0);
    }
	public void changePreviewInput(int inputNumber, int me) throws IOException {
		// Same local-first update and layout as changeProgramInput, under CPvI.
		meActivePreview.put(me, inputNumber);
		byte[] cmdData = new byte[4];
		cmdData[0] = (byte) me;
		cmdData[1] = 0;
		cmdData[2] = (byte) (inputNumber >> 8);
		cmdData[3] = (byte) (inputNumber & 0xFF);
		this._sendPacketBufferCmdData("CPvI", cmdData);
	}

	public void changeAuxInput(int auxOutput, int inputNumber) throws IOException {
		// Stores the input locally, then sends CAuS with byte 0 = 1, the aux index in byte 1 and
		// the input in bytes 2–3.
		auxActiveInput.put(auxOutput, inputNumber);
		if(auxActiveInput.containsKey(auxOutput)) {
			byte[] commandBytes = new byte[4];
			commandBytes[0] = 1;
			commandBytes[1] = (byte) auxOutput;
			commandBytes[2] = (byte) (inputNumber >> 8);
			commandBytes[3] = (byte) (inputNumber & 0xFF);
			this._sendPacketBufferCmdData("CAuS", commandBytes);
		}
	}

    /**
     * Demo: connects with no camera configuration, so type defaults are pushed. connect() returns
     * before any packet is read, and the listener added right after it sets the switcher clock
     * once connected.
     */
    public static void main(String[] args) throws Exception {
        BMDClient bc = new BMDClient("192.168.4.53", 9910, null);
        bc.serialOutput(false);
        bc.connect();
        bc.addEventListener(new BMDListener() {
            
            @Override
            public void connected(BMDClient client) {
                try {
                    // Sends 14:02:30 as bytes 0E 02 1E 00.
                    bc.changeTime(14,2,30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void timeout(BMDClient client) {
            }
        });
    }



}
