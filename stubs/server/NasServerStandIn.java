/*
 * Stand-in for the program's own server: the SOAP services /nsas/client, /nws/collect,
 * /nws/notification, /nws/server, /nws/view and /nws/predictif that the console calls (see
 * fr.fenvavio.nas.com.ws). It is not that server: sign-in accepts any user (the console then checks
 * the user against its own database), players are not contacted, and it never hands out a licence.
 * It answers from the files beside it: players.xml (known players), monitoring.xml, media/images,
 * media/Sounds and updates/, and from its settings (database access handed to the console).
 *
 * Run (JDK 17, source launch, binds 127.0.0.1 only):
 *   java stubs/server/NasServerStandIn.java --port 8080 [--db-address //127.0.0.1:3306/nas
 *        --db-user nas --db-password nas --uuid ID]
 * The port may also come from -Dport=N.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NasServerStandIn {

	static final String NS_NVS = "http://WebServices.nvs.fenvavio.fr/";
	static final String NS_NSAS = "http://WebServices.nsas.nds.pelsator.fr/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	/** The one version this stand-in speaks: the console checks "3.6". */
	static final String VERSION = "3.6";
	static final long STARTED = System.currentTimeMillis();

	static final Map<String, String> settings = new HashMap<>();
	static Path dir;
	/** JSESSIONID -> authenticated. */
	static final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
	/** Tokens handed out by login on /nsas/client. */
	static final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** View id -> time of its last reloadView. */
	static final Map<Integer, String> reloadedViews = new TreeMap<>();
	/** getRunningStatus is false until this time (reload restarts the server for a moment). */
	static volatile long runningFrom;

	public static void main(String[] args) throws Exception {
		settings.put("port", System.getProperty("port", "8080"));
		settings.put("db-address", "//127.0.0.1:3306/nas");
		settings.put("db-user", "nas");
		settings.put("db-password", "nas");
		settings.put("uuid", UUID.randomUUID().toString());
		for (int i = 0; i + 1 < args.length; i += 2) {
			settings.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		dir = Path.of(NasServerStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		int port = Integer.parseInt(settings.get("port"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", NasServerStandIn::handle);
		server.start();
		System.out.println("NasServerStandIn listening on 127.0.0.1:" + port + ", data in " + dir);
	}

	/** One SOAP request: parse the envelope, call the operation, write the response or a Fault. */
	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String session = null;
		for (String cookie : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("JSESSIONID=")) {
					session = part.trim().substring("JSESSIONID=".length());
				}
			}
		}
		if (session == null || !sessions.containsKey(session)) {
			session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, false);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		}
		String ns = "/nsas/client".equals(path) ? NS_NSAS : NS_NVS;
		int status = 200;
		String body;
		String method = "?";
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new Fault("POST a SOAP envelope to this address");
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element operation = firstChild(firstChild(request.getDocumentElement(), "Body"), null);
			if (operation == null) {
				throw new Fault("empty SOAP Body");
			}
			method = operation.getLocalName();
			List<String> args = new ArrayList<>();
			for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element arg) {
					args.add("true".equals(arg.getAttributeNS(XSI, "nil")) ? null : arg.getTextContent());
				}
			}
			Element token = firstChild(firstChild(request.getDocumentElement(), "Header"), "token");
			Object result = call(path, method, args, session, token == null ? null : token.getTextContent().trim());
			body = "<ns:" + method + "Response xmlns:ns=\"" + ns + "\">" + returns(result) + "</ns:" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			String text = e instanceof Fault ? e.getMessage() : e.toString();
			body = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + esc(text) + "</faultstring></soapenv:Fault>";
		}
		System.out.println(status + " " + path + " " + method);
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
				+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"" + XSI + "\">"
				+ "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The dispatch: the session calls every service has, then (path, method). null means void. */
	static Object call(String path, String method, List<String> a, String session, String token) throws Exception {
		boolean nsas = "/nsas/client".equals(path);
		switch (method) {
			case "checkVersion":
				return VERSION.equals(a.get(0));
			case "login":
				sessions.put(session, true);
				if (nsas) {
					String issued = UUID.randomUUID().toString();
					tokens.add(issued);
					return issued;
				}
				return true;
			case "logout":
				sessions.put(session, false);
				if (nsas && !a.isEmpty()) {
					tokens.remove(a.get(0));
				}
				return null;
			case "isAuthenticated":
				return sessions.get(session) || (token != null && tokens.contains(token));
			case "isSuperUser":
				return false;
			default:
				break;
		}
		if (!sessions.get(session) && !(token != null && tokens.contains(token))) {
			throw new Fault("UserNotLoggedException: log in first");
		}
		switch (path + " " + method) {
			case "/nws/server getVersion":
				return VERSION;
			case "/nws/server getUptime":
				return System.currentTimeMillis() - STARTED;
			case "/nws/server getUUID":
				return settings.get("uuid");
			case "/nws/server getXmlNasConfiguration":
				return "<configuration><module name=\"database\" address=\"" + esc(settings.get("db-address"))
						+ "\" user=\"" + esc(settings.get("db-user")) + "\" password=\"" + esc(settings.get("db-password"))
						+ "\"/></configuration>";
			case "/nws/server getLicenceToken":
				return "";
			case "/nws/server getLicence":
				return new byte[0];
			case "/nws/server importLicence":
				throw new Fault("licence refused: this stand-in holds no licence");
			case "/nws/server reload":
				runningFrom = System.currentTimeMillis() + 1000;
				return null;
			case "/nws/server getRunningStatus":
				return System.currentTimeMillis() >= runningFrom;
			case "/nws/server getXmlDeviceInfo":
				return deviceInfo();
			case "/nws/server getXmlUpdateList":
				return updateList();
			case "/nsas/client getXmlClientStatus":
				return Files.readString(dir.resolve("players.xml"));
			case "/nsas/client sendWhois":
			case "/nsas/client sendLogout":
			case "/nsas/client sendMacOsxUpdate":
			case "/nsas/client blurViews":
			case "/nws/notification sendPushToDevice":
				System.out.println("  " + method + " " + a);
				return isKnownPlayer(a.get(0));
			case "/nws/collect getZippedXMLMonitoring": {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
					zip.putNextEntry(new ZipEntry("monitoring.xml"));
					zip.write(Files.readAllBytes(dir.resolve("monitoring.xml")));
				}
				return bytes.toByteArray();
			}
			case "/nws/collect getCompressedXmlMonitoring": {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (DeflaterOutputStream deflater = new DeflaterOutputStream(bytes)) {
					deflater.write(Files.readAllBytes(dir.resolve("monitoring.xml")));
				}
				return bytes.toByteArray();
			}
			case "/nws/collect getXmlCollectorStatus":
				return collectorStatus();
			case "/nws/view getXmlImageList":
				return mediaList("images");
			case "/nws/view getXmlSoundList":
				return mediaList("Sounds");
			case "/nws/view getImage":
				return Files.readAllBytes(media("images", a.get(0)));
			case "/nws/view getSounds":
				return Files.readAllBytes(media("Sounds", a.get(0)));
			case "/nws/view importImage":
				store(media("images", a.get(0)), a.get(1));
				return null;
			case "/nws/view importSound":
				store(media("Sounds", a.get(0)), a.get(1));
				return null;
			case "/nws/view deleteImage":
				Files.delete(media("images", a.get(0)));
				return null;
			case "/nws/view deleteSound":
				Files.delete(media("Sounds", a.get(0)));
				return null;
			case "/nws/view reloadView":
				synchronized (reloadedViews) {
					reloadedViews.put(Integer.valueOf(a.get(0).trim()), LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
				}
				return true;
			case "/nws/view getXmlViewStatus": {
				StringBuilder xml = new StringBuilder("<views>");
				synchronized (reloadedViews) {
					reloadedViews.forEach((id, time) -> xml.append("<view id=\"").append(id).append("\" time=\"").append(time).append("\"/>"));
				}
				return xml.append("</views>").toString();
			}
			// No predictive data here: these lists are empty.
			case "/nws/predictif getExistingPlaylistChannels":
			case "/nws/predictif getExistingPlaylistEventCategories":
			case "/nws/predictif getExistingIndicatorIds":
			case "/nws/predictif getElementPositioningRuleListKeys":
			case "/nws/predictif getExistingOutputStackIds":
			case "/nws/predictif getExistingNonLinearChannelCounters":
			case "/nws/predictif getExistingNonLinearChannels":
			case "/nws/predictif getExistingNonLinearProgramFieldTypes":
				return new String[0];
			default:
				throw new Fault("no operation " + method + " on " + path);
		}
	}

	/** The response content: one return per array item, none for void, base64 for bytes. */
	static String returns(Object result) {
		if (result == null) {
			return "";
		}
		if (result instanceof String[] items) {
			StringBuilder xml = new StringBuilder();
			for (String item : items) {
				xml.append("<return>").append(esc(item)).append("</return>");
			}
			return xml.toString();
		}
		String text = result instanceof byte[] bytes ? Base64.getEncoder().encodeToString(bytes) : result.toString();
		return "<return>" + esc(text) + "</return>";
	}

	static boolean isKnownPlayer(String uuid) throws Exception {
		Element clients = parse(dir.resolve("players.xml"));
		for (Node n = clients.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element client && client.getAttribute("id").equals(uuid)) {
				return true;
			}
		}
		return false;
	}

	/** One element per collector of monitoring.xml, with its name and connected state. */
	static String collectorStatus() throws Exception {
		StringBuilder xml = new StringBuilder("<collectors>");
		Element monitoring = parse(dir.resolve("monitoring.xml"));
		for (Node n = monitoring.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element collector) {
				String connected = collector.getAttribute("connected");
				xml.append("<collector name=\"").append(esc(collector.getAttribute("name"))).append("\" connected=\"")
						.append(connected.isEmpty() ? "true" : esc(connected)).append("\"/>");
			}
		}
		return xml.append("</collectors>").toString();
	}

	/** The files of updates/ (hidden files left out), or "" when there are none. */
	static String updateList() throws IOException {
		StringBuilder xml = new StringBuilder();
		try (Stream<Path> files = Files.list(dir.resolve("updates"))) {
			files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).filter(name -> !name.startsWith(".")).sorted()
					.forEach(name -> xml.append("<update>").append(esc(name)).append("</update>"));
		}
		return xml.length() == 0 ? "" : "<updates>" + xml + "</updates>";
	}

	/** Every file under media/KIND as "KIND/relative/path" with its size in bytes. */
	static String mediaList(String kind) throws IOException {
		Path base = dir.resolve("media").resolve(kind);
		StringBuilder xml = new StringBuilder("<files>");
		Files.createDirectories(base);
		try (Stream<Path> files = Files.walk(base)) {
			for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
				if (!file.getFileName().toString().startsWith(".")) {
					xml.append("<file size=\"").append(Files.size(file)).append("\">")
							.append(esc(kind + "/" + base.relativize(file).toString().replace(File.separatorChar, '/'))).append("</file>");
				}
			}
		}
		return xml.append("</files>").toString();
	}

	/** A path under media/KIND, named with or without the leading "KIND/" the lists give. */
	static Path media(String kind, String name) throws Fault {
		Path base = dir.resolve("media").resolve(kind).toAbsolutePath().normalize();
		String relative = name.replace('\\', '/');
		if (relative.startsWith(kind + "/")) {
			relative = relative.substring(kind.length() + 1);
		}
		Path file = base.resolve(relative).normalize();
		if (!file.startsWith(base) || file.equals(base)) {
			throw new Fault("not a file of " + kind + ": " + name);
		}
		return file;
	}

	static void store(Path file, String base64) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, Base64.getMimeDecoder().decode(base64));
	}

	/** The System element the About screen reads, from this machine as the JVM sees it. */
	static String deviceInfo() {
		com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		StringBuilder xml = new StringBuilder("<System>");
		xml.append("<OperatingSystem name=\"").append(esc(os.getName())).append("\" version=\"").append(esc(os.getVersion()))
				.append("\" arch=\"").append(esc(os.getArch())).append("\">").append(esc(os.getName() + " " + os.getVersion()))
				.append("</OperatingSystem>");
		xml.append("<Available_processors>").append(os.getAvailableProcessors()).append("</Available_processors>");
		xml.append("<Processors>");
		for (int i = 0; i < os.getAvailableProcessors(); i++) {
			xml.append("<Processor name=\"CPU ").append(i).append("\"><Architecture>").append(esc(os.getArch())).append("</Architecture></Processor>");
		}
		xml.append("</Processors>");
		xml.append("<TotalMemory>").append(os.getTotalMemorySize()).append("</TotalMemory>");
		xml.append("<FreeMemory>").append(os.getFreeMemorySize()).append("</FreeMemory>");
		xml.append("<Filesystems>");
		for (FileStore store : FileSystems.getDefault().getFileStores()) {
			try {
				if (store.getTotalSpace() > 0 && !store.type().endsWith("tmpfs")) {
					xml.append("<Filesystem label=\"").append(esc(store.toString())).append("\"><TotalSpace>").append(store.getTotalSpace())
							.append("</TotalSpace><FreeSpace>").append(store.getUsableSpace()).append("</FreeSpace></Filesystem>");
				}
			} catch (IOException e) {
				// a file system that cannot tell its size is left out
			}
		}
		return xml.append("</Filesystems></System>").toString();
	}

	static Element parse(Path file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
	}

	/** The first child element (with that local name, when one is given). */
	static Element firstChild(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) {
				return e;
			}
		}
		return null;
	}

	/** An error answered as a SOAP Fault with just this text. */
	static class Fault extends Exception {
		Fault(String message) {
			super(message);
		}
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
