/*
 * Runs LimSim as an applet, with a dynamic proxy acting as the host's AppletStub that answers
 * getParameter with one file location before init runs. One test serves the presets directory over
 * a local HttpServer and checks three things: init shows the served file, the detail control opens
 * a ControlPanel while disabling input, and choosing a preset loads it by URL from the same base.
 * The other test checks that init with no location adds no components and prints a request for
 * one. After each test the server stops and every frame is disposed.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;

/** The applet's jobs: init() with the File parameter that its host hands in. */
public class AppletTest {

    /**
     * Only the first test sets this, so the cleanup checks for null before stopping it.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        // Reuses LimSimTest's frame disposal so windows opened by init and its dialogs do not
        // carry into later tests.
        new LimSimTest().closeFrames();
    }

    /** The host's part: only the File parameter. */
    static LimSim applet(String file) {
        LimSim applet = new LimSim();
        // The proxy returns the same file for getParameter whatever name is asked, and null for
        // every other AppletStub method.
        applet.setStub((AppletStub)Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
            new Class<?>[] {AppletStub.class},
            (proxy, method, args) -> method.getName().equals("getParameter") ? file : null));
        applet.init();
        return applet;
    }

    @Test
    public void initLoadsFileUrlAndButtonsWork() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under the presets directory, so a request for
            // /A.orig.dat is answered with presets/A.orig.dat.
            byte[] body = Files.readAllBytes(Paths.get("presets", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        LimSim applet = applet(base + "A.orig.dat");
        LimSimTest.assertShows("presets/A.orig.dat");

        LimSimTest.fire(LimSim.detail);
        LimSimTest.shown(ControlPanel.class);
        assertFalse(LimSim.OK.isEnabled());
        assertFalse(((Button)LimSim.detail).isEnabled());

        // The first component inside the applet's first container is taken to be the Load Preset
        // button.
        LimSimTest.fire(((Container)applet.getComponent(0)).getComponent(0));  // Load Preset
        PresetFrame pf = LimSimTest.choose("B");
        LimSimTest.fire(pf.select);
        // The model's name is the full URL, which shows that the preset was fetched relative to
        // the base that init was given.
        assertEquals(base + "B.orig.dat", LimSim.display.getModel().getName());
        LimSimTest.assertShows("presets/B.orig.dat");
    }

    @Test
    public void initWithoutFileTellsAndStops() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // The finally block restores the real System.out even if this assertion fails, before
            // the captured text is checked.
            assertEquals(0, applet(null).getComponentCount());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Please supply a URL to preset data"));
    }
}
