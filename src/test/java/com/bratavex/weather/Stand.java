package com.bratavex.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratavex.weather.server.StandInServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** A test's stand-in server over the data the test writes, and waiting on the main looper. */
public class Stand extends ExternalResource {
    /**
     * Created and deleted by before and after, not as a rule of its own.
     */
    private final TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    /** Writes a file of the server's data folder, e.g. data("sina/济南.json", "{...}"). */
    public File data(String path, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Paths may be nested, such as "files/r.example/a.png".
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    public File data(String path, String content) throws Exception {
        return data(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /** A real PNG picture, told apart by its width. */
    public static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The height is always 5, so a test knows which picture loaded by reading its width.
        ImageIO.write(new BufferedImage(width, 5, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Override
    protected void before() throws Throwable {
        // The folder has to exist before the server starts serving from it.
        folder.create();
        server = StandInServer.start(folder.getRoot());
    }

    @Override
    protected void after() {
        server.stop();
        System.setProperty("http.proxyPort", "9");
        ImageLoader.getInstance().destroy();
        folder.delete();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms make the ten seconds. A condition that already holds returns at
        // once, and the last check also covers the last idle.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }
}
